/*
 * Acts as the LoaderManager callbacks for a media cursor: onCreateLoader builds a
 * GalleryCursorLoader from the args bundle, and onLoadFinished groups cursor rows into
 * PhotoDirectory buckets and hands that list to the result callback. Rows are kept only when their
 * extension matches their media type, and GIF and WebP rows are added only when the picker
 * settings allow them. When needLoadAll is false the rows are not read and an empty list is
 * delivered. Private helpers also list one file-system directory, keep non-empty files with known
 * image or video suffixes, and wrap them as Media in a single directory.
 */
package gallery.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import gallery.picker.GalleryCursorLoader;
import gallery.config.picker.PickerManager;

import com.selterel.library.gallery.bean.Media;
import com.selterel.library.gallery.bean.PhotoDirectory;
import com.selterel.library.gallery.param.MediaType;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册文件加载类
 */
public class GalleryLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    public static final String LOG_TAG = "VidGallery";
    /**
     * Held weakly so the loader does not keep the context reachable; get() yields null once the
     * context has been collected.
     */
    private final WeakReference<Context> contextRef;
    private final DirectoryLoadCallback<PhotoDirectory> resultCallback;
    /**
     * Suffixes are compared case-sensitively against file names but after lowercasing against
     * paths, so "A.JPG" fails isImageFile yet passes isImagePath.
     */
    private static final String[] VIDEO_SUFFIXES = {".mp4", ".m4a"};
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".bmp"};
    /**
     * Only the four-argument constructor can turn this off.
     */
    private boolean needLoadAll = true;
    /**
     * Directory read by scanImages and scanVideos; only the four-argument constructor sets it.
     */
    private String directoryPath = "";

    public GalleryLoader(Context context, DirectoryLoadCallback<PhotoDirectory> resultCallback) {
        this.contextRef = new WeakReference<>(context);
        this.resultCallback = resultCallback;
    }

    /**
     * Lists directoryPath rather than a parameter, and creates a directory entry only when at
     * least one image file qualifies. The new directory's name is the bucketId argument, and its
     * bucket id is the scanned path.
     */
    private void scanImages(List<PhotoDirectory> photoDirectories, String bucketId) {
        ArrayList<File> fileArrayList
                = filterImages(new File(directoryPath)
                .listFiles());
        if (fileArrayList.size() > 0) {
            PhotoDirectory photoDirectory = new PhotoDirectory();
            photoDirectory.setName(bucketId);
            photoDirectory.setBucketId(directoryPath);
            photoDirectories.add(photoDirectory);
            for (File imageFile : fileArrayList) {
                // The media id is the file name's hash, so two files with the same name in
                // different folders get the same id.
                Media photo = new Media(imageFile.getName().hashCode(), imageFile.getName(),
                        imageFile.getAbsolutePath(), 1);
                photo.setModifiedTime(imageFile.lastModified());
                photoDirectory.addPhoto(photo);
            }
        }
    }

    /**
     * Same scan as scanImages but for video suffixes; it also returns the created Media, or an
     * empty list when no file matched.
     */
    private ArrayList<Media> scanVideos(List<PhotoDirectory> photoDirectories, String bucketId) {
        File parentFile = new File(directoryPath);
        ArrayList<File> fileArrayList
                = filterVideos(parentFile.listFiles());
        ArrayList<Media> photoList = new ArrayList<>();
        if (fileArrayList.size() > 0) {
            PhotoDirectory photoDirectory = new PhotoDirectory();
            photoDirectory.setName(bucketId);
            photoDirectory.setBucketId(directoryPath);
            photoDirectories.add(photoDirectory);
            for (File videoFile : fileArrayList) {
                Media photo = new Media(videoFile.getName().hashCode(), videoFile.getName(),
                        videoFile.getAbsolutePath(), 3);
                photo.setModifiedTime(videoFile.lastModified());
                photoList.add(photo);
                photoDirectory.addPhoto(photo);
            }
        }
        long endScanVideo = System.currentTimeMillis();
        return photoList;
    }

    @org.jetbrains.annotations.NotNull
    private PhotoDirectory findOrCreateDirectory(List<PhotoDirectory> photoDirectories, String path, String id, String bucketId, String name) {
        PhotoDirectory photoDirectory = null;
        for (PhotoDirectory directory : photoDirectories) {
            if (directory.getBucketId() != null && directory.getBucketId().equals(id)) {
                photoDirectory = directory;
                break;
            }
        }
        if (photoDirectory == null) {
            photoDirectory = new PhotoDirectory();
            photoDirectory.setBucketId(id);
            photoDirectory.setName(bucketId);
            try {
                int i = path.indexOf(name);
                photoDirectory.setDirPath(path.substring(0, i));
            } catch (Exception e) {
                e.printStackTrace();
            }
            photoDirectories.add(photoDirectory);
        }
        return photoDirectory;
    }

    /**
     * listFiles returns null for a path that is not a readable directory, which yields an empty
     * list here. Only regular files of non-zero length with an image suffix are kept.
     */
    private ArrayList<File> filterImages(File file[]) {
        ArrayList<File> arrayList = new ArrayList<>();
        if (file == null) {
            return arrayList;
        }
        for (File aFile : file) {
            if (aFile.isFile()) {
                if (aFile.exists()) {
                    if (aFile.length() == 0) {
                        continue;
                    }
                    if(!isImageFile(aFile)){
                        continue;
                    }
                    arrayList.add(aFile);
                }
            }
        }
        return arrayList;
    }

    /**
     * Same filtering as filterImages, using the video suffixes.
     */
    private ArrayList<File> filterVideos(File file[]) {
        ArrayList<File> arrayList = new ArrayList<>();
        if (file == null) {
            return arrayList;
        }
        for (File aFile : file) {
            if (aFile.isFile()) {
                if (aFile.exists()) {
                    if (aFile.length() == 0) {
                        continue;
                    }
                    if(!isVideoFile(aFile)){
                        continue;
                    }
                    arrayList.add(aFile);
                }
            }
        }
        return arrayList;
    }

    private boolean isImageFile(File file) {
        for (String suffix : IMAGE_SUFFIXES) {
            if (file.getName().endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private boolean isImagePath(String path) {
        for (String suffix : IMAGE_SUFFIXES) {
            if (path.toLowerCase().endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private boolean isVideoFile(File file) {
        for (String suffix : VIDEO_SUFFIXES) {
            if (file.getName().endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private boolean isVideoPath(String path) {
        for (String suffix : VIDEO_SUFFIXES) {
            if (path.toLowerCase().endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    public DirectoryLoadCallback<PhotoDirectory> getCallback() {
        return resultCallback;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Returning here skips the result callback entirely, unlike the needLoadAll false case.
        if (data == null || data.isClosed()) {
            return;
        }
        long lastLoadFinishedTime = System.currentTimeMillis();
        List<PhotoDirectory> photoDirectories = new ArrayList<>();
        if (needLoadAll) {
            // Rewinds before iterating because a cursor delivered again keeps the position left by
            // the previous pass.
            data.moveToPosition(-1);
            while (data.moveToNext()) {
                String pathString = "";
                try {
                    // If the path column cannot be read, the path stays empty and the next line
                    // skips the row.
                    pathString = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                } catch (IllegalStateException e) {

                }
                if (TextUtils.isEmpty(pathString)) continue;
                // The type checks below reject only image and video rows with unexpected
                // extensions; rows of any other media type pass both checks.
                int mediaType = data.getInt(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE));
                if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO && !isVideoPath(pathString)) {
                    continue;
                }
                if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE && !isImagePath(pathString)) {
                    continue;
                }
                int id = data.getInt(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                String bucketId = data.getString(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_ID));
                String bucketName = data.getString(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME));
                String title = data.getString(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE));
                int width = data.getInt(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.WIDTH));
                int height = data.getInt(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.HEIGHT));
                // DATE_ADDED is in seconds and is multiplied by 1000 into milliseconds below, so
                // 60 becomes 60000.
                long modifyTimeInSecond = data.getLong(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED));
                long milliseconds = 0;
                // Duration stays 0 when the column is missing or unreadable.
                try {
                    milliseconds = data.getLong(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DURATION));
                } catch (Exception e) { }
                Media photo = new Media(id, title, pathString, milliseconds, mediaType, width, height, modifyTimeInSecond * 1000);
                // The directory is created before the GIF and WebP checks, so a bucket whose only
                // rows are filtered out still appears in the result with no media.
                PhotoDirectory photoDirectory = findOrCreateDirectory(photoDirectories, pathString, bucketId, bucketName, title);
                // Matches the bare ending "gif" on the lowercased path, so "clip.GIF" counts as a
                // GIF.
                if (pathString.toLowerCase().endsWith("gif")) {
                    if (PickerManager.getInstance().isGifSupported()) {
                        photoDirectory.addPhoto(photo);
                    }
                }else if (pathString.toLowerCase().endsWith("webp")) {
                    if (PickerManager.getInstance().isWebpSupported()) {
                        photoDirectory.addPhoto(photo);
                    }
                } else {
                    photoDirectory.addPhoto(photo);
                }
            }
        }
        if (resultCallback != null) {
            resultCallback.onResult(photoDirectories);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Enum valueOf throws for a missing or unknown name, so the bundle must hold a valid
        // MediaType name under this class-name key.
        MediaType type = MediaType.valueOf(args.getString(MediaType.class.getName()));
        if (type == null) {
            type = MediaType.Image;
        }
        // The whole args bundle is passed to the cursor loader, which builds the query from it.
        return new GalleryCursorLoader(contextRef.get(), args);
    }

    /**
     * With loadAll false, onLoadFinished skips the cursor rows and delivers an empty list; path
     * sets the directory that the scan helpers read.
     */
    public GalleryLoader(Context context, DirectoryLoadCallback<PhotoDirectory> resultCallback,boolean loadAll,String path) {
        this.contextRef = new WeakReference<>(context);
        this.resultCallback = resultCallback;
        this.needLoadAll = loadAll;
        this.directoryPath = path;
    }
}
