/*
 * Holds the ordered menu items and the shared state a concrete popup menu needs: the popup, a
 * selection listener, a dirty flag and an alpha. Subclasses create the list in clearItems, which
 * the constructor calls, and display it in show. addItems copies incoming items, skips duplicates
 * and fills missing icons for known tags. itemClickListener turns a clicked row's Integer tag into
 * an index in menuItems, reports that item and dismisses the popup.
 */
package app.navmenu;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

import app.base.ui.PermissionResources;
import app.core.base.context.AppContext;

import java.util.List;

public abstract class BaseNavMenu {
    public static class MenuItem {
        public String title;
        public String tag;
        public int sortOrder;
        public Drawable icon;
        public boolean isTemporary;

        public MenuItem(String title, String tag, boolean isTemporary) {
            this.title = title;
            this.tag = tag;
            this.isTemporary = isTemporary;
        }

        public MenuItem(String title, String tag, Drawable icon, boolean isTemporary) {
            this.title = title;
            this.tag = tag;
            this.icon = icon;
            this.isTemporary = isTemporary;
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemSelected(MenuItem menuItem);
    }

    public PopupWindow popupWindow;
    public OnMenuItemClickListener listener;
    public List<MenuItem> menuItems;
    public boolean dirty;  //true if menu items are added
    public boolean selectable = false;
    public int alpha = 0xFF;

    /**
     * clearItems runs here, before any subclass field initialisers, so an implementation should
     * only create the list.
     */
    public BaseNavMenu() {
        clearItems();
        dirty = true;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * Each accepted item is copied with the given temporary flag instead of its own, and sortOrder
     * is not copied. A null or empty list clears all items.
     */
    public void addItems(List<MenuItem> items, boolean temporary) {
        if (items != null && items.size() != 0) {
            for (MenuItem item : items) {
                // A match on either title or tag counts as a duplicate. Example: if
                // "Share"/"share" is present, adding "Send"/"share" is skipped.
                if (hasItem(item.title, item.tag)) {
                    continue;
                }
                Drawable icon = item.icon;
                if (icon == null) {
                    icon = getMenuIcon(item.tag);
                }
                MenuItem i = new MenuItem(item.title, item.tag, icon, temporary);
                menuItems.add(i);
                dirty = true;
            }
        } else {
            clearItems();
        }
    }

    public void setListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public abstract void clearItems();

    public abstract void show(View anchor);

    /**
     * Only the complain and share tags have built-in icons; any other tag gets null.
     */
    private Drawable getMenuIcon(String tag) {
        Resources res = AppContext.getContext().getResources();
        if (NavMenuTags.TAG_COMPLAIN.equals(tag)) {
            return res.getDrawable(PermissionResources.DrawableRes.dorritro_base_nav_complain);
        } else if (NavMenuTags.TAG_SHARE.equals(tag)) {
            return res.getDrawable(PermissionResources.DrawableRes.dorritro_base_nav_share);
        }
        return null;
    }

    private boolean hasItem(String title, String tag) {
        for (MenuItem item : menuItems) {
            if (item.title.equals(title) || item.tag.equals(tag)) {
                return true;
            }
        }

        return false;
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object indexObj = view.getTag();
            // Views without an Integer tag, such as a container holding the rows, are ignored.
            if (!(indexObj instanceof Integer)) {
                return;
            }

            int index = (Integer) indexObj;
            // The tag is the row's index in menuItems, so rows must have been built in list order.
            MenuItem item = menuItems.get(index);
            if (listener != null) {
                listener.onMenuItemSelected(item);
            }

            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    };
}
