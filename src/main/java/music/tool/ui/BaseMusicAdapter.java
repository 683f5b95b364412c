/*
 * Shows a list of audio tracks in a RecyclerView, with an optional header row, an optional footer
 * row and a loading state made of six placeholder rows. setData fills audioList, getItemViewType
 * picks the row kind from the header and footer flags, and TrackHolder.bind maps each adapter
 * position to a list index through toDataPosition before filling the row. The loading flag,
 * currentAudio, currentPosition and the favorites list are shared by every bound row, and setters
 * that do not notify only take effect at the next bind. Taps on a row are passed to an
 * OnTrackActionListener.
 */
package music.tool.ui;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import app.utils.AspectRatioUtils;
import app.utils.JsonUtils;
import app.system.util.ScreenUtils;

import app.music.tool.MusicPresenter;
import app.music.tool.MusicTracker;

import music.tool.app.MusicResources.MusicDrawableResources;
import music.tool.app.MusicResources.MusicIdRes;
import music.tool.app.MusicResources.MusicLayoutIds;
import music.tool.app.MusicResources.MusicStringResources;

import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.bean.MusicFavoriteBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_STYLE_TRACK = 1;

    private static final int ITEM_STYLE_HEADER = 2;

    private static final int ITEM_STYLE_FOOTER = 3;

    /**
     * When currentPosition equals this value, bind hides the favorite button on every track row.
     */
    private static final int MUSIC_FAVORITE_POSITION = 3;

    /**
     * Replaced by a new six-placeholder list when setData gets null; getAudioList hands out this
     * same list object.
     */
    private List<AudioBean> audioList = new ArrayList<>();

    /**
     * Compared by reference to decide which row spins its cover, and by audio id to decide which
     * row shows the edit layout.
     */
    public AudioBean currentAudio;

    private Context context;

    private OnTrackActionListener listener;

    private boolean hasHeader = false;

    private boolean hasFooter = false;

    /**
     * Stored by setData and returned by getTopMediaItems; bind does not read it.
     */
    private Map<String, TopMediaItem> topMediaItems = new HashMap<>();

    /**
     * Starts true, so rows render as placeholders until setData gets a non-null list.
     */
    private boolean loading = true;

    /**
     * Only compared against MUSIC_FAVORITE_POSITION in bind; changing it does not notify, so rows
     * update on their next bind.
     */
    private int currentPosition = 0;

    /**
     * Loaded from the JSON store; onFavoriteClick edits it in memory, and refreshFavorites
     * replaces it with the stored copy again.
     */
    private List<AudioBean> favorites = new ArrayList<>();

    /**
     * Read only in onCreateViewHolder, so it affects only track rows created after it is set.
     */
    private boolean hotMode;

    public BaseMusicAdapter(Context context, OnTrackActionListener listener) {
        this.context = context;
        this.listener = listener;
        // Reads the stored favorites under FAVORITE_DATA_KEY; a missing entry is replaced by an
        // empty bean.
        MusicFavoriteBean musicFavoriteBean = JsonUtils.getObject(MusicPresenter.FAVORITE_DATA_KEY, MusicPresenter.FAVORITE_DATA_KEY, MusicFavoriteBean.class);
        if (musicFavoriteBean == null) {
            musicFavoriteBean = new MusicFavoriteBean(new ArrayList<>());
        }
        favorites = musicFavoriteBean.getList();
    }

    /**
     * Does not notify; the extra row and the shifted data indices appear on the next refresh.
     */
    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setHotMode(boolean hotMode) {
        this.hotMode = hotMode;
    }

    /**
     * The check is by reference, so passing the same object again does not rebind; a different
     * object rebinds every row to move the spinning cover and the edit layout.
     */
    public void setCurrentAudio(AudioBean audio) {
        if (currentAudio != audio) {
            currentAudio = audio;
            notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        // Example: 10 tracks with both a header and a footer give 12 rows.
        int itemCount = audioList.size();
        itemCount += (hasHeader ? 1 : 0);
        itemCount += (hasFooter ? 1 : 0);
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is tested first, so with both flags set and an empty list, row 0 is the
        // header and row 1 the footer.
        if (hasHeader && position == 0) {
            return ITEM_STYLE_HEADER;
        }

        if (hasFooter && position == getItemCount() - 1) {
            return ITEM_STYLE_FOOTER;
        }

        return ITEM_STYLE_TRACK;
    }

    /**
     * 顶部通用布局holder
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }

        /**
         * Hides the header while the adapter shows placeholder rows.
         */
        public void updateVisibility() {
            itemView.setVisibility(loading ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 底部通用布局holder
     */
    public class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);
        }

        public void updateVisibility() {
            itemView.setVisibility(loading ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 列表音乐数据
     */
    public List<AudioBean> getAudioList() {
        return audioList;
    }

    /**
     * A non-null list replaces the rows and ends the loading state; null switches to six
     * placeholder beans and starts it.
     */
    public void setData(List<AudioBean> data, Map<String, TopMediaItem> topMediaItems) {
        if (data != null) {
            // The removal is announced before the new items are added; the full refresh at the end
            // then rebinds everything.
            int oldSize = this.audioList.size();
            this.audioList.clear();
            notifyItemRangeRemoved(0, oldSize);
            this.audioList.addAll(data);
            // topMediaItems is only replaced on this branch; a null call keeps the previous map.
            this.topMediaItems = topMediaItems;
            this.loading = false;
        } else {
            // A fresh list, so a list taken earlier from getAudioList no longer backs the adapter.
            this.audioList = new ArrayList<>();
            this.audioList.add(new AudioBean(true));
            this.audioList.add(new AudioBean(true));
            this.audioList.add(new AudioBean(true));
            this.audioList.add(new AudioBean(true));
            this.audioList.add(new AudioBean(true));
            this.audioList.add(new AudioBean(true));
            this.loading = true;
        }
        setCurrentAudio(currentAudio);
        notifyDataSetChanged();
    }

    public boolean isLoading() {
        return loading;
    }
    
    /**
     * Drops any in-memory toggles made by onFavoriteClick and rebinds all rows against the stored
     * list.
     */
    public void refreshFavorites() {
        MusicFavoriteBean musicFavoriteBean = JsonUtils.getObject(MusicPresenter.FAVORITE_DATA_KEY, MusicPresenter.FAVORITE_DATA_KEY, MusicFavoriteBean.class);
        if (musicFavoriteBean == null) {
            musicFavoriteBean = new MusicFavoriteBean(new ArrayList<>());
        }
        favorites = musicFavoriteBean.getList();
        notifyDataSetChanged();
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Like setHasHeader, this does not notify.
     */
    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    /**
     * Row holder for one track; its views are looked up once in the constructor, and each bind
     * refreshes them and attaches fresh click listeners.
     */
    public class TrackHolder extends RecyclerView.ViewHolder {

        public View rootView;

        /**
         * 歌曲图片
         **/
        public ImageView coverImage;

        /**
         * 歌曲名称
         **/
        public TextView nameText;

        /*** 艺人名称**/
        public TextView artistText;

        /**
         * 播放图标
         **/
        public ImageView playingCover;

        /**
         * 默认图片
         **/
        public ImageView defaultCover;

        /**
         * 歌曲名布局
         **/
        public LinearLayout nameLayout;

        public LinearLayout editLayout;

        /**
         * 歌曲封面布局
         **/
        public RelativeLayout coverLayout;

        /**
         * 歌曲时长
         **/
        public TextView infoText;

        /**
         * 歌词标识
         **/
        public TextView lrcView;

        /**
         * 剪切按钮
         **/
        public TextView trimButton;

        /**
         * 添加收藏按钮
         **/
        public ImageView favoriteButton;

        /**
         * 使用按钮
         **/
        public View postView;

        public TextView useText;

        public ProgressBar downloadProgress;

        /**
         * Binds the data for this holder
         */
        public AudioBean audio;

        /**
         * Looks up the track before changing anything, so onTrackUse gets 0 when the track was
         * already a favorite and 1 when it was not.
         */
        private void onFavoriteClick(int position, View v) {
            int result = indexOfFavorite(audio);

            if (listener != null &&!loading) {
                listener.onTrackUse(audio, result != -1 ? 0 : 1);
            }

            // The toggle happens even when loading or without a listener, and only the in-memory
            // list changes here.
            if (result != -1) {
                favorites.remove(result);
            } else {
                favorites.add(audio);
            }

            // Rebinds only this row so its favorite icon flips.
            notifyItemChanged(position);
        }

        public TrackHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(MusicIdRes.rl_root);
            coverImage = itemView.findViewById(MusicIdRes.tmiv_cover);
            nameText = itemView.findViewById(MusicIdRes.tv_music_name);
            artistText = itemView.findViewById(MusicIdRes.tv_artist_name);
            defaultCover = itemView.findViewById(MusicIdRes.iv_default);
            nameLayout = itemView.findViewById(MusicIdRes.ll_music_name);
            coverLayout = itemView.findViewById(MusicIdRes.rl_covers);
            infoText = itemView.findViewById(MusicIdRes.tv_info);
            lrcView = itemView.findViewById(MusicIdRes.iv_lrc);
            trimButton = itemView.findViewById(MusicIdRes.btnTrimMusic);
            favoriteButton = itemView.findViewById(MusicIdRes.btnFavorite);
            postView = itemView.findViewById(MusicIdRes.post_view);
            useText = itemView.findViewById(MusicIdRes.tv_use);
            downloadProgress = itemView.findViewById(MusicIdRes.download_progress);
            playingCover = itemView.findViewById(MusicIdRes.lyricCoverPlay);
            editLayout = itemView.findViewById(MusicIdRes.ll_edit);
        }

        /**
         * Listeners read the audio field when clicked, so they act on whatever track the holder
         * holds at that moment.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void bind(final int position) {

            // Subtracts the header row, e.g. position 1 with a header reads index 0.
            audio = audioList.get(toDataPosition(position));

            if (audio == null) {
                return;
            }

            // Placeholder rows show only the default cover; INVISIBLE keeps the space of the
            // hidden views so the row keeps a real row's size, and the early return attaches no
            // click listeners.
            if (loading) {
                defaultCover.setVisibility(View.VISIBLE);
                coverLayout.setVisibility(View.INVISIBLE);
                nameLayout.setVisibility(View.INVISIBLE);
                artistText.setVisibility(View.INVISIBLE);
                infoText.setVisibility(View.INVISIBLE);
                favoriteButton.setVisibility(View.INVISIBLE);
                trimButton.setVisibility(View.GONE);
                return;
            } else {
                defaultCover.setVisibility(View.GONE);
                coverLayout.setVisibility(View.VISIBLE);
                nameLayout.setVisibility(View.VISIBLE);
                artistText.setVisibility(View.VISIBLE);
                infoText.setVisibility(View.VISIBLE);
                trimButton.setVisibility(View.VISIBLE);

                artistText.setText(audio.getNetBean().getAuther());
                // Audio type 1 shows the author followed by the original-sound string; type 2 and
                // every other type show the track name.
                if (audio.getNetBean().getAudioType() == 1) {
                    nameText.setText(String.format("%s - %s", audio.getNetBean().getAuther(), context.getResources().getString(MusicStringResources.str_original_sound)));
                } else if (audio.getNetBean().getAudioType() == 2) {
                    nameText.setText(audio.getNetBean().getName());
                } else {
                    nameText.setText(audio.getNetBean().getName());
                }

                // Duration text is taken as milliseconds; any fractional part is cut off first,
                // and text starting with "." becomes "0".
                String duration = audio.getNetBean().getDuration();

                if (!TextUtils.isEmpty(duration)) {
                    if (duration.contains(".")) {
                        duration = duration.substring(0, duration.indexOf("."));
                        if (TextUtils.isEmpty(duration))
                            duration = "0";
                    }

                    // Example: "215000.5" becomes "215000", which formatDuration turns into
                    // "03:35"; non-numeric text makes parseLong throw NumberFormatException.
                    String time = formatDuration(Long.parseLong(duration));
                    infoText.setText(time);
                    infoText.setVisibility(View.VISIBLE);
                } else {
                    infoText.setVisibility(View.GONE);
                }

                // Glide loads the cover with a circle crop.
                com.bumptech.glide.Glide.with(context).load(audio.getNetBean().getCoverurl()).apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(coverImage);

                // Only the exact currentAudio object spins, one turn every 3000 ms around its
                // center, linear and endless, with the playing overlay hidden; other rows clear
                // any rotation left on a recycled holder and show the overlay.
                if (audio == currentAudio) {
                    RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setDuration(3000);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setRepeatCount(Animation.INFINITE);
                    anim.setRepeatMode(Animation.RESTART);
                    coverLayout.startAnimation(anim);
                    playingCover.setVisibility(View.GONE);
                } else {
                    coverLayout.clearAnimation();
                    playingCover.setVisibility(View.VISIBLE);
                }

                // The lyric mark shows only when the track has lyric text.
                if (TextUtils.isEmpty(audio.getNetBean().getLrc())) {
                    lrcView.setVisibility(View.GONE);
                } else {
                    lrcView.setVisibility(View.VISIBLE);
                }

                // The favorite icon uses the highlighted drawable when indexOfFavorite finds the
                // track and the normal drawable otherwise.
                if (currentPosition != MUSIC_FAVORITE_POSITION && !loading) {
                    favoriteButton.setVisibility(View.VISIBLE);
                    if (indexOfFavorite(audio) != -1) {
                        favoriteButton.setImageResource(MusicDrawableResources.mast_music_favorite_h);
                    } else {
                        favoriteButton.setImageResource(MusicDrawableResources.mast_music_favorite_n);
                    }
                } else {
                    favoriteButton.setVisibility(View.INVISIBLE);
                }

                // While the progress bar is not GONE, a track with a top media item shows the use
                // text and one without shows the progress bar; once the bar is GONE this holder
                // skips the swap on later binds.
                if (downloadProgress.getVisibility() != View.GONE) {
                    useText.setVisibility(audio.getTopMediaItem() == null ? View.GONE : View.VISIBLE);
                    downloadProgress.setVisibility(audio.getTopMediaItem() == null ? View.VISIBLE : View.GONE);
                }
                // Matches by audio id ignoring case, so an equal track held in another object also
                // shows the edit layout, unlike the reference check for the spinning cover.
                if (currentAudio != null && currentAudio.getNetBean().getAudioid().equalsIgnoreCase(audio.getNetBean().getAudioid())) {
                    editLayout.setVisibility(View.VISIBLE);
                } else {
                    editLayout.setVisibility(View.GONE);
                }

            }

            // Rows lacking an audio id ignore the tap; otherwise the listener is told and the edit
            // layout opens at once, before any rebind.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (audio == null || audio.getNetBean() == null || audio.getNetBean().getAudioid() == null) { // 先判断数据是否存在
                        return;
                    }

                    if (listener != null) {
                        listener.onTrackSelect(audio);
                    }
                    editLayout.setVisibility(View.VISIBLE);
                }
            });

            // Only outside the loading state does the trim tap go to the listener and report a
            // trim entry with the track's id and name.
            trimButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null &&!loading) {
                        listener.onTrackPlay(audio);
                        MusicTracker.getInstance().reportTrimEnter(audio.getNetBean().getAudioid(), audio.getNetBean().getName());
                    }
                }
            });

            // position is the one captured at this bind.
            favoriteButton.setOnClickListener(v -> onFavoriteClick(position, v));

            // Taps are ignored while loading, without a listener, or when the track has no audio
            // URL.
            postView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null &&!loading) {
                        if (TextUtils.isEmpty(audio.getNetBean().getAudiourl())) {
                            return;
                        }

                        // Without a top media item the row shows its progress bar and asks the
                        // listener to edit; with one it shows the use text and calls onClickNext.
                        TopMediaItem topMediaItem = audio.getTopMediaItem();
                        useText.setVisibility(topMediaItem == null ? View.GONE : View.VISIBLE);
                        downloadProgress.setVisibility(topMediaItem == null ? View.VISIBLE : View.GONE);
                        if (null == topMediaItem) {
                            listener.onTrackEdit(position, audio);
                        } else {
                            listener.onClickNext();
                        }
                    }
                }
            });
        }

    }

    public Map<String, TopMediaItem> getTopMediaItems() {
        return topMediaItems;
    }

    /**
     * Only track rows are filled here; header and footer holders get no binding.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TrackHolder) {
            ((TrackHolder) holder).bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder trackHolder = null;

        // Track rows inflate the track layout; in hot mode the row width becomes the screen width
        // minus 25 dp.
        if (viewType == ITEM_STYLE_TRACK) {
            View view = LayoutInflater.from(context)
                    .inflate(MusicLayoutIds.top_music_item, parent, false);
            if (hotMode) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = ScreenUtils.getScreenWidth(context) - AspectRatioUtils.dpToPx(context, 25);
                view.setLayoutParams(params);
            }
            trackHolder = createTrackHolder(view);
        } else if (viewType == ITEM_STYLE_FOOTER) {
            trackHolder = createFooterHolder(parent);
        } else if (viewType == ITEM_STYLE_HEADER) {
            trackHolder = createHeaderHolder(parent);
        }

        // Null for any other view type; getItemViewType returns only the three styles.
        return trackHolder;
    }

    /**
     * Public and non-final, so a subclass can return its own holder; onBindViewHolder binds it
     * only if it is a TrackHolder.
     */
    public RecyclerView.ViewHolder createTrackHolder(View view) {
        return new TrackHolder(view);
    }

    public RecyclerView.ViewHolder createHeaderHolder(@NonNull ViewGroup parent) {
        return new HeaderHolder(LayoutInflater.from(context)
                .inflate(MusicLayoutIds.music_fragment_header, parent, false));
    }

    public RecyclerView.ViewHolder createFooterHolder(@NonNull ViewGroup parent) {
        return new FooterHolder(LayoutInflater.from(context)
                .inflate(MusicLayoutIds.dorritro_base_no_more_footer, parent, false));
    }

    /**
     * Example: with a header, adapter position 3 maps to list index 2; without one the position is
     * used as is.
     */
    private int toDataPosition(int position) {
        if (hasHeader) {
            return position - 1;
        }

        return position;
    }

    /**
     * Linear search comparing audio ids with case-sensitive equals; returns the first match's
     * index, or -1 for a null or empty list.
     */
    private int indexOfFavorite(AudioBean info) {
        if (favorites != null && favorites.size() > 0) {
            for (int i = 0; i < favorites.size(); i++) {
                AudioBean item = favorites.get(i);
                if (info.getNetBean().getAudioid().equals(item.getNetBean().getAudioid())) {
                    return i;
                }
            }
        }

        return -1;
    }


    /**
     * Receives the taps forwarded by TrackHolder.
     */
    public static interface OnTrackActionListener {

        /**
         * 点击选中
         */
        void onTrackSelect(AudioBean audio);

        /**
         * 点击编辑
         */
        void onTrackEdit(int position, AudioBean audio);

        /**
         * Called from the favorite button with 0 when the track was a favorite before the tap and
         * 1 when it was not.
         */
        void onTrackUse(AudioBean audio, int position);

        /**
         * Called from the trim button outside the loading state.
         */
        void onTrackPlay(AudioBean audio);

        /**
         * Called from the use button when the track already has a top media item.
         */
        void onClickNext();

    }

    /**
     * Turns milliseconds into "mm:ss", or "hh:mm:ss" once there is at least one hour, each part
     * padded to two digits; example: 3,725,000 ms is 3725 s, giving 1 h, 2 min and 5 s, so
     * "01:02:05".
     */
    public static String formatDuration(long _ms) {
        // Integer division drops the leftover milliseconds.
        long second = _ms / 1000;
        int hour = (int) (second / (60 * 60));
        int minute = (int) (second % (60 * 60) / 60);
        int seconds = (int) (second % 60);
        String hourStr = String.valueOf(hour);

        if (hour < 10) {
            hourStr = "0" + hourStr;
        }

        String minStr = String.valueOf(minute);
        if (minute < 10) {
            minStr = "0" + minStr;
        }

        String secStr = String.valueOf(seconds);
        if (seconds < 10) {
            secStr = "0" + secStr;
        }

        return hour == 0 ? minStr + ":" + secStr : hourStr + ":" + minStr + ":" + secStr;
    }
}
