/*
 * Builds Plugin instances from the bundled asset named plugin_list. The asset text is read once
 * and cached in a static field, then parsed as JSON. Each entry's key is loaded as a class name
 * and instantiated by reflection.
 */
package app.veldatro.plugin.manager;

import android.content.Context;
import android.text.TextUtils;

import app.veldatro.plugin.Plugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginLoader {
    public static List<Plugin> loadPlugins(Context context){
        List<Plugin> plugins = new ArrayList<>();
        // The cache is only filled with non-empty text, so a failed or empty read is retried on
        // the next call.
        if(TextUtils.isEmpty(cachedPluginList)){
            cachedPluginList = readAsset(context, "plugin_list");
        }
        // The single catch sits outside the loop, so one bad entry, such as an unknown class name,
        // ends loading. The method then returns only the plugins created before that entry.
        try {
            JSONObject object = new JSONObject(cachedPluginList);
            JSONArray pluginArray = object.getJSONArray("plugins");
            JSONObject pluginObject = null;
            for(int i = 0; i < pluginArray.length(); i++){
                pluginObject = pluginArray.getJSONObject(i);
                String key = pluginObject.getString("key");
                Class<?> clazz = Class.forName(key);
                // newInstance needs an accessible no-argument constructor. Classes that are not
                // Plugin subclasses are skipped without error.
                Object item = clazz.newInstance();
                if(item instanceof Plugin){
                    plugins.add((Plugin) item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plugins;
    }

    private static String cachedPluginList;

    public static String readAsset(Context context, String fileName) {
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {
            inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line;
            StringBuilder result = new StringBuilder();
            while ((line = bufReader.readLine()) != null) {
                // readLine drops line terminators, so lines are joined with nothing between them.
                // Any failure returns null.
                result.append(line);
            }
            return result.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                }
            }
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
