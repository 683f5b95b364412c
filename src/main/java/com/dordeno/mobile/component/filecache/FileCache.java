/*
 * Persists one value of type T as JSON in a single file and keeps the last value read or written
 * in memory. A Builder collects the file name, directory, location kind and target Class or Type,
 * and build() copies them into a new instance through the static setters. The file itself is
 * resolved lazily by ensureFile on the first read, write or delete. Reads and writes go through
 * LegacyFileIO unless the legacy codec was disabled, in which case they use FileIO, and both hold
 * a lock on FileCache.class, so every instance serializes its file I/O with all others. The
 * Observable-based load, save, saveAsync, clear and clearAsync run that blocking work on the
 * RxJava io scheduler.
 */
package com.dordeno.mobile.component.filecache;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import common.support.cache.base.io.FileIO;
import common.support.cache.base.io.ICache;
import common.support.cache.base.io.LegacyFileIO;

import com.google.gson.Gson;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;

/**
 * 文件缓存
 */
public class FileCache<T> implements ICache<T> {
    private static final String TAG = "FileCacheV2";

    public static final boolean DEBUG = false;

    public static final int MAX_FILE_SIZE = 2048 * 1024;

    private Context context;

    private Class<T> clazz;
    /**
     * Set by the Type constructor of the Builder; when non-null it takes precedence over clazz for
     * Gson decoding in readCache, which lets parameterized types be decoded.
     */
    private Type type;

    public enum PathType {
        Inner, Ext, Absolute
    }

    private PathType pathType;
    private String fileName;
    private String dirName;
    /**
     * Resolved lazily by ensureFile from pathType, dirName and fileName, and never reassigned once
     * it is set.
     */
    private File file;

    /**
     * True unless the Builder called disableLegacyCodec; chooses LegacyFileIO over FileIO for both
     * reading and writing.
     */
    private boolean legacyCodec = true;

    /**
     * In-memory copy of the value: set by a successful decode or by writeCache, and cleared by
     * deleteFile. It is volatile because readCache checks it outside the lock and calls arrive
     * from different io threads.
     */
    private volatile T cachedValue;

    /**
     * Builds a cold Observable that, on each subscription, emits a single item on the io scheduler
     * and maps it to the result of deleteFile; clear and clearAsync both use it.
     */
    private Observable<Boolean> deleteCacheObservable() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                emitter.onNext(1);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Integer, Boolean>() {
                    @Override
                    public Boolean apply(Integer integer) throws Exception {
                        return deleteFile();
                    }
                });
    }

    public static class Builder {
        private Context context;

        private Class clazz;

        private PathType pathType = PathType.Inner;

        private String fileName;

        private String dirName = "default";

        private Type type;

        private boolean legacyDisabled;

        /**
         * Constructor for a plain class target; type stays null, so readCache decodes with clazz.
         */
        public Builder(@NonNull Context context, String fileName, @NonNull Class clazz) {
            this.fileName = fileName;
            this.context = context;
            this.clazz = clazz;
        }

        /**
         * Constructor for a Type target such as a parameterized type; clazz stays null.
         */
        public Builder(@NonNull Context context, String fileName, Type type) {
            this.context = context;
            this.fileName = fileName;
            this.type = type;
        }

        /**
         * Rejects a null or empty fileName with NullPointerException, then stores the application
         * context obtained from the given context; T is whatever the call site infers and is not
         * checked against clazz.
         */
        public <T> FileCache<T> build() {
            if (TextUtils.isEmpty(fileName)) {
                throw new NullPointerException("fileName is Null");
            }
            FileCache<T> fileCache = new FileCache<T>();
            FileCache.setContext(fileCache, context.getApplicationContext());
            FileCache.setClazz(fileCache, clazz);
            FileCache.setType(fileCache, type);
            FileCache.setPathType(fileCache, pathType);
            FileCache.setFileName(fileCache, fileName);
            FileCache.setDirName(fileCache, dirName);
            if (legacyDisabled) {
                FileCache.disableLegacyCodec(fileCache);
            }
            return fileCache;
        }

        /**
         * The switch only copies the chosen kind. dirName means a subfolder under the app's
         * file_cache directory for Inner and Ext, but the full parent directory path for Absolute.
         */
        public Builder setPathType(PathType pathType, @NonNull String dirName) {
            switch (pathType) {
                case Inner:
                    this.pathType = PathType.Inner;
                    break;
                case Ext:
                    this.pathType = PathType.Ext;
                    break;
                case Absolute:
                    this.pathType = PathType.Absolute;
                    break;
            }
            this.dirName = dirName;
            return this;
        }

        /**
         * Passing false selects Ext, which still falls back to internal storage when
         * getExternalFilesDir returns null (see ensureFile).
         */
        public Builder setInnerStorage(boolean innerStorage) {
            if (innerStorage) {
                this.pathType = PathType.Inner;
            } else {
                this.pathType = PathType.Ext;
            }
            return this;
        }

        public Builder setDirName(@NonNull String dirName) {
            this.dirName = dirName;
            return this;
        }

        public Builder disableLegacyCodec() {
            this.legacyDisabled = true;
            return this;
        }
    }

    @Override
    public Observable<T> load() {
        return Observable.just(true)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Boolean, T>() {
                    @Override
                    public T apply(Boolean aBoolean) throws Exception {
                        T value = readCache();
                        if (value != null) {
                            return value;
                        } else {
                            throw Exceptions.propagate(new Throwable("No Cache"));
                        }
                    }
                });
    }

    /**
     * Blocking read: returns the in-memory value if present; otherwise it reads the file as UTF-8
     * and decodes it with Gson into type or clazz. Null or empty content returns null.
     */
    @WorkerThread
    public T readCache() {
        ensureFile();
        if (cachedValue != null) {
            return cachedValue;
        }
        if (file == null) {
            return null;
        }
        // Locks on the class, not the instance, so a write from any FileCache cannot interleave
        // with this read.
        synchronized (FileCache.class) {
            String cacheString = null;
            if (legacyCodec) {
                cacheString = LegacyFileIO.readFile(file, "UTF-8");
            } else {
                cacheString = FileIO.readFile(file, "UTF-8");
            }
            if (TextUtils.isEmpty(cacheString)) {
                return null;
            }
            // A decode exception is swallowed, so the method returns whatever cachedValue holds,
            // normally null on this path.
            try {
                if (type != null) {
                    cachedValue = new Gson().fromJson(cacheString, type);
                } else {
                    cachedValue = new Gson().fromJson(cacheString, clazz);
                }
            } catch (Exception e) {
            }
            return cachedValue;
        }
    }

    @Override
    public void save(@NonNull T t) {
        if (t == null) {
            return;
        }
        Observable.just(t)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<T>() {
                    @Override
                    public void accept(T t) throws Exception {
                    }
                })
                .map(new Function<T, Boolean>() {
                    @Override
                    public Boolean apply(T t) throws Exception {
                        return writeCache(t);
                    }
                })
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @WorkerThread
    public Boolean writeCache(@NonNull T t) {
        ensureFile();
        if (file == null || t == null) {
            return false;
        }
        final String filePath = file.getPath();
        try {
            // The in-memory value is updated before the disk write, so readCache returns t from
            // memory right away, even if the write then throws.
            cachedValue = t;
            String cacheString;
            synchronized (FileCache.class) {
                cacheString = new Gson().toJson(t);
                if (legacyCodec) {
                    LegacyFileIO.writeFile(cacheString, file, "UTF-8");
                } else {
                    FileIO.writeFile(cacheString, file, "UTF-8");
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("CacheFilePath = " + filePath, e);
        }
        return true;
    }

    /**
     * Returns false when getExternalFilesDir(null) is null, which lets ensureFile fall back to
     * internal storage. Otherwise, with dirName default and fileName user.json, the path is the
     * external files dir followed by /.file_cache/default/user.json.
     */
    private boolean initExternalFile(Context context, String dirName, String fileName) {
        File path = context.getExternalFilesDir(null);
        if (path == null) {
            return false;
        }
        String pathStr = path.getPath() + "/.file_cache/";
        file = new File(pathStr + dirName + "/" + fileName);
        prepareFile(file);
        return true;
    }

    /**
     * Builds the path as the files dir followed by /file_cache/dirName/fileName, a folder name
     * without the leading dot that the external variant uses.
     */
    private void initInnerFile(Context context, String dirName, String fileName) {
        file = new File(context.getFilesDir().getPath() + "/file_cache/" + dirName + "/" + fileName);
        prepareFile(file);
    }

    /**
     * dirName is used as the whole directory: for example, dirName /data/x and fileName a.json
     * give /data/x/a.json.
     */
    private void initAbsoluteFile(String dirName, String fileName) {
        file = new File(dirName + "/" + fileName);
        prepareFile(file);
    }

    /**
     * Synchronized on the instance, so concurrent first calls resolve and create the file only
     * once; later calls return immediately because file stays set.
     */
    private synchronized void ensureFile() {
        if (file != null) {
            return;
        }
        switch (pathType) {
            case Inner:
                initInnerFile(context, dirName, fileName);
                break;
            case Ext:
                if (!initExternalFile(context, dirName, fileName)) {
                    initInnerFile(context, dirName, fileName);
                }
                break;
            case Absolute:
                initAbsoluteFile(dirName, fileName);
                break;
        }
    }

    /**
     * Creates any missing parent directories and an empty file. The results of mkdirs and
     * createNewFile are not checked, and an IOException is only printed, so the file may still be
     * absent afterwards.
     */
    private void prepareFile(File file) {
        File parentFile = file.getParentFile();
        if (parentFile == null) {
            return;
        }
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void clear() {
        deleteCacheObservable().subscribe();
    }

    @Override
    public void clearAsync(Observer<Boolean> observer) {
        deleteCacheObservable().subscribe(observer);
    }

    @WorkerThread
    private boolean deleteFile() {
        cachedValue = null;
        ensureFile();
        if (file != null && file.exists()) {
            return file.delete();
        }
        return false;
    }

    @Override
    public void saveAsync(@NonNull T t, @NonNull Observer<Boolean> observer) {
        if (t == null) {
            Observable.just(true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .map(new Function<Boolean, Boolean>() {
                        @Override
                        public Boolean apply(Boolean aBoolean) throws Exception {
                            throw Exceptions.propagate(new Throwable("saveCache called with null. Null values are generally not allowed in FileCache"));
                        }
                    })
                    .subscribe(observer);
        } else {
            Observable.just(t)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map(new Function<T, Boolean>() {
                        @Override
                        public Boolean apply(T t) throws Exception {
                            return writeCache(t);
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    // ==============getter/setter==========
    public static Context setContext(FileCache fileCache, Context context) {
        // Like the other static setters below, this stores the value in the given instance and
        // returns it; Builder.build uses them to fill a new cache.
        fileCache.context = context;
        return context;
    }

    public static Class setClazz(FileCache fileCache, Class clazz) {
        fileCache.clazz = clazz;
        return clazz;
    }

    public static Type setType(FileCache fileCache, Type type) {
        fileCache.type = type;
        return type;
    }

    public static PathType setPathType(FileCache fileCache, PathType pathType) {
        fileCache.pathType = pathType;
        return pathType;
    }

    public static String setFileName(FileCache fileCache, String fileName) {
        fileCache.fileName = fileName;
        return fileName;
    }

    public static String setDirName(FileCache fileCache, String dirName) {
        fileCache.dirName = dirName;
        return dirName;
    }

    private void setLegacyCodecOff() {
        legacyCodec = false;
    }

    /**
     * Switches the instance to FileIO for later reads and writes; build calls it when
     * disableLegacyCodec was used on the Builder.
     */
    public static void disableLegacyCodec(FileCache fileCache) {
        fileCache.setLegacyCodecOff();
    }

    /**
     * Deletes on the caller's thread, unlike clear, and also clears the in-memory value.
     */
    public static boolean deleteCache(FileCache fileCache) {
        return fileCache.deleteFile();
    }

}
