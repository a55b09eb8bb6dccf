package com.dalralor.tevedo.billing;

/**
 * The plan list of the subscription screen. MainActivity keeps a field of this type; its plans
 * show in include_bottom_sheet_subscription.
 */
public class SubscriptionAdapter {
}
