/*
 * Keeps the current media selection in one process-wide list shared by every caller through
 * getInstance(). Adapters add and remove items as the user toggles them and query the list when
 * binding rows. The list accepts duplicates, and contains and remove rely on Media's equals.
 */
package app.gallery.whatsapp;

import com.selterel.library.gallery.bean.Media;

import java.util.ArrayList;
import java.util.Collection;

public class SelectedMediaStore {

    private static SelectedMediaStore instance = new SelectedMediaStore();
    private ArrayList<Media> selectedMedia;

    private SelectedMediaStore() {
        selectedMedia = new ArrayList<>();
    }

    public static SelectedMediaStore getInstance() {
        return instance;
    }

    public void addMedia(Media file) {
        selectedMedia.add(file);
    }

    public void addAllMedia(Collection<Media> media) {
        selectedMedia.addAll(media);
    }

    public void clearMedia() {
        selectedMedia.clear();
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers alter the shared
     * selection.
     */
    public ArrayList<Media> getMedia() {
        return selectedMedia;
    }

    public int getMediaCount() {
        return selectedMedia == null ? 0 : selectedMedia.size();
    }

    public boolean containsMedia(Media media) {
        return selectedMedia != null && media != null && selectedMedia.contains(media);
    }

    /**
     * Matches by path string, so a different Media instance for the same file still counts as
     * selected.
     */
    public boolean containsPath(String path) {
        if (selectedMedia != null && path != null) {
            for (Media media : selectedMedia) {
                if (path.equals(media.getPath())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void removeMedia(Media file) {
        selectedMedia.remove(file);
    }

}
