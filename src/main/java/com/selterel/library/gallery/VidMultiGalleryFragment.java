/*
 * Extends the simple gallery grid so the user can pick several media items, up to a limit read
 * from the "selectMax" argument (default 1). onCreateView builds the base grid, switches the
 * adapter to multi-select, then installs its own GalleryListener on the base class. From then on
 * every valid tap toggles the item in an ordered selection list, refreshes the count badge and
 * next-button background, and forwards the list to the optional foot-view listener. Tapping next
 * hands a non-empty selection to the MultiSelectListener, which also receives directory load
 * results. Background and foot-view setters only take effect if called before onCreateView.
 */
package com.selterel.library.gallery;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media.gallery.core.R;
import app.utils.AspectRatioUtils;

import com.selterel.library.gallery.bean.Media;
import com.selterel.library.gallery.bean.PhotoDirectory;

import java.util.LinkedList;
import java.util.List;

public class VidMultiGalleryFragment extends VidSimpleGalleryFragment {
    private static final String TAG = "MultiGallery";
    private ViewGroup mRlFootView;
    private ViewGroup mFlFootView;
    private TextView mTvSize;
    private LinearLayout mLlNext;
    private ViewGroup mRootView;
    private Drawable mDrawable;
    private int mBackgroundColor = Color.parseColor("#000000");
    private ViewGroup mAddView;
    public MultiSelectListener multiListener;
    public FootViewListener mFootViewListener;
    /**
     * Selection in tap order; this same list object is passed to the adapter and to both listeners
     * on each change.
     */
    private LinkedList<Media> selectMedias = new LinkedList<>();
    public GalleryListener listener;
    private int selectMax;

    public VidMultiGalleryFragment() {

    }

    public ViewGroup getFootView() {
        return mAddView;
    }

    @Override
    public int getRes() {
        return R.layout.vid_gallery_mulit_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; without the key the limit is 1, which makes this a
        // single pick.
        selectMax = getArguments().getInt("selectMax", 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // mAdapter is created or attached by super.onCreateView, so this call must come after it.
        mAdapter.setMultiSelect(true);
        mRlFootView = root.findViewById(R.id.rl_bottom_view);
        mFlFootView = root.findViewById(R.id.fl_bottom_view);
        mRootView = root.findViewById(R.id.rl_root_view);
        mTvSize = root.findViewById(R.id.tv_number);
        mLlNext = root.findViewById(R.id.ll_next);
        mLlNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored, and an empty selection never reaches the
                // listener.
                if (AspectRatioUtils.isFastClick()) {
                    return;
                }
                if (selectMedias.size() > 0) {
                    if (multiListener != null) {
                        multiListener.onSelectionChanged(selectMedias);
                    }
                }
            }
        });
        mRootView.setBackgroundColor(mBackgroundColor);
        // Applied after the color, so a drawable replaces the color when both were set.
        if (mDrawable != null) {
            mRootView.setBackground(mDrawable);
        }
        // Without a custom foot view the built-in bottom bar is shown; otherwise the custom view
        // is detached from any earlier parent first, because addView throws for a view that
        // already has a parent.
        if (getFootView() == null) {
            mRlFootView.setVisibility(View.VISIBLE);
            mFlFootView.setVisibility(View.GONE);
        } else {
            mRlFootView.setVisibility(View.GONE);
            mFlFootView.setVisibility(View.VISIBLE);
            if (getFootView().getParent() instanceof ViewGroup) {
                ((ViewGroup) getFootView().getParent()).removeView(getFootView());
            }
            mFlFootView.addView(getFootView());
        }
        // Replaces any GalleryListener set on the base class earlier, so item taps drive the
        // selection logic below.
        listener = new GalleryListener() {
            @Override
            public void onMediaSelected(Media media) {
                // Toggle: with selectMax 3 and two items chosen, a new tap adds a third and sets
                // the max flag; a fourth new tap is dropped since 3 + 1 > 3; removing one brings
                // the size to 2 and clears the flag.
                if (selectMedias.contains(media)) {
                    selectMedias.remove(media);
                    mAdapter.setSelectMax(selectMedias.size() == selectMax);
                    mAdapter.setSelectedMedias(selectMedias);
                } else {
                    if (selectMedias.size() + 1 <= selectMax) {
                        selectMedias.add(media);
                        mAdapter.setSelectMax(selectMedias.size() == selectMax);
                        mAdapter.setSelectedMedias(selectMedias);
                    }
                }

                // The badge shows the count; with nothing selected it is hidden but keeps its
                // space, and next switches to the disabled background.
                if (selectMedias.size() > 0) {
                    mTvSize.setVisibility(View.VISIBLE);
                    mTvSize.setText(String.valueOf(selectMedias.size()));
                    mLlNext.setBackgroundResource(R.drawable.vid_gallery_next);
                } else {
                    mTvSize.setVisibility(View.INVISIBLE);
                    mLlNext.setBackgroundResource(R.drawable.vid_gallery_unnext);
                }

                // Fires on every tap, including a tap at the limit that left the selection
                // unchanged.
                if (mFootViewListener != null) {
                    mFootViewListener.onFootSelectionChanged(selectMedias);
                }
            }

            @Override
            public void onDirectoriesLoaded(List<PhotoDirectory> directories) {
                if (multiListener != null) {
                    multiListener.onDirectoriesLoaded(directories);
                }
            }
        };
        // Must go through super because this class's setListener overload takes a
        // MultiSelectListener instead.
        super.setListener(listener);
        return root;
    }

    /**
     * Stored only; read in onCreateView, so later calls do not repaint an existing view.
     */
    public void setBackGround(int color) {
        mBackgroundColor = color;
    }

    public void setBackGround(Drawable drawable) {
        mDrawable = drawable;
    }

    /**
     * Must be set before onCreateView, which is where the view is moved into the footer frame.
     */
    public void setFootView(ViewGroup view) {
        mAddView = view;
    }

    public void setFootViewListener(FootViewListener listener) {
        this.mFootViewListener = listener;
    }


    public void setListener(MultiSelectListener listener) {
        this.multiListener = listener;
    }

    public interface FootViewListener {
        void onFootSelectionChanged(List<Media> selectedMedias);
    }

    public interface MultiSelectListener {

        void onSelectionChanged(List<Media> selectedMedias);

        void onDirectoriesLoaded(List<PhotoDirectory> directories);
    }
}
