/*
 * Each test starts from a fresh process lifecycle and ends with Host.reset, so activities,
 * sign-in, consent and the database path from one test do not reach the next. The banner tests
 * first load banners through loadBanners. They then read which banner an image view shows from its
 * content description, advancing the main looper in turns of about 3 seconds.
 */
package com.cyralio.busao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.ImageView;

import com.cyralio.busao.activitys.LoginActivity;
import com.cyralio.busao.activitys.MainActivity;
import com.cyralio.busao.activitys.MapsActivity;
import com.cyralio.busao.activitys.SplashActivity;
import com.cyralio.busao.helpers.TFirebaseUtils;
import com.cyralio.busao.helpers.TMyApplication;
import com.cyralio.busao.helpers.TStateAndCity;
import com.cyralio.busao.models.modelBanner;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** The app-open ad and the advertising banners of the main and maps screens. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() {
        // Without the lifecycle provider the app never sees the move to background and back that
        // the splash test relies on.
        Host.startProcessLifecycle();
    }

    @After
    public void tearDown() {
        Host.reset();
    }

    @Test
    public void splashEndsThroughTheAppOpenAdWhichReturnsWithTheApp() {
        SplashActivity splash = Host.launch(SplashActivity.class, null);
        // The splash counts down about five seconds; the extra 200 ms let the app-open ad appear.
        Host.idle(5200);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // While the ad is up, the splash starts nothing.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        boolean[] completed = {false};
        // A second request while an ad is showing returns false, shows no new dialog and never
        // calls the listener.
        assertFalse(((TMyApplication) splash.getApplication()).showAdIfAvailable(splash, () -> completed[0] = true));
        assertSame(ad, ShadowDialog.getLatestDialog());
        assertFalse(completed[0]);

        // Closing the ad lets the splash go on, to login because nobody is signed in.
        ad.dismiss();
        Host.idle(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Host.launch(LoginActivity.class, next);

        // Coming back to the app shows a fresh ad over the login screen, not over the finished
        // splash.
        Host.toBackground();
        Host.toForeground();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(ad, again);
        assertTrue(again.isShowing());
        assertSame(login, ((ContextWrapper) again.getContext()).getBaseContext());
    }

    /** Loads the city's banners as sign-in does, and waits for their images. */
    private static void loadBanners(int count, int withImages) {
        // The banner list is held by TFirebaseUtils rather than by a screen, so it is emptied
        // first; otherwise banners from an earlier test would be counted.
        TFirebaseUtils.getBanners().clear();
        Host.signIn("u1", "Ana Lima");
        TStateAndCity.setsState("PE");
        TStateAndCity.setsCity("Garanhuns");
        TFirebaseUtils.getNumAdvertising(Host.launch(Activity.class, null));
        // Waits up to 5 seconds of real time for both the banner count and the number with images
        // to match.
        Host.idleUntil(() -> {
            int loaded = 0;
            for (modelBanner banner : TFirebaseUtils.getBanners()) {
                loaded += banner.getImage() != null ? 1 : 0;
            }
            return TFirebaseUtils.getBanners().size() == count && loaded == withImages;
        }, 5000);
    }

    private static String shownAfter(ImageView image, long millis) {
        Host.idle(millis);
        // The view's content description tells which banner is shown; String.valueOf turns an
        // unset one into "null".
        return String.valueOf(image.getContentDescription());
    }

    @Test
    public void advertisingRotatesTheEnabledBannersAndOpensTheShownOne() {
        loadBanners(2, 2);
        MainActivity main = Host.launch(MainActivity.class, new Intent().putExtra("state", "PE").putExtra("city", "Garanhuns"));
        ImageView image = main.findViewById(R.id.imageView_Advertising);
        assertEquals("https://www.transit-app.example/promo2", shownAfter(image, 3100));
        assertEquals("www.transit-app.example/promo1", shownAfter(image, 3000));
        image.performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.transit-app.example/promo1", browser.getDataString());
        // promo3 never comes up in four more turns, since its banner is not enabled in the data.
        for (int turn = 0; turn < 4; turn++) {
            assertFalse(shownAfter(image, 3000).endsWith("promo3"));
        }

        // The maps screen rotates the same banners and opens the shown one on a click.
        MapsActivity maps = Host.launch(MapsActivity.class, new Intent().putExtra("route_name", "Heliopolis - Centro"));
        ImageView mapImage = maps.findViewById(R.id.imageView_AdvertisingMap);
        assertEquals("https://www.transit-app.example/promo2", shownAfter(mapImage, 3100));
        mapImage.performClick();
        assertEquals("https://www.transit-app.example/promo2", shadowOf(maps).getNextStartedActivity().getDataString());

        // Once reset destroys the screens, neither image changes for four more seconds.
        Host.reset();
        String shown = String.valueOf(image.getContentDescription());
        String shownOnMap = String.valueOf(mapImage.getContentDescription());
        for (int second = 0; second < 4; second++) {
            assertEquals("rotation stops with its screen", shown, shownAfter(image, 1000));
            assertEquals("rotation stops with its screen", shownOnMap, String.valueOf(mapImage.getContentDescription()));
        }
    }

    @Test
    public void aBannerWithoutItsImageIsSkippedAndTheOthersStillRotate() throws Exception {
        // b2's image points to a file that does not exist and b3 is enabled, so three banners load
        // but only two with images.
        Host.editDatabase(city -> {
            JsonObject banners = city.getAsJsonObject("advertising").getAsJsonObject("banner");
            banners.getAsJsonObject("b2").addProperty("url_image", "gs://busao-test.appspot.com/banners/missing.png");
            banners.getAsJsonObject("b3").addProperty("enabled", true);
        });
        loadBanners(3, 2);
        assertNull(TFirebaseUtils.getBanners().get(1).getImage());
        MainActivity main = Host.launch(MainActivity.class, new Intent().putExtra("state", "PE").putExtra("city", "Garanhuns"));
        ImageView image = main.findViewById(R.id.imageView_Advertising);
        // At 3.1 s the description is still unset; the later turns show promo3 and then promo1,
        // and never b2.
        assertEquals("null", shownAfter(image, 3100));
        assertEquals("www.transit-app.example/promo3", shownAfter(image, 3000));
        assertEquals("www.transit-app.example/promo1", shownAfter(image, 3000));
    }
}
