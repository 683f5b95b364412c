/*
 * Adapts TemplateFolderPopup to the gallery's listener type. The constructor wraps the given
 * listener in the callback the base class expects.
 */
package app.gallery.directory;

import android.content.Context;

import com.selterel.library.gallery.bean.PhotoDirectory;

import java.util.List;

import filepicker.folder.TemplateFolderPopup;

/**
 * The gallery's full-width folder popup. A pick notifies the listener and then closes the popup.
 */
public class DirectoryPopupWindow extends TemplateFolderPopup {

    public DirectoryPopupWindow(Context context, List<PhotoDirectory> directories, final DirectoryListAdapter.OnSelectListener listener, String title) {
        // A null listener is allowed, and picks are then ignored here.
        super(context, directories, directory -> {
            if (listener != null) listener.onDirectorySelected(directory);
        }, title);
    }

    /**
     * Delegates to the base class's showDirectory.
     */
    public void selectDirectory(PhotoDirectory directory) {
        showDirectory(directory);
    }
}
