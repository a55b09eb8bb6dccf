/*
 * Holds a status text and a list of lottery Post entries.
 */
package com.dalralor.tevedo.callbacks;

import com.dalralor.tevedo.lottery.Post;

import java.util.ArrayList;
import java.util.List;

public class CallbackLotteryFull {

    public String status = "";
    public List<Post> posts = new ArrayList<>();
}
