/*
 * Prepares user photos for body-segmentation templates with native engine utilities. A lazily
 * created singleton builds the segmentation and face-detection engines once. Callers set the rule
 * with parseTemplateRule, then run preprocessImages. For each image that yields a body rectangle,
 * it writes a mask, crops both photo and mask to the rule's target size, and appends the results
 * to two path lists. clearResults empties the lists between runs. applyToTemplate marks a template
 * and copies its image count. The rule and both lists are shared state that lasts across calls.
 */
package com.lorlavia.mobile.project.bodysegmentation;

import android.text.TextUtils;

import c.q.d.a.a.store.AppStoragePaths;
import app.asset.AudioConfig;
import app.asset.FileUtils;
import app.editor.media.AppEnvironment;
import app.log.Logger;

import com.google.gson.Gson;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jallarix.engine.base.QFaceDTUtils;
import jallarix.engine.base.QSegmentUtils;
import jallarix.engine.base.QUtils;
import jallarix.utils.QBitmap;
import jallarix.utils.QRect;

public class BodySegmentationHelper {

    /**
     * Read once when the class loads; every output and mask file is written under this directory.
     */
    private static final String workDir = AppStoragePaths.getAppTempPath();


    private static final String MULTI_BODY_TYPE = "multi_body_segmentation";

    private final QFaceDTUtils faceDetector = new QFaceDTUtils();

    private final QSegmentUtils segmentUtils = new QSegmentUtils();

     /**
      * Paths build up across preprocessImages calls until clearResults is called.
      */
     private List<String> outputPaths = new ArrayList<>();

    private ArrayList<String> maskOutputPaths = new ArrayList<>();


    /**
     * Stays null until parseTemplateRule gets a non-empty string.
     */
    private TemplateRuleModel templateRule;

    /**
     * Runs once, on the first getInstance call, through the holder class.
     */
    private BodySegmentationHelper() {
        segmentUtils.Create(AppEnvironment.getInstance().getSettings().getEngine(),
                            AppEnvironment.getInstance().getContext(), AudioConfig.getDefault());

        faceDetector.Create(AppEnvironment.getInstance().getSettings().getEngine(),
                AppEnvironment.getInstance().getContext(), AudioConfig.getDefault());
    }

    public static class SingletonHolder {
        private static final BodySegmentationHelper INSTANCE = new BodySegmentationHelper();

        private SingletonHolder() {
        }

        public static BodySegmentationHelper getInstance() {
            return INSTANCE;
        }
    }

    public static BodySegmentationHelper getInstance() {
        return SingletonHolder.getInstance();
    }


    private QFaceDTUtils.QFaceDTResult detectFace(String imgPath) {
        QFaceDTUtils.QFaceDTResult faceDetectResult = new QFaceDTUtils.QFaceDTResult();
        faceDetector.DetectFaceByImage(imgPath, faceDetectResult);
        return faceDetectResult;
    }

    public QBitmap getMaskBitmap(String imagePath) {
       return segmentUtils.GetMaskByBMPByImgPath(imagePath, 0);
    }

    public ArrayList<String> getMaskOutputPaths() {
        return maskOutputPaths;
    }

    public List<String> getOutputPaths() {
        return outputPaths;
    }

    public boolean isMultiBodySegmentation() {
        // True only when the parsed type exactly equals "multi_body_segmentation"; false while no
        // rule is parsed.
        return templateRule != null && TextUtils.equals(MULTI_BODY_TYPE, templateRule.getType());
    }

    public void parseTemplateRule(String templateRuleStr) {
        // Empty input returns early and keeps any rule parsed before, rather than clearing it.
        if (TextUtils.isEmpty(templateRuleStr)) {
            return;
        }

        Gson gson = new Gson();
        // Gson sets the private fields directly. Keys missing from the JSON keep the field
        // defaults (empty type, zero size) or leave rule null.
        templateRule = gson.fromJson(templateRuleStr, TemplateRuleModel.class);
    }

    public void clearResults() {
        outputPaths.clear();
        maskOutputPaths.clear();
    }

    public void preprocessImages(List<String> inputImagePaths) {
        File workDirFile = new File(workDir);
        // Makes sure the work directory exists before any output or mask file is written into it.
        if (!workDirFile.exists()) {
            if (workDirFile.mkdirs()) {
                try {
                    workDirFile.createNewFile();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        QRect bodyRect = null;

        for (String imagePath : inputImagePaths) {

            String fileName = FileUtils.getFileName(imagePath);
            // For a file name pic.jpg the paths become output-pic.jpg, mask-pic.png and
            // maskOutput-pic.png under workDir; only the mask names are forced to png.
            String outputFileName = workDir + File.separator + "output-" + fileName;

            String maskFileName = fileName;
            // A name that does not end in .png must contain a dot; otherwise lastIndexOf returns
            // -1 and substring throws.
            if (!maskFileName.endsWith(".png")) {
                maskFileName = maskFileName.substring(0, maskFileName.lastIndexOf(".")) + ".png";
            }

            String maskFilePath = workDir + File.separator + "mask-" + maskFileName;

            String maskOutputFilePath = workDir + File.separator + "maskOutput-" + maskFileName;

            // Catching OutOfMemoryError logs a large image instead of ending the loop for the
            // remaining images.
            try {
                bodyRect = segmentUtils.GetMaskRectByImgPath(imagePath, maskFilePath, 0);
            } catch (OutOfMemoryError oom) {

                Logger.e("BodySegmentationHelper",oom.getLocalizedMessage());

                oom.printStackTrace();
            }

            // Images without a rule or body rectangle add no paths, so the output lists can be
            // shorter than the input and do not line up with it by index.
            if (bodyRect != null && templateRule != null && templateRule.getRule() != null) {
                QUtils.PreprocessArgs args = new QUtils.PreprocessArgs();

                // With cropMode 1 the type starts at 2 and falls back to 1 when no face is found;
                // any other cropMode uses 1.
                if (templateRule.getRule().getCropMode() == 1) {//head or body
                    args.type = 2;

                    QFaceDTUtils.QFaceDTResult faceDetectResult = detectFace(imagePath);
                    if (faceDetectResult.faceinfo == null){
                        args.type = 1;
                    } else {
                        // Only the first detected face is used. A face whose rect runs from left
                        // 100 to right 400 gives headWidth 30.
                        QFaceDTUtils.QFaceInfo faceInfo = faceDetectResult.faceinfo[0];
                        args.geo.headWidth = (faceInfo.faceRect.right - faceInfo.faceRect.left) / 10;
                    }
                } else {//only body
                    args.type = 1;
                }

                //body rect
                args.geo.x = bodyRect.left;
                args.geo.y = bodyRect.top;
                // Size is taken from the rect edges; top 50 and bottom 650 give a height of 600.
                args.geo.height = bodyRect.bottom - bodyRect.top;
                args.geo.width = bodyRect.right - bodyRect.left;

                //target size
                args.targetHeight = templateRule.getRule().getTargetHeight();
                args.targetWidth = templateRule.getRule().getTargetWidth();
                args.targetHeadSize = templateRule.getRule().getTargetHeadSize();

                // A return of 0 is treated as success, and only then is the cropped photo path
                // recorded.
                int ret = QUtils.preprocessImg(AppEnvironment.getInstance().getSettings().getEngine(),
                        imagePath, outputFileName, args);
                if (ret == 0) {
                    outputPaths.add(outputFileName);
                }

                // The mask is cropped with the same args so it keeps the photo's geometry. Its
                // result is checked separately, so one list can gain an entry the other does not.
                ret = QUtils.preprocessImg(AppEnvironment.getInstance().getSettings().getEngine(),
                        maskFilePath, maskOutputFilePath, args);
                if (ret == 0) {
                    maskOutputPaths.add(maskOutputFilePath);
                }
            }
        }
    }

    public void applyToTemplate(VidTemplate vidTemplate) {
        // templateRule is used without a null check, so parseTemplateRule must have set it before
        // this call.
        vidTemplate.setBodySegment(1);

        if (templateRule.getRule() != null) {
            // The image count is copied only when the rule block is present; otherwise the
            // template keeps its current length.
            vidTemplate.setTemplateImgLength(templateRule.getRule().getImageNumber());
        }
    }

    /**
     * JSON model for the template rule; the field initial values are what Gson leaves when keys
     * are absent.
     */
    public static class TemplateRuleModel implements Serializable {
        private static final long serialVersionUID = -3698089070696085968L;
        private String type = "";
        private RuleModel rule;
        private String remark = "";
        private int width = 0;
        private int height = 0;

        /**
         * The private no-argument constructor is still usable by Gson through reflection, so field
         * initializers run.
         */
        private TemplateRuleModel(){

        }

        public int getHeight() {
            return height;
        }

        public String getRemark() {
            return remark;
        }

        public RuleModel getRule() {
            return rule;
        }

        public String getType() {
            return type;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setRule(RuleModel rule) {
            this.rule = rule;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * Crop and target settings; a missing key reads as 0, so an absent cropMode takes the
     * body-only path.
     */
    public static class RuleModel implements Serializable {
        private static final long serialVersionUID = 819787796279972577L;

        private int cropMode;
        private int imageNumber;
        private int targetHeadSize;
        private int targetHeight;
        private int targetWidth;

        private RuleModel(){

        }

        public int getCropMode() {
            return cropMode;
        }

        public int getImageNumber() {
            return imageNumber;
        }

        public int getTargetHeadSize() {
            return targetHeadSize;
        }

        public int getTargetHeight() {
            return targetHeight;
        }

        public int getTargetWidth() {
            return targetWidth;
        }

        public void setCropMode(int cropMode) {
            this.cropMode = cropMode;
        }

        public void setImageNumber(int imageNumber) {
            this.imageNumber = imageNumber;
        }

        public void setTargetHeadSize(int targetHeadSize) {
            this.targetHeadSize = targetHeadSize;
        }

        public void setTargetHeight(int targetHeight) {
            this.targetHeight = targetHeight;
        }

        public void setTargetWidth(int targetWidth) {
            this.targetWidth = targetWidth;
        }
    }
}
