/*
 * Tag strings for menu items; BaseNavMenu gives share and complain built-in icons.
 */
package app.navmenu;

public class NavMenuTags {
    public static final String TAG_SHARE = "share";
    public static final String TAG_COMPLAIN = "complain";
    public static final String TAG_DELETE = "delete";
}
