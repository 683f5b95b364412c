/*
 * Offers the same text-entry dialog as an IEditorTextInputView, with its own layout and
 * text-button controls. The caller's listener and default text are stored by show and used when
 * onCreateView builds the view. A confirm with non-blank text hides the keyboard and sends the
 * trimmed text to onDone; cancel closes and reports onCancel. While the trimmed input is empty,
 * the done label is drawn at 40% opacity.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.module.tool.widget.res.R;

import com.lorlavia.mobile.tools.service.tool.editor.IEditorTextInputView;

public class TemplateSubtitleInputFragment extends DialogFragment implements IEditorTextInputView {

    private EditText mEtInput;
    private TextView inputDone, inputCancel;

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    /**
     * Hides the keyboard through the activity's input method service, so the fragment must still
     * be attached. If no listener is set, nothing is reported and the dialog stays open.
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
        // Returns a new, unattached fragment for each use.
        return new TemplateSubtitleInputFragment();
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The no-title feature is requested in onCreateView, before the dialog gets its content.
        super.onActivityCreated(savedInstanceState);
        // Stretches the dialog window over the whole screen; getDialog() already exists once
        // onCreateView has run.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private IEditorTextInputView.Listener listener;
    private String defaultString;


    public TemplateSubtitleInputFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature must be requested before the content is set. ADJUST_RESIZE lets the
        // window shrink above the keyboard.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        View inflate = inflater.inflate(R.layout.module_tool_widget_subtitle_input, container, false);
        mEtInput = inflate.findViewById(R.id.et_input);
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // `inputDone` is looked up below, but the watcher first runs at the earliest on
                // the pre-fill setText, after that lookup.
                if (TextUtils.isEmpty(mEtInput.getText().toString().trim())) {
                    inputDone.setAlpha(0.4f);
                } else {
                    inputDone.setAlpha(1.0f);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        inputDone = inflate.findViewById(R.id.tv_input_done);
        inputDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is only whitespace counts as empty, so confirm does nothing.
                if (!TextUtils.isEmpty(mEtInput.getText().toString().trim())) {
                    sureResult();
                }
            }
        });
        inputCancel = inflate.findViewById(R.id.tv_input_cancel);
        inputCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, then onCancel is reported.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // Pre-filling goes through the watcher, so the done label's opacity matches the text; the
        // cursor is placed at the end.
        if (!TextUtils.isEmpty(defaultString)) {
            mEtInput.setText(defaultString);
            mEtInput.setSelection(defaultString.length());
        }
        return inflate;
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
                super.show(manager, TemplateSubtitleInputFragment.class.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
