/*
 * Reads image, video and audio rows from the Android MediaStore, drops entries whose files are
 * missing, and sorts the rest into MediaGroup buckets by folder prefix, by local day, or into one
 * group. Callers then reach groups and items by position, mark items into selectedItems under
 * "groupPos@subPos" keys, and run DeleteTask or CopyTask on those items in the background. The
 * tasks report progress through a ScanCallback. A delete can stop to ask a question on the main
 * thread and wait for the reply through answerMode. Group keys are re-sorted on every getGroup
 * call. Some positional helpers walk the map in its own iteration order instead, so the two kinds
 * of position can disagree.
 */
package com.selterel.garvotia.module.tool.music.module.scan;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Video;
import android.text.TextUtils;

import app.asset.AppLog;
import app.asset.AudioConfig;
import app.core.engine.asset.FileTypeUtils;
import app.asset.FileUtils;
import app.asset.StorageUtils;
import audio.bgm.ExportSettings;
import app.tool.music.core.common.feature.helper.filter.MimeTypes;
import app.base.module.tool.music.core.util.MusicViewUtils;

import com.privatra.jallarix.common.ExAsyncTask;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.tool.base.music.ExtMediaItem;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TimeZone;

/**
 * Nearly every method that reads or changes groups or the selection is synchronized on this
 * instance. Both maps are also synchronizedMap wrappers, because the copy and delete tasks read
 * selectedItems from a worker thread.
 */
public class ScanHelper {
    /**
     * These are answerMode values. In DeleteTask, MODE_SECOND stops the question from being asked
     * and keeps the file. MODE_DEFAULT is restored when each task finishes.
     */
    public static final int    MODE_DEFAULT       = 0;
    public static final int    MODE_FIRST         = 1;
    public static final int    MODE_SECOND        = 2;
    /**
     * WHAT_DELETE and WHAT_COPY are sent as the first onResult argument, so a single callback can
     * tell delete reports apart from copy reports.
     */
    public static final int    WHAT_DELETE        = 1;
    public static final int    WHAT_COPY          = 2;
    public static final int    WHAT_MOVE          = 3;

    public static final String GALLERY_TAG        = "SystemGallery";

    /**
     * The media type decides how the tasks behave. For FROM_MEDIASTORE, delete removes the file
     * and asks the media scanner to rescan it. For FROM_JALLARIX, delete first checks the
     * ExportSettings reference count, and copy rescans the new file.
     */
    public enum MEDIA_TYPE {
        MEDIA_TYPE_NONE, MEDIA_TYPE_FROM_JALLARIX, MEDIA_TYPE_FROM_MEDIASTORE
    };

    /**
     * Picks which MediaStore tables scanMedia queries. PHOTO_AND_VIDEO queries the image table and
     * the video table into the same group map, so a folder that holds both kinds of file becomes
     * one group.
     */
    public enum BROWSE_TYPE {
        PHOTO_AND_VIDEO, PHOTO, VIDEO, AUDIO
    };

    /**
     * Item lFlag values. Any nonzero flag counts toward MediaGroup.flaggedCount when the item is
     * added, and FLAG_NONE removes the item from selectedItems in setItemFlag.
     */
    public static final int    FLAG_NONE          = 0x00000000;
    public static final int    FLAG_SELECTED      = 0x00000001;
    public static final int    FLAG_MARKED        = 0x00000002;

    public static final int    STATUS_IDLE        = 0;
    public static final int    STATUS_RUNNING     = 1;
    public static final int    STATUS_DONE        = 2;
    public static final int    STATUS_CANCELLED   = 3;

    public static final int    STATE_NONE         = 0;
    public static final int    STATE_ONE          = 1;
    public static final int    STATE_TWO          = 2;
    public static final int    STATE_THREE        = 3;
    public static final int    STATE_FOUR         = 4;
    public static final int    STATE_FIVE         = 5;

    private static final String LOG_TAG           = "ScanHelper";

    /**
     * 1000*60*60*24 is 86,400,000, which fits in an int before it is widened to long.
     */
    private static final long  MILLIS_PER_DAY     = 1000 * 60 * 60 * 24;

    private static final int   MAX_GROUP_ITEMS    = 64;

    private static final int   MAX_PATH_CACHE     = 64;

    /**
     * Group type 2 is the per-folder mode. It is also the only type for which GroupComparator
     * orders groups by camera folder and then by name.
     */
    private static final int   DEFAULT_SORT_TYPE  = 2;

    /**
     * The callers in this class use status 0 for a progress step (arg1 = position, arg2 = total)
     * and status 1 for done or cancelled (arg1 = count). Status 2 is a delete question, which
     * carries the file path as payload and a reply callback as the last argument. Callers here
     * ignore the return value.
     */
    public interface ScanCallback {
        boolean onResult(int what, int arg1, int arg2, int status, Object payload,
                         ScanCallback callback);
    }

    /**
     * A bucket of items. The items list gives display order, and itemsByPath keeps each path in
     * the group at most once.
     */
    public static class MediaGroup {
        public String    groupName;
        /**
         * The key in mediaGroups. Folder mode uses a small counter, day mode uses local midnight
         * in milliseconds plus one, and single-group mode always uses 1.
         */
        public long      groupKey;
        /**
         * Set by setGroupFlag and reset to zero by clearGroupFlags. Nothing in this class reads it
         * for grouping or sorting.
         */
        public long      groupFlag;
        public long      sortKey;
        public ArrayList<ExtMediaItem> items       = new ArrayList<ExtMediaItem>();
        public boolean   collapsed   = false;
        /**
         * Only folder mode sets this, to a prefix that ends in "/". In the other modes it stays
         * null, and GroupComparator treats that as empty.
         */
        public String    folderPath;

        public Map<String, ExtMediaItem> itemsByPath = new HashMap<String, ExtMediaItem>();
        /**
         * Counts stored items whose lFlag was nonzero when they were added. removeItemAt
         * decrements it for a flagged item it removes.
         */
        public long      flaggedCount = 0;

        /**
         * An item whose path is already present is ignored, so the first item stored for a path
         * wins.
         */
        public void addItem(ExtMediaItem item) {
            if (!itemsByPath.containsKey(item.path)) {
                itemsByPath.put(item.path, item);
                items.add(item);
                if (item.lFlag != 0)
                    flaggedCount++;
            }
        }

        public void addFilteredItem(ExtMediaItem item, int mask) {
            boolean doAdd = false;
            int type = FileTypeUtils.getType(item.path);
            // mask 0 accepts every item, 1 and 2 filter by file type
            if (mask == 0) {
                doAdd = true;
            } else {
                if (mask == 1) {
                    if (FileTypeUtils.isSupportedType(type))
                        doAdd = true;
                } else if (mask == 2) {
                    if (FileTypeUtils.isVideoType(type))
                        doAdd = true;
                }
            }
            // Any mask other than 0, 1 or 2 leaves doAdd false, so the item is dropped.
            if (doAdd) {
                if (!itemsByPath.containsKey(item.path)) {
                    itemsByPath.put(item.path, item);
                    items.add(item);
                    if (item.lFlag != 0)
                        flaggedCount++;
                }
            }
        }

        /**
         * An out-of-range position is ignored instead of throwing. The removed item's path is also
         * taken out of the index, so a later addItem with that path will be accepted.
         */
        public void removeItemAt(int position) {
            if (items == null)
                return;
            if (position < 0 || position >= items.size()) {
                return;
            }
            ExtMediaItem mediaItem = items.remove(position);
            if (mediaItem != null) {
                itemsByPath.remove(mediaItem.path);
                if (mediaItem.lFlag != 0)
                    flaggedCount--;
            }
        }

        /**
         * Removes the item from the list by equals and from the index by path. An item with a null
         * path is ignored.
         */
        public void removeItem(ExtMediaItem mediaItem) {
            if (mediaItem == null)
                return;
            if (mediaItem.path == null)
                return;
            items.remove(mediaItem);
            itemsByPath.remove(mediaItem.path);
        }
    }

    /**
     * Shared between the main thread, which sets it through the delete reply, and the task thread.
     * Values 3 and 4 let a referenced file be deleted, and 5 ends the task loop after the current
     * item.
     */
    public int                     answerMode     = MODE_DEFAULT;

    public MEDIA_TYPE              mediaType      = MEDIA_TYPE.MEDIA_TYPE_NONE;
    /**
     * HashMap iteration order is unspecified. getItemAt, getGroupIndexAt, getSubIndexAt,
     * removeEmptyGroups and logGroups follow that order, while getGroup, getItem and getFlatIndex
     * follow the sorted key order.
     */
    public Map<Long, MediaGroup>   mediaGroups    = Collections
                                                          .synchronizedMap(new HashMap<Long, MediaGroup>());
    /**
     * Keyed by "groupPos@subPos", with the LinkedHashMap keeping the order items were selected in.
     * The tasks process items in that order.
     */
    public Map<String, ExtMediaItem>      selectedItems  = Collections
                                                          .synchronizedMap(new LinkedHashMap<String, ExtMediaItem>());

    /**
     * Called directly on the calling thread by sortGroups, init and the start-failure paths.
     * Delete questions reach it through callbackHandler on the main looper.
     */
    public ScanCallback            callback;

    /**
     * Carries delete questions from the worker thread to the main looper. The worker blocks until
     * the answer arrives.
     */
    public Handler                 callbackHandler;
    /**
     * Read by findOrCreateGroup only when an item is added, so changing it later does not regroup
     * existing items. GroupComparator also reads it.
     */
    private int                    groupType      = DEFAULT_SORT_TYPE;

    private final long             magicCode;
    /**
     * When set, getTotalCount returns countOnlyResult instead of adding up the group sizes.
     */
    private boolean                countOnly      = false;
    private int                    countOnlyResult = 0;
    /**
     * Rebuilt by every getGroup call and cleared by removeGroup.
     */
    private Long[]                 sortedGroupKeys = null;

    /**
     * Filled once by initPaths. The two external paths stay null when no external storage path is
     * reported.
     */
    private String                 cameraPath     = null;
    private String                 externalCameraPath = null;
    private boolean                pathsResolved  = false;
    private String                 dcimCameraPath = null;
    private String                 externalDcimCameraPath = null;
    /**
     * The pathsResolved guard makes this run once per instance, so a later change in mounted
     * storage is not picked up. File.getAbsolutePath drops the trailing separator of the relative
     * paths.
     */
    private void initPaths(Context context) {
        if (pathsResolved)
            return;
        String internalPath = StorageUtils.getInternalStoragePath();
        String externalPath = StorageUtils.getExternalStoragePath();
        cameraPath = new File(internalPath + File.separator + "DCIM/VivaCamera/").getAbsolutePath();
        dcimCameraPath = new File(internalPath + File.separator + AudioConfig.CAMERA_RELATIVE_PATH).getAbsolutePath();

        if (!TextUtils.isEmpty(externalPath)) {
            externalCameraPath = new File(externalPath + File.separator + "DCIM/VivaCamera/").getAbsolutePath();
            externalDcimCameraPath = new File(externalPath + File.separator + AudioConfig.CAMERA_RELATIVE_PATH).getAbsolutePath();
        }
        pathsResolved = true;
    }

    /**
     * Orders group keys for getGroup. In folder mode, groups without a folder come first, then the
     * cameraPath group, the AudioConfig camera group, and the public DCIM/Camera group, and the
     * rest sort by name ignoring case. Every other mode sorts keys in descending order.
     */
    public static class GroupComparator implements Comparator<Long> {
        public final Map<Long, MediaGroup> groupMap;
        public final int groupType;
        public final String cameraPath;
        public final String dcimCameraPath;
        public final String defaultCameraPath;

        /**
         * The "/" is appended so that cameraPath can equal folderPath values, which folderPrefix
         * always ends with "/".
         */
        public GroupComparator(Map<Long, MediaGroup> groupMap, int groupType, String cameraPath) {
            this.groupMap = groupMap;
            this.groupType = groupType;
            if (cameraPath == null)
                this.cameraPath = null;
            else {
                if (cameraPath.endsWith("/"))
                    this.cameraPath = cameraPath;
                else
                    this.cameraPath = cameraPath + "/";
            }
            // Built from the public DCIM directory plus "Camera/", which ends in "/" like
            // folderPath does.
            this.dcimCameraPath = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
                    + File.separator + "Camera/";
            this.defaultCameraPath = AudioConfig.CAMERA_FULL_PATH;
        }

        @Override
        public int compare(Long lhs, Long rhs) {
            int result = -1;
            if (groupType == DEFAULT_SORT_TYPE) {
                MediaGroup lhsGroup = groupMap.get(lhs);
                MediaGroup rhsGroup = groupMap.get(rhs);
                // An empty or null folder path sorts before a non-empty one.
                if (TextUtils.isEmpty(lhsGroup.folderPath) && !TextUtils.isEmpty(rhsGroup.folderPath)) {
                    result = -1;
                } else if (!TextUtils.isEmpty(lhsGroup.folderPath)
                        && TextUtils.isEmpty(rhsGroup.folderPath)) {
                    result = 1;
                } else {
                    // Each camera check compares the left side first, so when both groups are
                    // camera folders the left one is placed first.
                    if (cameraPath != null && cameraPath.compareTo(lhsGroup.folderPath) == 0) {
                        result = -1;
                    } else if (cameraPath != null && cameraPath.compareTo(rhsGroup.folderPath) == 0) {
                        result = 1;
                    } else if (defaultCameraPath != null && defaultCameraPath.compareTo(lhsGroup.folderPath) == 0) {
                        result = -1;
                    } else if (defaultCameraPath != null && defaultCameraPath.compareTo(rhsGroup.folderPath) == 0) {
                        result = 1;
                    } else if (dcimCameraPath.compareTo(lhsGroup.folderPath) == 0) {
                        result = -1;
                    } else if (dcimCameraPath.compareTo(rhsGroup.folderPath) == 0) {
                        result = 1;
                    } else {
                        result = lhsGroup.groupName.compareToIgnoreCase(rhsGroup.groupName);
                    }
                }
            } else {
                // Descending key order puts later days first in day mode, because a later local
                // midnight gives a larger key.
                result = rhs.compareTo(lhs);
            }

            return result;
        }
    }

    /**
     * Arrays.asList writes through to the array it wraps, so sorting the list sorts groupKeys. The
     * result is then copied into a new array. This runs on every getGroup call and costs one sort
     * of all keys each time.
     */
    private void sortGroupKeys() {
        Set<Long> groupKeySet = mediaGroups.keySet();
        Long[] groupKeys = new Long[groupKeySet.size()];
        groupKeySet.toArray(groupKeys);
        List<Long> groupKeyList = Arrays.asList(groupKeys);
        Collections.sort(groupKeyList, new GroupComparator(mediaGroups, groupType, cameraPath));
        groupKeys = new Long[groupKeyList.size()];
        sortedGroupKeys = groupKeyList.toArray(groupKeys);
    }

    public ScanHelper() {
        this(0);
    }

    public ScanHelper(long magicCode) {
        this.magicCode = magicCode;

        // Only messages whose obj is a CallbackMessage are forwarded. They go to whatever callback
        // is current when the message runs, together with the reply callback packed into the
        // message.
        this.callbackHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                ScanCallback callback = ScanHelper.this.callback;
                if (callback != null && msg.obj != null) {
                    CallbackMessage cbMessage = (CallbackMessage) msg.obj;
                    callback.onResult(cbMessage.messageWhat, cbMessage.arg1, cbMessage.arg2,
                            cbMessage.status, cbMessage.payload, cbMessage.callback);
                }
            }
        };

        // For an sdPath such as "/storage/emulated/0", split gives four parts (the first is
        // empty), so pathDepth becomes 6. folderPrefix then keeps the root plus five folders. If
        // an exception is thrown, the default of 2 stays.
        try {
            String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (!TextUtils.isEmpty(sdPath)) {
                pathDepth = sdPath.split("/").length + 2;
            }
        } catch (Exception e) {
        }
    }

    /**
     * selectionArgs[0] is a directory filter, or null for the whole table. Rows are skipped if
     * they are unreadable, have no path, point to a missing file, or (when not browsing audio) lie
     * under one fixed folder segment. Always returns true, even when the query yields no cursor.
     */
    private boolean queryMediaStore(Context context, Uri uri, String[] selectionArgs,
                                    Map<Long, MediaGroup> mediaGroups) {
        initPaths(context);
        Cursor cursor = null;
        cursor = queryCursor(context, uri, selectionArgs[0]);
        AudioConfig.prepare();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ExtMediaItem mediaItem = cursorToItem(cursor);
                if (mediaItem == null)
                    continue;
                if (TextUtils.isEmpty(mediaItem.path))
                    continue;
                // Checks the browseType field set by initWithBrowseType, not the parameter that
                // scanMedia receives.
                if (browseType != BROWSE_TYPE.AUDIO) {
                    if (mediaItem.path.contains("/qqmusic/")) {
                        continue;
                    }
                }
                if (!FileUtils.isFileExist(mediaItem.path)) {
                    continue;
                }
                MediaGroup mediaGroup = findOrCreateGroup(context, mediaGroups, mediaItem);
                if (mediaGroup == null)
                    continue;
                // The item keeps its group key so that getGroupOf and refreshSelection can find
                // the group again.
                mediaItem.lGroupKey = mediaGroup.groupKey;
                mediaGroup.addItem(mediaItem);
            }
            cursor.close();
        }
        return true;
    }

    /**
     * Adds into the given map without clearing it, so repeated scans merge, and addItem drops
     * paths that are already present. Each group is then sorted by date.
     */
    private boolean scanMedia(Context context, String directory, Map<Long, MediaGroup> mediaGroups,
                              BROWSE_TYPE browseType) {
        initPaths(context);
        if (browseType != null) {
            switch (browseType) {
            case PHOTO:
                queryMediaStore(context, Media.EXTERNAL_CONTENT_URI, new String[] { directory }, mediaGroups);
                break;
            case VIDEO:
                queryMediaStore(context, Video.Media.EXTERNAL_CONTENT_URI,
                        new String[] { directory }, mediaGroups);
                break;
            case AUDIO:
                queryMediaStore(context, Audio.Media.EXTERNAL_CONTENT_URI, new String[] { directory },
                        mediaGroups);
                break;
            case PHOTO_AND_VIDEO:
                queryMediaStore(context, Media.EXTERNAL_CONTENT_URI, new String[] { directory }, mediaGroups);
                queryMediaStore(context, Video.Media.EXTERNAL_CONTENT_URI,
                        new String[] { directory }, mediaGroups);
                break;
            default:
                break;
            }
        }
        int iTypeNew = 0;
        sortGroups(mediaGroups, iTypeNew);
        return true;
    }

    private MediaGroup findOrCreateGroup(Context context, Map<Long, MediaGroup> mediaGroups,
                                         ExtMediaItem mediaItem) {
        MediaGroup newGroup = null;
        if (mediaGroups == null || mediaItem == null)
            return null;
        // group type 1: one group per day, 3: a single group, anything else: one group per folder
        switch (groupType) {
        default:
            // Reduces the path to its leading folders, so files in nested subfolders below
            // pathDepth share one group.
            String prefix = folderPrefix(mediaItem.path);
            // A prefix equal to the internal camera path stays as it is. The external camera path
            // is mapped onto the internal one so that both end up in one group.
            if (cameraPath != null && prefix.equals(cameraPath)) {
            } else if (externalCameraPath != null && prefix.equals(externalCameraPath)) {
                prefix = cameraPath;
            }
            MediaGroup ptrGroup = null;
            if (mediaGroups.size() > 0) {
                // Fast path for runs of items from the same folder. The map check makes sure
                // lastGroup was not removed by removeGroup, removeEmptyGroups or clearAll.
                if (lastGroup != null && mediaGroups.get(lastGroup.groupKey) == lastGroup
                        && prefix.compareToIgnoreCase(lastGroup.folderPath) == 0)
                    return lastGroup;
                for (Entry<Long, MediaGroup> item : mediaGroups.entrySet()) {
                    ptrGroup = item.getValue();
                    // The match ignores case, so "/DCIM/camera/" and "/DCIM/Camera/" go into the
                    // same group.
                    if (prefix.compareToIgnoreCase(ptrGroup.folderPath) == 0) {
                        newGroup = ptrGroup;
                        lastGroup = ptrGroup;
                        break;
                    }
                }
            }
            if (newGroup == null) {
                ptrGroup = new MediaGroup();
                newGroup = ptrGroup;
                newGroup.items = new ArrayList<ExtMediaItem>();
                newGroup.folderPath = prefix;
                // For "/storage/emulated/0/DCIM/Camera/" this gives "Camera".
                newGroup.groupName = parentFolderName(newGroup.folderPath);
                // Starts at size + 1 and moves up past any taken key. With keys {1, 2, 4}, size 3
                // gives 4, which is taken, so the new key is 5. Keys stay unique but need not be
                // contiguous.
                newGroup.groupKey = mediaGroups.size() + 1;
                while (mediaGroups.containsKey(newGroup.groupKey))
                    newGroup.groupKey++;
                mediaGroups.put(newGroup.groupKey, newGroup);
                lastGroup = newGroup;
            }
            break;
        case 3:
            // Every item lands in the group under key 1, which has no folderPath.
            newGroup = mediaGroups.get((long) 1);
            if (newGroup == null) {
                newGroup = new MediaGroup();
                newGroup.groupKey = (long) 1;
                newGroup.items = new ArrayList<ExtMediaItem>();
                newGroup.groupName = "";
                mediaGroups.put(newGroup.groupKey, newGroup);
            }
            break;
        case 1:
            // With a raw offset of 3,600,000 and a date of 82,800,000, the sum is 86,400,000. That
            // is day 1, so the key is 86,400,001, the local midnight plus one. getRawOffset leaves
            // out daylight saving.
            long gmt_offset = TimeZone.getDefault().getRawOffset();
            long groupTimestamp = (mediaItem.date + gmt_offset) / MILLIS_PER_DAY;
            groupTimestamp *= MILLIS_PER_DAY;
            groupTimestamp += 1;
            newGroup = mediaGroups.get(groupTimestamp);
            if (newGroup == null) {
                newGroup = new MediaGroup();
                newGroup.groupKey = groupTimestamp;
                newGroup.items = new ArrayList<ExtMediaItem>();
                // Subtracting the offset turns the key back into a UTC instant, and
                // java.sql.Date.toString prints it as yyyy-mm-dd in the default zone.
                Date date = new Date(groupTimestamp - gmt_offset);
                newGroup.groupName = date.toString();
                mediaGroups.put(newGroup.groupKey, newGroup);
            }
            break;
        }
        return newGroup;
    }

    /**
     * Returns early when there is at most one group, so a single group keeps the order it was
     * built in. For MediaStore scans that is already newest first, from the query. The mediaType
     * argument is not read.
     */
    private boolean sortGroups(Map<Long, MediaGroup> mediaGroups, int mediaType) {
        if (mediaGroups.size() <= 1)
            return true;
        for (Entry<Long, MediaGroup> group : mediaGroups.entrySet()) {
            MediaGroup mediaGroup = group.getValue();
            if (mediaGroup != null && mediaGroup.items != null && mediaGroup.items.size() > 1) {
                // Newest items come first. Collections.sort is stable, so items with equal dates
                // keep their insertion order.
                Collections.sort(mediaGroup.items, new Comparator<MediaItem>() {
                    @Override
                    public int compare(MediaItem item1, MediaItem item2) {
                        if (item1.date > item2.date)
                            return -1;
                        else if (item1.date == item2.date)
                            return 0;
                        else
                            return 1;
                    }
                });
            }
            // Sends one status-0 report per group visited, then a single status-1 report after the
            // loop, all on the calling thread.
            if (callback != null) {
                callback.onResult(0, 0, 0, 0, null, null);
            }
        }
        if (callback != null) {
            callback.onResult(0, 0, 0, 1, null, null);
        }
        return true;
    }

    /**
     * For {"image/jpeg","image/png"} this builds "(mime_type = 'image/jpeg' OR mime_type =
     * 'image/png')". The length > 1 test leaves out " OR " before the first term, because the
     * buffer then holds only "(". The values are written into the SQL text; they are not bound as
     * arguments.
     */
    private String buildMimeSelection(String[] mimeTypes) {
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        for (int i = 0, sz = mimeTypes.length; i < sz; i++) {
            if (sb.length() > 1) {
                sb.append(" OR ");
            }
            sb.append(MediaStore.Images.Media.MIME_TYPE);
            sb.append(" = '");
            sb.append(mimeTypes[i]);
            sb.append("'");
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Returns the last folder name of a path that ends in "/". "/a/b/" is cut to "/a/b" and gives
     * "b", while "/a" is cut to "" and gives "".
     */
    private String parentFolderName(String folderName) {
        if (folderName == null)
            return "";
        String p = "/";
        int n = folderName.lastIndexOf(p);
        if (n == -1)
            return "";
        folderName = folderName.substring(0, n);
        n = folderName.lastIndexOf(p);
        if (n == -1) {
            return folderName;
        }
        return folderName.substring(n + 1);
    }

    /**
     * Relies on the projection order set in queryCursor: column 0 is the id, 1 the title, 2 the
     * file path and 3 date_modified.
     */
    private ExtMediaItem cursorToItem(Cursor cursor) {
        if (cursor == null)
            return null;
        ExtMediaItem mediaItem = new ExtMediaItem();
        mediaItem.mediaId = String.valueOf(cursor.getInt(0));
        mediaItem.displayTitle = mediaItem.title = cursor.getString(1);
        mediaItem.path = cursor.getString(2);
        mediaItem.date = cursor.getLong(3);
        // values given in seconds are converted to milliseconds
        if (String.valueOf(mediaItem.date).length() <= 10) {
            mediaItem.date *= 1000;
        }
        // Images have no duration or artist column, so getColumnIndex returns -1 and those fields
        // keep their defaults.
        int n = cursor.getColumnIndex(Video.VideoColumns.DURATION);
        if (n >= 0)
            mediaItem.duration = cursor.getLong(n);
        n = cursor.getColumnIndex(Audio.AudioColumns.ARTIST);
        if (n >= 0)
            mediaItem.artist = cursor.getString(n);
        return mediaItem;
    }

    /**
     * The number of leading path segments folderPrefix keeps, counting the empty segment for the
     * root.
     */
    private int pathDepth = 2;

    /**
     * "/storage/emulated/0/DCIM/Camera/x.jpg" gives the segments ["", storage, emulated, 0, DCIM,
     * Camera, x.jpg]. With depth 6 that yields "/storage/emulated/0/DCIM/Camera/". Paths under
     * /Android/data/ keep one more segment, and the size - 1 cap keeps the file name out, so
     * "/a.mp4" gives "/".
     */
    private String folderPrefix(String fullPath) {
        if (fullPath == null)
            return "";
        int extraSegs = 0;
        if (fullPath.contains("/Android/data/")) {
            extraSegs = 1;
        }
        ArrayList<String> folderSegs = new ArrayList<String>();
        File f = new File(fullPath);
        while (f != null) {
            folderSegs.add(0, f.getName());
            f = f.getParentFile();
        }
        int n = Math.min(pathDepth + extraSegs, folderSegs.size() - 1);
        StringBuilder pathBuilder = new StringBuilder();
        for (int i = 0; i < n; i++) {
            pathBuilder.append(folderSegs.get(i));
            pathBuilder.append("/");
        }
        fullPath = pathBuilder.toString();
        return fullPath;
    }

    /**
     * Builds the projection and MIME filter that match the table URI. A directory adds a LIKE
     * prefix filter, in which "%" and "_" inside the directory act as wildcards. Rows come back
     * newest first. A failing query is logged and returns null, and the caller then adds nothing.
     */
    private Cursor queryCursor(Context context, Uri uri, String directory) {
        Cursor cursor = null;
        String selection = null;
        String[] projections = null, selectionArgs = null;
        String orderby = null;
        if (context == null || uri == null)
            return null;
        if (uri.equals(Video.Media.EXTERNAL_CONTENT_URI)) {
            projections = new String[] { Video.VideoColumns._ID, Video.VideoColumns.TITLE,
                    Video.VideoColumns.DATA, Video.VideoColumns.DATE_MODIFIED,
                    Video.VideoColumns.DURATION, };
            selection = buildSelection(BROWSE_TYPE.VIDEO);
        } else if (uri.equals(Media.EXTERNAL_CONTENT_URI)) {
            projections = new String[] { Media._ID, Media.TITLE, Media.DATA, Media.DATE_MODIFIED,
                    Media.WIDTH, Media.HEIGHT };
            selection = buildSelection(BROWSE_TYPE.PHOTO);
        } else if (uri.equals(Audio.Media.EXTERNAL_CONTENT_URI)) {
            projections = new String[] { Audio.AudioColumns._ID, Audio.AudioColumns.TITLE,
                    Audio.AudioColumns.DATA, Audio.AudioColumns.DATE_MODIFIED,
                    Audio.AudioColumns.DURATION, Audio.AudioColumns.ARTIST };
            selection = buildSelection(BROWSE_TYPE.AUDIO);
        }
        if (!TextUtils.isEmpty(selection)) {
            selection = "(" + selection + ")";
        }
        if (directory != null) {
            // When the directory is either camera folder and the internal and external camera
            // paths differ, rows from both folders are matched.
            if (cameraPath != null && externalCameraPath != null &&
                    !cameraPath.equals(externalCameraPath) &&
                    (cameraPath.equals(directory) || externalCameraPath.equals(directory))) {
                selection = "((" + Media.DATA + " like ? ) OR (" + Media.DATA + " like ? )) AND " + selection;
                selectionArgs = new String[] { cameraPath + "%", externalCameraPath + "%" };
            } else {
                selection = "(" + Media.DATA + " like ? ) AND " + selection;
                selectionArgs = new String[] { directory + "%" };
            }
        }

        // The name date_modified is the same in all three tables, so the video constant also works
        // for images and audio.
        orderby = Video.VideoColumns.DATE_MODIFIED + " desc";

        try {
            cursor = context.getContentResolver().query(uri, projections, selection, selectionArgs,
                    orderby);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Returns null for PHOTO_AND_VIDEO, because scanMedia queries each table separately with PHOTO
     * or VIDEO.
     */
    private String buildSelection(BROWSE_TYPE type) {
        String selection = null;
        switch (type) {
        case PHOTO:
            String[] mimeTypes = MimeTypes.getImageMimeTypes();
            selection = buildMimeSelection(mimeTypes);
            break;
        case VIDEO:
            mimeTypes = MimeTypes.getVideoMimeTypes();
            selection = buildMimeSelection(mimeTypes);
            break;
        case AUDIO:
            mimeTypes = MimeTypes.getAudioMimeTypes();
            selection = buildMimeSelection(mimeTypes);
            break;
        default:
            selection = null;
            break;
        }
        return selection;
    }

    /**
     * Set by initWithBrowseType. queryMediaStore reads it for the folder filter, and scanFolder
     * reads it to pick tables.
     */
    private BROWSE_TYPE browseType = BROWSE_TYPE.PHOTO_AND_VIDEO;

    /**
     * Always browses photos and videos together.
     */
    public synchronized boolean init(Context context, MEDIA_TYPE mediaType) {
        return initWithBrowseType(context, mediaType, BROWSE_TYPE.PHOTO_AND_VIDEO);
    }
    
    /**
     * Loads only once while loaded is true. MEDIA_TYPE_FROM_JALLARIX loads nothing and returns
     * false. MEDIA_TYPE_NONE returns false without timing.
     */
    public synchronized boolean initWithBrowseType(Context context, MEDIA_TYPE mediaType, BROWSE_TYPE browseType) {
        if (loaded)
            return true;
        long timeStamp = System.currentTimeMillis();

        boolean result = false;
        // Both fields are written before the switch, so even a call that returns false replaces
        // the earlier values. DeleteTask and CopyTask read mediaType to pick their behavior.
        this.mediaType = mediaType;
        this.browseType = browseType;
        switch (mediaType) {
        case MEDIA_TYPE_FROM_JALLARIX:
            break;
        case MEDIA_TYPE_FROM_MEDIASTORE:
            // Sends a status-1 report on the calling thread before the scan starts.
            if (callback != null) {
                callback.onResult(0, 0, 0, 1, null, null);
            }
            // audio is kept in a single group
            if (browseType == BROWSE_TYPE.AUDIO)
                setGroupType(3);
            // A null directory means no path filter, so the whole external table is read.
            result = scanMedia(context, null, mediaGroups, browseType);
            break;
        default:
            return false;
        }
        timeStamp = System.currentTimeMillis() - timeStamp;
        AppLog.debug(LOG_TAG, "Init, cost:" + timeStamp);
        
        return result;
        
    }

    /**
     * countOnly changes only what getTotalCount returns. The scan itself runs as usual.
     */
    public synchronized boolean initCountOnly(Context context, MEDIA_TYPE mediaType, boolean countOnly) {
        this.countOnly = countOnly;
        return init(context, mediaType);
    }

    /**
     * Merges another group's items into this helper's grouping and overwrites each item's
     * lGroupKey, so the source items now point at groups in this map. Only items under that fixed
     * folder segment with a duration of at most zero are skipped.
     */
    public synchronized boolean addGroupItems(Context context, MediaGroup srcGroup) {
        if (srcGroup == null || srcGroup.items == null)
            return false;
        for (ExtMediaItem mediaItem : srcGroup.items) {
            if (TextUtils.isEmpty(mediaItem.path))
                continue;

            if (mediaItem.path.contains("/qqmusic/") && mediaItem.duration <= 0) {
                continue;
            }
            if (!FileUtils.isFileExist(mediaItem.path)) {
                continue;
            }

            MediaGroup mediaGroup = findOrCreateGroup(context, mediaGroups, mediaItem);
            if (mediaGroup == null)
                continue;
            mediaItem.lGroupKey = mediaGroup.groupKey;
            mediaGroup.addItem(mediaItem);
        }
        mediaType = MEDIA_TYPE.MEDIA_TYPE_FROM_MEDIASTORE;
        int iTypeNew = 0;
        sortGroups(mediaGroups, iTypeNew);
        return true;
    }

    /**
     * The group is found or created before the mask is checked. A folder whose items the mask all
     * rejects therefore leaves an empty group, which removeEmptyGroups can later drop. Items under
     * the fixed folder segment are skipped whatever their duration.
     */
    public synchronized boolean addFilteredGroupItems(Context context, MediaGroup srcGroup, int mask) {
        if (srcGroup == null || srcGroup.items == null)
            return false;
        for (ExtMediaItem mediaItem : srcGroup.items) {
            if (TextUtils.isEmpty(mediaItem.path))
                continue;
            if (mediaItem.path.contains("/qqmusic/")) {
                continue;
            }
            if (!FileUtils.isFileExist(mediaItem.path)) {
                continue;
            }
            MediaGroup mediaGroup = findOrCreateGroup(context, mediaGroups, mediaItem);
            if (mediaGroup == null)
                continue;
            mediaItem.lGroupKey = mediaGroup.groupKey;
            mediaGroup.addFilteredItem(mediaItem, mask);
        }
        mediaType = MEDIA_TYPE.MEDIA_TYPE_FROM_MEDIASTORE;
        int iTypeNew = 0;
        sortGroups(mediaGroups, iTypeNew);
        return true;
    }

    /**
     * Adds into the existing groups without clearing them, using the browseType from the last
     * init.
     */
    public synchronized boolean scanFolder(Context context, String path) {
        mediaType = MEDIA_TYPE.MEDIA_TYPE_FROM_MEDIASTORE;
        return scanMedia(context, path, mediaGroups, browseType);
    }

    /**
     * Unlike the other add methods, this does not check path contents or whether the file exists.
     */
    public synchronized boolean addAllGroupItems(Context context, MediaGroup srcGroup) {
        if (srcGroup == null || srcGroup.items == null)
            return false;
        for (ExtMediaItem mediaItem : srcGroup.items) {
            if (TextUtils.isEmpty(mediaItem.path))
                continue;
            MediaGroup mediaGroup = findOrCreateGroup(context, mediaGroups, mediaItem);
            if (mediaGroup == null)
                continue;
            mediaItem.lGroupKey = mediaGroup.groupKey;
            mediaGroup.addItem(mediaItem);
        }
        mediaType = MEDIA_TYPE.MEDIA_TYPE_FROM_MEDIASTORE;
        int iTypeNew = 0;
        sortGroups(mediaGroups, iTypeNew);
        return true;
    }

    /**
     * Takes items that DeleteTask marked with mediaId "-1" out of their groups, found through
     * lGroupKey. They stay in selectedItems until clearSelection runs.
     */
    public synchronized void refreshSelection() {
        if (selectedItems.isEmpty())
            return;
        for (Map.Entry<String, ExtMediaItem> item : selectedItems.entrySet()) {
            ExtMediaItem mediaItem = item.getValue();
            if (mediaItem == null)
                continue;
            if (mediaItem.mediaId.equals("-1")) {
                MediaGroup mediaGroup = mediaGroups.get(mediaItem.lGroupKey);
                if (mediaGroup == null ||
                        mediaGroup.items == null || mediaGroup.items.isEmpty())
                    continue;
                mediaGroup.removeItem(mediaItem);
            }
        }
    }

    /**
     * Returns the positions of the removed groups in key-set iteration order, counted before
     * removal. For example, keys iterated as [5, 1, 7] with group 1 empty give [1]. Returns null
     * when there are no groups at all.
     */
    public synchronized ArrayList<Integer> removeEmptyGroups() {
        if (mediaGroups == null || mediaGroups.isEmpty())
            return null;
        ArrayList<Integer> results = new ArrayList<Integer>();
        Set<Long> groupKeySet = mediaGroups.keySet();
        Long[] groupKeys = new Long[groupKeySet.size()];
        groupKeySet.toArray(groupKeys);
        int k = 0;
        for (Long key : groupKeys) {
            MediaGroup mediaGroup = mediaGroups.get(key);
            if (mediaGroup == null ||
                    mediaGroup.items == null
                    || mediaGroup.items.isEmpty()) {
                mediaGroups.remove(key);
                results.add(k);
            }
            k++;
        }
        return results;
    }

    /**
     * groupPos is a position in the sorted order. Selected items in the group stay in
     * selectedItems.
     */
    public synchronized void removeGroup(int groupPos) {
        MediaGroup removeGroup = getGroup(groupPos);
        if (removeGroup == null)
            return;
        if (mediaGroups != null) {
            mediaGroups.remove(removeGroup.groupKey);
            sortedGroupKeys = null;
        }
    }

    /**
     * Both positions are checked, so out-of-range values do nothing.
     */
    public synchronized void removeItem(int groupPos, int subPos) {
        MediaGroup mediaGroup = getGroup(groupPos);
        if (mediaGroup == null || mediaGroup.items == null)
            return;
        if (subPos < 0 || subPos >= mediaGroup.items.size())
            return;
        mediaGroup.removeItemAt(subPos);
    }

    public synchronized void clearGroupFlags() {
        if (mediaGroups == null)
            return;
        for (Map.Entry<Long, MediaGroup> group : mediaGroups.entrySet()) {
            MediaGroup mediaGroup = group.getValue();
            if (mediaGroup == null)
                continue;
            if (mediaGroup.groupFlag != 0) {
                mediaGroup.groupFlag = 0;
            }
        }
    }

    /**
     * Resets lFlag on every selected item before emptying the map, so the items no longer count as
     * flagged.
     */
    public synchronized void clearSelection() {
        if (selectedItems.isEmpty())
            return;
        for (Map.Entry<String, ExtMediaItem> item : selectedItems.entrySet()) {
            ExtMediaItem mediaItem = item.getValue();
            if (mediaItem == null)
                continue;
            mediaItem.lFlag = FLAG_NONE;
        }
        selectedItems.clear();
    }

    public synchronized void setGroupFlag(int groupPos, long flag) {
        MediaGroup mediaGroup = getGroup(groupPos);
        if (mediaGroup == null)
            return;
        mediaGroup.groupFlag = flag;
    }

    public void setGroupType(int type) {
        groupType = type;
    }

    public void setCallback(ScanCallback callback) {
        this.callback = callback;
    }

    /**
     * For group 2, item 5 the key is "2@5". Keys are positions, so after groups or items are
     * removed or reordered, a key may no longer match where its item now sits. The value still
     * refers to the item itself.
     */
    public synchronized void setItemFlag(int groupPos, int subPos, long flag) {
        ExtMediaItem mediaItem = getItem(groupPos, subPos);
        if (mediaItem == null)
            return;
        mediaItem.lFlag = flag;
        String key = groupPos + "@" + subPos;
        if (flag == FLAG_NONE)
            selectedItems.remove(key);
        else
            selectedItems.put(key, mediaItem);
    }

    public void setAnswerMode(int mode) {
        answerMode = mode;
    }

    /**
     * The key is used as given and is not checked against mediaGroup.groupKey.
     */
    public synchronized void putGroup(Long key, MediaGroup mediaGroup) {
        if (mediaGroups == null || mediaGroup == null)
            return;
        mediaGroups.put(key, mediaGroup);
    }

    /**
     * Packs the onResult arguments into Message.obj so that callbackHandler can replay them on the
     * main looper.
     */
    public static class CallbackMessage {
        public final int  messageWhat;
        public final int  arg1;
        public final int  arg2;
        public final int  status;
        public final Object payload;
        public final ScanCallback callback;

        public CallbackMessage(int messageWhat, int arg1, int arg2, int status, Object payload,
                ScanCallback callback) {
            this.messageWhat = messageWhat;
            this.arg1 = arg1;
            this.arg2 = arg2;
            this.status = status;
            this.payload = payload;
            this.callback = callback;
        }
    }

    /**
     * Returns at once and does the work in DeleteTask. If starting the task throws, a status-1
     * report with a count of 0 is sent on the calling thread.
     */
    public synchronized void deleteSelected(Context context) {
        if (selectedItems.isEmpty())
            return;
        try {
            DeleteTask task = new DeleteTask();
            task.execute(context);
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(WHAT_DELETE, 0, 0, 1, null, null);
            }
        }
    }

    /**
     * targetDirectory is joined directly to file names in buildDestPath, so it needs a trailing
     * separator.
     */
    public synchronized void copySelected(Context context, String targetDirectory) {
        if (selectedItems.isEmpty())
            return;
        try {
            CopyTask task = new CopyTask();
            task.execute(context, targetDirectory);
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(WHAT_COPY, 0, 0, 1, null, null);
            }
        }
    }

    /**
     * Deletes each selected item and marks deleted ones with mediaId "-1". Progress comes as
     * status-0 reports of (position, total), and the end as a status-1 report with deletedCount.
     */
    public class DeleteTask extends ExAsyncTask<Object, Integer, Integer> {
        private int deletedCount = 0;

        private DeleteTask() {
        }

        @Override
        public Integer doInBackground(Object... args) {
            Context context = (Context) args[0];

            Set<Map.Entry<String, ExtMediaItem>> selects = selectedItems.entrySet();
            // Works on a copy of the entries taken at the start, so items selected or cleared
            // later do not change this run.
            LinkedHashSet<Map.Entry<String, ExtMediaItem>> selectsCopy = new LinkedHashSet<Map.Entry<String, ExtMediaItem>>(
                    selects);
            Iterator<Map.Entry<String, ExtMediaItem>> it = selectsCopy.iterator();
            int count = selectedItems.size();
            int k = 0;
            ExportSettings settings = ExportSettings.getInstance();
            // Without ExportSettings the task returns 0 before any progress is reported.
            if (settings == null)
                return deletedCount;
            while (it.hasNext()) {
                k++;
                Map.Entry<String, ExtMediaItem> item = it.next();
                boolean doRemove = false;
                ExtMediaItem mediaItem = item.getValue();
                if (mediaItem == null) {
                    publishProgress( new Integer[] { k, count }) ;
                    continue;
                }

                // Looks up the file's reference count. A count of zero, or no callback, deletes
                // the file without asking. Otherwise the file is deleted only if answerMode ends
                // up as 3 or 4.
                if (getMediaType() == MEDIA_TYPE.MEDIA_TYPE_FROM_JALLARIX) {
                    long deletedLen = 0;
                    long fileID = settings.getFileId(mediaItem.path);
                    deletedLen = settings.getFileRefCount(fileID);
                    if (callback != null && deletedLen > 0) {
                        int mode = getAnswerMode();
                        // ask on the main thread and wait until an answer mode is set
                        if (mode != 4 && mode != MODE_SECOND) {
                            // The worker holds the callback's monitor while posting, and wait()
                            // releases it. The main-thread reply has to take the same monitor
                            // before notifyAll, so the answer cannot arrive before the worker is
                            // waiting.
                            synchronized (callback) {
                                String path = mediaItem.path;
                                try {
                                    Message msg = callbackHandler.obtainMessage(0);
                                    // The question carries status 2, the current position and
                                    // total, and the file path as payload.
                                    msg.obj = new CallbackMessage(WHAT_DELETE, k, count, 2, path,
                                            new ScanCallback() {

                                                @Override
                                                public boolean onResult(int messageWhat,
                                                        int arg1, int arg2, int status,
                                                        Object payload, ScanCallback cb) {
                                                    if (messageWhat == WHAT_DELETE) {
                                                        if (status == 2) {
                                                            synchronized (ScanHelper.this.callback) {
                                                                // The reply's arg1 becomes the new answerMode. A 4
                                                                // deletes this file and the rest without asking. A 3
                                                                // deletes this one and asks again next time.
                                                                // MODE_SECOND keeps this file and the rest without
                                                                // asking. A 5 keeps this one and ends the loop. Any
                                                                // other value keeps this file and asks again.
                                                                setAnswerMode(arg1);
                                                                ScanHelper.this.callback.notifyAll();
                                                            }
                                                        }
                                                    }
                                                    return true;
                                                }
                                            });
                                    callbackHandler.sendMessageDelayed(msg, 1);
                                    // If interrupted, the worker goes on with whatever answerMode
                                    // currently holds.
                                    callback.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        int answerMode = getAnswerMode();
                        doRemove = answerMode == 3
                                || answerMode == 4;
                    } else {
                        doRemove = true;
                    }
                    if (doRemove) {
                        settings.removeFileRecord(fileID);
                        FileUtils.deleteFile(mediaItem.path);
                        deletedCount++;
                    }
                } else if (getMediaType() == MEDIA_TYPE.MEDIA_TYPE_FROM_MEDIASTORE) {
                    FileUtils.deleteFile(mediaItem.path);
                    MediaScannerConnection.scanFile(context.getApplicationContext(), new String[] { mediaItem.path }, null, null);
                    deletedCount++;
                    doRemove = true;
                }
                if (doRemove) {
                    // marks the item as deleted for refreshSelection()
                    mediaItem.mediaId = "-1";
                }
                publishProgress( new Integer[] { k, count });
                // Answer mode 5 ends the loop after the current item.
                if (getAnswerMode() == 5)
                    break;
            }
            // Restoring the default means the next task asks its questions again.
            setAnswerMode(MODE_DEFAULT);
            return deletedCount;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            // A cancelled run still reports status 1, with the number of files deleted so far.
            if (callback == null)
                return;
            callback.onResult(WHAT_DELETE, deletedCount, 0, 1, null, null);
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (callback == null)
                return;
            callback.onResult(WHAT_DELETE, values[0], values[1], 0, null, null);
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (callback == null)
                return;
            callback.onResult(WHAT_DELETE, deletedCount, 0, 1, null, null);
        }
    }

    public class CopyTask extends ExAsyncTask<Object, Integer, Boolean> {
        private int copiedCount = 0;

        private CopyTask() {
        }

        /**
         * Builds destFolder + groupName + "_" + fileId + "_" + time + "_" + k + ext, raising k
         * until no regular file has that name. For example, ".../Camera_12_<time>_1.jpg" becomes
         * "_2.jpg" if that name is taken. A negative file id becomes 0, and returns null when the
         * path has no dot, the group is unknown, or ExportSettings is missing.
         */
        private String buildDestPath(Context context, String destFolder, ExtMediaItem item) {
            if (context == null || item == null)
                return null;
            MediaGroup itemGroup = getGroupOf(item);
            if (itemGroup == null)
                return null;
            ExportSettings settings = ExportSettings.getInstance();
            if (settings == null)
                return null;
            long fileID = settings.getFileId(item.path);
            if (fileID < 0)
                fileID = 0;
            // The date is formatted in the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
            String dateStr = format.format(new Date(item.date));
            File fDest = null;
            int k = 0;
            String destPath = null;
            int n = 0;
            if ((n = item.path.lastIndexOf(".")) < 0)
                return null;
            String ext = item.path.substring(n);
            String groupName = MusicViewUtils.toSafeFileName(itemGroup.groupName);
            do {
                k++;
                destPath = destFolder + groupName + "_" + fileID + "_" + dateStr + "_" + k
                        + ext;
                fDest = new File(destPath);
            } while (fDest.isFile() && fDest.exists());
            return fDest.getAbsolutePath();
        }

        @Override
        public Boolean doInBackground(Object... args) {
            String destPath = null;
            Context context = (Context) args[0];
            String destFolder = (String) args[1];
            // Like DeleteTask, this iterates over a copy of the entries.
            Iterator<Map.Entry<String, ExtMediaItem>> it;
            int count;
            // Holding the synchronizedMap's own lock while copying keeps concurrent changes from
            // breaking the iteration, as that wrapper requires.
            synchronized (selectedItems) {
                it = new ArrayList<Map.Entry<String, ExtMediaItem>>(selectedItems.entrySet()).iterator();
                count = selectedItems.size();
            }
            int i = 0;
            while (it.hasNext()) {
                i++;
                Map.Entry<String, ExtMediaItem> item = it.next();
                ExtMediaItem mediaItem = item.getValue();
                if (mediaItem == null)
                    continue;
                // Skipped items publish no progress, so the reported position can jump.
                if ((destPath = buildDestPath(context, destFolder, mediaItem)) == null)
                    continue;
                // Only copies that succeed are counted, but progress is reported for every item
                // that got a destination path.
                if (FileUtils.copyFile(mediaItem.path, destPath)) {
                    copiedCount++;
                }
                // Only in this mode is the new file handed to the media scanner.
                if (getMediaType() == MEDIA_TYPE.MEDIA_TYPE_FROM_JALLARIX) {
                    MediaScannerConnection.scanFile(context.getApplicationContext(), new String[] { destPath }, null, null);
                }

                publishProgress( new Integer[] { i, count });
                if (getAnswerMode() == 5)
                    break;
            }
            setAnswerMode(MODE_DEFAULT);
            // Always returns true. The real outcome goes to the callback as copiedCount.
            return true;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            if (callback == null)
                return;
            callback.onResult(WHAT_COPY, copiedCount, 0, 1, null, null);
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (callback == null)
                return;
            callback.onResult(WHAT_COPY, values[0], values[1], 0, null, null);
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (callback == null)
                return;
            callback.onResult(WHAT_COPY, copiedCount, 0, 1, null, null);
        }
    }

    /**
     * Groups are logged in map iteration order, not in the sorted getGroup order.
     */
    public void logGroups() {
        if (mediaGroups == null || mediaGroups.isEmpty())
            return;
        for (Entry<Long, MediaGroup> group : mediaGroups.entrySet()) {
            MediaGroup mediaGroup = group.getValue();
            AppLog.info(LOG_TAG, "Group:" + mediaGroup.groupName);
            if (mediaGroup.items == null || mediaGroup.items.isEmpty())
                continue;
            for (MediaItem item : mediaGroup.items) {
                AppLog.info(LOG_TAG, "       " + item.path);
            }
        }
    }

    /**
     * Only the groups and mediaType are reset. The selection, loaded, lastGroup and the resolved
     * camera paths are left as they are.
     */
    public synchronized void clearAll() {
        if (mediaGroups != null)
            mediaGroups.clear();
        mediaType = MEDIA_TYPE.MEDIA_TYPE_NONE;
    }

    /**
     * Returns the group stored under key 1. In folder mode that is the first group created into an
     * empty map, and in single-group mode it is the only group. It is not necessarily the first
     * group in getGroup's sorted order.
     */
    public synchronized MediaGroup getFirstGroup() {
        if (mediaGroups == null || mediaGroups.size() < 1)
            return null;
        return mediaGroups.get(1l);
    }

    /**
     * Items come in sorted group order.
     */
    public ArrayList<ExtMediaItem> getAllItems() {
        // Each getGroup call re-sorts all keys, so g groups cost g sorts.
        ArrayList<ExtMediaItem> items = new ArrayList<ExtMediaItem>();
        MediaGroup group = null;
        for (int i = 0; i < getGroupCount(); i++) {
            group = getGroup(i);
            if (group != null) {
                items.addAll(group.items);
            }
        }
        return items;
    }

    public synchronized int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Returns the live map, so changes made by the caller affect the tasks and clearSelection.
     */
    public synchronized Map<String, ExtMediaItem> getSelectedItems() {
        return selectedItems;
    }

    public synchronized int getGroupCount() {
        return mediaGroups == null ? 0 : mediaGroups.size();
    }

    /**
     * The index counts through the keys as GroupComparator orders them, and the order is
     * recomputed on each call, so positions shift when groups are added.
     */
    public synchronized MediaGroup getGroup(int index) {
        if (mediaGroups == null || index < 0 || index >= mediaGroups.size())
            return null;
        sortGroupKeys();
        return mediaGroups.get(sortedGroupKeys[index]);
    }

    public synchronized MediaGroup getGroupOf(ExtMediaItem mediaItem) {
        if (mediaGroups == null || mediaItem == null)
            return null;
        return mediaGroups.get(mediaItem.lGroupKey);
    }

    /**
     * Walks the map in iteration order, not in sorted order. For sizes [3, 0, 2] and pos 4, the
     * empty group still moves the index, and the answer is 2. A pos past the end returns the last
     * index, and an empty map returns -1.
     */
    public synchronized int getGroupIndexAt(int pos) {
        if (mediaGroups == null)
            return -1;
        int start = 0, len = 0, orignPos = pos;
        int groupIndex = -1;
        for (Entry<Long, MediaGroup> group : mediaGroups.entrySet()) {
            groupIndex++;
            MediaGroup mediaGroup = group.getValue();
            len = 0;
            if (mediaGroup.items == null || mediaGroup.items.isEmpty())
                continue;
            len = mediaGroup.items.size();
            if (start <= orignPos && start + len > orignPos) {
                break;
            }
            start += len;
        }
        return groupIndex;
    }

    /**
     * Uses the same walk as getGroupIndexAt. For sizes [3, 0, 2] and pos 4 the result is 1, and a
     * pos past the end gives -1.
     */
    public synchronized int getSubIndexAt(int pos) {
        if (mediaGroups == null)
            return -1;
        int start = 0, len = 0;
        for (Entry<Long, MediaGroup> group : mediaGroups.entrySet()) {
            MediaGroup mediaGroup = group.getValue();
            if (mediaGroup.items == null || mediaGroup.items.isEmpty())
                continue;
            len = mediaGroup.items.size();
            if (start <= pos && start + len > pos) {
                return pos - start;
            }
            start += len;
        }
        return -1;
    }

    public synchronized int getTotalCount() {
        if (countOnly)
            return countOnlyResult;
        int total = 0;
        if (mediaGroups == null)
            return total;
        for (Entry<Long, MediaGroup> group : mediaGroups.entrySet()) {
            MediaGroup mediaGroup = group.getValue();
            if (mediaGroup.items == null || mediaGroup.items.isEmpty())
                continue;
            total += mediaGroup.items.size();
        }
        return total;
    }

    public int getPathDepth() {
        return pathDepth;
    }

    /**
     * Uses the same iteration order as getGroupIndexAt and getSubIndexAt, so it agrees with them
     * but not with getFlatIndex or getItem.
     */
    public synchronized ExtMediaItem getItemAt(int pos) {
        if (mediaGroups == null || pos < 0)
            return null;
        int start = 0, len = 0, orignPos = pos;
        for (Entry<Long, MediaGroup> group : mediaGroups.entrySet()) {
            MediaGroup mediaGroup = group.getValue();
            len = 0;
            if (mediaGroup.items == null || mediaGroup.items.isEmpty())
                continue;
            len = mediaGroup.items.size();
            if (start <= orignPos && start + len > orignPos) {
                return mediaGroup.items.get(orignPos - start);
            }
            start += len;
        }
        return null;
    }

    /**
     * groupPos is a position in the sorted order.
     */
    public synchronized ExtMediaItem getItem(int groupPos, int subPos) {
        if (mediaGroups == null || groupPos < 0 || groupPos >= mediaGroups.size()
                || subPos < 0)
            return null;
        MediaGroup mediaGroup = getGroup(groupPos);
        if (mediaGroup == null || mediaGroup.items == null)
            return null;
        if (subPos >= mediaGroup.items.size())
            return null;
        return mediaGroup.items.get(subPos);
    }

    public synchronized boolean hasGroup(Long groupKey) {
        if (mediaGroups == null) {
            return false;
        }
        return mediaGroups.containsKey(groupKey);
    }

    public MEDIA_TYPE getMediaType() {
        return mediaType;
    }

    public int getAnswerMode() {
        return answerMode;
    }

    /**
     * The group must not be null and must have a list.
     */
    public int getGroupItemCount(MediaGroup group) {
        return group.items.size();
    }

    /**
     * Counts the items that the mask-1 filter of addFilteredItem would reject.
     */
    public int countNonSupported(MediaGroup group) {
        int count = 0;
        for (ExtMediaItem item : group.items) {
            int type = FileTypeUtils.getType(item.path);
            if (!FileTypeUtils.isSupportedType(type))
                count++;
        }
        return count;
    }

    /**
     * Adds the sizes of the sorted groups before groupPos to subPos. For sorted sizes [3, 0, 2],
     * the pair (2, 1) gives 3 + 0 + 1 = 4.
     */
    public synchronized int getFlatIndex(int groupPos, int subPos) {
        if (mediaGroups == null || groupPos >= mediaGroups.size())
            return -1;
        MediaGroup group = getGroup(groupPos);
        if (group.items == null || subPos >= group.items.size())
            return -1;
        int base = 0;
        for (int i = 0; i < groupPos; i++) {
            base += getGroup(i).items.size();
        }
        return base + subPos;
    }

    public synchronized int getGroupSize(int index) {
        if (mediaGroups == null) {
            return 0;
        }
        MediaGroup mediaGroup = getGroup(index);
        if (mediaGroup == null) {
            return 0;
        }
        return mediaGroup.items != null ? mediaGroup.items.size() : 0;
    }

    /**
     * While this is true, initWithBrowseType returns true without scanning.
     */
    public boolean loaded = false;
    /**
     * The group that folder mode chose last. findOrCreateGroup reads it first when the next item
     * has the same prefix.
     */
    private volatile MediaGroup lastGroup = null;
}
