/*
 * A dialog with one text field and two buttons, whose show and dismiss each run a 200 ms
 * scale-and-fade animation and whose keyboard is raised once the window is shown. Button taps go
 * to a single ButtonClickListener and never close the dialog themselves. Every close goes through
 * dismissAnimated, which calls the platform dismiss only after the fade-out ends, guarded by the
 * dismissing flag.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.ui.PermissionResources;

/**
 * 只有edittext的弹框
 *
 */

public class EditDialog extends Dialog
{

    private EditText etContent;
    private View llContainer;
    private ButtonClickListener listener;
    private TextView tvLeft;
    private TextView tvRight;
    private View rootView;
    /**
     * True from the start of an exit animation until it ends; while set, further dismiss requests
     * are ignored.
     */
    private boolean dismissing;

    public interface ButtonClickListener {
        void onLeftClick();
        void onRightClick();
    }

    public EditDialog(@NonNull Context context,String leftButtonText,String rightButtonText) {
        super(context);
        rootView = LayoutInflater.from(getContext()).inflate(PermissionResources.LayoutRes2.vid_edit_dialog_simple, null, false);
        setContentView(rootView);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Lets the window resize rather than be covered when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        llContainer = rootView.findViewById(PermissionResources.IdRes.ll_dialog);
        etContent = (EditText) rootView.findViewById(PermissionResources.IdRes.et_content_dialog);
        // Focus is taken before showing so the keyboard request in the show listener targets this
        // field.
        etContent.requestFocus();
        tvLeft = (TextView) rootView.findViewById(PermissionResources.IdRes.tv_left_dialog);
        tvRight = (TextView) rootView.findViewById(PermissionResources.IdRes.tv_right_dialog);
        tvLeft.setText(leftButtonText);
        tvRight.setText(rightButtonText);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The listener is read at tap time, so setListener may come after construction;
                // with none set, taps do nothing.
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService (Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(etContent, 1);
                }

            }
        });

    }

    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    public String getText() {

        return etContent != null ? etContent.getText().toString() : "";
    }

    public  void setHint(int resID){
        // A resource id of 0 counts as no hint and leaves the current hint unchanged.
        if(resID!=0&&etContent!=null)
            etContent.setHint(resID);
    }


    public void show() {
        // Skips showing when already visible or when the context is a finishing Activity; a
        // context of any other type is shown without that check.
        if (!isShowing() && (!(getContext() instanceof Activity) || !((Activity) getContext()).isFinishing())) {
            super.show();
            // The container grows from 80% to 100% with an overshoot while the whole root fades in
            // over the same 200 ms.
            ScaleAnimation animation = new ScaleAnimation(0.8F, 1.0F, 0.8F, 1.0F, 1, 0.5F, 1, 0.5F);
            animation.setDuration(200L);
            animation.setInterpolator(new OvershootInterpolator());
            llContainer.startAnimation(animation);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
            alphaAnimation.setDuration(200L);
            rootView.startAnimation(alphaAnimation);
        }
    }

    public void dismiss() {
        dismissAnimated((Runnable)null);
    }

    public void dismissAnimated(final Runnable run) {
        // A second call during the exit animation returns at once, so no overlapping animations
        // start; the flag is cleared when the fade ends.
        if(!this.dismissing) {
            this.dismissing = true;
            ScaleAnimation animation = new ScaleAnimation(1.0F, 0.8F, 1.0F, 0.8F, 1, 0.5F, 1, 0.5F);
            animation.setDuration(200L);
            animation.setInterpolator(new AnticipateInterpolator());
            this.llContainer.startAnimation(animation);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
            alphaAnimation.setDuration(200L);
            this.rootView.startAnimation(alphaAnimation);
            // Only the fade's end closes the window; the scale animation starts together with it
            // and has the same 200 ms length.
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    EditDialog.this.dismissing = false;

                    // Calls the superclass dismiss directly, because dismiss here would re-enter
                    // this class's override and start another animation.
                    EditDialog.this.superDismiss();
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    private void superDismiss() {
        super.dismiss();
    }
}
