/*
 * Carries a permission request and its rationale texts, and converts them into and out of a Bundle
 * under fixed keys.
 */
package common.shared.framework.core;

import android.os.Bundle;

/**
 * What a permission request asks for and the texts of its rationale dialog; travels in a Bundle.
 */
public class PermissionRationaleConfig {
    public String[] permissions;
    public int requestCode;
    public String name;
    public int from;
    public String mainTitle;
    public String mainDes;
    public String secondaryTitle;
    public String secondaryDes;

    /**
     * The four dialog texts stay null until they are assigned directly.
     */
    public PermissionRationaleConfig(String[] permissions, int requestCode, String name, int from) {
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.name = name;
        this.from = from;
    }

    public PermissionRationaleConfig(Bundle bundle) {
        // A null bundle leaves every field at its default: null for the array and strings, 0 for
        // the ints.
        if (bundle == null) return;
        permissions = bundle.getStringArray("permissions");
        // Bundle.getInt returns 0 for a missing key, so requestCode and from read as 0 when
        // absent.
        requestCode = bundle.getInt("requestCode");
        name = bundle.getString("name");
        from = bundle.getInt("from");
        mainTitle = bundle.getString("mainTitle");
        mainDes = bundle.getString("mainDes");
        secondaryTitle = bundle.getString("secondaryTitle");
        secondaryDes = bundle.getString("secondaryDes");
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // These keys must match the Bundle constructor's keys one for one; with them matched,
        // toBundle and that constructor round-trip all eight fields.
        bundle.putStringArray("permissions", permissions);
        bundle.putInt("requestCode", requestCode);
        bundle.putString("name", name);
        bundle.putInt("from", from);
        bundle.putString("mainTitle", mainTitle);
        bundle.putString("mainDes", mainDes);
        bundle.putString("secondaryTitle", secondaryTitle);
        bundle.putString("secondaryDes", secondaryDes);
        return bundle;
    }
}
