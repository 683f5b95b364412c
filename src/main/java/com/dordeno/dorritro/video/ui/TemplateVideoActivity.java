/*
 * Plays one video at a time from a list, looping it. videoIndex is the single position that play,
 * currentPath and the share popup all read. Each play call first loads the new video's share data
 * into the shared SnsShareHelper and the shareWords field, then sets the VideoView path. Share
 * taps use the path captured when the popup opened and whatever shareWords holds at the moment of
 * the tap. Playback pauses and restarts with the activity's pause and resume.
 */
package com.dordeno.dorritro.video.ui;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.VideoView;

import com.dordeno.dorritro.base.BaseActivity;
import com.dordeno.dorritro.entity.TemplateShareWordEntity;
import com.dordeno.dorritro.model.TemplateAlbumVideoModel;
import com.selterel.garvotia.retrofit.entity.base.MiddleBaseDataWrapper;

import java.util.ArrayList;

import app.share.SharePopupWindow;
import app.share.sns.SnsShareHelper;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import lib.app.module.video.R;

/**
 * Plays the user's made template videos. The intent carries the playable videos ("videoList")
 * and the one to start with ("videoIndex"); previous and next step through the list. Share opens
 * the share popup; its channels share the current video through SnsShareHelper with the template's
 * share words and link.
 */
public class TemplateVideoActivity extends BaseActivity {

    /**
     * Never null after parseIntent. A missing extra becomes an empty list, so the range checks in
     * play and currentPath simply find nothing to play.
     */
    private ArrayList<TemplateAlbumVideoModel> videoList;
    /**
     * Set from the intent without a range check, then changed only by play after its check.
     * currentPath checks it again because the first value may be out of range.
     */
    private int videoIndex;
    private VideoView videoView;
    private SnsShareHelper shareHelper;
    /**
     * Null while the current video's fetch is pending or has failed; shares made then pass null
     * words.
     */
    private TemplateShareWordEntity shareWords;

    @Override
    public int getLayoutId() {
        return R.layout.home_activity_template_video;
    }

    @Override
    public void parseIntent() {
        videoList = getIntent().getParcelableArrayListExtra("videoList");
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        videoIndex = getIntent().getIntExtra("videoIndex", 0);
    }

    @Override
    public void initViews() {
        videoView = findViewById(R.id.vv_template_video);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Each video loops until the user moves to another one or leaves.
                mp.setLooping(true);
            }
        });
        findViewById(R.id.iv_video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_video_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No wrap-around: on the first video, prev calls play(-1), which returns and
                // leaves the index as it was.
                play(videoIndex - 1);
            }
        });
        findViewById(R.id.iv_video_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three videos at index 2, next calls play(3), which returns without changing
                // anything.
                play(videoIndex + 1);
            }
        });
        findViewById(R.id.iv_video_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePopup(v);
            }
        });
        // Created before the first play, because loadShareInfo calls into it.
        shareHelper = new SnsShareHelper(this);
        play(videoIndex);
    }

    /** Opens the share popup for the current video; each channel shares its file. */
    private void showSharePopup(View anchor) {
        // Captured once, so every channel shares the video that was current when the popup opened.
        final String path = currentPath();
        // With no playable path the popup is not shown at all.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        SharePopupWindow popup = new SharePopupWindow(this);
        popup.setShareClickListener(new SharePopupWindow.ShareClickListener() {
            @Override
            public void onWhatsAppShare() {
                // shareWords is read at tap time, so words that arrive after the popup opened are
                // still used.
                shareHelper.shareToWhatsapp(path, shareWords);
            }

            @Override
            public void onFaceBookShare() {
                shareHelper.shareToFacebook(path, shareWords);
            }

            @Override
            public void onTikTokShare() {
                shareHelper.shareToTiktok(path, shareWords);
            }

            @Override
            public void onHeloShare() {
                shareHelper.shareToHelo(path, shareWords);
            }

            @Override
            public void onInsShare() {
                shareHelper.shareToInstagram(path, shareWords);
            }

            @Override
            public void onInsFeedShare() {
                shareHelper.shareToInstagramFeed(path, shareWords);
            }

            @Override
            public void onMoreShare() {
                shareHelper.shareToOthers(path, shareWords);
            }
        });
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /** The share words and link of the current video's template, fetched when it starts playing. */
    private void loadShareInfo(TemplateAlbumVideoModel video) {
        // Cleared first, so a share made while this video's fetch is pending never carries the
        // previous video's words. On error it stays null.
        shareWords = null;
        shareHelper.setAlbumVideo(video);
        shareHelper.setTemplateTtid(video.getTemplateId());
        shareHelper.buildShareLink(video.getTemplateId());
        shareHelper.fetchShareWords(video.getTemplateId(), null, new Observer<MiddleBaseDataWrapper<TemplateShareWordEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(MiddleBaseDataWrapper<TemplateShareWordEntity> wrapper) {
                // The only place shareWords is filled; it takes whatever data the wrapper holds.
                shareWords = wrapper.getData();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /** Plays the video at index when the list has one there. */
    private void play(int index) {
        if (index < 0 || index >= videoList.size()) {
            return;
        }
        // Stored before loadShareInfo and currentPath run, since currentPath reads it.
        videoIndex = index;
        loadShareInfo(videoList.get(index));
        String path = currentPath();
        // Share data is still loaded for a video with no path, but nothing new is played and the
        // VideoView keeps its previous source.
        if (!TextUtils.isEmpty(path)) {
            videoView.setVideoPath(path);
            videoView.start();
        }
    }

    /** Cloud-made videos are played from their no-watermark file, the others from their video file. */
    private String currentPath() {
        if (videoIndex < 0 || videoIndex >= videoList.size()) {
            return null;
        }
        TemplateAlbumVideoModel video = videoList.get(videoIndex);
        // If getVideoPath is "" and the no-watermark path is "/a.mp4", the result is "/a.mp4". A
        // non-empty video path always wins.
        return TextUtils.isEmpty(video.getVideoPath()) ? video.getVideoNoWaterMarkPath() : video.getVideoPath();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses with the activity; onResume restarts the same source.
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.start();
    }
}
