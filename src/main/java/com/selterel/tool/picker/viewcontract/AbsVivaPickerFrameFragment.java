/*
 * Hosts a single detail fragment inside a ViewPager and turns that fragment's selection events
 * into onImageSelected calls. initView builds the detail fragment from mPickerDetailClass and
 * passes on this fragment's FILE_TYPE and PICKER_MANAGER_KEY, so both fragments resolve the same
 * PickerManager. It also registers this fragment as the detail fragment's listener.
 * setPickerDetailClass therefore only takes effect when called before the view is created.
 * returnData marks the host activity's intent with RESULT_OK and then backs out.
 */
package com.selterel.tool.picker.viewcontract;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.utils.AspectRatioUtils;
import c.w.c.a.k.FileTypeUtils;
import gallery.config.picker.PickerManager;

import filepicker.photo.PickerPagerAdapter;

import droidninja.filepicker.fragments.BaseFragment;
import droidninja.filepicker.fragments.MediaDetailPickerFragment;

import java.util.List;

public abstract class AbsVivaPickerFrameFragment extends BaseFragment implements AbsVivaPickerDetailFragment.GalleryItemListener {
    public static final String RESULT_FLAG = AbsVivaPickerFrameFragment.class.getSimpleName();
    public AbsVivaPickerDetailFragment detailFragment;
    public ViewPager viewPager;
    /**
     * Default detail class used by initView unless setPickerDetailClass replaces it first.
     */
    public Class<? extends AbsVivaPickerDetailFragment> mPickerDetailClass = MediaDetailPickerFragment.class;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @LayoutRes
    public abstract int getLayoutResId();

    public void initView(View view) {
        viewPager = getMainViewPager();

        PickerPagerAdapter tabPagerAdapter = new PickerPagerAdapter(getChildFragmentManager());
        int mediaType = getMediaType();

        Bundle bundle = new Bundle();
        bundle.putInt("FILE_TYPE", mediaType);
        bundle.putString("PICKER_MANAGER_KEY", getPickerManagerKey());

        // Fragment.instantiate creates the class by reflection, so any detail class needs a public
        // no-argument constructor. Using the child fragment manager ties the detail fragment to
        // this fragment's lifecycle.
        detailFragment = (AbsVivaPickerDetailFragment) Fragment.instantiate(getActivity(),
                mPickerDetailClass.getName(), bundle);
        detailFragment.setOnGalleryItemListener(this);
        tabPagerAdapter.addFragment(detailFragment,"所有图片");
        viewPager.setAdapter(tabPagerAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(detailFragment!=null){
            detailFragment = null;
        }

        viewPager = null;
    }

    public final PickerManager getPickerManager() {
        return PickerManager.getInstance(getPickerManagerKey());
    }

    public final String getPickerManagerKey() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String key = bundle.getString("PICKER_MANAGER_KEY");
            if (key != null) {
                return key;
            }
        }
        return "KEY_DEFAULT";
    }

    public final int getMaxSelectedSize() {
        return getPickerManager().getMaxCount();
    }

    public final List<String> getSelectedDataList() {
        return getPickerManager().getSelectedPaths();
    }

    public abstract ViewPager getMainViewPager();

    public abstract void onImageSelected(int validSize, boolean autoReturn);

    /**
     * Fast repeat taps are ignored. autoReturn is true when one video is selected, when the
     * maximum is 1, or when the selection fills the maximum. For example, with a maximum of 9,
     * nine selected gives true and four gives false.
     */
    @Override
    public void onItemSelected() {
        if (AspectRatioUtils.isFastDoubleClick()) {
            return;
        }
        if (getPickerManager() == null) return;
        if (isSelectSingleVideo()) {
            onImageSelected(getPickerManager().getSelectedPaths().size(), true);
        } else {
            if (getPickerManager().getMaxCount() == 1) {
                onImageSelected(getPickerManager().getSelectedPaths().size(), true);
            } else if (getPickerManager().getMaxCount() == getPickerManager().getSelectedPaths().size()) {
                onImageSelected(getPickerManager().getSelectedPaths().size(), true);
            } else {
                onImageSelected(getPickerManager().getSelectedPaths().size(), false);
            }
        }
    }

    private boolean isSelectSingleVideo() {
        // True only for exactly one selected path that FileTypeUtils does not match against jpg,
        // jpeg, png or gif. Any other single file, such as an mp4, counts as a video.
        if (getPickerManager().getSelectedPaths().size() != 1) {
            return false;
        }
        String path = getPickerManager().getSelectedPaths().get(0);
        if (FileTypeUtils.isInArray(new String[]{"jpg", "jpeg", "png", "gif"}, path)) {
            return false;
        } else {
            return true;
        }
    }

    public final void returnData() {
        // The flag is written into the activity's own intent rather than through setResult, so the
        // caller must read it from that intent. An attached activity is required.
        getActivity().getIntent().putExtra(RESULT_FLAG, Activity.RESULT_OK);
        getActivity().onBackPressed();
    }

    /**
     * Same defaults as the detail fragment: type 1 with no arguments, 0 when arguments lack
     * FILE_TYPE.
     */
    public final int getMediaType() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getInt("FILE_TYPE");
        } else {
            return 1;
        }
    }

    public void loadData() {
        // Does nothing until initView has created the detail fragment, and after onDestroy.
        if(detailFragment!=null){
            detailFragment.loadData();
        }
    }

    public void setPickerDetailClass(Class<? extends AbsVivaPickerDetailFragment> cls){
        mPickerDetailClass = cls;
    }

    @Override
    public void onDataReady(int dataSize){

    }
}
