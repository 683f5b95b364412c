// Stand-in for the droidninja FilePicker library's FragmentUtils (shrunk to d.a.e; the library is
// not served here).
package d.a.e;

import androidx.fragment.app.Fragment;

public final class FragmentUtils {

    private FragmentUtils() {
    }

    /** Whether the fragment is still attached to a live activity. */
    public static boolean isAlive(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isDetached() && !fragment.isRemoving()
                && fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }
}
