/*
 * Drives a camera beauty panel: a sliding tab area that holds a two-page ViewPager, with one page
 * of preset level buttons (none, levels 1 to 5, custom) and one page of whitening, smooth and slim
 * seek bars. bindViews must run first. It wires the buttons and installs a pager adapter that
 * inflates each page on demand and fills the matching view fields. User taps and drags are passed
 * to the CameraPreviewListener as click targets or progress values and are not applied here. The
 * host pushes state back through setViewState, setHighLight and the progress and value setters.
 * Until a page is inflated its fields are null, so those setters repost themselves on the pager
 * every 50 ms until the views exist.
 */
package app.camera.beautypanel;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.apkinfo.DeviceLevelProvider;
import app.video.module.tool.camera.record.R;

import com.dordeno.dorritro.entity.DeviceLevelEntity;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewBeauty;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;
import com.selterel.garvotia.module.tool.camera.record2.view.BeautySeekBar;

/**
 * Holds view references and the current panel state. Events flow outward to the listener, and the
 * incoming setters only change views and run animations.
 */
public class BeautyPanel implements ICameraPreviewBeauty {

    private Context context;
    /**
     * Assigned in bindViews. The click and seek bar callbacks there use the bindViews parameter of
     * the same name, which shadows this field, so they keep the listener that was passed at bind
     * time.
     */
    private ICameraPreviewView.CameraPreviewListener listener;
    private ViewPager viewPager;
    /**
     * Starts as Gone, so the first useful setViewState call targets Main or Custom. setViewState
     * compares against this value to choose the animation.
     */
    private ViewState state = ViewState.Gone;
    /**
     * Null until the first transition that gets past the equality check in setViewState; after
     * that it holds the state the panel left.
     */
    private ViewState previousState;
    private ImageView backButton;
    private ImageView closeButton;

    /**
     * Root of the sliding panel. setViewState makes it VISIBLE before sliding it in and sets it
     * GONE only after the slide-out ends.
     */
    private RelativeLayout beautyTabLayout;

    /**
     * Set when the adapter inflates page 0 and page 1. setHighLight waits until both are non-null
     * before it touches the markers and labels.
     */
    private View mainTab;
    private View customTab;

    private RelativeLayout noneLayout;
    private RelativeLayout level1Layout;
    private RelativeLayout level2Layout;
    private RelativeLayout level3Layout;
    private RelativeLayout level4Layout;
    private RelativeLayout level5Layout;
    private RelativeLayout customLayout;

    /**
     * Selection markers on page 0. Each setHighLight branch makes exactly one of them VISIBLE and
     * the rest INVISIBLE, so the hidden ones still keep their layout space.
     */
    private View noneSelect;
    private View level1Select;
    private View level2Select;
    private View level3Select;
    private View level4Select;
    private View level5Select;
    private View customSelect;

    /**
     * Labels for levels 1 to 5. The highlighted level's label is drawn black and all others white.
     */
    private TextView label1;
    private TextView label2;
    private TextView label3;
    private TextView label4;
    private TextView label5;

    /**
     * Like the other seek bar fields, these stay null until the adapter inflates page 1. The
     * setters below check for that null.
     */
    private TextView whiteningValue;
    private BeautySeekBar whiteningSeekBar;

    private TextView  smoothValue;
    private BeautySeekBar smoothSeekBar;

    private LinearLayout slimContainer;
    private TextView slimValue;
    private BeautySeekBar slimSeekBar;

    /**
     * Latest requested highlight, initially Three. setHighLight stores it before its inflation
     * check, so a delayed retry applies the newest request rather than the one it was queued with.
     */
    private HighLight highLight = HighLight.Three;

    /**
     * Must be called before any setter, because the setters dereference viewPager when they need
     * to retry. It looks up the fixed header views, wires back and close, and installs the
     * two-page adapter; the page fields are filled later, when the pager asks for each page.
     */
    public void bindViews(View layout, Context context, ICameraPreviewView.CameraPreviewListener listener) {
        this.listener = listener;
        this.context = context;
        beautyTabLayout = layout.findViewById(R.id.rl_beauty_tab);

        viewPager = layout.findViewById(R.id.vp_beauty);

        backButton = layout.findViewById(R.id.iv_beauty_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A back tap is forwarded only while the panel is in Custom; in Main or Gone it
                // does nothing. The listener is expected to call setViewState to switch back to
                // the main page.
                if (listener != null && state == ViewState.Custom) {
                    //切主页
                    listener.onTargetClick(ICameraPreviewView.ClickTarget.BeautyCustomBack, null, null);
                }
            }
        });
        // Close is forwarded in every state. Hiding the panel is left to the listener calling
        // setViewState with Gone.
        closeButton = layout.findViewById(R.id.iv_beauty_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTargetClick(ICameraPreviewView.ClickTarget.BeautyClose, null, null);
                }
            }
        });

        // Page views are created only when the ViewPager asks for them, which is why the level,
        // marker and seek bar fields can still be null when setters arrive.
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                // Always two pages: position 0 is the preset page and any other position is the
                // custom page.
                return 2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page View itself as the key object, so an identity
                // comparison matches each page to its key.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Detaches the page from the pager, but the fields keep pointing at the removed
                // views. A later instantiateItem overwrites them with fresh views.
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view;
                // Every instantiation inflates a new view and reassigns the fields. Re-creating
                // page 1 therefore also puts the bars back to their starting progress set below.
                if (position == 0) {
                    view = View.inflate(container.getContext(), R.layout.vid_camera_beauty_tab_main, null);
                    mainTab = view;
                    noneSelect = view.findViewById(R.id.v_beauty_main_none_select);
                    customSelect = view.findViewById(R.id.v_beauty_main_custom_select);
                    level1Select = view.findViewById(R.id.v_beauty_main_1_select);
                    level2Select = view.findViewById(R.id.v_beauty_main_2_select);
                    level3Select = view.findViewById(R.id.v_beauty_main_3_select);
                    level4Select = view.findViewById(R.id.v_beauty_main_4_select);
                    level5Select = view.findViewById(R.id.v_beauty_main_5_select);

                    label1 = view.findViewById(R.id.tv_beauty_main_1);
                    label2 = view.findViewById(R.id.tv_beauty_main_2);
                    label3 = view.findViewById(R.id.tv_beauty_main_3);
                    label4 = view.findViewById(R.id.tv_beauty_main_4);
                    label5 = view.findViewById(R.id.tv_beauty_main_5);

                    noneLayout = view.findViewById(R.id.rl_beauty_main_none);
                    // The level buttons send BeautyLevel with an integer: 0 for none and 1 to 5
                    // for the numbered levels. They do not move the highlight themselves; that
                    // happens only when setHighLight is called.
                    noneLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onTargetClick(ICameraPreviewView.ClickTarget.BeautyLevel, 0, null);
                            }
                        }
                    });
                    level1Layout = view.findViewById(R.id.rl_beauty_main_1);
                    level1Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onTargetClick(ICameraPreviewView.ClickTarget.BeautyLevel, 1, null);
                            }
                        }
                    });
                    level2Layout = view.findViewById(R.id.rl_beauty_main_2);
                    level2Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onTargetClick(ICameraPreviewView.ClickTarget.BeautyLevel, 2, null);
                            }
                        }
                    });
                    level3Layout = view.findViewById(R.id.rl_beauty_main_3);
                    level3Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onTargetClick(ICameraPreviewView.ClickTarget.BeautyLevel, 3, null);
                            }
                        }
                    });
                    level4Layout = view.findViewById(R.id.rl_beauty_main_4);
                    level4Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onTargetClick(ICameraPreviewView.ClickTarget.BeautyLevel, 4, null);
                            }
                        }
                    });
                    level5Layout = view.findViewById(R.id.rl_beauty_main_5);
                    level5Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onTargetClick(ICameraPreviewView.ClickTarget.BeautyLevel, 5, null);
                            }
                        }
                    });
                    customLayout = view.findViewById(R.id.rl_beauty_main_custom);
                    customLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Custom sends BeautyCustom with no arguments. Moving the pager to
                            // page 1 happens only through setViewState.
                            if (listener != null) {
                                //自定义
                                listener.onTargetClick(ICameraPreviewView.ClickTarget.BeautyCustom, null, null);
                            }
                        }
                    });
                } else {
                    view = View.inflate(container.getContext(), R.layout.vid_camera_beauty_tab_custom, null);
                    customTab = view;
                    whiteningValue = view.findViewById(R.id.tv_whitening_value);
                    whiteningSeekBar = view.findViewById(R.id.bsb_whitening);
                    // The starting progress is applied before the listener is attached, so this
                    // value is not reported to the listener.
                    whiteningSeekBar.setProgress(45L);
                    // During a drag, the listener gets each user change with false as the second
                    // argument; on release it gets the final value with true. For example,
                    // dragging from 45 to 70 sends several calls with false and then one call for
                    // 70 with true.
                    whiteningSeekBar.setOnSeekBarChangeListener(new BeautySeekBar.ProgressListener() {
                        @Override
                        public void onStartTracking(BeautySeekBar seekBar, long progress) {

                        }

                        @Override
                        public void onStopTracking(BeautySeekBar seekBar, long progress) {
                            //美白
                            if (listener != null) {
                                listener.onWhiteningChanged((int) progress, true);
                            }
                        }

                        @Override
                        public void onProgressChanged(BeautySeekBar seekBar, long progress, boolean fromUser) {
                            // Only changes reported with fromUser true are forwarded. Changes
                            // flagged as not from the user are dropped, so values set through the
                            // setters are not echoed back by this callback.
                            if(fromUser){
                                //美白
                                if (listener != null) {
                                    listener.onWhiteningChanged((int) progress, false);
                                }
                            }
                        }
                    });

                    smoothValue = view.findViewById(R.id.tv_smooth_value);
                    smoothSeekBar = view.findViewById(R.id.bsb_smooth);
                    smoothSeekBar.setProgress(60L);
                    // Same pattern as whitening, starting at 60: drag updates are sent with false
                    // and the release is sent with true.
                    smoothSeekBar.setOnSeekBarChangeListener(new BeautySeekBar.ProgressListener() {
                        @Override
                        public void onStartTracking(BeautySeekBar seekBar, long progress) {

                        }

                        @Override
                        public void onStopTracking(BeautySeekBar seekBar, long progress) {
                            //磨皮
                            if (listener != null) {
                                listener.onSmoothChanged((int) progress, true);
                            }
                        }

                        @Override
                        public void onProgressChanged(BeautySeekBar seekBar, long progress, boolean fromUser) {
                            if(fromUser){
                                //磨皮
                                if (listener != null) {
                                    listener.onSmoothChanged((int) progress, false);
                                }
                            }
                        }
                    });

                    // The device level is read each time page 1 is inflated. It only decides
                    // whether the slim controls are shown.
                    DeviceLevelEntity deviceLevelEntity = DeviceLevelProvider.getDeviceLevel();

                    slimContainer = view.findViewById(R.id.ll_slim_container);
                    slimValue = view.findViewById(R.id.tv_slim_value);
                    slimSeekBar = view.findViewById(R.id.bsb_slim);

                    // A deformation level of 0 hides both the slim row and its bar; any other
                    // value shows them. Either way the bar is reset to 0 and its listener is
                    // installed.
                    if (deviceLevelEntity.getDeformationLevel() == 0) {
                        slimContainer.setVisibility(View.GONE);
                        slimSeekBar.setVisibility(View.GONE);
                    } else {
                        slimContainer.setVisibility(View.VISIBLE);
                        slimSeekBar.setVisibility(View.VISIBLE);
                    }
                    slimSeekBar.setProgress(0L);
                    // For slim, both drag changes (fromUser only) and the release are forwarded to
                    // onSlimChanged with false as the second argument.
                    slimSeekBar.setOnSeekBarChangeListener(new BeautySeekBar.ProgressListener() {
                        @Override
                        public void onStartTracking(BeautySeekBar seekBar, long progress) {

                        }

                        @Override
                        public void onStopTracking(BeautySeekBar seekBar, long progress) {
                            //瘦脸
                            if (listener != null) {
                                listener.onSlimChanged((int) progress, false);
                            }
                        }

                        @Override
                        public void onProgressChanged(BeautySeekBar seekBar, long progress, boolean fromUser) {
                            if(fromUser){
                                //瘦脸
                                if (listener != null) {
                                    listener.onSlimChanged((int) progress, false);
                                }
                            }
                        }
                    });
                }
                // The page must be added to the container here. The returned view is the key that
                // isViewFromObject and destroyItem receive.
                container.addView(view);
                return view;
            }
        });
    }

    /**
     * Reports the state from the last setViewState call. It changes when that call is made, not
     * when its animation finishes.
     */
    @Override
    public ViewState getViewState() {
        return state;
    }

    /**
     * The state the panel was in before the last transition, or null if it has never left Gone.
     */
    @Override
    public ViewState getPreviousViewState() {
        return previousState;
    }

    // 请在 ui 初始化后，且在 UI 线程中调用该方法
    @Override
    public void setViewState(ViewState viewState, final Runnable animationCallback) {
        // Chooses an animation from the pair of current and target states. It then records the
        // previous and new state right away, while the animation is still running, and the
        // callback runs only in onAnimationEnd. Asking for the current state returns early without
        // running the callback. If a target is not handled for the current state, no view changes
        // and the callback is never run, but the state fields are still updated.
        if (state == viewState) {
            return;
        }

        switch (state) {
            case Main:
                switch (viewState) {
                    case Gone: {
                        // Slides the whole panel down by its own height, from a y offset of 0 to 1
                        // times its height, over 300 ms. It is set GONE only at the end so that
                        // the slide stays visible.
                        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
                        animation.setDuration(300);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                beautyTabLayout.setVisibility(View.GONE);
                                if (animationCallback != null) {
                                    animationCallback.run();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        beautyTabLayout.startAnimation(animation);
                    }
                    break;
                    // Main to Custom: the pager jumps to page 1 at once. Only the back button
                    // fades in over 300 ms, and the callback waits for that fade.
                    case Custom: {
                        viewPager.setCurrentItem(1);
                        backButton.setVisibility(View.VISIBLE);
                        AlphaAnimation animation = new AlphaAnimation(0, 1);
                        animation.setDuration(300);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (animationCallback != null) {
                                    animationCallback.run();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        backButton.startAnimation(animation);
                    }
                    break;
                }
                break;
            case Custom:
                switch (viewState) {
                    // Custom to Gone uses the same slide-out as Main to Gone. The back button
                    // keeps its visibility here; the Gone-to-Main branch later hides it again.
                    case Gone: {
                        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
                        animation.setDuration(300);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                beautyTabLayout.setVisibility(View.GONE);
                                if (animationCallback != null) {
                                    animationCallback.run();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        beautyTabLayout.startAnimation(animation);
                    }
                    break;
                    // Custom to Main: page 0 is shown at once and the back button fades out. It is
                    // set GONE only after the fade, because an AlphaAnimation does not change the
                    // view's visibility property.
                    case Main: {
                        viewPager.setCurrentItem(0);
                        AlphaAnimation animation = new AlphaAnimation(1, 0);
                        animation.setDuration(300);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                backButton.setVisibility(View.GONE);
                                if (animationCallback != null) {
                                    animationCallback.run();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        backButton.startAnimation(animation);
                    }
                    break;
                }
                break;
            case Gone:
                switch (viewState) {
                    // Gone to Main: the page is chosen and the panel made VISIBLE before it slides
                    // up from one height below back to 0, so it is drawn during the slide. The
                    // back button is hidden because Main has no back action.
                    case Main: {
                        viewPager.setCurrentItem(0);
                        beautyTabLayout.setVisibility(View.VISIBLE);
                        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                        animation.setDuration(300);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (animationCallback != null) {
                                    animationCallback.run();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        beautyTabLayout.startAnimation(animation);
                        backButton.setVisibility(View.GONE);
                    }
                    break;
                    // Gone to Custom: the same slide-up, on page 1, and the back button is shown
                    // at once without a fade.
                    case Custom: {
                        viewPager.setCurrentItem(1);
                        beautyTabLayout.setVisibility(View.VISIBLE);
                        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                        animation.setDuration(300);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (animationCallback != null) {
                                    animationCallback.run();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        beautyTabLayout.startAnimation(animation);
                        backButton.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                break;
        }
        // Recorded after the switch, so previousState is the state that was left. For example,
        // going from Main to Custom leaves previousState as Main and state as Custom.
        previousState = state;
        state = viewState;
    }

    /**
     * Stores the request, then repaints the markers and labels, or retries every 50 ms until both
     * pages exist. Each retry reads the stored field, so a newer call made during the wait wins
     * over the older one.
     */
    @Override
    public void setHighLight(HighLight highLight) {
        this.highLight = highLight;
        if (mainTab == null || customTab == null) {
            // views not inflated yet, retry with the latest highlight
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setHighLight(BeautyPanel.this.highLight);
                }
            }, 50);
            return;
        }
        // Each branch sets all seven markers and all five labels, so no earlier highlight can
        // linger.
        switch (highLight) {
            // None and Custom each show their own marker and leave all five level labels white.
            case None:
                noneSelect.setVisibility(View.VISIBLE);
                customSelect.setVisibility(View.INVISIBLE);
                level1Select.setVisibility(View.INVISIBLE);
                level2Select.setVisibility(View.INVISIBLE);
                level3Select.setVisibility(View.INVISIBLE);
                level4Select.setVisibility(View.INVISIBLE);
                level5Select.setVisibility(View.INVISIBLE);

                label5.setTextColor(Color.WHITE);
                label4.setTextColor(Color.WHITE);
                label3.setTextColor(Color.WHITE);
                label2.setTextColor(Color.WHITE);
                label1.setTextColor(Color.WHITE);
                break;
            case Custom:
                noneSelect.setVisibility(View.INVISIBLE);
                customSelect.setVisibility(View.VISIBLE);
                level1Select.setVisibility(View.INVISIBLE);
                level2Select.setVisibility(View.INVISIBLE);
                level3Select.setVisibility(View.INVISIBLE);
                level4Select.setVisibility(View.INVISIBLE);
                level5Select.setVisibility(View.INVISIBLE);

                label5.setTextColor(Color.WHITE);
                label4.setTextColor(Color.WHITE);
                label3.setTextColor(Color.WHITE);
                label2.setTextColor(Color.WHITE);
                label1.setTextColor(Color.WHITE);
                break;
            // The level cases show one marker and turn the matching label black. For example,
            // Three shows level3Select and colors label3 black while labels 1, 2, 4 and 5 stay
            // white.
            case One:
                noneSelect.setVisibility(View.INVISIBLE);
                customSelect.setVisibility(View.INVISIBLE);
                level1Select.setVisibility(View.VISIBLE);
                level2Select.setVisibility(View.INVISIBLE);
                level3Select.setVisibility(View.INVISIBLE);
                level4Select.setVisibility(View.INVISIBLE);
                level5Select.setVisibility(View.INVISIBLE);

                label5.setTextColor(Color.WHITE);
                label4.setTextColor(Color.WHITE);
                label3.setTextColor(Color.WHITE);
                label2.setTextColor(Color.WHITE);
                label1.setTextColor(Color.BLACK);
                break;
            case Two:
                noneSelect.setVisibility(View.INVISIBLE);
                customSelect.setVisibility(View.INVISIBLE);
                level1Select.setVisibility(View.INVISIBLE);
                level2Select.setVisibility(View.VISIBLE);
                level3Select.setVisibility(View.INVISIBLE);
                level4Select.setVisibility(View.INVISIBLE);
                level5Select.setVisibility(View.INVISIBLE);

                label5.setTextColor(Color.WHITE);
                label4.setTextColor(Color.WHITE);
                label3.setTextColor(Color.WHITE);
                label2.setTextColor(Color.BLACK);
                label1.setTextColor(Color.WHITE);
                break;
            case Three:
                noneSelect.setVisibility(View.INVISIBLE);
                customSelect.setVisibility(View.INVISIBLE);
                level1Select.setVisibility(View.INVISIBLE);
                level2Select.setVisibility(View.INVISIBLE);
                level3Select.setVisibility(View.VISIBLE);
                level4Select.setVisibility(View.INVISIBLE);
                level5Select.setVisibility(View.INVISIBLE);

                label5.setTextColor(Color.WHITE);
                label4.setTextColor(Color.WHITE);
                label3.setTextColor(Color.BLACK);
                label2.setTextColor(Color.WHITE);
                label1.setTextColor(Color.WHITE);
                break;
            case Four:
                noneSelect.setVisibility(View.INVISIBLE);
                customSelect.setVisibility(View.INVISIBLE);
                level1Select.setVisibility(View.INVISIBLE);
                level2Select.setVisibility(View.INVISIBLE);
                level3Select.setVisibility(View.INVISIBLE);
                level4Select.setVisibility(View.VISIBLE);
                level5Select.setVisibility(View.INVISIBLE);

                label5.setTextColor(Color.WHITE);
                label4.setTextColor(Color.BLACK);
                label3.setTextColor(Color.WHITE);
                label2.setTextColor(Color.WHITE);
                label1.setTextColor(Color.WHITE);
                break;
            case Five:
                noneSelect.setVisibility(View.INVISIBLE);
                customSelect.setVisibility(View.INVISIBLE);
                level1Select.setVisibility(View.INVISIBLE);
                level2Select.setVisibility(View.INVISIBLE);
                level3Select.setVisibility(View.INVISIBLE);
                level4Select.setVisibility(View.INVISIBLE);
                level5Select.setVisibility(View.VISIBLE);

                label5.setTextColor(Color.BLACK);
                label4.setTextColor(Color.WHITE);
                label3.setTextColor(Color.WHITE);
                label2.setTextColor(Color.WHITE);
                label1.setTextColor(Color.WHITE);
                break;
            // Any other value leaves the views unchanged, though the field still holds it.
            default:
                break;
        }
    }

    @Override
    public ICameraPreviewBeauty.HighLight getHighLight() {
        return null;
    }

    /**
     * If the bar exists, the value is applied at once; otherwise the call reposts itself every 50
     * ms until page 1 is inflated. Each early call retries separately with its own value, and
     * unlike setHighLight, nothing merges them into one.
     */
    @Override
    public void setWhiteningProgress(final int value) {
        if (whiteningSeekBar != null) {
            whiteningSeekBar.setProgress(value);
        } else {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setWhiteningProgress(value);
                }
            }, 50);
        }
    }

    /**
     * Shows the number with a "+ " prefix, so 30 is displayed as "+ 30". It waits for page 1 in
     * the same way as the progress setters.
     */
    @Override
    public void setWhiteningValue(final int value) {
        if (whiteningValue != null) {
            whiteningValue.setText("+ " + value);
        } else {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setWhiteningValue(value);
                }
            }, 50);
        }
    }

    /**
     * Same wait-then-apply pattern as setWhiteningProgress, for the smooth bar.
     */
    @Override
    public void setSmoothProgress(final int value) {
        if (smoothSeekBar != null) {
            smoothSeekBar.setProgress(value);
        } else {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSmoothProgress(value);
                }
            }, 50);
        }
    }

    /**
     * Same pattern for the slim bar. It applies the value even when that bar is hidden because the
     * device's deformation level is 0.
     */
    @Override
    public void setSlimProgress(final int value) {
        if (slimSeekBar != null) {
            slimSeekBar.setProgress(value);
        } else {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSlimProgress(value);
                }
            }, 50);
        }
    }

    /**
     * Same "+ " formatting and retry as setWhiteningValue, for the smooth text.
     */
    @Override
    public void setSmoothValue(final int value) {
        if (smoothValue != null) {
            smoothValue.setText("+ " + value);
        } else {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSmoothValue(value);
                }
            }, 50);
        }
    }

    /**
     * Same "+ " formatting and retry, for the slim text. The text is updated whether or not its
     * row is visible.
     */
    @Override
    public void setSlimValue(final int value) {
        if (slimValue != null) {
            slimValue.setText("+ " + value);
        } else {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSlimValue(value);
                }
            }, 50);
        }
    }
}
