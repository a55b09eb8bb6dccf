/*
 * Serializable lottery entry whose five text values are fixed in the constructor and read through
 * getters. results is a single string rather than a list.
 */
package com.dalralor.tevedo.models;

import java.io.Serializable;

public class Lottery implements Serializable {
    private String imageUrl;
    private String title;
    private String date;
    private String results;
    private String results_text;

    public Lottery(String imageUrl, String title, String date, String results, String results_text) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.date = date;
        this.results = results;
        this.results_text = results_text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getResults() {
        return results;
    }

    /**
     * The getter name differs from the field it returns, results_text, which matters when
     * searching for uses.
     */
    public String getResultsText() { return results_text; }
}
