/*
 * Template page for debugging one remote-config entry. Subclasses give the key name and read or
 * write the stored value and the debug flag. This class builds a DebugRemoteConfigPanel, labels it
 * with the key and turns clicks into those calls. The switch dialog calls setDebugEnabled, apply
 * hands the typed value to saveConfig, and clear calls resetConfig and empties the input.
 */
package debug.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import app.core.base.context.AppContext;
import app.debug.remoteconfig.DebugRemoteConfigPanel;

import com.privatra.dorritro.library.commonutils.ToastUtils;

public abstract class RemoteConfigPage extends DebugPage {

    /**
     * Each %s is filled with getConfigKey(); for example, "EncodeConfig" gives the prompt "是否请求
     * Debug 的 EncodeConfig".
     */
    private String promptFormat = "是否请求 Debug 的 %s";
    private String valueFormat = "设置 %s 的 测试值";

    /**
     * Created in buildView. onClick uses it without a null check, so clicks must come after
     * buildView.
     */
    private DebugRemoteConfigPanel layout;

    private void showRemoteConfigChooser() {
        final String[] options = {"true", "false"};
        new AlertDialog.Builder(context)
                .setTitle("是否调试 RemoteConfig")
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean isOpenDebugSwipe = Boolean.parseBoolean(options[which]);
                        setDebugEnabled(isOpenDebugSwipe);
                        layout.debugSwitchView.setText(options[which]);
                    }
                })
                .show();
    }

    @Override
    public View buildView() {
        layout = new DebugRemoteConfigPanel(context);
        layout.remoteConfigText.setText(String.format(promptFormat, getConfigKey()));
        layout.defaultRemoteConfigText.setText(String.format(valueFormat, getConfigKey()));
        layout.openRemoteConfigLayout.setOnClickListener(this);
        layout.clearButton.setOnClickListener(this);
        layout.applyButton.setOnClickListener(this);

        // The switch label shows "true" or "false", the same strings the chooser offers, so a
        // later choice replaces it in the same form.
        layout.debugSwitchView.setText(String.valueOf(isDebugEnabled()));
        layout.remoteConfigValueInput.setText(getConfigValue());
        return layout.rootView;
    }

    @Override
    public void onClick(View v) {
        if (layout.openRemoteConfigLayout == v) {
            showRemoteConfigChooser();
        } else if (v == layout.applyButton) {
            // Empty input is ignored with no toast, and saveConfig is not called; to remove a
            // value, use the clear button.
            if (layout.remoteConfigValueInput.getText() != null
                    && !TextUtils.isEmpty(layout.remoteConfigValueInput.getText().toString())) {
                saveConfig(layout.remoteConfigValueInput.getText().toString());
                ToastUtils.showNotificationToast(AppContext.get(), "生效", 0);
            }
        } else if (v == layout.clearButton) {
            // Calls the subclass first, then blanks the input, and shows the same toast as apply.
            resetConfig();
            layout.remoteConfigValueInput.setText("");
            ToastUtils.showNotificationToast(AppContext.get(), "生效", 0);
        }
    }

    public abstract String getConfigKey();

    public abstract String getConfigValue();

    public abstract boolean isDebugEnabled();

    public abstract void setDebugEnabled(boolean isOpenDebug);

    public abstract void saveConfig(String value);

    public abstract void resetConfig();

}
