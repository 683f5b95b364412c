/*
 * Contract for toggling, querying, clearing and counting selected items of type T.
 */
package filepicker.photo;

public interface SelectionManager<T> {

    void toggleSelection(T item);
    boolean isSelected(T item);
    void clearSelection();
    int getSelectedCount();
}
