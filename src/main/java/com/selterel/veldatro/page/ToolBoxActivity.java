/*
 * Shows the plugin manager's plugins in a four-column grid and ties the manager to this activity
 * for the activity's lifetime.
 */
package com.selterel.veldatro.page;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.veldatro.debug.adapter.PluginAdapter;
import app.veldatro.plugin.manager.PluginManager;

/**
 * The veldatro tool box screen, opened from its floating button: a grid of the loaded debug
 * plugins; tapping one starts it with this screen as its context.
 */
public class ToolBoxActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PluginManager manager = PluginManager.getInstance();
        // init receives the application context, while attachContext receives this activity.
        // onDestroy detaches the same activity before calling super.
        manager.init(getApplicationContext());
        manager.attachContext(this);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new GridLayoutManager(this, 4));
        list.setAdapter(new PluginAdapter(this, manager.getPlugins()));
        setContentView(list);
    }

    @Override
    protected void onDestroy() {
        PluginManager.getInstance().detachContext(this);
        super.onDestroy();
    }
}
