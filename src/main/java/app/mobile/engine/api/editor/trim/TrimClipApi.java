/*
 * Contract for trimming a clip: set a range, read it back or as output parameters, and apply it so
 * that listeners registered on the Output are told.
 */
package app.mobile.engine.api.editor.trim;

import com.lorlavia.mobile.tools.service.tool.trim.bean.TrimOutParams;
import com.selterel.mobile.engine.Output;

import engineapi.listener.EngineCallbacks;
import app.theme.api.ThemeApi;

import jallarix.engine.base.QRange;

public interface TrimClipApi extends EngineCallbacks {

    interface TrimRequest extends EngineContext {
        ThemeApi getDataApi();
    }

    void setTrimRange(int start, int end);

    Output<TrimListener> getOutput();

    QRange getRange();

    TrimOutParams getTrimOutParams();

    void applyTrim();

}
