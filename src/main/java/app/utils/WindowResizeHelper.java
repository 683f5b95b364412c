/*
 * Keeps an activity's content view sized to the visible window, so it shrinks when the soft
 * keyboard hides a large part of the screen and returns to full height otherwise. The constructor
 * takes the first child of android.R.id.content and registers a global-layout listener on its view
 * tree. Each layout pass runs resizeContent, which compares the visible display frame with the
 * root height minus the navigation bar and writes the result into the child's FrameLayout params.
 * Instances come from attach, attachFullScreen or create, and detach removes the listener and
 * restores the height.
 */
package app.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

/**
 * 监听内容区域的全局布局变化，根据可见区域动态调整内容视图的高度（如键盘弹起时）。
 * attach/attachFullScreen 与 detach 配对使用。
 */
public class WindowResizeHelper {

    private boolean fullScreen = false;
    private View contentView;
    /**
     * Last visible bottom edge, used to skip layout passes where it has not changed; it starts at
     * 0, so the first pass normally resizes.
     */
    private int lastVisibleHeight;
    /**
     * The cast requires the child to sit directly in the FrameLayout content container.
     */
    private FrameLayout.LayoutParams contentParams;

    /**
     * Kept in a field so detach can remove the same listener instance that was added.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            onLayoutChanged(WindowResizeHelper.this);
        }
    };

    private WindowResizeHelper(Activity activity) {
        FrameLayout ml = activity.findViewById(android.R.id.content);
        contentView = ml.getChildAt(0);
        // With no child, no listener is registered and contentParams stays null, so resizeContent
        // is never triggered for this instance.
        if (contentView == null) {
            return;
        }
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void onLayoutChanged(WindowResizeHelper windowResizeHelper) {
        windowResizeHelper.resizeContent();
    }

    public static WindowResizeHelper attach(Activity activity) {
        return create(activity, false);
    }

    /**
     * A null activity returns null; the constructor has already registered the listener before
     * fullScreen is assigned.
     */
    public static WindowResizeHelper create(Activity activity, boolean fullScreen) {
        if (activity == null) {
            return null;
        }
        WindowResizeHelper resizeHelper = new WindowResizeHelper(activity);
        resizeHelper.fullScreen = fullScreen;
        return resizeHelper;
    }

    public static WindowResizeHelper attachFullScreen(Activity activity) {
        return create(activity, true);
    }

    private int computeUsableHeight(boolean hasStatusBar) {
        Rect frame = new Rect();
        contentView.getWindowVisibleDisplayFrame(frame);
        // With hasStatusBar true the frame top is not subtracted, giving the visible bottom edge;
        // resizeContent always passes true.
        return frame.bottom - (hasStatusBar ? 0 : frame.top);
    }

    private void resizeContent() {
        int height = computeUsableHeight(true);
        if (height != lastVisibleHeight) { // 可见高度未变化时不做处理
            int chgHeight;
            if (Build.VERSION.SDK_INT >= 17) {
                // From API 17 on the navigation bar height is excluded; below that the full root
                // height is used.
                chgHeight = contentView.getRootView().getHeight() - getNavigationBarHeight((Activity) contentView.getContext());
            } else {
                chgHeight = contentView.getRootView().getHeight();
            }
            int keyboardHeight = chgHeight - height;
            // Example: root 2000 px and navigation bar 100 px give chgHeight 1900; a visible
            // bottom of 1100 hides 800 px, which exceeds 475, so the height becomes 1100. If only
            // 300 px were hidden, the height would reset to 1900.
            if (keyboardHeight > (chgHeight / 4)) {
                // 被遮挡高度超过可用高度的四分之一， 视为键盘弹起
                contentParams.height = chgHeight - keyboardHeight;
            } else {
                contentParams.height = chgHeight;
            }
            // requestLayout triggers another layout pass; storing lastVisibleHeight stops that
            // pass from resizing again.
            contentView.requestLayout();
            lastVisibleHeight = height;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void adjustContentHeight(Activity activity) {
        contentParams.height = contentView.getRootView().getHeight() -
                getNavigationBarHeight(activity);
        contentView.requestLayout();
    }

    /**
     * 获取虚拟导航键高度
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public int getNavigationBarHeight(Activity activity) {
        if (!hasNavigationBar(activity)) {
            return 0;
        }
        // When RomUtil.supportsForceFsgNavBar() is true, a non-zero force_fsg_nav_bar global
        // setting makes the height 0.
        if (RomUtil.supportsForceFsgNavBar()) {
            int value = Settings.Global.getInt(activity.getContentResolver(), "force_fsg_nav_bar", 0);
            if (value != 0) {
                return 0;
            }
        }
        Resources rs = activity.getResources();
        // Reads the platform dimen named navigation_bar_height, in pixels.
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        return rs.getDimensionPixelSize(id);
    }

    /**
     * 判断是否存在NavigationBar
     */
    public boolean hasNavigationBar(Activity activity) {
        boolean hasNavigationBar = false;
        if (Build.VERSION.SDK_INT >= 17) {
            WindowManager wm = activity.getWindowManager();
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            // From API 17 on, a bar is assumed when the real display height differs from the
            // usable height, such as 2000 against 1900.
            hasNavigationBar = (realSize.y != size.y);
        } else {
            // Before API 17, a hardware menu or back key is taken to mean there is no on-screen
            // bar.
            boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if (menu || back) {
                hasNavigationBar = false;
            } else {
                hasNavigationBar = true;
            }
        }
        return hasNavigationBar;
    }

    public void detach(Activity activity) {//移除布局监听并重置内容高度
        FrameLayout ml = activity.findViewById(android.R.id.content);
        // Looks the child up again instead of reusing the field, so removal acts on whichever view
        // is now first in the content container.
        contentView = ml.getChildAt(0);
        if (contentView == null) {
            return;
        }
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        if (Build.VERSION.SDK_INT >= 17) {
            // The height is restored only on API 17 and later; below that it keeps the last value
            // resizeContent set.
            adjustContentHeight(activity);
        }
    }
}
