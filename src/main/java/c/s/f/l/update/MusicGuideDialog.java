/*
 * Shows a dialog that pages through guide images listed in a remote config JSON array, with a row
 * of dots marking the current page. The constructor inflates the layout and calls loadGuides,
 * which fills pages, builds one dot per page through addIndicators, and hands pages to
 * GuidePagerAdapter on a narrow pager whose side pages ScaleTransformer shrinks. A page change
 * recolors the dots through selectIndicator, so dot index and page index must stay aligned. The
 * close view and the button both only dismiss, and show fades the content in and stores a
 * preference flag.
 */
package c.s.f.l.update;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.client.module.home.R;
import app.utils.AspectRatioUtils;
import app.utils.DensityUtils;
import app.utils.SpUtils;
import app.image.ImageLoader;
import app.remoteconfig.RemoteConfigManager;

import com.dordeno.dorritro.home.adapter.ClipViewPager;
import com.dordeno.dorritro.wiget.RoundedTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicGuideDialog extends Dialog {

    /**
     * Kept for the resource lookups in selectIndicator and for the fade-in in show.
     */
    private Context context;
    private View contentView;

    /**
     * Page views in JSON order, built once in loadGuides; the adapter attaches and detaches these
     * same instances instead of creating new ones, and their count sets both the page count and
     * the dot count.
     */
    private List<View> pages = new ArrayList<>();

    private GuidePagerAdapter pagerAdapter;
    private ClipViewPager viewPager;
    private LinearLayout guideContainer;
    private ViewGroup indicatorLayout;
    /**
     * One dot per page, in the same order as pages, so selectIndicator can recolor dots by pager
     * position.
     */
    private List<RoundedTextView> indicators;

    public MusicGuideDialog(@NonNull Context context) {
        super(context);

        this.context = context;

        contentView = LayoutInflater.from(context)
                .inflate(R.layout.dorritro_home_music_guide_pop_window, null, false);

        setContentView(contentView);

        Window window = getWindow();

        if (window != null) {
            // A ColorDrawable with no color set is transparent, so only the inflated layout's own
            // background shows.
            window.setBackgroundDrawable(new ColorDrawable());
        }
        View closeView = contentView.findViewById(R.id.viewClose);
        viewPager = (ClipViewPager) contentView.findViewById(R.id.viewpager);
        guideContainer = (LinearLayout) contentView.findViewById(R.id.container);
        indicatorLayout = (ViewGroup) contentView.findViewById(R.id.viewGroup);
        View viewButton = contentView.findViewById(R.id.textViewButton);

        // Must run after the lookups above, since it configures viewPager, indicatorLayout and
        // guideContainer.
        loadGuides(context);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void loadGuides(Context context) {
        // Expected to hold a JSON array of objects, each with a guideUrl string.
        String musicGuideJson = RemoteConfigManager.getInstance().getString("RELEASE_MUSIC_GUIDE_URL_V_2_9_4");
        try {
            // If the string is not a JSON array this throws, the catch below prints it, and pages
            // stays empty, which leaves an empty pager and no dots.
            JSONArray guides = new JSONArray(musicGuideJson);
            if (guides.length() > 0) {
                for (int i = 0; i < guides.length(); i++) {
                    // Entries that are not objects, or whose guideUrl is missing or empty, get no
                    // page, so page positions count only the kept entries.
                    JSONObject object = guides.optJSONObject(i);
                    if(object != null){
                        String url = object.optString("guideUrl");
                        if(!TextUtils.isEmpty(url)){
                            View view = LayoutInflater.from(context).inflate(R.layout.dialog_music_item_viewpager_layout,null);
                            ImageView imageView = view.findViewById(R.id.itemImageView);
                            // Corners are rounded by 8 dp converted to pixels.
                            ImageLoader.loadRounded(imageView, url, DensityUtils.dp2px(8.0f));
                            pages.add(view);
                        }
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Created before addIndicators, which appends to it, and only after pages is filled, since
        // one dot is built per page.
        indicators = new ArrayList<>();

        addIndicators(context);

        // Keeps up to seven pages on each side of the current one attached, so the shared page
        // views are rarely removed and added back.
        viewPager.setOffscreenPageLimit(7);
        // Leaves 10 dp of space between adjacent pages.
        viewPager.setPageMargin(AspectRatioUtils.dpToPx(context, 10));

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                AspectRatioUtils.dpToPx(context, 90)
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        // Fixes the pager at 90 dp wide, with its height following the content.
        viewPager.setLayoutParams(linearParams);
        // adapter
        pagerAdapter = new GuidePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        ScaleTransformer scaleTransformer = new ScaleTransformer();
        // The first argument makes ViewPager draw pages in reverse order.
        viewPager.setPageTransformer(true, scaleTransformer);
        viewPager.setCurrentItem(0);
        // Keeps the dots in step with swipes; only selection matters here, so the other callbacks
        // are empty.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Touches anywhere on the container go to the pager, so a swipe that starts outside the 90
        // dp pager still turns pages; the container consumes an event only when the pager does.
        guideContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
    }

    /**
     * Builds one 6 dp dot per page into both indicatorLayout and indicators, giving the first dot
     * the selected color to match the pager starting at page 0.
     */
    public void addIndicators(Context context) {
        for (int i = 0; i < pages.size(); i++) {
            ImageView iv = new ImageView(context);
            iv.setLayoutParams(new FrameLayout.LayoutParams(
                    AspectRatioUtils.dpToPx(context, 6)
                    , AspectRatioUtils.dpToPx(context, 6)));
            RoundedTextView rtv = new RoundedTextView(context);
            rtv.setLayoutParams(new FrameLayout.LayoutParams(
                    AspectRatioUtils.dpToPx(context, 6)
                    , AspectRatioUtils.dpToPx(context, 6)));
            rtv.setCornerRadius(AspectRatioUtils.dpToPx(context, 6));
            // 默认选中第一个
            if (i == 0) {
                rtv.setSolidColor(context.getResources().getColor(R.color.color_00CC75));
            } else {
                rtv.setSolidColor(context.getResources().getColor(R.color.color_ffd8d8d8));
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(AspectRatioUtils.dpToPx(context, 6), AspectRatioUtils.dpToPx(context, 6)));
            // Layout margins are in pixels, so the dots are spaced 5 px on each side.
            params.leftMargin = 5;
            params.rightMargin = 5;
            indicators.add(rtv);
            indicatorLayout.addView(rtv, params);
        }
    }


    /**
     * Colors the dot at position as selected and every other dot as unselected; a position outside
     * 0 to size minus 1 leaves all dots unselected.
     */
    public void selectIndicator(int position) {
        for (int i = 0; i < indicators.size(); i++) {
            if (i == position) {
                indicators.get(i).setSolidColor(context.getResources().getColor(R.color.color_00CC75));
            } else {
                indicators.get(i).setSolidColor(context.getResources().getColor(R.color.color_ffd8d8d8));
            }
        }
    }

    @Override
    public void show() {
        super.show();
        Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        contentView.startAnimation(anim);
        // The flag is written every time show runs, after the window is on screen.
        SpUtils.putBoolean(context, "show_music_guide_dialog", true);
    }

    /**
     * Shrinks pages as they move off centre and shifts them sideways. For position 0.05 on a 300
     * by 400 page, scale is max(0.9, 0.95) = 0.95, wMargin = 300 * 0.05 / 2 = 7.5, hMargin = 400 *
     * 0.05 / 2 = 10, and translationX = -7.5 + 10 / 2 = -2.5, so the page moves 2.5 px left. From
     * a distance of 0.1 up to 1 the scale stays at 0.9, and pages further than one slot away get
     * edgeScale, also 0.9.
     */
    public class ScaleTransformer implements ViewPager.PageTransformer {

        // 缩放因子（必须在　1　以内）
        private static final float MIN_SCALE = 0.90f;
        private static final float OFFSET_FACTOR = 0.5f;

        private float edgeScale = 0.90f;

        @Override
        public void transformPage(View view, float position) {

            int viewWidth = view.getWidth();
            int viewHeight = view.getHeight();


            if (position < -1) {
                view.setScaleX(edgeScale);
                view.setScaleY(edgeScale);
            } else if (position <= 1) {

                // 缩放计算
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // 计算 中间差
                float vMargin = 1 - scaleFactor;
                float hMargin = viewHeight * vMargin / 2;
                float wMargin = viewWidth * vMargin / 2;
                if (position < 0) {
                    view.setTranslationX(wMargin - hMargin / 2);
                } else {
                    view.setTranslationX(-wMargin + hMargin / 2);
                }

                // 设置缩放比例
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            } else {
                view.setScaleX(edgeScale);
                view.setScaleY(edgeScale);
            }
        }
    }

    /**
     * Serves the prebuilt views in pages: instantiateItem attaches the view for a position and
     * returns that same view as its key, so isViewFromObject is a plain identity check, and
     * destroyItem detaches it again. A page view must be detached before it is instantiated again,
     * since a View can have only one parent.
     */
    public class GuidePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            container.addView(pages.get(position));
            return pages.get(position);
        }
    }

}
