/*
 * Defines how to build the FakeEngineLayer overlay from a context, a player control and an engine.
 * FakeLayerRequest lets a caller pass in the normal tab helper.
 */
package editor.api;

import android.content.Context;

import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.garvotia.module.tool.editor.misc.selectbox.FakeEngineLayer;

public interface FakeLayerFactory {
    public interface FakeLayerRequest {
        com.selterel.garvotia.module.tool.editor.misc.presenter.TabPresenterHelper getNormalTab();
    }


    FakeEngineLayer createFakeLayer(Context context, IPlayerApi.PlayerControl playerControl, IEnginePro engine);
}
