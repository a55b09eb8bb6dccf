/*
 * Holds a Featured reply: status, a total starting at -1, and posts.
 */
package com.dalralor.tevedo.callbacks;

import com.dalralor.tevedo.models.Featured;

import java.util.ArrayList;

public class CallbackFeatured {

    public String status = "";
    public int count_total = -1;
    public ArrayList<Featured> posts = new ArrayList<>();
}
