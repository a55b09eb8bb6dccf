/*
 * Holds one reply of Country entries: status text, a total count that starts at -1, and posts.
 */
package com.dalralor.tevedo.callbacks;

import com.dalralor.tevedo.models.Country;

import java.util.ArrayList;
import java.util.List;

public class CallbackCountry {

    public String status = "";
    public int count_total = -1;
    public List<Country> posts = new ArrayList<>();
}
