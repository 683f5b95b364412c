package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.privatra.jallarix.common.ExAsyncTask;

import app.asset.AppLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

public class DiskCache {
    private static final String LOG_TAG = "DiskLruCache";

    private static final String FILE_PREFIX = "cache_";

    public  static final String HTTP_SCHEME = "http";
    
    public  static final String HTTP_PREFIX = "http://";
    /**
     * 3*24*60*60*1000 = 259,200,000 ms, which fits in an int, so the product does not overflow
     * before it is widened to long.
     */
    private static final long DEFAULT_EXPIRY_MS = 3*24*60*60*1000;//3 days
    /**
     * Shared by every instance; it stays null until open sets it, and getPathForKey uses it for
     * http keys.
     */
    private static File urlCacheDir;
    /**
     * At most four entries are dropped per evictOverflow call, so one call can leave the cache
     * still above its limits.
     */
    private static final int EVICT_BATCH = 4;
    private static final FilenameFilter cacheFileFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            return name.startsWith(FILE_PREFIX);
        }
    };
    private static final int INITIAL_CAPACITY = 32;
    private static final float LOAD_FACTOR = 0.75f;

    private int entryCount = 0;
    private int totalSize = 0;

    public final File cacheDir;
    private final int maxEntries = 64; // maximum number of entries
    private long maxSize = 5 * 1024 * 1024; // 5MB size max
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int quality = 85;
    /**
     * Access order (third argument true) makes iteration start at the least recently used key;
     * every get or put moves a key to the end.
     */
    private final Map<String, String> entries =
            new LinkedHashMap<>(INITIAL_CAPACITY, LOAD_FACTOR, true);

    private DiskCache(File cacheDir, long maxByteSize) {
        this.cacheDir = cacheDir;
        maxSize = maxByteSize;
    }
    /**
     * Integer.toHexString drops leading zeros, so a byte 0x05 becomes "5", not "05", and names
     * vary in length; changing this would stop existing cache files from being found.
     */
    private static String toHex(byte[] bytes, String delimiter){
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(Integer.toHexString(b & 0xFF));
            sb.append(delimiter);
        }
        return sb.toString();
    }

    private boolean compressToFile(Bitmap bmp, String key, Bitmap.CompressFormat format, int quality)
            throws IOException, FileNotFoundException {
        if(bmp == null || bmp.isRecycled() || key == null) {
            return false;
        }
        OutputStream os = null;
        try {
            // Here key is a full file path, not a cache key; the stream is closed in finally even
            // if compress throws.
            os = new BufferedOutputStream(new FileOutputStream(key),  256*1024);
            return bmp.compress(format, quality, os);
        } finally {
            if (os != null) {
                os.close();
            }
        }
    }

    public static void clearExpired(File cacheDir, long lMaxCacheMS) {
        deleteExpiredFiles(cacheDir, lMaxCacheMS);
    }
    public static void cleanDefault(final Context context, String cacheName){
        cleanExpiredCache(context, cacheName, DEFAULT_EXPIRY_MS);
    }
    
    public static void cleanExpiredCache(final Context context, final String cacheName
            , final long lMaxCacheMS) {
        File cacheDir = getDiskCacheDir(context, cacheName);
        cleanAsync(cacheDir, lMaxCacheMS);
        return;
    }
    private static void cleanDirDefault(File dir){
        cleanAsync(dir, DEFAULT_EXPIRY_MS);
    }
    private static void cleanAsync(File dir, final long lMaxCacheMS){
        if( dir == null ){
            return;
        }
        // The directory goes to the task as its argument; a null directory returns above, before
        // any task is created.
        new ExAsyncTask<Object, Void, Void>() {
            @Override
            public Void doInBackground(Object... objects) {
                File dir = (File) objects[ 0 ];
                if( dir == null ){
                    return null;
                }
                DiskCache.clearExpired(dir, lMaxCacheMS);
                return null;
            }
        }.execute( dir );
    }
    public static String getKeyPath(File dir, String key){
        return joinPath(dir, hashKey(key,null));
    }

    private static String joinPath( File dir, String key ){
        if( dir == null || TextUtils.isEmpty(key) ){
            return null;
        }
        return dir.getAbsolutePath() + File.separator + key;
    }
    /**
     * Recurses into subdirectories but deletes only plain files, and any error on one file is
     * ignored so the rest are still checked.
     */
    private static void deleteExpiredFiles(File dir, long lMaxCacheMS){
        final File[]	files = dir.listFiles();
        if( files == null || files.length == 0 ){
            return;
        }
        final long	lCurruntTimeMillis = System.currentTimeMillis();
        for( int i = 0; i < files.length; ++i){
            try {

                if( files[i] == null || !files[i].exists() ){
                    continue;
                }

                if( files[i].isDirectory() ){
                    deleteExpiredFiles(files[i], lMaxCacheMS);
                } else {
                    // Example: a file last modified at time T under the 3-day limit is deleted
                    // once now exceeds T + 259,200,000.
                    final long lFileMillis = files[i].lastModified() + lMaxCacheMS;
                    if( lFileMillis < lCurruntTimeMillis )
                        files[i].delete();
                }
            } catch (Throwable e) {
                // ignore
            }
        }
    }
    private synchronized void evictOverflow() {

        if( entries.isEmpty() ){
            return;
        }
        
        int nEvict = 0;
        // Runs while either the entry count or the byte total is over its limit, up to the batch
        // size per call.
        while( nEvict < EVICT_BATCH && ( entryCount > maxEntries || totalSize > maxSize ) ){//batch evict
            nEvict++;
            // The first entry in access order is the least recently used one.
            Map.Entry<String, String> toEvict = entries.entrySet().iterator().next();
            File entry = new File(toEvict.getValue());
            // The size is read from disk at eviction time, so it is subtracted from totalSize as
            // it is now.
            long entrySize = entry.length();
            entries.remove(toEvict.getKey());
            entryCount = entries.size();
            totalSize -= entrySize;
        }
    }
    
    public static File getDiskCacheDir(Context context, String cacheName) {
        String cachePath = ImageUtils.getCacheDir(context).getPath() + File.separator + ".thumbnail";
        if(!TextUtils.isEmpty(cacheName)) {
            cachePath = cachePath + File.separator + cacheName;
        }
		return new File(cachePath);
	}
    private static String md5Hex(String input ){
        return toHex(md5Bytes(input), "");
    }
    /**
     * If MD5 is unavailable, the raw key bytes are hex-encoded instead; both paths use the
     * platform default charset.
     */
    private static byte[] md5Bytes(String key) {
        MessageDigest mDigest = null;
        try {
            mDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if( mDigest == null ){
            return key.getBytes();
        }
        mDigest.update(key.getBytes());
        return mDigest.digest();
    }
    /**
     * The format argument is ignored, so a key maps to the same file name whatever compression is
     * used.
     */
    private static String hashKey(String inputKey, Bitmap.CompressFormat format){
        return md5Hex( inputKey );
    }
    
    public static boolean isHttpUrl(String urlKey) {
    	
    	if(urlKey == null)
    		return false;
    	
    	if(urlKey.length() <= HTTP_PREFIX.length()) 
    		return false;
    	
    	return HTTP_PREFIX.equalsIgnoreCase(urlKey.substring(0, HTTP_PREFIX.length()));
    }
    
    /**
     * Returns null when dir is not a writable directory or the free space is not greater than
     * maxByteSize; for example, a 5 MB limit needs more than 5 MB free.
     */
    public static synchronized DiskCache open(Context context, File dir, long maxByteSize) {
        if(urlCacheDir == null) {
            urlCacheDir = getDiskCacheDir(context, "http");
            if(!urlCacheDir.exists()) {
                urlCacheDir.mkdirs();
            }
        }
        
    	if (!dir.exists()) {
        	dir.mkdirs();
        }
        if (!dir.isDirectory() || !dir.canWrite()
                || ImageUtils.getAvailableSpace(dir) <= maxByteSize) {
            return null;
        }
        return new DiskCache(dir, maxByteSize);
    }

    /**
     * Callers check that the key is absent first, because adding it again would count its bytes
     * twice in totalSize.
     */
    private synchronized void putEntry(String key, String file) {
        entries.put(key, file);
        entryCount = entries.size();
        File temp = new File(file);
        totalSize += temp.length();
    }

    public void cleanExpired() {
        cleanDirDefault(cacheDir);
    }

    /**
     * Checks the index first, then falls back to the hashed file on disk; non-http files found
     * this way are added to the index so later checks hit the map.
     */
    public boolean hasEntry(String key) {
        synchronized(this) {
            if ( entries.containsKey(key) ) {
                return true;
            }
        }
        String key_path = getPathForKey(key);
        if ( key_path == null || !(new File(key_path)).exists() ) {
            return false;
        }
        
        if( !DiskCache.isHttpUrl(key) ) {
            this.putEntry(key, key_path);
        }
        return true;
    }

    public String getFilePath(String key) {
        return DiskCache.getKeyPath(cacheDir, key);
    }
    /**
     * Returns null when the file is missing or decoding fails or runs out of memory; a successful
     * read resets last-modified so expiry cleanup keeps the file.
     */
    public Bitmap getBitmap(String key) {
    	
    	String key_path = this.getPathForKey(key);
    	
    	Bitmap bitmap = null;
    	
    	if(key_path != null) {
    		try {
        		if(new File(key_path).exists()) {
        			bitmap = ImageUtils.decodeFile(key_path);
        			
        			File resetLastModifyF = new File(key_path);
        			resetLastModifyF.setLastModified(System.currentTimeMillis());
        		}
        		
    		} catch ( Exception e ) {
		        e.printStackTrace();
		        AppLog.log(LOG_TAG, "decodeFile load bitmap fail"); 
		    } catch ( OutOfMemoryError e ) {
		        e.printStackTrace();
		        AppLog.log(LOG_TAG, "decodeFile out of memory");
		    }
    	}
    	
    	return bitmap;
    }
    public Bitmap getFreshBitmap(String key, long lMaxCacheTime) {

    	String key_path = this.getPathForKey(key);
    	
    	Bitmap bitmap = null;

    	if(key_path != null) {
    		try {
        	    // isExpired deletes an expired file itself, so after this check a stale file is
        	    // gone and the method returns null.
        	    if(new File(key_path).exists() && !this.isExpired(key_path, lMaxCacheTime)) {
        			bitmap = ImageUtils.decodeFile(key_path);
        			
        			File resetLastModifyF = new File(key_path);
        			resetLastModifyF.setLastModified(System.currentTimeMillis());
        		}
    		} catch ( Exception e ) {
		        e.printStackTrace();
		        AppLog.log(LOG_TAG, "decodeFile load bitmap fail"); 
		    } catch ( OutOfMemoryError e ) {
		        e.printStackTrace();
		        AppLog.log(LOG_TAG, "decodeFile out of memory");
		    }
    	}
    	
        return bitmap;
    }

    public String getPathForKey(String key) {

        if (TextUtils.isEmpty(key)) {
            return null;
        }
        
        String hashedKey = hashKey(key, compressFormat);
        if(!DiskCache.isHttpUrl(key))
            return DiskCache.joinPath( cacheDir, hashedKey );
        return DiskCache.joinPath( urlCacheDir, hashedKey );
    }

    /**
     * A missing file has lastModified 0, so it counts as expired for any normal limit. Example: a
     * file modified 4 days ago against a 3-day limit is deleted and true is returned.
     */
    public boolean isExpired(String key_path, long lMaxCacheMS) {
    	File f = null;
        boolean expired_flag = false;
        
        try { 
            f = new File(key_path);
            long current_mills = System.currentTimeMillis();
            long last_modify = f.lastModified();
            
            if((current_mills - last_modify) > lMaxCacheMS) {
                expired_flag = true;
                
                f.delete();
            }
        } catch(Throwable err) {
            err.printStackTrace();
        }
        
        AppLog.log(LOG_TAG, "isCacheExpirationed : " + expired_flag);
        return expired_flag;
    }
    
    public String put(String key, Bitmap data) {
        synchronized (this) {
            if (entries.get(key) != null) {
                // Key already exists, no-op
                return null;
            }
        }
        String key_path = null;
        try {
            key_path = getPathForKey(key);
            if (key_path == null) {
                return null;
            }

            if( !DiskCache.isHttpUrl(key) ) {
                boolean saved = compressToFile(data
                        , key_path
                        , compressFormat
                        , quality);

                if (saved) {
                    // Eviction runs before the new entry is counted, so the totals can sit above
                    // the limits until the next put.
                    evictOverflow();
                    putEntry(key, key_path);
                }
            }
        } catch (Throwable t) {
            key_path = null;
            AppLog.log(LOG_TAG, "Error in put: " + t.getMessage());
        }
        return key_path;

    }

    /**
     * Ignores http keys. If the key is not indexed, the hashed path is tried, so files left from
     * earlier runs can still be deleted and their size subtracted.
     */
    public synchronized void remove(String key) {
        
        if(DiskCache.isHttpUrl(key)) {
            return;
        }
        
        String temp_key = entries.get(key);
        
        if(temp_key == null) {
        	temp_key = getPathForKey(key);
        }
        
        try {
            File temp = new File(temp_key);
            if(temp.exists() && temp.isFile()) {
            	entryCount = entries.size();
            	totalSize -= temp.length();
                temp.delete();
            }
        } catch(Exception e) {
        	
        }
        
        if (entries.get(key) != null) { 
            entries.remove(key);
        }
    }

    /**
     * Affects only later puts; existing files keep the format they were written in.
     */
    public void setCompression(Bitmap.CompressFormat format, int quality) {
        this.compressFormat = format;
        this.quality = quality;
    }
    

}
