/*
 * Contract for the editor's sticker tab, built on the shared toolbar contract. An implementation
 * builds its view once through createView, which receives the host activity, a layer object of
 * type F and a listener. It then takes its engine object of type T through onLoad. Stickers are
 * selected with animSelectSticker by ids passed as a list of boxed longs.
 */
package com.lorlavia.mobile.tools.service.tool.editor.tabservice;

import android.content.Context;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.lorlavia.mobile.tools.service.sticker.StickerEditorTabListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService.OpenType;
import java.util.List;

/**
 * The editor's sticker tab.
 */
public interface IStickerEditorTab<T, F> extends EditorBaseToolBar {

    View createView(Context context, FragmentActivity activity, EditorType editorType, OpenType openType, EditorNormalTabControl tabControl, F fakeLayerApi, StickerEditorTabListener listener);

    void onLoad(T enginePro);

    void animSelectSticker(List<Long> tids);

    void revertSticker();
}
