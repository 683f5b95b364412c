/*
 * Dialog that shows a looping Lottie arrow and a description line, and forwards its OK and dismiss
 * taps to a DialogListener.
 */
package app.ad;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.ui.BaseDialog;
import app.common.R;

import com.airbnb.lottie.LottieAnimationView;

public class ArrowDialog extends BaseDialog {
    private View llDialog;
    private LottieAnimationView arrowView;

    private DialogListener listener;

    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * contentView comes from BaseDialog using the layout from getLayoutResId; views are looked up
     * and the animation is started as soon as the dialog is constructed.
     */
    public ArrowDialog(@NonNull Context context) {
        super(context);
        llDialog = contentView.findViewById(R.id.ll_dialog);
        arrowView = contentView.findViewById(R.id.lottie_arrow);

        contentView.findViewById(R.id.btn_ok).setOnClickListener(this::onOkClicked);
        contentView.findViewById(R.id.tv_dismiss).setOnClickListener(this::onDismissClicked);

        setupAnimation();
    }

    /**
     * With no listener set the tap does nothing; the dialog does not dismiss itself here.
     */
    private void onOkClicked(View view) {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    private void onDismissClicked(View view) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void setupAnimation() {
        arrowView.setProgress(0);
        arrowView.setImageAssetsFolder("/");
        // Infinite repeat keeps the arrow moving for as long as the dialog is shown.
        arrowView.setRepeatCount(ValueAnimator.INFINITE);
        arrowView.setAnimation("right_black_arrow.json");
        arrowView.playAnimation();
    }

    @Override
    public View getAnimatedView() {
        return llDialog;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.library_detain_dialog;
    }

    /**
     * origin is inserted into the permanent_member_only_s format string.
     */
    public void setDescription(String origin) {
        TextView view = contentView.findViewById(R.id.tv_des);
        view.setText(getContext().getString(R.string.permanent_member_only_s, origin));
    }

    public void setListener(DialogListener dialogListener) {
        listener = dialogListener;
    }
}
