/*
 * Handles the "userBehavior" action by sending a key/value analytics event. It reads a "seedId"
 * key and a "params" object and flattens every param value to a string. The map goes to an
 * XYUserBehaviorService looked up through ModuleServiceMgr, and the page gets "result": "success".
 * The action counts as handled once it matches, even when the service is missing or nothing is
 * sent.
 */
package app.hybrid.plugin;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@H5ActionFilterAnnotation(
        actions = UserBehaviorPlugin.ACTION_USER_BEHAVIOR
)
public class UserBehaviorPlugin implements H5Plugin {
    public static final String ACTION_USER_BEHAVIOR = "userBehavior";
    private static final String KEY_PARAMS = "params";
    private static final String KEY_SEED_ID = "seedId";

    @Override
    public void getFilter(H5ActionFilter filter) {

    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        if (ACTION_USER_BEHAVIOR.equals(event.getAction())) {
            if (event.getParam() == null) {
                event.sendError(H5Event.Error.INVALID_PARAM);
                return false;
            }
            // When no service is registered, the event is accepted silently, with neither a reply
            // nor an error.
            XYUserBehaviorService service = ModuleServiceMgr.getService(XYUserBehaviorService.class);
            if (service != null) {
                // getString throws JSONException when "seedId" is absent, so the check below in
                // practice rejects only an empty id.
                String key = event.getParam().getString(KEY_SEED_ID);
                JSONObject value = event.getParam().optJSONObject(KEY_PARAMS);
                if (key == null || key.isEmpty()) {
                    event.sendError(H5Event.Error.INVALID_PARAM);
                    return false;
                }
                // Without a "params" object, no event is sent and no reply goes back to the page.
                if (value != null) {
                    Iterator<String> iterator = value.keys();
                    HashMap<String, String> params = new HashMap<>();
                    while (iterator.hasNext()) {
                        String k = iterator.next();
                        // Values become text, for example the number 3 becomes "3" and a nested
                        // object becomes its JSON string.
                        String v = String.valueOf(value.get(k));
                        params.put(k, v);
                    }
                    service.onKVEvent(event.getActivity(), key, params);
                    event.sendBack("result", "success");
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean interceptEvent(H5Event event) throws JSONException {
        return false;
    }

    @Override
    public void onRelease() {

    }
}
