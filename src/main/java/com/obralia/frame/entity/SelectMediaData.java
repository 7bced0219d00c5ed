/*
 * Plain holder that pairs a date string with a list of LocalMedia, filled through the two-argument
 * constructor or the setters.
 */
package com.obralia.frame.entity;

import java.util.List;

public class SelectMediaData {

    /**
     * The list is stored exactly as given, neither copied nor checked for null.
     */
    private List<LocalMedia> data;
    private String date;

    public SelectMediaData() {
    }

    public List<LocalMedia> getData() {
        return data;
    }

    public String getDate() {
        return date;
    }

    public void setData(List<LocalMedia> data) {
        this.data = data;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public SelectMediaData(String date, List<LocalMedia> data) {
        this.date = date;
        this.data = data;
    }
}
