/*
 * A full-screen, transparent dialog for entering one line of text, exposed as an
 * IEditorTextInputView route service. A caller passes a default text and a listener to show.
 * onCreateView inflates the layout, pre-fills the text with the cursor at its end, and dims the
 * done icon while the trimmed text is empty. Done sends the trimmed text to onDone and closes the
 * dialog; cancel closes it and calls onCancel.
 */
package com.selterel.garvotia.module.widget.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;
import app.module.tool.widget.res.R;

import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorTextInputView;

@RouteNode(branch = @RouteBranch(name = "com.selterel.garvotia.module.tool.sticker.StickerRouterMap"), leafType = LeafType.SERVICE)
public class SubtitleInputDialogFragment extends DialogFragment implements IEditorTextInputView {

    private View mContentView;
    private EditText mEtInput;
    private ImageView mIvDone;
    private ImageView mIvCancel;

    /**
     * Set by show before the dialog attaches, and read only once, in onCreateView.
     */
    private String defaultString;
    private static final String TAG = SubtitleInputDialogFragment.class.getName();

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    /**
     * Hides the keyboard before dismissing; the activity must still be attached or
     * getActivity returns null here. Without a listener the dialog stays open.
     */
    private void sureResult() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtInput.getWindowToken(), 0);
        if (listener != null) {
            listener.onDone(mEtInput.getText().toString().trim());
            dismiss();
        }
    }

    @Override
    public IEditorTextInputView newInstance() {
        return new SubtitleInputDialogFragment();
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The no-title feature is requested in onCreateView, before the dialog gets its content.
        super.onActivityCreated(savedInstanceState);
        // MATCH_PARENT on both axes stretches the dialog window over the whole screen. This runs
        // after onCreateView, so getDialog() already exists here.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private IEditorTextInputView.Listener listener;


    public SubtitleInputDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window feature must be requested before the dialog receives its content.
        // ADJUST_RESIZE shrinks the window while the keyboard is shown.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(getDialog().getWindow() != null){
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        mContentView = inflater.inflate(R.layout.sticker_input_text, container, false);
        mEtInput = mContentView.findViewById(R.id.et_input);

        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // `mIvDone` is assigned below, but this watcher first fires at the earliest on the
                // setText further down, after that assignment.
                if (TextUtils.isEmpty(mEtInput.getText().toString().trim())) {
                    mIvDone.setAlpha(0.4f);
                } else {
                    mIvDone.setAlpha(1.0f);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mIvDone = mContentView.findViewById(R.id.iv_done);
        mIvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is empty or only whitespace is ignored, so onDone never receives an
                // empty string from this button.
                if (!TextUtils.isEmpty(mEtInput.getText().toString().trim())) {
                    sureResult();
                }
            }
        });

        mIvCancel = mContentView.findViewById(R.id.iv_cancel);
        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onCancel runs.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        // setText triggers the watcher, so the done icon's alpha already reflects the pre-filled
        // text.
        if (!TextUtils.isEmpty(defaultString)) {
            mEtInput.setText(defaultString);
            mEtInput.setSelection(defaultString.length());
        }

        return mContentView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void show(FragmentManager manager, String defaultString, Listener listener) {
        this.listener = listener;
        this.defaultString = defaultString;
        try {
            if (!isAdded()) {
                super.show(manager, SubtitleInputDialogFragment.class.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
