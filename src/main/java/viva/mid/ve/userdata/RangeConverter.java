/*
 * Copies a QRange's two slots into a VeRange, with slot 0 as start and slot 1 as end; a null range
 * gives null.
 */
package viva.mid.ve.userdata;

import com.dordeno.jallarix.sdk.model.VeRange;

import jallarix.engine.base.QRange;

/**
 * QRange 类型转换
 */
public class RangeConverter {

    /**
     * QRange 转 VeRange
     *
     * @param qRange
     * @return
     */
    public static VeRange toVeRange(QRange qRange) {
        if (qRange != null) {
            int start = qRange.get(0);
            int end = qRange.get(1);
            return new VeRange(start, end);
        }
        return null;
    }
}
