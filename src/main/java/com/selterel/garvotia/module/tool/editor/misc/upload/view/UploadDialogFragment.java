/*
 * Keeps the picked hashtags in one list: the tag picker edits it and the upload reads it. A button
 * tap first tells the UploadEventListener and then does its own work. Upload starts an export
 * through IEditorExportService, and when the export finishes it hands the result to VideoPublisher
 * on the UI thread. Draft posts a save request on the event bus, and the answer comes back as an
 * event. The fragment stays registered on the bus from onCreate to onDestroy, so a result arriving
 * in that span is shown as a toast.
 */
package com.selterel.garvotia.module.tool.editor.misc.upload.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.apkinfo.CreatorRouter;
import app.upload.VideoPublisher;

import com.dordeno.dorritro.eventbus.EventBusHelper;
import com.dordeno.dorritro.eventbus.SaveDefaultProjectDraftEvent;
import com.dordeno.dorritro.eventbus.SaveDefaultProjectDraftResultEvent;
import com.dordeno.dorritro.eventbus_editor.OnUploadEvent;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.tools.service.IEditorExportService;
import com.lorlavia.mobile.tools.service.editor.EditorExportListener;
import com.lorlavia.mobile.tools.service.editor.ExportResultBean;
import com.lorlavia.mobile.tools.service.upload.UploadParams;
import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.privatra.mobile.tagview.TagDialogFragment;
import com.selterel.garvotia.module.service.multivideo.VideoTagRecommendEntity;
import com.selterel.garvotia.module.service.multivideo.VideoTagResponse;
import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.upload.api.TagsProxy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The bottom panel of the normal editor with the upload, draft and cover buttons and the
 * hashtags to publish with. The editor page listens to the buttons through UploadEventListener.
 * The hashtags are picked in the hashtag picker from the recommended tags (a tap picks a tag or
 * drops a picked one). Upload exports the open project, then uploads the video with the cover
 * the editor exported and publishes it with the hashtags, and goes home, where the upload tip
 * shows the result. Draft asks the editor to save the project and tells the answer.
 */
public class UploadDialogFragment extends Fragment {

    public interface UploadEventListener {
        void onUpload();

        void onDraft();

        void onCover();

        void onPlayRequest();
    }

    /**
     * Optional. Every call site checks it for null, so the panel works without a listener.
     */
    private UploadEventListener uploadEventListener;
    private View coverView;
    private TextView hashTagView;
    /**
     * The picks in the order they were chosen. The list is handed to the picker as the preselected
     * tags and is joined into "#a #b" for both the label and the export.
     */
    private final List<String> hashTags = new ArrayList<>();
    /**
     * The picker last opened. It is kept so that a later fetch result does not open a second
     * picker while this one is still added.
     */
    private TagDialogFragment<String> tagDialog;

    public static UploadDialogFragment newInstance(Bundle arguments) {
        UploadDialogFragment fragment = new UploadDialogFragment();
        // The arguments go through setArguments so they are restored when the fragment is
        // recreated.
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setUploadEventListener(UploadEventListener listener) {
        uploadEventListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration covers the whole fragment lifetime, not just the view, so draft results are
        // received even while no view exists.
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no event is delivered during or after teardown.
        EventBusHelper.getInstance().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.editor_upload_panel, container, false);
        coverView = root.findViewById(R.id.upload_cover);
        hashTagView = root.findViewById(R.id.upload_hashtags);
        hashTagView.setOnClickListener(v -> pickHashTags());
        // The listener hears of the tap before the export starts, and upload runs even when no
        // listener is set.
        root.findViewById(R.id.upload_btn_upload).setOnClickListener(v -> {
            if (uploadEventListener != null) uploadEventListener.onUpload();
            upload();
        });
        root.findViewById(R.id.upload_btn_draft).setOnClickListener(v -> {
            if (uploadEventListener != null) uploadEventListener.onDraft();
            // Whoever handles this event does the actual save. The answer returns as
            // SaveDefaultProjectDraftResultEvent and is handled below.
            EventBusHelper.getInstance().post(SaveDefaultProjectDraftEvent.newRequestSaveInstance());
        });
        coverView.setOnClickListener(v -> {
            if (uploadEventListener != null) uploadEventListener.onCover();
        });
        return root;
    }

    /**
     * The cover was exported again: redraw it and let the player go on.
     */
    public void updateCover() {
        // coverView is null before onCreateView has run. Then there is nothing to redraw, but the
        // play request still goes out.
        if (coverView != null) {
            coverView.invalidate();
        }
        if (uploadEventListener != null) {
            uploadEventListener.onPlayRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveDefaultProjectDraftResultEvent(SaveDefaultProjectDraftResultEvent event) {
        // Delivered on the main thread. The success flag picks both the message and the toast
        // type.
        ToastUtils.showTypedToast(requireContext(), getString(event.isSuccess() ? R.string.str_saved_success : R.string.ve_msg_project_save_failed),
                Toast.LENGTH_SHORT, event.isSuccess() ? ToastUtils.ToastType.SUCCESS : ToastUtils.ToastType.FAILED);
    }

    /** The recommended tags may come twice (the cached ones, then changed ones); one picker opens. */
    private void pickHashTags() {
        // Each tap starts a new fetch with an empty parameter map, and nothing cancels an earlier
        // one.
        TagsProxy.fetchRecommendTags(new HashMap<>(), new RetrofitCallback<VideoTagRecommendEntity>() {
            @Override
            public void onSuccess(VideoTagRecommendEntity data) {
                // Drops results that arrive after the fragment has left its activity, that carry
                // no tag list, or that come while a picker is still added. This keeps a second
                // delivery from stacking a second dialog.
                if (!isAdded() || data.getTags() == null || (tagDialog != null && tagDialog.isAdded())) {
                    return;
                }
                List<String> names = new ArrayList<>();
                for (VideoTagResponse.TagBean tag : data.getTags()) {
                    names.add(tag.getName());
                }
                // hashTags goes in as the current picks. The same title string is also the label's
                // text when nothing is picked.
                tagDialog = TagDialogFragment.newInstance(getString(R.string.editor_hashtag), ContextCompat.getColor(requireContext(), R.color.color_FEC426), names, hashTags);
                tagDialog.setOnTagClickListener((tag, changed) -> {
                    // Toggles the tag. remove returns false when the tag was not picked, and then
                    // it is added at the end. Picking a, then b, then tapping a again leaves [b].
                    if (!hashTags.remove(tag)) {
                        hashTags.add(tag);
                    }
                    // For example, picks [dance, fun] give "#dance #fun". With no picks the label
                    // falls back to the hashtag title.
                    hashTagView.setText(hashTags.isEmpty() ? getString(R.string.editor_hashtag) : "#" + TextUtils.join(" #", hashTags));
                });
                tagDialog.show(getChildFragmentManager(), "hashtags");
            }
        });
    }

    /** Exports the open project, then uploads and publishes it and goes home. */
    private void upload() {
        // Taken now because the export callbacks run later. The listener uses this activity
        // instead of calling requireActivity again at that point.
        final Activity activity = requireActivity();
        IEditorExportService.ExportParams params = new IEditorExportService.ExportParams();
        // The same join as the label, and an empty string when nothing is picked.
        params.hashTag = hashTags.isEmpty() ? "" : "#" + TextUtils.join(" #", hashTags);
        params.editorExportListener = new EditorExportListener() {
            @Override
            public void exportFailed(long errCode, String strMessage) {
                // errCode and strMessage are not shown; every failure gives the same toast.
                ToastUtils.show(activity, R.string.str_export_fail_title, Toast.LENGTH_SHORT);
            }

            @Override
            public void exportFinished(ExportResultBean result) {
                UploadParams upload = new UploadParams();
                upload.videoPath = result.getExportUrl();
                upload.thumbPath = result.getStrCoverURL();
                // The hashtag comes back through the export result instead of being read from
                // hashTags again.
                upload.mHashTag = result.getHashTag();
                upload.mVideoDuration = result.getDuration();
                upload.mVideoWidth = result.getWidth();
                upload.mVideoHeight = result.getHeight();
                upload.mVideoType = "normal";
                // This code does not fix which thread the callback runs on, so publishing, the
                // upload event and the move home are posted to the UI thread, in that order.
                activity.runOnUiThread(() -> {
                    VideoPublisher.publish(activity, upload);
                    app.model.EventBusHelper.getEditorBus().post(new OnUploadEvent());
                    CreatorRouter.openHome(activity);
                });
            }

            @Override
            public void exportProgress(int newPos) {
            }
        };
        // Only starts the export; everything that follows happens in the listener above.
        ModuleServiceMgr.getService(IEditorExportService.class).startExport(params);
    }
}
