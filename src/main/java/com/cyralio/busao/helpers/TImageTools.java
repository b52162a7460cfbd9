/*
 * Loads a drawable resource by its name and scales it to the given width and height without
 * filtering. Any failure in lookup, decoding or scaling is caught, and null is returned. null is
 * also returned when the context is null.
 */
package com.cyralio.busao.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class TImageTools {

    private final Context context;

    TImageTools(Context context) {
        this.context = context;
    }

    Bitmap resizeIcon(String sNome, int width, int height) {
        try {
            if(context != null) {
                Bitmap imageBitmap = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier(sNome, "drawable", context.getPackageName()));
                return Bitmap.createScaledBitmap(imageBitmap, width, height, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
