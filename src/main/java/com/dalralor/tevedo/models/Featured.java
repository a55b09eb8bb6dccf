/*
 * Serializable record for one featured item. Its string fields start empty rather than null, while
 * id is an int that starts at 0.
 */
package com.dalralor.tevedo.models;

import java.io.Serializable;

public class Featured implements Serializable {

    // FEATURED ITEM
    public int id;
    public String featured_id = "";
    public String featured_name = "";
    public String featured_image = "";
    public String featured_mini_image = "";
    public String featured_url = "";
    public String featured_type = "";
    public String category_name = "";
    public String featured_description = "";
    public String featured_promoted = "";
    public String featured_video = "";
    /**
     * The duration is stored as text, so callers must parse it.
     */
    public String duration = "";
}
