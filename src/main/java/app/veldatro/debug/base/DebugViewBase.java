/*
 * Base class for debug views. attach stores the context before calling createView, so subclasses
 * may use context while building their view.
 */
package app.veldatro.debug.base;

import android.content.Context;
import android.view.View;

public abstract class DebugViewBase {

    public Context context;

    public View attach(Context context){
        this.context = context;
        return createView();
    }

    public abstract View createView();
}
