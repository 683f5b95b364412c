/*
 * Music panel listing downloaded tracks read from TopMusicDbHelper when the panel is first shown.
 * A tap builds a MediaItem from the track, highlights it and passes it to the listener with its
 * playback range and lyric path. Reset, clear and more are passed straight to the listener. The
 * highlighted id is -1 by default, and every dismiss reports onPanelHidden.
 */
package com.selterel.garvotia.module.tool.editor.misc.panel;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.base.BasePanel;

import java.util.ArrayList;
import java.util.List;

import app.cache.db.TopMusicDbHelper;

/**
 * The music panel of the template editor: the downloaded tracks, with reset (back to the
 * template's music), clear and more (open the music library).
 */
public class MusicPanel extends BasePanel {

    public interface PanelListener {
        void onShowLoading();

        void onResetMusic();

        void onMoreMusic();

        void onClearMusic();

        void onSelectMusic(MediaItem mediaItem, int showStart, int showEnd, String lrcPath);

        void onPanelHidden();
    }

    private final List<TopMusic> musicList = new ArrayList<>();
    private PanelListener panelListener;
    private int sourceType;
    /**
     * -1 marks no highlighted track; a track whose id is null never matches it.
     */
    private long selectedMusicId = -1L;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TopMusic music = musicList.get(position);
            TextView textView = (TextView) holder.itemView;
            textView.setText(music.getTitle());
            // The null check comes first, so the boxed id is only unboxed for comparison when it
            // exists.
            textView.setTextColor(music.getId() != null && music.getId() == selectedMusicId ? Color.parseColor("#FEC426") : Color.WHITE);
            // The track is looked up again from the holder's current position when tapped, not the
            // bound one.
            textView.setOnClickListener(v -> select(musicList.get(holder.getAdapterPosition())));
        }

        @Override
        public int getItemCount() {
            return musicList.size();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.module_tool_editor_panel_music;
    }

    @Override
    public void initView(View view) {
        RecyclerView listView = view.findViewById(R.id.rv_panel_music_list);
        listView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        listView.setAdapter(adapter);
        view.findViewById(R.id.tv_panel_music_reset).setOnClickListener(v -> {
            if (panelListener != null) panelListener.onResetMusic();
        });
        view.findViewById(R.id.tv_panel_music_clear).setOnClickListener(v -> {
            if (panelListener != null) panelListener.onClearMusic();
        });
        view.findViewById(R.id.tv_panel_music_more).setOnClickListener(v -> {
            if (panelListener != null) panelListener.onMoreMusic();
        });
        // Runs only on the first show, because BasePanel calls initView once, so the list is the
        // database content at that moment.
        musicList.clear();
        List<TopMusic> all = TopMusicDbHelper.getInstance().loadAll();
        if (all != null) {
            musicList.addAll(all);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (panelListener != null) {
            // Fires on every dismiss, including one made while the panel is already hidden.
            panelListener.onPanelHidden();
        }
    }

    /**
     * Where the panel was opened from; kept for the panel's reports.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setPanelListener(PanelListener listener) {
        panelListener = listener;
    }

    /**
     * Highlights the track with this id; -1 highlights none.
     */
    public void setSelectedMusicId(long musicId) {
        selectedMusicId = musicId;
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing without a listener, so a tap then neither highlights the track nor reports it.
     */
    private void select(TopMusic music) {
        if (panelListener == null) {
            return;
        }
        MediaItem item = new MediaItem();
        item.mediaId = String.valueOf(music.getId());
        item.title = music.getTitle();
        item.path = music.getPath();
        item.duration = music.getDuration();
        item.artist = music.getArtist();
        // The highlight is set before the listener runs, so the list already shows the choice when
        // the editor reacts.
        setSelectedMusicId(music.getId() == null ? -1L : music.getId());
        // The range runs from 0 to the full duration, for example 0 to 185000 when the track's
        // duration is 185000, so the whole track is used.
        panelListener.onSelectMusic(item, 0, (int) music.getDuration(), music.getLrcPath());
    }
}
