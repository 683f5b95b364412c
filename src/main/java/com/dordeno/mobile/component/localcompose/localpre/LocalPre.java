/*
 * Runs each source image through a chain of on-device AI steps (cropping, mask segmentation,
 * SyteDex, cloth segmentation, face-morphing source loading) and writes one output PNG per
 * processed image. validateRequest is a static pre-check that only loads SDK classes.
 * processImages walks the rule's data sources and passes each chosen image to processOne, which
 * feeds the file each step writes into the next step. ensureInitialized builds each processor the
 * first time its step is needed, and the processors stay on the instance until release clears
 * them.
 */
package com.dordeno.mobile.component.localcompose.localpre;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.compose.ComposeContext;
import app.compose.ComposeRange;
import app.compose.crop.CropCollector;
import image.process.ClothSegmenter;
import image.process.FaceDetector;
import image.process.ImageArgs;
import image.process.MaskSegmenter;
import image.process.SyteDexSegmenter;
import image.process.SmartCropper;
import image.process.SourceLoader;
import app.compose.rule.ImageDataSource;
import app.compose.rule.PreprocessRule;
import app.compose.rule.ProcessEvent;
import app.compose.rule.ProcessRule;
import app.video.util.FileUtils;
import app.video.util.Md5Hex;
import segment.engine.SegmentSdk;
import face.landmark.FaceLandmarkSdk;
import ai.sytedex.HeadSegInfo;
import ai.sytedex.HeadSegmenter;
import ai.segment.ModuleInitializer;
import ai.segment.SegConfig;
import pelterex.api.PelteRexManager;

import com.dordeno.mobile.component.facemorphing.QEFaceMorphingClient;
import com.dordeno.mobile.component.sytedex.QESyteDexClient;

import java.util.List;

import jallarix.utils.QRect;

public class LocalPre {

    /**
     * Chooses which SDK classes verifyClasses loads and which processor ensureInitialized builds;
     * no event type maps to Face directly, it is only used by segmentation with face alignment.
     */
    public enum AIType {
        Crop,
        Segment,
        Face,
        SyteDex,
        SegCloth,
        FaceMorphing,
    }

    /**
     * Each processor stays null until ensureInitialized creates it and is set back to null by
     * release, so a null field means it has to be built before use.
     */
    private MaskSegmenter segmenter;
    private SmartCropper cropper;
    private FaceDetector faceDetector;
    private SyteDexSegmenter syteDexProcessor;
    private ClothSegmenter segClothProcessor;
    private SourceLoader faceMorphProcessor;

    // Touches the classes each AI type needs, so a missing SDK is reported instead of crashing later
    private static int verifyClasses(AIType aiType) {
        // Starts at 303 so that a Throwable from a class that fails to load, caught below, leaves
        // 303 as the result; only reaching the end of a known branch sets 0.
        int result = 303;
        try {
            if (aiType == AIType.Crop) {
                PelteRexManager.class.toString();
            } else if (aiType == AIType.Segment) {
                ModuleInitializer.class.toString();
            } else if (aiType == AIType.Face) {
                FaceLandmarkSdk.class.toString();
            } else if (aiType == AIType.SyteDex) {
                FaceLandmarkSdk.class.toString();
                ModuleInitializer.class.toString();
                QESyteDexClient.class.toString();
            } else if (aiType == AIType.SegCloth) {
                FaceLandmarkSdk.class.toString();
                ModuleInitializer.class.toString();
                SegmentSdk.class.toString();
            } else if (aiType == AIType.FaceMorphing) {
                FaceLandmarkSdk.class.toString();
                QEFaceMorphingClient.class.toString();
            } else {
                return 302;
            }
            result = 0;
        } catch (Throwable e) {

        }
        return result;
    }

    /**
     * For each event of each data source, picks the AIType by event type (1 or 16 Crop, 2 Segment,
     * 100 SyteDex, 15 SegCloth, 13 FaceMorphing) and loads its classes, stopping at the first
     * non-zero code. For example, events [1, 2] check Crop then Segment and give 0 if both load,
     * while an event of type 7 gives 302. No data sources returns 0; a null source or a source
     * with no events returns 1.
     */
    public static int validateRequest(PreprocessRule preprocessRule) {
        int result = 0;
        ProcessRule processRule = preprocessRule.processRule;
        ImageDataSource[] dataSources = processRule.dataSources;
        if (dataSources == null || dataSources.length < 1) {
            return result;
        }
        for (ImageDataSource dataSource : dataSources) {
            if (dataSource == null) {
                return 1;
            }
            ProcessEvent[] processEvents = dataSource.processEvents;
            if (processEvents == null || processEvents.length < 1) {
                return 1;
            }
            for (ProcessEvent processEvent : processEvents) {
                if (processEvent.processEventType == 1 ||
                        processEvent.processEventType == 16
                ) {
                    result = verifyClasses(AIType.Crop);
                } else if (processEvent.processEventType == 2
                ) {
                    result = verifyClasses(AIType.Segment);
                } else if (processEvent.processEventType == 100) {
                    result = verifyClasses(AIType.SyteDex);
                } else if (processEvent.processEventType == 15) {
                    result = verifyClasses(AIType.SegCloth);
                } else if (processEvent.processEventType == 13) {
                    // Face morphing also needs ComposeContext to be available; 150 is returned
                    // before any class is loaded.
                    if (!ComposeContext.isAvailable()) {
                        return 150;
                    }
                    result = verifyClasses(AIType.FaceMorphing);
                } else {
                    result = 302;
                }
                if (result != 0) {
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Runs a one-off head segmentation and reports only whether it produced a mask. A new
     * HeadSegmenter is created and released on each call, and the bitmap and mask are recycled
     * without being saved. Returns the init code, 503 when there is no info or mask, or 0.
     */
    private int runSyteDex(String imgPath) {
        int result = ensureInitialized(AIType.SyteDex);
        if (result != 0) {
            return result;
        }
        HeadSegmenter segmenter = QESyteDexClient.createAISyteDex(new SegConfig());
        Bitmap bitmap = FileUtils.loadBitmap(ComposeContext.getContext(), imgPath);
        HeadSegInfo segInfo = segmenter.segmentHeadInfo(bitmap, null);
        segmenter.release();
        if (segInfo == null || segInfo.mask == null) {
            return 503;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (segInfo.mask != null && !segInfo.mask.isRecycled()) {
            segInfo.mask.recycle();
        }
        return 0;
    }

    /**
     * First pass: runs only the first crop event (type 1 or 16), so cropping comes before every
     * other step wherever it sits in the list. Second pass: runs every other event in list order.
     * Each step writes a new temp PNG, and when it succeeds and the file exists, that file becomes
     * the next step's input. The function returns the first non-zero code, 302 for an unknown
     * event type, or 305 when lastMask is empty or names no existing file.
     */
    private int processOne(int index, String baseDir, String srcPath, String dstPath, ComposeRange range, CropCollector collector, ImageDataSource dataSource) {
        if (dataSource == null) {
            return 1;
        }
        ProcessEvent[] processEvents = dataSource.processEvents;
        int result = 0;
        if (processEvents == null || processEvents.length < 1) {
            return 1;
        }
        String lastMatch = srcPath;
        // A non-empty path from buildRotateTempPath replaces the source as the first input.
        String rotatePath = ImageArgs.buildRotateTempPath(lastMatch, baseDir);
        if (!TextUtils.isEmpty(rotatePath)) {
            lastMatch = rotatePath;
        }
        String lastMask = "";
        for (ProcessEvent processEvent : dataSource.processEvents) {
            if (processEvent.processEventType == 1 ||
                    processEvent.processEventType == 16) {
                // The name is built by plain concatenation, so baseDir must end with a separator:
                // baseDir "/w/" at millisecond 12345 gives "/w/temp-12345", then the input's name
                // without extension, then ".PNG".
                String tempCuttedMaskPath = baseDir + "temp-" + System.currentTimeMillis() + FileUtils.getFileNameWithoutExt(lastMatch) + ".PNG";
                lastMask = tempCuttedMaskPath;
                result = ensureInitialized(AIType.Crop);
                if (result != 0) {
                    return result;
                }
                result = cropper.cropImage(lastMatch, tempCuttedMaskPath, processEvent.imageCropEvent);
                if (result != 0) {
                    return result;
                }
                // If the crop returns 0 without writing the file, lastMatch keeps the previous
                // input, but lastMask still names the missing file.
                if (FileUtils.fileExists(tempCuttedMaskPath)) {
                    lastMatch = tempCuttedMaskPath;
                }
                // When a range with a start point is given, the cropped image must also pass
                // runSyteDex; only its failure code matters.
                if (range != null && range.startPoint != null) {
                    result = runSyteDex(lastMatch);
                    if (result != 0) {
                        return result;
                    }
                }
                // Stops after the first crop event; the second loop skips all crop events.
                break;
            }
        }
        for (ProcessEvent processEvent : dataSource.processEvents) {
            if (processEvent.processEventType == 1 ||
                    processEvent.processEventType == 16) {
                continue;
            }
            String tempCuttedPath = lastMatch;
            if (processEvent.processEventType == 2) {
                result = ensureInitialized(AIType.Segment);
                if (result != 0) {
                    return result;
                }
                QRect faceRect = null;
                ImageDataSource.ImageAlignConfig config = dataSource.imageAlign;
                // Alignment type 2 runs face detection first, and the rect of the first detected
                // face is passed to segmentation.
                if (config != null && config.type == 2) {
                    result = ensureInitialized(AIType.Face);
                    if (result != 0) {
                        return result;
                    }
                    try {
                        faceRect = faceDetector.detectFace(lastMatch).faceinfo[0].faceRect;
                    } catch (Throwable e) {
                        // no face found: segment without a face rect
                    }
                }
                String tempCuttedMaskPath = baseDir + "temp-" + System.currentTimeMillis() + FileUtils.getFileNameWithoutExt(lastMatch) + ".PNG";
                // A non-zero code does not end this branch: lastMask is still updated, and the
                // check after the branches returns the code.
                result = segmenter.segmentMask(index, baseDir, lastMatch, tempCuttedMaskPath, collector, dataSource, faceRect);
                lastMask = tempCuttedMaskPath;
                if (result == 0 && FileUtils.fileExists(tempCuttedMaskPath)) {
                    lastMatch = tempCuttedMaskPath;
                }
            } else if (processEvent.processEventType == 100) {
                result = ensureInitialized(AIType.SyteDex);
                if (result != 0) {
                    return result;
                }
                String tempCuttedMaskPath = baseDir + "temp-" + System.currentTimeMillis() + FileUtils.getFileNameWithoutExt(lastMatch) + ".PNG";
                result = syteDexProcessor.segment(processEvent.processEventType, index, baseDir, tempCuttedPath, tempCuttedMaskPath, range, collector, processEvent, dataSource);
                lastMask = tempCuttedMaskPath;
                if (result == 0 && FileUtils.fileExists(tempCuttedMaskPath)) {
                    lastMatch = tempCuttedMaskPath;
                }
            } else if (processEvent.processEventType == 15) {
                result = ensureInitialized(AIType.SegCloth);
                if (result != 0) {
                    return result;
                }
                String tempCuttedMaskPath = baseDir + "temp-" + System.currentTimeMillis() + FileUtils.getFileNameWithoutExt(lastMatch) + ".PNG";
                result = segClothProcessor.segmentCloth(index, baseDir, tempCuttedPath, tempCuttedMaskPath, collector, processEvent);
                lastMask = tempCuttedMaskPath;
                if (result == 0 && FileUtils.fileExists(tempCuttedMaskPath)) {
                    lastMatch = tempCuttedMaskPath;
                }
            } else if (processEvent.processEventType == 13) {
                result = ensureInitialized(AIType.FaceMorphing);
                if (result != 0) {
                    return result;
                }
                // Face morphing writes no image: it loads its source into the collector.
                result = faceMorphProcessor.loadSource(collector, processEvent);
                if (result != 0) {
                    return result;
                }
                // The current input becomes the output candidate, so a chain ending in face
                // morphing delivers the cropped, rotated or original image.
                lastMask = lastMatch;
            } else {
                result = 302;
            }
            if (result != 0) {
                return result;
            }
        }
        if (!TextUtils.isEmpty(lastMask) && FileUtils.fileExists(lastMask)) {
            // result is 0 here, because every non-zero code has already returned.
            FileUtils.copyFile(lastMask, dstPath);
            return result;
        }
        return 305;
    }

    /**
     * Builds the processor for a type on first use, initializing the SDKs it needs with the
     * application context beforehand; if the processor already exists, the call returns 0 and does
     * nothing. A Throwable leaves 303 and the field null, so the next call tries again.
     */
    private int ensureInitialized(AIType type) {
        int result = 303;
        try {
            if (type == AIType.Crop) {
                if (cropper == null) {
                    PelteRexManager.init(ComposeContext.getContext());
                    cropper = new SmartCropper();
                }
            } else if (type == AIType.Segment) {
                if (segmenter == null) {
                    ModuleInitializer.init(ComposeContext.getContext());
                    segmenter = new MaskSegmenter();
                }
            } else if (type == AIType.Face) {
                if (faceDetector == null) {
                    FaceLandmarkSdk.initialize(ComposeContext.getContext());
                    faceDetector = new FaceDetector();
                }
            } else if (type == AIType.SyteDex) {
                if (syteDexProcessor == null) {
                    FaceLandmarkSdk.initialize(ComposeContext.getContext());
                    ModuleInitializer.init(ComposeContext.getContext());
                    QESyteDexClient.init(ComposeContext.getContext());
                    syteDexProcessor = new SyteDexSegmenter();
                }
            } else if (type == AIType.SegCloth) {
                if (segClothProcessor == null) {
                    FaceLandmarkSdk.initialize(ComposeContext.getContext());
                    ModuleInitializer.init(ComposeContext.getContext());
                    SegmentSdk.init(ComposeContext.getContext());
                    segClothProcessor = new ClothSegmenter();
                }
            }  else if (type == AIType.FaceMorphing) {
                // This check runs on every call, even when the processor already exists.
                if (!ComposeContext.isAvailable()) {
                    return 150;
                }
                if (faceMorphProcessor == null) {
                    FaceLandmarkSdk.initialize(ComposeContext.getContext());
                    QEFaceMorphingClient.init(ComposeContext.getContext());
                    faceMorphProcessor = new SourceLoader();
                }
            } else {
                return 302;
            }
            result = 0;
        } catch (Throwable e) {

        }
        return result;
    }

   /**
    * Without a rule or without data sources, the inputs are passed through unchanged. Otherwise
    * each data source processes one image or all images, appending each output path to outImgs in
    * order. The first failure returns its code, and outputs added before it stay in the list.
    */
   public  int processImages(String baseDir, List<String> srcImgs, List<String> outImgs, ComposeRange range, CropCollector collector, ProcessRule processRule) {
        int result = 0;
        if (processRule == null) {
            outImgs.addAll(srcImgs);
            return result;
        }
        ImageDataSource[] dataSources = processRule.dataSources;
        if (dataSources == null || dataSources.length < 1) {
            outImgs.addAll(srcImgs);
            return result;
        }
        if (dataSources != null && dataSources.length > 0) {
            for (ImageDataSource dataSource : dataSources) {
                // index is 1-based: index 3 reads srcImgs.get(2) and passes 2 to processOne, so it
                // must not exceed srcImgs.size().
                int index = dataSource.index;
                if (index > 0) {
                    String srcImg = srcImgs.get(index - 1);
                    // The name is baseDir + "output-" + millis + MD5 of the source path + ".PNG",
                    // so the same image processed twice in one millisecond gets the same name.
                    String outImg = baseDir + "output-" + System.currentTimeMillis() + Md5Hex.md5(srcImg) + ".PNG";
                    result = processOne(index - 1, baseDir, srcImg, outImg, range, collector, dataSource);
                    if (result != 0) {
                        return result;
                    }
                    outImgs.add(outImg);
                } else {
                    // An index of 0 or below applies the source to every image, so with several
                    // data sources outImgs can end up longer than srcImgs.
                    for (int i = 0; i < srcImgs.size(); i++) {
                        String srcImg = srcImgs.get(i);
                        String outImg = baseDir + "output-" + System.currentTimeMillis() + Md5Hex.md5(srcImg) + ".PNG";
                        result = processOne(i, baseDir, srcImg, outImg, range, collector, dataSource);
                        if (result != 0) {
                            return result;
                        }
                        outImgs.add(outImg);
                    }
                }
            }
            return result;
        } else if (range != null && range.startPoint != null) {
            for (String srcImg : srcImgs) {
                result = runSyteDex(srcImg);
                if (result != 0) {
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Releases and nulls every built processor; ensureInitialized rebuilds them on demand, and a
     * second call finds every field null.
     */
    public void release() {
        if (cropper != null) {
            cropper.release();
            cropper = null;
        }
        if (segmenter != null) {
            segmenter.release();
            segmenter = null;
        }
        if (faceDetector != null) {
            faceDetector.release();
            faceDetector = null;
        }
        if (syteDexProcessor != null) {
            syteDexProcessor.release();
            syteDexProcessor = null;
        }
        if (segClothProcessor != null) {
            segClothProcessor.release();
            segClothProcessor = null;
        }
        if (faceMorphProcessor != null) {
            faceMorphProcessor.release();
            faceMorphProcessor = null;
        }
    }

}
