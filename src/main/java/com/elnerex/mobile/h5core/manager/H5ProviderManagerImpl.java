/*
 * A process-wide registry that maps an interface name to a provider object, held in one instance
 * created eagerly. Setting a provider to null removes the entry, so getProvider then returns null
 * for that name.
 */
package com.elnerex.mobile.h5core.manager;

import com.elnerex.mobile.h5api.provided.H5ProviderManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The providers of the container, by interface name. */
public final class H5ProviderManagerImpl implements H5ProviderManager {
    private static final H5ProviderManagerImpl INSTANCE = new H5ProviderManagerImpl();
    /**
     * ConcurrentHashMap allows calls from any thread but rejects null keys and values, hence the
     * null handling around it.
     */
    private final Map<String, Object> providers = new ConcurrentHashMap<>();

    private H5ProviderManagerImpl() {
    }

    public static H5ProviderManagerImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public Object getProvider(String name) {
        return name == null ? null : providers.get(name);
    }

    @Override
    public void setProvider(String name, Object provider) {
        // The name is passed on unchecked; ConcurrentHashMap throws NullPointerException for a
        // null key.
        if (provider == null) {
            providers.remove(name);
        } else {
            providers.put(name, provider);
        }
    }
}
