/*
 * Wraps the engine's clip, file-inspection and storyboard calls behind the service interface,
 * turning engine results into small integer status codes. checkMedia sends images to a bounds-only
 * bitmap decode and videos to checkInsertable, then folds the finer codes of checkInsertable into
 * fewer outcomes. createClip and setResolution each make a single engine call and report failure
 * as null or false.
 */
package app.engine.service;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.asset.MediaTypeUtils;
import app.log.Logger;

import com.privatra.jallarix.common.MSize;

import jallarix.engine.QEngine;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QPoint;

public class EngineServiceImpl implements EngineService {
    private static final String TAG = "CommonEngineServiceImpl";

    //初始化Clip
    @Override
    public QClip createClip(String path, QEngine engine) {
        QClip clip = new QClip();
        //创建clip
        if (clip.init(engine, new QMediaSource(0, false, path)) != 0) {
            return null;
        }
        return clip;
    }

    @Override
    public int checkInsertable(String strFile, QEngine engine) {
        // 13 stays the result when the editability check returns a value that no case below
        // matches.
        int returnCode = 13;
        if (TextUtils.isEmpty(strFile))
            return 7;
        //获取影片信息
        QVideoInfo info = QUtils.getVideoInfo(engine, strFile);
        if (null == info)
            return 2;

        Logger.log(TAG, "InsertFile: file = " + strFile + " orig resol = " + info.get(3) + "x" + info.get(4));
        // Each case below rewrites the engine result into this method's own code; a result of 5,
        // for example, matches no case and leaves 13.
        int result = QUtils.isFileEditable(engine, strFile, 65539);
        switch (result) {
            case 0:
                returnCode = 1;
                break;
            case 2:
                returnCode = 12;
                break;
            case 3:
                returnCode = 10;
                break;
            case 4:
                returnCode = 11;
                break;
            case 6:
                returnCode = 9;
                break;
        }

        return returnCode;
    }

    @Override
    public int checkMedia(String oriPath, QEngine engine) {
        int mediaType = MediaTypeUtils.getMediaType(oriPath);
        if (MediaTypeUtils.isImageType(mediaType)) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Only the header is read, so no pixel memory is allocated; outWidth and outHeight
            // stay -1 when the file cannot be decoded, and that is reported as 2.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(oriPath, opts);
            if (opts.mCancel || opts.outWidth == -1
                    || opts.outHeight == -1) {
                return 2;
            }
            Logger.log(TAG, "; orig resol = " + opts.outWidth + "x" + opts.outHeight);
            // A readable image still gets 4 unless its media type is 301 or 303.
            if (301 != mediaType
                    && 303 != mediaType) {
                return 4;
            }
        } else if (MediaTypeUtils.isVideoType(mediaType)) {
            // The four codes 12, 10, 11 and 9 all become 4, 13 becomes 2, and any other code falls
            // through to 0.
            int checkInsertableResult = checkInsertable(oriPath, engine);
            if (12 == checkInsertableResult) {
                return 4;
            } else if (10 == checkInsertableResult) {
                return 4;
            } else if (11 == checkInsertableResult) {
                return 4;
            } else if (9 == checkInsertableResult) {
                return 4;
            } else if (13 == checkInsertableResult) {
                return 2;
            }
        } else {
            // A path that is neither an image type nor a video type gives 2.
            return 2;
        }
        return 0;
    }

    @Override
    public boolean setResolution(QStoryboard storyboard, MSize size) {
        // Null input returns false; otherwise true is returned once the property is set from the
        // size's width and height.
        if (size == null || storyboard == null)
            return false;
        storyboard.setProperty(16395, new QPoint(size.width, size.height));
        return true;
    }
}
