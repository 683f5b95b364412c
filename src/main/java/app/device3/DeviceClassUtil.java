/*
 * Keeps a device year class from VersionHelper in persistent storage and in a static field. Reads
 * return -1 until a value is stored. A missing value starts a background task that computes and
 * stores it, and a volatile flag stops a second task from starting while one is running.
 */
package app.device3;

import android.os.AsyncTask;
import android.os.Build;

import app.core.base.context.AppContext;
import app.log.Logger;
import app.utils.JsonUtils;

public class DeviceClassUtil {

    private static final String TAG = "DeviceClassUtil";

    /**
     * -1 means not yet known; any other value is returned without reading storage again.
     */
    private static int yearClass = -1;

    private static final String KEY_YEAR_CLASS = "mmkv_YearClass_v117";
    private static final String KEY_YEAR_CLASS_LEGACY = "mmkv_yearclass_v117";

    private static volatile boolean isComputing = false;

    private static boolean setComputing(boolean value) {
        return isComputing = value;
    }

    /**
     * 手机等级分类
     * <...2015.. 2015 2016...> 最低：老机，  中间 普通机型
     *
     * @return 机型等级
     */
    public static int getYearClass() {
        if (yearClass != -1) {
            return yearClass;
        }
        // While the value is missing, this call returns -1. The task does not set this field, so
        // the field stays -1 and the next call reads storage again.
        yearClass = JsonUtils.getInt(KEY_YEAR_CLASS, KEY_YEAR_CLASS_LEGACY, -1);
        if (yearClass == -1) {
            Logger.log(TAG, "getYearClass unknow GetOrComputeYearClass().execute()");
            if (!isComputing) {
                setComputing(true);
                new YearClassTask().execute();
            }
        }

        Logger.log(TAG, "getYearClass yearclass=" + yearClass);
        return yearClass;
    }

    /**
     * 双重判断确认是不是低配机器,2016年以前认为是低配机器，29之后一定不是低配机器
     */
    public static boolean isLowYearClass() {
        if (Build.VERSION.SDK_INT >= 29) {
            return false;
        }

        // An unknown year class (-1) also passes this test, so the device counts as low-end until
        // a value is stored.
        return getYearClass() <= VersionHelper.YEAR_2015;
    }

    public static void syncYearClassIfNeeded() {
        int storedYearClass = JsonUtils.getInt(KEY_YEAR_CLASS, KEY_YEAR_CLASS_LEGACY, -1);
        if (storedYearClass == -1) {
            if (!isComputing) {
                Logger.log(TAG, "syncYearClassIfNo unknow GetOrComputeYearClass().execute()");
                setComputing(true);
                new YearClassTask().execute();
            }
        } else {
            Logger.log(TAG, "syncYearClassIfNo yearclass=" + storedYearClass);
        }
    }

    public static class YearClassTask extends AsyncTask<Void, Void, Integer> {

        private YearClassTask() {
        }

        @Override
        public Integer doInBackground(Void... params) {
            // Storage is checked again before the costly computation, in case a value was stored
            // after the task was started.
            int yearClass = JsonUtils.getInt(KEY_YEAR_CLASS, KEY_YEAR_CLASS_LEGACY, -1);
            if (yearClass == -1) {
                yearClass = VersionHelper.getYearClass(AppContext.getContext());
                JsonUtils.putInt(KEY_YEAR_CLASS, KEY_YEAR_CLASS_LEGACY, yearClass);
            }
            return yearClass;
        }

        @Override
        public void onPostExecute(Integer yearClass) {
            // Clearing the flag after the work lets a later call start a new task if storage is
            // still empty.
            setComputing(false);
            Logger.log(TAG, "GetOrComputeYearClass onPostExecute yearclass=" + yearClass);
        }
    }
}
