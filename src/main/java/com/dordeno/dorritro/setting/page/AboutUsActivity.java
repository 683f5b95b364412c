/*
 * Shows the about screen with the app version and entries for log upload and an app-market update,
 * plus two hidden gestures on the logo. A touch listener on the logo turns a release inside it
 * into a click. That click feeds a ten-slot timestamp window that opens the debug settings on fast
 * repeated taps. A release outside the logo, or a cancelled touch, opens a password dialog whose
 * text is checked when the dialog is dismissed.
 */
package com.dordeno.dorritro.setting.page;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import c.s.f.w.SettingRes;
import app.log.Logger;

import com.dordeno.dorritro.base.BaseActivity;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.dorritro.setting.page.debug.DebugSettingsActivity;
import com.lorlavia.mobile.common.service.veldatro.IVeldaTroService;

public class AboutUsActivity extends BaseActivity {
    private static final String TAG = "AboutUsActivity";
    private RelativeLayout updateLayout;

    /**
     * Sliding window of the last ten tap times in uptime milliseconds; it is null until the first
     * tap and again after each trigger, so every sequence starts from zeros.
     */
    public long[] clickTimestamps = null;
    /**
     * Flipped each time the tap window fires.
     */
    public boolean debugEnabled = false;

    private void showPasswordDialog() {
        AlertDialog.Builder builder;
        AlertDialog alertDialog;
        EditText passwordInput;

        builder = new AlertDialog.Builder(this);
        passwordInput = new EditText(this);
        passwordInput.setHint("Input Password");
        passwordInput.setSingleLine();
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_GO);

        // Any dismissal, including back, an outside touch or the editor actions below, passes the
        // current text to handlePassword, so the check does not depend on a confirm button.
        alertDialog = builder.setView(passwordInput)
                .setOnDismissListener(dialog -> {
                    String text = passwordInput.getText().toString();
                    handlePassword(text);
                })
                .show();
        // Set after show() because it needs alertDialog; DONE, GO and SEND all dismiss, which runs
        // the check above, and other actions return false as unhandled.
        passwordInput.setOnEditorActionListener((v, actionId, event) -> {
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                case EditorInfo.IME_ACTION_GO:
                case EditorInfo.IME_ACTION_SEND:
                    alertDialog.dismiss();
                    return true;
            }
            return false;
        });
    }

    private void handlePassword(String text) {
        // Any text containing "vv" opens the VeldaTro service, which may be missing and is then
        // skipped.
        if (!TextUtils.isEmpty(text) && text.contains("vv")) {
            IVeldaTroService veldaTroService = ModuleServiceMgr.getService(IVeldaTroService.class);
            if (veldaTroService != null) {
                veldaTroService.startVeldaTro(false);
            }
        }
    }

    public String getAppVersionText() {
        String versionText = "mAst Tamil";
        try {
            PackageManager packageManager = getPackageManager();
            if (null != packageManager) {
                // getPackageInfo(String packageName, int flags)
                PackageInfo appInfo = packageManager.getPackageInfo(getPackageName(), 0);
                // Yields the base text followed by " V" and versionName; if the lookup throws, the
                // base text alone is returned.
                versionText += " V" + appInfo.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionText;
    }

    public void onLogoTapped() {
        if (clickTimestamps == null) {
            clickTimestamps = new long[10];
        }
        // Shifts every entry one slot left, dropping the oldest, and the new tap goes into the
        // last slot. After nine taps slot 0 still holds 0, and only from the tenth tap does it
        // hold a real tap time to measure against.
        System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
        clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();
        // ten taps within two seconds open the debug settings
        if (SystemClock.uptimeMillis() - clickTimestamps[0] <= 2000) {
            // Clearing the array means the next trigger needs ten fresh taps.
            clickTimestamps = null;
            if (debugEnabled) {
                debugEnabled = false;
            } else {
                debugEnabled = true;
            }
            startActivity(new Intent(this, DebugSettingsActivity.class));
        }
    }

    @Override
    public void initViews() {
        findViewById(SettingRes.id.titleView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_version = findViewById(SettingRes.id.tv_version);
        updateLayout = findViewById(SettingRes.id.rl_update);
        tv_version.setText(getAppVersionText());
        tv_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the version text opens UploadLogActivity.
                Intent intent = new Intent(AboutUsActivity.this, UploadLogActivity.class);
                startActivity(intent);
            }
        });
        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The update row hands this activity to SettingActivity.openAppMarket.
                SettingActivity.openAppMarket(AboutUsActivity.this);
            }
        });

        View ivLogo = findViewById(SettingRes.id.iv_logo);
        ivLogo.setOnTouchListener(new View.OnTouchListener() {
            private boolean isOutside(MotionEvent event, View view) {
                float x = event.getX();
                float y = event.getY();
                float width = view.getWidth();
                float height = view.getHeight();
                return x < 0 || x > width || y < 0 || y > height;
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.i(TAG, "onTouch :" + event.getAction());
                // Every event is consumed by returning true, so the logo's click listener runs
                // only through the performClick call below.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // The event is changed in place to ACTION_CANCEL and handled again, so
                        // sliding off the logo before lifting opens the password dialog instead of
                        // counting a tap.
                        if (isOutside(event, v)) {
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            onTouch(v, event);
                        } else {
                            v.performClick();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        showPasswordDialog();
                        break;
                }
                return true;
            }
        });
        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLogoTapped();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return SettingRes.layout.dorritro_setting_about_us_layout;
    }
}
