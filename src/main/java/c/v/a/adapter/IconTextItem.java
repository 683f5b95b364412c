/*
 * Pairs an icon resource id with a text resource id for banner pages.
 */
package c.v.a.adapter;

public class IconTextItem {
    public IconTextItem(Integer icon, Integer text) {
        this.icon = icon;
        this.text = text;
    }
    public Integer icon;
    public Integer text;
}
