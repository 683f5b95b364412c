/*
 * A registry keyed by name, where providers are stored and looked up as plain objects that the
 * caller casts.
 */
package com.elnerex.mobile.h5api.provided;

/**
 * Holds the providers (log, view, ...) that the hybrid web pages use.
 */
public interface H5ProviderManager {
    /** @param name the provider interface's class name */
    Object getProvider(String name);

    void setProvider(String name, Object provider);
}
