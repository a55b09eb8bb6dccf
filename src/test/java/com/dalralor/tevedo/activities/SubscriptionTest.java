/*
 * Checks subscription state and start-up on MainActivity with the local backend running, where the
 * test environment gives billing no store to reach. Premium is read through Prefs (0 free, 1
 * premium) and ads through AdsPref. One test goes round the store: it sets the product list on the
 * activity and calls verifySubPurchase directly. Each test starts the server itself; the @After
 * stops it.
 */
package com.dalralor.tevedo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.dalralor.tevedo.Backend;
import com.dalralor.tevedo.R;
import com.dalralor.tevedo.billing.Prefs;
import com.dalralor.tevedo.database.prefs.AdsPref;
import com.dalralor.tevedo.database.prefs.SharedPref;
import com.dalralor.tevedo.fragments.FragmentSettings;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.util.Collections;

import backend.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    private PanelServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void withBillingUnavailableTheAppStaysFreeWithAdsAndItsOfferTakesNoPurchase() throws Exception {
        server = Backend.start();
        MainActivity main = Backend.launch();

        // A fresh install starts free, with the ad status "1".
        assertEquals(0, new Prefs(main).getPremium());
        assertEquals("1", new AdsPref(main).getAdStatus());
        assertTrue(Backend.shows(main.findViewById(R.id.btn_subscription)));

        main.findViewById(R.id.btn_subscription).performClick();
        // The subscription button must open the offer as a bottom sheet, the latest dialog shown.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof BottomSheetDialog && offer.isShowing());
        offer.findViewById(R.id.btn_subscription_monthly).performClick();
        // With billing unavailable, choosing the monthly plan only shows a toast: no activity
        // starts and premium stays 0.
        assertEquals(main.getString(R.string.subscription_selections_message_monthly), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(0, new Prefs(main).getPremium());
    }

    @Test
    public void aVerifiedPurchaseTurnsPremiumOnAndAdsOff() throws Exception {
        server = Backend.start();
        MainActivity main = Backend.launch();
        // The purchase is built from the JSON the billing library parses, with the token "token-1"
        // that must end up in Prefs.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.0000-0000\",\"packageName\":\"com.dalralor.tevedo\","
                + "\"productId\":\"tevedo_monthly\",\"purchaseTime\":1765600000000,\"purchaseState\":0,"
                + "\"purchaseToken\":\"token-1\",\"acknowledged\":false}", "signature");

        // the monthly plan as the store describes it once the products are shown
        Constructor<ProductDetails> details = ProductDetails.class.getDeclaredConstructor(String.class);
        // ProductDetails has no public constructor, so its JSON constructor is called by
        // reflection.
        details.setAccessible(true);
        // verifySubPurchase reads the plan from productDetailsList, so the monthly product is
        // placed there first.
        main.productDetailsList = Collections.singletonList(details.newInstance("{\"productId\":\"tevedo_monthly\",\"type\":\"subs\","
                + "\"title\":\"Mensual\",\"name\":\"Mensual\",\"description\":\"\",\"skuDetailsToken\":\"details-1\","
                + "\"subscriptionOfferDetails\":[{\"offerIdToken\":\"offer-1\",\"basePlanId\":\"monthly\",\"offerTags\":[],"
                + "\"pricingPhases\":[{\"priceAmountMicros\":1990000,\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"US$1.99\","
                + "\"billingPeriod\":\"P1M\",\"recurrenceMode\":1,\"billingCycleCount\":0}]}]}"));

        // Called directly, so the run does not depend on the billing client connecting.
        main.verifySubPurchase(purchase);

        // A verified purchase sets premium to 1, the ad status to "off", and stores the token and
        // plan name.
        assertEquals(1, new Prefs(main).getPremium());
        assertEquals("off", new AdsPref(main).getAdStatus());
        assertEquals("token-1", new Prefs(main).getString("purchasedToken", ""));
        assertEquals(main.getString(R.string.subscription_selections_txt_monthly), new Prefs(main).getString("subType", ""));
        // A new MainActivity reads the stored premium state, so the subscription button is gone.
        MainActivity reloaded = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, reloaded.findViewById(R.id.btn_subscription).getVisibility());
        reloaded.findViewById(R.id.btn_settings).performClick();
        // Idling lets the settings fragment transaction run, so its view exists when it is
        // searched for.
        Backend.idle(500);
        View settings = null;
        // The settings fragment is found by type among the attached fragments.
        for (Fragment fragment : reloaded.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentSettings) {
                settings = fragment.requireView();
            }
        }
        // A premium user sees the manage-subscription entry.
        assertTrue(Backend.shows(settings.findViewById(R.id.btn_manage_subscription)));
    }

    @Test
    public void failedUpdateAndReviewChecksLeaveTheAppRunning() throws Exception {
        server = Backend.start();
        // The review token is stored as 4 before the app starts, to be checked after launch.
        new SharedPref(RuntimeEnvironment.getApplication()).updateInAppReviewToken(4);

        MainActivity main = Backend.launch();

        // The activity keeps running, and the token is still 4 after the update and review checks
        // fail.
        assertFalse(main.isFinishing());
        assertEquals(4, new SharedPref(main).getInAppReviewToken());
    }
}
