/*
 * Shows a download-progress dialog that cannot be dismissed with the back key and has a cancel
 * button. A disabled SeekBar displays progress, and a TextView beside it shows the value. A
 * single-thread scheduler cycles the SeekBar thumb through the drawables in a resource array every
 * 100 ms until the view is destroyed. Callers may set the max before the view exists, and it is
 * applied once the view is created. Progress values are applied only while the fragment is
 * started. Each change queues one coalesced message on a main-thread Handler, which refreshes the
 * text.
 */
package com.selterel.garvotia.tool.download;

import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.platform.module.tool.res.R;

import com.lorlavia.mobile.common.service.download.IDownloadListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CustomDownloadDialogFragment extends DialogFragment {

    private static final String TAG = CustomDownloadDialogFragment.class.getName();
    private SeekBar mProgressBar;
    private TextView progressView;
    /**
     * Holds a max passed to setMax before the view exists; onCreateView applies it only if it is
     * positive.
     */
    private int mMax;
    private Handler mViewUpdateHandler;
    private String cancleStr = "Cancel";
    /**
     * True only between onStart and onStop; setProgress drops any value passed outside that
     * window.
     */
    private boolean mHasStarted;
    private Drawable[] cacheDrawables;
    /**
     * Index of the next thumb frame; only the scheduler thread reads and advances it.
     */
    private int startSchededIndex = 0;
    private IDownloadListener iDownloadListener;

    private void onProgressChanged() {
        // Sends message 0 only if none is already queued, so a burst of setProgress calls causes a
        // single text refresh.
        if (mViewUpdateHandler != null && !mViewUpdateHandler.hasMessages(0)) {
            mViewUpdateHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Before the view exists this returns the stored mMax, so a value set early reads back
     * unchanged.
     */
    public int getMax() {
        if (mProgressBar != null) {
            return mProgressBar.getMax();
        }
        return mMax;
    }

    /**
     * Reports 0 until the view has been created.
     */
    public int getProgress() {
        if (mProgressBar != null) {
            return mProgressBar.getProgress();
        }
        return 0;
    }

    private ScheduledExecutorService executorService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
        }
        // Returning true for the back key consumes it, so back cannot dismiss the dialog; every
        // other key is left to the default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // swallow the back key
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        View view = inflater.inflate(R.layout.dorritro_download_dialog, container, false);
        mProgressBar = (SeekBar) view.findViewById(R.id.sb_progress_download_dialog);
        // Disabling every input on the SeekBar makes it display-only, so the user cannot drag the
        // progress.
        mProgressBar.setClickable(false);
        mProgressBar.setEnabled(false);
        mProgressBar.setSelected(false);
        mProgressBar.setFocusable(false);
        final TypedArray typedArray = getResources().obtainTypedArray(R.array.airplane);
        // The cache is sized to the array and filled lazily, so each drawable is loaded at most
        // once per view.
        cacheDrawables = new Drawable[typedArray.length()];
        executorService = Executors.newScheduledThreadPool(1);
        // Starts immediately, then waits 100 ms after each run finishes before the next, because
        // the delay is fixed rather than the rate.
        executorService.scheduleWithFixedDelay((new Runnable() {
            public void run() {
                if (!Thread.interrupted()) {
                    // Wraps the frame index. With four entries the index goes 0, 1, 2, 3, then
                    // resets to 0 on the next run.
                    if (startSchededIndex == typedArray.length()) {
                        startSchededIndex = 0;
                    }
                    long startTime = System.currentTimeMillis();
                    Drawable drawable = cacheDrawables[startSchededIndex];
                    if (null == drawable) {
                        drawable = getResources().getDrawable(typedArray.getResourceId(startSchededIndex, 0));
                        cacheDrawables[startSchededIndex] = drawable;
                    }
                    final Drawable finalDrawable = drawable;
                    // The scheduler runs on a background thread, so the thumb change is posted to
                    // the SeekBar's UI thread.
                    mProgressBar.post(new Runnable() {
                        @Override
                        public void run() {
                            mProgressBar.setThumb(finalDrawable);
                        }
                    });
                    startSchededIndex++;
                }

            }
        }), 0, 100, TimeUnit.MILLISECONDS);


        progressView = (TextView) view.findViewById(R.id.tv_progress_download_dialog);
        Button button = (Button) view.findViewById(R.id.bt_cancel_download_dialog);
        // The label is read only here, so setCancleStr must be called before the view is created.
        button.setText(cancleStr);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, or once the fragment is detached, the button does nothing
                // and the dialog stays open.
                if (iDownloadListener != null && isAdded()) {
                    iDownloadListener.onDownloadPause();
                    dismiss();
                }
            }
        });
        // create the necessary handlers
        mViewUpdateHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int progress = mProgressBar.getProgress();
                progressView.setText(progress + "%");
            }
        };
        if (mMax > 0) {
            setMax(mMax);
        }
        // post an update of the progress text
        onProgressChanged();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // shutdownNow interrupts the worker, and the Thread.interrupted check then skips any frame
        // that is still pending.
        executorService.shutdownNow();
    }

    @Override
    public void onStart() {
        super.onStart();
        mHasStarted = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        mHasStarted = false;
    }

    public void setCancleStr(String cancle) {
        this.cancleStr = cancle;
    }

    public void setDialogDownloadListener(IDownloadListener iDownloadListener) {
        this.iDownloadListener = iDownloadListener;
    }

    /**
     * Sets the maximum progress that this dialog can use.
     *
     * @param max The maximum progress.
     */
    public void setMax(int max) {
        // Once the view exists, the max goes straight to the SeekBar and the text is refreshed;
        // before that, it is kept for onCreateView.
        if (mProgressBar != null) {
            mProgressBar.setMax(max);
            onProgressChanged();
        } else {
            mMax = max;
        }
    }

    public void setProgress(int value) {
        // Values that arrive while the fragment is stopped are discarded rather than stored for
        // later.
        if (mHasStarted) {
            mProgressBar.setProgress(value);
            onProgressChanged();
        }
    }
}
