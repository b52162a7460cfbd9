/*
 * Drives SplashActivity through setup and then waits for the activity it starts, in up to ten
 * one-second rounds, dismissing any dialog that shows while waiting. That activity is then built
 * from the same intent and shown. show prints the texts Host.texts finds under the window's decor
 * view. Only when the robolectric.graphicsMode property is NATIVE does it also draw that view into
 * a bitmap and save it as a PNG.
 */
package com.cyralio.busao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cyralio.busao.activitys.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app under Robolectric as a phone would (TMyApplication, then the launcher
 * SplashActivity to its end, then the activity that it opens), printing each screen's texts and,
 * where Robolectric's native graphics runs, writing a PNG of it to target/screens. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Host.startProcessLifecycle();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.idle(1200);
        show("SplashActivity", splash);
        Intent next = null;
        // The loop ends at the first started activity or after ten rounds; a dialog is dismissed
        // only while no activity has started yet, and isShowing skips a latest dialog that is
        // already closed.
        for (int second = 0; second < 10 && next == null; second++) {
            Host.idle(1000);
            next = shadowOf(splash).getNextStartedActivity();
            Dialog ad = ShadowDialog.getLatestDialog();
            if (next == null && ad != null && ad.isShowing()) {
                System.out.println("== App-open ad (closed by the person)");
                ad.dismiss();
            }
        }
        if (next == null) {
            System.out.println("The splash opened no screen.");
            return;
        }
        // asSubclass throws ClassCastException if the started component is not an Activity.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        Host.idle(2000);
        show(type.getSimpleName(), screen);
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name);
        for (String text : Host.texts(root)) {
            System.out.println("   " + text);
        }
        if (GraphicsMode.Mode.NATIVE.name().equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens/" + name + ".png");
            // mkdirs creates target/screens on the first write; its result is ignored, so a
            // failure surfaces as the FileOutputStream's exception.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   (" + file + ")");
        }
    }
}
