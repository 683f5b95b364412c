/*
 * Hosts a single LocalMastFragment built in onCreate from a copy of the launch extras, and hands
 * activity results, back presses and back-key events to it. Through EditorCallback, the fragment
 * can request an exit confirmation whose buttons and dismissal relay cancel or confirm back to it.
 * It can also request a synthesizing dialog whose cancel-labelled button closes the activity. The
 * activity stays on the event bus from creation to destruction so a CloseEditorEvent finishes it,
 * starts a benchmark marker on entry, and keeps the window immersive full-screen on each resume
 * and focus gain.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.base.context.AppContext;
import common.show.framework.dialog.VidDialog;
import core.show.framework.editor.EditorCallback;
import com.dordeno.dorritro.eventbus.EventBusHelper;
import audio.bgm.ExportSettings;
import app.editor.common.ClipInfo;
import core.tool.module.workspace.main.res.R;

import com.mediarecorder.engine.PerfBenchmark;
import com.dordeno.dorritro.dialog.VidAlertDialog;
import com.dordeno.dorritro.eventbus_editor.CloseEditorEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalMastActivity extends AppCompatActivity implements EditorCallback {

    private LocalMastFragment mastFragment;
    /**
     * True only after the user confirms exit, set just before finish(); onDestroy checks it.
     */
    private boolean backConfirmed = false;

    /**
     * Handles the synthesizing dialog's cancel-labelled button, which closes the whole editor
     * rather than just the dialog.
     */
    private void exitOnCancel(VidDialog dialog) {
        finish();
    }

    /**
     * Handles the exit dialog's cancel button: it dismisses the dialog first, then notifies the
     * fragment through onBackCancel.
     */
    private void handleBackCancel(VidDialog dialog) {
        dialog.dismiss();
        if (mastFragment != null) {
            mastFragment.onBackCancel();
        }
    }

    /**
     * Handles the confirm button; the fragment's onBackConfirm runs before the flag is set and
     * before finish() starts teardown.
     */
    private void handleBackConfirm(VidDialog dialog) {
        if (mastFragment != null) {
            mastFragment.onBackConfirm();
        }
        
        backConfirmed = true;
        finish();
    }

    /**
     * Runs as the dismiss listener, so it also reaches the fragment when the dialog closes without
     * a button.
     */
    private void notifyFragmentCancel() {
        if (mastFragment != null) {
            mastFragment.onBackCancel();
        }
    }

    @Override
    public void showExitDialog() {
        final VidDialog builder = new VidAlertDialog.Builder()
                .setHasTitle(true)
                .setTitle(getString(R.string.str_tools_edit))
                .setMessage(getString(R.string.str_tools_back_remove_video))
                .setHasLeftButton(true)
                .setLeftButton(AppContext.getContext().getString(R.string.str_tools_back_remove_cancel), this::handleBackCancel)
                .setRightButton(AppContext.getContext().getString(R.string.str_tools_back_remove_enter), this::handleBackConfirm)
                .build();
        builder.setOnDissmissListener(this::notifyFragmentCancel);
        builder.show(getSupportFragmentManager());
    }

    @Override
    public void showSynthesizingDialog() {
        // The left (cancel-labelled) button finishes the activity, while the right
        // (enter-labelled) button only dismisses the dialog and keeps the editor open.
        final VidDialog builder = new VidAlertDialog.Builder()
                .setHasTitle(false)
                .setTitle("")
                .setMessage("The video is being synthesized. Can you wait for a while?")
                .setHasLeftButton(true)
                .setLeftButton(AppContext.getContext().getString(R.string.str_tools_back_remove_cancel), this::exitOnCancel)
                .setRightButton(AppContext.getContext().getString(R.string.str_tools_back_remove_enter), vidDialog -> vidDialog.dismiss())
                .build();

        builder.show(getSupportFragmentManager());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusClose(CloseEditorEvent event) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        
        // Relies on onCreate having assigned mastFragment before any result arrives; the fragment
        // sees the result before the superclass dispatches it.
        mastFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the default back handling never finishes the activity here; the
        // fragment decides what back does.
        mastFragment.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_mast);

        EventBusHelper.getInstance().register(this);
        
        // Starts the benchmark under the key ve_enter before the fragment is created.
        PerfBenchmark.startBenchmark("ve_enter");
        
        Bundle bundle = new Bundle();
        // The launch intent must carry extras. They are copied into a new Bundle, so the
        // fragment's arguments are a separate Bundle from the intent's.
        bundle.putAll(getIntent().getExtras());
        mastFragment = new LocalMastFragment();
        mastFragment.setArguments(bundle);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Tagged with this activity's simple class name, so the fragment can be found again with
        // findFragmentByTag.
        transaction.replace(R.id.fragment, mastFragment, LocalMastActivity.class.getSimpleName());
        transaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (backConfirmed) {
            ClipInfo clipInfo = ExportSettings.getInstance().getClipInfo();
            if (clipInfo != null) {
                String clipTitle = clipInfo.clipTitle;
            }
        }
        
        // Pairs with the register call in onCreate, ending delivery of CloseEditorEvent to this
        // activity.
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops default handling of the back key, leaving the response to the
        // fragment's onBackClick; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mastFragment != null) {
                mastFragment.onBackClick();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies sticky immersive full-screen on each resume, since these flags can be cleared
        // while the activity is away.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide bottom navigation
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
        ActionBar mActionBar = getActionBar();
        if (mActionBar != null) {
            mActionBar.hide();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Restores the same flags and hides the framework action bar whenever the window regains
        // focus, such as after a dialog closes.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide bottom navigation
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            ActionBar mActionBar = getActionBar();
            if (mActionBar != null) {
                mActionBar.hide();
            }
        }
    }

    /**
     * A no-op required by EditorCallback.
     */
    @Override
    public void onEditorReady() {

    }
}
