/*
 * Holds one channel reply as public fields: a status text, a total count, a posts list and
 * twenty-five more lists named by short codes, each starting empty.
 */
package com.dalralor.tevedo.callbacks;

import com.dalralor.tevedo.models.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel lists: posts for one list, or one list per country code (getRecentAllChanneljson).
 */
public class CallbackChannel {

    public String status = "";
    /**
     * A count is never negative, so -1 shows that no total was filled in.
     */
    public int count_total = -1;
    public List<Channel> posts = new ArrayList<>();
    /**
     * A reply that fills only posts leaves these lists empty, so a caller can read any of them
     * without a null check.
     */
    public List<Channel> dom = new ArrayList<>();
    public List<Channel> arg = new ArrayList<>();
    public List<Channel> bol = new ArrayList<>();
    public List<Channel> bra = new ArrayList<>();
    public List<Channel> chi = new ArrayList<>();
    public List<Channel> co = new ArrayList<>();
    public List<Channel> cos = new ArrayList<>();
    public List<Channel> cub = new ArrayList<>();
    public List<Channel> ecu = new ArrayList<>();
    public List<Channel> gua = new ArrayList<>();
    public List<Channel> hai = new ArrayList<>();
    public List<Channel> hon = new ArrayList<>();
    public List<Channel> jam = new ArrayList<>();
    public List<Channel> mex = new ArrayList<>();
    public List<Channel> nic = new ArrayList<>();
    public List<Channel> otr = new ArrayList<>();
    public List<Channel> pan = new ArrayList<>();
    public List<Channel> par = new ArrayList<>();
    public List<Channel> per = new ArrayList<>();
    public List<Channel> pr = new ArrayList<>();
    public List<Channel> sal = new ArrayList<>();
    public List<Channel> sur = new ArrayList<>();
    public List<Channel> tyt = new ArrayList<>();
    public List<Channel> uru = new ArrayList<>();
    public List<Channel> vz = new ArrayList<>();
}
