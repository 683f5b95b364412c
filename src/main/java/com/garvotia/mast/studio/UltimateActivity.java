/*
 * Shows the result of a video make. onCreate closes at once when there are no extras; otherwise it
 * binds the views, fills the VideoExportViewModel from the extras and observes its progress and
 * export events. Only after that does it pick the start state: an existing video file shows done,
 * and otherwise the skip exposure is reported and a compose starts. Success switches the buttons
 * to share, failure to retry, and retry composes again.
 */
package com.garvotia.mast.studio;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.dordeno.dorritro.eventbus.EventBusHelper;
import com.dordeno.dorritro.eventbus.NeedBackToHomeEvent;
import com.garvotia.mast.export.VideoExportViewModel;
import com.garvotia.mast.utils.ShareUtils;
import com.privatra.status.video.edit.R;

import java.io.File;

/**
 * Result page of a make, opened by ImAstService.openPreviewPage with the upload params, the
 * template, the picked media, the texts and the face points. A finished local export (its video
 * file is there) is shown done with share. Otherwise it runs the cloud compose through
 * VideoExportViewModel, shows its progress, then offers share when the video is made and retry
 * when it failed. Skip goes back to the home (every page above it closes); the result then goes
 * over the event bus to the home's export tip.
 */
public class UltimateActivity extends AppCompatActivity {

    /**
     * Obtained through ViewModelProvider, so the same instance comes back after a configuration
     * change.
     */
    private VideoExportViewModel viewModel;
    private ProgressBar progressBar;
    private TextView progressView;
    private Button skipButton;
    private Button retryButton;
    private Button shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Without extras there is nothing to make, so the page closes.
        if (extras == null) {
            finish();
            return;
        }
        setContentView(R.layout.mast_activity_ultimate);
        progressBar = findViewById(R.id.mast_pb_export);
        progressView = findViewById(R.id.mast_tv_progress);
        skipButton = findViewById(R.id.mast_btn_skip);
        retryButton = findViewById(R.id.mast_btn_retry);
        shareButton = findViewById(R.id.mast_btn_share);

        viewModel = new ViewModelProvider(this).get(VideoExportViewModel.class);
        // The view model is filled from the extras before the title reads its template.
        viewModel.initFromBundle(extras);
        ((TextView) findViewById(R.id.mast_tv_title)).setText(viewModel.getTemplate().getTitle());

        // LiveData observers are tied to this activity's lifecycle, so they get updates only while
        // it is started and stop when it is destroyed.
        viewModel.getProgress().observe(this, progress -> {
            progressBar.setProgress(progress);
            // mast_making is formatted with the progress value, for example 40.
            progressView.setText(getString(R.string.mast_making, progress));
        });
        viewModel.getExportEvent().observe(this, event -> {
            // Other export states are ignored here.
            if (VideoExportViewModel.CLOUD_EXPORT_SUCCESS.equals(event.state)) {
                showDone();
            } else if (VideoExportViewModel.CLOUD_EXPORT_FAIL.equals(event.state)) {
                showFailed();
            }
        });

        // Skip reports the click, marks the skip in the view model and posts NeedBackToHomeEvent;
        // this handler does not finish the page itself.
        skipButton.setOnClickListener(v -> {
            viewModel.reportSkipWaitingClick();
            viewModel.setSkipClicked(true);
            EventBusHelper.getInstance().post(NeedBackToHomeEvent.newInstance("skip_waiting"));
        });
        retryButton.setOnClickListener(v -> startCompose());
        // Shares the file at the view model's video path as video, through a chooser titled
        // mast_share.
        shareButton.setOnClickListener(v -> ShareUtils.shareWithChooser(this, new File(viewModel.getVideoPath()),
                ShareUtils.VIDEO_MIME_TYPE, getString(R.string.mast_share), null, null));

        // An existing file skips both the compose and the skip-waiting exposure report.
        if (viewModel.hasVideoFile()) {
            showDone();
            return;
        }
        viewModel.reportSkipWaitingExposure();
        startCompose();
    }

    private void startCompose() {
        // Also used by retry: retry is hidden and skip is shown again before a new compose starts.
        retryButton.setVisibility(View.GONE);
        skipButton.setVisibility(View.VISIBLE);
        viewModel.composeTemplate(VideoExportViewModel.MODE_AUTO, false);
    }

    private void showDone() {
        // Fills the bar, including when done is shown without any compose having run.
        progressBar.setProgress(100);
        skipButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.VISIBLE);
    }

    private void showFailed() {
        progressView.setText(R.string.mast_make_failed);
        skipButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        if (viewModel != null) {
            // Tells the view model the page is gone; viewModel is null when onCreate returned
            // early for missing extras.
            viewModel.setDestroyed(true);
        }
        super.onDestroy();
    }
}
