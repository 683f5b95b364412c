/*
 * Shows the menu items as a vertical popup list below an anchor view. show rebuilds the content
 * when items are dirty or no popup exists yet: one inflated row per item, with one-pixel dividers
 * between rows, then a new focusable PopupWindow. When neither holds, the existing popup is
 * reused. Text size, divider and placement settings are read during a rebuild, while the dismiss
 * listener is also applied at once to any existing popup.
 */
package app.navmenu;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.base.ui.PermissionResources;
import app.core.base.context.AppContext;
import app.utils.DensityUtils;

import java.util.ArrayList;

public class NavMenu extends BaseNavMenu {
    public static final String TAG = "DorriTroNavMenu";

    public boolean showDividers = true;
    public float menuTextSize = 0.0f;
    public boolean tryShowInLeft = false;

    private int xOffset;
    private int margin;
    private PopupWindow.OnDismissListener mDismissListener;

    @Override
    public void clearItems() {
        // Replaces the list rather than emptying it, so the base constructor can call this to
        // create menuItems.
        menuItems = new ArrayList<>();
    }

    /**
     * Overridden to ignore the value, so the base alpha field keeps its default of 0xFF.
     */
    @Override
    public void setAlpha(int alpha) {
        //do nothing
    }

    @Override
    public void show(View anchor) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        int menuWidth = 0;
        // Without a rebuild menuWidth stays 0, so the offsets below reduce to 0 or margin.
        if (dirty || popupWindow == null) {
            LinearLayout contentView = new LinearLayout(anchor.getContext());
            contentView.setOrientation(LinearLayout.VERTICAL);
            contentView.setVerticalScrollBarEnabled(true);
            // The container has no Integer tag, so clicks that land on it, not on a row, are
            // ignored by the shared listener.
            contentView.setOnClickListener(itemClickListener);
            // The unspecified width spec lets each row report its natural width, and the widest
            // row becomes menuWidth.
            final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
            for (int i = 0; i < menuItems.size(); i++) {
                if (showDividers) {
                    // No divider goes before the first row, so n items get n-1 dividers.
                    if (i == 0) {
                        //do nothing
                    } else {

                        View divideLine = new View(contentView.getContext());
                        divideLine.setBackgroundColor(0xff888888);
                        contentView.addView(divideLine, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    }
                }
                View view = createItemView(i, contentView);
                view.measure(widthMeasureSpec, heightMeasureSpec);
                int width = view.getMeasuredWidth();
                if (menuWidth <= width) {
                    menuWidth = width;
                }
                contentView.addView(view);
            }

            // Screen width in pixels minus the menu width minus 12 dp, converted with
            // DensityUtils.
            xOffset = AppContext.getContext().getResources().getDisplayMetrics().widthPixels - menuWidth
                    - DensityUtils.dpToPx(AppContext.getContext(), 12.0f);
            margin = DensityUtils.dpToPx(AppContext.getContext(), 6.0f);
            contentView.setBackgroundResource(PermissionResources.DrawableRes.lorlavia_comments_more_options_n);
            if (tryShowInLeft) {
                popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
            } else {
                popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
            }

            if (mDismissListener != null) {
                popupWindow.setOnDismissListener(mDismissListener);
            }
            // A non-null background lets the outside-touchable popup be dismissed by a touch
            // outside it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // With clipping off, the popup may extend past the screen edges.
            popupWindow.setClippingEnabled(false);
        }
        if (popupWindow.getContentView() != null && popupWindow.getContentView().getContext() != null) {
            if (tryShowInLeft) {
                // Centres the popup on the anchor's left edge. Example: a 300 px menu is shifted
                // left by 150.
                popupWindow.showAsDropDown(anchor, -menuWidth / 2, 0);
            } else {
                // Moves the popup left by its width, less the margin, so its right edge ends just
                // right of the anchor's left edge. Example: 300 px wide with an 18 px margin gives
                // an x offset of -282.
                popupWindow.showAsDropDown(anchor, -menuWidth + margin, 0);
            }
        }
    }

    /**
     * 清空菜单项
     */
    public void resetItems() {
        // Empties the existing list in place, unlike clearItems, which swaps in a new one.
        if (menuItems != null) {
            menuItems.clear();
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public int getLayoutRes() {
        return PermissionResources.LayoutRes2.dorritro_base_nav_menu_item;
    }

    public View createItemView(int index, ViewGroup parent) {
        // Inflating with the parent but without attaching gives the row correct layout params;
        // show adds it later.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(), parent, false);
        // The index tag is what itemClickListener reads to find the item.
        convertView.setTag(index);
        convertView.setOnClickListener(itemClickListener);

        MenuItem item = menuItems.get(index);
        TextView textName = (TextView) convertView.findViewById(PermissionResources.IdRes.tv_title);
        textName.setText(item.title);
        // Zero keeps the layout's text size; other values are in sp, the unit
        // TextView.setTextSize(float) uses.
        if (menuTextSize != 0) {
            textName.setTextSize(menuTextSize);
        }
        return convertView;
    }

    /**
     * False when no popup has been built yet.
     */
    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    /**
     * The listener is kept and applied to every popup built later, and to the current one if any.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mDismissListener = listener;
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(listener);
        }
    }

    public void setMenuTextSize(float size) {
        this.menuTextSize = size;
    }

    public void setShowDividers(boolean showDividers) {
        this.showDividers = showDividers;
    }

    public void setTryShowInLeft(boolean tryShowInLeft) {
        this.tryShowInLeft = tryShowInLeft;
    }
}
