/*
 * Adds clear and dismiss callbacks on top of both inherited onSelectMusic overloads.
 */
package com.lorlavia.mobile.tools.service.music;

/**
 * Listener of the music select dialog: a pick, a cleared selection, or the dialog closing.
 */
public interface MusicDialogSelectionListener extends MusicSelectListener {

    void onSelectionClear();

    void onDismiss();
}
