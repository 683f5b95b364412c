/*
 * Defers bitmap recycling to a worker thread so callers can hand off bitmaps without recycling
 * them on their own thread. put adds a bitmap to a shared synchronized list and posts a message to
 * a handler bound to the worker thread's looper. Each message recycles the oldest pooled bitmap
 * and reposts itself while bitmaps remain. ensureHandler lazily creates the thread and handler,
 * and release clears both and recycles whatever is left on the calling thread.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.asset.AppVersionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BitmapRecycler {

    private static final int RECYCLE_DELAY_MS = 50;

    private static Handler handler;
    private static HandlerThread handlerThread;
    private static List<Bitmap> pool = Collections.synchronizedList(new ArrayList<Bitmap>());

    private BitmapRecycler(){
        // ignore
    }
    public static List getPool(){
        return pool;
    }
    public static synchronized void put(Bitmap bmp){
        if( bmp == null || bmp.isRecycled() ){
            return ;
        }
        ensureHandler();
        pool.add(bmp);
        // A lone bitmap in the pool is handled at once; when others are already queued, the extra
        // message waits 50 ms.
        handler.sendEmptyMessageDelayed(0, pool.size() > 1 ? RECYCLE_DELAY_MS : 0);
    }

    public static synchronized void ensureHandler(){
        if( handlerThread == null ){
            handlerThread = AppVersionUtils.getWorkerThread();
        }
        if( handler == null ){
            handler = new Handler(handlerThread.getLooper()){
                @Override
                public void handleMessage(Message msg) {
                    recycleNext();
                    // Several puts can leave many what=0 messages queued, so they are cleared here
                    // and exactly one follow-up is posted, keeping a single recycle chain.
                    removeMessages(0);
                    int n = getPool().size();
                    if( n > 0 ){
                        // Example: with 12 bitmaps left the next step waits 50 ms; with 3 left it
                        // waits 25 ms (50/2).
                        sendEmptyMessageDelayed(0, n >= 10 ? RECYCLE_DELAY_MS : RECYCLE_DELAY_MS/2);
                    }
                    super.handleMessage(msg);
                }

            };
        }
    }

    private static synchronized void recycleFirst(){
        if( pool.size() == 0 ){
            return;
        }
        try {
            // Taking index 0 makes recycling first-in first-out, and any exception from one bitmap
            // is swallowed so the chain keeps going.
            Bitmap bmp = pool.remove(0);
            bmp.recycle();
        } catch (Exception ignored) {

        }
    }

    public static void recycleNext(){
        recycleFirst();
    }
    /**
     * Once this runs, the next put rebuilds the thread and handler through ensureHandler.
     */
    public static synchronized void release(){
        if( handlerThread != null ){
            handlerThread.interrupt();
            handlerThread = null;
        }
        if( handler != null ){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        while( !pool.isEmpty() ){
            recycleFirst();
        }
    }

}
