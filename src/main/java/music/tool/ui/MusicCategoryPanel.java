/*
 * Links a horizontal strip of music categories to a paging view in which each category has its own
 * page. Tapping a category turns the pager, and turning the pager highlights and scrolls to the
 * matching category. setMusicData gives both adapters the same list, with a local Favorite entry
 * put first, and opens page 1 unless there is only one entry. Categories that become fully visible
 * in the strip are reported once each as exposure analytics events, and taps are reported as click
 * events.
 */
package music.tool.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.core.base.context.AppContext;
import app.apkinfo.Analytics;

import music.tool.app.R;

import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.bean.HotMusicDataBean;
import com.selterel.garvotia.module.tool.music.bean.MusicClassBean;
import com.selterel.garvotia.module.tool.music.ui.impl.MusicListFragment;
import com.selterel.garvotia.module.tool.music.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class MusicCategoryPanel {

    private Context context;
    private RecyclerView classRecyclerView;
    public NoScrollViewPager viewPager;
    private MusicClassAdapter classAdapter;
    private MusicPagerAdapter pagerAdapter;
    /**
     * Lets the first scroll callback report the categories visible at the start; after that,
     * reporting happens only when scrolling comes to rest.
     */
    private boolean pendingExposure = true;
    /**
     * Created once and reused, so repeated setMusicData calls insert it only the first time.
     */
    private MusicClassBean.ClassListBean.ClassBean favoriteClass = null;
    private int firstVisiblePosition = -1;
    private int lastVisiblePosition = -1;
    /**
     * Category codes already reported, so each code produces at most one exposure event for the
     * life of this panel.
     */
    private HashSet<String> reportedCategoryIds = new HashSet<String>(16);

    public MusicCategoryPanel(View root, Fragment parent, Bundle savedInstanceState) {
        context = root.getContext();
        classRecyclerView = (RecyclerView) root.findViewById(R.id.musicClassView);
        classRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    trackCategoryExposure();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (pendingExposure) {
                    trackCategoryExposure();
                    pendingExposure = false;
                }
            }
        });
        classAdapter = new MusicClassAdapter(context, (classDataBean, classId) -> onClassClicked(classDataBean, classId));
        classRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        classRecyclerView.setAdapter(classAdapter);

        viewPager = (NoScrollViewPager) root.findViewById(R.id.viewPagerMusic);
        pagerAdapter = new MusicPagerAdapter(parent.getChildFragmentManager(), savedInstanceState);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                classAdapter.setSelectedPosition(position);
                classRecyclerView.scrollToPosition(position);
                Fragment item = pagerAdapter.getFragment(position);
                // Only list pages are marked visible; other kinds of page are left as they are.
                if (item instanceof MusicListFragment) {
                    item.setUserVisibleHint(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * position is the strip index, which is also the page index because both adapters receive the
     * same list.
     */
    private void onClassClicked(MusicClassBean.ClassListBean.ClassBean classDataBean, int position) {
        viewPager.setCurrentItem(position);
        reportCategoryClick(classDataBean);

    }

    private MusicClassBean.ClassListBean.ClassBean getFavoriteClass() {
        if (favoriteClass == null) {
            favoriteClass = new MusicClassBean.ClassListBean.ClassBean();
            favoriteClass.setClassName("Favorite");
            // An empty cover URL makes the category strip show its built-in favorite icon instead
            // of loading an image.
            favoriteClass.setCoverUrl("");
        }
        return favoriteClass;
    }

    private void reportCategoryClick(MusicClassBean.ClassListBean.ClassBean classDataBean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("category_id", classDataBean.getAudioClassCode());
        map.put("category_name", classDataBean.getClassName());
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Music_Category_Click", map);
    }

    private void trackCategoryExposure() {
        // Skips when no categories are loaded yet, since visible positions would not refer to any
        // list entry.
        if (classAdapter.getItemCount() <= 0) {
            //当列表没初始化时无法进行监测
            return;
        }
        if (classRecyclerView != null) {
            firstVisiblePosition = ((LinearLayoutManager)classRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            lastVisiblePosition = ((LinearLayoutManager)classRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            // Either value is negative when no row is fully visible, so there is nothing to
            // report.
            if(firstVisiblePosition < 0 || lastVisiblePosition < 0){
                return;
            }
            // Example: rows 0 to 3 fully visible report up to four codes; scrolling back over them
            // later adds no new events.
            for(int index = firstVisiblePosition; index <= lastVisiblePosition; index++){
                if(!reportedCategoryIds.contains(classAdapter.getClassList().get(index).getAudioClassCode())){
                    reportedCategoryIds.add(classAdapter.getClassList().get(index).getAudioClassCode());
                    HashMap<String, String> map = new HashMap<>();
                    map.put("category_id", classAdapter.getClassList().get(index).getAudioClassCode());
                    map.put("category_name", classAdapter.getClassList().get(index).getClassName());
                    Analytics.getInstance().onKVEvent(AppContext.getContext(), "Music_Category_Exposue", map);
                }
            }
        }
    }

    public List<AudioBean> getAudioList() {
        // Returns a new empty list each time; nothing from the loaded categories feeds it.
        return new ArrayList<>();
    }

    public void setMusicData(HotMusicDataBean hotMusicData) {
        MusicClassBean musicClassBean = hotMusicData.getMusicClassBean();
        List<MusicClassBean.ClassListBean.ClassBean> classBeanList = musicClassBean.getData().getData();
        if (classBeanList == null) return;
        if (favoriteClass == null) {
            // Inserts into the list taken from the data bean, so the Favorite entry becomes part
            // of that bean's data.
            classBeanList.add(0, getFavoriteClass());
        }
        classAdapter.setClasses(classBeanList);
        classAdapter.notifyDataSetChanged();
        pagerAdapter.setClassList(classBeanList);
        pagerAdapter.notifyDataSetChanged();
        // Opens the second entry, which is the first loaded category when Favorite was just put
        // first; a list of one entry opens index 0.
        viewPager.setCurrentItem(classBeanList.size() == 1 ? 0 : 1);
        classRecyclerView.scrollToPosition(0);
    }
}
