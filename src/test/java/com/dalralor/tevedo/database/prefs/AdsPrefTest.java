package com.dalralor.tevedo.database.prefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsPrefTest {

    @Test
    public void adStatusStartsOnAndTurningItOffReachesEveryReader() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("on", new AdsPref(context).getAdStatus());

        new AdsPref(context).changeAdsStatus("off");

        assertEquals("off", new AdsPref(context).getAdStatus());
    }
}
