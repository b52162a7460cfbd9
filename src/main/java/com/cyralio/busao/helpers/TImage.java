/*
 * Holds one image as a Bitmap together with an identifier string, a wait time and an index, each
 * set and read through package-private accessors. setBytes decodes encoded image bytes into the
 * bitmap. Bytes that can't be decoded leave the bitmap null, while a null array leaves the
 * previous bitmap and prints the error.
 */
package com.cyralio.busao.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class TImage {

    private Bitmap bitmap = null;
    private String sUUID;
    private long nTimer = 0;
    private long nIndice = 0;

    String getsUUID() {
        return sUUID;
    }

    void setsUUID(String sUUID) {
        this.sUUID = sUUID;
    }

    void setBytes( byte[] bytes )
    {
        try
        {
            this.bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    Bitmap getBitmap()
    {
        return bitmap;
    }

    long getTimer()
    {
        return nTimer;
    }

    void setTimerOfWait(long nTimer)
    {
        this.nTimer = nTimer;
    }

    long getIndice()
    {
        return nIndice;
    }

    void setIndice( long nIndice )
    {
        this.nIndice = nIndice;
    }
}
