/*
 * Result callback whose onResult ignores every event type and info map it receives.
 */
package app.composite.listener;

import cloud.ralsavan.api.ResultCallback;

import java.util.Map;

public class EventReporter implements ResultCallback {

    @Override
    public void onResult(String type, Map<String, String> info) {
    }
}
