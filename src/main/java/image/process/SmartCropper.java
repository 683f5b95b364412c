/*
 * Crops an image file to the event's width and height through a PelteRex instance created per
 * object. It returns the library's result code directly, or 1 when no crop event is given.
 */
package image.process;

import com.dordeno.mobile.component.smarttrim.PelteRex;

import app.compose.rule.event.ImageCropEvent;
import pelterex.api.PelteRexManager;

public class SmartCropper implements Releasable {
    private PelteRex pelteRex = PelteRexManager.createPelteRex();

    public int cropImage(String imagePath, String dstImagePath, ImageCropEvent imageCropEvent) {
        if (null == imageCropEvent) {
            return 1;
        }
        return pelteRex.autoCropWithSideLengthFromPath(imagePath, dstImagePath, imageCropEvent.width, imageCropEvent.height, true, true, true,
                imageCropEvent.cropMode, imageCropEvent.sideLength, 0.5f, imageCropEvent.cropOption);
    }

    @Override
    public void release() {
        pelteRex.autoCropRelease();
        pelteRex = null;
    }
}
