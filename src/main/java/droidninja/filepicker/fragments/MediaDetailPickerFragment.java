/*
 * Supplies the picker base fragment with its layout, its recycler id and its empty view.
 */
package droidninja.filepicker.fragments;

import android.view.View;

import com.selterel.tool.picker.viewcontract.AbsVivaPickerDetailFragment;

import d.a.R;

/**
 * The default page of the picker frame: the media grid with an empty-state text.
 */
public class MediaDetailPickerFragment extends AbsVivaPickerDetailFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.picker_media_detail_fragment;
    }

    @Override
    public int getMainRecyclerViewId() {
        return R.id.picker_media_recycler;
    }

    @Override
    public View getEmptyView() {
        // getView is null before the view is created and after it is destroyed, so in those cases
        // no empty view is returned.
        return getView() == null ? null : getView().findViewById(R.id.picker_media_empty);
    }
}
