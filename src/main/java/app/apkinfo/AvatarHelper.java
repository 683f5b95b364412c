/*
 * Picks a placeholder avatar drawable from a gender code and loads either a remote image or that
 * placeholder into an ImageView.
 */
package app.apkinfo;

import android.text.TextUtils;
import android.widget.ImageView;

import app.base.ui.PermissionResources;
import app.image.ImageLoader;

public class AvatarHelper {

    /**
     * Code 2 matches neither branch of getGenderAvatarRes, so this returns the no-gender drawable.
     */
    public static int getDefaultGenderAvatarRes() {
        return getGenderAvatarRes(2);
    }

    /**
     * 0 maps to the male drawable and 1 to the female one; every other value, negative ones
     * included, maps to the no-gender drawable.
     */
    public static int getGenderAvatarRes(int gender) {
        if (gender == 0) {
            // male
            return PermissionResources.drawable.lorlavia_user_personal_default_gender_male;
        } else {
            if (gender == 1) {
                // female
                return PermissionResources.drawable.lorlavia_user_personal_default_gender_female;
            }
        }
        return PermissionResources.drawable.lorlavia_user_personal_default_no_gender;
    }

    public static void loadAvatar(ImageView ivAvatar, String url, int defaultGender) {
        // A null or empty url falls back to the placeholder for defaultGender.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadSimple(ivAvatar, url);
        } else {
            ImageLoader.loadSimple(ivAvatar, getGenderAvatarRes(defaultGender));
        }
    }
}
