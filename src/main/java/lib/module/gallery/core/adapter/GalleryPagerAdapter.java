/*
 * Holds a list of ready-made views and gives them to the ViewPager as its page objects, so each
 * page's key is the view itself. Pages are removed and added back, never rebuilt.
 */
package lib.module.gallery.core.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the gallery's page views (all photos, faces) in a ViewPager.
 */
public class GalleryPagerAdapter extends PagerAdapter {
    private final List<View> pages = new ArrayList<>();

    /**
     * Copies the list it is given and then tells the pager. The same view objects are reused.
     */
    public void setPages(List<? extends View> pages) {
        this.pages.clear();
        this.pages.addAll(pages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pages.get(position);
        // Skips a view that already has a parent, because adding it a second time would throw an
        // IllegalStateException.
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Detaches the view but keeps it in pages, so instantiateItem can add it back later.
        container.removeView((View) object);
    }
}
