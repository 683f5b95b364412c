/*
 * Prepares a slideshow session's inputs: each media path becomes a source node typed by file kind,
 * carrying face points and head crops for images or a range for videos, and nodes are inserted in
 * list order. The path's position in the list is the index used to look up its crop data. It also
 * flattens a style file's scene configuration into one array of cover, body and back-cover items,
 * reads the session's virtual source nodes by index, and sets the session resolution.
 */
package compose.slideshow;

import android.text.TextUtils;

import app.compose.ComposeRange;
import app.compose.crop.CropCollector;
import app.compose.crop.CropInfo;
import app.video.util.MediaTypes;

import com.dordeno.mobile.component.common.AIPoint;
import com.dordeno.mobile.component.localcompose.CLogger;
import com.dordeno.mobile.component.localcompose.entity._LocalSize;

import java.util.List;

import jallarix.engine.base.QRange;
import jallarix.engine.base.QStyle;
import jallarix.engine.slideshowsession.QSlideShowSession;
import jallarix.utils.QPoint;
import jallarix.utils.QSize;

public class SlideUtils {
    private static final String LOG_TAG = "QESlideUtils";

    /**
     * 创建图片输入信息
     **/
    private static QSlideShowSession.QSourceInfoNode createSourceNode(int nodeIndex, String strSourceFile, CropCollector cropCollector, ComposeRange range) {
        // nodeIndex is the path's position in the list and selects this path's crop infos from the
        // collector.
        QSlideShowSession.QSourceInfoNode sourceInfoNode = new QSlideShowSession.QSourceInfoNode();
        sourceInfoNode.mstrSourceFile = strSourceFile;
        sourceInfoNode.mSourceType = getSourceType(strSourceFile);

        // Type 1 is an image and type 2 a video, as getSourceType assigns; type 0 gets no extra
        // info object at all.
        if (sourceInfoNode.mSourceType == 1) {
            // 静态图片特定附加信息
            QSlideShowSession.QImageSourceInfo imageSourceInfo = new QSlideShowSession.QImageSourceInfo();
            sourceInfoNode.mSourceInfoObj = imageSourceInfo;
            // 起始突出点
            if (range != null) {
                AIPoint startPoint = range.startPoint;
                if (startPoint != null) {
                    imageSourceInfo.mAppFaceCenterX = startPoint.ix;
                    imageSourceInfo.mAppFaceCenterY = startPoint.iy;
                }
            }
            // 结束突出点
            AIPoint endPoint;
            // endPoint is read only when range is non-null, so a null range also falls back to the
            // default 5000, 5000; a missing start point leaves mAppFaceCenterX/Y untouched.
            if (range != null && (endPoint = range.endPoint) != null) {
                imageSourceInfo.mFaceCenterX = endPoint.ix;
                imageSourceInfo.mFaceCenterY = endPoint.iy;
            } else {
                // 默认5000
                imageSourceInfo.mFaceCenterX = 5000;
                imageSourceInfo.mFaceCenterY = 5000;
            }
            if (cropCollector != null) {

                // One head entry is built per CropInfo for this index, so an empty list yields an
                // empty array rather than null.
                List<CropInfo> heads = cropCollector.getCropInfos(nodeIndex);
                imageSourceInfo.mHeadInfo = new QSlideShowSession.QSourceHeadInfo[heads.size()];
                for (int i = 0; i < imageSourceInfo.mHeadInfo.length; i++) {
                    imageSourceInfo.mHeadInfo[i] = new QSlideShowSession.QSourceHeadInfo();
                    imageSourceInfo.mHeadInfo[i].mHeadPath = heads.get(i).name;
                    imageSourceInfo.mHeadInfo[i].mHeadSize = heads.get(i).size;
                    imageSourceInfo.mHeadInfo[i].mAnchroInHead = heads.get(i).topLeft;
                    imageSourceInfo.mHeadInfo[i].mAnchroInSource = heads.get(i).bottomRight;
                }
            }
        } else if (sourceInfoNode.mSourceType == 2) {
            // 视频额外附加信息
            QSlideShowSession.QVideoSourceInfo videoSourceInfo = new QSlideShowSession.QVideoSourceInfo();
            sourceInfoNode.mSourceInfoObj = videoSourceInfo;
            videoSourceInfo.mSrcRange = new QRange(0, -1);
        }
        return sourceInfoNode;
    }

    /**
     * 获取素材节点
     **/
    private static QSlideShowSession.QVirtualSourceInfoNode getVirtualSourceNode(QSlideShowSession slideShowSession, int nodeIndex) {
        QSlideShowSession.QVirtualSourceInfoNode virtualSourceInfoNode = null;
        do {
            QSlideShowSession.QVirtualSourceInfoNode[] pVirtualSourceNodes = getVirtualSourceNodes(slideShowSession);
            // Returns null when the session gives no node list or nodeIndex is past its end, e.g.
            // index 3 in a list of 3 nodes.
            if ((pVirtualSourceNodes == null) || (pVirtualSourceNodes.length <= nodeIndex)) {
                break;
            }

            virtualSourceInfoNode = pVirtualSourceNodes[nodeIndex];
        } while (false);

        return virtualSourceInfoNode;
    }

    /**
     * 获取素材节点列表
     **/
    private static QSlideShowSession.QVirtualSourceInfoNode[] getVirtualSourceNodes(QSlideShowSession slideShowSession) {
        return slideShowSession.getVirtualSourceInfoNodeList();
    }

    /**
     * 获取素材类型
     **/
    private static int getSourceType(String strSourceFile) {
        // Empty or null paths, and files that are neither image nor video, yield 0.
        int iSourceType = 0;
        if (TextUtils.isEmpty(strSourceFile)) {
            return iSourceType;
        }

        if (MediaTypes.isImageFile(strSourceFile)) {
            iSourceType = 1;
        } else if (MediaTypes.isVideoFile(strSourceFile)) {
            iSourceType = 2;
        }
        return iSourceType;
    }

    /**
     * 获取模板片段
     **/
    public static QStyle.QSlideShowSceCfgItem[] loadStyleItems(String strStyleFile) {
        // Returns null for an empty path, a style whose create fails, or one without a scene
        // config; the do-while(false) lets each check break to the single return.
        QStyle.QSlideShowSceCfgItem[] retItems = null;
        do {
            if (TextUtils.isEmpty(strStyleFile)) {
                break;
            }
            QStyle style = new QStyle();
            int iRet = style.create(strStyleFile, null, 1);
            if (iRet != 0) {
                // The style is destroyed on every path after create, including this failed one, so
                // no QStyle outlives the call.
                style.destroy();
                break;
            }
            QStyle.QSlideShowSceCfgInfo sceCfgInfo = style.getSlideShowSceCfgInfo();
            if (sceCfgInfo == null) {
                style.destroy();
                break;
            }
            QStyle.QSlideShowSceCfgItem[] pCoverItems = null;
            QStyle.QSlideShowSceCfgItem[] pBodyItems = null;
            QStyle.QSlideShowSceCfgItem[] pBackCoverItems = null;

            // Null groups are skipped and add nothing: 1 cover, 3 body and no back-cover items
            // give 4; if all three are null the result is an empty array, not null.
            int nTotalCount = 0;
            if (sceCfgInfo.mCoverItem != null) {
                pCoverItems = sceCfgInfo.mCoverItem;
                nTotalCount += pCoverItems.length;
            }
            if (sceCfgInfo.mBodyItem != null) {
                pBodyItems = sceCfgInfo.mBodyItem;
                nTotalCount += pBodyItems.length;
            }
            if (sceCfgInfo.mBackCoverItem != null) {
                pBackCoverItems = sceCfgInfo.mBackCoverItem;
                nTotalCount += pBackCoverItems.length;
            }

            retItems = new QStyle.QSlideShowSceCfgItem[nTotalCount];

            // Groups are copied in order cover, body, back cover; with 1 cover and 3 body items
            // the body fills indices 1 to 3 and any back-cover items start at 4.
            int nCurIndex = 0;
            if (pCoverItems != null) {
                System.arraycopy(pCoverItems, 0, retItems, nCurIndex, pCoverItems.length);
                nCurIndex += sceCfgInfo.mCoverItem.length;
            }

            if (pBodyItems != null) {
                System.arraycopy(pBodyItems, 0, retItems, nCurIndex, pBodyItems.length);
                nCurIndex += sceCfgInfo.mBodyItem.length;
            }

            if (pBackCoverItems != null) {
                System.arraycopy(pBackCoverItems, 0, retItems, nCurIndex, pBackCoverItems.length);
            }

            style.destroy();
        } while (false);
        return retItems;
    }

    /**
     * 初始化源文件信息
     **/
    public static boolean initSourceNodes(List<String> pathList, CropCollector cropCollector, ComposeRange range, QSlideShowSession qSession) {
        CLogger.logNormal(LOG_TAG, "initSourceNode");
        // ret starts at 1, so a list without a non-empty path returns false; otherwise the return
        // reflects only the last InsertSource call.
        int ret = 1;
        for (int i = 0; i < pathList.size(); i++) {
            String picture = pathList.get(i);
            // Empty entries are skipped but still advance i, so later paths keep their list
            // position as node index.
            if (!TextUtils.isEmpty(picture)) {
                ret = qSession.InsertSource(createSourceNode(i, picture, cropCollector, range));
            }
        }

        return ret == 0;
    }

    /**
     * 更新SlideSession的分辨率
     **/
    public static boolean updateResolution(QSlideShowSession slideShowSession, _LocalSize stFixSessionSize) {
        CLogger.logNormal(LOG_TAG, "updateSlideSessionResolution");
        // Returns false without touching the session when either argument is null.
        if (stFixSessionSize == null || slideShowSession == null) {
            return false;
        }
        // The same width and height are set twice, once as a QPoint under 20484 and once as a
        // QSize under 20485.
        slideShowSession.setProperty(20484, new QPoint(stFixSessionSize.width, stFixSessionSize.height));
        slideShowSession.setProperty(20485, new QSize(stFixSessionSize.width, stFixSessionSize.height));
        return true;
    }
}
