/*
 * Null-tolerant lengths: a null array or string gives 0; otherwise the result is the array's or
 * string's length.
 */
package com.shared.core.base.helper;

/**
 * Sizes that treat null as empty.
 */
public class CheckUtil {

    public static int checkArray(Object[] array) {
        return array == null ? 0 : array.length;
    }

    public static int checkString(String value) {
        return value == null ? 0 : value.length();
    }
}
