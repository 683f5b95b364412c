/*
 * Shows LanguageHelper's languages as a single-choice list with the stored community tag ticked. A
 * tap saves the chosen tag and its English name, updates LanguageHelper, notifies listeners when
 * that update reports a change, and closes the screen.
 */
package com.dordeno.dorritro.setting.page;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.language.LanguageHelper;
import app.utils.SpUtils;
import lib.app.feature.setting.R;

import com.dordeno.dorritro.base.BaseActivity;
import com.dordeno.dorritro.eventbus.EventBusHelper;
import com.dordeno.dorritro.eventbus.LanguageChangeEvent;
import com.dordeno.dorritro.language.LanguageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the community language: the language of the templates the app lists. The choice is
 * stored as its tag ("system_select_community") and English name ("system_select_community_en"),
 * and lists reload through a LanguageChangeEvent.
 */
public class SettingLanguageActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.dorritro_setting_language_layout;
    }

    @Override
    public void initViews() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Copied into a local list that the click listener keeps. names is built in the same
        // order, so adapter position i is always languages.get(i).
        final List<LanguageInfo> languages = new ArrayList<>(LanguageHelper.getLanguageList());
        List<String> names = new ArrayList<>();
        for (LanguageInfo info : languages) {
            names.add(info.strLanDesc);
        }
        ListView listView = findViewById(R.id.lv_language);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // If the stored tag matches no entry, or is null, nothing is ticked. In single-choice
        // mode, a later match would untick an earlier one.
        String current = LanguageHelper.getCommunityLanTag(this);
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).strLanTag.equals(current)) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the copied list, so the tapped row and the stored tag
                // always belong to the same language.
                String tag = languages.get(position).strLanTag;
                // Both preference values are written before updateCommunityLanTag runs, so they
                // change even when it returns false and no event is posted.
                SpUtils.putString(SettingLanguageActivity.this, "system_select_community", tag);
                SpUtils.putString(SettingLanguageActivity.this, "system_select_community_en", LanguageHelper.getEnglishLanguageName(tag));
                if (LanguageHelper.updateCommunityLanTag(SettingLanguageActivity.this, tag)) {
                    EventBusHelper.getDefault().post(new LanguageChangeEvent());
                }
                // The screen closes in every case, whether or not an event was sent.
                finish();
            }
        });
    }
}
