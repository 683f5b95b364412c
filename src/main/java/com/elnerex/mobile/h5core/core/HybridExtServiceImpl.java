/*
 * Keeps one process-wide service that tracks H5 sessions on a stack, registers the built-in
 * plugins on the first page request, and opens pages either as an in-activity page object or by
 * launching H5Activity. Listeners carried in a page bundle are parked in a map keyed by session
 * id. They are handed to that session when getSession later finds or creates it, and are then
 * dropped. addPluginConfig builds the plugin a config describes, collects the action names
 * declared on it, and passes the config to the plugin config manager.
 */
package com.elnerex.mobile.h5core.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Bundle;
import com.elnerex.mobile.h5api.api.H5Context;
import com.elnerex.mobile.h5api.api.H5Listener;
import com.elnerex.mobile.h5api.api.H5Page;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.elnerex.mobile.h5api.api.H5PluginConfig;
import com.elnerex.mobile.h5api.api.H5PluginManager;
import com.elnerex.mobile.h5api.api.H5Session;
import com.elnerex.mobile.h5api.provided.H5ProviderManager;
import com.elnerex.mobile.h5api.service.HybridExtService;
import com.elnerex.mobile.h5api.util.H5Log;
import com.elnerex.mobile.h5core.config.H5PluginConfigManager;
import com.elnerex.mobile.h5core.data.H5SecureData;
import com.elnerex.mobile.h5core.env.H5Environment;
import com.elnerex.mobile.h5core.manager.H5ActionConvertAnnotation;
import com.elnerex.mobile.h5core.manager.H5ProviderManagerImpl;
import com.elnerex.mobile.h5core.plugin.H5ClipboardPlugin;
import com.elnerex.mobile.h5core.plugin.H5CookiePlugin;
import com.elnerex.mobile.h5core.plugin.H5NetworkAnalysisPlugin;
import com.elnerex.mobile.h5core.plugin.H5NetworkPlugin;
import com.elnerex.mobile.h5core.plugin.H5SecurePlugin;
import com.elnerex.mobile.h5core.plugin.H5ServicePlugin;
import com.elnerex.mobile.h5core.plugin.H5SystemPlugin;
import com.elnerex.mobile.h5core.ui.H5Activity;
import com.elnerex.mobile.h5core.util.H5Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class HybridExtServiceImpl extends H5CoreTarget implements HybridExtService {

    private int sessionId = 0;

    /**
     * Set by the first createPage or startPage call, right after initPlugins, so that later calls
     * skip registration.
     */
    private boolean isInit = false;

    /**
     * The top is the most recently added session, which getTopSession returns; add, get and remove
     * lock on this stack itself.
     */
    private Stack<H5Session> sessions;

    /**
     * Holds listeners from the time a page is created or started until getSession hands them to
     * the session; removeSession also drops the entry.
     */
    private Map<String, List<H5Listener>> ssListeners = new HashMap<String, List<H5Listener>>();

    /**
     * Built lazily by getInstance and shared by every HybridServiceImpl.
     */
    private static HybridExtService xyService;

    /**
     * Private so that instances come only from getInstance; h5Data is assigned here without being
     * declared in this class.
     */
    private HybridExtServiceImpl() {
        h5Data = new H5SecureData();
        sessions = new Stack<H5Session>();
    }

    /**
     * When bundleName is non-empty, the class named by className is loaded and instantiated even
     * if a prebuilt h5Plugin is set; the prebuilt instance is returned only when bundleName is
     * null or empty. Returns null if the new object is not an H5Plugin or instantiation throws.
     */
    private H5Plugin getH5Plugin(H5PluginConfig pluginConfig) {
        Class clazz = null;
        Object obj;
        if (pluginConfig.bundleName != null && !pluginConfig.bundleName.isEmpty()) {
            clazz = H5Utils.getClass(pluginConfig.className);
        } else if (pluginConfig.h5Plugin != null) {
            return pluginConfig.h5Plugin;
        } else {
            clazz = H5Utils.getClass(pluginConfig.className);
        }
        try {
            // newInstance needs an accessible no-argument constructor; the two checked failures
            // are logged and fall through to the null return.
            obj = clazz.newInstance();
            if (obj instanceof H5Plugin)
                return (H5Plugin) obj;

        } catch (IllegalAccessException e) {
            H5Log.e("H5CoreTarget", "exception", e);
        } catch (InstantiationException e) {
            H5Log.e("H5CoreTarget", "exception", e);
        }

        return null;
    }

    /**
     * Double-checked locking: the unlocked test skips the lock once the instance exists, and the
     * second test inside the lock stops two racing callers from each building one.
     */
    public static HybridExtService getInstance() {
        if (xyService == null) {
            synchronized (HybridExtServiceImpl.class) {
                if (xyService == null) {
                    xyService = new HybridExtServiceImpl();
                }
            }
        }
        return xyService;
    }

    /**
     * Registers the eight built-in plugins in a fixed order, then adds the plugin the config
     * manager builds for the "service" scope, when it returns one.
     */
    private void initPlugins() {
        H5PluginManager pluginManager = getPluginManager();
        pluginManager.register(new H5ServicePlugin());
        pluginManager.register(new H5NetworkPlugin());
        pluginManager.register(new H5SystemPlugin());
        pluginManager.register(new H5SecurePlugin());
        pluginManager.register(new H5CookiePlugin());
        pluginManager.register(new H5ClipboardPlugin());
        pluginManager.register(new H5DefaultPlugin());
        pluginManager.register(new H5NetworkAnalysisPlugin());

        H5PluginConfigManager configManager = H5PluginConfigManager.newInstance();
        H5Plugin plugin = configManager.createPlugin("service", pluginManager);
        if (null != plugin) {
            pluginManager.register(plugin);
        }
    }

    @Override
    public void addPluginConfig(H5PluginConfig pluginConfig) {
        // The empty filter is filled by convertAnnotation with the actions the plugin declares,
        // and its iterator then yields those names.
        H5ActionFilter actionFilter = new H5ActionFilterImpl();
        H5ActionConvertAnnotation.convertAnnotation(getH5Plugin(pluginConfig), actionFilter);

        Iterator<String> iterator = actionFilter.actionIterator();
        while (iterator.hasNext()) {
            String event = iterator.next();
            // Blank action names are skipped with a warning; every other name is appended to the
            // config's eventList before the config is stored.
            if (TextUtils.isEmpty(event)) {
                H5Log.w("H5CoreTarget", "intent can't be empty!");
                continue;
            }
            pluginConfig.eventList.add(event);
        }
        H5PluginConfigManager configManager = H5PluginConfigManager.newInstance();
        configManager.addConfig(pluginConfig);
    }

    @Override
    public boolean addSession(H5Session session) {
        // A null session, or one equal to a session already on the stack, is rejected with false;
        // an accepted session gets this service as parent and goes on top.
        if (null == session) {
            return false;
        }
        synchronized (sessions) {
            for (H5Session item : sessions) {
                if (item.equals(session)) {
                    return false;
                }
            }
            session.setParent(this);
            sessions.add(session);
        }
        return true;
    }

    @Override
    public H5Page createPage(H5Context context, H5Bundle bundle) {
        if (!isInit) {
            initPlugins();
            isInit = true;
        }
        Bundle params = null;
        // A page is tied to an Activity, so a missing context or a non-Activity context returns
        // null before any listeners are parked.
        if (null == context || null == context.getContext()) {
            H5Log.e("H5CoreTarget", "invalid h5 context!");
            return null;
        } else if (!(context.getContext() instanceof Activity)) {
            H5Log.e("H5CoreTarget", "not activity context!");
            return null;
        }
        if (null != bundle) {
            params = bundle.getParams();
            // The id comes from the context and params. A non-empty listener list replaces any
            // list already parked under that id, so with two calls for the same id only the second
            // list survives.
            String id = H5Environment.getSessionId(context, params);
            H5Log.d("H5CoreTarget", "createPage for session " + id);
            List<H5Listener> listeners = bundle.getListeners();
            if (listeners != null && !listeners.isEmpty()) {
                ssListeners.put(id, listeners);
            }
        }
        Activity activity = (Activity) context.getContext();
        // params stays null when no bundle was given.
        return new H5PageImpl(activity, params);
    }

    @Override
    public boolean exitService() {
        // Asks each registered session to exit without removing it from the stack; the result is
        // true in every case.
        for (H5Session session : sessions) {
            session.exitSession();
        }
        return true;
    }

    @Override
    public H5ProviderManager getProviderManager() {
        return H5ProviderManagerImpl.getInstance();
    }

    @Override
    public H5Session getSession(String sessionId) {
        H5Session session = null;
        synchronized (sessions) {
            for (H5Session item : sessions) {
                if (sessionId.equals(item.getId())) {
                    session = item;
                    break;
                }
            }
        }
        if (null == session) {
            session = new H5SessionImpl();
            session.setId(sessionId);
            addSession(session);
        }
        // Parked listeners move to the session only once; removing the entry means a second
        // getSession for the same id adds none.
        if (ssListeners.containsKey(sessionId)) {
            List<H5Listener> listeners = ssListeners.remove(sessionId);
            for (H5Listener l : listeners) {
                session.addListener(l);
            }
        }
        return session;
    }

    @Override
    public H5Session getTopSession() {
        synchronized (sessions) {
            // Returns null for an empty stack, otherwise the newest session without removing it.
            if (sessions.isEmpty()) {
                return null;
            }
            return sessions.peek();
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public boolean removeSession(String sessionId) {
        // A null or empty id returns false at once. For the first session whose id matches, its
        // parked listeners are dropped, it leaves the stack, its parent is cleared and it is
        // released.
        if (TextUtils.isEmpty(sessionId)) {
            return false;
        }
        synchronized (sessions) {
            for (Iterator<H5Session> it = sessions.iterator(); it.hasNext(); ) {
                H5Session session = it.next();
                if (sessionId.equals(session.getId())) {
                    ssListeners.remove(sessionId);
                    it.remove();
                    session.setParent(null);
                    session.onRelease();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean startPage(H5Context context, H5Bundle bundle) {
        if (!isInit) {
            initPlugins();
            isInit = true;
        }
        Context ctx;
        // With no usable caller context, the environment's context is used to build the intent.
        if (null == context || null == context.getContext()) {
            ctx = H5Environment.getContext();
        } else {
            ctx = context.getContext();
        }
        Intent intent = new Intent();
        intent.setClass(ctx, H5Activity.class);
        if (null != bundle) {
            Bundle params = bundle.getParams();
            // Listeners are parked the same way as in createPage, and the bundle's params travel
            // to H5Activity as intent extras.
            String id = H5Environment.getSessionId(context, params);
            H5Log.d("H5CoreTarget", "startPage for session " + id);
            List<H5Listener> listeners = bundle.getListeners();
            if (listeners != null && !listeners.isEmpty()) {
                ssListeners.put(id, listeners);
            }
            intent.putExtras(params);
        }
        try {
            // Any Throwable from launching is printed and swallowed, so the method reports true
            // even when the activity did not start.
            H5Environment.startActivity(context, intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public Stack<H5Session> getSessions() {
        return null;
    }

}
