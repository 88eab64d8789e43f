package com.velmeria.amj.bean;

import java.io.Serializable;

/**
 * The extra both detail pages open with: which item to show.
 */
public class MediaPlayParamBean implements Serializable {
    /**
     * Serializable so it can be passed as an intent extra. Every added field must be Serializable
     * too.
     */
    private int mediaId;
    private String mediaName;

    public int getMediaId() { return mediaId; }
    public void setMediaId(int mediaId) { this.mediaId = mediaId; }
    public String getMediaName() { return mediaName; }
    public void setMediaName(String mediaName) { this.mediaName = mediaName; }
}
