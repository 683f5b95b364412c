// Stand-in for droidninja.filepicker.fragments.BaseFragment of the droidninja FilePicker library
// (com.droidninja:filepicker, not served here): the plain fragment its picker pages extend.
package droidninja.filepicker.fragments;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
}
