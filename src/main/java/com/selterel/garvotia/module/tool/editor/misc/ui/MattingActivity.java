/*
 * Lets the user adjust, photo by photo, the position, scale and rotation of cut-out subjects in a
 * slideshow template before moving on to the template editor. A polling timer waits until the
 * engine reports loaded. It then reads the slideshow session's source nodes into the photo strip,
 * snapshots each scene clip's first source transform, and attaches a player fragment. Gestures
 * from the ScaleAndRotateLayout are applied to the clip at currentPosition in both the session
 * storyboard and the player's play storyboard, while a TransformBean per photo mirrors the values
 * shown in the gesture layout. Navigation moves currentPosition, seeks the player and attaches
 * that photo's segmentation mask. On the last photo, Next hands the intent data and mask paths to
 * the editor service, and distinct operations are reported to analytics when the activity is
 * destroyed.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.utils.AspectRatioUtils;
import app.utils.DensityUtils;
import app.system.util.ScreenUtils;
import app.apkinfo.Analytics;
import audio.bgm.ExportSettings;
import com.selterel.garvotia.module.tool.editor.ModuleResource;
import com.selterel.garvotia.module.tool.editor.misc.EngineLoadManager;
import com.selterel.garvotia.module.tool.editor.misc.adapter.MattingPhotoAdapter;

import com.privatra.jallarix.common.MSize;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.bodysegmentation.BodySegmentationHelper;
import com.lorlavia.mobile.tools.service.engine.EditPlayerService;
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;
import com.lorlavia.mobile.tools.service.mast.ClipEngineModel;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;
import com.selterel.garvotia.module.tool.editor.misc.widget.scale.ScaleAndRotateLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jallarix.engine.base.QTransformInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QSceneClip;
import jallarix.engine.slideshowsession.QSlideShowSession;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QBitmap;
import jallarix.utils.QRect;

public class MattingActivity extends AppCompatActivity {
    private static final String TAG = "MattingActivity";

    private ImageView backView;
    private TextView okButton;
    private RelativeLayout engineContainer;

    /**
     * Preview size in pixels, computed in initViews; shiftTransform divides finger deltas by it,
     * so it must be set before any gesture arrives.
     */
    private MSize clipSize;

    // 记录页面操作, 在退出时上报
    private final HashSet<String> operationLog = new HashSet<>();

    private IEnginePro enginePro;
    /**
     * Null until initPlayer runs; the gesture and reset handlers dereference it, relying on
     * initialTransforms staying empty (they return early) until that same initPlayer call has
     * filled it.
     */
    private EditPlayerFragment playerFragment;

    private RecyclerView photoList;
    private MattingPhotoAdapter photoAdapter;

    // 抠图变换模块,包括旋转,缩放,滑动操作
    private ScaleAndRotateLayout scaleAndRotateLayout;
    /**
     * Read from the intent and only forwarded to the editor in onNextClick.
     */
    private ArrayList<ClipEngineModel> clipEngineModels;

    private VidTemplate template;
    private String categoryId;
    private String categoryName;
    private GalleryOutParams galleryOutParams;

    /**
     * Polling subscription from startTimer; disposed once the engine is loaded or when the
     * activity is destroyed.
     */
    private io.reactivex.disposables.Disposable timer;

    private RelativeLayout previousButton;
    private ImageView nextView;
    private ImageView resetView;

    /**
     * Index of the photo being edited, used as the photo-strip index, the index into both
     * transform lists and the storyboard clip index.
     */
    private int currentPosition = 0;
    /**
     * Replaced in initViews by the intent's set and passed unchanged to the editor.
     */
    private HashSet<String> editOperations = new HashSet<>();
    private ArrayList<String> originalImageList;
    private ArrayList<String> defaultImageList;

    /**
     * Starts as one identity bean per captured scene clip in initPlayer, then is mutated by every
     * rotate, scale, shift and reset, so it holds the user-adjusted values pushed to the gesture
     * layout.
     */
    private final List<TransformBean> initialTransforms = new ArrayList<>();
    /**
     * Engine transform values captured in initPlayer before any edit; applyTransform writes them
     * back on reset.
     */
    private final List<TransformBean> transforms = new ArrayList<>();

    private void onBackClick(View v) {
        operationLog.add("back");
        finish();
    }

    /**
     * Delivered on the main thread every 100 ms; each tick retries initPlayer, which does nothing
     * until the engine is loaded.
     */
    private void onTimerTick(Long aLong) throws Exception {
        initPlayer();
    }

    /**
     * Called from the photo strip; updateNavigation then seeks the player and reloads the mask for
     * the new photo through refreshPosition.
     */
    private void onPhotoSelected(int position) {
        photoAdapter.setSelectedPosition(position);
        currentPosition = position;
        updateNavigation();
    }

    /**
     * Decrements without checking the bound; updateNavigation hides this button at position 0.
     */
    private void onPreviousClick(View v) {
        operationLog.add("previous");
        currentPosition--;
        updateNavigation();
    }

    /**
     * Before the last photo this advances; on the last it opens the template editor with the
     * intent data, the mask output paths and the incoming edit operations, then finishes. With an
     * empty adapter getItemCount() - 1 is -1, so neither branch runs.
     */
    private void onNextClick(View v) {
        operationLog.add("next");

        if (currentPosition < photoAdapter.getItemCount() - 1) {
            currentPosition++;
            updateNavigation();
        } else if (currentPosition == photoAdapter.getItemCount() - 1) {
            ModuleServiceMgr.getService(IEditorService.class).openMastTemplateEditor(this,
                    clipEngineModels, template, galleryOutParams, originalImageList, defaultImageList,
                    BodySegmentationHelper.getInstance().getMaskOutputPaths(), categoryId, categoryName, editOperations);
            finish();
        }
    }

    private void onResetClick(View v) {
        operationLog.add("reset");
        resetTransform();
    }

    /**
     * Refreshes the current photo, then toggles the buttons: previous is hidden at index 0, and on
     * the last index next is swapped for OK. With three photos, index 2 shows previous and OK;
     * with one photo, index 0 hides both previous and next.
     */
    private void updateNavigation() {
        refreshPosition(currentPosition);

        if (currentPosition == 0) {
            previousButton.setVisibility(View.GONE);
        } else {
            previousButton.setVisibility(View.VISIBLE);
        }

        if (currentPosition == photoAdapter.getItemCount() - 1) {
            nextView.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);
        } else {
            nextView.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.GONE);
        }
    }

    /**
     * Rotates the first source transform of the scene clip at position and stores the resulting
     * angle in item. The angle is derived from the engine's current mAngleZ, not from item, and
     * the engine keeps the negated value: mAngleZ -30 and rotate 10 give (30 - 10) % 360 = 20, so
     * item.angle is 20 and mAngleZ becomes -20. Returns false for a null storyboard, a non-scene
     * clip or an empty transform list.
     */
    private static boolean rotateTransform(QStoryboard storyboard, TransformBean item, int rotate, int position) {
        if (storyboard == null) {
            return false;
        }
        QClip clip = storyboard.getClip(position);
        if (clip instanceof QSceneClip) {
            QSceneClip.QSceneSourceTransform[] sourceTransforms = ((QSceneClip)clip).getSourceTransformList();
            if (sourceTransforms != null && sourceTransforms.length > 0) {
                QSceneClip.QSceneSourceTransform sourceTransform = sourceTransforms[0];

                QTransformInfo transformInfo = sourceTransform.tranform;
                item.angle = (int)(-transformInfo.mAngleZ - rotate) % 360;
                // Java's % keeps the dividend's sign: mAngleZ 0 and rotate 30 give -30, lifted
                // here to 330, so item.angle stays within 0..359.
                if (item.angle < 0) {
                    item.angle = item.angle + 360;
                }

                transformInfo.mAngleZ = -item.angle;
                // The fetched transform object is modified and then written back to the clip with
                // setProperty; the scale, shift and reset paths use the same property id.
                clip.setProperty(12373, sourceTransform);
                return true;
            }
        }
        return false;
    }

    /**
     * Multiplies both the bean's scale and the engine's X and Y scale by scaleFactor, so scales
     * compound across gesture steps: bean 1.0 and engine 0.8 with factor 1.2 become 1.2 and 0.96.
     * The bean is updated for any scene clip, but true is returned only when an engine transform
     * was written.
     */
    private boolean scaleTransform(QStoryboard storyboard, TransformBean item, int position, float scaleFactor) {
        if (storyboard == null) {
            return  false;
        }

        QClip clip = storyboard.getClip(position);
        if (clip instanceof QSceneClip) {
            QSceneClip.QSceneSourceTransform[] sourceTransforms = ((QSceneClip)clip).getSourceTransformList();
            item.scale = item.scale * scaleFactor;
            if (sourceTransforms != null && sourceTransforms.length > 0) {
                QSceneClip.QSceneSourceTransform sourceTransform = sourceTransforms[0];

                QTransformInfo transformInfo = sourceTransform.tranform;
                transformInfo.mScaleX = scaleFactor * transformInfo.mScaleX;
                transformInfo.mScaleY = scaleFactor * transformInfo.mScaleY;
                clip.setProperty(12373, sourceTransform);
                return true;
            }
        }
        return false;
    }

    /**
     * Converts a pixel delta into a fraction of the preview size and adds it to both the bean and
     * the engine shift: with a 720-pixel-wide preview, a 36-pixel move adds 0.05 to shiftX. Unlike
     * the rotate and scale helpers it always edits the clip at currentPosition.
     */
    private boolean shiftTransform(QStoryboard storyboard, TransformBean item, float v, float v2) {
        if (storyboard == null) {
            return  false;
        }

        QClip clip = storyboard.getClip(currentPosition);

        if (clip instanceof QSceneClip) {
            QSceneClip.QSceneSourceTransform[] sourceTransforms = ((QSceneClip)clip).getSourceTransformList();
            float updateX = v / clipSize.width;
            float updateY = v2 / clipSize.height;
            item.shiftX = item.shiftX + updateX;
            item.shiftY = item.shiftY + updateY;
            if (sourceTransforms != null && sourceTransforms.length > 0) {
                QSceneClip.QSceneSourceTransform sourceTransform = sourceTransforms[0];

                QTransformInfo transformInfo = sourceTransform.tranform;
                transformInfo.mShiftX = transformInfo.mShiftX + updateX;
                transformInfo.mShiftY = transformInfo.mShiftY + updateY;
                clip.setProperty(12373, sourceTransform);
                return true;
            }
        }
        return false;
    }

    /**
     * Ticks are emitted on an io thread but observed on the main thread, so initPlayer and its
     * view work run on the main thread; polling continues until initPlayer sees the engine loaded
     * or onDestroy disposes it.
     */
    private void startTimer() {
        // Delay init Engine api
        timer = Observable.interval(100, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onTimerTick);
    }

    /**
     * Builds everything that needs the loaded engine: photo paths and transform snapshots from the
     * session, the photo-strip data, the player fragment and the engine instance. Disposing the
     * timer first ends the polling once setup starts, and commitAllowingStateLoss keeps the
     * fragment add from being rejected if state was already saved.
     */
    private void initPlayer() {
        if (!EngineLoadManager.getInstance().isLoaded()) {
            return;
        }
        if (timer != null) {
            timer.dispose();
        }
        ArrayList<String> photoFiles = new ArrayList<>();
        QSlideShowSession session = ExportSettings.getInstance().getSlideShowSession();
        QSlideShowSession.QVirtualSourceInfoNode[] nodes =
                session.getVirtualSourceInfoNodeList();
        // Each source node adds one photo path. A transform pair is added only when the clip at
        // that node's index is a scene clip with a source transform.
        for (QSlideShowSession.QVirtualSourceInfoNode node : nodes) {
            String file = node.mstrSourceFile;
            photoFiles.add(file);
            QClip clip = session.GetStoryboard().getClip(photoFiles.size() - 1);
            if (clip instanceof QSceneClip) {
                QSceneClip.QSceneSourceTransform[] sourceTransforms = ((QSceneClip)clip).getSourceTransformList();
                if (sourceTransforms != null && sourceTransforms.length > 0) {
                    QSceneClip.QSceneSourceTransform sourceTransform = sourceTransforms[0];

                    TransformBean transform = new TransformBean();
                    // The captured angle is the raw mAngleZ truncated to int, without the negation
                    // rotateTransform applies, matching how applyTransform writes it back.
                    transform.angle = (int) sourceTransform.tranform.mAngleZ;
                    transform.scale = sourceTransform.tranform.mScaleX;
                    transform.shiftX = sourceTransform.tranform.mShiftX;
                    transform.shiftY = sourceTransform.tranform.mShiftY;
                    transforms.add(transform);

                    // Each captured clip also gets an identity bean, so the two lists stay the
                    // same length and share indexes.
                    TransformBean initial = new TransformBean();
                    initial.angle = 0;
                    initial.scale = 1.0f;
                    initial.shiftX = 0;
                    initial.shiftY = 0;
                    initialTransforms.add(initial);
                }
            }
        }
        photoAdapter.setData(photoFiles);
        playerFragment = (EditPlayerFragment) ModuleServiceMgr
                .getService(EditPlayerService.class)
                .createSlidePlayerFragment(null);
        playerFragment.setStoryBoardReady(true);
        playerFragment.setbNeedDuplicate(true);
        enginePro = ModuleServiceMgr.getService(IEnginePro.class).newInstance();
        enginePro.setPlayerApi(playerFragment);

        playerFragment.setPlayerViewSizeListener(new EditPlayerViewSizeListener() {
            @Override
            public void onFrameSizeGet(int width, int height) {

            }

            @Override
            public void onStreamSizeInit(int width, int height) {

            }

            // The first navigation refresh waits for this callback because refreshPosition seeks
            // the player; posting to engineContainer runs it on the UI thread.
            @Override
            public void onFirstInitSuccess() {
                engineContainer.post(() -> {
                    updateNavigation();
                });
            }
        });
        getSupportFragmentManager().beginTransaction()
                .add(ModuleResource.Id.previewview,
                        playerFragment,
                        EditPlayerFragment.class.getName())
                .commitAllowingStateLoss();
    }

    /**
     * Must run before startTimer, because initPlayer fills the photoAdapter created here. Extras
     * missing from the intent leave the matching fields null.
     */
    private void initViews() {
        clipEngineModels = getIntent().getParcelableArrayListExtra("ARG_CLIP_ENGINE_MODELS");
        template = getIntent().getParcelableExtra("ARG_TEMPLATE");
        galleryOutParams = getIntent().getParcelableExtra(GalleryOutParams.class.getName());

        originalImageList = getIntent().getStringArrayListExtra("ARG_ORIGINAL_IMAGE_LIST");
        defaultImageList = getIntent().getStringArrayListExtra("ARG_DEFAULT_IMAGE_LIST");
        categoryId = getIntent().getStringExtra("template_category_id");
        categoryName = getIntent().getStringExtra("template_category_name");
        // Unchecked cast of the serializable extra; an absent extra leaves editOperations null
        // instead of the empty set it started with.
        editOperations = (HashSet<String>) getIntent().getSerializableExtra("edit_opration");

        backView = findViewById(ModuleResource.Id.iv_back);
        backView.setOnClickListener(this::onBackClick);

        engineContainer = findViewById(ModuleResource.Id.rl_engine_content);

        photoList = findViewById(ModuleResource.Id.rv_photo);
        photoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        photoAdapter = new MattingPhotoAdapter(this);
        photoAdapter.setOnItemClickListener(this::onPhotoSelected);
        photoList.setAdapter(photoAdapter);

        scaleAndRotateLayout = findViewById(ModuleResource.Id.sar_layout);
        // Callbacks arrive for each step of a gesture and isEnd is ignored, so every step is
        // applied to the storyboards at once.
        scaleAndRotateLayout.setListener(new ScaleAndRotateLayout.OnTransformListener() {
            @Override
            public void onMove(float updateX, float updateY, boolean isEnd) {
                shiftClip(updateX, updateY);
            }

            @Override
            public void onScale(float scaleFactor, boolean isEnd) {
                scaleClip(scaleFactor);
            }

            @Override
            public void onRotate(float rotate, boolean isEnd) {
                // The float angle is truncated, so a step of 0.7 degrees becomes 0 and is dropped
                // by rotateClip; only whole-degree steps rotate.
                rotateClip((int) rotate);
            }

            @Override
            public void onLocationClick(float x, float y) {

            }

            @Override
            public void onSelect(FakeObject object) {

            }
        });

        resetView = findViewById(ModuleResource.Id.iv_reset);
        previousButton = findViewById(ModuleResource.Id.btn_previous);
        RelativeLayout nextButton = findViewById(ModuleResource.Id.btn_next);
        nextView = findViewById(ModuleResource.Id.iv_right);
        okButton = findViewById(ModuleResource.Id.btn_ok);

        previousButton.setOnClickListener(this::onPreviousClick);
        nextButton.setOnClickListener(this::onNextClick);
        resetView.setOnClickListener(this::onResetClick);

        // Available height is the screen height minus 145 + 146 = 291 dp; the preview is then
        // fitted into this area from a 9:16 ratio.
        MSize maxTemplateSize = new MSize(ScreenUtils.getScreenWidth(this),
                ScreenUtils.getScreenHeight(this) -
                        DensityUtils.dpToPixel(this, 145 + 146F));
        clipSize = AspectRatioUtils.fitInSize(new MSize(9, 16), maxTemplateSize);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) engineContainer.getLayoutParams();
        // These same dimensions later scale shift deltas in shiftTransform.
        layoutParams.width = clipSize.width;
        layoutParams.height = clipSize.height;

    }

    /**
     * Applies a rotation step to the current clip in the session storyboard and in the player's
     * storyboard. A copy of the bean goes to the player call so the bean records the step once;
     * only the session storyboard's result decides whether the display is cleared and the gesture
     * layout updated.
     */
    private void rotateClip(int rotate) {
        if (initialTransforms.size() == 0) {
            return;
        }
        if (rotate == 0) {
            return;
        }

        TransformBean item = initialTransforms.get(currentPosition);

        operationLog.add("rotating");

        QStoryboard storyboard = ExportSettings.getInstance().getSlideShowSession().GetStoryboard();
        TransformBean currentItem = new TransformBean(item);
        boolean shouldUpdate = rotateTransform(storyboard, item, rotate, currentPosition);
        rotateTransform(playerFragment.getPlayStoryBoard(), currentItem, rotate, currentPosition);

        if (shouldUpdate) {
            playerFragment.getDisplayControl().clearDisplay();
            scaleAndRotateLayout.updateTransform(item.scale, item.shiftX, item.shiftY, item.angle);
        }
    }

    /**
     * Same two-storyboard pattern as rotateClip; the copy matters because scaleTransform
     * multiplies the bean, so passing item twice would turn a factor of 1.2 into 1.44. A factor of
     * exactly 1 is skipped.
     */
    private void scaleClip(float scaleFactor) {
        if (initialTransforms.size() == 0) {
            return;
        }
        if (scaleFactor == 1) {
            return;
        }
        TransformBean item = initialTransforms.get(currentPosition);

        operationLog.add("scaling");

        QStoryboard storyboard = ExportSettings.getInstance().getSlideShowSession().GetStoryboard();
        TransformBean currentItem = new TransformBean(item);
        boolean shouldUpdate = scaleTransform(storyboard, item, currentPosition, scaleFactor);
        scaleTransform(playerFragment.getPlayStoryBoard(), currentItem, currentPosition, scaleFactor);

        if (shouldUpdate) {
            playerFragment.getDisplayControl().clearDisplay();
            scaleAndRotateLayout.updateTransform(item.scale, item.shiftX, item.shiftY, item.angle);
        }
    }

    /**
     * Shows the photo at position: seeks the player to the node's preview time, puts the photo's
     * mask bitmap on the matching session clip, and gives the gesture layout the node's region and
     * the bean's values. The bean is fetched before currentPosition is reassigned; every caller
     * passes currentPosition, so both indexes are equal.
     */
    private void refreshPosition(int position) {
        if (initialTransforms.size() == 0) {
            return;
        }

        TransformBean item = initialTransforms.get(currentPosition);

        photoAdapter.setSelectedPosition(position);
        currentPosition = position;

        QSlideShowSession session = ExportSettings.getInstance().getSlideShowSession();
        QSlideShowSession.QVirtualSourceInfoNode[] nodes =
                session.getVirtualSourceInfoNodeList();

        QSlideShowSession.QVirtualSourceInfoNode node = nodes[position];
        int previewPositionTime = node.mPreviewPos;
        String photo = node.mstrSourceFile;

        playerFragment.getPlayerControl().seekTo(previewPositionTime);
        QBitmap bitmap = BodySegmentationHelper.getInstance().getMaskBitmap(photo);
        // Sets the mask only when the storyboard has a clip at that node index.
        if (position < session.GetStoryboard().getClipCount()) {
            session.GetStoryboard().getClip(position).setProperty(12363, bitmap);
        }
        QRect nodeRegion = node.mRegion;
        // Nodes without a region fall back to a fixed default rectangle.
        if (nodeRegion == null) {
            nodeRegion = new QRect(2000, 2000, 8000, 8000);
        }
        scaleAndRotateLayout.setRect(new Rect(nodeRegion.left,
                nodeRegion.top,
                nodeRegion.right,
                nodeRegion.bottom));

        scaleAndRotateLayout.updateTransform(item.scale, item.shiftX, item.shiftY, item.angle);
    }

    /**
     * Same pattern as scaleClip for moves, since shifts also accumulate on the bean. There is no
     * zero check, so a zero move still logs the operation and rewrites both clips.
     */
    private void shiftClip(float updateX, float updateY) {
        if (initialTransforms.size() == 0) {
            return;
        }
        TransformBean transform = initialTransforms.get(currentPosition);

        operationLog.add("shifting");

        QStoryboard storyboard = ExportSettings.getInstance().getSlideShowSession().GetStoryboard();
        TransformBean currentTransform = new TransformBean(transform);
        boolean shouldUpdate = shiftTransform(storyboard, transform, updateX, updateY);
        shiftTransform(playerFragment.getPlayStoryBoard(), currentTransform, updateX, updateY);

        if (shouldUpdate) {
            playerFragment.getDisplayControl().clearDisplay();
            scaleAndRotateLayout.updateTransform(transform.scale, transform.shiftX, transform.shiftY, transform.angle);
        }
    }

    /**
     * Overwrites the clip's first source transform with the values captured at load, using one
     * scale for both axes. The snapshot is looked up by currentPosition while the clip uses
     * position; resetTransform passes currentPosition for both.
     */
    private boolean applyTransform(QStoryboard storyboard, int position) {
        if (storyboard == null) {
            return  false;
        }

        QClip clip = storyboard.getClip(position);
        if (clip instanceof QSceneClip) {
            QSceneClip.QSceneSourceTransform[] sourceTransforms =
                    ((QSceneClip)clip).getSourceTransformList();
            if (sourceTransforms != null && sourceTransforms.length > 0) {
                QSceneClip.QSceneSourceTransform sourceTransform = sourceTransforms[0];
                TransformBean current = transforms.get(currentPosition);
                sourceTransform.tranform.mScaleX = current.scale;
                sourceTransform.tranform.mScaleY = current.scale;
                sourceTransform.tranform.mAngleZ = current.angle;
                sourceTransform.tranform.mShiftX = current.shiftX;
                sourceTransform.tranform.mShiftY = current.shiftY;
                clip.setProperty(12373, sourceTransform);
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the current bean to identity for the gesture layout and restores both storyboards to
     * the transform captured at setup, undoing every rotate, scale and shift on this photo. The
     * display and layout refresh only when the session storyboard was written.
     */
    private void resetTransform() {
        if (initialTransforms.size() == 0) {
            return;
        }
        TransformBean current = initialTransforms.get(currentPosition);
        current.angle = 0;
        current.scale = 1f;
        current.shiftX = 0f;
        current.shiftY = 0f;

        boolean shouldUpdate = applyTransform(ExportSettings.getInstance().getSlideShowSession().GetStoryboard(), currentPosition);
        applyTransform(playerFragment.getPlayStoryBoard(), currentPosition);

        if (shouldUpdate) {
            playerFragment.getDisplayControl().clearDisplay();
            scaleAndRotateLayout.updateTransform(current.scale, current.shiftX, current.shiftY, current.angle);
        }
    }

    /**
     * initViews runs before startTimer so the adapter and views exist when a tick reaches
     * initPlayer. The entry event uses the template's own title, falling back to getTitle when
     * that is empty.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ModuleResource.Layout2.activity_matting);

        initViews();
        startTimer();

        HashMap<String, String> kvSrcMap = new HashMap<>();
        String title = TextUtils.isEmpty(template.getTitleFromTemplate()) ? template.getTitle() : template.getTitleFromTemplate();
        kvSrcMap.put("template_name", title);
        kvSrcMap.put("template_id", template.getTtid());
        kvSrcMap.put("template_type", template.getTypeName());
        kvSrcMap.put("template_subtype", template.getSubtype());
        kvSrcMap.put("category_id", categoryId);
        kvSrcMap.put("category_name", categoryName);
        Analytics.getInstance().onKVEvent(this, "Template_Crop_Adjust_Enter", kvSrcMap);
    }

    /**
     * operationLog is a set, so each kind of operation is reported once, in no fixed order, each
     * followed by a comma: back and next give something like next,back,; an empty log reports an
     * empty string. The timer is disposed here too, in case the engine never loaded.
     */
    @Override
    public void onDestroy() {
        HashMap<String, String> kvSrcMap = new HashMap<>();
        StringBuilder log = new StringBuilder();
        for (String op : operationLog) {
            log.append(op).append(",");
        }
        kvSrcMap.put("operation", log.toString());
        Analytics.getInstance().onKVEvent(this, "Template_Crop_Adjust_Operation", kvSrcMap);
        if (timer != null) {
            timer.dispose();
        }
        super.onDestroy();
    }

    /**
     * Holds one photo's integer angle, multiplicative scale and shifts; the copy constructor lets
     * a gesture step be applied to a second storyboard without changing the original bean.
     */
    public static class TransformBean {
        public int angle = 0;
        public float scale = 1f;
        public float shiftX = 0f;
        public float shiftY = 0f;

        public TransformBean() {

        }

        public TransformBean(TransformBean copy) {
            angle = copy.angle;
            scale = copy.scale;
            shiftX = copy.shiftX;
            shiftY = copy.shiftY;
        }
    }
}
