/*
 * Gathers every entry SpUtils holds for the context into one JSONObject and adds the stored device
 * id. It then shows the result indented in a dialog, copies it in one-line form to the clipboard
 * and toasts a confirmation. Nothing happens if getContext() returns null.
 */
package com.selterel.veldatro.plugin;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import app.core.base.context.AppContext;
import com.library.common.util.helper.ClipboardUtils;
import app.utils.SpUtils;
import com.selterel.tools.R;
import app.veldatro.plugin.Plugin;

import com.privatra.dorritro.library.commonutils.ToastUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoPlugin extends Plugin {
    @Override
    public String getKey() {
        return UserInfoPlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "UserInfo";
    }

    @Override
    public int getIcon() {
        return R.drawable.lorlavia_veldatro_user;
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onStart() {
        showSPMsg();
    }

    @Override
    public void onStop() {
    }

    private void showSPMsg() {
        JSONObject jsonObject = new JSONObject ();
        Context context = getContext();
        // SpUtils and the dialog both need a context, so the method returns before building
        // anything.
        if(context == null){
            return;
        }
        try {
            Map<String ,?> map = SpUtils.getAll(context);
            Iterator<String> it = map.keySet().iterator();
            while (it.hasNext()) {
                Object key = it.next();
                Object value = map.get(key);
                // Each key is stored as a string, and each value keeps the type that SpUtils
                // returned.
                jsonObject.put(key.toString(), value);
            }

            // This is written after the loop, so it replaces any stored entry already named
            // "DeviceId". A missing id becomes an empty string.
            jsonObject.put("DeviceId", String.valueOf(SpUtils.getString(AppContext.getContext(), "device_id", "")));
        } catch (JSONException e) {
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        try {
            // toString(2) indents nested values by two spaces for reading, while the clipboard
            // copy below uses the one-line form.
            builder.setTitle("数据信息").setMessage(jsonObject.toString(2)).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ClipboardUtils.copy(context, jsonObject.toString());
        ToastUtils.showToastWithDuration(context, R.string.str_copied, Toast.LENGTH_LONG);

    }

}
