/*
 * Holds four integer beauty settings (level, white, smooth, slim) and keeps them in shared
 * preferences through SpUtils, under the keys in CameraPrefKeys. load reads each key, and a key
 * that was never stored gets its default: level 3, white 45, smooth 60, slim 45. save writes the
 * current values back. copyFrom lets one instance take on another's settings.
 */
package app.camera.beauty2;

import android.content.Context;

import app.camera.prefs.CameraPrefKeys;
import app.utils.SpUtils;

public class BeautyParams {
    private static final int DEFAULT_LEVEL = 3;
    private static final int DEFAULT_WHITE = 45;
    private static final int DEFAULT_SMOOTH = 60;
    private static final int DEFAULT_SLIM = 45;

    public interface BeautyCode {
        int VALUE_0 = 0;
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_3 = 3;
        int VALUE_4 = 4;
        int VALUE_5 = 5;
        int MAX_VALUE = Integer.MAX_VALUE;
    }

    private int level;
    private int white;
    private int smooth;
    private int slim;

    public BeautyParams() {}

    public BeautyParams(int level, int white, int smooth, int slim) {
        this.level = level;
        this.white = white;
        this.smooth = smooth;
        this.slim = slim;
    }

    /**
     * A null argument leaves every field of this instance unchanged.
     */
    public void copyFrom(BeautyParams params) {
        if (params != null) {
            this.level = params.level;
            this.white = params.white;
            this.smooth = params.smooth;
            this.slim = params.slim;
        }
    }

    @Override
    public String toString() {
        // Produces text such as "Level: 3 White: 45 Smooth: 60" when the defaults are loaded.
        return "Level: " + level + " White: "
                + white + " Smooth: " + smooth;
    }

    /**
     * Each field is written exactly as it is, with no range check, so whatever a setter received
     * is what load returns later.
     */
    public void save(Context context) {
        SpUtils.putInt(context, CameraPrefKeys.LEVEL_KEY, getLevel());
        SpUtils.putInt(context, CameraPrefKeys.SMOOTH_KEY, getSmooth());
        SpUtils.putInt(context, CameraPrefKeys.WHITE_KEY, getWhite());
        SpUtils.putInt(context, CameraPrefKeys.SLIM_KEY, getSlim());
    }

    /**
     * Every value goes through its setter. On a device where nothing has been saved yet, the
     * result is level 3, white 45, smooth 60 and slim 45.
     */
    public void load(Context context) {
        setLevel(SpUtils.getInt(context, CameraPrefKeys.LEVEL_KEY, DEFAULT_LEVEL));
        setSmooth(SpUtils.getInt(context, CameraPrefKeys.SMOOTH_KEY, DEFAULT_SMOOTH));
        setWhite(SpUtils.getInt(context, CameraPrefKeys.WHITE_KEY, DEFAULT_WHITE));
        setSlim(SpUtils.getInt(context, CameraPrefKeys.SLIM_KEY, DEFAULT_SLIM));
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getWhite() {
        return white;
    }

    public void setWhite(int white) {
        this.white = white;
    }

    public int getSmooth() {
        return smooth;
    }

    public void setSmooth(int smooth) {
        this.smooth = smooth;
    }

    public int getSlim() {
        return slim;
    }

    public void setSlim(int slim) {
        this.slim = slim;
    }
}
