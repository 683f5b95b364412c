/*
 * Receives a duplicate message and a map of failed edits.
 */
package cloud.ralsavan.api;

import java.util.Map;

public interface ResultCallback {
    void onResult(String duplicateMsg, Map<String, String> failedEdits);
}
