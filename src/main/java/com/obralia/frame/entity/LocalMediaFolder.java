/*
 * Groups the media under one day key, with a cover path and a count. The list is created once, is
 * final, and is handed out through getData for callers to fill in place.
 */
package com.obralia.frame.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The media of one day: time is the group key (TimeFormatUtils.formatTime), timeMilliseconds the
 * first item's time, firstImagePath its cover.
 */
public class LocalMediaFolder {

    private String time;
    private long timeMilliseconds;
    private String firstImagePath;
    /**
     * Set on its own; this class never keeps it in step with data.size().
     */
    private int imageNum;
    private final List<LocalMedia> data = new ArrayList<>();

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getTimeMilliseconds() {
        return timeMilliseconds;
    }

    public void setTimeMilliseconds(long timeMilliseconds) {
        this.timeMilliseconds = timeMilliseconds;
    }

    /**
     * Nothing here reads it back: there is no getter for firstImagePath.
     */
    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this group.
     */
    public List<LocalMedia> getData() {
        return data;
    }
}
