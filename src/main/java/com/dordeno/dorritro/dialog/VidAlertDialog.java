/*
 * Builds an alert with one or two buttons, which VidBaseDialog lays over the activity and
 * animates. Builder collects texts, flags, listeners and a layout. build puts the texts, flags and
 * layout id into the arguments and hands the listeners, spannable text and cancelable flag
 * straight to the instance. onAttach reads the arguments back with defaults, and onCreateView_
 * inflates the layout, picks the titled or untitled text views and wires the buttons to the stored
 * listeners. The buttons only call their listeners and leave dismissal to them.
 */
package com.dordeno.dorritro.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import common.show.framework.dialog.VidDialog;
import common.show.framework.res.R;

/**
 * Alert shown as a fragment through VidBaseDialog. Texts and flags go through arguments. The
 * listeners and the spannable text are held only as fields, so a dialog restored by the fragment
 * manager removes itself.
 */
public class VidAlertDialog extends VidBaseDialog {
    /**
     * The tv_2 views form the titled variant and tv_1 the untitled one; onCreateView_ makes only
     * one set visible.
     */
    private TextView mTitle2TextView;
    private TextView mContent1TextView;
    private TextView mContent2TextView;
    private TextView mLeftTextView;
    private TextView mRightTextView;

    private LinearLayout mDialogLinearLayout;

    private String title;
    private String message;
    private String leftButtonText;
    private String rightButtonText;
    private boolean hasLeftButton;
    private boolean hasTitle;
    @LayoutRes
    private int layoutResId;
    private VidDialog.OnButtonClickListener leftButtonListener;
    private VidDialog.OnButtonClickListener rightButtonListener;
    private SpannableString spannableString;
    /**
     * isCancelable reads this field, and VidBaseDialog checks it on the back key. It is true for
     * an instance made without the Builder.
     */
    public boolean isCancelable = true;

    /**
     * A layout id of 0 falls back to the simple layout, so Builder.setLayoutResId(0) still
     * inflates vid_dialog_simple.
     */
    private int getLayoutResId() {
        if (layoutResId == 0) {
            return R.layout.vid_dialog_simple;
        }

        return layoutResId;
    }

    private void setLeftButtonListener(VidDialog.OnButtonClickListener listener) {
        this.leftButtonListener = listener;
    }

    private void setRightButtonListener(VidDialog.OnButtonClickListener listener) {
        this.rightButtonListener = listener;
    }

    /**
     * Returns the ll_dialog container that VidBaseDialog scales in and out; it is null until
     * onCreateView_ has run.
     */
    @Override
    public View getDialogView() {
        return mDialogLinearLayout;
    }

    public SpannableString getSpannableString() {
        return spannableString;
    }

    @Override
    public boolean isCancelable() {
        return isCancelable;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // getString with a default also returns the default when the stored value is null. A
        // Builder with no right button text therefore yields OK, and an unset title or message
        // yields an empty string.
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title", "");
            message = bundle.getString("message", "");
            // The boolean and int defaults apply only when a key is absent. The Builder always
            // writes every key, so its own values win (hasTitle false, layout vid_dialog_simple).
            hasTitle = bundle.getBoolean("hasTitle", true);
            hasLeftButton = bundle.getBoolean("hasLeftButton", false);
            leftButtonText = bundle.getString("leftButtonText", "");
            rightButtonText = bundle.getString("rightButtonText", "OK");
            layoutResId = bundle.getInt("layoutResId", R.layout.vid_dialog_simple);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a rotation or process restore the listeners, spannable text and cancelable flag
        // are gone, so the restored dialog is removed instead of shown with dead buttons.
        if (savedInstanceState != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView_(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's layout params are not resolved
        // against a container.
        View view = inflater.inflate(getLayoutResId(), null);
        mDialogLinearLayout = (LinearLayout) view.findViewById(R.id.ll_dialog);
        mContent1TextView = (TextView) view.findViewById(R.id.tv_1_content_dialog);
        mTitle2TextView = (TextView) view.findViewById(R.id.tv_2_title_dialog);
        mContent2TextView = (TextView) view.findViewById(R.id.tv_2_content_dialog);
        mLeftTextView = (TextView) view.findViewById(R.id.tv_left_dialog);
        mRightTextView = (TextView) view.findViewById(R.id.tv_right_dialog);

        // The title flag picks which set is visible; for example, hasTitle false shows only tv_1,
        // holding the message.
        if (hasTitle) {
            mContent1TextView.setVisibility(View.GONE);
            mTitle2TextView.setVisibility(View.VISIBLE);
            mContent2TextView.setVisibility(View.VISIBLE);
        } else {
            mContent1TextView.setVisibility(View.VISIBLE);
            mTitle2TextView.setVisibility(View.GONE);
            mContent2TextView.setVisibility(View.GONE);
        }

        mTitle2TextView.setText(title);
        // Spannable text, when set, replaces the message in both views, and LinkMovementMethod
        // makes its clickable spans respond to touch.
        if (spannableString == null) {
            mContent2TextView.setText(message);
            mContent1TextView.setText(message);
        } else {
            mContent2TextView.setText(spannableString);
            mContent1TextView.setText(spannableString);
            mContent1TextView.setMovementMethod(LinkMovementMethod.getInstance());
            mContent2TextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // The left button is hidden unless hasLeftButton is set, but its text is still assigned
        // below.
        if (hasLeftButton) {
            mLeftTextView.setVisibility(View.VISIBLE);
        } else {
            mLeftTextView.setVisibility(View.GONE);
        }

        mLeftTextView.setText(leftButtonText);
        mRightTextView.setText(rightButtonText);

        // A click passes this dialog to the listener without dismissing it, so the listener must
        // call dismiss itself.
        mLeftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftButtonListener != null) {
                    leftButtonListener.onClick(VidAlertDialog.this);
                }
            }
        });

        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightButtonListener != null) {
                    rightButtonListener.onClick(VidAlertDialog.this);
                }
            }
        });

        return view;
    }

    /**
     * This only changes the field read by isCancelable, so it takes effect at the next back key
     * press.
     */
    public void setCancelable(boolean cancelable) {
        isCancelable = cancelable;
    }

    public void setSpannableString(SpannableString spannableString) {
        this.spannableString = spannableString;
    }


    public static class Builder {
        private String title;
        private String message;
        private String leftButtonText;
        private String rightButtonText;
        private boolean hasLeftButton;
        private boolean hasTitle;
        /**
         * This defaults to false, unlike the dialog field's true, so a built dialog ignores back
         * unless setCancelable(true) is called.
         */
        private boolean isCancelable;
        @LayoutRes
        private int layoutResId = R.layout.vid_dialog_simple;
        private VidDialog.OnButtonClickListener leftButtonListener;
        private VidDialog.OnButtonClickListener rightButtonListener;
        private SpannableString spannableString;

        /**
         * Every key is written even when its value is null or false. onAttach's defaults therefore
         * cover only a null string, never an unset boolean.
         */
        public VidDialog build() {
            VidAlertDialog vidAlertDialog = new VidAlertDialog();
            Bundle bundle = new Bundle();
            bundle.putBoolean("hasTitle", this.hasTitle);
            bundle.putString("title", title);
            bundle.putString("message", message);
            bundle.putBoolean("hasLeftButton", hasLeftButton);
            bundle.putString("leftButtonText", leftButtonText);
            bundle.putString("rightButtonText", rightButtonText);
            bundle.putInt("layoutResId", layoutResId);
            vidAlertDialog.setArguments(bundle);
            vidAlertDialog.setLeftButtonListener(leftButtonListener);
            vidAlertDialog.setRightButtonListener(rightButtonListener);
            vidAlertDialog.setSpannableString(spannableString);
            vidAlertDialog.setCancelable(isCancelable);

            return vidAlertDialog;
        }

        public Builder setHasLeftButton(boolean hasLeftButton) {
            this.hasLeftButton = hasLeftButton;
            return this;
        }

        public Builder setHasTitle(boolean hasTitle) {
            this.hasTitle = hasTitle;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setLayoutResId(@LayoutRes int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        /**
         * Text given without a listener still shows the button when hasLeftButton is set, but
         * clicking it does nothing.
         */
        public Builder setLeftButton(String text, VidDialog.OnButtonClickListener listener) {
            this.leftButtonText = text;
            this.leftButtonListener = listener;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A null text here becomes OK when the dialog reads its arguments.
         */
        public Builder setRightButton(String text, VidDialog.OnButtonClickListener listener) {
            this.rightButtonText = text;
            this.rightButtonListener = listener;
            return this;
        }

        public Builder setSpannableString(SpannableString spannableString) {
            this.spannableString = spannableString;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
