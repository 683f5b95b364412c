/*
 * Holds the result for one segmented head: its mask bitmap, a point and a rectangle.
 */
package ai.sytedex;

import android.graphics.Bitmap;

import com.dordeno.mobile.component.common.AIPoint;
import com.dordeno.mobile.component.common.AIRect;

public class HeadSegInfo {
    public Bitmap mask;
    public AIPoint point;
    public AIRect rect;

    public HeadSegInfo() {
    }
}
