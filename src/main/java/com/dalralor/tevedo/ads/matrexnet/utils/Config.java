package com.dalralor.tevedo.ads.matrexnet.utils;

/**
 * MatrexNet's settings: its ad server is the app's Config.ADS_API (inherited, one field for both).
 */
public class Config extends com.dalralor.tevedo.Config {

    // the ad policies page that an ad's policy button opens
    public static String POLICIES = ADS_API + "policies";
}
