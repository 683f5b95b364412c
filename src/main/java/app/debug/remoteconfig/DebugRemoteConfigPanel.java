/*
 * Inflates the debug remote-config layout once in the constructor and exposes its views as final
 * public fields. A caller wires the switch row, value input, apply and clear buttons, and the two
 * remote-config text views itself. The panel holds no state and no listeners of its own.
 */
package app.debug.remoteconfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.show.module.base.R;

public class DebugRemoteConfigPanel {
    public final View rootView;
    public final RelativeLayout openRemoteConfigLayout;
    public final TextView debugSwitchView;

    public final EditText remoteConfigValueInput;
    public final Button applyButton;
    public final Button clearButton;
    public final TextView remoteConfigText;
    public final TextView defaultRemoteConfigText;

    public DebugRemoteConfigPanel(Context context) {
        // Inflated with a null parent, so rootView is not attached to anything and its root layout
        // params are ignored. The caller must add it to a container.
        rootView = LayoutInflater.from(context).inflate(R.layout.debug_remote_config_layout, null);
        openRemoteConfigLayout = rootView.findViewById(R.id.layoutIsOpenRemoteConfig);
        debugSwitchView = rootView.findViewById(R.id.debugSwitchTextView);

        remoteConfigValueInput = rootView.findViewById(R.id.setRemoteConfigDebugValue);
        applyButton = rootView.findViewById(R.id.applySetRemoteTest);
        clearButton = rootView.findViewById(R.id.clearSetRemoteTest);
        remoteConfigText = rootView.findViewById(R.id.debugRemoteConfigTv);
        defaultRemoteConfigText = rootView.findViewById(R.id.debugRemoteConfigDefaultTv);
    }
}
