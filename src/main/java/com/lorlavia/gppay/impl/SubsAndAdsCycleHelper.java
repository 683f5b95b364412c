/*
 * Opens the pay screen through a proxy activity so a caller can learn when the screen closes with
 * success. ActivityLauncher puts the listener in LauncherProxyActivity's static field and starts
 * the proxy with the "from" extra. The proxy starts GpPayActivityF for a result, calls the
 * listener on RESULT_OK, and then finishes itself. Call withFrom before launch, or the extra is
 * null.
 */
package com.lorlavia.gppay.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lorlavia.gppay.GpPayActivityF;
import com.selterel.garvotia.module.service.pay.OnPageCloseListener;

public class SubsAndAdsCycleHelper {

    public static class ActivityLauncher {
        public Activity activity;
        public String from;

        public ActivityLauncher(Activity activity) {
            this.activity = activity;
        }

        public void launch(OnPageCloseListener onPageCloseListener) {
            // A single static slot holds the listener, so a second launch before the first returns
            // replaces the earlier listener.
            LauncherProxyActivity.listener = onPageCloseListener;
            Intent intent = new Intent(activity, LauncherProxyActivity.class);
            intent.putExtra("from", from);
            activity.startActivity(intent);
        }

        public ActivityLauncher withFrom(String from) {
            this.from = from;
            return this;
        }
    }

    public static class LauncherProxyActivity extends AppCompatActivity {
        private static final int REQUEST_CODE_PAY = 1888;

        public static OnPageCloseListener listener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only a successful result with this request code calls the listener and clears the
            // slot. A cancelled result closes the proxy but leaves the listener stored.
            if (requestCode == REQUEST_CODE_PAY && resultCode == Activity.RESULT_OK) {
                if (listener != null) {
                    listener.finish();
                    listener = null;
                }
            }
            // The proxy finishes on every result so it never stays under the caller once the pay
            // screen is gone.
            finish();
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A non-null state means the proxy was recreated after it had already started the pay
            // screen. Starting it again would open a second copy, and the pending result still
            // reaches this instance.
            if (savedInstanceState != null) {
                return;
            }
            String from = getIntent().getStringExtra("from");
            Intent intent = new Intent(this, GpPayActivityF.class);
            intent.putExtra("from", from);
            startActivityForResult(intent, REQUEST_CODE_PAY);
        }
    }
}
