/*
 * Gives the toolbar the stock AppBarLayout scrolling behaviour, with both constructors passing
 * straight to the base class.
 */
package com.dalralor.tevedo.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The main toolbar's scroll behaviour inside the CoordinatorLayout.
 */
public class AppBarLayoutBehavior extends AppBarLayout.Behavior {

    public AppBarLayoutBehavior() {
        super();
    }

    /**
     * Layout inflation needs this two-argument constructor when an XML layout names the class as a
     * layout behaviour.
     */
    public AppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
