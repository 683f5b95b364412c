package engineapi.listener;

import android.os.Handler;

import com.selterel.mobile.engineapi.api.IPlayerApi;

import app.editor.media.EngineManager;
import jallarix.engine.storyboard.QStoryboard;

/**
 * EngineCallbacks groups the engine context and loading callback interfaces
 */
public interface EngineCallbacks
{
    /**
     * EngineContext is a interface to pass the key api to others
     */
    interface EngineContext
    {
        /**
         * Gives holders of this interface the player, engine manager, handler and storyboard.
         */
        IPlayerApi getPlayerApi();
        EngineManager getSupportApi();
        Handler getHandler();
        QStoryboard getStoryboard();
    }

    /**
     * LoadCallback is a interface to accept different types of data loading results
     */
    interface LoadCallback<T>
    {
        /**
         * Each callback reports one stage of a load of T. Failure arrives as message text.
         */
        void onStart();
        void onSuccess(T t);
        void onFailed(String errorMes);
    }
}
