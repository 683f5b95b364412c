/*
 * Singleton that owns the loaded plugins, keyed by their getKey value, and drives their lifecycle
 * through a Handler. init creates the handler first and then loads the plugins, posting one init
 * message per plugin. MainHandler later maps each message code to a MessageListener method, which
 * calls the plugin's onInit, onStart or onStop. The context that plugins read is held separately
 * and set through attachContext.
 */
package app.veldatro.plugin.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.veldatro.plugin.Plugin;
import app.callback.MessageListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginManager implements MessageListener {
    private static PluginManager instance;

    public static PluginManager getInstance(){
        if(instance == null){
            synchronized (PluginManager.class){
                if(instance == null){
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    private Context context;
    private Handler handler;
    private Map<String, Plugin> plugins = new HashMap<>();

    private static final int MSG_INIT = 1;
    private static final int MSG_START = 2;
    private static final int MSG_STOP = 3;

    public void init(Context context) {
        // Handler's no-argument constructor binds to the calling thread's Looper. So init must run
        // on a thread that has one, and plugin callbacks run on that thread. The handler must
        // exist before initPlugins, because initPlugins sends messages through it.
        handler = new MainHandler(this);
        initPlugins(context);
    }

    private void initPlugins(Context context) {
        // Once plugins are loaded, later init calls keep the existing map and send no new init
        // messages, though each call still replaces the handler.
        if(plugins != null && !plugins.isEmpty()){
            return;
        }
        List<Plugin> items = PluginLoader.loadPlugins(context);
        for(Plugin item: items){
            // A duplicate key replaces the earlier plugin in the map, but a message is still sent
            // for each entry. The surviving plugin is therefore looked up once per duplicate.
            plugins.put(item.getKey(), item);
            sendInitMessage(item.getKey());
        }
    }

    private void sendInitMessage(String key){
        Message msg = handler.obtainMessage(MSG_INIT);
        msg.obj = key;
        handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(String key) {
        Plugin plugin = plugins.get(key);
        if(plugin != null){
            plugin.onInit();
        }
    }

    @Override
    public void onError(String key) {
        Plugin plugin = plugins.get(key);
        if(plugin != null){
            plugin.onStart();
        }
    }

    @Override
    public void onProgress(String key) {
        Plugin plugin = plugins.get(key);
        if(plugin != null){
            plugin.onStop();
        }
    }

    public void attachContext(Context context) {
        this.context = context;
    }

    public void detachContext(Context context) {
        // Clears only when the same context object is passed, so detaching an old context leaves a
        // newer attached one in place.
        if(this.context == context){
            this.context = null;
        }
    }

    public Context getContext() {
        return context;
    }

    public static class MainHandler extends Handler {
        private WeakReference<MessageListener> pluginManagerRef;

        public MainHandler(MessageListener listener) {
            pluginManagerRef = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The listener is held weakly, and if it has been collected, pending messages are
            // dropped.
            MessageListener manager = pluginManagerRef.get();
            if(manager == null){
                return;
            }
            switch (msg.what) {
                case MSG_INIT:
                    if (msg.obj != null) {
                        manager.onSuccess((String) msg.obj);
                    }
                    break;
                case MSG_START:
                    if (msg.obj != null) {
                        manager.onError((String) msg.obj);
                    }
                    break;
                case MSG_STOP:
                    if (msg.obj != null) {
                        manager.onProgress((String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public List<Plugin> getPlugins() {
        // Returns a copy in HashMap iteration order, which need not match the order in
        // plugin_list.
        return new ArrayList<>(plugins.values());
    }
}
