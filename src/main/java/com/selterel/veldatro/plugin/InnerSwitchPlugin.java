/*
 * Adds a debug panel entry that opens a dialog of toggle buttons for hidden preference flags. Each
 * button reads a boolean from SpUtils with a default of false, flips it and writes it back. It
 * then refreshes its own label and shows a toast. The dialog reads and writes SpUtils directly and
 * keeps no other state.
 */
package com.selterel.veldatro.plugin;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.utils.BuildConfig;
import app.utils.SpUtils;
import app.veldatro.plugin.Plugin;

import com.privatra.dorritro.library.commonutils.ToastUtils;

public class InnerSwitchPlugin extends Plugin {
    @Override
    public void onInit() {

    }

    @Override
    public String getKey() {
        return InnerSwitchPlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "Hidden Switch";
    }

    @Override
    public int getIcon() {
        return android.R.drawable.ic_lock_idle_lock;
    }

    @Override
    public void onStart() {
        // The dialog and its buttons are rebuilt on every tap, so the labels always start from the
        // values currently stored.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        final Button copyIdButton = new Button(getContext());
        copyIdButton.setAllCaps(false);
        // The label names the action rather than the current state: when the flag is true the
        // button reads "CLOSE ...".
        copyIdButton.setText(SpUtils.getBoolean(getContext(), "showCopyIdOnPlayerPage", false) ? "CLOSE Copy Id On Player Page" : "OPEN Copy Id On Player Page");
        copyIdButton.setOnClickListener(v -> {
            // The flag is read again at click time rather than taken from the label, so the toggle
            // stays right even if the preference changed while the dialog was open.
            boolean isOpen = SpUtils.getBoolean(getContext(), "showCopyIdOnPlayerPage", false);
            SpUtils.putBoolean(getContext(), "showCopyIdOnPlayerPage", !isOpen);
            copyIdButton.setText(!isOpen ? "CLOSE Copy Id On Player Page" : "OPEN Copy Id On Player Page");
            // This toast shows OPEN when the flag has just become true.
            ToastUtils.show(getContext(), !isOpen ? "OPEN" : "CLOSE", Toast.LENGTH_SHORT);
        });

        final Button isIMNoLimitMsgCountBt = new Button(getContext());
        isIMNoLimitMsgCountBt.setAllCaps(false);
        // When the flag is true the label reads "Message count limited", and when it is false it
        // reads "Message count No limit".
        isIMNoLimitMsgCountBt.setText(SpUtils.getBoolean(getContext(), "imNoLimit_message_count", false) ? "Message count limited" : "Message count No limit");
        isIMNoLimitMsgCountBt.setOnClickListener(v -> {
            boolean isOpen = SpUtils.getBoolean(getContext(), "imNoLimit_message_count", false);
            SpUtils.putBoolean(getContext(), "imNoLimit_message_count", !isOpen);
            isIMNoLimitMsgCountBt.setText(!isOpen ? "Message count limited" : "Message count No limit");
            // This toast and the taskID toast below show CLOSE when the flag has just become true,
            // the reverse of the copy-id toast.
            ToastUtils.show(getContext(), !isOpen ? "CLOSE" : "OPEN", Toast.LENGTH_SHORT);
        });

        final Button showTaskIdBt = new Button(getContext());
        showTaskIdBt.setAllCaps(false);
        // The two labels read "showing taskID" when the flag is true and "not showing taskID" when
        // it is false.
        showTaskIdBt.setText(SpUtils.getBoolean(getContext(), "debug_show_task_id", false) ? "当前显示 taskID" : "当前不显示 taskID");
        showTaskIdBt.setOnClickListener(v -> {
            boolean isOpen = SpUtils.getBoolean(getContext(), "debug_show_task_id", false);
            SpUtils.putBoolean(getContext(), "debug_show_task_id", !isOpen);
            showTaskIdBt.setText(!isOpen ? "当前显示 taskID" : "当前不显示 taskID");
            ToastUtils.show(getContext(), !isOpen ? "CLOSE" : "OPEN", Toast.LENGTH_SHORT);
        });

        // Buttons are added in an order that differs from creation order: taskID, then the QA
        // switch in debug builds, then copy-id, then message count.
        layout.addView(showTaskIdBt);
        // The QA server switch is built and added only when app.utils.BuildConfig.DEBUG is true.
        if (BuildConfig.DEBUG) {
            final Button httpTestEnv = new Button(getContext());
            httpTestEnv.setAllCaps(false);
            httpTestEnv.setText(SpUtils.getBoolean(getContext(), "debug_use_QA_Server", false) ? "点我切换：当前QA环境" : "点我切换：当前生产环境");
            httpTestEnv.setOnClickListener(v -> {
                // Computes the new value first; the label shows the QA environment when it is true
                // and production when it is false.
                boolean mInQa = !SpUtils.getBoolean(getContext(), "debug_use_QA_Server", false);
                SpUtils.putBoolean(getContext(), "debug_use_QA_Server", mInQa);
                httpTestEnv.setText(mInQa ? "点我切换：当前QA环境" : "点我切换：当前生产环境");
                // The toast says the change takes effect only after the process is killed, so
                // nothing is switched at runtime here.
                ToastUtils.show(getContext(), "杀进程生效！", Toast.LENGTH_SHORT);
            });
            layout.addView(httpTestEnv);
        }
        layout.addView(copyIdButton);
        layout.addView(isIMNoLimitMsgCountBt);
        // The dialog has no buttons of its own; it closes through the normal cancel gestures.
        dialog.setView(layout).show();
    }

    @Override
    public void onStop() {

    }
}
