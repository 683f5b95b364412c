/*
 * Builds Material Snackbars and colors them either by message type or by explicit text and
 * background colors. The factories differ only in duration (a caller value, long or short), in
 * whether the message is a string or a string resource, and in which coloring they apply. None of
 * them calls show, so the caller must. Type colors live in mutable public statics and are read
 * when a bar is built.
 */
package c.s.f.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.ui.PermissionResources;

import com.google.android.material.snackbar.Snackbar;

/**
 * 通过改变Snackbar 的背景色来表达消息类型
 */
public class SnackbarUtils {

    public static Snackbar makeWithType(View contentRoot,
                                        String msg,
                                        int duration,
                                        int type) {
        // The bar is built as indefinite and then given the caller's duration, so any value
        // Snackbar.setDuration accepts can be passed, including a time in milliseconds.
        Snackbar bar = Snackbar.make(contentRoot, msg, Snackbar.LENGTH_INDEFINITE)
                               .setDuration(duration);
        applyType(bar, type);
        return bar;
    }

    public static Snackbar makeWithColors(View contentRoot,
                                          String msg,
                                          int duration,
                                          int msgColor,
                                          int backgroundColor) {
        Snackbar bar = Snackbar.make(contentRoot, msg, Snackbar.LENGTH_INDEFINITE)
                               .setDuration(duration);
        setColors(bar, msgColor, backgroundColor);
        return bar;
    }

    public static Snackbar makeWithResId(View contentRoot,
                                         int msg,
                                         int msgColor,
                                         int backgroundColor) {
        // Here msg is a string resource id, shown for LENGTH_LONG.
        Snackbar bar = Snackbar.make(contentRoot, msg, Snackbar.LENGTH_LONG);
        setColors(bar, msgColor, backgroundColor);
        return bar;
    }

    public static Snackbar makeTyped(View contentRoot, String msg, int type) {
        Snackbar bar = Snackbar.make(contentRoot, msg, Snackbar.LENGTH_LONG);
        applyType(bar, type);
        return bar;
    }

    public static Snackbar makeColored(View contentRoot,
                                       String msg,
                                       int msgColor,
                                       int backgroundColor) {
        Snackbar bar = Snackbar.make(contentRoot, msg, Snackbar.LENGTH_LONG);
        setColors(bar, msgColor, backgroundColor);
        return bar;
    }

    public static Snackbar makeShortTyped(View contentRoot, String msg, int type) {
        Snackbar bar = Snackbar.make(contentRoot, msg, Snackbar.LENGTH_SHORT);
        applyType(bar, type);
        return bar;
    }

    public static Snackbar makeShortColored(View contentRoot,
                                            String msg,
                                            int msgColor,
                                            int backgroundColor) {
        Snackbar bar = Snackbar.make(contentRoot, msg, Snackbar.LENGTH_SHORT);
        setColors(bar, msgColor, backgroundColor);
        return bar;
    }

    public static void addCustomView(Snackbar bar, int layoutId, int index) {
        // The cast requires the bar's view to be a SnackbarLayout. The layout is inflated with no
        // parent, so its root layout params are dropped in favor of wrap-content, vertically
        // centered LinearLayout params. index follows ViewGroup.addView: -1 appends, and an index
        // past the child count throws.
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) bar.getView();
        View                    view           = LayoutInflater.from(bar.getView().getContext())
                                                               .inflate(layoutId, null);
        /////////////////////////////////////添加 view/////
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                     LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        snackbarLayout.addView(view, index, lp);
    }

    public static void setBackground(Snackbar bar, int color) {
        View view = bar.getView();
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public static void setColors(Snackbar bar, int msgColor, int backgroundColor) {
        View view = bar.getView();
        // The text color goes to the view found by PermissionResources.IdRes.snackbar_text, and
        // the cast assumes that view is a TextView.
        if (view != null) {
            view.setBackgroundColor(backgroundColor);
            ((TextView) view.findViewById(PermissionResources.IdRes.snackbar_text)).setTextColor(msgColor);
        }
    }

    // 按消息类型设置颜色：信息、成功、警告、错误
    private static void applyType(Snackbar bar, int type) {
        // Only TYPE_ERROR changes the text color, to yellow. The other types set the background
        // only, and a value outside 1..4 leaves the bar's default colors.
        switch (type) {
            case TYPE_ERROR:
                setColors(bar, Color.YELLOW, errorColor);
                break;
            case TYPE_INFO:
                setBackground(bar, infoColor);
                break;
            case TYPE_SUCCESS:
                setBackground(bar, successColor);
                break;
            case TYPE_WARNING:
                setBackground(bar, warningColor);
                break;
        }
    }

    /**
     * Values accepted by applyType's type parameter.
     */
    public static final int TYPE_INFO    = 1;
    public static final int TYPE_SUCCESS = 2;
    public static final int TYPE_WARNING = 3;
    public static final int TYPE_ERROR   = 4;

    /**
     * Reassigning these colors affects bars built afterwards, not ones already built.
     */
    public static int infoColor    = 0xff2195f3;

    public static int successColor = 0xff4caf50;

    public static int errorColor   = 0xfff44336;

    public static int warningColor = 0xffffc107;

}
