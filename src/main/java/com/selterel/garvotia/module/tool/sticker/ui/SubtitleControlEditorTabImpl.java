/*
 * Runs the subtitle tab of a video editor. It builds a panel with a template grid, a trim timeline
 * and three text-source buttons, and connects them to the engine's bubble API, which creates,
 * selects and edits subtitle objects on a fake overlay layer. createView must run before anything
 * calls getViewHolder, because the holder needs the context and the callback's fragment manager.
 * onLoad then builds every engine listener and starts a network template refresh, onResume
 * registers those listeners and redraws state, onPause detaches them, and onRelease drops
 * references. The shared `mode` field decides what a template tap and the Yes/No bar do with the
 * selected subtitle.
 */
package com.selterel.garvotia.module.tool.sticker.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.utils.AspectRatioUtils;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;
import app.theme.api.ThemeListener;
import app.bubble.api.BubbleApi;
import app.subtitle.SubtitleChangeListener;
import app.mobile.engine.api.editor.trim.TrimListener;
import app.log.Logger;
import app.network.NetworkUtils;
import com.selterel.garvotia.module.tool.sticker.R;
import com.selterel.garvotia.module.tool.sticker.adapter.TemplateAdapter;
import com.selterel.garvotia.module.tool.sticker.api.SubtitleApi;
import com.selterel.garvotia.module.tool.sticker.statistics.SubtitleStatistics;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.common.service.language.ILanguageService;
import com.lorlavia.mobile.tools.service.sticker.SubtitleEditorTabListener;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateDownloadListener;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.template.TemplateRefreshListener;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabAction;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorTextInputView;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.ISubtitleControlEditorTab;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.IFakeLayerApi;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.object.StickerFObject;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;
import com.selterel.mobile.engineapi.api.subtitle.output.BubbleDataOutput;
import com.selterel.mobile.engineapi.view.ThumbTimeLineView;
import com.selterel.mobile.engineapi.view.TrimTimeLineView;
import com.selterel.garvotia.module.tool.sticker.model.SubtitleTextInfo;
import com.selterel.garvotia.module.widget.ui.TemplateSubtitleInputFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

@RouteNode(branch = @RouteBranch(name = "com.selterel.garvotia.module.tool.sticker.StickerRouterMap"), leafType = LeafType.SERVICE)
public class SubtitleControlEditorTabImpl implements ISubtitleControlEditorTab<IEnginePro, IFakeLayerApi> {
    /**
     * Obtained from ModuleServiceMgr in onLoad; onResume reads from it, so a resume before onLoad
     * would fail once it gets past the bubbleApi check.
     */
    private ITemplateService2 templateService;
    /**
     * Grid contents. They are replaced by the cached Bubble list on resume, by refresh results, or
     * by six blank placeholders when a refresh yields nothing.
     */
    private List<VidTemplate> mTemplateInfoList;

    private EditorType editorType;
    /**
     * Read only when logging statistics events.
     */
    private IEditorService.OpenType openType;
    /**
     * Host control used to show the Yes/No confirmation bar with yesNoListener.
     */
    private EditorNormalTabControl mTabControl;
    /**
     * Overlay that draws and hit-tests subtitles. onResume switches it to Subtitle mode with
     * fakeLayerListener, and onPause switches it back to NULL with no listener.
     */
    private IFakeLayerApi iFakeLayerApi;

    /**
     * Cached from the engine in onLoad. onResume returns at once while it is null.
     */
    private BubbleApi bubbleApi;

    /**
     * Selection listener that moves `mode` between states and keeps the timeline and grid
     * highlight in step with the selected object.
     */
    private SubtitleChangeListener bubbleSelectOutput;

    /**
     * Data listener that turns the engine's subtitle list into GreenPart spans on the trim
     * timeline.
     */
    private BubbleDataOutput bubbleDataOutput;

    private IFakeLayerApi.FakeLayerListener fakeLayerListener;

    /**
     * Registered in onLoad and removed only in onRelease, so it keeps receiving range changes
     * while the tab is paused.
     */
    private TrimListener clipOutput;

    private IPlayerApi.PlayerControl playerControl;

    private Context mContext;
    /**
     * Created lazily by getViewHolder and nulled in onRelease. Download callbacks test it for null
     * to tell whether the tab has been released.
     */
    private ViewHolder mViewHolder;
    private IEnginePro iEnginePro;

    private EditorBaseTabControl.YesNoListener yesNoListener;

    /**
     * Player listener that moves the timeline playhead and drops the selection once playback
     * passes its end.
     */
    private ThemeListener basicDataOutput;
    /**
     * Null means nothing is selected. CreateNew means a template was tapped with no selection,
     * before the new subtitle becomes selected. EditOld means a subtitle is selected for editing.
     * Trace: tapping a template with nothing selected sets CreateNew, addSubtitle selects the new
     * object, and bubbleSelectOutput then turns CreateNew into EditOld.
     */
    public enum Mode {
        EditOld,
        CreateNew,
        Null
    }
    private Mode mode = Mode.Null;

    /**
     * Text of the most recent addSubtitle call. revertTitle reuses it to rebuild a subtitle from
     * vidTemplate.
     */
    private String lastText = "";

    /**
     * Set by the overlay delete gesture and cleared on the next touch down. While it is true,
     * revertTitle skips rebuilding and a new selection does not open the Yes/No bar.
     */
    private boolean isRemoveCurTitle;

    //if new title created, is need record it ,whenever to revert to.
    private SubtitleFObject newSubtitleObject;

    /**
     * Last template the user tapped. addSubtitle and revertTitle build subtitles from its file
     * path, so addSubtitle must not run before a tap has set it.
     */
    private VidTemplate vidTemplate;

    /**
     * These values record which text-source button was used last. The ViewHolder stores the value
     * in operateType, and onTemplateClick reads it to choose between the captured input text and a
     * fresh input dialog.
     */
    private static final String OPERATE_TYPE_ADD = "operate_type_add";
    private static final String OPERATE_TYPE_RANDOM = "operate_type_random";
    private static final String OPERATE_TYPE_LIBRARY = "operate_type_library";

    /**
     * Host callback. onRelease nulls it, and asynchronous callbacks test it to skip UI work after
     * release.
     */
    private SubtitleEditorTabListener mListener;
    @Override
    public void onGoingToDestroy() {
        // Read by the template refresh success callback, which can arrive after destruction has
        // started.
        isDying = true;
    }

    @Override
    public void onResumeAnimEnd() {
    }

    @Override
    public void onPauseAnimEnd() {

    }

    /**
     * Refreshes every subtitle, then removes the three listeners that onResume registered and
     * hides the overlay. The clip listener stays registered until onRelease.
     */
    @Override
    public void onPause() {
        for (SubtitleFObject fileObject : iEnginePro.getBubbleApi().getSubtitleListener().getSubtitles()) {
            iEnginePro.getBubbleApi().getSubtitleListener().refreshSubtitle(true, fileObject);
        }
        bubbleApi.getFakeObjectController().getOutput().unRegister(bubbleSelectOutput);
        bubbleApi.getDataApi().getOutput().unRegister(bubbleDataOutput);
        iEnginePro.getDataApi().getBasicData().getListeners().unRegister(basicDataOutput);
        iFakeLayerApi.setShowMode(IFakeLayerApi.ShowMode.NULL);
        iFakeLayerApi.setListener(null);
        // After this, revertTitle no longer removes the subtitle that was added before the pause.
        newSubtitleObject = null;
    }

    @Override
    public boolean onInterceptPlayButtonClick() {
        return false;
    }

    /**
     * Nulling the callback and holder makes pending network and download callbacks return early.
     * Engine listeners are removed only when an engine was loaded.
     */
    @Override
    public void onRelease() {
        mContext = null;
        mListener = null;
        mViewHolder = null;
        if (iEnginePro != null) {
            iEnginePro.getClipApi().getOutput().unRegister(clipOutput);
            iEnginePro.getDataApi().getBasicData().getListeners().unRegister(basicDataOutput);
        }
    }

    /**
     * Set by onGoingToDestroy and read only in onNetSuccess.
     */
    private boolean isDying = false;
    @Override
    public void onResume(EditorTabAction editorTabAction) {
        // Does nothing until onLoad has run.
        if (bubbleApi == null) return;
        if (iEnginePro != null && iEnginePro.getBubbleApi() != null) {
            // Clears the engine selection, then passes whatever selection remains into the
            // listener. A null selection resets `mode` to Null and puts the timeline into Progress
            // mode before the listeners are registered.
            iEnginePro.getBubbleApi().getFakeObjectController().clearSelection();
            basicDataOutput.onPlayProgress(iEnginePro.getDataApi().getBasicData().getPlayerProgress());
            bubbleSelectOutput.onChanged(iEnginePro.getBubbleApi().getFakeObjectController().getSelected(), null);
        }
        // Registration comes first. The calls that follow replay the current progress, objects and
        // selection, so the panel matches engine state without waiting for the next event.
        bubbleApi.getFakeObjectController().getOutput().register(bubbleSelectOutput);
        bubbleApi.getDataApi().getOutput().register(bubbleDataOutput);
        iEnginePro.getDataApi().getBasicData().getListeners().register(basicDataOutput);
        iFakeLayerApi.setShowMode(IFakeLayerApi.ShowMode.Subtitle);
        iFakeLayerApi.setListener(fakeLayerListener);
        basicDataOutput.onPlayProgress(iEnginePro.getDataApi().getBasicData().getPlayerProgress());
        bubbleDataOutput.onObjectsChanged(bubbleApi.getDataApi().getObjects());
        bubbleDataOutput.onCurrentObjectsChanged(bubbleApi.getDataApi().getObjects());
        bubbleSelectOutput.onChanged(bubbleApi.getFakeObjectController().getSelected(),null);
        // Reloads the locally cached Bubble templates and enables grid scrolling, which replaces
        // any locked placeholder grid.
        mTemplateInfoList = templateService.getVidTemplateList(TemplateListType.Bubble);

        getViewHolder().showTemplates(mTemplateInfoList);

        mViewHolder.updateTitleVisibility();

        // loadTextInfo stores nothing for an empty or failed response, so the holder's text list
        // stays null and each resume retries the request.
        if (ViewHolder.getSubtitleTextInfos(mViewHolder) == null){
            this.loadTextData();
        }
    }

    /**
     * Unless the current title was just deleted, rebuilds a subtitle from the last tapped template
     * and lastText, adds it and selects it. It then removes the subtitle that addSubtitle
     * recorded, if any.
     */
    @Override
    public void revertTitle() {
        if (!isRemoveCurTitle) {
            if (vidTemplate != null) {
                SubtitleFObject newObject = bubbleApi.getObjectFactory().createSubtitleById(vidTemplate.getFilePath());
                newObject.setText(lastText);
                newObject.setOpenAnim(false);
                bubbleApi.getDataApi().addObject(newObject);
                bubbleApi.getFakeObjectController().select(newObject);
                // In Template editors the rebuilt subtitle spans from 0 to the total progress,
                // which is the whole video.
                if (editorType == EditorType.Template) {
                    bubbleApi.getTransformListener().setStartTime(0);
                    bubbleApi.getTransformListener().setEndTime(iEnginePro.getDataApi().getBasicData().getTotalProgress());
                }
                isRemoveCurTitle = false;
            }
        }
        if (newSubtitleObject != null) {
            iEnginePro.getBubbleApi().getDataApi().removeObject(newSubtitleObject);
            newSubtitleObject = null;
        }
    }

    /**
     * The openType argument is not stored. The holder is built here, so context and callback must
     * be assigned before getViewHolder runs.
     */
    @Override
    public View createView(Context context, EditorType editorType, IEditorService.OpenType openType,IFakeLayerApi iFakeLayerApi, EditorNormalTabControl mTabControl, SubtitleEditorTabListener callback) {
        this.mContext = context;
        this.mListener = callback;
        this.editorType = editorType;
        this.openType = IEditorService.OpenType.New;
        this.mTabControl = mTabControl;
        this.iFakeLayerApi = iFakeLayerApi;
        return getViewHolder().getRootView();
    }

    /**
     * Caches the engine and player control, creates every listener object, and registers only
     * clipOutput. It then starts the template refresh and draws the timeline with spans for
     * subtitles that already exist.
     */
    @Override
    public void onLoad(IEnginePro engineApi) {
        playerControl = engineApi.getPlayerApi().getPlayerControl();
        bubbleApi = engineApi.getBubbleApi();
        this.iEnginePro = engineApi;
        basicDataOutput = new ThemeListener() {
            @Override
            public void onPlayProgress(int time) {
                getViewHolder().setPlayProgress(time);
                // Drops the selection once the playhead moves past the selected object's end. With
                // an end time of 5000, progress 5001 clears it and progress 5000 keeps it.
                FakeObject fakeObject = iEnginePro.getBubbleApi().getFakeObjectController().getSelected();
                if (fakeObject != null && time > fakeObject.getEndTime()) {
                    iEnginePro.getBubbleApi().getFakeObjectController().clearSelection();
                }
            }

            @Override
            public void onWindowChanged(Rect rect) {

            }

            @Override
            public void onPlayingChanged(boolean isPlaying) {
                // Starting playback refreshes every subtitle with true, as onPause and a timeline
                // seek also do.
                if (isPlaying) {
                    for (SubtitleFObject fileObject : iEnginePro.getBubbleApi().getSubtitleListener().getSubtitles()) {
                        iEnginePro.getBubbleApi().getSubtitleListener().refreshSubtitle(true, fileObject);
                    }
                }
            }

            @Override
            public void onCoverProgress(int time) {

            }

            @Override
            public void onTotalProgress(int duration) {
                getViewHolder().setTotalProgress(duration);
            }

            @Override
            public void onFrameSizeChanged(int capability, int generation) {

            }
        };
        bubbleSelectOutput = new SubtitleChangeListener() {
            @Override
            public void onChanged(FakeObject selectedObject, FakeObject lastSelectedObject) {
                // Selecting a subtitle pauses playback. From Null or EditOld it enters EditOld and
                // starts an engine edit on the new object, showing Yes/No unless a delete just
                // happened. From CreateNew it only switches to EditOld, because addSubtitle
                // already opened the Yes/No bar.
                if (selectedObject instanceof SubtitleFObject) {
                    iEnginePro.getPlayerApi().getPlayerControl().pause();
                    if (mode == Mode.Null || mode == Mode.EditOld) {
                        mode = Mode.EditOld;
                        iEnginePro.getBubbleApi().getSubtitleListener().startEdit((SubtitleFObject) selectedObject);
                        if (!isRemoveCurTitle) {
                            mTabControl.showYesNo(yesNoListener);
                        }
                    }
                    if (mode == Mode.CreateNew ) {
                        mode = Mode.EditOld;
                    }
                    // When the selection moves from one subtitle to another, the edit on the
                    // previous one is finished after the new edit starts.
                    if (lastSelectedObject != null) {
                        iEnginePro.getBubbleApi().getSubtitleListener().finishEdit((SubtitleFObject) lastSelectedObject);
                    }
                }
                // A null selection returns to Null whatever the previous mode was. The view is
                // updated for every change, including ones that are not subtitles.
                if (selectedObject == null){
                    mode = Mode.Null;
                }
                getViewHolder().updateSelection(selectedObject, lastSelectedObject);
            }
        };
        yesNoListener = new EditorBaseTabControl.YesNoListener() {
            @Override
            public void onClickYes() {
                // Confirming finishes the engine edit of a selected subtitle in EditOld. Both
                // branches then clear the selection, and the mode returns to Null.
                SubtitleStatistics.getInstance().logOperation("done",editorType,openType);
                switch (mode) {
                    case CreateNew:
                        bubbleApi.getFakeObjectController().clearSelection();
                        break;
                    case EditOld:
                        FakeObject fakeObject = bubbleApi.getFakeObjectController().getSelected();
                        if (fakeObject instanceof SubtitleFObject) {
                            bubbleApi.getSubtitleListener().finishEdit((SubtitleFObject) fakeObject);
                        }
                        bubbleApi.getFakeObjectController().clearSelection();
                        break;
                    default:
                        break;
                }
                mode = Mode.Null;
            }

            @Override
            public void onClickNo() {
                SubtitleStatistics.getInstance().logOperation("cancel",editorType,openType);
                // In CreateNew the selected object is removed, which discards it. In EditOld the
                // engine is asked to cancel the edit of the selected subtitle. Either way the
                // selection is cleared and the mode returns to Null.
                FakeObject fakeObject = bubbleApi.getFakeObjectController().getSelected();
                switch (mode) {
                    case CreateNew:
                        if (fakeObject != null) {
                            bubbleApi.getDataApi().removeObject(fakeObject);
                        }
                        bubbleApi.getFakeObjectController().clearSelection();
                        break;
                    case EditOld:
                        if (fakeObject instanceof SubtitleFObject) {
                            bubbleApi.getSubtitleListener().cancelEdit((SubtitleFObject) fakeObject);
                        }
                        bubbleApi.getFakeObjectController().clearSelection();
                        break;
                    default:
                        break;
                }
                mode = Mode.Null;
            }
        };
        // Only subtitle events change the timeline; the list and sticker callbacks do nothing
        // here.
        bubbleDataOutput = new BubbleDataOutput() {
            @Override
            public void onObjectsChanged(List<FakeObject> list) {

            }

            @Override
            public void onCurrentObjectsChanged(List<FakeObject> list) {

            }

            @Override
            public void onSubtitleListChanged(List<SubtitleFObject> list) {
                // Builds one span per subtitle from its start and end times. Subtitles at
                // 1000–3000 and 4000–6000 give two spans in list order.
                TrimTimeLineView.GreenPart[] greenParts = new TrimTimeLineView.GreenPart[list.size()];
                for (int month = 0; month < list.size(); month++) {
                    TrimTimeLineView.GreenPart part = new TrimTimeLineView.GreenPart();
                    part.start = list.get(month).getStartTime();
                    part.end = list.get(month).getEndTime();
                    greenParts[month] = part;
                }
                getViewHolder().setGreenParts(greenParts);
            }

            @Override
            public void onStickerChanged(StickerFObject subtitleFObject) {

            }

            @Override
            public void onStickerListChanged(List<StickerFObject> list) {

            }

            @Override
            public void onStickerAdded(StickerFObject subtitleFObject) {

            }

            @Override
            public void onStickerRemoved(StickerFObject stickerFObject) {

            }

            @Override
            public void onSubtitleAdded(SubtitleFObject subtitleFObject) {
                // Add and remove events re-read the whole subtitle list from the engine and
                // rebuild every span.
                onSubtitleListChanged(iEnginePro.getBubbleApi().getSubtitleListener().getSubtitles());
            }

            @Override
            public void onSubtitleRemoved(SubtitleFObject subtitleFObject) {
                onSubtitleListChanged(iEnginePro.getBubbleApi().getSubtitleListener().getSubtitles());
            }

            @Override
            public void onSubtitleChanged(SubtitleFObject subtitleFObject, SubtitleChangedContent subtitleChangedContent) {
                // Only All and Time changes can move a span, so other change kinds skip the
                // rebuild.
                if (subtitleChangedContent == SubtitleChangedContent.All ||
                    subtitleChangedContent == SubtitleChangedContent.Time
                ) {
                    onSubtitleListChanged(iEnginePro.getBubbleApi().getSubtitleListener().getSubtitles());
                }
            }
        };

        clipOutput = new TrimListener() {
            @Override
            public void onRangeChanged(int clipCount, int duration) {
                // A clip range change redraws the thumbnails and timeline maximum from the
                // engine's current totals.
                getViewHolder().refreshTimeLine();
            }
        };
        iEnginePro.getClipApi().getOutput().register(clipOutput);
        fakeLayerListener = new IFakeLayerApi.FakeLayerListener() {
            @Override
            public void onDelete(FakeObject obj) {
                // The flag is set before removal, so a selection change during removal will not
                // reopen the Yes/No bar, and revertTitle will not rebuild a title.
                isRemoveCurTitle = true;
                iEnginePro.getBubbleApi().getDataApi().removeObject(obj);
                SubtitleStatistics.getInstance().logOperation("delete",editorType,openType);
            }

            @Override
            public void onTap(FakeObject obj) {
                if (obj instanceof SubtitleFObject) {
                    SubtitleStatistics.getInstance().logOperation("text_edit",editorType,openType);
                    // Opens the text input prefilled with the tapped subtitle's text. updateText
                    // takes only the new content, so the engine applies it to the subtitle it is
                    // editing.
                    new TemplateSubtitleInputFragment().show(mListener.getFragmentManager(), ((SubtitleFObject) obj).getText(), new IEditorTextInputView.Listener() {
                        @Override
                        public void onDone(String content) {
                            if (mListener != null) {
                                mListener.hide();
                            }
                            iEnginePro.getBubbleApi().getSubtitleListener().updateText(content);
                        }

                        @Override
                        public void onCancel() {
                            if (mListener != null) {
                                mListener.hide();
                            }
                        }
                    });
                }
            }

            @Override
            public void onTouchDown(float downX, float downY) {
                // Each touch clears the delete flag. A touch that hits no subtitle clears the
                // selection, which drives the mode back to Null.
                isRemoveCurTitle = false;
                if (!iEnginePro.getBubbleApi().getFakeObjectController().selectSubtitleAt(downX, downY)) {
                    iEnginePro.getBubbleApi().getFakeObjectController().clearSelection();
                }
            }

            @Override
            public void onMove(float translationX, float translationY, boolean isUp) {
                // Moves, rotations and scales go straight to the engine during the gesture. Only a
                // rotation is logged, and only on release.
                iEnginePro.getBubbleApi().getTransformListener().translate(translationX, translationY);
            }

            @Override
            public void onRotate(float rotation, boolean isUp) {
                iEnginePro.getBubbleApi().getTransformListener().rotate(rotation);
                if (isUp){
                    SubtitleStatistics.getInstance().logOperation("rotate_scale",editorType,openType);
                }
            }

            @Override
            public void onScale(float dSize, boolean isUp) {
                iEnginePro.getBubbleApi().getTransformListener().scale(dSize);
            }
        };

        templateService = ModuleServiceMgr.getService(ITemplateService2.class);
        templateService.refreshTemplateList(TemplateListType.Bubble, new TemplateRefreshListener() {
            @Override
            public void onNetSuccess(long templateGroupCode) {
                // Skips the update once destruction has begun or the context has been released.
                if (isDying || mContext == null) return;
                // A group code of -1 selects the type-based Bubble list; any other code loads that
                // group's list.
                if (templateGroupCode != -1) {
                    mTemplateInfoList = templateService.getVidTemplateList(templateGroupCode);
                } else {
                    mTemplateInfoList = templateService.getVidTemplateList(TemplateListType.Bubble);
                }
                getViewHolder().showTemplates(mTemplateInfoList);
                // An empty result is replaced by six blank placeholders, and the grid is locked so
                // they cannot scroll.
                if (mTemplateInfoList.size() < 1) {
                    mTemplateInfoList = genTemplateData();
                    getViewHolder().showTemplatesLocked(mTemplateInfoList);
                }

                getViewHolder().refreshTimeLine();
            }

            @Override
            public void onNetFailed() {
                if (mListener == null) return;
                // Placeholders are shown locked first, then replaced by the cached Bubble list
                // with scrolling enabled.
                mTemplateInfoList = genTemplateData();
                getViewHolder().showTemplatesLocked(mTemplateInfoList);
                mTemplateInfoList = templateService.getVidTemplateList(TemplateListType.Bubble);
                getViewHolder().showTemplates(mTemplateInfoList);
            }
        });
        // The initial spans use the same loop as onSubtitleListChanged, so subtitles that already
        // exist appear before any data event arrives.
        getViewHolder().refreshTimeLine();
        LinkedList<SubtitleFObject> list = iEnginePro.getBubbleApi().getSubtitleListener().getSubtitles();
        TrimTimeLineView.GreenPart[] greenParts = new TrimTimeLineView.GreenPart[list.size()];
        for (int month = 0; month < list.size(); month++) {
            TrimTimeLineView.GreenPart part = new TrimTimeLineView.GreenPart();
            part.start = list.get(month).getStartTime();
            part.end = list.get(month).getEndTime();
            greenParts[month] = part;
        }
        getViewHolder().setGreenParts(greenParts);
    }


    /**
     * Six empty templates that fill the grid as placeholders while it is locked.
     */
    private List<VidTemplate> genTemplateData() {
        List<VidTemplate> dataList = new ArrayList<>();
        VidTemplate templateInfoData = new VidTemplate();
        dataList.add(templateInfoData);
        templateInfoData = new VidTemplate();
        dataList.add(templateInfoData);
        templateInfoData = new VidTemplate();
        dataList.add(templateInfoData);
        templateInfoData = new VidTemplate();
        dataList.add(templateInfoData);
        templateInfoData = new VidTemplate();
        dataList.add(templateInfoData);
        templateInfoData = new VidTemplate();
        dataList.add(templateInfoData);
        return dataList;
    }

    /**
     * Synchronized lazy creation. The first call dereferences mListener and uses mContext, so
     * createView must already have run. Creating the holder also starts the text-library request.
     */
    private synchronized ViewHolder getViewHolder() {
        if (mViewHolder == null) {
            mViewHolder = new ViewHolder(mContext, editorType,openType, mListener.getFragmentManager(), new ViewHolder.SubtitleActionListener() {
                @Override
                public void onSeek(int progress) {
                    // After a seek, every subtitle is refreshed so the overlay matches the new
                    // frame.
                    playerControl.seekTo(progress);
                    for (SubtitleFObject fileObject : iEnginePro.getBubbleApi().getSubtitleListener().getSubtitles()) {
                        iEnginePro.getBubbleApi().getSubtitleListener().refreshSubtitle(true, fileObject);
                    }
                }

                @Override
                public void onStartChanged(int progress) {
                    // The start is applied before the pause and seek, so the frame shown is the
                    // new start.
                    iEnginePro.getBubbleApi().getTransformListener().setStartTime(progress);
                    playerControl.pause();
                    playerControl.seekTo(progress);
                }

                @Override
                public IEnginePro getEngine() {
                    return iEnginePro;
                }

                @Override
                public void onEndChanged(int progress) {
                    iEnginePro.getBubbleApi().getTransformListener().setEndTime(progress);
                    playerControl.pause();
                    // Seeks a little before the new end: an end of 8000 seeks to 7995.
                    playerControl.seekTo(progress  - 5);
                }

                @Override
                public void onRangeChanged(int startProgress, int endProgress) {
                    iEnginePro.getBubbleApi().getTransformListener().setStartTime(startProgress);
                    iEnginePro.getBubbleApi().getTransformListener().setEndTime(endProgress);
                    playerControl.pause();
                    playerControl.seekTo(startProgress);
                }


                @Override
                public Mode getMode() {
                    return mode;
                }

                @Override
                public void onTemplateClick(final VidTemplate templateInfoData) {
                    // A null template is ignored. When nothing is selected, the tap starts
                    // CreateNew; otherwise the current mode is kept.
                    if (templateInfoData == null) return;
                    vidTemplate = templateInfoData;
                    mListener.onSubtitleClick(templateInfoData.getTtidLong(), templateInfoData.getTitle());
                    if (iEnginePro.getBubbleApi().getFakeObjectController().getSelected() == null){
                        mode = Mode.CreateNew;
                    }
                    // Downloaded templates are applied at once. Templates in state None are
                    // downloaded first, and other states do nothing.
                    switch (templateInfoData.getDownloadState()) {
                        case Downloaded:
                            switch (mode) {
                                case CreateNew:
                                    if (bubbleApi == null || mListener == null) return;
                                    playerControl.pause();
                                    // Random, library and add all use the text already captured in
                                    // the holder, and empty text adds nothing.
                                    if (OPERATE_TYPE_RANDOM.equals(getViewHolder().getOperateType()) 
                                        || OPERATE_TYPE_LIBRARY.equals(getViewHolder().getOperateType())
                                    ) {
                                        if (!TextUtils.isEmpty(getViewHolder().getInputText())) {
                                            addSubtitle(getViewHolder().getInputText());
                                        }
                                    } else if (OPERATE_TYPE_ADD.equals(getViewHolder().getOperateType())) {
                                        if (!TextUtils.isEmpty(getViewHolder().getInputText())) {
                                            addSubtitle(getViewHolder().getInputText());
                                        }
                                    } else {
                                        // When no text button has been used, the operate type is
                                        // null, so the user is asked for text first.
                                        new TemplateSubtitleInputFragment().show(mListener.getFragmentManager(), null, new IEditorTextInputView.Listener() {
                                            @Override
                                            public void onDone(String content) {
                                                addSubtitle(content);
                                            }

                                            @Override
                                            public void onCancel() {
                                                if (mListener != null) {
                                                    mListener.hide();
                                                }
                                            }
                                        });
                                    }
                                    break;
                                case EditOld:
                                    // In EditOld the selected subtitle switches to this template.
                                    // Re-running updateSelection then highlights the new template
                                    // in the grid by its effect path.
                                    iEnginePro.getBubbleApi().getSubtitleListener().changeTemplate(templateInfoData.getFilePath());
                                    SubtitleStatistics.getInstance().logPreview(templateInfoData.getTtid(),editorType,openType);
                                    mListener.onSubtitlePreview(templateInfoData.getTtidLong());
                                    FakeObject fakeObject = iEnginePro.getBubbleApi().getFakeObjectController().getSelected();
                                    if (fakeObject instanceof SubtitleFObject) {
                                        getViewHolder().updateSelection(fakeObject, null);
                                    }
                                    break;
                                default:
                                    break;
                            }

                            break;
                        case None:
                            // Without a network connection, the tap shows a no-network toast and
                            // starts no download.
                            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                                ToastUtils.showTypedToast(mContext, mContext.getString(R.string.str_no_network_tips),
                                        Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
                                return;
                            }
                            templateService.download(templateInfoData, new TemplateDownloadListener() {
                                @Override
                                public void onDownloadProgress(long downloadedSize) {

                                }

                                @Override
                                public void onDownloadFailed(VidTemplate templateInfoData, int code, String failedMsg) {
                                    // A released tab has no holder, so both download callbacks
                                    // return without touching views.
                                    if (mViewHolder == null) return;
                                    mViewHolder.templateAdapter.updateTemplate(templateInfoData);
                                    SubtitleStatistics.getInstance().logDownloadFailed(templateInfoData.getTtid(),editorType,openType);
                                }

                                @Override
                                public void onDownloadComplete(VidTemplate templateInfoData, String filePath) {
                                    if (mViewHolder == null) return;
                                    mViewHolder.templateAdapter.updateTemplate(templateInfoData);
                                    //下载成功直接apply
                                    if (OPERATE_TYPE_ADD.equals(getViewHolder().getOperateType()) 
                                        || OPERATE_TYPE_RANDOM.equals(getViewHolder().getOperateType())
                                        || OPERATE_TYPE_LIBRARY.equals(getViewHolder().getOperateType())
                                    ) {
                                        // The template is applied only after one of the text
                                        // buttons has set an operate type. EditOld changes the
                                        // template of the selected subtitle, and CreateNew adds a
                                        // subtitle with the captured text.
                                        if (mode == Mode.EditOld) {
                                            iEnginePro.getBubbleApi().getSubtitleListener().changeTemplate(templateInfoData.getFilePath());
                                            SubtitleStatistics.getInstance().logPreview(templateInfoData.getTtid(),editorType,openType);
                                            mListener.onSubtitlePreview(templateInfoData.getTtidLong());
                                            FakeObject fakeObject = iEnginePro.getBubbleApi().getFakeObjectController().getSelected();
                                            if (fakeObject instanceof SubtitleFObject) {
                                                getViewHolder().updateSelection(fakeObject, null);
                                            }
                                        } else if (mode == Mode.CreateNew){
                                            addSubtitle(getViewHolder().getInputText());
                                        }
                                    }
                                    SubtitleStatistics.getInstance().logDownloadSuccess(templateInfoData.getTtid(),editorType,openType);
                                }

                                @Override
                                public void onUpZip() {

                                }
                            });
                            // Updates the grid cell right after the download starts, so it shows
                            // the new download state.
                            if (mViewHolder != null) {
                                mViewHolder.updateTemplate(templateInfoData);
                            }
                            break;
                        default:
                            break;
                    }


                }

                @Override
                public void onSubtitleExposure(long ttid) {
                    mListener.onSubtitleExposure(ttid);
                }
            });
            loadTextData();
        }
        return mViewHolder;
    }
    
    /**
     * Requires vidTemplate. It hides the host input and creates a subtitle from the template path,
     * recording it for revertTitle. Adding and selecting the subtitle triggers the selection
     * listener, which turns CreateNew into EditOld. The method then opens the Yes/No bar and logs
     * a preview.
     */
    private void addSubtitle(String text) {
        lastText = text;
        if (mListener != null) {
            mListener.hide();
        }
        SubtitleFObject object = bubbleApi.getObjectFactory().createSubtitleById(vidTemplate.getFilePath());
        newSubtitleObject = object;

        object.setText(text);
        object.setOpenAnim(false);
        bubbleApi.getDataApi().addObject(object);
        bubbleApi.getFakeObjectController().select(object);
        // In Template editors the new subtitle spans the whole video, from 0 to the total
        // progress.
        if (editorType == EditorType.Template) {
            bubbleApi.getTransformListener().setStartTime(0);
            bubbleApi.getTransformListener().setEndTime(iEnginePro.getDataApi().getBasicData().getTotalProgress());
        }
        mTabControl.showYesNo(yesNoListener);
        SubtitleStatistics.getInstance().logPreview(vidTemplate.getTtid(),editorType,openType);
        mListener.onSubtitlePreview(vidTemplate.getTtidLong());
    }

    /**
     * Sends the community language as the X-COMMUNITY header, falling back to the fixed "ta" value
     * when none is set. The result reaches the holder only while the tab is not released.
     */
    private void loadTextData() {
        Map<String, String> map = new HashMap();
        String communityLanguage = ModuleServiceMgr.getService(ILanguageService.class).getCommunityLanguage(mContext);
        if (!TextUtils.isEmpty(communityLanguage)) {
            map.put("X-COMMUNITY", communityLanguage);
        } else {
            map.put("X-COMMUNITY", "ta");
        }
        SubtitleApi.getSubtitleTexts(map, new RetrofitCallback<List<SubtitleTextInfo>>() {
            @Override
            public void onSuccess(List<SubtitleTextInfo> subtitleTextInfo) {
                if (mListener != null) {
                    getViewHolder().loadTextInfo(subtitleTextInfo);
                }
            }

            // Errors and completion only defer to the base callback, so a failed request leaves
            // the text library empty until the next resume retries.
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Owns the panel views and the user's pending text choice. The three buttons record
     * operateType and inputText, then apply the first template through actionListener as if it had
     * been tapped.
     */
    public static class ViewHolder {
        public LinearLayout titleOperatorContainer;
        public ThumbTimeLineView thumbTimeLine;
        public TrimTimeLineView trimTimeLine;
        public View rootView;
        public CustomGridLayoutManager layoutManager;
        public RecyclerView recyclerView;
        public TemplateAdapter templateAdapter;
        public LinearLayout addTextLayout;
        public LinearLayout randomTextLayout;
        public LinearLayout libraryTextLayout;
        /**
         * Filled by loadTextInfo. randomTexts is the pool for the random button, and
         * subtitleTextInfos feeds the library dialog.
         */
        private ArrayList<String> classNames = new ArrayList<>();
        private ArrayList<String> randomTexts = new ArrayList<>();
        public SubtitleSelectDialogFragment selectDialogFragment;
        private List<SubtitleTextInfo> subtitleTextInfos;
        public ViewHolder(final Context context, EditorType editorType, IEditorService.OpenType openType, final FragmentManager fragmentManager, SubtitleActionListener actionListener) {
            this.actionListener = actionListener;
            this.editorType = editorType;
            this.openType = openType;
            rootView = View.inflate(context, R.layout.vid_editor_subtitle_control, null);
            selectDialogFragment = new SubtitleSelectDialogFragment();
            // Picking a library entry stores it as the input text and applies the first template
            // when the grid has data. A non-empty choice hides the operator row, and an empty one
            // shows it again.
            selectDialogFragment.setSelectDialogDismissListener(new SubtitleSelectDialogFragment.DismissListener() {
                @Override
                public void onSelected(String name) {
                    inputText = name;
                    //选中文案标签之后，直接使用选中的文案来进行动画模板的编辑
                    if (templateAdapter.getData() != null && templateAdapter.getData().size() > 0 && !TextUtils.isEmpty(name)) {
                        actionListener.onTemplateClick(templateAdapter.getData().get(0));
                    }

                    if (TextUtils.isEmpty(name)) {
                        titleOperatorContainer.setVisibility(View.VISIBLE);
                    } else {
                        titleOperatorContainer.setVisibility(View.GONE);
                    }
                    recyclerView.requestFocus();
                }
            });
            recyclerView = rootView.findViewById(R.id.rv_subtitle);
            titleOperatorContainer = rootView.findViewById(R.id.ll_title_operator_container);
            thumbTimeLine = rootView.findViewById(R.id.tlv);
            trimTimeLine = rootView.findViewById(R.id.trimtlv);
            titleContainer = rootView.findViewById(R.id.rl_title_container);
            titleText = rootView.findViewById(R.id.tv_subtitle_title);
            // Template editors show the operator row and title and hide the trim container. Other
            // editors hide only the operator row.
            if (editorType == EditorType.Template) {
                titleOperatorContainer.setVisibility(View.VISIBLE);
                titleContainer.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.rl_trim_view_container).setVisibility(View.GONE);
            } else {
                titleOperatorContainer.setVisibility(View.GONE);
            }
            templateAdapter = new TemplateAdapter();
            templateAdapter.setOnTemplateClickListener(new TemplateAdapter.OnTemplateClickListener() {
                @Override
                public void onTemplateClick(VidTemplate templateInfoData) {
                    actionListener.onTemplateClick(templateInfoData);
                }
            });
            templateAdapter.setEditorType(editorType);

            addTextLayout = rootView.findViewById(R.id.ll_add_text);
            addTextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The operate type is set before the dialog opens. Empty input still applies
                    // the first template, but onTemplateClick adds nothing because the text is
                    // empty.
                    operateType = OPERATE_TYPE_ADD;
                    new TemplateSubtitleInputFragment().show(fragmentManager, null, new IEditorTextInputView.Listener() {
                        @Override
                        public void onDone(String content) {
                            inputText = content;
                            //选中文案标签之后，直接使用选中的文案来进行动画模板的编辑
                            if (templateAdapter.getData() != null && templateAdapter.getData().size() > 0) {
                                actionListener.onTemplateClick(templateAdapter.getData().get(0));
                            }

                            if (TextUtils.isEmpty(content)) {
                                titleOperatorContainer.setVisibility(View.VISIBLE);
                            } else {
                                titleOperatorContainer.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
            });


            randomTextLayout = rootView.findViewById(R.id.ll_random_text);
            randomTextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // chooseRandomText also sets the random operate type, so the template applied
                    // next uses this text.
                    inputText = chooseRandomText();

                    //选中文案标签之后，直接使用选中的文案来进行动画模板的编辑
                    if (templateAdapter.getData() != null && templateAdapter.getData().size() > 0) {
                        actionListener.onTemplateClick(templateAdapter.getData().get(0));
                    }

                    titleOperatorContainer.setVisibility(View.GONE);
                }
            });

            libraryTextLayout = rootView.findViewById(R.id.ll_library_text);
            libraryTextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isAdded stops a second tap from showing the same dialog instance again. The
                    // operate type is set only when the dialog is actually shown.
                    if (fragmentManager != null) {
                        if(!selectDialogFragment.isAdded()) {
                            operateType = OPERATE_TYPE_LIBRARY;
                            selectDialogFragment.setSubtitleData(ViewHolder.getSubtitleTextInfos(ViewHolder.this));
                            selectDialogFragment.show(fragmentManager,"selectDialogFragment");
                        }
                    }
                }
            });

            // A horizontal grid with two spans lays items into two rows and scrolls sideways,
            // filling each column top then bottom.
            layoutManager = new CustomGridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(templateAdapter);
            recyclerView.addOnScrollListener(scrollListener);
            recyclerView.addItemDecoration(new GridSpacingDecoration(recyclerView.getContext()));
            setupTrimListener();
            applyTitleStyle();
        }

        /**
         * Picks a text at random, seeded from the current time. With three loaded texts,
         * nextInt(3) returns 0 to 2. When the library has not loaded, it returns the literal
         * "hello".
         */
        private String chooseRandomText() {
            operateType = OPERATE_TYPE_RANDOM;
            int textSize = randomTexts.size();
            if (textSize > 0) {
                int result = new Random(System.currentTimeMillis()).nextInt(textSize);
                return randomTexts.get(result);
            }
            return "hello";
        }

        public TextView titleText;
        public RelativeLayout titleContainer;
        /**
         * Lets the grid be locked, which showTemplatesLocked does while placeholders are shown.
         */
        public class CustomGridLayoutManager extends GridLayoutManager {
            private boolean scrollEnabled = true;
            public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
                super(context, spanCount, orientation, reverseLayout);
            }

            public void setScrollEnabled(boolean scrollEnabled) {
                this.scrollEnabled = scrollEnabled;
            }

            @Override
            public boolean canScrollHorizontally() {
                // Scrolling needs both the flag and the base manager's own permission.
                return scrollEnabled && super.canScrollHorizontally();
            }

            @Override
            public boolean canScrollVertically() {
                return scrollEnabled && super.canScrollVertically();
            }

        }

        private void setupTrimListener() {
            // Handle and range drags edit the selected subtitle's times, and each logs one
            // statistics event on release. Dragging the playhead only seeks.
            trimTimeLine.setListener(new TrimTimeLineView.TrimListener() {

                @Override
                public void onLeftHandleMoved(TrimTimeLineView trimTimeLineView, TrimTimeLineView.Target target, int progress, boolean isPressed,boolean isUp) {
                    actionListener.onStartChanged(progress);
                    if (isUp) {
                        SubtitleStatistics.getInstance().logOperation("timeline_adjust",editorType,openType);
                    }
                }

                @Override
                public void onRightHandleMoved(TrimTimeLineView trimTimeLineView, TrimTimeLineView.Target target, int progress, boolean isPressed,boolean isUp) {
                    actionListener.onEndChanged(progress);
                    if (isUp) {
                        SubtitleStatistics.getInstance().logOperation("timeline_adjust",editorType,openType);
                    }
                }

                @Override
                public void onRangeMoved(TrimTimeLineView trimTimeLineView, TrimTimeLineView.Target target, int progress, int progress2, boolean isPressed,boolean isUp) {
                    actionListener.onRangeChanged(progress, progress2);
                    if (isUp) {
                        SubtitleStatistics.getInstance().logOperation("timeline_adjust",editorType,openType);
                    }
                }

                @Override
                public void onProgressChanged(TrimTimeLineView trimTimeLineView, TrimTimeLineView.Target target, int progress, boolean isPressed) {
                    actionListener.onSeek(progress);
                }

                @Override
                public void onTouchPressed(TrimTimeLineView trimTimeLineView, TrimTimeLineView.Target target) {

                }

                @Override
                public void onTouchReleased(TrimTimeLineView trimTimeLineView, TrimTimeLineView.Target target) {
                }
            });
        }
        
        /**
         * Template editors get a white panel, black title text and the choose-font title.
         */
        private void applyTitleStyle() {
            if (editorType == EditorType.Template) {
                rootView.setBackgroundColor(Color.WHITE);
                titleText.setTextColor(Color.BLACK);
                titleText.setText(titleText.getContext().getResources().getString(R.string.str_choose_font));
            }
        }

        public EditorType editorType;
        public IEditorService.OpenType openType;

        /**
         * Called on every resume; it restores the row visibility that a text choice may have
         * hidden.
         */
        public void updateTitleVisibility() {
            if (editorType == EditorType.Template) {
                titleOperatorContainer.setVisibility(View.VISIBLE);
            } else {
                titleOperatorContainer.setVisibility(View.GONE);
            }
        }


        /**
         * Reports exposure every time scrolling settles. It also reports on the first state change
         * and the first scroll, so the items visible at first are counted.
         */
        private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

            boolean firstStateChange = true;
            boolean firstScroll = true;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                Logger.log("SuperEdit", "onScrollStateChanged");
                if (newState == RecyclerView.SCROLL_STATE_IDLE || firstStateChange) {
                    firstStateChange = false;
                    reportVisibleExposure();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Logger.log("SuperEdit", "onScrolled");
                if (firstScroll) {
                    firstScroll = false;
                    reportVisibleExposure();
                }
            }
        };
        public SubtitleActionListener actionListener;
        private String operateType;
        private String inputText;

        /**
         * Reports positions from the first visible one through the one before the last visible
         * one. With first 2 and last 7, positions 2 to 6 are logged. The bounds check skips
         * negative positions, such as the -1 returned when nothing is laid out.
         */
        private void reportVisibleExposure() {
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition() - 1;
            for (int i = first; i <= last; i++) {
                if (i >= 0 && i < templateAdapter.getData().size()) {
                    VidTemplate item = templateAdapter.getData().get(i);
                    SubtitleStatistics.getInstance().logExposure(item.getTtid(),editorType,openType);
                    actionListener.onSubtitleExposure(item.getTtidLong());
                }
            }
        }

        /**
         * The gaps are converted from dp to pixels once, when the decoration is built.
         */
        public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
            private int sideGap;
            private int topGap;
            private int leftGap;
            private int verticalGap;

            public GridSpacingDecoration(Context context) {
                topGap = AspectRatioUtils.dpToPx(context, 17.5f);
                verticalGap = AspectRatioUtils.dpToPx(context, 15f);
                sideGap = AspectRatioUtils.dpToPx(context, 5f);
                leftGap = AspectRatioUtils.dpToPx(context, 10f);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = sideGap;
                outRect.right = sideGap;
                // In this two-row horizontal grid, even positions are in the top row. The top row
                // gets the large gap above and half the row gap below; the bottom row is the
                // mirror image. The two halves add up to the full gap between rows, for example 15
                // dp as 7.5 dp plus 7.5 dp before integer rounding.
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.bottom = verticalGap / 2;
                    outRect.top = topGap;
                } else {
                    outRect.bottom = topGap;
                    outRect.top = verticalGap / 2;
                }
                // Positions 0 and 1 form the first column, so they get the wider left margin.
                if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1) {
                    outRect.left = leftGap;
                }
            }
        }

        public View getRootView() {
            return rootView;
        }

        public String getInputText() {
            return inputText;
        }

        /**
         * Null or empty input is ignored, which leaves subtitleTextInfos null. Otherwise the class
         * names and non-empty texts are appended to the existing lists.
         */
        public void loadTextInfo(List<SubtitleTextInfo> info) {
            if (info != null && info.size() > 0) {
                subtitleTextInfos = info;
                for (SubtitleTextInfo infoItem :info) {
                    classNames.add(infoItem.getClassName());
                    if (infoItem.getTexts() != null) {
                        for (SubtitleTextInfo.TextInfo textItem : infoItem.getTexts()) {
                            if (!TextUtils.isEmpty(textItem.getContent())) {
                                randomTexts.add(textItem.getContent());
                            }
                        }
                    }
                }
            }
        }

        /**
         * Returns null until a non-empty text list has been loaded. onResume relies on this to
         * decide whether to retry.
         */
        public static List getSubtitleTextInfos(ViewHolder holder){
            return holder.subtitleTextInfos;
        }

        public void refreshTimeLine() {
            // Without a storyboard the timeline is left unchanged.
            if (actionListener.getEngine().getStoryboard() == null) {
                return;
            }
            thumbTimeLine.setData(1,actionListener.getEngine().getDataApi().getBasicData().getTotalProgress(),actionListener.getEngine().getStoryboard().getDataClip());
            trimTimeLine.setMax(actionListener.getEngine().getDataApi().getBasicData().getTotalProgress());
            trimTimeLine.setProgress(actionListener.getEngine().getDataApi().getBasicData().getPlayerProgress());
        }

        public void showTemplatesLocked(List<VidTemplate> templates) {
            layoutManager.setScrollEnabled(false);
            templateAdapter.setData(templates);
        }

        public void setGreenParts(TrimTimeLineView.GreenPart[] greenParts) {
            trimTimeLine.setGreenParts(greenParts);
        }

        public void setPlayProgress(int time) {
            trimTimeLine.setProgress(time);
        }

        public void showTemplates(List<VidTemplate> templates) {
            layoutManager.setScrollEnabled(true);
            templateAdapter.setData(templates);
        }

        /**
         * A selected object switches the timeline to Time mode over its start and end; no
         * selection switches it to Progress mode. The grid highlights the object's effect path
         * only in EditOld and otherwise clears the highlight.
         */
        public void updateSelection(FakeObject fakeObject, FakeObject fakeObject1) {
            if (fakeObject != null) {
                trimTimeLine.setMode(TrimTimeLineView.Mode.Time);
                trimTimeLine.setStartProgress(fakeObject.getStartTime());
                trimTimeLine.setEndProgress(fakeObject.getEndTime());
            } else {
                trimTimeLine.setMode(TrimTimeLineView.Mode.Progress);
            }
            if (fakeObject != null) {
                if (actionListener.getMode() == Mode.EditOld) {
                    templateAdapter.selectByPath(fakeObject.getEffectPath());
                } else {
                    templateAdapter.setSelectedTemplate(null);
                }
            } else {
                templateAdapter.setSelectedTemplate(null);
            }
        }

        public void setTotalProgress(int duration) {
            trimTimeLine.setMax(duration);
        }

        public void updateTemplate(VidTemplate templateInfoData) {
            templateAdapter.updateTemplate(templateInfoData);
        }

        public String getOperateType() {
            return operateType;
        }

        /**
         * Implemented by the outer class inside getViewHolder. It is the holder's only route to
         * the engine and to the tab state.
         */
        public interface SubtitleActionListener {
            IEnginePro getEngine();

            void onTemplateClick(VidTemplate templateInfoData);

            Mode getMode();

            void onSubtitleExposure(long ttid);

            void onEndChanged(int time);

            void onStartChanged(int time);

            void onRangeChanged(int start, int end);

            void onSeek(int progress);
        }
    }

}
