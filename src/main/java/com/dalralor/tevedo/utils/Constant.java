package com.dalralor.tevedo.utils;

import android.widget.EditText;

import com.dalralor.tevedo.adapters.AdapterChannelCustom;
import com.dalralor.tevedo.adapters.AdapterHomeLottery;
import com.dalralor.tevedo.models.Channel;
import com.dalralor.tevedo.models.Country;
import com.dalralor.tevedo.models.Lottery;
import com.dalralor.tevedo.models.M3U;

import java.util.ArrayList;

/**
 * State shared between the screens: the loaded lists and their adapters, the channel that was
 * opened last, and flags of the current playback.
 */
public class Constant {

    // the M3U playlist URL that ActivityM3U opens
    public static String PLAYLIST_M3U = "";

    // folder name for the app's files in the documents folder
    public static String filePathMain = "Tevedo";
    public static String filePathCache = "";

    /**
     * These lists last as long as the process and are shared by reference. Clearing one empties it
     * for every screen that holds this same list.
     */
    public static ArrayList<Channel> items = new ArrayList<>();
    public static ArrayList<Channel> item_list = new ArrayList<>();
    public static ArrayList<Channel> item_channel = new ArrayList<>();
    public static ArrayList<Country> item_country = new ArrayList<>();
    public static ArrayList<M3U> item_channel_m3u = new ArrayList<>();
    public static ArrayList<Lottery> itemsLottery = new ArrayList<>();
    public static int position = 0;

    /**
     * These hold one screen's views and adapters. They outlive that screen until they are
     * reassigned.
     */
    public static AdapterChannelCustom adapterChannel;
    public static AdapterHomeLottery adapterLottery;
    public static EditText et_search;
    public static String text_country = "";

    // the channel opened last
    public static String radio_id = "";
    public static String radio_name = "";
    public static String radio_image = "";
    public static String radio_url = "";
    public static String radio_type_name = "";
    public static String radio_category_name = "";
    public static String radio_description = "";

    /**
     * These flags go back to their initial values only when the process restarts.
     */
    public static boolean is_custom_list = false;
    public static boolean is_iptv_m3u = false;
    public static boolean isOpenInApp = false;
    public static boolean is_app_open = false;
    public static boolean is_url_error = false;
    public static boolean is_settings = false;
    public static boolean vpnStatus = false;
    public static boolean screen_orientation_landscape = false;
}
