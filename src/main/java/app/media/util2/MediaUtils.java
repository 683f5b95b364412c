/*
 * Static media helpers for closing streams without errors and cropping a size to a target aspect
 * ratio.
 */
package app.media.util2;

import com.privatra.jallarix.common.MSize;

import java.io.Closeable;
import java.io.IOException;

public class MediaUtils {
    public static void closeQuietly(Closeable closable) {
        try {
            if (closable != null) {
                closable.close();
            }
        } catch (IOException ignored) {

        }
    }

    /**
     * @param size          原始大小
     * @param targetAspect 目标宽高比
     */
    public static MSize scaleSize(MSize size, float targetAspect) {
        // A null size or a non-positive aspect returns the input itself, not a new MSize.
        if (size == null || targetAspect <= 0) {
            return size;
        }

        int width = size.width;
        int height = size.height;
        // Example: 1920x1080 at aspect 2.0 gives scaleH 960 ≤ 1080, so 1920x960; at aspect 1.0
        // scaleH 1920 > 1080, so width becomes 1080, giving 1080x1080. Casts truncate.
        int scaleH = (int) (width / targetAspect);
        if (scaleH <= height) {
            height = scaleH;
        } else {
            width = (int) (height * targetAspect);
        }

        return new MSize(width, height);
    }

}
