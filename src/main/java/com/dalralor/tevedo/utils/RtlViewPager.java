package com.dalralor.tevedo.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager for right-to-left layouts; MainActivity keeps it hidden.
 */
public class RtlViewPager extends ViewPager {

    public RtlViewPager(Context context) {
        super(context);
    }

    /**
     * Needed for inflation from XML. It adds no behaviour to ViewPager.
     */
    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
