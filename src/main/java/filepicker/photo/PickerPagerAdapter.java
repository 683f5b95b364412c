/*
 * Supplies fragment pages with titles to a ViewPager, in the order they were added.
 */
package filepicker.photo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PickerPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public PickerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * fragments and titles are parallel lists: each call appends to both, so page i stays paired
     * with title i.
     */
    public void addFragment(Fragment fragment, String title){
        fragments.add(fragment);
        titles.add(title);
    }

    @Override public int getCount() {
        return fragments.size();
    }

    @Override public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
