/*
 * Beauty effect controls on top of the camera lifecycle: setters and getters for each adjustable
 * level, plus the id of the active beauty template. BeautyContext adds nothing to the camera
 * context it extends.
 */
package app.camera.beauty;

import app.camera.CameraCallback;

public interface BeautyApi extends CameraCallback {

    public void setSmoothLevel(int level);

    public void setBrightLevel(int level);

    public void setSharpenLevel(int level);

    public void setRosyLevel(int level);

    public void setBigEyeLevel(int level);

    public void setContourLevel(int level);

    public void setFaceLevel(int level);

    public int getSmoothLevel();

    public int getBrightLevel();

    public int getSharpenLevel();

    public int getRosyLevel();

    public int getContourLevel();

    public int getFaceLevel();

    public long getBeautyId();

    interface BeautyContext extends CameraCallback.CameraContext {

    }
}
