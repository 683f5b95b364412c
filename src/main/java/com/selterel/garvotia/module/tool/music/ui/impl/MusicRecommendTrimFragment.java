/*
 * Shows one track in a bottom dialog, plays a preview and lets the user drag a clip range before
 * passing it back. newInstance packs the track, the min and max selection times taken from the
 * caller's bundle, and a starting progress. onActivityCreated reads them back, builds the
 * presenter, starts playback at that progress and begins the download. The view-interface methods
 * switch the screen between download and clip states and feed waveform, duration and progress into
 * the clip view. The next button passes the range through onTrimSuccess, and every dismissal calls
 * onTrimDismiss and stops playback.
 */
package com.selterel.garvotia.module.tool.music.ui.impl;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import app.log.Logger;
import music.tool.app.MusicResources;
import app.media.music.module.tool.recommend.presenter.IMusicRecommendTrimPresenter;
import music.panel.MusicRecommendTrimView;

import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.presenter.impl.MusicRecommendTrimPresenter;
import com.selterel.garvotia.module.tool.music.view.DownloadTextView;
import com.selterel.garvotia.module.widget.ui.MusicClipView;

public class MusicRecommendTrimFragment extends DialogFragment implements MusicRecommendTrimView {
    private static final String TAG = "MusicRecommendTrimFragment";
    private static final String ARG_AUDIO_BEAN = "ARG_AUDIO_BEAN";
    private static final String ARG_MIN_SELECT_TIME = "ARG_MIN_SELECT_TIME";
    private static final String ARG_MAX_SELECT_TIME = "ARG_MAX_SELECT_TIME";
    private static final String ARG_PROGRESS = "ARG_PROGRESS";
    private IMusicRecommendTrimPresenter mPresenter;

    private TextView mTextTitle;
    private TextView mTextArtist;
    private TextView mTextNeedDownload;
    private MusicClipView mMusicClipView;
    private DownloadTextView mDownloadTextView;
    private ImageView mImagePlay;
    private ImageView mImageCover;

    private MusicTrimListener mMusicTrimListener;

    /**
     * The limits and progress are stored only when the bundle is non-null. If the bundle lacks
     * maxSelectTime or minSelectTime, Bundle.getInt returns 0 and that 0 is stored, so the
     * defaults in onActivityCreated do not apply.
     */
    public static MusicRecommendTrimFragment newInstance(AudioBean bean, Bundle bundle, long progress) {

        MusicRecommendTrimFragment fragment = new MusicRecommendTrimFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_AUDIO_BEAN, bean);
        if (bundle != null) {
            args.putInt(ARG_MAX_SELECT_TIME, bundle.getInt("maxSelectTime"));
            args.putInt(ARG_MIN_SELECT_TIME, bundle.getInt("minSelectTime"));
            args.putLong(ARG_PROGRESS, progress);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            AudioBean audioBean =  args.getParcelable(ARG_AUDIO_BEAN);
            // The defaults of 10000 and 30000 apply only when the keys are absent, which means
            // newInstance got a null bundle.
            int min = args.getInt(ARG_MIN_SELECT_TIME, 10000);
            int max = args.getInt(ARG_MAX_SELECT_TIME, 30000);
            long progress = args.getLong(ARG_PROGRESS, 0);
            Logger.log(TAG,"[onActivityCreated] min: " + min + " max: " + max + " progress: "
                    + progress);

            // The limits are applied before the bean check, so they are set even when the dialog
            // dismisses itself.
            mMusicClipView.setMinMaxLimit(min, max);

            if (audioBean != null) {
                // The presenter exists only when a bean is present. resetDownloadingViewState
                // reads it, so it must be created first.
                mPresenter = new MusicRecommendTrimPresenter(this, audioBean);

                mTextTitle.setText(audioBean.getNetBean().getName());
                mTextArtist.setText(audioBean.getNetBean().getAuther());

                resetDownloadingViewState(audioBean);

                // The list's preview position becomes the start, truncated from long to int, and
                // -1 is passed for the end.
                mPresenter.setRange((int) progress, -1);
                mPresenter.startPlayback();

                if (getActivity() != null) {
                    // The cover is loaded only while the fragment is attached to an activity.
                    Glide.with(getActivity())
                            .asBitmap()
                            .load(audioBean.getNetBean().getCoverurl())
                            .into(mImageCover);
                }

                mPresenter.downloadAudio();
            } else {
                dismissAllowingStateLoss();
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(
                MusicResources.MusicLayoutIds.fragment_music_recommend_trim, container, false
        );
        mTextTitle = layout.findViewById(MusicResources.MusicIdRes.text_title);
        mTextArtist = layout.findViewById(MusicResources.MusicIdRes.text_artist);
        mTextNeedDownload = layout.findViewById(MusicResources.MusicIdRes.text_need_download);
        mMusicClipView = layout.findViewById(MusicResources.MusicIdRes.mcv_clip);
        mDownloadTextView = layout.findViewById(MusicResources.MusicIdRes.dtv_next);
        mImagePlay = layout.findViewById(MusicResources.MusicIdRes.image_play);
        mImageCover = layout.findViewById(MusicResources.MusicIdRes.image_cover);

        mDownloadTextView.setOnClickListener(v -> {
            // Clicks do nothing in DOWNLOAD mode. NEXT mode is set by resetDownloadingViewState
            // once the track has a media item.
            if (mDownloadTextView.getMode() == DownloadTextView.Mode.NEXT) {
                if (mMusicTrimListener != null) {
                    mMusicTrimListener.onTrimSuccess(mPresenter.getAudioBean(),
                            mPresenter.getStartPosition(),
                            mPresenter.getEndPosition());
                }
                dismissAllowingStateLoss();
            }
        });
        mMusicClipView.setListener(new MusicClipView.OnChangeListener() {
            @Override
            public void onDotChanged(int start_time, int end_time, boolean isTouchEnd) {
                // The range is committed only when the drag ends, so intermediate dot positions
                // are ignored.
                if (isTouchEnd) {
                    mPresenter.setRange(start_time, end_time);
                }
            }

            @Override
            public void onBarChanged(int start_time, int end_time, boolean isTouchEnd) {
                if (isTouchEnd) {
                    // Playback is restarted so the preview begins at the new start, and the
                    // progress marker jumps there too.
                    mPresenter.stopPlayback();
                    mPresenter.setRange(start_time, end_time);
                    mPresenter.startPlayback();
                    mMusicClipView.setMusicProgress(start_time);
                }
            }
        });
        mImagePlay.setOnClickListener(v -> {
            // The icon is switched along with the state. onMusicStopped resets it when playback
            // ends by itself.
            if (mPresenter.isPlaying()) {
                mPresenter.stopPlayback();
                ((ImageView) v).setImageResource(MusicResources.MusicDrawableResources.mast_play);
            } else {
                mPresenter.startPlayback();
                ((ImageView) v).setImageResource(
                        MusicResources.MusicDrawableResources.module_tool_music_edit_pause
                );
            }
        });

        return layout;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is told on every dismissal, including after onTrimSuccess. mPresenter is
        // null here if there was no bean.
        if (mMusicTrimListener != null) {
            mMusicTrimListener.onTrimDismiss();
        }
        if (mPresenter != null) {
            mPresenter.stopPlayback();
        }
    }

    @Override
    public void onMusicStopped() {
        mImagePlay.setImageResource(MusicResources.MusicDrawableResources.mast_play);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Same bottom-anchored, full-width, undimmed, transparent window as the recommend dialog,
        // so the trim dialog appears in its place.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.f;
            params.gravity = Gravity.BOTTOM;
            params.height = getResources().getDimensionPixelOffset(
                    MusicResources.MusicDimenResources.music_recommend_dialog_height);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setWindowAnimations(music.tool.app.MusicResources.MusicStyleResources.music_recommend_dialog);
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
    }

    @Override
    public void resetDownloadingViewState(@NonNull AudioBean bean) {
        // Without a top media item, the play button and clip view are hidden, a need-download note
        // is shown, and the button goes into DOWNLOAD mode. Once one exists, its duration is given
        // to the clip view.
        if (!mPresenter.hasTopMediaItem()) {
            mImagePlay.setVisibility(View.GONE);
            mMusicClipView.setVisibility(View.GONE);
            mTextNeedDownload.setVisibility(View.VISIBLE);
            mDownloadTextView.setMode(DownloadTextView.Mode.DOWNLOAD);
        } else {
            mImagePlay.setVisibility(View.VISIBLE);
            mMusicClipView.setVisibility(View.VISIBLE);
            mTextNeedDownload.setVisibility(View.GONE);
            mDownloadTextView.setMode(DownloadTextView.Mode.NEXT);
            mMusicClipView.setMusicDuration(bean.getTopMediaItem().duration);
        }
    }

    @Override
    public void setAudioWave(Float[] mSpectrum, int duration) {
        Logger.log(TAG,"[setAudioWave] duration: " + duration);
        mMusicClipView.setWaves(mSpectrum);

        if (getArguments() != null) {
            int maxSelectTime = getArguments().getInt(ARG_MAX_SELECT_TIME, 30000);
            if (duration > maxSelectTime) {
                mMusicClipView.setStartEnd(0, maxSelectTime);
            } else {
                mMusicClipView.setStartEnd(0, duration);
            }
        }
    }

    public void setOnMusicTrimListener(MusicTrimListener musicTrimListener) {
        mMusicTrimListener = musicTrimListener;
    }

    @Override
    public void updateDownloadProgress(long progress) {
        // The long progress is truncated to int for the button.
        mDownloadTextView.setProgress((int) progress);
    }

    @Override
    public void updatePlayingProgress(long time) {
        mMusicClipView.setMusicProgress(time);
    }

    /**
     * Implemented by the recommend dialog so it can reappear after this dialog closes and receive
     * the trimmed range.
     */
    public interface MusicTrimListener {
        void onTrimDismiss();
        void onTrimSuccess(AudioBean audioBean, int startPos, int endPos);
    }
}
