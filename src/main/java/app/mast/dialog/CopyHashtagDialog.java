/*
 * Shows a full-screen dialog that copies a hashtag string to the system clipboard. It fades in
 * when shown and fades out before it closes. The constructor inflates the layout, fills in the
 * message and wires the close icon, copy button and checkbox. Copying also notifies an optional
 * listener, and the checkbox writes a preference flag. Closing always goes through the overridden
 * dismiss, which starts the animation first and calls the base dismiss only later.
 */
package app.mast.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.mast.R;
import app.utils.SpUtils;

import com.privatra.dorritro.library.commonutils.ToastUtils;

/**
 * mAst hashtag copy dialog in ins feed
 */
public class CopyHashtagDialog extends Dialog {

    private View rootView;
    private Context context;


    public CopyHashtagDialog(@NonNull Context context,String msgInfo,String copyInfo, OnCopyListener listener) {
        super(context, R.style.FullscreenDialog);
        this.context = context;
        // The layout is inflated with a null parent so its root becomes the dialog content;
        // rootView is also the target of both fade animations.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.vid_mast_dialog_ins_feed_copy_mast, null, false);
        setContentView(rootView);

        Window window = getWindow();
        if (window != null) {
            // A ColorDrawable built with no color is transparent, so it replaces the window's
            // default background and only the layout itself is drawn.
            window.setBackgroundDrawable(new ColorDrawable());
        }
        // A touch outside the dialog does not close it; the close icon is the explicit way out.
        setCanceledOnTouchOutside(false);
        TextView tvContent = rootView.findViewById(R.id.tv_content);
        TextView tvCopy = rootView.findViewById(R.id.tv_submit);
        ImageView iv_close = rootView.findViewById(R.id.iv_close);
        CheckBox checkBox = rootView.findViewById(R.id.checkbox);
        // A null or empty message keeps whatever text the layout already defines.
        if (!TextUtils.isEmpty(msgInfo)){
            tvContent.setText(msgInfo);
        }
        iv_close.setOnClickListener(this::onCloseClicked);
        // The copy button does not dismiss the dialog by itself; only the clipboard write and the
        // optional callback happen.
        tvCopy.setOnClickListener(v -> onCopyClicked(copyInfo, listener, v));
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(buttonView, isChecked));
    }

    private void copyToClipboard(String copyInfo) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label is only metadata on the clip; the text that gets pasted is copyInfo.
        ClipData clip = ClipData.newPlainText("#mAstapp", copyInfo);
        clipboard.setPrimaryClip(clip);
        ToastUtils.k(context, "mAst: hashtag copied to clipboard.", Toast.LENGTH_SHORT, ToastUtils.ToastType.SUCCESS);
    }

    /**
     * Runs after the fade-out. It closes only when the context is an Activity that is not
     * finishing and the dialog is still showing, so a second dismiss during the delay does
     * nothing.
     */
    private void dismissIfShowing() {
        if (context != null && context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                boolean isShowing = isShowing();
                if (isShowing) {
                    // super.dismiss is required here because this class's own dismiss only starts
                    // the animation and schedules this method again.
                    super.dismiss();
                }
            }
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onCopyClicked(String copyInfo, OnCopyListener listener, View view) {
        copyToClipboard(copyInfo);
        if (listener != null) {
            listener.onCopy();
        }
    }

    /**
     * The stored flag is always the inverse of the checkbox: checked stores false and unchecked
     * stores true under SP_SHOW_INS_FEED_COPY.
     */
    private void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            SpUtils.putBoolean(context, "SP_SHOW_INS_FEED_COPY", false);
        } else {
            SpUtils.putBoolean(context, "SP_SHOW_INS_FEED_COPY", true);
        }
    }

    /**
     * Starts the fade-out and runs the real dismiss 400 ms later, which gives the animation time
     * to play before the window goes away.
     */
    @Override
    public void dismiss() {
        Animation fadeOut = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        rootView.startAnimation(fadeOut);
        rootView.postDelayed(() -> dismissIfShowing(),400);
    }

    @Override
    public void show() {
        // super.show runs first so the view is attached and visible before the fade-in starts on
        // it.
        super.show();
        Animation fadeIn = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        rootView.startAnimation(fadeIn);
    }

    public interface OnCopyListener {
        void onCopy();
    }
}
