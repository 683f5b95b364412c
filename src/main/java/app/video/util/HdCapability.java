/*
 * Caches the results of QUtils.IsSupportHD for the ComposeContext engine in three Boolean fields,
 * where null means not yet computed. isHdType4 and isHdType8 test for the return values 4 and 8.
 * isHdSupported is true for 2 or when either of those holds. Nothing is synchronized, so
 * concurrent first calls may each compute the value.
 */
package app.video.util;

import app.compose.ComposeContext;

import jallarix.engine.base.QUtils;

public class HdCapability {

    private static Boolean cachedHdSupported = null;
    private static Boolean cachedHdType4 = null;
    private static Boolean cachedHdType8 = null;


    public static boolean isHdSupported() {
        if (cachedHdSupported != null) {
            return cachedHdSupported.booleanValue();
        }
        // On first use this may call IsSupportHD up to three times, with the || stopping as soon
        // as one test is true.
        cachedHdSupported = Boolean.valueOf(QUtils.IsSupportHD(ComposeContext.getEngine()) == 2
                || isHdType4() || isHdType8());
        return cachedHdSupported.booleanValue();
    }

    public static boolean isHdType4() {
        if (cachedHdType4 != null) {
            return cachedHdType4.booleanValue();
        }
        cachedHdType4 = Boolean.valueOf(QUtils.IsSupportHD(ComposeContext.getEngine()) == 4);
        return cachedHdType4.booleanValue();
    }

    public static boolean isHdType8() {
        if (cachedHdType8 != null) {
            return cachedHdType8.booleanValue();
        }
        cachedHdType8 = Boolean.valueOf(QUtils.IsSupportHD(ComposeContext.getEngine()) == 8);
        return cachedHdType8.booleanValue();
    }
}
