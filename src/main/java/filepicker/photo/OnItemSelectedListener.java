/*
 * No-argument callback fired after a grid click; receivers read the selection themselves.
 */
package filepicker.photo;

public interface OnItemSelectedListener {
    void onItemSelected();
}
