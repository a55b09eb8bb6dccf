package com.dalralor.tevedo.models;

import java.io.Serializable;

/**
 * One channel of a home section (Sections.posts): the Channel fields plus a big image for sliders.
 */
public class SectionsChannel implements Serializable {

    public String channel_id = "";
    public String channel_name = "";
    public String channel_image = "";
    /**
     * Not present in Channel. A section JSON without this key leaves "" here, not null.
     */
    public String channel_image_big = "";
    public String channel_url = "";
    public String channel_type = "";
    public String category_name = "";
    public String channel_description = "";
    public String user_agent = "";
    public String video_id = "";
    public String channel_promoted = "";
    public String channel_video = "";
    public String channel_country = "";
}
