package app.hybrid.plugin;

import android.os.Bundle;

import app.apkinfo.AppTodoHandler;

import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONException;
import org.json.JSONObject;

@H5ActionFilterAnnotation(
        actions = StartBizPlugin.ACTION_START_BIZ
)
public class StartBizPlugin implements H5Plugin {
    public static final String ACTION_START_BIZ = "startBiz";
    private static final String KEY_TODO_CODE = "todoCode";
    private static final String KEY_TODO_CONTENT = "todoContent";
    private static final String KEY_TODO_FROM = "todoFrom";

    @Override
    public void getFilter(H5ActionFilter filter) {

    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        if (ACTION_START_BIZ.equals(event.getAction())) {
            // A missing code is answered with INVALID_PARAM and the event counts as not handled.
            if (!event.getParam().has(KEY_TODO_CODE)) {
                event.sendError(H5Event.Error.INVALID_PARAM);
                return false;
            }
            // org.json getInt throws JSONException when the value cannot be read as an int, and
            // that exception leaves this method.
            int todoCode = event.getParam().getInt(KEY_TODO_CODE);
            String todoFrom = event.getParam().optString(KEY_TODO_FROM, "Hybrid");
            Bundle bundle = new Bundle();
            bundle.putString("from", todoFrom);
            JSONObject content = event.getParam().optJSONObject(KEY_TODO_CONTENT);
            // Content that is absent or not a JSON object is passed on as an empty string.
            boolean success = AppTodoHandler.dispatchTodo(event.getActivity(), todoCode, content != null ? content.toString() : "", bundle, "h5");
            event.sendBack("isSuccessTodo", success);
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
