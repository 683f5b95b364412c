/*
 * Hands out one lazily created instance of each cache and repository, kept in static fields. init
 * passes the Context to BaseRepository, which the repository constructors need before their first
 * use. clearAll calls release on most of these instances and then nulls their fields, so the next
 * getter call builds a fresh object.
 */
package app.cache.db;

import android.content.Context;

public class MusicDbManager {
    public static Context appContext;

    private static TopMusicDbHelper topMusicDbHelper;
    private static TemplateNetCacheRepository templateNetCache;
    private static TemplateLocalCache templateLocalCache;
    private static TemplateCardCache templateCardCache;
    private static TemplateCache templateCache;
    private static TemplateRepository templateRepository;
    private static EntityCache entityCache;
    private static RecordCache recordCache;
    private static TemplateInnerCache templateInnerCache;
    private static ProjectManager projectCache;
    private static DownloadCache downloadCache;

    /**
     * Every getter here follows the same pattern: it builds the object on its first call and
     * returns that same object until the field is set back to null.
     */
    public static RecordCache getRecordCache() {
        if (recordCache == null) {
            recordCache = new RecordCache();
        }
        return recordCache;
    }

    public static EntityCache getEntityCache() {
        if (entityCache == null) {
            entityCache = new EntityCache();
        }
        return entityCache;
    }

    /**
     * Only fields that were already built are released; a null field means no instance exists.
     * templateInnerCache, templateLocalCache and userMusicRepository are neither released nor
     * nulled here, so they keep their instances across this call.
     */
    public static void clearAll() {
        if (downloadCache != null) {
            downloadCache.release();
        }
        if (projectCache != null) {
            projectCache.release();
        }
        if (templateRepository != null) {
            templateRepository.release();
        }
        if (templateCache != null) {
            templateCache.release();
        }
        if (entityCache != null) {
            entityCache.release();
        }
        if (templateCardCache != null) {
            templateCardCache.release();
        }
        if (recordCache != null) {
            recordCache.release();
        }
        if (topMusicDbHelper != null) {
            topMusicDbHelper.release();
        }
        if (templateNetCache != null) {
            templateNetCache.release();
        }

        // Fields are nulled only after every release call has run, so each release acts on a live
        // object, and the next getter call constructs a new one.
        resetAll();
    }

    private static void resetAll() {
        downloadCache = null;
        projectCache = null;
        templateCache = null;

        templateRepository = null;
        entityCache = null;
        templateCardCache = null;
        recordCache = null;
        topMusicDbHelper = null;
        templateNetCache = null;
    }

    /**
     * Repository constructors read daoSession, so call this before the first getter.
     * TemplateNetCacheRepository calls init on its own.
     */
    public static void init(Context context) {
        BaseRepository.init(context);
    }

    public static DownloadCache getDownloadCache() {
        if (null == downloadCache) downloadCache = new DownloadCache();
        return downloadCache;
    }

    public static TemplateRepository getTemplateRepository() {
        if (null == templateRepository) templateRepository = new TemplateRepository();
        return templateRepository;
    }

    public static ProjectManager getProjectCache() {
        if (null == projectCache) projectCache = new ProjectManager();
        return projectCache;
    }

    public static TemplateCache getTemplateCache() {
        if (null == templateCache) templateCache = new TemplateCache();
        return templateCache;
    }

    public static TemplateCardCache getTemplateCardCache() {
        if (null == templateCardCache) templateCardCache = new TemplateCardCache();
        return templateCardCache;
    }

    public static TemplateInnerCache getTemplateInnerCache() {
        if (null == templateInnerCache) templateInnerCache = new TemplateInnerCache();
        return templateInnerCache;
    }

    public static TemplateLocalCache getTemplateLocalCache() {
        if (null == templateLocalCache) {
            templateLocalCache = new TemplateLocalCache();
        }
        return templateLocalCache;
    }

    public static TopMusicDbHelper getTopMusicDbHelper() {
        if (null == topMusicDbHelper) topMusicDbHelper = new TopMusicDbHelper();
        return topMusicDbHelper;
    }

    public static TemplateNetCacheRepository getTemplateNetCache() {
        if (null == templateNetCache) templateNetCache = new TemplateNetCacheRepository();
        return templateNetCache;
    }

    public static UserMusicRepository getUserMusicRepository() {
        if (null == userMusicRepository) userMusicRepository = new UserMusicRepository();
        return userMusicRepository;
    }

    /**
     * A static field may be declared after the method that uses it; it starts as null like the
     * others.
     */
    private static UserMusicRepository userMusicRepository;

}
