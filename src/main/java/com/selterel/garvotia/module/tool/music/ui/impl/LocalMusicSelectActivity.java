/*
 * Starts one LocalMusicSelectFragment with the activity's own extras, listens to it, and turns a
 * chosen track into an activity result. Back presses go to the fragment first.
 */
package com.selterel.garvotia.module.tool.music.ui.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatActivity;

import music.tool.app.MusicResources;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.MusicSelectFragmentListener;

/**
 * Local music picker, started by IMusicSelectServiceImp (request 666). Hosts one
 * LocalMusicSelectFragment and returns the chosen media under result code 667.
 */
public class LocalMusicSelectActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MusicResources.MusicLayoutIds.activity_empty_fragment);
        LocalMusicSelectFragment fragment = new LocalMusicSelectFragment();
        // The starter's extras are passed to the fragment unchanged as its arguments.
        fragment.setArguments(getIntent().getExtras());
        // Set before the commit. The fragment keeps the listener and hands it to the presenter it
        // builds in onCreateView.
        fragment.setMusicChooseListener(new MusicSelectFragmentListener() {
            @Override
            public void onSkip() {
            }

            @Override
            public void onClickClose() {
                finish();
            }

            @Override
            public void onSelectMusic(MediaItem mediaItem) {
                // The short form means no range and no lyric file, so it passes -1, -1 and a null
                // path.
                onSelectMusic(mediaItem, -1, -1, null);
            }

            @Override
            public void onSelectMusic(MediaItem mediaItem, int start, int end, String lrcPath) {
                Intent intent = new Intent();
                intent.putExtra("MediaItem", (Parcelable) mediaItem);
                intent.putExtra("StartPosition", start);
                intent.putExtra("EndPosition", end);
                intent.putExtra("LrcPath", lrcPath);
                // Result code 667 is used instead of RESULT_OK, so the starter recognises a pick
                // by this value.
                setResult(667, intent);
                finish();
            }
        });
        // Added under its simple class name so onBackPressed can find it again.
        getSupportFragmentManager().beginTransaction()
                .replace(MusicResources.MusicIdRes.fragment, fragment, LocalMusicSelectFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void onBackPressed() {
        LocalMusicSelectFragment fragment = (LocalMusicSelectFragment) getSupportFragmentManager().findFragmentByTag(LocalMusicSelectFragment.class.getSimpleName());
        // The fragment gets the first chance. If there is no fragment, or it does not take the
        // press, the activity handles back as usual.
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
