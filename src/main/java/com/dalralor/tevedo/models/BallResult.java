/*
 * Holds one title, set in the constructor and read through a getter.
 */
package com.dalralor.tevedo.models;

public class BallResult {
    private String title;

    public BallResult(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
