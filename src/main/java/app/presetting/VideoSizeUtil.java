/*
 * Computes a project's stream size from a source size and a resolution code. Codes 3, 2 and 1 fit
 * to fixed short-side and long-side limits. Code 0 fits to the current project's original size
 * when it is known. Other codes keep the size. The result is then aligned with AlignUtil.
 */
package app.presetting;

import androidx.annotation.Nullable;

import viva.mid.ve.userdata.AlignUtil;
import viva.mid.ve.userdata.SizeHelper;
import app.video.engine.sdk.util.storyboard.ProjectManager;

import com.dordeno.jallarix.sdk.model.editor.DataItemProject;
import com.dordeno.jallarix.sdk.utils.VeMSize;

public class VideoSizeUtil {
    public static VeMSize adjustSize(VeMSize size, int resolution) {
        if (size == null) {
            return null;
        }
        // 368 的边长按 360 处理
        if (size.width == 368 && size.height == 640) {
            // The input object is changed in place here.
            size.width = 360;
            size.height = 640;
        } else if (size.height == 368 && size.width == 640) {
            size.width = 640;
            size.height = 360;
        }
        VeMSize veMSize;
        // Example: code 3 with 1080x1920 gives a short side of 1080, which scales to 720x1280.
        if (resolution == 3) {
            veMSize = fitToSize(size, 720, 1280);
        } else if (resolution == 2) {
            veMSize = fitToSize(size, 540, 720);
        }else if (resolution == 1) {
            veMSize = fitToSize(size, 360, 640);
        } else if (resolution == 0) {
            DataItemProject curProject = ProjectManager.getInstance().getCurrentProjectItem();
            if (curProject != null && curProject.originalStreamtWidth>0 && curProject.originalStreamtHeight>0){
                veMSize = fitToSize(size, curProject.originalStreamtWidth, curProject.originalStreamtHeight);
            }else {
                // With no usable original size, the input object itself is returned after
                // alignment.
                veMSize = size;
            }
        } else {
            veMSize = size;
        }
        AlignUtil.alignSize(veMSize);
        return veMSize;
    }

    /**
     * Scales so the short side equals width. Any side just over height, by less than 8, is snapped
     * down to height: 1285 with height 1280 becomes 1280. If a side still exceeds height, the
     * original size is refit into a height-by-height square.
     */
    @Nullable
    private static VeMSize fitToSize(VeMSize size, int width, int height) {
        VeMSize fitVesizeTep = null;
        int shortSide = Math.min(size.width, size.height);
        if (shortSide > 0) {
            // Integer math truncates: 1080x1930 scaled to a short side of 720 gives 720x1286,
            // which the snap below turns into 720x1280.
            fitVesizeTep = new VeMSize(size.width * width / shortSide, size.height * width / shortSide);
        } else {
            // A zero or negative short side falls back to fitting into a width-by-width square.
            fitVesizeTep = AlignUtil.fitInSize(size, new VeMSize(width, width));
        }
        if (fitVesizeTep.height < (height + 8) && fitVesizeTep.height > height) {
            fitVesizeTep.height = height;
        }
        if (fitVesizeTep.width < (height + 8) && fitVesizeTep.width > height) {
            fitVesizeTep.width = height;
        }

        // With code 2, 1080x1920 scales to 540x960; 960 exceeds 720, so the original size is refit
        // into 720x720.
        if (fitVesizeTep.width > height || fitVesizeTep.height > height) {
            fitVesizeTep = SizeHelper.scaleToFit(size, new VeMSize(height, height));
        }
        return fitVesizeTep;
    }
}
