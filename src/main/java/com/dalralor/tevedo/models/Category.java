/*
 * Serializable category record whose fields all start as empty strings, never null, and
 * radio_count is kept as text.
 */
package com.dalralor.tevedo.models;

import java.io.Serializable;

public class Category implements Serializable {

    // CATEGORIES
    public String cid = "";
    public String category_name = "";
    public String category_image = "";
    public String radio_count = "";
}
