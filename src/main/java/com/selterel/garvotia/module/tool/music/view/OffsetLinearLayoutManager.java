/*
 * Adds no behaviour to LinearLayoutManager; the constructor passes orientation and reverse layout
 * straight through.
 */
package com.selterel.garvotia.module.tool.music.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Linear layout manager of the local music list.
 */
public class OffsetLinearLayoutManager extends LinearLayoutManager {

    public OffsetLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
