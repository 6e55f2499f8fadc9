package com.ralnebex.student.video;

/**
 * A row of the short-video list; only its thumbnail is shown.
 */
public class VideoBean {

    private String thumb;

    public String getThumb() {
        return thumb;
    }
}
