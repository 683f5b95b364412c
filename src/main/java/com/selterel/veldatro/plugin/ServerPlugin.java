/*
 * Offers a debug dialog that lists base hosts and saves the choice. Picking a host writes a JSON
 * object of four base URLs into SpUtils storage under VELDATRO_MOCK_BASE_URL, shows a toast and
 * restarts the app after six seconds. "Clear" removes that entry and restarts the same way. onInit
 * must run before onStart because the dialog reads the arrays filled there. The last host takes
 * the second element of each companion array, and every other host takes the first.
 */
package com.selterel.veldatro.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import app.utils.SpUtils;
import com.selterel.tools.R;
import app.veldatro.plugin.Plugin;
import com.selterel.tools.util.AppRestarter;

import com.privatra.dorritro.library.commonutils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Debug plugin that picks a mock server set, stores it as JSON under VELDATRO_MOCK_BASE_URL and
 * restarts the app.
 */
public class ServerPlugin extends Plugin {

    /**
     * Storage key for the JSON. The stored string ends in an S that the constant's name lacks, so
     * lookups must use this constant, not its name.
     */
    public static final String VELDATRO_MOCK_BASE_URL = "VELDATRO_MOCK_BASE_URLS";

    /**
     * The four JSON field names written into the stored object, one for each URL.
     */
    public static final String BASE_URL = "BASE_URL";
    public static final String T_BASE_URL = "T_BASE_URL";
    public static final String S_BASE_URL = "S_BASE_URL";
    public static final String M_BASE_URL = "M_BASE_URL";

    /**
     * Hosts shown in the dialog. The position of the last entry decides which companion URLs are
     * paired with a pick.
     */
    private String[] servers;
    /**
     * Each companion array holds two entries: index 0 goes with every non-last host, and index 1
     * goes with the last host.
     */
    private String[] tempServers;
    private String[] supportServers;

    private String[] middleServers;

    @Override
    public String getKey() {
        return ServerPlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "Server";
    }

    @Override
    public int getIcon() {
        return R.drawable.lorlavia_veldatro_server;
    }

    @Override
    public void onInit() {
        // Order matters because onStart treats the last element specially, so adding a host after
        // it changes which host gets the index-1 companions.
        servers = new String[]{ "http://qa.server.example"
                , "http://qa1.server.example"
                , "http://qa2.server.example"
                , "http://pre.server.example"
                , "http://prod.server.example"
        };

        tempServers = new String[]{"http://t-qa.server.example","http://t.server.example"};
        supportServers = new String[]{"http://s-qa.server.example","http://s.server.example"};
        middleServers = new String[]{"http://s-qa.server.example","http://m.server.example"};
    }

    @Override
    public void onStart() {
        new AlertDialog.Builder(getContext()).setTitle("Host")
                .setItems(servers, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put(BASE_URL, servers[which]);
                            // Example: with five hosts, choices 0 to 3 write index 0 of each
                            // companion array, and choice 4 writes index 1.
                            if (which != servers.length - 1){
                                object.put(T_BASE_URL, tempServers[0]);
                                object.put(S_BASE_URL, supportServers[0]);
                                object.put(M_BASE_URL, middleServers[0]);
                            }else{
                                object.put(T_BASE_URL, tempServers[1]);
                                object.put(S_BASE_URL, supportServers[1]);
                                object.put(M_BASE_URL, middleServers[1]);
                            }


                            // Saved before the restart so the new process can read the chosen URLs
                            // when it starts.
                            SpUtils.putString(getContext(), VELDATRO_MOCK_BASE_URL, object.toString());
                            restart(servers[which]);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("Clear", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing the key, rather than writing an empty object, leaves no mock
                        // URLs for the next start.
                        SpUtils.remove(getContext(), VELDATRO_MOCK_BASE_URL);
                        restart("no mock");
                    }
                })
                .show();
    }

    @Override
    public void onStop() {

    }

    /**
     * Shows a toast naming the choice, then runs AppRestarter after 6000 ms on a Timer thread so
     * the toast is visible before the restart.
     */
    private void restart(String server) {
        ToastUtils.showNotificationToast(getContext(), "Restarting ->> " + server, Toast.LENGTH_SHORT);
        new Timer()
                .schedule(new TimerTask() {
                    @Override
                    public void run() {
                        AppRestarter.INSTANCE.restart();
                    }
                }, 6000);
    }
}
