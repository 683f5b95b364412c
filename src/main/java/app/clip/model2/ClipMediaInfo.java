/*
 * Holds a clip's rotation in degrees, its pixel size, a boolean flag and a time range. Size-based
 * queries return 0 or false while no size is set. The copy constructor gives the copy its own size
 * and range objects.
 */
package app.clip.model2;

import com.dordeno.jallarix.sdk.model.VeRange;
import com.dordeno.jallarix.sdk.utils.VeMSize;

public class ClipMediaInfo {
    private int rotation = 0;
    private VeMSize size = null;
    private boolean flag = false;
    public VeRange range = new VeRange();

    public ClipMediaInfo() {
    }

    public boolean isSideways() {
        // Integer division buckets the angle: 90 and 270 give 1 and 3, so they count as sideways,
        // while 0 and 180 do not.
        int m = this.rotation / 90;
        return m == 1 || m == 3;
    }

    public int rotateClockwise() {
        // Wraps at 360, so 270 becomes 0.
        this.rotation = (this.rotation + 90) % 360;
        return this.rotation;
    }

    public int getHeight() {
        if (this.size != null) {
            return this.size.height;
        }
        return 0;
    }

    public int getWidth() {
        if (this.size != null) {
            return this.size.width;
        }
        return 0;
    }

    public VeMSize getSize() {
        return this.size;
    }

    public int getRotation() {
        return this.rotation;
    }

    public boolean isPortrait() {
        // A square frame is not portrait, and neither is a missing size.
        return this.size != null && this.size.width < this.size.height;
    }

    public boolean isFlag() {
        return this.flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setSize(VeMSize size) {
        this.size = size;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public String toString() {
        if (this.size == null) {
            return super.toString();
        }
        return "width=" + this.size.width + ";height=" + this.size.height;
    }

    /**
     * Size is rebuilt as a new VeMSize and range values are copied into this object's own VeRange,
     * so later edits to src do not leak in; a null src leaves the defaults.
     */
    public ClipMediaInfo(ClipMediaInfo src) {
        if (src != null) {
            if (src.size != null) {
                this.size = new VeMSize(src.size.width, src.size.height);
            }
            this.rotation = src.rotation;
            this.flag = src.flag;
            this.range.setmPosition(src.range.getmPosition());
            this.range.setmTimeLength(src.range.getmTimeLength());
        }
    }
}
