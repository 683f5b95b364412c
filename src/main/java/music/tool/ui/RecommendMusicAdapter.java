/*
 * Adapts the base track list for recommended music: rows are restyled for a dark background, the
 * favorite button and playing cover are hidden, and row and post taps are rerouted to a
 * RecommendActionListener. Passing null data to setData swaps in an empty list and turns the
 * header on, so the header row, a no-music-found layout, serves as the empty state. The footer is
 * a load-more row, switched off in the constructor, whose tap calls onLoadMoreClicked.
 */
package music.tool.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;

import music.tool.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecommendMusicAdapter extends BaseMusicAdapter {
    private RecommendActionListener listener;
    private Context context;

    /**
     * Every callback has an empty body, so callers subclass it and override only the events they
     * need.
     */
    public static class RecommendActionListener implements OnTrackActionListener {
        public void onAudioFavored(AudioBean selectAudio) {
        }

        public void onLoadMoreClicked() {
        }

        public void onAudioBound(AudioBean selectAudio){
        }

        @Override
        public void onTrackEdit(int position, AudioBean bean) {
        }

        @Override
        public void onClickNext() {
        }

        @Override
        public void onTrackUse(AudioBean audio, int action) {
        }

        @Override
        public void onTrackSelect(AudioBean selectAudio) {
        }

        @Override
        public void onTrackPlay(AudioBean selectAudio) {
        }
    }

    public RecommendMusicAdapter(Context c, RecommendActionListener onAudioActionListener) {
        super(c, onAudioActionListener);
        // Starts without the load-more footer; it appears only if something turns it back on.
        setHasFooter(false);
        context = c;
        listener = onAudioActionListener;
    }

    public class RecommendAudioViewHolder extends TrackHolder {
        public RecommendAudioViewHolder(View view) {
            super(view);
            view.setBackgroundColor(Color.TRANSPARENT);
            nameText.setTextColor(Color.WHITE);

            // The artist and info lines share one subtitle color read from resources.
            int textColor = context.getResources().getColor(R.color.music_recommend_item_subtitle);
            artistText.setTextColor(textColor);
            infoText.setTextColor(textColor);

        }

        private void onSelectToggle(View v) {
            // Rows without an audio id cannot be compared with the current selection, so tapping
            // them does nothing.
            if (audio == null || audio.getNetBean() == null || audio.getNetBean().getAudioid() == null)
                return;
            if (listener == null) return;
            // The same id as the current audio means this tap deselects: onAudioBound is reported
            // and the selection cleared; any other row becomes the selection and onTrackSelect is
            // reported.
            boolean selected = currentAudio != null && TextUtils.equals(currentAudio.getNetBean().getAudioid(), audio.getNetBean().getAudioid());
            if (selected) {
                listener.onAudioBound(audio);
                setCurrentAudio(null);
            } else {
                listener.onTrackSelect(audio);
                setCurrentAudio(audio);
            }
        }

        private void onPreviewOrUse(View v) {
            // With no top media item yet, the download progress shows instead of the use label;
            // the listener is told in either case.
            useText.setVisibility(audio.getTopMediaItem() == null ? View.GONE : View.VISIBLE);
            downloadProgress.setVisibility(audio.getTopMediaItem() == null ? View.VISIBLE : View.GONE);
            if (listener != null) {
                listener.onAudioFavored(audio);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void bind(int position) {
            // Base binding runs first so the hidden views and click listeners below replace what
            // it set.
            super.bind(position);

            favoriteButton.setVisibility(View.INVISIBLE);
            playingCover.setVisibility(View.INVISIBLE);
            rootView.setOnClickListener((v) ->
                    onSelectToggle(v)
            );
            postView.setOnClickListener((v) ->
                    onPreviewOrUse(v)
            );
        }
    }

    public class MoreRecommendViewHolder extends RecyclerView.ViewHolder {

        private void onRetryClick(View v) {
            if (listener != null) {
                listener.onLoadMoreClicked();
            }
        }

        private MoreRecommendViewHolder(View view) {
            super(view);

            // The whole footer row acts as the load-more button.
            view.setOnClickListener((v) ->
                    onRetryClick(v)
            );
        }
    }

    public class NoMusicViewHolder extends RecyclerView.ViewHolder {

        private NoMusicViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_no_music_found, parent, false);
        return new NoMusicViewHolder(root);
    }

    @Override
    public RecyclerView.ViewHolder createFooterHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_music_recommend_more, parent, false);
        return new MoreRecommendViewHolder(root);
    }

    @Override
    public RecyclerView.ViewHolder createTrackHolder(View view) {
        return new RecommendAudioViewHolder(view);
    }

    @Override
    public void setData(List<AudioBean> audioData, Map<String, TopMediaItem> topMedias) {
        // Null means there is nothing to show: an empty list goes to the base adapter and the
        // no-music header is enabled; any non-null list, even an empty one, hides the header.
        if (audioData == null) {
            audioData = new ArrayList<>();
            setHasHeader(true);
        } else {
            setHasHeader(false);
        }
        super.setData(audioData, topMedias);
    }
}
