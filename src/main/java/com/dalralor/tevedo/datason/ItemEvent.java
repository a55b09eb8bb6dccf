/*
 * Holds one event as an immutable value: the constructor takes eight strings in a fixed order and
 * each getter returns one of them unchanged. LoadEvent builds one of these from each JSON event.
 */
package com.dalralor.tevedo.datason;

/**
 * One sports event: its title, date and time, and the two teams' names and pictures.
 */
public class ItemEvent {
    private final String id;
    private final String title;
    private final String date;
    private final String time;
    private final String titleOne;
    private final String thumbOne;
    private final String titleTwo;
    private final String thumbTwo;

    /**
     * Every argument is a String, so swapping titleOne and titleTwo or the two thumbs compiles,
     * yet pairs a team with the wrong picture.
     */
    public ItemEvent(String id, String title, String date, String time, String titleOne, String thumbOne, String titleTwo, String thumbTwo) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.time = time;
        this.titleOne = titleOne;
        this.thumbOne = thumbOne;
        this.titleTwo = titleTwo;
        this.thumbTwo = thumbTwo;
    }

    public String getId() { return id; }

    public String getTitle() { return title; }

    public String getDate() { return date; }

    public String getTime() { return time; }

    public String getTitleOne() { return titleOne; }

    public String getThumbOne() { return thumbOne; }

    public String getTitleTwo() { return titleTwo; }

    public String getThumbTwo() { return thumbTwo; }
}
