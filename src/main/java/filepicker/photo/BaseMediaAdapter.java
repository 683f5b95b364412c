/*
 * Holds the media list for a RecyclerView adapter plus a list of selected items, and implements
 * SelectionManager through list membership. The selection starts from the paths given to the
 * constructor and then changes through toggleSelection and clearSelection.
 */
package filepicker.photo;

import androidx.recyclerview.widget.RecyclerView;

import com.selterel.library.gallery.bean.BaseFile;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMediaAdapter<VH extends RecyclerView.ViewHolder, T extends BaseFile> extends RecyclerView.Adapter<VH> implements SelectionManager<T> {


    private static final String TAG = "e";
    private List<T> medias;

    public List<T> selectedItems;

    public BaseMediaAdapter(List<T> medias, List<String> selectedPaths) {
        this.medias = medias;
        this.selectedItems = new ArrayList<>();

        collectSelected(selectedPaths);
    }

    /**
     * Compares every media path with every given path, so a media is added once per matching
     * entry; a null list leaves the selection empty.
     */
    private void collectSelected(List<String> selectedPaths) {
        if (selectedPaths == null) {
            return;
        }
        for (int i = 0; i < medias.size(); i++) {
            for (int j = 0; j < selectedPaths.size(); j++) {
                if (medias.get(i).getPath().equals(selectedPaths.get(j))) {
                    selectedItems.add(medias.get(i));
                }
            }
        }
    }

    @Override
    public void clearSelection() {
        selectedItems.clear();
    }

    @Override
    public int getSelectedCount() {
        return selectedItems.size();
    }

    public List<T> getMedias() {
        return medias;
    }

    @Override
    public boolean isSelected(T item) {
        return selectedItems.contains(item);
    }

    /**
     * selectedItems is left as it is, so it may hold items that are not in the new list.
     */
    public void setMedias(List<T> medias) {
        this.medias = medias;
    }


    @Override
    public void toggleSelection(T item) {
        // contains and remove match items by T's equals.
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            selectedItems.add(item);
        }
    }

}
