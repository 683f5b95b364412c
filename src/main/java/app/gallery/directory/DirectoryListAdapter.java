/*
 * Only defines the callback that receives the PhotoDirectory picked from the folder list.
 */
package app.gallery.directory;

import com.selterel.library.gallery.bean.PhotoDirectory;

/**
 * The directory list of DirectoryPopupWindow: its rows are filepicker's template folder rows.
 */
public class DirectoryListAdapter {

    public interface OnSelectListener {
        void onDirectorySelected(PhotoDirectory directory);
    }
}
