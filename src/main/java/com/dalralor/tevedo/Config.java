package com.dalralor.tevedo;

/**
 * Compile-time switches and endpoints read across the app. Fields marked final are inlined into
 * callers at compile time, so changing them needs a rebuild of every user. The non-final String
 * URLs can be reassigned at runtime, and every reader sees the latest value.
 */
public class Config {

    ///////////////////////////////////////////////////////////////////////////////////
    // *** PLAYER & PARSER SETTING ****************************************************
    ///////////////////////////////////////////////////////////////////////////////////

    //DEFAULT THEME
    public static final int DEFAULT_THEME = 1;

    //MULTI PARSER - URL PARSER DEPENDS ON CHANNEL TYPE [on | off]
    public static final String MULTI_PARSER = "on";

    //Default PHP M3U PARSER
    public static String PHP_M3U_PARSER = "https://panel.example/apps/tv/rd/admin/upload/utilities/m3u-parser-channel.php?url=";

    //DEFAULT RADIO/VIDEO PLAYER SET SCREEN ORIENTATION
    //[1 SCREEN_ORIENTATION_PORTRAIT 7 SCREEN_ORIENTATION_SENSOR_PORTRAIT] [0 SCREEN_ORIENTATION_LANDSCAPE 6 SCREEN_ORIENTATION_SENSOR_LANDSCAPE]
    public static final int DEFAULT_PLAYER_SCREEN_ORIENTATION = 1;

    //***SHOW BACKGROUND BLUR IMAGE ON RADIO PLAYER
    public static final boolean DISPLAY_RADIO_BACKGROUND_BLUR_IMAGE = false;

    //*** RESUME RADIO PLAYER AFTER PHONE CALL
    public static final boolean RESUME_RADIO_ON_PHONE_CALL = false;

    //*** PRESS BACK BUTTON TWICE TO CLOSE PLAYER
    public static final boolean PRESS_BACK_TWICE_TO_CLOSE_PLAYER = true;

    //*** LOOPING RADIO/VIDEO CHANNEL  - CONTINUE CHANNEL LIST AFTER LAST Channel
    public static final boolean ENABLE_LOOPING_MODE = true;

    //SHOW/HIDE TV NEXT BUTTONS INVISIBLE - [ ENABLE_LOOPING_MODE = true ]
    public static final boolean RADIO_BUTTON_NEXT_INVISIBLE = true;

    /**
     * Only a boolean switch; nothing in this class ties it to the other player flags, so any
     * combined behaviour lives in the code that reads it.
     */
    public static final boolean SIMPLE_MODE = false;

    //PLAYER SEEKBAR
    public static final boolean SHOW_SEEKBAR = true;

    //PLAYER LIVE TIMEOUT
    public static final boolean ENABLE_RADIO_TIMEOUT = true;

    // GLOBAL TIMEOUT IN MILLISECONDS
    public static final int RADIO_TIMEOUT_CONNECTION = 1000 * 10;

    //PLAYER ENABLE CHANGE COLOR THEME
    public static final boolean THEME_BUTTON = true;

    //WEB VIDEO PLAYER
    public static String VIDEO_PLAYER_WEB = "https://panel.example/apps/tv/rd/admin/upload/utilities/clappr-player.html#";

    //LINK ERROR SOURCE
    public static String ERROR_VIDEO = "https://panel.example/apps/tv/rd/admin/upload/video/off.mp4";

    //*** RECORD PACKAGE NAME IN REPORT
    public static final boolean PACKAGE_CAPTURE = false;

    ///////////////////////////////////////////////////////////////////////////////////
    // *** DEV SETTING ****************************************************************
    ///////////////////////////////////////////////////////////////////////////////////
    public static final boolean LEGACY_GDPR = true;

    /**
     * Kept separate from LEGACY_GDPR. Both are true here, and changing one does not change the
     * other.
     */
    public static final boolean USE_LEGACY_GDPR_EU_CONSENT = true;

    //*** Report server
    public static String REPORT_SERVER_PHP = "https://reports.example/tv/last-panel/notifications/api_report.php";

    ///////////////////////////////////////////////////////////////////////////////////
    // *** ADS SERVER DATA REQUEST ****************************************************
    ///////////////////////////////////////////////////////////////////////////////////
    public static String ADS_API = "https://ads.adserver.example/android/";

    // BLOCK SCREENSHOTS
    public static final boolean SCREENSHOT_BLOCKED = true;

    ///////////////////////////////////////////////////////////////////////////////////
    // *** NAVIGATION MENU SETTING ****************************************************
    ///////////////////////////////////////////////////////////////////////////////////
    //*** MAIN CATEGORY LIST IN APP DRAWER
    public static final boolean DISPLAY_CHANNEL_IN_NAVIGATION_MENU = true;

    //*** SOCIAL MENU ON SIDE MENU
    public static final boolean DISPLAY_SOCIAL_IN_NAVIGATION_MENU = false;

    //*** OPEN SOCIAL LINK IN EXTERNAL BROWSER
    public static final boolean OPEN_SOCIAL_MENU_IN_EXTERNAL_BROWSER = true;

    ///////////////////////////////////////////////////////////////////////////////////
    // *** HOME PAGE VIEW SETTING *****************************************************
    ///////////////////////////////////////////////////////////////////////////////////
    //** DISPLAY SONG METADATA
    public static final boolean DISPLAY_SONG_METADATA = true;
    //** DISPLAY ALBUM ART FROM METADATA
    public static final boolean DISPLAY_ALBUM_ART_METADATA = true;
    //** DISPLAY NUMBER OF RADIO CHANNELS ON CATEGORY LIST
    public static final boolean DISPLAY_RADIO_COUNT_ON_CATEGORY_LIST = true;

    ///////////////////////////////////////////////////////////////////////////////////
    // *** NAVIGATION DRAWER MENU SETTING *********************************************
    ///////////////////////////////////////////////////////////////////////////////////
    //*** WEBSITE
    public static String DEV_WEBSITE = "https://links.example/tv-player-dev-link";
    //*** IPTV BROWSER
    public static String BROWSER_WEBSITE = "https://browser.example/iptv-browser";

    ///////////////////////////////////////////////////////////////////////////////////
    // *** POLICY SETTING - GLOBAL ******************************************
    ///////////////////////////////////////////////////////////////////////////////////
    //enable [ true ] disable policy [ false ]
    public static final boolean POLICY_INIT = true;

    //** PHP ADMIN TOOL SERVER
    public static String ADMIN_URL = "https://panel.example/apps/tv/rd/admin/";

    //** LOTTERY RESULTS WEBSITE (scraped by PostExtractorURLAsync; "?d=dd-MM-yyyy" picks a date)
    public static String LOTTERY_WEBSITE = "https://loteriadominicanas.com/";

    /**
     * Boolean switch with no dependency inside this class; readers decide what turning it on does.
     */
    public static final boolean INTRO = false;


    ///////////////////////////////////////////////////////////////////////////////////
    // *** ACTIVITY & PAGINATION SETTING **********************************************
    ///////////////////////////////////////////////////////////////////////////////////
    //VIEW PAGINATION LIST
    public static final int PAGINATION = 1000;

    //NATIVE AD STYLE ON RADIO LIST [radio | card ]
    public static final String NATIVE_AD_STYLE_ON_RADIO_LIST = "radio";

    //CATEGORY COLUMNS COUNT
    public static final int CATEGORY_COLUMN_COUNT = 3;

    /**
     * ADS
     * -----
     * ENABLE:
     * = 1
     * DISABLE:
     * = 0
     */
    public static final int BANNER_HOME = 1;

    /**
     * Uses the same 1 enable / 0 disable scheme as BANNER_HOME. Values are ints rather than
     * booleans, so any value other than 0 or 1 has no meaning given here and depends on how
     * callers compare it.
     */
    public static final int BANNER_PLAYER = 1;

    /**
     * Same 1 / 0 convention as the other ad placement switches.
     */
    public static final int BANNER_HOME_SECTION = 1;

    /**
     * Same 1 / 0 convention; kept independent of BANNER_HOME, so each placement can be turned off
     * on its own.
     */
    public static final int MEDIUM_BANNER_HOME = 1;

    /**
     * Same 1 / 0 convention as the other native ad switches.
     */
    public static final int NATIVE_AD_HOME = 1;

    /**
     * Same 1 / 0 convention; affects only the native ad placement it names.
     */
    public static final int NATIVE_AD_EXIT_DIALOG = 1;

    /**
     * Same 1 / 0 convention. Its layout choice comes from NATIVE_AD_STYLE_ON_RADIO_LIST, which
     * takes "radio" or "card".
     */
    public static final int NATIVE_AD_RADIO_LIST = 1;

    /**
     * Same 1 / 0 convention for interstitial placements.
     */
    public static final int INTERSTITIAL_INIT = 1;

    /**
     * Same 1 / 0 convention; separate from the other interstitial switches.
     */
    public static final int INTERSTITIAL_CATEGORY_LIST = 1;

    /**
     * Same 1 / 0 convention; separate from the other interstitial switches.
     */
    public static final int INTERSTITIAL_RADIO_LIST = 1;

    /**
     * Same 1 / 0 convention for rewarded ads.
     */
    public static final int REWARDED = 1;

    ///////////////////////////////////////////////////////////////////////////////////
    // *** NOTIFICATION SETTING *******************************************************
    ///////////////////////////////////////////////////////////////////////////////////
    //*** OPEN NOTIFICATION LINK IN EXTERNAL BROWSER
    public static final boolean OPEN_NOTIFICATION_LINK_IN_EXTERNAL_BROWSER = false;

    ///////////////////////////////////////////////////////////////////////////////////
    // *** LABEL SETTING ***** LANGUAGE ***********************************************
    ///////////////////////////////////////////////////////////////////////////////////
    //** FOR RTL [ READ FROM RIGHT ] enable RTL mode
    public static final boolean ENABLE_RTL_MODE = false;

}
