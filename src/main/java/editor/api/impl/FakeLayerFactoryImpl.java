/*
 * Builds the FakeEngineLayer overlay and connects it to the engine so it redraws when engine data
 * changes. createFakeLayer inflates the layer and then registers three kinds of listener. A theme
 * listener redraws when the window changes. One data output is shared by the bubble API and the
 * cover subtitle API and redraws on subtitle and sticker changes. A selection listener, also on
 * both APIs, sets the selected object and redraws.
 */
package editor.api.impl;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import app.editor.config.ModuleResource;
import app.subtitle.SubtitleChangeListener;
import app.theme.api.ThemeListener;

import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.object.StickerFObject;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;
import com.selterel.mobile.engineapi.api.subtitle.output.BubbleDataOutput;
import com.selterel.garvotia.module.tool.editor.misc.selectbox.FakeEngineLayer;

import java.util.List;

import editor.api.FakeLayerFactory;

public class FakeLayerFactoryImpl implements FakeLayerFactory {
    private static final String TAG = "FakeLayerPresenterHelperImpl";
    private FakeLayerFactory.FakeLayerRequest request;
    /**
     * context and engine hold the arguments of the latest createFakeLayer call. The listeners read
     * layer when an event arrives, so after a second call the listeners from every call act on the
     * newest layer.
     */
    private Context context;
    private IEnginePro engine;
    private FakeEngineLayer layer;

    public FakeLayerFactoryImpl(FakeLayerRequest request) {
        this.request = request;
    }

    public FakeLayerFactoryImpl() {
    }

    @Override
    public FakeEngineLayer createFakeLayer(Context context, IPlayerApi.PlayerControl playerControl, IEnginePro enginePro) {
        this.context = context;
        this.engine = enginePro;
        // The root of the inflated layout is cast to FakeEngineLayer, so that root must be that
        // view type or a ClassCastException follows. A null parent leaves the view unattached.
        layer = (FakeEngineLayer) View.inflate(context, ModuleResource.Layout2.sticker_fake_layer, null);

        //注册回调
        ThemeListener themeListener = new ThemeListener() {
            @Override
            public void onTotalProgress(int duration) {

            }

            @Override
            public void onCoverProgress(int progress) {

            }

            @Override
            public void onPlayingChanged(boolean playing) {

            }

            @Override
            public void onWindowChanged(Rect rect) {
                layer.invalidate();
            }

            @Override
            public void onPlayProgress(int progress) {

            }

            @Override
            public void onFrameSizeChanged(int width, int height) {

            }
        };
        // Listeners are registered before the layer is returned, so the layer can get invalidate
        // calls as soon as the engine reports changes.
        engine.getDataApi().getBasicData().getListeners().register(themeListener);

        // One output object serves both the bubble API and the cover subtitle API, so changes from
        // either redraw the same layer. Every subtitle and sticker add, remove or change redraws
        // it, while the two object-list callbacks do nothing.
        BubbleDataOutput stickOutput = new BubbleDataOutput() {

            @Override
            public void onSubtitleChanged(SubtitleFObject subtitleQObject, BubbleDataOutput.SubtitleChangedContent subtitleChangedContent) {
                layer.invalidate();
            }

            @Override
            public void onSortedObjectsChanged(List<FakeObject> list) {

            }

            @Override
            public void onObjectsChanged(List<FakeObject> list) {

            }

            @Override
            public void onSubtitleAdded(SubtitleFObject subtitleQObject) {
                layer.invalidate();
            }

            @Override
            public void onSubtitleRemoved(SubtitleFObject subtitleQObject) {
                layer.invalidate();
            }

            @Override
            public void onSubtitleListChanged(List<SubtitleFObject> subtitleQObjects) {
                layer.invalidate();
            }

            @Override
            public void onStickerAdded(StickerFObject stickerQObject) {
                layer.invalidate();
            }

            @Override
            public void onStickerListChanged(List<StickerFObject> list) {
                layer.invalidate();
            }

            @Override
            public void onStickerRemoved(StickerFObject stickerQObject) {
                layer.invalidate();
            }

            @Override
            public void onStickerChanged(StickerFObject stickerQObject) {
                layer.invalidate();
            }

        };
        engine.getBubbleApi().getDataApi().getOutput().register(stickOutput);
        engine.getCoverSubtitleAPI().getDataApi().getOutput().register(stickOutput);

        // On a selection change the current object becomes the layer's selection before the
        // redraw, and preObject is ignored. Because this listener is on both controllers, the
        // select box follows whichever one reported last.
        SubtitleChangeListener subtitleChangeListener = new SubtitleChangeListener() {
            @Override
            public void onChanged(FakeObject curObject, FakeObject preObject) {
                layer.setSelectObject(curObject);
                layer.invalidate();
            }
        };
        engine.getBubbleApi().getFakeObjectController().getOutput().register(subtitleChangeListener);
        engine.getCoverSubtitleAPI().getFakeObjectController().getOutput().register(subtitleChangeListener);

        // The view comes back with no parent, so the caller has to add it to a view hierarchy
        // before it can draw.
        return layer;
    }
}
