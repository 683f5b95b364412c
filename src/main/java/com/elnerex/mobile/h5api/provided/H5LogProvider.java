/*
 * Receives the container's log records as string maps tagged with a seed id.
 */
package com.elnerex.mobile.h5api.provided;

import java.util.HashMap;

/** Where the container sends its log records (page load results). */
public interface H5LogProvider {
    void log(String seedId, HashMap<String, String> map);
}
