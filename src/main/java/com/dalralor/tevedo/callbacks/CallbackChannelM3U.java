/*
 * Holds one reply of M3U entries: status text, a total count that starts at -1, and posts.
 */
package com.dalralor.tevedo.callbacks;

import com.dalralor.tevedo.models.M3U;

import java.util.ArrayList;
import java.util.List;

public class CallbackChannelM3U {

    public String status = "";
    public int count_total = -1;
    public List<M3U> posts = new ArrayList<>();
}
