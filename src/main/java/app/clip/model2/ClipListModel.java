/*
 * Keeps an ordered list of clip records, which may include cover clips and null entries, plus a
 * headChanged flag that edits set when they touch the first real clip. That clip is at index 0
 * when the head is not a cover and at index 1 when it is. Each clip's sourceType doubles as its
 * list position: addClip reads it as an insertion slot, and the relabel and shift methods rewrite
 * it. playMode holds each clip's count of earlier same-path clips; updateDuplicateIndexes
 * recomputes it, and removal hands it to the file cache. A static helper turns one clip into the
 * SDK trimmed-item model.
 */
package app.clip.model2;

import app.engine.StoragePaths;
import viva.mid.ve.userdata.RangeConverter;
import viva.mid.ve.userdata.UrlUtils;
import app.clip.effects.FileCacheUtil;

import com.dordeno.jallarix.sdk.editor.cache.TrimedClipItemDataModel;

import java.util.ArrayList;
import java.util.Iterator;

@Deprecated
public class ClipListModel implements Cloneable {
    /**
     * Raised by edits that affect the head clip and never cleared here except through
     * setHeadChanged, so callers must reset it after reacting.
     */
    private boolean headChanged = false;
    private ArrayList<ClipInfo> clips;

    /**
     * Copies the list element by element with ClipInfo.clone, keeping null slots as null; a null
     * or empty list becomes a new empty list, so the copy never shares the original ArrayList.
     */
    public ClipListModel clone() throws CloneNotSupportedException {
        ClipListModel newObj = (ClipListModel) super.clone();
        ArrayList<ClipInfo> newClips = new ArrayList<>();
        if (this.clips != null && this.clips.size() > 0) {
            Iterator<ClipInfo> it = this.clips.iterator();
            while (it.hasNext()) {
                ClipInfo clip = it.next();
                ClipInfo newClip = clip != null ? clip.clone() : null;
                newClips.add(newClip);
            }
        }
        newObj.clips = newClips;
        return newObj;
    }

    /**
     * Counts non-null clips that are not covers, so a list of [cover, A, null, B] gives 2 while
     * getCount gives 4.
     */
    public int getValidCount() {
        if (this.clips == null || this.clips.size() <= 0) {
            return 0;
        }
        int count = 0;
        for (ClipInfo clip : this.clips) {
            if (clip != null && !clip.isCover()) {
                count++;
            }
        }
        return count;
    }

    public int getCount() {
        if (this.clips == null) {
            return 0;
        }
        return this.clips.size();
    }

    /**
     * Returns null instead of throwing for a missing list or an out-of-range index.
     */
    public synchronized ClipInfo getClip(int index) {
        ClipInfo clip = null;
        if (this.clips == null || index < 0 || index >= this.clips.size()) {
            return null;
        }
        try {
            clip = this.clips.get(index);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return clip;
    }

    public void addClip(ClipInfo info) {
        // Adding to an empty list makes the new clip the head, so the flag is raised before the
        // insert.
        if (getCount() <= 0) {
            this.headChanged = true;
        }
        if (this.clips == null) {
            this.clips = new ArrayList<>();
        }
        // sourceType is used as the insertion slot; with 3 clips, sourceType 1 inserts at position
        // 1, while sourceType 5 or -1 appends at the end.
        if (info.getSourceType() < 0 || info.getSourceType() > this.clips.size()) {
            this.clips.add(info);
        } else {
            this.clips.add(info.getSourceType(), info);
            if (getCount() > 0) {
                boolean bNeedReDrawClipShow = false;
                boolean bNeedReloadClipResource = false;
                // The head is read after insertion, so when the clip went to slot 0 it is the one
                // tested.
                ClipInfo clip = getClip(0);
                if (clip != null) {
                    bNeedReloadClipResource = clip.isCover() && info.getSourceType() == 1;
                    bNeedReDrawClipShow = !clip.isCover() && info.getSourceType() == 0;
                }
                if (bNeedReloadClipResource || bNeedReDrawClipShow) {
                    this.headChanged = true;
                }
            }
        }
    }

    /**
     * No bounds check and no head tracking; an index above the size makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    public void insertClip(ClipInfo info, int index) {
        if (this.clips == null) {
            this.clips = new ArrayList<>();
        }
        this.clips.add(index, info);
    }

    public boolean isFirstClipSet() {
        if (this.clips == null || this.clips.size() <= 0) {
            return false;
        }
        ClipInfo clip = this.clips.get(0);
        if (clip != null) {
            return clip.isCover();
        }
        return false;
    }

    public boolean isHeadChanged() {
        return this.headChanged;
    }

    public boolean moveClip(int fromIndex, int toIndex) {
        // Both indexes must already lie inside the list, so a move can never grow it.
        if (this.clips == null || fromIndex < 0 || fromIndex >= this.clips.size() || toIndex < 0 || toIndex >= this.clips.size()) {
            return false;
        }
        if (getCount() > 0) {
            boolean bNeedReDrawClipShow = false;
            boolean bNeedReloadClipResource = false;
            // The lower of the two indexes is the first slot whose clip changes; moving 3 to 1
            // checks 1, which raises the flag only when the head is a cover.
            int checkIndex = fromIndex > toIndex ? toIndex : fromIndex;
            ClipInfo clip = getClip(0);
            if (clip != null) {
                bNeedReloadClipResource = clip.isCover() && checkIndex == 1;
                bNeedReDrawClipShow = !clip.isCover() && checkIndex == 0;
            }
            if (bNeedReloadClipResource || bNeedReDrawClipShow) {
                this.headChanged = true;
            }
        }
        ClipInfo clip2 = this.clips.get(fromIndex);
        // A null entry at fromIndex stays where it is, yet the call still returns true.
        if (clip2 != null) {
            this.clips.remove(fromIndex);
            this.clips.add(toIndex, clip2);
        }
        return true;
    }

    /**
     * Empties the list but leaves headChanged as it was.
     */
    public void clear() {
        if (this.clips == null) {
            return;
        }
        this.clips.clear();
    }

    public boolean removeClip(int index) {
        // The head check runs before the bounds check, so the flag can be raised even when the
        // removal itself returns false.
        if (getCount() > 0) {
            boolean bNeedReDrawClipShow = false;
            boolean bNeedReloadClipResource = false;
            ClipInfo headClip = getClip(0);
            if (headClip != null) {
                bNeedReloadClipResource = headClip.isCover() && index == 1;
                bNeedReDrawClipShow = !headClip.isCover() && index == 0;
            }
            if (bNeedReloadClipResource || bNeedReDrawClipShow) {
                this.headChanged = true;
            }
        }
        if (this.clips == null || index < 0 || index >= this.clips.size()) {
            return false;
        }
        ClipInfo clip = this.clips.get(index);
        if (clip != null) {
            // The clip's playMode, its duplicate count, is passed with its path so the file cache
            // can tell same-path clips apart.
            int formerIndex = clip.getPlayMode();
            String strVideoPath = clip.getFilePath();
            if (strVideoPath != null) {
                FileCacheUtil.onClipRemoved(strVideoPath, formerIndex);
            }
            // Only non-null entries are removed; a null slot stays, though true is still returned.
            this.clips.remove(index);
        }
        return true;
    }

    // Counts, for each clip, the earlier clips that share its file path.
    public void updateDuplicateIndexes() {
        if (this.clips == null) {
            return;
        }
        // Paths A, B, A, A give playModes 0, 0, 1 and 2; clips with a null path keep their old
        // value.
        for (int index = this.clips.size() - 1; index >= 0; index--) {
            ClipInfo clip = this.clips.get(index);
            if (clip != null) {
                String strVideoPath = clip.getFilePath();
                if (strVideoPath != null) {
                    int duplicateIndex = 0;
                    int icount = 0;
                    while (icount < index) {
                        if (this.clips.size() > icount) {
                            ClipInfo tmpClip = this.clips.get(icount);
                            String strTmpPath = tmpClip != null ? tmpClip.getFilePath() : null;
                            if (strTmpPath != null && strVideoPath.equals(strTmpPath)) {
                                duplicateIndex++;
                            }
                        }
                        icount++;
                    }
                    // Writes only on a change, so unchanged clips are not touched.
                    if (clip.getPlayMode() != duplicateIndex) {
                        clip.setPlayMode(duplicateIndex);
                    }
                }
            }
        }
    }

    public void setHeadChanged(boolean headChanged) {
        this.headChanged = headChanged;
    }

    /**
     * Applies the same head rule as removeClip, then stores nDuration through setEffectIndex,
     * returning false when the clip is missing or already holds that value.
     */
    public boolean setClipDuration(int index, int nDuration) {
        if (getCount() > 0) {
            boolean bNeedReDrawClipShow = false;
            boolean bNeedReloadClipResource = false;
            ClipInfo headClip = getClip(0);
            if (headClip != null) {
                bNeedReloadClipResource = headClip.isCover() && index == 1;
                bNeedReDrawClipShow = !headClip.isCover() && index == 0;
            }
            if (bNeedReloadClipResource || bNeedReDrawClipShow) {
                this.headChanged = true;
            }
        }
        ClipInfo clip = getClip(index);
        if (clip == null || clip.getEffectIndex() == nDuration) {
            return false;
        }
        clip.setEffectIndex(nDuration);
        return true;
    }

    /**
     * Stores the opacity value and reports whether it changed; unlike the other setters, it never
     * touches headChanged.
     */
    public boolean setClipState(int index, int opacity) {
        ClipInfo clip2 = getClip(index);
        if (clip2 == null || clip2.getOpacity() == opacity) {
            return false;
        }
        clip2.setOpacity(opacity);
        return true;
    }

    /**
     * Applies the head rule for an edit at index without changing the list; it can only raise the
     * flag, never clear it.
     */
    public void updateHeadChanged(int index) {
        if (getCount() > 0) {
            boolean bNeedReDrawClipShow = false;
            boolean bNeedReloadClipResource = false;
            ClipInfo clip = getClip(0);
            if (clip != null) {
                bNeedReloadClipResource = clip.isCover() && index == 1;
                bNeedReDrawClipShow = !clip.isCover() && index == 0;
            }
            if (bNeedReloadClipResource || bNeedReDrawClipShow) {
                this.headChanged = true;
            }
        }
    }

    /**
     * Works in either order, so relabelRange(4, 1) relabels positions 1 to 4, setting each clip's
     * sourceType to its position, then recomputes duplicate counts over the whole list.
     */
    public void relabelRange(int from, int to) {
        int start = from > to ? to : from;
        int end = from < to ? to : from;
        for (int i = start; i <= end; i++) {
            ClipInfo itemPr = getClip(i);
            if (itemPr != null) {
                itemPr.setSourceType(i);
            }
        }
        updateDuplicateIndexes();
    }

    public void shiftIndexesFrom(int from) {
        // Nothing changes unless a non-null clip sits at from; with 5 clips and from 2, clips 3
        // and 4 get sourceType 2 and 3, as if slot 2 were already gone.
        ClipInfo itemPr = getClip(from);
        if (itemPr != null) {
            for (int i = from + 1; i < getCount(); i++) {
                ClipInfo itemPr2 = getClip(i);
                if (itemPr2 != null) {
                    itemPr2.setSourceType(i - 1);
                }
            }
        }
    }

    /**
     * Sets sourceType to the current position for every clip after from, leaving the clip at from
     * untouched.
     */
    public void shiftIndexesAfter(int from) {
        if (from < 0) {
            return;
        }
        for (int i = from + 1; i < getCount(); i++) {
            ClipInfo itemPr = getClip(i);
            if (itemPr != null) {
                itemPr.setSourceType(i);
            }
        }
    }

    public static TrimedClipItemDataModel toTrimedDataModel(ClipInfo clipInfo) {
        // Covers never convert, and a missing file is accepted only for generated clips.
        if (clipInfo == null || clipInfo.isCover()) {
            return null;
        }
        String strPath = clipInfo.getFilePath();
        if (!UrlUtils.isFileExists(strPath) && !clipInfo.isGenerated()) {
            return null;
        }
        TrimedClipItemDataModel itemModel = new TrimedClipItemDataModel();
        itemModel.mExportPath = strPath;
        itemModel.mRotate = clipInfo.getRotation();
        itemModel.isImage = clipInfo.isImage();
        itemModel.isExported = isExportedPath(strPath);
        itemModel.mVeRangeInRawVideo = RangeConverter.toVeRange(clipInfo.fullRange);
        itemModel.mTrimVeRange = RangeConverter.toVeRange(clipInfo.getTrimRange());
        itemModel.setmClipReverseFilePath(clipInfo.getReverseFilePath());
        itemModel.setIsClipReverse(clipInfo.isClipReverse());
        itemModel.setbIsReverseMode(clipInfo.isReverseMode());
        if (!clipInfo.isGenerated()) {
            // A path containing ".media/" enables cropping; only paths without it record
            // mRawFilePath.
            itemModel.bCropFeatureEnable = strPath.contains(".media/");
            if (!itemModel.bCropFeatureEnable) {
                itemModel.mRawFilePath = strPath;
            }
        }
        // Adding sourceType to the current time keeps keys distinct for clips converted in the
        // same millisecond at different positions.
        itemModel.mThumbKey = System.currentTimeMillis() + clipInfo.getSourceType();
        return itemModel;
    }

    public static boolean isExportedPath(String strPath) {
        // True only when the file exists and its path contains the storage media path.
        if (UrlUtils.isFileExists(strPath) && strPath.contains(StoragePaths.getMediaPath())) {
            return true;
        }
        return false;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.clips != null) {
            for (ClipInfo clip : this.clips) {
                sb.append(clip);
            }
        }
        // Null clips append as "null", so the fallback to Object.toString applies only to a
        // missing or empty list.
        if (sb.length() <= 0) {
            return super.toString();
        }
        return sb.toString();
    }
}
