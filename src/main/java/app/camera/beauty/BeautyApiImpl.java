/*
 * Keeps the user's beauty levels and pushes them into effect operators owned by BeautyManager.
 * Smooth, bright, sharpen, rosy and contour share one whitening effect at property indexes 0 to 4,
 * while big eye and face each own an effect. Each setter stores its level, then disables the
 * effect when every level feeding it is zero, or enables it and writes the new value.
 */
package app.camera.beauty;

import static app.camera.beauty.BeautyManager.TYPE_BIG_EYE;
import static app.camera.beauty.BeautyManager.TYPE_FACE;
import static app.camera.beauty.BeautyManager.TYPE_WHITE;

import app.camera.BaseStickerAPI;
import app.camera.beauty.operator.BeautyOperator;

public class BeautyApiImpl extends BaseStickerAPI implements BeautyApi {


    private static final String TAG = "BeautyAPIImpl";
    private BeautyContext context;
    private int smoothLevel;
    private int brightLevel;
    private int sharpenLevel;
    private int rosyLevel;
    private int contourLevel;
    private int bigEyeLevel;
    private int faceLevel;



    public BeautyApiImpl(BeautyContext context) {
        super();
        this.context = context;
    }


    @Override
    public void setSmoothLevel(int level) {
        smoothLevel = level;

        // Whitening stays on while any of its five levels is non-zero; e.g. smooth 0 with rosy 30
        // still enables it and writes 0 to index 0.
        if (level == 0 && brightLevel == 0
                && sharpenLevel == 0 && rosyLevel == 0
                && contourLevel == 0) {
            disableEffect(TYPE_WHITE);
            return;
        }
        enableEffect(TYPE_WHITE);
        // The operator's result is ignored, so the stored level is kept even when it could not be
        // applied.
        applyLevel(TYPE_WHITE, 0, level);
    }

    @Override
    public void setBrightLevel(int level) {
        brightLevel = level;

        if (smoothLevel == 0 && level == 0
                && sharpenLevel == 0 && rosyLevel == 0
                && contourLevel == 0) {
            disableEffect(TYPE_WHITE);
            return;
        }
        enableEffect(TYPE_WHITE);
        applyLevel(TYPE_WHITE, 1, level);
    }

    @Override
    public void setSharpenLevel(int level) {
        sharpenLevel = level;

        if (smoothLevel == 0 && brightLevel == 0
                && level == 0 && rosyLevel == 0
                && contourLevel == 0) {
            disableEffect(TYPE_WHITE);
            return;
        }
        enableEffect(TYPE_WHITE);
        applyLevel(TYPE_WHITE, 2, level);
    }

    @Override
    public void setRosyLevel(int level) {
        rosyLevel = level;

        if (smoothLevel == 0 && brightLevel == 0
                && sharpenLevel == 0 && level == 0
                && contourLevel == 0) {
            disableEffect(TYPE_WHITE);
            return;
        }
        enableEffect(TYPE_WHITE);
        applyLevel(TYPE_WHITE, 3, level);
    }

    @Override
    public void setBigEyeLevel(int level) {
        bigEyeLevel = level;

        if (level == 0) {
            disableEffect(TYPE_BIG_EYE);
            return;
        }
        enableEffect(TYPE_BIG_EYE);
        applyLevel(TYPE_BIG_EYE, 0, level);
    }

    @Override
    public void setContourLevel(int level) {
        contourLevel = level;

        if (smoothLevel == 0 && brightLevel == 0
                && sharpenLevel == 0 && rosyLevel == 0
                && level == 0) {
            disableEffect(TYPE_WHITE);
            return;
        }
        enableEffect(TYPE_WHITE);
        applyLevel(TYPE_WHITE, 4, level);
    }

    @Override
    public void setFaceLevel(int level) {
        faceLevel = level;

        if (level == 0) {
            disableEffect(TYPE_FACE);
            return;
        }
        enableEffect(TYPE_FACE);
        applyLevel(TYPE_FACE, 0, level);
    }

    @Override
    public int getSmoothLevel() {
        return smoothLevel;
    }

    @Override
    public int getBrightLevel() {
        return brightLevel;
    }

    @Override
    public int getSharpenLevel() {
        return sharpenLevel;
    }

    @Override
    public int getRosyLevel() {
        return rosyLevel;
    }

    @Override
    public int getContourLevel() {
        return contourLevel;
    }

    @Override
    public int getFaceLevel() {
        return faceLevel;
    }

    @Override
    public long getBeautyId() {
        // getOperator creates an empty WhiteOperator if none exists, and its id is 0 until
        // prepareOperator runs.
        return BeautyManager.getInstance().getOperator(TYPE_WHITE).getBeautyId();
    }

    @Override
    public void start() {
        super.start();
        // stop cleared the manager, so each setter re-enables its effect and rewrites its stored
        // level.
        setSmoothLevel(smoothLevel);
        setBrightLevel(brightLevel);
        setSharpenLevel(sharpenLevel);
        setRosyLevel(rosyLevel);
        setContourLevel(contourLevel);
        setBigEyeLevel(bigEyeLevel);
        setFaceLevel(faceLevel);
    }

    @Override
    public void stop() {
        super.stop();
        // Forgets every operator with its enabled flag and property list; effects are not removed
        // from the engine here.
        BeautyManager.getInstance().clear();
    }


    /**
     * Rewrites only the five whitening levels; with the effect already enabled, the setters post
     * nothing further.
     */
    private void reapplyLevels(){
        setSmoothLevel(smoothLevel);
        setBrightLevel(brightLevel);
        setSharpenLevel(sharpenLevel);
        setRosyLevel(rosyLevel);
        setContourLevel(contourLevel);
    }


    private void disableEffect(String type) {
        BeautyOperator operator = BeautyManager.getInstance().getOperator(type);
        // A fresh operator from getOperator starts disabled, so there is nothing to remove.
        if (!operator.isEnabled()) {
            return;
        }
        int err = operator.removeTemplate();
        // Clearing the flag only on success lets the next disable retry a failed removal.
        if (err == 0) {
            operator.setEnabled(false);
        }
    }

    private int applyLevel(String type, int index, int level) {
        BeautyOperator operator = BeautyManager.getInstance().getOperator(type);
        return operator.updateLevel(index, level);
    }

    private void enableEffect(String type){
        // Runs on every call, rebinding engines and re-reading the device level before the enabled
        // check.
        BeautyOperator operator = BeautyManager.getInstance()
                .prepareOperator(type,context.getCamEngine(), context.getSettings().getEngine());
        if (operator.isEnabled()) {
            return;
        }
        // A zero template id makes applyTemplate return 0 without loading anything, and the effect
        // is still marked enabled.
        int err = operator.applyTemplate();
        if (err == 0) {
            operator.setEnabled(true);
            // Reached only when the effect was not already enabled and the apply succeeded.
            context.getHandler().postDelayed(() -> {
                // Runs 10 ms later on the context handler and restores the other whitening values,
                // because the caller writes only its own level.
                reapplyLevels();
            }, 10);
        }
    }

}
