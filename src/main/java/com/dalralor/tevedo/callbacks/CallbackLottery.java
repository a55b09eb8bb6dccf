/*
 * Holds a Lottery reply: status, a total starting at -1, and posts.
 */
package com.dalralor.tevedo.callbacks;

import com.dalralor.tevedo.models.Lottery;

import java.util.ArrayList;

public class CallbackLottery {

    public String status = "";
    public int count_total = -1;
    public ArrayList<Lottery> posts = new ArrayList<>();
}
