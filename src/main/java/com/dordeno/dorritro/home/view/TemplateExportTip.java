/*
 * A pop-up card that reports the outcome of a cloud template export, showing a rounded thumbnail,
 * a message and two buttons. showExportTip fills the text and button labels from `type`, stores
 * the template details and database record id, and logs an exposure event. Later clicks read those
 * stored fields: cancel either notifies the listener or deletes the record, while confirm and the
 * thumbnail share one play path. Button labels follow `type`, but click behaviour and logging
 * follow the separate `dialogType` value. showCloudStateDialog opens a reusable dialog whose
 * callbacks may delete a failed record, post a TemplateMakeEvent or reopen the editor.
 */
package com.dordeno.dorritro.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.utils.DensityUtils;
import com.component.core.app.utils.image.ImageLoader;
import app.apkinfo.Analytics;
import app.db.helper.TemplateDbManager;
import com.dordeno.dorritro.eventbus.EventBusHelper;
import com.shared.framework.home.R;

import com.dordeno.dorritro.db.entity.TemplateEntity;
import com.dordeno.dorritro.eventbus.TemplateMakeEvent;
import com.dordeno.dorritro.model.TemplateAlbumVideoModel;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.selterel.library.widget.component.dialog.CloudExportStateDialogFragment;

import java.util.Arrays;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TemplateExportTip extends FrameLayout {
    /**
     * These share the values 0 and 1 that showExportTip compares `type` against directly.
     */
    public static final int TYPE_EXPORT_SUCCESS = 0;
    public static final int TYPE_EXPORT_FAIL = 1;

    @NotNull
    public static final Companion companion = new Companion();
    /**
     * Map from view id to the view found for it, created on first use by getCachedView.
     */
    private HashMap viewCache;

    private TextView exportTipText;
    private ImageView thumbView;
    private CardView container;
    private TextView confirmBtn;
    private TextView cancelBtn;
    /**
     * These strings hold empty values until showExportTip first copies its arguments in; the click
     * handlers and dialog callbacks read them afterwards.
     */
    private String dialogMsg = "";
    private String templateCode = "";
    private String templateTitle = "";
    private String tcId = "";
    private String subType = "";
    /**
     * `type` picks the text and labels, while `dialogType` picks what the buttons and logs do;
     * callers pass them separately.
     */
    private int type;
    private int dialogType;
    private FragmentActivity activity;
    /**
     * Primary key of the TemplateEntity that the buttons update or delete; it stays 0 until
     * showExportTip runs.
     */
    private long entityId;
    @Nullable
    private TemplateExportTip.TemplateExportListener templateExportListener;
    private final TemplateDbManager templateDBManager = new TemplateDbManager();
    /**
     * Created on the first showCloudStateDialog call and reused by later calls.
     */
    private CloudExportStateDialogFragment cloudStateDialog;

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this FrameLayout.
     * Each constructor calls this before anything else, because every other member assumes the
     * view fields are set.
     */
    private final void initViews() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.module_home_template_export_tip_layout, this, true);
        View view = this.findViewById(R.id.cv_export_tip_container);
        this.container = (CardView) view;
        view = this.findViewById(R.id.tv_export_tip);
        this.exportTipText = (TextView) view;
        view = this.findViewById(R.id.iv_thumb_upload_success);
        this.thumbView = (ImageView) view;
        view = this.findViewById(R.id.btn_cancel);
        this.cancelBtn = (TextView) view;
        view = this.findViewById(R.id.btn_confirm);
        this.confirmBtn = (TextView) view;
        TextView cancel = this.cancelBtn;

        cancel.setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                // With dialogType 0 the cancel button means "later": it logs, tells the listener,
                // then hides. Any other value treats it as delete.
                if (TemplateExportTip.this.dialogType == 0) {
                    TemplateExportTip.this.logPopupOperation("later");
                    TemplateExportTip.TemplateExportListener listener = TemplateExportTip.this.getTemplateExportListener();
                    if (listener != null) {
                        listener.onLater();
                    }

                    TemplateExportTip.this.hideExportTip();
                } else {
                    // The record is looked up first, so a record that was already removed causes
                    // no delete; the tip hides either way.
                    TemplateEntity entity = TemplateExportTip.this.templateDBManager.getById(TemplateExportTip.this.entityId);
                    if (entity != null) {
                        TemplateExportTip.this.templateDBManager.deleteByKey(entity.getId());
                    }
                    TemplateExportTip.this.hideExportTip();
                }

            }
        });
        ImageView thumb = this.thumbView;

        // The thumbnail and the confirm button run the same handler.
        thumb.setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                TemplateExportTip.this.handlePlay();
            }
        });
        TextView confirm = this.confirmBtn;

        confirm.setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                TemplateExportTip.this.handlePlay();
            }
        });
        // Children are not clipped to this layout's bounds.
        this.setClipChildren(false);
    }

    /**
     * The "play" operation is always logged and the listener always gets onPlay. Only dialogType 0
     * also logs play-page entry and marks the stored record's make flag as success-clicked before
     * the listener runs.
     */
    private final void handlePlay() {
        this.logPopupOperation("play");
        if (this.dialogType == 0) {
            this.logPlayPageEnter();
            TemplateEntity entity = this.templateDBManager.getById(this.entityId);
            if (entity != null) {
                entity.setMakeFlag(TemplateAlbumVideoModel.CLOUD_EXPORT_MAKE_FLAG_SUCCESS_CLICK);
                this.templateDBManager.update(entity);
            }
        }

        TemplateExportTip.TemplateExportListener listener = this.templateExportListener;
        if (listener != null) {
            listener.onPlay();
        }

    }

    private final void logPlayPageEnter() {
        HashMap<String, String> params = new HashMap<>();
        params.put("template_id", this.templateCode);
        params.put("template_name", this.templateTitle);
        Analytics.getInstance().onKVEvent(this.getContext(), "Profile_Playpage_Enter", params);
    }

    /**
     * `ops` is "later" from the cancel button or "play" from handlePlay.
     */
    private final void logPopupOperation(String ops) {
        HashMap<String, String> params = new HashMap<>();
        params.put("result", ops);
        Analytics.getInstance().onKVEvent(this.getContext(), "Export_Result_Popup_Operation", params);
    }

    /**
     * The result is chosen from dialogType, not type: 0 logs "success" and any other value logs
     * "fail".
     */
    private final void logPopupExposure() {
        HashMap<String, String> params = new HashMap<>();
        if (this.dialogType == 0) {
            params.put("result", "success");
        } else {
            params.put("result", "fail");
        }

        Analytics.getInstance().onKVEvent(this.getContext(), "Export_Result_Popup_Exposure", params);
    }

    /**
     * Desc: 显示消息提示
     *
     * @param activity
     * @param type
     * @param thumbPath
     * @param dialogType
     * @param dialogMsg
     * @param templateCode
     * @param templateTitle
     * @param tcId
     * @param subType
     * @param id
     */
    public final void showExportTip(
            @NotNull FragmentActivity activity,
            int type, @NotNull String thumbPath, int dialogType, @NotNull String dialogMsg,
            @NotNull String templateCode, @NotNull String templateTitle, @NotNull String tcId,
            @NotNull String subType, long id) {

        // The card becomes visible and starts its enter animation before any field is updated. The
        // thumbnail gets 8dp corners, converted to pixels.
        Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.upload_pop_enter);
        CardView card = this.container;

        card.setVisibility(VISIBLE);
        card.startAnimation(animation);
        ImageView thumb = this.thumbView;

        ImageLoader.loadRoundedImage(thumb, thumbPath, DensityUtils.dpToPx(8.0F));
        // A type other than 0 or 1 leaves the message and both labels as they were from the last
        // call.
        if (type == 0) {
            TextView label = this.exportTipText;

            String tip = this.getResources().getString(R.string.str_video_export_success2);
            label.setText((CharSequence) this.buildTipText(subType, tip));
            label = this.cancelBtn;

            label.setText((CharSequence) "Later");
            // Photo and GIF subtypes get "Check" on the confirm button; every other subtype gets
            // "Play".
            if (!TextUtils.equals((CharSequence) subType, (CharSequence) String.valueOf(TemplateListType.CloudPicTheme.subtcid)) && !TextUtils.equals((CharSequence) subType, (CharSequence) String.valueOf(TemplateListType.CloudPicGifTheme.subtcid))) {
                label = this.confirmBtn;

                label.setText((CharSequence) "Play");
            } else {
                label = this.confirmBtn;

                label.setText((CharSequence) "Check");
            }
        } else if (type == 1) {
            TextView label = this.exportTipText;

            String tip = this.getResources().getString(R.string.str_video_export_fail2);
            label.setText((CharSequence) this.buildTipText(subType, tip));
            label = this.cancelBtn;

            label.setText((CharSequence) "Delete");
            label = this.confirmBtn;

            label.setText((CharSequence) "Retry");
        }

        // The arguments are stored after the UI is set. The exposure event comes last, so it reads
        // the new dialogType.
        this.dialogType = dialogType;
        this.dialogMsg = dialogMsg;
        this.templateCode = templateCode;
        this.templateTitle = templateTitle;
        this.tcId = tcId;
        this.subType = subType;
        this.entityId = id;
        this.type = type;
        this.activity = activity;
        this.logPopupExposure();
    }

    @Nullable
    public final TemplateExportTip.TemplateExportListener getTemplateExportListener() {
        return this.templateExportListener;
    }

    public final int getType() {
        return this.type;
    }

    /**
     * Only a visible card is animated out, so repeated calls do nothing. The visibility changes to
     * GONE right after the exit animation starts.
     */
    public final void hideExportTip() {
        CardView card = this.container;

        if (card.getVisibility() == VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.upload_pop_exit);

            card.startAnimation(animation);

            card.setVisibility(GONE);
        }

    }

    /**
     * Desc: fills the template kind (Photo, Gif or Video) into the tip text
     *
     * @param subType
     * @param text
     */
    @NotNull
    public final String buildTipText(@NotNull String subType, @NotNull String text) {
        // The kind defaults to "Video" and is replaced only when subType equals a subtcid as a
        // string. For example, the CloudPicTheme id gives "Photo", so a text of "Your %s is ready"
        // becomes "Your Photo is ready".
        String templateType = "Video";
        if (TextUtils.equals((CharSequence) subType, (CharSequence) String.valueOf(TemplateListType.CloudPicTheme.subtcid))) {
            templateType = "Photo";
        } else if (TextUtils.equals((CharSequence) subType, (CharSequence) String.valueOf(TemplateListType.CloudPicGifTheme.subtcid))) {
            templateType = "Gif";
        }
        // The one-element array supplies a single format argument, which fills the first %s.
        String format = String.format(text, Arrays.copyOf(new Object[]{templateType}, 1));

        return format;
    }

    public final void setTemplateExportListener(@Nullable TemplateExportTip.TemplateExportListener templateExportListener) {
        this.templateExportListener = templateExportListener;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final boolean isShowing() {
        CardView card = this.container;

        // A missing container counts as not showing; 0 is the value of VISIBLE.
        return card != null ? card.getVisibility() == 0 : false;
    }

    /**
     * Desc: 更多状态处理弹框
     *
     * @param fragmentManager
     */
    public final void showCloudStateDialog(@NotNull FragmentManager fragmentManager) {
        // Each call attaches a fresh listener to the shared dialog, replacing the earlier one.
        if (this.cloudStateDialog == null) {
            this.cloudStateDialog = new CloudExportStateDialogFragment();
        }

        CloudExportStateDialogFragment dialog = this.cloudStateDialog;
        if (dialog != null) {
            dialog.setCloudOperatorListener(new CloudExportStateDialogFragment.CloudOperatorListener() {
                @Override
                public void onQuit() {
                    // The record is deleted only if its make flag reports a failure. The event is
                    // posted and the tip hidden even when no record is found.
                    TemplateEntity entity = TemplateExportTip.this.templateDBManager.getById(TemplateExportTip.this.entityId);
                    if (entity != null) {
                        if (TemplateAlbumVideoModel.isVideoMakeFail(entity.getMakeFlag())) {
                            TemplateExportTip.this.templateDBManager.deleteByKey(TemplateExportTip.this.entityId);
                        }
                    }

                    EventBusHelper.getInstance().post(TemplateMakeEvent.getInstance());
                    TemplateExportTip.this.hideExportTip();
                }

                // Retry and still-make choices do nothing here.
                @Override
                public void onRetry() {
                }

                @Override
                public void onStillMake() {
                }

                @Override
                public void onReselect() {
                    // Unlike onQuit, the event and the editor launch happen only when the record
                    // still exists, and the tip is not hidden.
                    TemplateEntity entity = TemplateExportTip.this.templateDBManager.getById(TemplateExportTip.this.entityId);
                    if (entity != null) {
                        if (TemplateAlbumVideoModel.isVideoMakeFail(entity.getMakeFlag())) {
                            TemplateExportTip.this.templateDBManager.deleteByKey(TemplateExportTip.this.entityId);
                        }

                        EventBusHelper.getInstance().post(TemplateMakeEvent.getInstance());
                        // The service is looked up twice; the first lookup only guards the second.
                        if (ModuleServiceMgr.getService(IEditorService.class) != null) {
                            ModuleServiceMgr.getService(IEditorService.class).openTemplateEditorFromAlbum(
                                    TemplateExportTip.this.activity,
                                    TemplateExportTip.this.templateCode, TemplateExportTip.this.tcId,
                                    TemplateExportTip.this.subType, "");
                        }
                    }

                }
            });
            // The dialog text comes from the fields stored by showExportTip; before any show they
            // are 0 and "".
            dialog.setDialogMessage(this.dialogType, this.dialogMsg);
            dialog.show(fragmentManager, "CloudStateDialog");
        }
    }

    /**
     * Each constructor inflates the layout at once, so the view fields are ready before any caller
     * can use the view.
     */
    public TemplateExportTip(@NotNull Context context, @NotNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    public TemplateExportTip(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public TemplateExportTip(@NotNull Context context) {
        super(context);
        this.initViews();
    }

    /**
     * Drops the cached lookups; the map itself is kept for reuse.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Caches findViewById results by id. An id that finds nothing is stored as null, and a null
     * read leads to a fresh lookup on the next call.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        View found;
        if (view == null) {
            found = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), found);
            view = found;
        }

        return view;
    }

    /**
     * Callbacks fired by the tip's buttons: onPlay after the confirm or thumbnail handling, and
     * onLater after a "later" cancel.
     */
    public interface TemplateExportListener {
        void onPlay();

        void onLater();
    }

    /**
     * This holds no members, and its private constructor leaves the static `companion` field as
     * the only instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
