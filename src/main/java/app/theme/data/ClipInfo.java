/*
 * Mutable holder for one clip's file path, start and end time, crop rectangle, rotation, and trim
 * and crop flags.
 */
package app.theme.data;

import android.graphics.Rect;

/**
 * 单个clip的信息
 */
public class ClipInfo {
    public String filePath;
    public int start;
    public int end;
    public boolean crop;
    public boolean trim;
    public Rect cropRect;
    public int rotate;

    public ClipInfo() {
        this.filePath = "";
        this.start = 0;
        this.end = 0;
        // The default crop spans 0 to 10000 on both axes; crop and trim start as false.
        this.cropRect = new Rect(0, 0, 10000, 10000);
        this.rotate = 0;
    }


    //file path, start time, end time, 裁剪区域， 旋转角度， 是否trim， 是否裁剪
    public void set(String filePath, int start, int end, Rect cropRect, int rotate, boolean isTrim, boolean isCrop) {
        this.filePath = filePath;
        this.start = start;
        this.end = end;
        // The caller's Rect is stored by reference, so later changes to it show here.
        this.cropRect = cropRect;
        this.rotate = rotate;
        this.trim = isTrim;
        this.crop = isCrop;
    }

}
