/*
 * Shows trending search tags as a flow of pill-shaped views inside an inflated layout. The
 * constructor inflates search_trending_view and finds the VideoTagPane. setTagsViewData then
 * builds or reuses an anonymous TagAdapter over the given list, whose getView creates one
 * VideoTagView per TagBean and styles it by whether the bean has a show image. The click listener
 * is stored separately and handed to the pane only when data is set, so setListener must come
 * before setTagsViewData for it to be attached.
 */
package com.dordeno.dorritro.search.trending;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import app.utils.AspectRatioUtils;
import app.utils.DensityUtils;
import app.system.util.ScreenUtils;
import c.s.f.v.Res;
import c.s.f.v.e.CornerTransform;
import com.zhy.view.flowlayout.TagAdapter;

import com.privatra.mobile.tagview.VideoTagPane;
import com.privatra.mobile.tagview.VideoTagView;
import com.selterel.garvotia.module.service.multivideo.VideoTagResponse;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class TrendingView extends FrameLayout {

    private Context context;
    private VideoTagPane tagPane;
    private TagAdapter tagAdapter;
    /**
     * Last list passed to setTagsViewData, compared by reference to decide whether the adapter has
     * to be rebuilt.
     */
    private List<VideoTagResponse.TagBean> tagBeans;
    private TagFlowLayout.OnTagClickListener listener;

    public TrendingView(@NonNull Context context) {
        this(context, null);
    }

    public TrendingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private TagAdapter getTagAdapter() {
        // The adapter is built over whatever list tagBeans holds at this moment, which is why
        // setTagsViewData makes a new one when a different list object arrives.
        return new TagAdapter<VideoTagResponse.TagBean>(tagBeans) {
            @Override
            public View getView(FlowLayout parent, int position, VideoTagResponse.TagBean t) {
                int w = getTagWidth();
                VideoTagView<String> view = VideoTagView.createString(context, t.getName());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, DensityUtils.dpToPx(context, 8), DensityUtils.dpToPx(context, 8));
                view.setLayoutParams(lp);
                view.setPadding(DensityUtils.dpToPx(context, 5) , 0, DensityUtils.dpToPx(context, 5), 0);
                view.setWidthAndHeight(0, DensityUtils.dpToPx(context, 32));
                view.setTextColor(getContext().getResources().getColor(Res.color.color_cacacb));
                view.setTextBold(false);
                view.setTextSize(12);
                // Tags without a show image get the plain trending background drawable and a
                // hidden foreground view; tags with one show the foreground and load the image
                // into the tag's background image view.
                if (TextUtils.isEmpty(t.getShowImg())) {
                    view.setTextViewBg(Res.drawable.mast_trending_item_bg);
                    view.setForeViewVisible(View.GONE);
                } else {
                    view.setForeViewVisible(View.VISIBLE);
                    BaseRequestOptions<RequestOptions> request = new RequestOptions();
                    // The corner radius of 16dp is half of the 32dp tag height set above.
                    request.transform(new CornerTransform(DensityUtils.dpToPx(context, 16)));
                    // Any exception from starting the Glide load is swallowed, leaving the tag
                    // with its text and no image.
                    try {
                        com.bumptech.glide.Glide.with(context).load(t.getShowImg()).apply(request).into(view.getIvTagBg());
                    } catch (Exception e) {
                    }

                }
                return view;
            }
        };
    }

    private int getTagWidth() {
        // A quarter of the screen width after removing 36dp; on a 1080px screen where 36dp
        // converts to 108px this gives (1080 - 108) / 4 = 243px.
        return (ScreenUtils.getScreenWidth(context) - AspectRatioUtils.dpToPx(context, 36)) / 4;
    }

    public void initView(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(Res.layout.search_trending_view, this, true);
        tagPane = (VideoTagPane) findViewById(Res.id.status_tagPane);
    }

    public void setListener(TagFlowLayout.OnTagClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null list is stored but leaves the pane as it was; the adapter is rebuilt when a different
     * list is passed and reused otherwise.
     */
    public void setTagsViewData(List<VideoTagResponse.TagBean> tagBeans) {
        boolean changed = this.tagBeans != tagBeans;
        this.tagBeans = tagBeans;
        if (tagBeans == null) {
            return;
        }
        if (tagAdapter == null || changed) {
            tagAdapter = getTagAdapter();
        }
        tagPane.setAdapter(tagAdapter);
        // Attaches whichever listener is stored now; a listener set later is not applied until the
        // next non-null setTagsViewData call.
        tagPane.setOnTagClickListener(listener);
    }
}
