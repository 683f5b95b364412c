/*
 * Overrides no ViewPager behavior; both constructors only forward to the superclass, the attribute
 * one being what layout inflation calls.
 */
package com.dordeno.mobile.component.utils.widget.rtl;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager that the app's pagers extend.
 */
public class RtlViewPager extends ViewPager {
    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
