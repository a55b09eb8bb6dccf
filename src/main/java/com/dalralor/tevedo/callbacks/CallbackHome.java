/*
 * Holds a home reply: a status text and four Channel lists, for recent news, recommendations,
 * recent channels and random channels, each starting empty.
 */
package com.dalralor.tevedo.callbacks;

import com.dalralor.tevedo.models.Channel;

import java.util.ArrayList;

public class CallbackHome {

    public String status = "";
    public ArrayList<Channel> recentNews = new ArrayList<>();
    public ArrayList<Channel> recentRecommendations = new ArrayList<>();
    public ArrayList<Channel> recentChannel = new ArrayList<>();
    public ArrayList<Channel> randomChannel = new ArrayList<>();
}
