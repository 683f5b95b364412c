package com.dordeno.dorritro.video.ui;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import com.dordeno.dorritro.base.BaseActivity;
import com.dordeno.dorritro.model.TemplateAlbumVideoModel;
import com.dordeno.dorritro.video.share.ShareUtils;

import java.io.File;
import java.util.ArrayList;

import lib.app.module.video.R;

/**
 * Plays the user's made template videos. The intent carries the playable videos ("videoList")
 * and the one to start with ("videoIndex"); previous and next step through the list.
 */
public class TemplateVideoActivity extends BaseActivity {

    private ArrayList<TemplateAlbumVideoModel> videoList;
    private int videoIndex;
    private VideoView videoView;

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
                play(videoIndex - 1);
            }
        });
        findViewById(R.id.iv_video_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(videoIndex + 1);
            }
        });
        findViewById(R.id.iv_video_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = currentPath();
                if (!TextUtils.isEmpty(path)) {
                    ShareUtils.shareFile(TemplateVideoActivity.this, new File(path), ShareUtils.videoMimeType,
                            getString(R.string.home_video_share), "", null);
                }
            }
        });
        play(videoIndex);
    }

    /** Plays the video at index when the list has one there. */
    private void play(int index) {
        if (index < 0 || index >= videoList.size()) {
            return;
        }
        videoIndex = index;
        String path = currentPath();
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
        return TextUtils.isEmpty(video.getVideoPath()) ? video.getVideoNoWaterMarkPath() : video.getVideoPath();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.start();
    }
}
