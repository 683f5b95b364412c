/*
 * Drives the background-music tab of an editor: it builds the tab's view, shows the chosen track's
 * title, artist and a mix slider, and passes selections and volume to the engine's music API.
 * onLoad must run first, because it stores the engine that much of the class calls, and createView
 * must run before the view holder is first built, because that holder inflates its layout with the
 * stored context. A selection goes from onSelectMusic through updateMusicUI and applyBGM to the
 * engine. selectMastMusic or selectMusic then commit it, so resetMusic can restore it later. The
 * nested ViewHolder owns the views and reports slider moves and taps back through its listener.
 */
package com.selterel.garvotia.music.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selterel.garvotia.music.R;

import app.cache.db.MusicDbManager;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;
import app.editor.media.AppEnvironment;
import app.log.Logger;
import app.media.MediaInfoHelper;
import app.asset.FileUtils;
import app.theme.api2.MusicControl;

import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.dordeno.wecycle.module.db.entity.UserMusic;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.MusicBean;
import com.lorlavia.mobile.tools.service.music.MusicFragmentListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabAction;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.IMusicEditorTab;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.garvotia.tool.theme.view.CircleImageView;
import com.selterel.garvotia.music.fragment.view.MusicSoundSeekBar;

import java.util.List;

import jallarix.engine.base.QRange;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;

@RouteNode(branch = @RouteBranch(name = "com.selterel.garvotia.music.fragment.MusicFragmentRouterMap"), leafType = LeafType.SERVICE)
public class MusicEditorTabImpl implements IMusicEditorTab<IEnginePro> {
    private static final String TAG = "MusicEditorTabImpl";

    /**
     * Context from createView, used to inflate the view holder and to read string resources.
     */
    private Context context;
    /**
     * Receives the request to open the music picker; it stays null until createView runs, so
     * callers check it first.
     */
    private MusicFragmentListener listener;
    private ViewHolder mViewHolder;


    /**
     * Range and path of the track most recently applied by onSelectMusic, not yet committed.
     */
    private int mStartSelected;
    private int mEndSelected;
    private String curMediaPath;

    /**
     * Committed track and range, set by selectMastMusic or selectMusic and replayed by resetMusic;
     * a null item means nothing has been committed.
     */
    private int mStartConfirmed;
    private int mEndConfirmed;
    private MediaItem mMediaItemConfirmed;

    /**
     * Top of the 0..100 mix scale; the slider's left text shows the progress and the right text
     * shows this value minus the progress.
     */
    private static final int MAX_MIX_PERSENT = 100;

    /**
     * Engine handle stored by onLoad; every method that calls it assumes onLoad has already run.
     */
    private IEnginePro iEnginePro;


    public MusicEditorTabImpl() {
    }

    /**
     * Stores the context and listener before calling getViewHolder, because the holder inflates
     * its layout with this context.
     */
    @Override
    public View createView(Context context, MusicFragmentListener listener) {
        this.context = context;
        this.listener = listener;
        return getViewHolder().getRootView();
    }

    /**
     * Drops the holder, so the next getViewHolder call inflates a fresh layout.
     */
    @Override
    public void onRelease() {
        mViewHolder = null;
    }

    @Override
    public void onGoingToDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onPauseAnimEnd() {

    }

    @Override
    public boolean onInterceptPlayButtonClick() {
        return false;
    }

    @Override
    public void onResume(EditorTabAction action) {

    }

    @Override
    public void onResumeAnimEnd() {

    }

    /**
     * Delegates with no lyric path.
     */
    @Override
    public void onSelectMusic(MediaItem mediaItem, int startPos, int endPos) {
        onSelectMusic(mediaItem, startPos, endPos, null);
    }

    /**
     * Re-applies the committed track and range, which also resets the slider to full. With nothing
     * committed it clears the engine's music and shows a blank item; updateMusicUI shows the
     * default tip when that item's title and artist are empty.
     */
    @Override
    public void resetMusic() {
        if (mMediaItemConfirmed != null) {
            onSelectMusic(mMediaItemConfirmed, mStartConfirmed, mEndConfirmed);
        } else {
            iEnginePro.getMusicApi().clearBackgroundMusic();
            updateMusicUI(new MediaItem());
        }
    }

    /**
     * Commits the last applied selection, rebuilding its item from the database by path; if no
     * path has been applied yet, the committed state stays unchanged.
     */
    @Override
    public void selectMastMusic() {
        if (!TextUtils.isEmpty(curMediaPath)) {
            mMediaItemConfirmed = getMediaItemByPath(curMediaPath);
            mStartConfirmed = mStartSelected;
            mEndConfirmed = mEndSelected;
        }
    }

    /**
     * Commits the engine's current music, taking the path from the engine but the range from the
     * last onSelectMusic call; if the engine holds no music, nothing changes.
     */
    @Override
    public void selectMusic() {
        MusicBean musicBean = iEnginePro.getMusicApi().getMusicBean();
        if (musicBean != null) {
            mMediaItemConfirmed = getMediaItemByPath(musicBean.getFilePath());
            mStartConfirmed = mStartSelected;
            mEndConfirmed = mEndSelected;
        }
    }

    /**
     * Each text view is hidden when its value is empty and shown otherwise, so a view hidden for
     * an earlier item becomes visible again.
     */
    @Override
    public void updateMusicUI(MediaItem mediaItem) {
        updateCover(mediaItem.path);
        if (TextUtils.isEmpty(mediaItem.title)) {
            getViewHolder().titleText.setVisibility(View.GONE);
        } else {
            getViewHolder().titleText.setText(mediaItem.title);
            getViewHolder().titleText.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(mediaItem.artist)) {
            getViewHolder().artistText.setVisibility(View.GONE);
        } else {
            getViewHolder().artistText.setText(mediaItem.artist);
            getViewHolder().artistText.setVisibility(View.VISIBLE);
        }
        // With both values empty, the artist view is reused to show the default tip, so the row is
        // not left blank.
        if (TextUtils.isEmpty(mediaItem.title) && TextUtils.isEmpty(mediaItem.artist)) {
            getViewHolder().titleText.setVisibility(View.GONE);
            getViewHolder().artistText.setVisibility(View.VISIBLE);
            getViewHolder().artistText.setText(R.string.jallarix_str_select_music_default_tips);
        }
    }


    /**
     * Picks one source in priority order: a music bean passed in, then the recorded clips' sticker
     * audio, then whatever the engine already holds or its default music. The engine is stored
     * first because every branch uses it.
     */
    @Override
    public void onLoad(IEnginePro iEnginePro, MusicBean preMusicBean, List<RecordClip> recordClips) {
        this.iEnginePro = iEnginePro;
        if (preMusicBean != null) {
            loadBGM(preMusicBean);
        } else {
            if (recordClips != null) {
                loadStickerAudio(recordClips);
            } else {
                loadBGM(null);
            }
        }
    }


    /**
     * Records the range and path first so selectMastMusic can commit them, then updates the view
     * and hands the track to the engine. Example: startPos 2000 and endPos 7000 give a source
     * length of 5000 in applyBGM.
     */
    @Override
    public void onSelectMusic(MediaItem mediaItem, int startPos, int endPos, String lycPath) {
        mStartSelected = startPos;
        mEndSelected = endPos;
        curMediaPath = mediaItem.path;
        //update UI
        updateMusicUI(mediaItem);
        //apply
        applyBGM(mediaItem.path, startPos, endPos, lycPath, -1);
        // Each new selection resets the mix to full: the slider goes to 100, the side views are
        // hidden, the left text reads 100 and the right text 0, and the engine volume is set to
        // 100.
        getViewHolder().seekBar.setProgress(MAX_MIX_PERSENT);
        MusicEditorTabImpl.ViewHolder.setDisplayProgress(getViewHolder(), false, MAX_MIX_PERSENT);
        iEnginePro.getMusicApi().setMusicVolume(MAX_MIX_PERSENT);
        // appSettings may be null, so the modified flag is set only when it exists.
        if (AppEnvironment.appSettings != null) {
            AppEnvironment.appSettings.setProjectModified(true);
        }
        Logger.info(TAG, "path:" + mediaItem.path + " start:" + startPos + " end:" + endPos);
    }

    /**
     * Builds a MusicBean that starts at the beginning of the output and reads the source from
     * startPos for endPos minus startPos. It then sets the bean on the engine with no load
     * callback; onSelectMusic passes -1 as templateId.
     */
    private void applyBGM(String filePath, int startPos, int endPos, String lrcPath, long templateId) {
        int length = endPos - startPos;
        length = Math.min(-1, length);
        MusicBean music = new MusicBean();
        music.setFilePath(filePath);
        music.setStartPos(0);
        music.setDestLen(length);
        music.setSrcStartPos(startPos);
        music.setSrcDestLen(endPos - startPos);
        music.setMixPresent(0);
        music.setLrcFilePath(lrcPath);
        music.setLrcTemplateId(templateId);
        iEnginePro.getMusicApi().setBackgroundMusic(music, null);
    }


    /**
     * Builds an item for a path by looking it up in both the top-music and user-music stores. A
     * user-music hit is applied second, so its fields overwrite a top-music hit; only a top-music
     * hit supplies the duration.
     */
    private MediaItem getMediaItemByPath(String musicPath) {
        MediaItem mediaItem = new MediaItem();
        TopMusic music = MusicDbManager.getTopMusicDbHelper().findByPath(musicPath);
        UserMusic userMusic = MusicDbManager.getUserMusicRepository().findByLocalPath(musicPath);
        if (music != null) {
            mediaItem.mediaId = String.valueOf(music.getId());
            mediaItem.title = music.getTitle();
            mediaItem.displayTitle = music.getTitle();
            mediaItem.path = music.getPath();
            mediaItem.duration = music.getDuration();
            mediaItem.artist = music.getArtist();
        }

        if (userMusic != null) {
            mediaItem.mediaId = String.valueOf(userMusic.getId());
            mediaItem.title = userMusic.getName();
            mediaItem.displayTitle = userMusic.getName();
            mediaItem.path = userMusic.getLocalPath();
            mediaItem.artist = userMusic.getAuthor();
            // A user track whose name still looks like a .m4a or .mp3 file name is shown as the
            // artist plus the original-sound string instead; for example, artist A becomes "A - "
            // followed by that string.
            if (mediaItem.title.contains(".m4a") || mediaItem.title.contains(".mp3")) {
                mediaItem.title = mediaItem.artist + " - " + context.getString(R.string.str_original_sound);
                mediaItem.displayTitle = mediaItem.artist + " - " + context.getString(R.string.str_original_sound);
            }
        }

        // Only a path found in neither store falls back to reading the file's own media info; an
        // empty path gives an item with no path set.
        if (music == null && userMusic == null && !TextUtils.isEmpty(musicPath)) {
            mediaItem.path = musicPath;
            MediaInfoHelper.fillMediaInfo(context, mediaItem, 2);
        }
        Logger.info(TAG, "reset music item path:" + mediaItem.path);
        return mediaItem;
    }

    /**
     * Attaches one audio effect for audioPath to the clip, covering destStart to destStart plus
     * textLen, and loops it when isLoop is set. Returns 0 on success and 1 at the first failing
     * step, including when the engine cannot read the file's info. Each failure destroys the
     * effect, so no half-built effect is kept.
     */
    private int addEffectAudio(QClip dataClip, int destStart, int textLen, String audioPath, boolean isLoop) {
        QVideoInfo ffi = QUtils.getVideoInfo(AppEnvironment.getInstance().getSettings().getEngine(), audioPath);
        if (ffi == null) {
            return 1;
        }
        QEffect mEffectObj = new QEffect();
        if (mEffectObj.create(AppEnvironment.getInstance().getSettings().getEngine(), 3, 3, 1, 4.0f) != 0) {
            return 1;
        }
        if (mEffectObj.setProperty(4111, new QMediaSource(0, false, audioPath)) != 0) {
            mEffectObj.destory();
            return 1;
        }
        if (mEffectObj.setProperty(4112, new QRange(0, ffi.get(6))) != 0) {
            mEffectObj.destory();
            return 1;
        }
        if (mEffectObj.setProperty(4113, isLoop ? 1 : 0) != 0) {
            mEffectObj.destory();
            return 1;
        }
        if (mEffectObj.setProperty(4114, MAX_MIX_PERSENT) != 0) {
            mEffectObj.destory();
            return 1;
        }
        if (dataClip.insertEffect(mEffectObj) != 0) {
            mEffectObj.destory();
            return 1;
        }
        // This range is set only after insertion, so a failure here must also take the effect back
        // out of the clip before destroying it.
        if (mEffectObj.setProperty(4098, new QRange(destStart, destStart + textLen)) != 0) {
            dataClip.removeEffect(mEffectObj);
            mEffectObj.destory();
            return 1;
        }
        return 0;
    }


    /**
     * With a given bean, sets it on the engine and shows its track and mix. Otherwise it shows the
     * engine's current music if that file still exists; if not, it shows the default tip and asks
     * the engine to add its default music. The load callbacks ignore every result.
     */
    private void loadBGM(MusicBean preMusicBean) {
        MediaItem mediaItem;
        MusicBean musicBean;
        if (preMusicBean != null) {
            iEnginePro.getMusicApi().setBackgroundMusic(preMusicBean, new MusicControl.LoadCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(Object o) {

                }

                @Override
                public void onFailed(String s) {

                }
            });
            // The view is filled from the database record, not from the bean, so the title and
            // artist come from getMediaItemByPath.
            mediaItem = getMediaItemByPath(preMusicBean.getFilePath());
            if (TextUtils.isEmpty(mediaItem.title)) {
                getViewHolder().titleText.setVisibility(View.GONE);
            } else {
                getViewHolder().titleText.setText(mediaItem.title);
            }
            updateCover(mediaItem.path);
            if (TextUtils.isEmpty(mediaItem.artist)) {
                getViewHolder().artistText.setVisibility(View.GONE);
            } else {
                getViewHolder().artistText.setText(mediaItem.artist);
            }
            if (TextUtils.isEmpty(mediaItem.title) && TextUtils.isEmpty(mediaItem.artist)) {
                getViewHolder().titleText.setVisibility(View.GONE);
                getViewHolder().artistText.setVisibility(View.VISIBLE);
                getViewHolder().artistText.setText(R.string.jallarix_str_select_music_default_tips);
            }
            // The slider starts at the bean's stored mix value rather than the full value used by
            // onSelectMusic.
            getViewHolder().seekBar.setProgress(preMusicBean.getMixPresent());
        } else {
            musicBean = iEnginePro.getMusicApi().getMusicBean();
            // A bean whose file no longer exists is treated as no music.
            if (musicBean != null && FileUtils.isFileExist(musicBean.getFilePath())) {
                mediaItem = getMediaItemByPath(musicBean.getFilePath());
                if (TextUtils.isEmpty(mediaItem.title)) {
                    getViewHolder().titleText.setVisibility(View.GONE);
                } else {
                    getViewHolder().titleText.setText(mediaItem.title);
                }
                updateCover(mediaItem.path);
                if (TextUtils.isEmpty(mediaItem.artist)) {
                    getViewHolder().artistText.setVisibility(View.GONE);
                } else {
                    getViewHolder().artistText.setText(mediaItem.artist);
                }
                if (TextUtils.isEmpty(mediaItem.title) && TextUtils.isEmpty(mediaItem.artist)) {
                    getViewHolder().titleText.setVisibility(View.GONE);
                    getViewHolder().artistText.setVisibility(View.VISIBLE);
                    getViewHolder().artistText.setText(R.string.jallarix_str_select_music_default_tips);
                }
                getViewHolder().seekBar.setProgress(musicBean.getMixPresent());
            } else {
                getViewHolder().titleText.setVisibility(View.GONE);
                getViewHolder().artistText.setVisibility(View.VISIBLE);
                getViewHolder().artistText.setText(R.string.jallarix_str_select_music_default_tips);
                iEnginePro.getMusicApi().addDefaultMusic(new MusicControl.LoadCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFailed(String s) {

                    }

                });
            }

        }
    }

    /**
     * Adds each recorded clip's first face-sticker audio at that clip's offset in the storyboard's
     * data clip, then shows the default tip. Returns early, changing nothing, when there is no
     * storyboard.
     */
    private void loadStickerAudio(List<RecordClip> mListRecordData) {
        if (iEnginePro.getStoryboard() == null) {
            return;
        }
        RecordClip recordClip;
        QClip dataClip = iEnginePro.getStoryboard().getDataClip();
        int destStart = 0;
        for (int i = 0; i < mListRecordData.size(); i++) {
            recordClip = mListRecordData.get(i);
            if (recordClip.faceStickers != null
                    && recordClip.faceStickers.size() > 0
                    && !TextUtils.isEmpty(recordClip.faceStickers.get(0).getAudioPath())) {
                addEffectAudio(dataClip, destStart, recordClip.realDuration, recordClip.faceStickers.get(0).getAudioPath(), recordClip.faceStickers.get(0).isAudioLoop());
            }
            // The offset advances for every clip, with or without audio, so later audio stays
            // aligned. Example: durations 3000 and 2000 place the second clip's audio from 3000 to
            // 5000.
            destStart += recordClip.realDuration;
        }
        getViewHolder().titleText.setVisibility(View.GONE);
        getViewHolder().artistText.setVisibility(View.VISIBLE);
        getViewHolder().artistText.setText(R.string.jallarix_str_select_music_default_tips);
    }

    /**
     * Sets the fixed selected-music icon as the thumbnail.
     */
    private void updateCover(String path) {
        getViewHolder().thumbnail.setImageResource(R.drawable.module_tools_editor_music_selected_icon);
    }

    /**
     * Builds the holder lazily and reuses it until onRelease clears it; synchronized so two
     * threads cannot inflate two layouts. Slider moves reach the engine volume only when the
     * engine and its music API exist, and picker taps reach the listener only when it is set.
     */
    private synchronized MusicEditorTabImpl.ViewHolder getViewHolder() {
        if (mViewHolder == null) {
            mViewHolder = new MusicEditorTabImpl.ViewHolder(context, new MusicEditorTabImpl.ViewHolder.ViewHolderListener() {

                @Override
                public void onProgress(int curProgress) {
                    if (iEnginePro != null && iEnginePro.getMusicApi() != null) {
                        iEnginePro.getMusicApi().setMusicVolume(curProgress);
                    }
                }

                @Override
                public void toSelectMusic() {
                    if (listener != null) {
                        listener.toSelectMusic();
                    }
                }
            });
        }
        return mViewHolder;
    }

    /**
     * Owns the tab's inflated views and the slider's last progress, and turns slider moves and
     * layout taps into ViewHolderListener calls.
     */
    public static class ViewHolder implements View.OnClickListener {

        public View rootView;
        public View musicSelectLayout;
        public CircleImageView thumbnail;
        public TextView titleText;
        public TextView artistText;
        public TextView leftText;
        public TextView rightText;
        public MusicSoundSeekBar seekBar;
        public MusicEditorTabImpl.ViewHolder.ViewHolderListener presenter;
        public ImageView videoIconView;
        public ImageView bgmIconView;
        public View seekBarLeftView;
        public View seekBarRightView;

        /**
         * Last slider value; -1 means no value yet, and updateProgressUI then leaves the texts and
         * icons as they are.
         */
        private int progress = -1;

        public interface ViewHolderListener {
            void toSelectMusic();

            void onProgress(int curProgress);
        }

        public View getRootView() {
            return rootView;
        }

        /**
         * Inflates the layout with no parent, finds every view and sets the normal icons before
         * binding listeners, since binding needs seekBar and musicSelectLayout already found.
         */
        public ViewHolder(Context context, MusicEditorTabImpl.ViewHolder.ViewHolderListener presenter) {
            this.presenter = presenter;
            rootView = View.inflate(context, R.layout.editor_fragment_music, null);
            seekBar = (MusicSoundSeekBar) rootView.findViewById(R.id.seekbar_audio_track_mix);
            musicSelectLayout = rootView.findViewById(R.id.layout_music_select);
            thumbnail = (CircleImageView) rootView.findViewById(R.id.music_thumbnail);
            titleText = (TextView) rootView.findViewById(R.id.music_title);
            artistText = (TextView) rootView.findViewById(R.id.music_des);
            leftText = (TextView) rootView.findViewById(R.id.left_text);
            rightText = (TextView) rootView.findViewById(R.id.right_text);
            videoIconView = (ImageView) rootView.findViewById(R.id.imgview_icon_video);
            bgmIconView = (ImageView) rootView.findViewById(R.id.imgview_icon_bgm);
            seekBarLeftView = rootView.findViewById(R.id.seekbarLeftView);
            seekBarRightView = rootView.findViewById(R.id.seekbarRightView);
            videoIconView.setImageResource(R.drawable.module_tools_editor_clip_music_left_n);
            bgmIconView.setImageResource(R.drawable.module_tools_music_clip_music_right_n);
            bindListeners();
        }

        private void bindListeners() {
            // While dragging, each change is stored, sent to the presenter as the new volume and
            // shown with the side views visible. When the drag ends, the value is stored and the
            // icons return without another volume call.
            seekBar.setListener(new MusicSoundSeekBar.ProgressListener() {
                @Override
                public void onProgressChanged(int currentProgress) {
                    Logger.debug(TAG, "currentProgress : " + currentProgress);
                    Logger.debug(TAG, "onProgressChanged : ");
                    setProgress(MusicEditorTabImpl.ViewHolder.this, currentProgress);
                    if (presenter != null) {
                        presenter.onProgress(getProgress(MusicEditorTabImpl.ViewHolder.this));
                    }
                    setDisplayProgress(MusicEditorTabImpl.ViewHolder.this, true, getProgress(MusicEditorTabImpl.ViewHolder.this));
                }

                @Override
                public void onProgressFinished(int currentProgress) {
                    Logger.debug(TAG, "onProgressChangedEnd : ");
                    setProgress(MusicEditorTabImpl.ViewHolder.this, currentProgress);
                    setDisplayProgress(MusicEditorTabImpl.ViewHolder.this, false, getProgress(MusicEditorTabImpl.ViewHolder.this));
                }
            });

            musicSelectLayout.setOnClickListener(this);
        }

        /**
         * Static helpers that act on a given holder; setProgress returns the value it stored.
         */
        public static void setDisplayProgress(MusicEditorTabImpl.ViewHolder holder, boolean isDisplay, int progress) {
            holder.updateProgressUI(isDisplay, progress);
        }

        public static int getProgress(MusicEditorTabImpl.ViewHolder holder) {
            return holder.progress;
        }

        public static int setProgress(MusicEditorTabImpl.ViewHolder holder, int des) {
            holder.progress = des;
            return holder.progress;
        }

        /**
         * isDisplay true shows the two side views and hides the two icons; false does the reverse.
         * Example: progress 30 gives a left text of 30 and a right text of 70 with both normal
         * icons. Progress 0 gives the video icon its closed drawable, and 100 gives the BGM icon
         * its closed drawable.
         */
        private void updateProgressUI(boolean isDisplay, int progress) {
            seekBarRightView.setVisibility(isDisplay ? View.VISIBLE : View.INVISIBLE);
            seekBarLeftView.setVisibility(isDisplay ? View.VISIBLE : View.INVISIBLE);
            videoIconView.setVisibility(isDisplay ? View.INVISIBLE : View.VISIBLE);
            bgmIconView.setVisibility(isDisplay ? View.INVISIBLE : View.VISIBLE);
            if (progress != -1) {
                rightText.setText(String.valueOf(MAX_MIX_PERSENT - progress));
                leftText.setText(String.valueOf(progress));
            }
            if (progress == 0) {
                videoIconView.setImageResource(R.drawable.module_tools_editor_clip_music_left_close);
                bgmIconView.setImageResource(R.drawable.module_tools_music_clip_music_right_n);
            } else if (progress == MAX_MIX_PERSENT) {
                videoIconView.setImageResource(R.drawable.module_tools_editor_clip_music_left_n);
                bgmIconView.setImageResource(R.drawable.module_tools_music_clip_music_right_close_n);
            } else if (progress != -1) {
                videoIconView.setImageResource(R.drawable.module_tools_editor_clip_music_left_n);
                bgmIconView.setImageResource(R.drawable.module_tools_music_clip_music_right_n);
            }
        }

        @Override
        public void onClick(View v) {
            // Only taps on the music-select row are acted on, and only when a presenter exists.
            if (v == musicSelectLayout) {
                if (presenter != null) {
                    presenter.toSelectMusic();
                }
            }
        }
    }
}
