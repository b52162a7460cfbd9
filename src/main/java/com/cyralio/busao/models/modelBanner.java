/*
 * Holds one advertising banner: its order index, timer, target link, image link, enabled flag,
 * database key and loaded image. Only the key and image have setters, and the image stays null
 * until one is set.
 */
package com.cyralio.busao.models;

import com.cyralio.busao.helpers.TImage;

public class modelBanner
{
    private long index;
    private long timer;
    private String url;
    private String url_image;
    private boolean enabled;
    private String key;
    private TImage image;

    public long getIndex() {
        return index;
    }

    public long getTimer() {
        return timer;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl_image() {
        return url_image;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public TImage getImage() {
        return image;
    }

    public void setImage(TImage image) {
        this.image = image;
    }
}
