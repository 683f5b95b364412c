/*
 * Hosts one of four editor fragments, chosen in onCreate from the EditorType name carried in the
 * launch intent's extras, and forwards activity results and back-key presses to whichever fragment
 * field is non-null. As the EditorCallback, it shows two dialogs. One is an exit confirmation
 * whose buttons and dismissal relay cancel or confirm to the template fragments. The other is a
 * synthesizing dialog whose cancel-labelled button closes the activity. It stays registered on the
 * event bus from onCreate to onDestroy, so a CloseEditorEvent can finish it from elsewhere. It
 * reapplies full-screen immersive flags on every resume and focus gain.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.core.base.context.AppContext;
import app.system.util.ScreenUtils;
import core.show.framework.statusbar.StatusBarUtils;
import common.show.framework.dialog.VidDialog;
import core.show.framework.editor.EditorCallback;
import com.dordeno.dorritro.eventbus.EventBusHelper;
import audio.bgm.ExportSettings;
import app.editor.common.ClipInfo;
import core.tool.module.workspace.main.res.R;

import com.dordeno.dorritro.dialog.VidAlertDialog;
import com.dordeno.dorritro.eventbus_editor.CloseEditorEvent;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditorActivity extends AppCompatActivity implements EditorCallback {

    /**
     * onCreate assigns exactly one of these four fields and leaves the rest null, and every
     * handler below routes calls by checking which field is non-null.
     */
    private EditorFragment editorFragment;
    private TemplateEditorFragment templateEditorFragment;
    private TemplateMastEditorFragment templateMastEditorFragment;
    private TemplateBeatEditorFragment templateBeatEditorFragment;
    /**
     * Set only by handleBackConfirm, just before finish(); onDestroy checks it.
     */
    private boolean backConfirmed = false;

    /**
     * Handles the exit dialog's left button. It dismisses the dialog, then tells the template
     * fragment in use to cancel. The if/else chain stops at the first non-null field, checking
     * mast, then plain template, then beat, and the plain EditorFragment gets no cancel call.
     */
    private void handleBackCancel(VidDialog dialog) {
        dialog.dismiss();
        if (templateMastEditorFragment != null) {
            templateMastEditorFragment.onBackCancel();
        } else if (templateEditorFragment != null) {
            templateEditorFragment.onBackCancel();
        } else if (templateBeatEditorFragment != null) {
            templateBeatEditorFragment.onBackCancel();
        }
    }

    /**
     * Handles the right button. The template fragment's onBackConfirm runs before the flag is set
     * and before finish() starts tearing the activity down.
     */
    private void handleBackConfirm(VidDialog dialog) {
        if (templateMastEditorFragment != null) {
            templateMastEditorFragment.onBackConfirm();
        } else if (templateEditorFragment != null) {
            templateEditorFragment.onBackConfirm();
        } else if (templateBeatEditorFragment != null) {
            templateBeatEditorFragment.onBackConfirm();
        }
        
        backConfirmed = true;
        finish();
    }

    /**
     * Runs as the exit dialog's dismiss listener, so it also reaches the fragment when the dialog
     * closes without a button; only the mast and plain template fragments are notified here.
     */
    private void notifyFragmentsCancel() {
        if (templateMastEditorFragment != null) {
            templateMastEditorFragment.onBackCancel();
        } else if (templateEditorFragment != null) {
            templateEditorFragment.onBackCancel();
        }
    }

    /**
     * Called by a hosted fragment through EditorCallback. The left button runs handleBackCancel
     * and the right runs handleBackConfirm, and any dismissal also runs notifyFragmentsCancel.
     * Button labels come from the application context, while the title and message come from this
     * activity's resources.
     */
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
        builder.setOnDissmissListener(this::notifyFragmentsCancel);
        builder.show(getSupportFragmentManager());
    }

    /**
     * Unlike the exit dialog, the left (cancel-labelled) button here finishes the activity and the
     * right (enter-labelled) button only dismisses the dialog, leaving the editor open; no
     * fragment is notified either way.
     */
    @Override
    public void showSynthesizingDialog() {
        final VidDialog builder = new VidAlertDialog.Builder()
                .setHasTitle(false)
                .setTitle("")
                .setMessage("The video is being synthesized. Can you wait for a while?")
                .setHasLeftButton(true)
                .setLeftButton(AppContext.getContext().getString(R.string.str_tools_back_remove_cancel), new VidDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(VidDialog vidDialogInterface) {
                        finish();
                    }
                })
                .setRightButton(AppContext.getContext().getString(R.string.str_tools_back_remove_enter), new VidDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(VidDialog vidDialogInterface) {
                        vidDialogInterface.dismiss();
                    }
                })
                .build();
        builder.show(getSupportFragmentManager());
    }

    /**
     * Delivered on the main thread, so finish() runs on the UI thread whichever thread posted the
     * event; this depends on the registration made in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusClose(CloseEditorEvent event) {
        finish();
    }

    /**
     * Passes the result to every non-null fragment field; because onCreate assigns only one, a
     * single fragment receives it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (editorFragment != null) {
            editorFragment.onActivityResult(requestCode, resultCode, data);
        }
        
        if (templateEditorFragment != null) {
            templateEditorFragment.onActivityResult(requestCode, resultCode, data);
        }
        
        if (templateMastEditorFragment != null) {
            templateMastEditorFragment.onActivityResult(requestCode, resultCode, data);
        }
        
        if (templateBeatEditorFragment != null) {
            templateBeatEditorFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_preview);

        EventBusHelper.getInstance().register(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The extras must hold an EditorType constant name under the key equal to EditorType's
        // class name; valueOf throws IllegalArgumentException for a name that matches no constant.
        EditorType editorType = EditorType.valueOf(getIntent().getExtras().getString(EditorType.class.getName()));

        // Each branch compares against the type returned for a fixed code and builds the matching
        // template fragment, while any other type falls through to the plain EditorFragment. In
        // every case the launch extras become the fragment's arguments.
        if (editorType == EditorType.getEditorType(7)) {
            templateEditorFragment = new TemplateEditorFragment();
            templateEditorFragment.setArguments(getIntent().getExtras());
            transaction.replace(R.id.fragment, templateEditorFragment, "");
            transaction.commit();
        } else if (editorType == EditorType.getEditorType(8)) {
            templateMastEditorFragment = new TemplateMastEditorFragment();
            templateMastEditorFragment.setArguments(getIntent().getExtras());
            transaction.replace(R.id.fragment, templateMastEditorFragment);
            transaction.commit();
        } else if (editorType == EditorType.getEditorType(9)) {
            templateBeatEditorFragment = new TemplateBeatEditorFragment();
            templateBeatEditorFragment.setArguments(getIntent().getExtras());
            transaction.replace(R.id.fragment, templateBeatEditorFragment);
            transaction.commit();
        } else {
            // Only the plain editor path makes the status bar transparent and calls
            // setStatusBarDark with false before adding its fragment.
            StatusBarUtils.setTransparentStatusBar(this, true);
            ScreenUtils.setStatusBarDark(this, false);

            editorFragment = new EditorFragment();
            editorFragment.setArguments(getIntent().getExtras());
            transaction.replace(R.id.fragment, editorFragment, "");
            transaction.commit();
        }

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
        // Pairs with the register call in onCreate, so the bus stops delivering CloseEditorEvent
        // to this destroyed activity.
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling never runs. Each
        // non-null fragment's onBackClick decides what happens next, and other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editorFragment != null) {
                editorFragment.onBackClick();
            }
            
            if (templateEditorFragment != null) {
                templateEditorFragment.onBackClick();
            }
            
            if (templateMastEditorFragment != null) {
                templateMastEditorFragment.onBackClick();
            }
            
            if (templateBeatEditorFragment != null) {
                templateBeatEditorFragment.onBackClick();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the status and navigation bars in sticky immersive mode, so bars swiped in by the
        // user hide again on their own. This is repeated on each resume because the flags can be
        // cleared while the activity is away.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide bottom navigation
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
        // getActionBar returns the framework action bar, not the AppCompat one, and may be null,
        // hence the check.
        ActionBar mActionBar = getActionBar();
        if (mActionBar != null) {
            mActionBar.hide();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Repeats the onResume setup whenever focus returns, for example after a dialog window
        // closes, since the flags can be reset while another window holds focus.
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
     * Required by EditorCallback; this activity does nothing when the editor reports it is ready.
     */
    @Override
    public void onEditorReady() {
    }
}
