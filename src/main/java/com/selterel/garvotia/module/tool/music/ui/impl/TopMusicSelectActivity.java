/*
 * Hosts a single TopMusicSelectFragment in an empty layout, handing it the launch extras as
 * arguments and turning its callbacks into the activity's own result. The selection flag, source,
 * editor type and the min and max selection times (10000 and 30000 when absent) are copied from
 * the intent into the fragment's Bundle under the same keys. A pick with a time range is returned
 * with result code 669 and the activity finishes, while close just finishes. Back presses reach
 * the fragment first through the shared fragment field.
 */
package com.selterel.garvotia.module.tool.music.ui.impl;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import music.tool.app.MusicResources;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.MusicSelectFragmentListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;

public class TopMusicSelectActivity extends AppCompatActivity {

    /**
     * Set in onCreate and read by onBackPressed; while it is null, back falls through to the
     * default behaviour.
     */
    public TopMusicSelectFragment fragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK or cancelled child result is dropped here; other results for request 670,
        // such as the class page's pick (670), are passed on.
        if(resultCode == RESULT_OK || resultCode == RESULT_CANCELED){
            return;
        }

        // Results for any other request code leave this activity's result unchanged.
        if(requestCode == 670){
            setResult(669, data);
        }
    }

    @Override
    public void onBackPressed() {
        if(fragment != null) {
            // onClickBack returning true means the fragment handled the press and the activity
            // stays; false lets the default back run.
            if (!fragment.onClickBack()) {
                super.onBackPressed();
                return;
            }
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MusicResources.MusicLayoutIds.activity_empty_fragment);

        Intent intent =getIntent();

        boolean fromEdit = intent.getBooleanExtra("selectTime", false);

        String editor = intent.getStringExtra(EditorType.class.getName());

        String from = intent.getStringExtra("from");

        int min = intent.getIntExtra("minSelectTime", 10000);
        int max = intent.getIntExtra("maxSelectTime", 30000);

        Bundle bundle = new Bundle();
        bundle.putBoolean("selectTime", fromEdit);
        bundle.putString("from", from);
        bundle.putString(EditorType.class.getName(), editor);
        bundle.putInt("minSelectTime", min);
        bundle.putInt("maxSelectTime", max);

        // Each onCreate builds a new fragment, and replace() below swaps out whatever the
        // container holds under that tag.
        fragment = new TopMusicSelectFragment();
        fragment.setArguments(bundle);

        fragment.setMusicChooseListener(new MusicSelectFragmentListener() {
            @Override
            public void onClickClose() {
                TopMusicSelectActivity.this.finish();
            }

            @Override
            public void onSelectMusic(MediaItem mediaItem) {

            }

            @Override
            public void onSelectMusic(MediaItem mediaItem, int start, int end, String lrcPath) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("MediaItem", mediaItem);
                bundle.putInt("StartPosition", start);
                bundle.putInt("EndPosition", end);
                bundle.putString("LrcPath", lrcPath);
                intent.putExtras(bundle);

                TopMusicSelectActivity.this.setResult(669, intent);

                finish();
            }

            @Override
            public void onSkip() {

            }
        });


        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(MusicResources.MusicIdRes.fragment, fragment, TopMusicSelectFragment.class.getSimpleName());
        transaction.commit();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
