/*
 * Base fragment that inflates the layout from getLayoutResId and posts afterInject to run after
 * the view is created. It also reports page usage. onResume stamps startTime and, unless
 * needAutoRecordPageTag returns false, records getPageTag with the page recorder service. onPause
 * replaces fragmentName with returnPageName and sends the time since that stamp to the analytics
 * service. onCreate sets the first fragmentName from saved state under BASE_FRAGMENT_NAME, or from
 * toString.
 */
package com.dordeno.dorritro.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.core.base.context.AppContext;
import app.apkinfo.Analytics;
import app.log.Logger;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.selterel.garvotia.module.service.IAppPageRecorderService;

/**
 * 现在是假设所有fragment都有这几个生命周期需要处理
 */

public abstract class BaseFragment extends Fragment {

    public static final String BASE_FRAGMENT_NAME = "BASE_FRAGMENT_NAME";
    private static String TAG = "BaseFragment";
    /**
     * Set in onAttach and cleared in onDestroy; getColorCompact uses the application context while
     * it is null.
     */
    public Activity mActivity;

    public long startTime = 0;
    public String fragmentName = "";

    public abstract int getLayoutResId();

    public abstract void afterInject();

    public abstract String returnPageName();

    public void callActivityBack() {
        getActivity().onBackPressed();
    }

    @ColorInt
    public int getColorCompact(@ColorRes int resId) {
        Activity activity;
        // Uses application resources when the fragment is detached or holds no activity. Otherwise
        // it uses the two-argument getColor with a null theme on API 23 (M) and later.
        if (isDetached() || (activity = mActivity) == null) {
            return AppContext.get().getResources().getColor(resId);
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                return activity.getResources().getColor(resId, null);
            } else {
                return activity.getResources().getColor(resId);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    public boolean onBack() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            fragmentName = savedInstanceState.getString(BASE_FRAGMENT_NAME, "");
        } else {
            fragmentName = toString();
        }
        Logger.log(TAG, "fragmentName:" + fragmentName);

        super.onCreate(savedInstanceState);
    }

    public String getPageTag(){
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            View view = inflater.inflate(getLayoutResId(), container, false);
            // Posting delays afterInject and the first page-tag record until after the view has
            // been returned to the framework, so subclasses can work with the inflated hierarchy.
            // onResume also records the tag, so it can be recorded twice.
            view.post(new Runnable() {
                @Override
                public void run() {
                    afterInject();
                    if (needAutoRecordPageTag()) {
                        recordPageTag();
                    }
                }
            });
            return view;
        } catch (Throwable e) {
            if(getActivity() != null)
                getActivity().finish();
        }
        return null;
    }

    public boolean needAutoRecordPageTag() {
        return true;
    }

    public void recordPageTag() {
        // Nothing is recorded when getPageTag returns null or empty, which is the default, or when
        // no IAppPageRecorderService is registered.
        if (!TextUtils.isEmpty(getPageTag())) {
            if (ModuleServiceMgr.getService(IAppPageRecorderService.class) != null) {
                ModuleServiceMgr.getService(IAppPageRecorderService.class).recordCurrentPage(getPageTag());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity = null;
        Logger.log(TAG, "onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();

        long endTime = System.currentTimeMillis();

        // returnPageName overrides the name chosen in onCreate; a null result skips both logging
        // and reporting.
        fragmentName = returnPageName();
        //如果 fragmentName 为空 直接返回
        if(fragmentName == null) {
            return;
        }

        Logger.log(TAG, "fragmentName:" + fragmentName);

        Logger.log(TAG, "onPause:" + endTime);
        // Duration is measured from the last onResume; for example, resuming at 1000 ms and
        // pausing at 4500 ms reports 3500.
        Logger.log(TAG, "duration:" + (endTime - startTime));
        XYUserBehaviorService xyUserBehaviorService = Analytics.getService();
        if (xyUserBehaviorService != null) {
            xyUserBehaviorService.onAliSendPageDate(getActivity(), fragmentName,(endTime - startTime));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (needAutoRecordPageTag()) {
            recordPageTag();
        }
        // Stamped after the page tag is recorded; it marks the start of the interval that onPause
        // measures.
        startTime = System.currentTimeMillis();
        Logger.log(TAG, "onResume:" + startTime);
    }

    public void toast(String res) {
        ToastUtils.showNotificationToast(getActivity(), res, Toast.LENGTH_SHORT);
    }

    public void toast(int res) {
        // Skips the toast when there is no host or it is finishing, then shows it through the
        // application context.
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        ToastUtils.showNotificationToast(AppContext.get(), getString(res), Toast.LENGTH_SHORT);
    }
}
