/*
 * Frame that inflates a layout holding a TagFlowLayout and passes the adapter and click listener
 * straight to it. Its only constructor takes an AttributeSet, the form used when inflating from
 * XML.
 */
package com.privatra.mobile.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tagview.library.res.R;
import com.zhy.view.flowlayout.TagAdapter;

import com.zhy.view.flowlayout.TagFlowLayout;

public class VideoTagPane extends FrameLayout {


    public ViewGroup rootView;
    public TagFlowLayout tagFlowLayout;

    public VideoTagPane(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the inflated views under this frame, so the findViewById lookups
        // below can reach them.
        LayoutInflater.from(context).inflate(R.layout.library_tagview_tagviewpane, this, true);
        rootView = findViewById(R.id.mRootView);
        tagFlowLayout = findViewById(R.id.flowlayout);
    }


    public void setAdapter(TagAdapter adapter) {
        tagFlowLayout.setAdapter(adapter);
        // Asks the adapter to rebuild the tags right after it is attached.
        adapter.notifyDataChanged();
    }

    public void setOnTagClickListener(TagFlowLayout.OnTagClickListener onTagClickListener) {
        tagFlowLayout.setOnTagClickListener(onTagClickListener);
    }
}
