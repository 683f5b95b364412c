/*
 * Builds one MusicListFragment page per entry in classList, each given a copy of the shared
 * arguments plus its own class bean keyed by the bean class's name. Every fragment made by getItem
 * is recorded by position in a weak map, so getFragment returns null for pages not yet created or
 * already collected. setClassList does not notify the pager.
 */
package music.tool.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selterel.garvotia.module.tool.music.bean.MusicClassBean;
import com.selterel.garvotia.module.tool.music.ui.impl.MusicListFragment;

import java.util.List;
import java.util.WeakHashMap;

/**
 * 歌曲分类页面适配器
 */
public class MusicPagerAdapter extends FragmentPagerAdapter {

    private List<MusicClassBean.ClassListBean.ClassBean> classList;
    private WeakHashMap<Integer, Fragment> fragments = new WeakHashMap<Integer, Fragment>();
    private Bundle arguments;

    public MusicPagerAdapter(@NonNull FragmentManager fm, Bundle arguments) {
        super(fm);
        this.arguments = arguments;
    }

    public Fragment getFragment(int pos) {
        return fragments.get(pos);
    }

    public void setClassList(List<MusicClassBean.ClassListBean.ClassBean> classList) {
        this.classList = classList;
    }

    @Override
    public int getCount() {
        // Zero pages until a class list is set.
        return classList == null ? 0 : classList.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Copies the shared bundle so pages do not share one argument object.
        Bundle bundle = new Bundle(arguments);
        Fragment fragment = new MusicListFragment();
        bundle.putParcelable(MusicClassBean.ClassListBean.ClassBean.class.getName(), classList.get(position));
        fragment.setArguments(bundle);
        fragments.put(position, fragment);
        return fragment;
    }
}
