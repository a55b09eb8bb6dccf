/*
 * Serializable home-section description whose flags are held as strings that default to empty.
 */
package com.dalralor.tevedo.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Sections implements Serializable {

    // SECTIONS
    public String visibility = "";
    public String title = "";
    public String subtitle = "";
    public String url_info = "";
    public String subtitle_show = "";
    public String is_openable = "";
    public String open_type = "";
    public String is_ads = "";
    public String is_monetization_ads = "";
    public String data_mode = "";
    public int id;
    /**
     * rows starts at 1, not 0.
     */
    public int rows = 1;
    /**
     * posts starts as an empty list, so reading it never gives null unless it is reassigned.
     */
    public ArrayList<SectionsChannel> posts = new ArrayList<>();
}
