/*
 * In debug builds, adds a draggable floating button to a caller's container and can let it toggle
 * an extra view from a provider registered for a business type. Touches drag the button within the
 * cached screen bounds. On release its margins are fixed where it was dropped, then it slides to
 * the nearer left or right edge over 300 ms and its resting spot is stored in lastPosition.
 * Providers, lastPosition and the screen size are static, so every instance shares them, while
 * each instance owns its own touch state and button.
 */
package c.s.f.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import app.utils.BuildConfig;
import app.system.util.ScreenUtils;
import app.base.ui.PermissionResources;

import java.util.HashMap;
import java.util.Map;

public class DebugFloatButton {
    /**
     * Keyed by business type. register fills it, and createView reads it once per button.
     */
    private static Map<String, DebugViewProvider> providers    = new HashMap<>();
    /**
     * Where the button last came to rest after snapping, as left and top margins. Each constructor
     * resets it to {0, 0}, which applyPosition treats as no saved position.
     */
    private static int[]                          lastPosition;
    private        Activity                       activity;
    /**
     * Set true only on an ACTION_UP more than 5 px from the ACTION_DOWN point, and returned from
     * the touch listener.
     */
    private        boolean                        dragged       = false;
    /**
     * The down values hold the press point for the tap threshold. The last values hold the
     * previous event, so each move applies only the delta since then.
     */
    private        int                            downRawX;
    private        int                            lastRawX;
    private        int                            downRawY;
    private        int                            lastRawY;
    private        View                           debugButton;
    private        ViewGroup                      container;
    /**
     * Measured once per process, with the height excluding the status bar; -1 means not measured
     * yet.
     */
    private static int                            screenWidth   = -1;
    private static int                            screenHeight  = -1;

    private DebugFloatButton(Activity activity) {
        initScreenSize(activity);
        this.activity = activity;
        lastPosition = new int[]{0, 0};
    }

    /**
     * Returns null without touching the container when BuildConfig.debug is false. Each call
     * builds a new instance, so two calls add two buttons.
     */
    public static View show(final Activity context, final ViewGroup container, final String bizType) {
        if (BuildConfig.debug) {
            DebugFloatButton floatMonitor = new DebugFloatButton(context);
            floatMonitor.container = container;
            View button = floatMonitor.createView(bizType);
            container.addView(button);
            return button;
        }
        return null;
    }

    private View createView(final String bizType) {
        if (debugButton != null) {
            return debugButton;
        }
        // With attachToRoot false the button is not added here; show adds it after its position
        // and listeners are set.
        debugButton = LayoutInflater.from(activity)
                                    .inflate(PermissionResources.LayoutRes2.lorlavia_debug_btn, container, false);
        applyPosition(debugButton);
        // Without a provider for bizType, or when the provider returns null, the button gets no
        // click listener.
        DebugViewProvider extraProvider = providers.get(bizType);
        if (extraProvider != null) {
            final View extraView = extraProvider.createExtraView(container);
            if (extraView != null) {
                debugButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Each click toggles the extra view: it is detached from whatever parent
                        // holds it, or else added to the container. The add is posted so it runs
                        // after the current click dispatch.
                        if (extraView.getParent() != null) {
                            ((ViewGroup) extraView.getParent()).removeView(extraView);
                        } else {
                            getContainer(DebugFloatButton.this).post(new Runnable() {
                                @Override
                                public void run() {
                                    getContainer(DebugFloatButton.this).addView(extraView);
                                }
                            });
                        }
                    }
                });
            }
        }
        setDragListener(debugButton);
        return debugButton;
    }

    public static void register(String bizType, DebugViewProvider provider) {
        // The first registration wins: a later provider for the same key is ignored unless the
        // stored value is null.
        if (!providers.containsKey(bizType) || providers.get(bizType) == null) {
            providers.put(bizType, provider);
        }
    }

    public static void unregister(String bizType) {
        if (providers.containsKey(bizType) && providers.get(bizType) != null) {
            providers.remove(bizType);
        }
    }

    private void applyPosition(View floatDragView) {
        int x = lastPosition[0];
        int y = lastPosition[1];
        // {0, 0} means no saved spot, so the button is pinned 20 px from the right and 218 px from
        // the bottom; otherwise it is placed by top-left margins. These RelativeLayout params take
        // effect only in a RelativeLayout container.
        if (x == 0 && y == 0) {
            RelativeLayout.LayoutParams marginLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            marginLayoutParams.setMargins(0, 0, 20, 218);
            marginLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            marginLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            floatDragView.setLayoutParams(marginLayoutParams);
        } else {
            RelativeLayout.LayoutParams marginLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            marginLayoutParams.setMargins(x, y, 0, 0);
            floatDragView.setLayoutParams(marginLayoutParams);
        }
    }

    private void setDragListener(final View floatDragView) {
        floatDragView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        dragged = false;
                        downRawX = lastRawX = (int) event.getRawX();
                        downRawY = lastRawY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Delta since the previous event, added to the view's current bounds.
                        int dx = (int) event.getRawX() - lastRawX;
                        int dy = (int) event.getRawY() - lastRawY;
                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;
                        // Clamps the moved box to 0..screenWidth and 0..screenHeight while keeping
                        // its size. Example: screenWidth 1080 and a 100 px wide view at left 1000
                        // with dx 30 gives right 1130, clamped to 1080, so left becomes 980.
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (right > getScreenWidth()) {
                            right = getScreenWidth();
                            left = right - v.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }
                        if (bottom > getScreenHeight()) {
                            bottom = getScreenHeight();
                            top = bottom - v.getHeight();
                        }
                        // layout() moves the view only until the next layout pass, so ACTION_UP
                        // writes matching margins to keep the position.
                        v.layout(left, top, right, bottom);
                        //再次初始化上一次结束的位置
                        lastRawX = (int) event.getRawX();
                        lastRawY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        int dragOffsetX = Math.abs((int) event.getRawX() - downRawX);
                        int dragOffsetY = Math.abs((int) event.getRawY() - downRawY);
                        // Movement of 5 px or less on both axes counts as a tap, not a drag.
                        if (5 >= dragOffsetX && 5 >= dragOffsetY) {
                            dragged = false;
                        } else {
                            dragged = true;
                        }
                        RelativeLayout.LayoutParams marginLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        marginLayoutParams.setMargins(v.getLeft(), v.getTop(), 0, 0);
                        v.setLayoutParams(marginLayoutParams);
                        snapToEdge(DebugFloatButton.this, v);
                        break;
                    default:
                        break;
                }
                // DOWN clears dragged and MOVE leaves it, so both return false and the view's own
                // touch handling still sees them. A true result on UP keeps the up event from it,
                // so a drag does not also fire the click listener.
                return isDragged(DebugFloatButton.this);
            }

        });
    }

    // 悬浮窗紧贴屏幕边缘 动画
    private void animateToEdge(final View v) {
        // Chooses the edge by comparing the left coordinate with half of the live screen width,
        // not the cached one. Example: on a 1080 px screen a 100 px wide view at left 700 is on
        // the right half, so it slides 1080 - 700 - 100 = 280 px to left 980.
        if (v.getLeft() < ScreenUtils.getScreenWidth(activity) / 2) {
            //靠左
            TranslateAnimation anim = new TranslateAnimation(0, -v.getLeft(), 0, 0);
            anim.setDuration(300); // 动画持续时间
            anim.setRepeatCount(0);
            // fillAfter keeps the view drawn at the translated spot until onAnimationEnd clears
            // the animation and moves the real layout there.
            anim.setFillAfter(true);
            anim.setRepeatMode(0);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //  重置move动画在动画结束后位置
                    v.clearAnimation();
                    // Replaces the drop margins with left 0 and the same top, so the layout
                    // matches where the animation ended.
                    RelativeLayout.LayoutParams marginLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    marginLayoutParams.setMargins(0, v.getTop(), 0, 0);
                    v.setLayoutParams(marginLayoutParams);
                    v.postInvalidateOnAnimation();

                    //  记录当前位置，恢复时定位。
                    getLastPosition()[0] = 0;
                    getLastPosition()[1] = v.getTop();
                }
            });
            v.startAnimation(anim);
        } else {
            TranslateAnimation anim = new TranslateAnimation(0, ScreenUtils.getScreenWidth(activity) - v.getLeft() - v.getWidth(), 0, 0);
            anim.setDuration(300); // 动画持续时间
            anim.setRepeatCount(0);
            anim.setRepeatMode(0);
            anim.setFillAfter(true);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //  重置move动画在动画结束后位置
                    v.clearAnimation();
                    RelativeLayout.LayoutParams marginLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A left margin of screen width minus view width puts the right edge on the
                    // screen edge, matching the animation's end.
                    marginLayoutParams.setMargins(ScreenUtils.getScreenWidth(getActivity(DebugFloatButton.this)) -
                                                  v.getWidth(), v.getTop(), 0, 0);
                    v.setLayoutParams(marginLayoutParams);
                    v.postInvalidateOnAnimation();

                    //  记录当前位置，恢复时定位。
                    getLastPosition()[0] = ScreenUtils.getScreenWidth(getActivity(DebugFloatButton.this)) -
                                           v.getWidth();
                    getLastPosition()[1] = v.getTop();
                }
            });
            v.startAnimation(anim);
        }
    }

    private void initScreenSize(Activity activity) {
        // The negative sentinel lets only the first instance measure. Later instances reuse the
        // values even if the screen size changes.
        if (DebugFloatButton.screenHeight < 0) {
            DebugFloatButton.screenWidth = ScreenUtils.getScreenWidth(activity);
            DebugFloatButton.screenHeight = ScreenUtils.getScreenHeight(activity) - ScreenUtils.getStatusBarHeight(activity);
        }
    }

    /**
     * Supplies the view that a button toggles on click. It may return null, which leaves the
     * button with no click action.
     */
    public interface DebugViewProvider {
        View createExtraView(ViewGroup container);
    }

    /**
     * Static accessors over instance and shared state, used by the listeners above. Each setter
     * below returns the value it stored.
     */
    public static void snapToEdge(DebugFloatButton debugFloatButton, View view) {
        debugFloatButton.animateToEdge(view);
    }

    public static Activity getActivity(DebugFloatButton debugFloatButton) {
        return debugFloatButton.activity;
    }

    public static int[] getLastPosition() {
        return lastPosition;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getLastRawY(DebugFloatButton debugFloatButton) {
        return debugFloatButton.lastRawY;
    }

    public static int setLastRawY(DebugFloatButton debugFloatButton, int lastRawY) {
        debugFloatButton.lastRawY = lastRawY;
        return lastRawY;
    }

    public static int getDownRawY(DebugFloatButton debugFloatButton) {
        return debugFloatButton.downRawY;
    }

    public static int setDownRawY(DebugFloatButton debugFloatButton, int downRawY) {
        debugFloatButton.downRawY = downRawY;
        return downRawY;
    }

    public static int getLastRawX(DebugFloatButton debugFloatButton) {
        return debugFloatButton.lastRawX;
    }

    public static int setLastRawX(DebugFloatButton debugFloatButton, int lastRawX) {
        debugFloatButton.lastRawX = lastRawX;
        return lastRawX;
    }

    public static int getDownRawX(DebugFloatButton debugFloatButton) {
        return debugFloatButton.downRawX;
    }

    public static int setDownRawX(DebugFloatButton debugFloatButton, int downRawX) {
        debugFloatButton.downRawX = downRawX;
        return downRawX;
    }

    public static boolean setDragged(DebugFloatButton debugFloatButton, boolean dragged) {
        debugFloatButton.dragged = dragged;
        return dragged;
    }

    public static boolean isDragged(DebugFloatButton debugFloatButton) {
        return debugFloatButton.dragged;
    }

    public static ViewGroup getContainer(DebugFloatButton debugFloatButton) {
        return debugFloatButton.container;
    }

}
