/*
 * Abstract view that records its current size in the public width and height fields and calls the
 * subclass's refresh whenever the size changes or the view is attached with a known size.
 */
package com.dordeno.dorritro.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public abstract class ALiuBaseView extends View {
    public int width;
    public int height;

    public ALiuBaseView(Context context) {
        super(context);
    }

    public ALiuBaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ALiuBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            width = w;
            height = h;
            refresh();
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both fields start at zero, so an attach before the first layout skips refresh and leaves
        // it to onSizeChanged.
        if (width != 0 && height != 0) {
            refresh();
        }
    }

    public abstract void refresh();
}
