package com.ralbenex.photoretouch.database.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A picture or video saved by the editors, listed on the main screen as a recent item. Stored
 * with LitePal, whose row id fills id.
 */
public class RecentBean extends LitePalSupport {

    private int id;
    private String path;
    private boolean isVideo;

    public RecentBean() {
    }

    public RecentBean(String path, boolean isVideo) {
        this.path = path;
        this.isVideo = isVideo;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return isVideo;
    }
}
