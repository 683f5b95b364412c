/*
 * checkString rejects both null and "" through TextUtils.isEmpty. checkInteger rejects only null,
 * so 0 and negative values pass.
 */
package kaka.analysis.core.util;

import android.text.TextUtils;

/**
 * Argument checks for the analysis config: each throws IllegalArgumentException when the value is
 * not set.
 */
public class Preconditions {

    public static void checkString(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("config value must not be empty");
        }
    }

    public static void checkInteger(Integer value) {
        if (value == null) {
            throw new IllegalArgumentException("config value must be set");
        }
    }
}
