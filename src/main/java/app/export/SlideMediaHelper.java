/*
 * Feeds media paths into a slideshow session and its storyboard. addSources inserts one source
 * node per non-empty path, typed by getMediaType, into the session; applyExternalSources attaches
 * the same paths as external sources on the storyboard's first clip. Both are static synchronized,
 * so their calls are serialized on the class lock.
 */
package app.export;

import android.text.TextUtils;

import app.asset.MediaTypeUtils;

import java.util.ArrayList;

import jallarix.engine.base.QRange;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.clip.QSceneClip;
import jallarix.engine.slideshowsession.QSlideShowSession;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QRect;

public class SlideMediaHelper {

    /**
     * add medias as sources to slideshow
     * @param mSlideShowSession slide source container
     * @param medias full path list
     * @return result of the last insertion, 1 when nothing was inserted
     */
    public static synchronized int addSources(
            QSlideShowSession mSlideShowSession, ArrayList<String> medias) {
        // res starts at 1 and each InsertSource code overwrites it, so only the last insertion's
        // code is returned; a null session or a list with no non-empty paths returns 1.
        int res = 1;
        for (int i = 0; i < medias.size(); i++) {
            String path = medias.get(i);
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            QSlideShowSession.QSourceInfoNode slideNode =
                    new QSlideShowSession.QSourceInfoNode();
            slideNode.mstrSourceFile = path;
            slideNode.mRotation = 0;
            slideNode.mSourceType = getMediaType(path);
            // Images get image info with face detection off and both face center values at 5000,
            // videos get a source range of (0, -1), and type 0 paths get no info object.
            if (slideNode.mSourceType == 1) {
                QSlideShowSession.QImageSourceInfo slideInfo
                        = new QSlideShowSession.QImageSourceInfo();
                slideNode.mSourceInfoObj = slideInfo;
                slideInfo.mbFaceDetected = false;
                slideInfo.mFaceCenterX = 5000;
                slideInfo.mFaceCenterY = 5000;
            } else if (slideNode.mSourceType == 2) {
                QSlideShowSession.QVideoSourceInfo slideVideoInfo
                        = new QSlideShowSession.QVideoSourceInfo();
                slideNode.mSourceInfoObj = slideVideoInfo;
                slideVideoInfo.mSrcRange = new QRange(0, -1);
            }
            if (null != mSlideShowSession) {
                int code = mSlideShowSession.InsertSource(slideNode);

                res = code ;
            }
        }
        return res;
    }

    /**
     * add external source to storyboard
     * @param mSlideShowSession session which controls storyboard
     * @param medias medias which has added to session
     */
    public static synchronized void applyExternalSources(
            QSlideShowSession mSlideShowSession, ArrayList<String> medias) {
        QStoryboard storyboard =
                mSlideShowSession.GetStoryboard();

        if (storyboard != null) {
            // Only clip 0 is used and it is cast to QSceneClip, so another clip type throws
            // ClassCastException; a null storyboard or clip applies nothing.
            QSceneClip clip = (QSceneClip) storyboard
                    .getClip(0);
            if (clip != null) {
                // The list index is the external source index and skipped empty entries still use
                // up theirs: for [a, "", b], a goes to index 0 and b to index 2.
                for (int i = 0; i < medias.size(); i++) {
                    if (TextUtils.isEmpty(medias.get(i))) {
                        continue;
                    }
                    QEffect.QEffectExternalSource source =
                            new QEffect.QEffectExternalSource();
                    source.mCropRect = new QRect(0, 0,
                            10000,
                            10000
                    );
                    source.mRotation = 0;
                    source.mDataRange = new QRange(0, -1);
                    source.mSource = new QMediaSource(0,
                            false, medias.get(i));

                    clip.setExternalSource(i, source);
                }
            }

        }

    }

    /**
     * @return 1 for an image, 2 for a video, 0 otherwise
     */
    public static int getMediaType(String path) {

        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        int type = MediaTypeUtils.detectType(path);

        // Image is checked before video, so a type that satisfies both maps to 1.
        if (MediaTypeUtils.isImage(type)) {
            return 1;
        } else if (MediaTypeUtils.isVideo(type)) {
            return 2;
        }
        return 0;
    }
}
