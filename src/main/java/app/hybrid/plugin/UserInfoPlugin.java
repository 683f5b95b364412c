/*
 * Registers the "openUserHome" and "getUserInfo" actions through its annotation. Both handleEvent
 * and interceptEvent return false for every event. That is the same result the other plugins here
 * give for actions they do not handle.
 */
package app.hybrid.plugin;

import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONException;

@H5ActionFilterAnnotation(
        actions = {UserInfoPlugin.ACTION_OPEN_USER_HOME, UserInfoPlugin.ACTION_GET_USER_INFO}
)
public class UserInfoPlugin implements H5Plugin {
    public static final String ACTION_OPEN_USER_HOME = "openUserHome";
    public static final String ACTION_GET_USER_INFO = "getUserInfo";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_FROM = "from";


    @Override
    public void getFilter(H5ActionFilter filter) {

    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        // The comparison result is discarded, so the action has no effect on the return value.
        ACTION_GET_USER_INFO.equals(event.getAction());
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
