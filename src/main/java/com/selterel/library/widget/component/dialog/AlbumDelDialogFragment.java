/*
 * A confirm-or-cancel dialog for deleting an album video. The owner sets an AlbumOperatorListener
 * before showing it. Either button closes the dialog, and only the confirm button calls
 * onConfirmDelete. show is guarded so the same instance is not added twice.
 */
package com.selterel.library.widget.component.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.library.widget.res.R;

/**
 * Asks whether to delete a video from the album; confirming tells the listener and closes.
 */
public class AlbumDelDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * This listener lives only in the field, so a recreated fragment starts with it null, and
     * confirm then just closes the dialog.
     */
    private AlbumOperatorListener albumOperatorListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window background is made transparent so only the inflated layout's own background
        // shows, not the default dialog frame.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.home_album_del_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_album_del_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_album_del_confirm).setOnClickListener(this);
    }

    public void setAlbumOperatorListener(AlbumOperatorListener albumOperatorListener) {
        this.albumOperatorListener = albumOperatorListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_album_del_confirm && albumOperatorListener != null) {
            albumOperatorListener.onConfirmDelete();
        }
        // Runs for both buttons. dismissAllowingStateLoss avoids the exception a plain dismiss
        // throws once the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // isAdded skips a second show of an instance that is already attached, which would
        // otherwise fail when the fragment manager tried to add it again.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }

    public interface AlbumOperatorListener {
        void onConfirmDelete();
    }
}
