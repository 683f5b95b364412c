/*
 * Reads every local template from the template cache once, in onCreate, and shows the list as
 * plain text inside a scroll view. The page does not refresh while it stays open.
 */
package com.selterel.garvotia.template.test;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dordeno.wecycle.module.db.entity.TemplateLocal;

import app.cache.db.MusicDbManager;

/**
 * Debug page (ITemplateService2.openTest): lists the installed local templates, one "ttid  path"
 * line each.
 */
public class TemplateTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        for (TemplateLocal local : MusicDbManager.getTemplateLocalCache().getLocals()) {
            // Two spaces separate the ttid from the path and each entry ends with a newline; an
            // empty cache shows a blank page.
            text.append(local.getTtid()).append("  ").append(local.getFilePath()).append('\n');
        }
        TextView textView = new TextView(this);
        textView.setText(text);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
