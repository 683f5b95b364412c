/*
 * Installs a shared .vvc project package and prepares it for replacement editing, as a routed
 * engine service. installSharePrjZip wraps a SharePrjInstaller in an Observable. The installer
 * unzips the package and sets mXytFileName, sharePrjInfo and editorSpecs on this object. It then
 * reaches loadVVCPrj either directly or through onXytScanFinish. loadVVCPrj loads the project,
 * passes its directory and result to the PrjReplaceMgr singleton, stores a Bundle of video specs
 * and emits the project id, while each failure path emits an empty string instead. canOperate
 * reads editorSpecs, so clip filtering reflects the package installed most recently.
 */
package com.selterel.mobile.engineapi.vvc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;

import app.system.util.ScreenUtils;
import app.editor.internal.data.model.clip.ClipInfo;
import app.editor.internal.data.model.clip.MaterialClip;
import app.editor.internal.data.project.PrjTools;
import app.editor.internal.data.project.SpecUtils;
import app.editor.internal.data.util.engine.result.QeProjectResult;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;
import app.vvc.data.project.loader.VvcProjectLoader;

import com.dordeno.jallarix.sdk.editor.cache.VideoSpec;
import com.dordeno.jallarix.sdk.fullexport.SharePrjInfo;
import com.dordeno.jallarix.sdk.fullexport.SharePrjZipUtil;
import com.dordeno.jallarix.sdk.utils.VeMSize;
import com.dordeno.jallarix.sdk.utils.editor.PrjReplaceMgr;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.engine.IVvcEditorService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RouteNode(branch = @RouteBranch(name = "com.selterel.mobile.engineapi.RouterMetaInfo"),leafType = LeafType.SERVICE)
public class IVvcEditorServiceImpl implements IVvcEditorService {
    /**
     * Maps a clip identifier to the spec value handed to SpecUtils.check; it stays null until a
     * package carrying SharePrjInfo is installed, and while null canOperate permits everything.
     */
    ArrayMap<String, Integer> editorSpecs;
    /**
     * Set from the package's file name when installation starts, and returned by getTtid.
     */
    String mXytFileName;
    SharePrjInfo sharePrjInfo;
    /**
     * Replaced with a fresh Bundle on each successful load; before the first one, getDataBundle
     * returns null.
     */
    private Bundle bundle;

    @Override
    public Bundle getDataBundle() {
        return bundle;
    }

    @Override
    public void setModelList(Intent data) {
        // The list read under this key is handed to the replace manager's singleton unchanged.
        ArrayList videoPathList = data.getParcelableArrayListExtra(
                "intent_result_key_media_list");
        PrjReplaceMgr.INSTANCE.getInstance().setMediaList(videoPathList);
    }

    @Override
    public String getTtid() {
        return mXytFileName;
    }

    @Override
    public String getReplacePrj() {
        return PrjReplaceMgr.INSTANCE.getInstance().getReplacePrj();
    }

    @Override
    public Observable<String> installSharePrjZip(Activity activity, String sharePrjZipPath, boolean reloadEditor,String callback, boolean bDelPrj) {
        // Nothing runs until subscription, and each subscription unzips and loads the package
        // again.
        return Observable.create(new SharePrjInstaller(this,sharePrjZipPath,activity,bDelPrj));
    }

    @Override
    public void handleReplace(final Function0<Unit> action) {
        // The usable height is the screen height minus 291 dp in pixels; for example, a 2000 px
        // screen where dpToPx gives 873 leaves 1127.
        int height = (int)(ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(291.0F));
        final VeMSize screenSize = new VeMSize(ScreenUtils.getScreenWidth(), height);
        // Both predicates ask canOperate with operate 1, so a clip or material is treated as
        // replaceable only when its spec does not block that operation.
        PrjReplaceMgr.INSTANCE.getInstance().handleReplace(screenSize, new Function1<ClipInfo, Boolean>() {
            @Override
            public Boolean invoke(ClipInfo clipInfo) {
                return canOperate(clipInfo.getIdentifier(), 1);
            }
        }, new Function1<MaterialClip, Boolean>() {
            @Override
            public Boolean invoke(MaterialClip templateInfo) {
                return canOperate(templateInfo.getIdentifier(), 1);
            }
        }, true,action);


    }

    @Override
    public void onRelease() {

    }

    /**
     * Returns true for a null or empty identifier, when no specs are loaded, or when the
     * identifier has no entry; otherwise it returns the negation of SpecUtils.check(spec,
     * operate), so a matching check forbids the operation.
     */
    @Override
    public boolean canOperate(String identifier, int operate) {
        if(!TextUtils.isEmpty(identifier)){
            if(null == editorSpecs)return true;
            if(editorSpecs.get(identifier)!= null){
                return !SpecUtils.check(editorSpecs.get(identifier), operate);
            }
        }
        return true;
    }

    /**
     * Runs processPrjFiles on an io thread before loading, so the project files are prepared
     * before VvcProjectLoader reads them. A failure there emits an empty id, as loadVVCPrj does
     * on error.
     */
    final void onXytScanFinish(final Activity activity,
                               final PrjTools.PrjInfo prjInfo, List<String> prjList, final boolean bDelPrj,@NonNull final ObservableEmitter<String> observableEmitter) {
        Single.just(Boolean.TRUE)
                .subscribeOn(Schedulers.io())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        SharePrjZipUtil.INSTANCE.processPrjFiles(prjInfo.getDir(),prjList);
                        return true;
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // Runs on the io thread after processPrjFiles succeeds; loadVVCPrj switches to the
                // main thread on its own.
                loadVVCPrj(activity,prjInfo,bDelPrj,observableEmitter);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                observableEmitter.onNext("");
            }
        });
    }

    /**
     * Loads on an io thread, waits 50 ms, then handles the result on the main thread, where it
     * updates the shared replace manager and the bundle.
     */
    public void loadVVCPrj(final Activity activity, PrjTools.PrjInfo prjInfo, boolean bDelPrj, final ObservableEmitter<String> emitter) {
        VvcProjectLoader.load(activity, prjInfo.getDir(), prjInfo.getName(), bDelPrj)
                .subscribeOn(Schedulers.io())
                .delay(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QeProjectResult>() {
                               @Override
                               public void accept(QeProjectResult qeProjectResult) throws Exception {
                                   // A null result returns without emitting anything, so the
                                   // subscriber receives neither an id nor an empty string.
                                   if(null==qeProjectResult){
                                       return;
                                   }
                                   // The manager receives the directory and the result first, and
                                   // getVideoSpecList is then called on that same singleton.
                                   PrjReplaceMgr.INSTANCE.getInstance().setPrjDir(prjInfo.getDir());
                                   PrjReplaceMgr.INSTANCE.getInstance().setProjectResult(qeProjectResult);
                                   int height = (int)(ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(291.0F));
                                   VeMSize screenSize = new VeMSize(ScreenUtils.getScreenWidth(), height);
                                   // Uses the same screen-size rule and operate-1 filters as
                                   // handleReplace.
                                   ArrayList<VideoSpec> dataList = PrjReplaceMgr.INSTANCE.getInstance().getVideoSpecList(screenSize, new Function1<ClipInfo, Boolean>() {
                                       @Override
                                       public Boolean invoke(ClipInfo clipInfo) {
                                           return canOperateClip(clipInfo);
                                       }
                                   }, new Function1<MaterialClip, Boolean>() {
                                       @Override
                                       public Boolean invoke(MaterialClip materialClip) {
                                           return canOperateTemplate(materialClip);
                                       }
                                   });
                                   final String projectId = qeProjectResult.projectId;
                                   // The bundle is built before the id is emitted, so a subscriber
                                   // reacting to the id can already read it through getDataBundle.
                                   bundle = new Bundle();
                                   bundle.putParcelableArrayList(
                                           "intent_key_video_spec_list", dataList
                                   );

                                   // This path and the error path only call onNext; no path in
                                   // this class completes the emitter.
                                   emitter.onNext(projectId);
                               }
                           },

                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onNext("");
                            }
                        });
    }

    /**
     * Same test that handleReplace applies to clips, kept as a method for the video spec list.
     */
    private Boolean canOperateClip(ClipInfo clipInfo) {
        return canOperate(clipInfo.getIdentifier(), 1);
    }

    private Boolean canOperateTemplate(MaterialClip materialClip) {
        return canOperate(materialClip.getIdentifier(), 1);

    }
}
