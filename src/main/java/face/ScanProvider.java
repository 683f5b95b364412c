/*
 * Caller-supplied hooks: FaceCacheManager asks hasFace for each new or changed file, on scan
 * worker threads.
 */
package face;

import androidx.annotation.NonNull;

import com.dordeno.mobile.component.facecache.ScanPattern;

public interface ScanProvider {
    /**
     * 判断路径的照片是否有人脸
     */
    boolean hasFace(String path);

    /**
     * 扫描对应的图片格式
     */
    @NonNull
    ScanPattern getScanPattern();

}
