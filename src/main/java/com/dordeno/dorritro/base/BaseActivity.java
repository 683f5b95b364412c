/*
 * Base activity that fixes the setup order for subclasses: parseIntent runs first, then the layout
 * from getLayoutId is set, the content root is cached in rootView, and finally initViews is
 * called. It also records whether the activity is between onResume and onPause for isShowing, and
 * offers short notification toasts.
 */
package com.dordeno.dorritro.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.privatra.dorritro.library.commonutils.ToastUtils;

public abstract class BaseActivity extends AppCompatActivity {

    public View rootView;
    /**
     * True only between onResume and onPause; it starts false, so isShowing reports false before
     * the first resume.
     */
    private boolean resumed = false;

    public void showToastRes(int stringId) {
        ToastUtils.showNotificationToast(this, getString(stringId), Toast.LENGTH_SHORT);
    }

    public void showToast(String res) {
        ToastUtils.showNotificationToast(this, res, Toast.LENGTH_SHORT);
    }

    /**
     * 判断Activity是否处于显示状态。
     */
    public boolean isShowing() {
        return resumed;
    }

    public abstract void initViews();

    public abstract int getLayoutId();

    public void parseIntent(){}

    /**
     * 是否允许横屏
     */
    public boolean allowLandScape = false;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseIntent runs before setContentView so that getLayoutId and initViews can use fields
        // read from the intent.
        parseIntent();
        setContentView(getLayoutId());
        rootView = findViewById(android.R.id.content);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the cached root view once the activity is destroyed.
        rootView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    public boolean isAllowLandScape() {
        return allowLandScape;
    }

    public void setAllowLandScape(boolean allowLandScape) {
        this.allowLandScape = allowLandScape;
    }
}
