/*
 * ViewPager adapter with one CameraStickerPackageItemView page per template group; each page gets
 * its group, the preview listener and the presenter. setGroups supplies the groups and adds a
 * generated "new" group. itemViews tracks the pages currently instantiated, so releaseViews,
 * updateSelection and notifyTemplateUpdated reach every live page. Pages enter itemViews in
 * instantiateItem and leave it in destroyItem.
 */
package camera.filter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import app.video.module.tool.camera.record.CameraResources;
import app.camera.present.CameraPresent;
import com.dordeno.dorritro.template.TemplatePackageList;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;
import com.selterel.garvotia.module.tool.camera.record2.ui.impl.CameraStickerPackageItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍摄页面使用的素材包pager adapter
 */
public class StickerPagerAdapter extends PagerAdapter {

    private Context context;
    private CameraPresent presenter;
    /**
     * Holds only pages between instantiateItem and destroyItem; pages the pager has not built, or
     * has destroyed, miss the broadcasts.
     */
    private List<CameraStickerPackageItemView> itemViews = new ArrayList<>();
    private ICameraPreviewView.CameraPreviewListener listener;
    private List<TemplatePackageList.TemplateGroupListBean> groups = new ArrayList<>();

    public StickerPagerAdapter(Context context,
                               CameraPresent presenter,
                               ICameraPreviewView.CameraPreviewListener listener) {
        this.context = context;
        this.listener = listener;
        this.presenter = presenter;
    }

    /**
     * Calls loadStickers on every live page.
     */
    public void releaseViews() {
        if (itemViews != null && !itemViews.isEmpty()) {
            for (CameraStickerPackageItemView itemView : itemViews) {
                itemView.loadStickers();
            }
        }
    }

    /**
     * Keeps the caller's list itself and inserts the generated group into it: at index 1, or at 0
     * when the list is empty, so [A, B] becomes [A, new, B]. A null list leaves groups null and
     * the count at 0.
     */
    public void setGroups(List<TemplatePackageList.TemplateGroupListBean> templateGroupListBeanList) {
        groups = templateGroupListBeanList;
        TemplatePackageList.TemplateGroupListBean newGroup = new TemplatePackageList.TemplateGroupListBean();
        newGroup.setTitle(context.getResources().getString(CameraResources.StringResources.str_new_en));
        newGroup.setNew(true);
        if (groups != null) {
            if (groups.size() == 0) {
                groups.add(newGroup);
            } else {
                groups.add(1, newGroup);
            }
        }
    }

    public void updateSelection(VidTemplate template) {
        if (itemViews != null && !itemViews.isEmpty()) {
            for (CameraStickerPackageItemView itemView : itemViews) {
                itemView.setSelect(template);
            }
        }
    }

    public void notifyTemplateUpdated(VidTemplate templateInfoData) {
        if (itemViews != null && !itemViews.isEmpty()) {
            for (CameraStickerPackageItemView itemView : itemViews) {
                itemView.appendSticker(templateInfoData);
            }
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Mirrors instantiateItem, where the page object is the view itself.
        container.removeView((View) object);
        itemViews.remove(object);
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Expects groups to be non-null and the position in range; the pager asks only for
        // positions below getCount.
        return groups.get(position).getTitle();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        CameraStickerPackageItemView itemView = new CameraStickerPackageItemView(context);
        itemView.setStickerPackageInfo(groups.get(position));
        itemView.setListener(listener);
        itemView.setPresenter(presenter);
        container.addView(itemView);
        itemViews.add(itemView);

        return itemView;
    }
}
