/*
 * Beauty panel with a page of level buttons (none, presets 1 to 5, custom) and a custom page with
 * white, smooth and slim seek bars. A single BeautyParams instance holds the current values. A
 * preset click copies its tagged values into it, pushes them to the bars and notifies the change
 * listener. A user drag updates one field and notifies. The custom button slides to the seek-bar
 * page and shows the title back button, and back slides out again. The visibility listener gets
 * GONE when the custom page appears and VISIBLE on return or dismiss.
 */
package app.panel;

import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.camera.beauty2.BeautyParams;
import app.module.tool.camera.core.main.CameraResIds;

import com.selterel.library.gallery.view.PanelTitleView;
import com.selterel.garvotia.module.tool.camera2.widget.BeautySeekBar;
import com.selterel.garvotia.module.tool.camera2.widget.HighlightIconView;

/**
 *
 * 美颜功能面板
 * 目前包含：
 * 1、美颜等级按钮
 * 2、美颜效果自定义功能
 * 3、标题栏
 */
public class BeautyPanel extends BasePanel {
    /**
     * Receives View.GONE when the custom page slides in, and View.VISIBLE on return to the levels
     * or on dismiss.
     */
    private PanelVisibleListener visibleListener;
    private BeautyChangeListener changeListener;
    /**
     * Keyed by level: 0 is none, 1 to 5 are presets, Integer.MAX_VALUE is custom; lookups use the
     * bean's level to restore selection.
     */
    private SparseArray<View> levelViews = new SparseArray<>();

    /**
     * Holds the panel's current values; copyFrom writes into this instance instead of replacing
     * it, so listeners always receive the same object.
     */
    private BeautyParams beautyBean = new BeautyParams();

    private View layoutLevel;
    private View layoutCustom;

    /**
     * The seek bars are null until onViewCreated; setBeautyBean checks whiteSeekBar to tell
     * whether views exist yet.
     */
    private BeautySeekBar whiteSeekBar;
    private BeautySeekBar smoothSeekBar;
    private BeautySeekBar slimSeekBar;

    private final View.OnClickListener levelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicking the already selected level does nothing, so the listener is not notified
            // again with the same values.
            if (v.isSelected()) {
                return;
            }
            selectOnly(v);
            if (v.getTag() != null) {
                // The tag is the preset's BeautyParams set in onViewCreated; its values overwrite
                // the current ones.
                beautyBean.copyFrom((BeautyParams) v.getTag());
                applyBeanToSeekBars(beautyBean);
                notifyChangeListener();
            }
        }
    };

    private final View.OnClickListener customClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Marks the level as custom so a later lookup in levelViews selects the custom button;
            // values stay unchanged and no change is notified here.
            beautyBean.setLevel(Integer.MAX_VALUE);
            selectOnly(v);

            if (titleView != null) {
                titleView.setBackVisibility(true);
            }
            slideToCustom();
        }
    };

    /**
     * 取消所有等级按钮的选中状态，只选中传入的view
     */
    private void selectOnly(View view) {
        // Clears every registered button, the custom one included, before selecting the clicked
        // view.
        for (int i = 0; i < levelViews.size(); i++) {
            int key = levelViews.keyAt(i);
            View levelView = levelViews.get(key);
            levelView.setSelected(false);
        }
        view.setSelected(true);
    }

    private void slideToCustom() {
        layoutLevel.setVisibility(View.GONE);
        layoutCustom.setVisibility(View.VISIBLE);
        if (visibleListener != null) {
            visibleListener.onPanelVisibilityChanged(View.GONE);
        }

        // 动画操作
        Animation fromLeft = AnimationUtils.loadAnimation(context, CameraResIds.anim.slide_out_to_left);
        // The level page slides out to the left while the custom page slides in from the right.
        Animation fromRight = AnimationUtils.loadAnimation(context, CameraResIds.anim.slide_in_from_right);
        layoutLevel.startAnimation(fromLeft);
        layoutCustom.startAnimation(fromRight);
    }

    private void slideToLevels() {
        layoutLevel.setVisibility(View.VISIBLE);
        layoutCustom.setVisibility(View.GONE);
        if (visibleListener != null) {
            visibleListener.onPanelVisibilityChanged(View.VISIBLE);
        }

        // The reverse of slideToCustom: levels slide in from the left, the custom page slides out
        // to the right.
        Animation fromLeft = AnimationUtils.loadAnimation(context, CameraResIds.anim.slide_in_from_left);
        Animation fromRight = AnimationUtils.loadAnimation(context, CameraResIds.anim.slide_out_to_right);
        layoutLevel.startAnimation(fromLeft);
        layoutCustom.startAnimation(fromRight);
    }

    private void applyBeanToSeekBars(@NonNull BeautyParams beanToApply) {
        whiteSeekBar.setProgress(beanToApply.getWhite());
        smoothSeekBar.setProgress(beanToApply.getSmooth());
        slimSeekBar.setProgress(beanToApply.getSlim());
    }

    private void notifyChangeListener() {
        if (changeListener != null) {
            changeListener.onBeautyChanged(beautyBean);
        }
    }

    @Override
    public void dismiss() {
        // Reports VISIBLE to the listener even if the custom page was open. Page state is not
        // reset, so the next show reopens whichever page was last displayed.
        super.dismiss();
        if (visibleListener != null) {
            visibleListener.onPanelVisibilityChanged(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return CameraResIds.layout.panel_beauty;
    }

    @Override
    public void onViewCreated(View view) {
        layoutLevel = view.findViewById(CameraResIds.id.layout_level);
        // Each preset tag's first constructor argument equals its levelViews key; "none" uses all
        // zeros.
        HighlightIconView noneBtn = layoutLevel.findViewById(CameraResIds.id.highlight_none);
        noneBtn.setOnClickListener(levelClickListener);
        noneBtn.setTag(new BeautyParams(0, 0, 0, 0));
        levelViews.put(0, noneBtn);

        HighlightIconView customBtn = layoutLevel.findViewById(CameraResIds.id.highlight_custom);
        // The custom button has no tag; its clicks go to customClickListener, which switches pages
        // instead of copying values.
        customBtn.setOnClickListener(customClickListener);
        levelViews.put(Integer.MAX_VALUE, customBtn);

        View text_level_one = layoutLevel.findViewById(CameraResIds.id.text_level_one);
        text_level_one.setOnClickListener(levelClickListener);
        text_level_one.setTag(new BeautyParams(1, 15, 20, 15));
        levelViews.put(1, text_level_one);

        View text_level_two = layoutLevel.findViewById(CameraResIds.id.text_level_two);
        text_level_two.setOnClickListener(levelClickListener);
        text_level_two.setTag(new BeautyParams(2, 30, 40, 30));
        levelViews.put(2, text_level_two);

        View text_level_three = layoutLevel.findViewById(CameraResIds.id.text_level_three);
        text_level_three.setOnClickListener(levelClickListener);
        text_level_three.setTag(new BeautyParams(3, 45, 60, 45));
        levelViews.put(3, text_level_three);

        View text_level_four = layoutLevel.findViewById(CameraResIds.id.text_level_four);
        text_level_four.setOnClickListener(levelClickListener);
        text_level_four.setTag(new BeautyParams(4, 60, 80, 60));
        levelViews.put(4, text_level_four);

        View text_level_five = layoutLevel.findViewById(CameraResIds.id.text_level_five);
        text_level_five.setOnClickListener(levelClickListener);
        text_level_five.setTag(new BeautyParams(5, 75, 100, 75));
        levelViews.put(5, text_level_five);

        layoutCustom = view.findViewById(CameraResIds.id.layout_custom);
        final TextView whiteValue = layoutCustom.findViewById(CameraResIds.id.text_white_value);
        final TextView smoothValue = layoutCustom.findViewById(CameraResIds.id.text_smooth_value);
        final TextView slimValue = layoutCustom.findViewById(CameraResIds.id.text_slim_value);

        whiteSeekBar = layoutCustom.findViewById(CameraResIds.id.seek_bar_white);
        whiteSeekBar.setOnSeekBarChangeListener(new BeautySeekBar.SeekBarListener() {
            @Override
            public void onProgressChanged(BeautySeekBar seekBar, long progress, boolean fromUser) {
                // The label follows every progress change, while the bean and the listener are
                // updated only for user-driven changes.
                whiteValue.setText(String.valueOf(progress));
                if (fromUser) {
                    beautyBean.setWhite((int) progress);
                    notifyChangeListener();
                }
            }

            @Override
            public void onStartTrackingTouch(BeautySeekBar seekBar, long startProgress) {

            }

            @Override
            public void onStopTrackingTouch(BeautySeekBar seekBar, long stopProgress) {

            }
        });
        smoothSeekBar = layoutCustom.findViewById(CameraResIds.id.seek_bar_smooth);
        smoothSeekBar.setOnSeekBarChangeListener(new BeautySeekBar.SeekBarListener() {
            @Override
            public void onProgressChanged(BeautySeekBar seekBar, long progress, boolean fromUser) {
                smoothValue.setText(String.valueOf(progress));
                if (fromUser) {
                    beautyBean.setSmooth((int) progress);
                    notifyChangeListener();
                }
            }

            @Override
            public void onStartTrackingTouch(BeautySeekBar seekBar, long startProgress) {

            }

            @Override
            public void onStopTrackingTouch(BeautySeekBar seekBar, long stopProgress) {

            }
        });
        slimSeekBar = layoutCustom.findViewById(CameraResIds.id.seek_bar_slim);
        slimSeekBar.setOnSeekBarChangeListener(new BeautySeekBar.SeekBarListener() {
            @Override
            public void onProgressChanged(BeautySeekBar seekBar, long progress, boolean fromUser) {
                slimValue.setText(String.valueOf(progress));
                if (fromUser) {
                    beautyBean.setSlim((int) progress);
                    notifyChangeListener();
                }
            }

            @Override
            public void onStartTrackingTouch(BeautySeekBar seekBar, long startProgress) {

            }

            @Override
            public void onStopTrackingTouch(BeautySeekBar seekBar, long stopProgress) {

            }
        });

        // The clear icon is hidden. The back button returns from the custom page and hides itself;
        // titleView was set by BasePanel before this hook runs.
        if (titleView != null) {
            titleView.setImageClearVisibility(false);
            titleView.setBackOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    titleView.setBackVisibility(false);
                    slideToLevels();
                }
            });
        }

        // Restores the selection from values given to setBeautyBean before the views existed; a
        // level with no button selects nothing.
        View storedLevelButton = levelViews.get(beautyBean.getLevel(), null);
        if (storedLevelButton != null) {
            storedLevelButton.setSelected(true);
        }
        // Seek bars start from the stored values, which default to a freshly constructed
        // BeautyParams if setBeautyBean was never called.
        applyBeanToSeekBars(beautyBean);
    }

    /**
     * 设置美颜参数
     */
    public void setBeautyBean(BeautyParams beauty) {
        if (beauty == null) {
            return;
        }
        // Values go into the existing beautyBean, and the change listener is not notified for this
        // external update.
        beautyBean.copyFrom(beauty);

        // Views are touched only once created; otherwise only the stored values change and
        // onViewCreated applies them.
        if (whiteSeekBar != null) {
            // Looks up the button for the new level; an unknown level selects no button.
            View levelButton = levelViews.get(beauty.getLevel(), null);
            if (levelButton != null) {
                levelButton.setSelected(true);
            }
            applyBeanToSeekBars(beautyBean);
        }
    }

    public void setChangeListener(BeautyChangeListener listener) {
        this.changeListener = listener;
    }

    public void setVisibleListener(PanelVisibleListener listener) {
        this.visibleListener = listener;
    }

    /**
     * The argument is View.GONE or View.VISIBLE as passed by BeautyPanel.
     */
    public interface PanelVisibleListener {
        /**
         * 通知面板可见性变化
         */
        void onPanelVisibilityChanged(int visible);
    }

    /**
     * Receives the panel's own beautyBean instance, which the panel keeps changing on later clicks
     * and drags.
     */
    public interface BeautyChangeListener {
        /**
         * 美颜参数跟随变化
         */
        void onBeautyChanged(BeautyParams beautyBean);
    }
}
