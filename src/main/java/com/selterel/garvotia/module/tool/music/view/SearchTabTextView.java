/*
 * A text view whose setSelect keeps the selected state and the bold typeface in step.
 */
package com.selterel.garvotia.module.tool.music.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Tab title of the search result page: bold while selected.
 */
public class SearchTabTextView extends AppCompatTextView {

    public SearchTabTextView(Context context) {
        super(context);
    }

    public SearchTabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call this instead of setSelected alone, which would change the state without the weight;
     * false restores the normal typeface.
     */
    public void setSelect(boolean select) {
        setSelected(select);
        setTypeface(null, select ? Typeface.BOLD : Typeface.NORMAL);
    }
}
