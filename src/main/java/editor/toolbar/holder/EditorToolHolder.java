/*
 * Pairs a view with its editor toolbar in two public fields.
 */
package editor.toolbar.holder;

import android.view.View;

import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;

public class EditorToolHolder {
    public View view;
    public EditorBaseToolBar toolBar;
}
