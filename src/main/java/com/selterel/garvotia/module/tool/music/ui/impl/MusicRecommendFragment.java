/*
 * Shows a bottom-anchored dialog with two tabs: a recommended track list and a paged collection. A
 * presenter loads both lists and plays previews, and on dismiss it is told which action closed the
 * dialog. A track can be chosen in three ways: the presenter calls onAudioUsed, the trim dialog
 * reports a trimmed range, or the more-music activity returns one. All three go through
 * onMediaResult, which dismisses the dialog and forwards the media and the clamped range to the
 * selection listener. The presenter is built in onCreate only when arguments are present;
 * otherwise the fragment dismisses itself at once.
 */
package com.selterel.garvotia.module.tool.music.ui.impl;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;
import music.tool.app.MusicResources;
import music.tool.ui.RecommendMusicAdapter;
import app.media.music.module.tool.recommend.presenter.MusicRecommendPresenter;
import music.panel.MusicRecommendView;
import app.base.module.tool.music.core.util.MusicViewUtils;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.MusicDialogSelectionListener;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.presenter.impl.MusicRecommendPresenterImpl;

import java.util.List;

public class MusicRecommendFragment extends DialogFragment implements MusicRecommendView {
    private static final String TAG = "MusicRecommendFragment";

    /**
     * Action names handed to the presenter in onDismiss. mAction starts as close and is
     * overwritten with more or use by whichever path led to dismissal.
     */
    private static final String ACTION_CLOSE = "close";
    private static final String ACTION_USE = "use";
    private static final String ACTION_MORE = "more";

    /**
     * Only results carrying this request code are handled in onActivityResult.
     */
    private static final int REQUEST_CODE_MORE_MUSIC = 1;
    // Result code sent back when a song was picked on the more-music page
    private static final int RESULT_CODE_MORE_MUSIC = 669;

    /**
     * The collection tab is shown only while the presenter reports canLoadMore, and it is hidden
     * again when that turns false.
     */
    private RadioButton mRadioButtonRecommend;
    private RadioButton mRadioButtonCollection;
    /**
     * The loading bar and the list are shown alternately by setDataViewVisible.
     */
    private ProgressBar mBarLoading;
    private RecyclerView mRecyclerView;

    private RecommendMusicAdapter mAdapter;
    private MusicRecommendPresenter mRecommendPresenter;

    /**
     * Set from outside through setMusicSelectListener and may stay null, so every use is
     * null-checked.
     */
    private MusicDialogSelectionListener mMusicSelectListener;

    private String mAction = ACTION_CLOSE;

    /**
     * Clears the highlighted row and stops the preview. The progress returned by
     * stopAndGetProgress is discarded here.
     */
    private void clearSelection() {
        mAdapter.setCurrentAudio(null);
        mRecommendPresenter.stopAndGetProgress();
    }

    /**
     * mAction must be set to use before dismissing so that onDismiss reports use to the presenter.
     * Positions of -1 mean no range was chosen (onAudioUsed passes -1), and the presenter's clamp
     * methods decide what range is forwarded.
     */
    private void onMediaResult(MediaItem media, int startPos, int endPos, String lrcPath) {
        mAction = ACTION_USE;
        Logger.log(TAG,"[onMediaResult] media: " + media.mediaId + " start: " + startPos
                + " end: " + endPos + " lrc: " + lrcPath);
        dismissAllowingStateLoss();
        if (mMusicSelectListener != null) {
            mMusicSelectListener.onSelectMusic(media,
                    mRecommendPresenter.clampStartPosition(startPos),
                    mRecommendPresenter.clampEndPosition(media, endPos),
                    lrcPath
            );
        }
    }

    /**
     * false shows the spinner while a list loads; setAudioDataSource calls it with true once the
     * data arrives.
     */
    private void setDataViewVisible(boolean visible) {
        if (visible) {
            mBarLoading.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mBarLoading.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load happens here rather than in onCreate because it needs the views bound in
        // onCreateView.
        mRecommendPresenter.reloadAudioList();

        mRadioButtonCollection.setVisibility(mRecommendPresenter.canLoadMore()?
                View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(TAG,"[onActivityResult] requestCode: " + requestCode + " resultCode: " + resultCode);
        // Results from any other request code are ignored.
        if (requestCode == REQUEST_CODE_MORE_MUSIC) {
            // The picked-song result carries the MediaItem, StartPosition, EndPosition and LrcPath
            // extras. Missing positions default to -1, which means no range.
            if (resultCode == RESULT_CODE_MORE_MUSIC) {
                if (data == null) {
                    return;
                }
                Bundle mBundle = data.getExtras();

                if (mBundle != null) {
                    Parcelable media = mBundle.getParcelable("MediaItem");
                    int startPos = data.getIntExtra("StartPosition", -1);
                    int endPos = data.getIntExtra("EndPosition", -1);
                    String lrcPath = data.getStringExtra("LrcPath");
                    // instanceof also rejects a missing (null) MediaItem, so no selection is made
                    // in that case.
                    if (media instanceof MediaItem) {
                        onMediaResult((MediaItem) media, startPos, endPos, lrcPath);
                    }
                }
            } else {
                if (mRadioButtonCollection.isChecked()) {
                    mRecommendPresenter.loadPage(1, true);
                }

                if (!mRecommendPresenter.canLoadMore()) {
                    mRadioButtonCollection.setVisibility(View.GONE);
                    // Checking recommend fires the radio-group listener when it was not already
                    // checked, which reloads the recommended list.
                    mRadioButtonRecommend.setChecked(true);
                } else {
                    mRadioButtonCollection.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onAudioUsed(AudioBean audioBean) {
        // A null bean is ignored, and the track is used untrimmed with a range of -1, -1.
        if (audioBean != null) {
            onMediaResult(audioBean.getTopMediaItem(), -1, -1,
                    audioBean.getTopMediaItem().lrcPath);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.log(TAG,"[onCancel]");
        super.onCancel(dialog);
        // A back press or a touch outside cancels the dialog, and this dismisses it, so onDismiss
        // then runs with the current mAction.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The presenter is built from the caller's arguments and resumed immediately. Every
            // later callback assumes it exists.
            mRecommendPresenter = new MusicRecommendPresenterImpl(this, getArguments());
            mRecommendPresenter.onResume();
        } else {
            dismissAllowingStateLoss();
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
        View layout = inflater.inflate(MusicResources.MusicLayoutIds.window_music_recommend, container, false);

        mBarLoading = layout.findViewById(MusicResources.MusicIdRes.progress_loading);
        mRecyclerView = layout.findViewById(MusicResources.MusicIdRes.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Row callbacks from the adapter are routed to the presenter or, for onTrackPlay, to the
        // trim dialog.
        mAdapter = new RecommendMusicAdapter(getActivity(), new RecommendMusicAdapter.RecommendActionListener() {
            @Override
            public void onTrackPlay(AudioBean audioBean) {
                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null) {
                    // The preview is stopped and its position is passed to the trim dialog, which
                    // starts its own playback from that point.
                    mAdapter.setCurrentAudio(null);
                    MusicRecommendTrimFragment fragment = MusicRecommendTrimFragment.newInstance(
                            audioBean,
                            getArguments(),
                            mRecommendPresenter.stopAndGetProgress()
                    );
                    fragment.show(fragmentManager, "trim");
                    // The listener is attached right after show(); show() only schedules the
                    // transaction, so the trim fragment has not been created yet.
                    fragment.setOnMusicTrimListener(new MusicRecommendTrimFragment.MusicTrimListener() {
                        @Override
                        public void onTrimDismiss() {
                            // Brings this dialog back once the trim dialog closes, undoing the
                            // hide below.
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.show(MusicRecommendFragment.this);
                            transaction.commit();
                        }

                        @Override
                        public void onTrimSuccess(AudioBean audioBean, int startPos, int endPos) {
                            // A successful trim is handled like any other choice: the dialog is
                            // dismissed and the trimmed range is forwarded.
                            onMediaResult(audioBean.getTopMediaItem(), startPos, endPos,
                                    audioBean.getTopMediaItem().lrcPath);
                            Logger.log(TAG,"[onTrimSuccess] start: " + startPos + " end: " + endPos);
                        }
                    });

                    // Hides this dialog while the trim dialog is on top. The trim dialog's
                    // onTrimDismiss shows it again.
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.hide(MusicRecommendFragment.this);
                    transaction.commit();
                }
            }

            @Override
            public void onTrackSelect(AudioBean audioBean) {
                mRecommendPresenter.startPlayback(audioBean);
            }

            @Override
            public void onAudioFavored(AudioBean audioBean) {
                mRecommendPresenter.selectAudio(audioBean);
            }

            @Override
            public void onAudioBound(AudioBean bean) {
                // Playback is stopped whenever a row is bound, which keeps a preview from running
                // for a row that has been recycled.
                mRecommendPresenter.stopAndGetProgress();
            }

            @Override
            public void onLoadMoreClicked() {
                // mAction stays more if the activity returns without a pick, so onDismiss would
                // later report more.
                mAction = ACTION_MORE;

                if (getArguments() != null) {
                    Intent intent = new Intent(getActivity(),TopMusicSelectActivity.class);
                    Bundle mBundle = getArguments();
                    // The activity gets the same arguments this fragment was created with, and its
                    // result comes back to onActivityResult.
                    intent.putExtras(mBundle);
                    startActivityForResult(intent, REQUEST_CODE_MORE_MUSIC);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Dismisses without changing mAction, which is still close unless an earlier step changed
        // it.
        layout.findViewById(MusicResources.MusicIdRes.image_cancel).setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
        layout.findViewById(MusicResources.MusicIdRes.image_clear).setOnClickListener(v -> {
            clearSelection();
            if (mMusicSelectListener != null) {
                mMusicSelectListener.onSelectionClear();
            }
        });

        RadioGroup radioGroup = layout.findViewById(MusicResources.MusicIdRes.group_title);
        // Changing tabs hides the list behind the spinner and stops any preview. Recommend reloads
        // the full list, while collection starts again at page 1. The indicator drawable moves to
        // the bottom of the checked button.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            setDataViewVisible(false);
            clearSelection();
            if (checkedId == MusicResources.MusicIdRes.radio_recommend) {
                mRecommendPresenter.reloadAudioList();
                mRadioButtonRecommend.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        MusicResources.MusicDrawableResources.bg_music_recommend_indicator);
                mRadioButtonCollection.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            } else if (checkedId == MusicResources.MusicIdRes.radio_collection) {
                mRecommendPresenter.loadPage(1, false);
                mRadioButtonRecommend.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                mRadioButtonCollection.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        MusicResources.MusicDrawableResources.bg_music_recommend_indicator);
            }
        });

        // These fields are assigned after the listener above is registered. That is fine because
        // the listener only runs on a later tab change.
        mRadioButtonCollection = layout.findViewById(MusicResources.MusicIdRes.radio_collection);
        mRadioButtonRecommend = layout.findViewById(MusicResources.MusicIdRes.radio_recommend);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The next page is requested only on the collection tab, only once scrolling has
                // stopped, and only at the end of the list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        mRadioButtonCollection.isChecked() &&
                        MusicViewUtils.isScrolledToEnd(recyclerView)) {
                    mRecommendPresenter.loadNextPage();
                }
            }
        });

        return layout;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Logger.log(TAG,"[onDismiss]");
        // Tells the presenter how the dialog closed, based on mAction, then notifies the listener.
        mRecommendPresenter.handleAction(mAction);
        if (mMusicSelectListener != null) {
            mMusicSelectListener.onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is anchored to the bottom and fills the width. Its height comes from a
        // dimension resource, it does not dim what lies behind it, and its background is
        // transparent so only the layout draws.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.dimAmount = 0.f;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = getResources().getDimensionPixelOffset(
                    MusicResources.MusicDimenResources.music_recommend_dialog_height);
            window.setAttributes(params);
            window.setWindowAnimations(MusicResources.MusicStyleResources.music_recommend_dialog);
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any preview and clears the highlighted row whenever the fragment stops.
        mRecommendPresenter.stopAndGetProgress();
        mAdapter.setCurrentAudio(null);
    }

    @Override
    public void setAudioDataSource(List<AudioBean> list) {
        setDataViewVisible(true);
        mAdapter.setData(list, null);
    }

    /**
     * Must be set before the dialog closes to receive onSelectMusic, onSelectionClear and
     * onDismiss.
     */
    public void setMusicSelectListener(MusicDialogSelectionListener musicSelectListener) {
        mMusicSelectListener = musicSelectListener;
    }
}
