/*
 * Floating overlay that shows frame timing from a FrameWatcher, which calls onFrame with the time
 * a frame took and how many frames were lost. It keeps the largest loss seen and shows it in a
 * second label, and tapping the clear label resets that peak to zero. startWatch and stopWatch
 * forward to the watcher. The window pins itself to the top-left corner when attached.
 */
package com.selterel.veldatro.pluginimpl.framewatcher;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selterel.tools.R;
import app.veldatro.perf.frame.FrameWatcher;
import com.selterel.tools.watcher.frame.IFrameWatcher;

import com.selterel.veldatro.view.BaseFloatingWindow;

public class FloatingFrame extends BaseFloatingWindow implements IFrameWatcher, FrameWatcher.FrameListener{


    private TextView statusText;

    private TextView maxLostText;

    private TextView clearText;

    private FrameWatcher watcher;




    /**
     * Highest lost-frame count since creation or the last clear. Only onFrame raises it.
     */
    private int maxLost = 0;

    public FloatingFrame(Context context) {
        super(context);
        // super() has already run initViews, so the labels are set before the watcher is created.
        // The initializer of maxLost also runs after super() and sets it to 0.
        watcher = new FrameWatcher(this);
    }

    @Override
    public int getResId() {
        return R.layout.veldatro_floating_view_frame;
    }

    @Override
    public void initViews() {
        statusText = contentView.findViewById(R.id.floating_text);
        maxLostText = contentView.findViewById(R.id.floating_max);
        clearText = contentView.findViewById(R.id.floating_clear);

        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets through the static helpers and writes the label in the same "max lost"
                // format that onFrame uses.
                setMaxLost(FloatingFrame.this, 0);
                getMaxLostText(FloatingFrame.this).setText("0max lost");
            }
        });
    }

    @Override
    public void onConfigureLayoutParams(WindowManager.LayoutParams layoutParams){
        // Replaces the base default y of 600 so the window sits at the top-left corner.
        layoutParams.x = 0;
        layoutParams.y = 0;
    }

    @Override
    public void onFrame(int timeCost, int lost) {
        if(statusText != null){
            statusText.setText(timeCost + "ms -- "+lost +"frames lost");
        }
        // Example: losses of 3 then 2 leave the label at "3max lost", and a later 5 updates it to
        // 5.
        if(lost > maxLost){
            maxLostText.setText(lost + "max lost");
            maxLost = lost;
        }
    }

    @Override
    public void startWatch() {
        watcher.onStart();
    }

    @Override
    public void stopWatch() {
        watcher.onStop();
    }

    public static int setMaxLost(FloatingFrame x, int v){
        x.maxLost = v;
        return v;
    }

    public static TextView getMaxLostText(FloatingFrame frame){
        return frame.maxLostText;
    }
}
