/*
 * Supplies the image scan pattern as a default, whatever provider is passed.
 */
package face;

import androidx.annotation.NonNull;

import com.dordeno.mobile.component.facecache.ScanPattern;

/**
 * 扫描对应的图片格式接口默认实现
 */
public final class ScanPatternDefaults {

    @NonNull
    public static ScanPattern defaultPattern(ScanProvider provider) {
        return ScanPattern.IMAGE;
    }
}
