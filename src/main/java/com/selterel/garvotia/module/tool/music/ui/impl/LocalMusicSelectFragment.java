package com.selterel.garvotia.module.tool.music.ui.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import music.tool.ui.MediaListAdapter;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.MusicSelectFragmentListener;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.selterel.garvotia.module.tool.music.module.LocalMusicDataHelper;

import java.util.List;

/**
 * The device's music, as LocalMusicDataHelper scans it: tap a row to pick it, "use" returns it.
 */
public class LocalMusicSelectFragment extends Fragment {
    private MusicSelectFragmentListener listener;
    private LocalMusicDataHelper dataHelper;
    private MediaListAdapter adapter;
    private MediaItem selected;

    public void setMusicChooseListener(MusicSelectFragmentListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new MediaListAdapter(inflater.getContext(), new MediaListAdapter.MediaActionListener() {
            @Override
            public void onMediaTrim(MediaItem mediaItem) {
                onMediaItemClick(mediaItem);
            }

            @Override
            public void onSortClicked() {
                dataHelper.toggleSortType();
            }

            @Override
            public void onScanClicked() {
                dataHelper.loadMediaItems(true);
            }

            @Override
            public void onMediaItemClick(MediaItem mediaItem) {
                selected = mediaItem;
                adapter.setCurrentMedia(mediaItem);
            }

            @Override
            public void onClickNext() {
                if (selected != null && listener != null) {
                    listener.onSelectMusic(selected);
                }
            }
        });
        adapter.setHasHeader(true);
        recyclerView.setAdapter(adapter);
        dataHelper = new LocalMusicDataHelper();
        dataHelper.setListener(new LocalMusicDataHelper.SortListener() {
            @Override
            public void onSortChanged(LocalMusicDataHelper.SortType sortType) {
            }

            @Override
            public void onTopMediaLoaded(List<TopMediaItem> topMediaItems) {
            }

            @Override
            public void onMediaLoaded(List<MediaItem> mediaItems, boolean attachTop) {
                adapter.setMediaList(mediaItems);
            }
        });
        dataHelper.loadMediaItems(false);
        return recyclerView;
    }
}
