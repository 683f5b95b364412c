/*
 * SmartRefreshLayout subclass that sets a 400 ms rebound duration and applies a default header
 * start inset when the layout XML gives none. It also adds a query for the refreshing state and a
 * setter that can only end a refresh.
 */
package com.selterel.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import lib.module.refresh.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public class VidRefreshLayout extends SmartRefreshLayout {

    private int defaultDuration = 400;

    public VidRefreshLayout(Context context) {
        this(context, null);
    }

    public VidRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public boolean isRefreshingState() {
       return getState() == RefreshState.Refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        // Passing true does nothing; only false has an effect, finishing the current refresh.
        if (!refreshing) {
            finishRefresh();
        }
    }

    public VidRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is not passed on; only attrs reach the superclass.
        super(context, attrs);
        setReboundDuration(defaultDuration);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmartRefreshLayout);
        //在布局中对Header进行操作：修改下拉的初始位置,覆盖，防止xml中的offset失效
        int offsetResult = a.getDimensionPixelOffset(R.styleable.SmartRefreshLayout_srlHeaderInsetStart, -1);
        // -1 is the fallback when srlHeaderInsetStart is absent, so a value set in XML is left in
        // place.
        if (offsetResult == -1) {
            setHeaderInsetStart(-60.0F);
        }
        a.recycle();
    }
}
