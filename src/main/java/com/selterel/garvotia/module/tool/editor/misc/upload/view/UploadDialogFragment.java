package com.selterel.garvotia.module.tool.editor.misc.upload.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selterel.garvotia.module.tool.editor.R;

/**
 * The bottom panel of the normal editor with the upload, draft and cover buttons. The editor
 * page listens to the buttons through UploadEventListener.
 */
public class UploadDialogFragment extends Fragment {

    public interface UploadEventListener {
        void onUpload();

        void onDraft();

        void onCover();

        void onPlayRequest();
    }

    private UploadEventListener uploadEventListener;
    private View coverView;

    public static UploadDialogFragment newInstance(Bundle arguments) {
        UploadDialogFragment fragment = new UploadDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setUploadEventListener(UploadEventListener listener) {
        uploadEventListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.editor_upload_panel, container, false);
        coverView = root.findViewById(R.id.upload_cover);
        root.findViewById(R.id.upload_btn_upload).setOnClickListener(v -> {
            if (uploadEventListener != null) uploadEventListener.onUpload();
        });
        root.findViewById(R.id.upload_btn_draft).setOnClickListener(v -> {
            if (uploadEventListener != null) uploadEventListener.onDraft();
        });
        coverView.setOnClickListener(v -> {
            if (uploadEventListener != null) uploadEventListener.onCover();
        });
        return root;
    }

    /**
     * The cover was exported again: redraw it and let the player go on.
     */
    public void updateCover() {
        if (coverView != null) {
            coverView.invalidate();
        }
        if (uploadEventListener != null) {
            uploadEventListener.onPlayRequest();
        }
    }
}
