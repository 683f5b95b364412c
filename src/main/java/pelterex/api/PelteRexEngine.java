/*
 * Holds one shared engine object whose methods forward their arguments unchanged to the matching
 * static QSmartTrim calls and return QSmartTrim's results. The only state kept here is modelPath,
 * which initEngine and initMultiCrop pass on when they create a handle, so it must be set before
 * either is called. Callers own the long handles those two methods return: they pass a handle into
 * the crop and box methods and hand it back to releaseEngine or releaseMultiCrop when done,
 * because this class stores no handle itself. Each operation has a buffer variant taking an
 * AIFrameInfo and a path variant taking file paths.
 */
package pelterex.api;

import com.dordeno.mobile.component.common.AIFrameInfo;
import com.dordeno.mobile.component.smarttrim.AutoCropMulti;
import com.dordeno.mobile.component.smarttrim.QSmartTrim;

public class PelteRexEngine {

    /**
     * Volatile so the unlocked null check in getInstance never sees a reference to a partly built
     * engine.
     */
    public static volatile PelteRexEngine instance = null;
    /**
     * Stays null until assigned, for example by PelteRexManager.init. It is read at call time by
     * initEngine and initMultiCrop.
     */
    public String modelPath;

    /**
     * Private so that getInstance is the only way to obtain an engine.
     */
    private PelteRexEngine() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once the engine exists, and the inner
     * check stops two threads that both saw null from each building one.
     */
    public static PelteRexEngine getInstance() {
        if (instance == null) {
            synchronized (PelteRexEngine.class) {
                if (instance == null) {
                    instance = new PelteRexEngine();
                }
            }
        }
        return instance;
    }


    /**
     * Returns QSmartTrim's int result as is; boxPosX is passed as the same array object, so
     * anything the callee writes into it is visible to the caller afterwards.
     */
    public int getRecommendBoxFromBuffer(long handle, final AIFrameInfo frameInfo,
                                         float rate,
                                         boolean analyzeSceneCategory,
                                         boolean extraAnalyseHand,
                                         boolean extraAnalyseFace,
                                         int averageCropCnt,
                                         boolean autoShowMultiBoxes,
                                         float diffCoeffection,
                                         int recommendCnt,
                                         int[] boxPosX) {
        return QSmartTrim.AutoCropGetRecommendBoxFromBuffer(handle, frameInfo, rate,
                analyzeSceneCategory, extraAnalyseHand, extraAnalyseFace,
                averageCropCnt, autoShowMultiBoxes, diffCoeffection,
                recommendCnt, boxPosX);
    }

    /**
     * Same call as getRecommendBoxFromBuffer, with an image file path in place of the frame.
     */
    public int getRecommendBoxFromPath(long handle, String img_path, float rate,
                                       boolean analyzeSceneCategory, boolean extraAnalyseHand, boolean extraAnalyseFace,
                                       int averageCropCnt, boolean autoShowMultiBoxes,
                                       float diffCoeffection, int recommendCnt, int[] boxPosX) {
        return QSmartTrim.AutoCropGetRecommendBoxFromPath(handle, img_path, rate, analyzeSceneCategory,
                extraAnalyseHand, extraAnalyseFace,
                averageCropCnt, autoShowMultiBoxes, diffCoeffection, recommendCnt, boxPosX);
    }


    /**
     * Reads modelPath at call time, so before PelteRexManager.init has assigned it the call
     * receives null; the returned handle goes back through releaseEngine.
     */
    public long initEngine() {
        return QSmartTrim.AutoCropInit(modelPath);
    }

    /**
     * The handle is passed straight to QSmartTrim.AutoCropRelease; nothing here records whether it
     * was already released.
     */
    public void releaseEngine(long handle) {
        QSmartTrim.AutoCropRelease(handle);
    }

    /**
     * Returns the frame QSmartTrim produces; the path variant below takes the same flags with an
     * input and an output path and returns an int instead.
     */
    public AIFrameInfo autoCropWithAspectRatioFromBuffer(long handle,
                                                         final AIFrameInfo srcFrame,
                                                         float rate, int crop_cnt,
                                                         boolean analyzeSceneCategory,
                                                         boolean extraAnalyseHand,
                                                         boolean extraAnalyseFace,
                                                         int outKeepOriginSize,
                                                         boolean autoShowMultiBoxes,
                                                         float diffCoeffection,
                                                         int outputTargetSize) {
        return QSmartTrim.AutoCropWithAspectRatioFromBuffer(handle, srcFrame, rate, crop_cnt, analyzeSceneCategory, extraAnalyseHand, extraAnalyseFace, outKeepOriginSize, autoShowMultiBoxes, diffCoeffection, outputTargetSize);
    }

    public int autoCropWithAspectRatioFromPath(long handle, String pathIn, String pathOut,
                                               float rate, boolean analyzeSceneCategory,
                                               boolean extraAnalyseHand, boolean extraAnalyseFace,
                                               int outKeepOriginSize, boolean autoShowMultiBoxes,
                                               float diffCoeffection, int outputTargetSize) {
        return QSmartTrim.AutoCropWithAspectRatioFromPath(handle, pathIn, pathOut, rate, analyzeSceneCategory, extraAnalyseHand, extraAnalyseFace, outKeepOriginSize, autoShowMultiBoxes, diffCoeffection, outputTargetSize);
    }

    /**
     * Both outTargetSize and outputTargetSize are forwarded, in this order, as separate arguments.
     */
    public AIFrameInfo autoCropWithSideLengthFromBuffer(long handle, AIFrameInfo frameInfo,
                                                        int minSideLength, int outTargetSize,
                                                        int outKeepOriginSize,
                                                        boolean analyzeSceneCategory,
                                                        boolean extraAnalyseHand,
                                                        boolean extraAnalyseFace,
                                                        int cropCnt,
                                                        boolean autoShowMultiBoxes,
                                                        float diffCoeffection,
                                                        int outputTargetSize) {
        return QSmartTrim.AutoCropWithSideLengthFromBuffer(handle, frameInfo, minSideLength, outTargetSize, outKeepOriginSize, analyzeSceneCategory, extraAnalyseHand, extraAnalyseFace, cropCnt, autoShowMultiBoxes, diffCoeffection, outputTargetSize);
    }

    /**
     * Argument order differs from the buffer variant: outKeepOriginSize comes after the three
     * analyse flags and there is no crop count, so match QSmartTrim's signature when editing.
     */
    public int autoCropWithSideLengthFromPath(long handle, String pathIn, String pathOut,
                                              int minSideLength, int outTargetSize,
                                              boolean analyzeSceneCategory, boolean extraAnalyseHand,
                                              boolean extraAnalyseFace, int outKeepOriginSize,
                                              boolean autoShowMultiBoxes, float diffCoeffection,
                                              int outputTargetSize) {
        return QSmartTrim.AutoCropWithSideLengthFromPath(handle, pathIn, pathOut, minSideLength, outTargetSize, analyzeSceneCategory, extraAnalyseHand, extraAnalyseFace, outKeepOriginSize, autoShowMultiBoxes, diffCoeffection, outputTargetSize);
    }

    /**
     * Forwards the three analysis flags for this frame; the path variant below does the same for
     * an image file.
     */
    public AutoCropMulti multiCropFromBuffer(long handle, AIFrameInfo frameInfo,
                                             boolean analyse_face_expression,
                                             boolean analyse_hand, boolean analyse_scene_category) {
        return QSmartTrim.MultiCropFromBuffer(handle, frameInfo, analyse_face_expression, analyse_hand, analyse_scene_category);
    }

    public AutoCropMulti multiCropFromPath(long handle, String imagePath,
                                           boolean analyse_face_expression,
                                           boolean analyse_hand, boolean analyse_scene_category) {
        return QSmartTrim.MultiCropFromPath(handle, imagePath, analyse_face_expression, analyse_hand, analyse_scene_category);
    }

    /**
     * Like initEngine, reads modelPath when called; the three flags go to QSmartTrim.MultiCropInit
     * alongside it, and the returned handle is released through releaseMultiCrop.
     */
    public long initMultiCrop(boolean init_face_expression,
                              boolean init_hand, boolean init_scene_category) {
        return QSmartTrim.MultiCropInit(modelPath, init_face_expression, init_hand, init_scene_category);
    }

    public void releaseMultiCrop(long handle) {
        QSmartTrim.MultiCropRelease(handle);
    }

    /**
     * srot is passed as the same array object; the path variant below drops crop_cnt but otherwise
     * forwards the same values.
     */
    public AIFrameInfo singleTargetCropWithSideLengthFromBuffer(long handle,
                                                                AIFrameInfo frameInfo,
                                                                int[] srot, int targetWidth,
                                                                int targetHeight,
                                                                int crop_cnt,
                                                                boolean analyzeSceneCategory,
                                                                boolean extraAnalyseHand,
                                                                boolean extraAnalyseFace,
                                                                int outKeepOriginSize,
                                                                boolean autoShowMultiBoxes,
                                                                float diffCoeffection,
                                                                int outputTargetSize) {
        return QSmartTrim.SingleTargetCropWithSideLengthFromBuffer(handle, frameInfo, srot, targetWidth, targetHeight, crop_cnt, analyzeSceneCategory, extraAnalyseHand, extraAnalyseFace, outKeepOriginSize, autoShowMultiBoxes, diffCoeffection, outputTargetSize);
    }

    public int singleTargetCropWithSideLengthFromPath(long handle, String pathIn, String pathOut,
                                                      int[] srot, int targetWidth,
                                                      int targetHeight,
                                                      boolean analyzeSceneCategory,
                                                      boolean extraAnalyseHand,
                                                      boolean extraAnalyseFace,
                                                      int outKeepOriginSize,
                                                      boolean autoShowMultiBoxes,
                                                      float diffCoeffection,
                                                      int outputTargetSize) {
        return QSmartTrim.SingleTargetCropWithSideLengthFromPath(handle, pathIn, pathOut, srot, targetWidth, targetHeight, analyzeSceneCategory, extraAnalyseHand, extraAnalyseFace, outKeepOriginSize, autoShowMultiBoxes, diffCoeffection, outputTargetSize);
    }


    /**
     * Reads through getInstance rather than this; since only one engine exists, both name the same
     * field.
     */
    public String getConfiguredModelPath() {
        return getInstance().modelPath;
    }

}
