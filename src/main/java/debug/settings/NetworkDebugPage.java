/*
 * Debug page for network and locale settings. buildView inflates the layout and wraps its widgets
 * in a NetworkViews holder. It then sends every click, and one long press, back to this page, and
 * fills the host, proxy and HTTP-log fields from the bound config. Dialog choices and proxy inputs
 * are written into the shared config object, which only the restart button passes to
 * DebugConfig.save. Country and language inputs are written at once through SpUtils. Clicks that
 * arrive before buildView are ignored because the holder is still null.
 */
package debug.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.utils.EditorContext;
import app.utils.SpUtils;
import app.debugconfig.DebugConfig;
import app.core.base.context.AppContext;
import app.module.tools.dev.R;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.dorritro.utils.SimCardUtil;
import com.dordeno.dorritro.wiget.RoundedTextView;
import com.lorlavia.mobile.common.service.veldatro.IVeldaTroService;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkDebugPage extends DebugPage implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Set by buildView and null until then; onClick and onLongClick check it before comparing
     * views.
     */
    private NetworkViews layout;

    /**
     * Copies the current config values into the widgets, so it needs the holder to exist.
     * String.valueOf gives "true" or "false", the same labels the log chooser offers.
     */
    private void fillNetworkFields() {
        layout.networkText.setText(config.getBaseHost());
        layout.hostInput.setText(config.getProxyHost());
        layout.portInput.setText(config.getProxyPort());
        layout.openLogText.setText(String.valueOf(config.isOpenHttpLog()));
    }

    /**
     * The chosen label is parsed back into a boolean. For example, which=1 gives "false", and
     * Boolean.parseBoolean turns it into false before it goes into config. Nothing is saved here;
     * saving happens in showRestartHint.
     */
    private void showHttpLogChooser() {
        final String[] options = {"true", "false"};
        new AlertDialog.Builder(context)
                .setTitle("是否开启 Http Log")
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean isOpenHttpLog = Boolean.parseBoolean(options[which]);
                        config.setOpenHttpLog(isOpenHttpLog);
                        layout.openLogText.setText(options[which]);
                    }
                })
                .show();
    }

    private void showRestartHint() {
        // Persist the edited config; it takes effect after the process restarts
        DebugConfig.save(config);
        // The page does not restart anything itself; the toast asks the user to kill and relaunch
        // the process.
        ToastUtils.showNotificationToast(AppContext.get(),
                "请杀进程重启！！！", 0);
    }

    /**
     * Only these two hosts are offered. Picking one sets the base host in config and updates the
     * label, without saving.
     */
    private void showHostChooser() {
        final String[] options = {"http://staging.example", "http://production.example"};

        new AlertDialog.Builder(context)
                .setTitle("网络配置")
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        config.setBaseHost(options[which]);
                        layout.networkText.setText(options[which]);
                    }
                })
                .show();
    }

    /**
     * Gathers every entry SpUtils.getAll returns into one JSON object. It shows that object in a
     * dialog and passes the same text to EditorContext.copyText.
     */
    private void showDataInfo() {
        JSONObject json = new JSONObject();
        try {
            Map<String, ?> objectMap = SpUtils.getAll(context);
            for (String key: objectMap.keySet()) {
                // If a put throws, the loop ends, so later keys are left out of the dialog and the
                // copied text.
                json.put(key, objectMap.get(key));
            }
        } catch (JSONException exception) {
            // whatever was collected so far is still shown
        }
        new AlertDialog.Builder(context)
                .setTitle("数据信息")
                .setMessage(json.toString())
                .show();
        EditorContext.copyText(context, json.toString());
        ToastUtils.showToastWithDuration(context, R.string.str_copied, 1);
    }

    /**
     * Must run after bind. Before buildView the holder is null and this line would throw.
     */
    @Override
    public void addExtView(View v) {
        super.addExtView(v);
        layout.extViewContainer.addView(v);
    }

    @Override
    public View buildView() {
        // Inflated without a parent; bind returns the root for the caller to place.
        View rootView = LayoutInflater.from(context).inflate(R.layout.activity_debug_settings, null);
        // The holder has to exist before listeners are set and before fillNetworkFields reads it.
        layout = new NetworkViews(rootView);

        layout.spLayout.setOnClickListener(this);
        layout.networkLayout.setOnClickListener(this);
        layout.openLogLayout.setOnClickListener(this);
        layout.restartButton.setOnClickListener(this);
        layout.applyButton.setOnClickListener(this);
        layout.closeButton.setOnClickListener(this);
        layout.veldaTroView.setOnClickListener(this);
        // The same view starts VeldaTro with true on a tap and with false on a long press.
        layout.veldaTroView.setOnLongClickListener(this);
        layout.okButton.setOnClickListener(this);

        // Fields are filled from config only at build time. After that, they change only through
        // the dialogs' own setText calls.
        fillNetworkFields();
        return rootView;
    }

    /**
     * Dispatches by comparing identity with the holder's widgets; any other view falls through and
     * nothing happens.
     */
    @Override
    public void onClick(View v) {
        if (layout == null) return;
        if (layout.spLayout == v) {
            showDataInfo();
        } else if (layout.networkLayout == v) {
            showHostChooser();
        } else if (layout.restartButton == v) {
            showRestartHint();
        } else if (v == layout.openLogLayout) {
            showHttpLogChooser();
        } else if (v == layout.applyButton) {
            // Host and port must both be non-empty, or a toast appears and config stays unchanged.
            // Both are stored as raw strings; the port text is not parsed.
            if (layout.hostInput.getText().toString().isEmpty()
                    || layout.portInput.getText().toString().isEmpty()) {
                ToastUtils.showNotificationToast(AppContext.get(), "Please input host and port!!", 0);
                return;
            }
            config.setProxyHost(layout.hostInput.getText().toString());
            config.setProxyPort(layout.portInput.getText().toString());
            ToastUtils.showNotificationToast(AppContext.get(), "Applied!!", 0);
        } else if (v == layout.closeButton) {
            // Close writes empty host and port strings to config and to the inputs. Like apply, it
            // does not call DebugConfig.save.
            config.setProxyHost("");
            config.setProxyPort("");
            layout.hostInput.setText("");
            layout.portInput.setText("");
            ToastUtils.showNotificationToast(AppContext.get(), "Closed!!", 0);
        } else if (v == layout.veldaTroView) {
            // The service lookup can return null, and in that case the tap does nothing.
            IVeldaTroService veldaTroService = ModuleServiceMgr.getService(IVeldaTroService.class);
            if (veldaTroService != null) {
                veldaTroService.startVeldaTro(true);
            }
        } else if (v == layout.okButton) {
            // An empty country or language field leaves the matching system key untouched. Only
            // the debug SIM key below is written every time.
            String countryStr = layout.countryInput.getText().toString();
            String langStr = layout.langInput.getText().toString();
            // The debug SIM country is always stored, even when empty
            SpUtils.putString(AppContext.get(), "sp_key_system_country_sim_debug", countryStr);
            // A non-empty country also replaces the static SimCardUtil.countryCode for the running
            // process. For example, entering "US" sets that field and the system_country key.
            if (!TextUtils.isEmpty(countryStr)) {
                SimCardUtil.countryCode = countryStr;
                SpUtils.putString(AppContext.get(), "system_country", countryStr);
            }
            if (!TextUtils.isEmpty(langStr)) {
                SpUtils.putString(AppContext.get(), "system_language", langStr);
            }
        }
    }
    /**
     * Returns true only for the VeldaTro view, which consumes the press so no tap follows. Any
     * other view, or a call before buildView, returns false.
     */
    @Override
    public boolean onLongClick(View v) {
        if (layout == null) return false;
        if (v == layout.veldaTroView) {
            IVeldaTroService veldaTroService = ModuleServiceMgr.getService(IVeldaTroService.class);
            if (veldaTroService != null) {
                veldaTroService.startVeldaTro(false);
            }
            return true;
        }
        return false;
    }

    /**
     * Looks up each widget once from the inflated root. A missing id leaves its field null, and a
     * widget of another type throws ClassCastException here.
     */
    public class NetworkViews {
        public RelativeLayout spLayout;
        public LinearLayout networkLayout;
        public TextView networkText;
        public TextView openLogText;
        public LinearLayout extViewContainer;
        public RoundedTextView restartButton;
        public RelativeLayout openLogLayout;
        public EditText hostInput;
        public EditText portInput;
        public Button applyButton;
        public Button closeButton;
        public View veldaTroView;
        public EditText langInput;
        public EditText countryInput;
        public Button okButton;

        public NetworkViews(View rootView) {
            spLayout = (RelativeLayout) rootView.findViewById(R.id.layout_sp_show);
            networkLayout = (LinearLayout) rootView.findViewById(R.id.layout_choose_network);
            networkText = (TextView) rootView.findViewById(R.id.networkTextView);
            openLogText = (TextView) rootView.findViewById(R.id.networkIsOpenLogTextView);
            restartButton = (RoundedTextView) rootView.findViewById(R.id.restartApp);
            extViewContainer = (LinearLayout) rootView.findViewById(R.id.canAddExtViewLayout);
            openLogLayout = (RelativeLayout) rootView.findViewById(R.id.layout_is_open_network_log);
            hostInput = (EditText) rootView.findViewById(R.id.host);
            portInput = (EditText) rootView.findViewById(R.id.port);
            applyButton = (Button) rootView.findViewById(R.id.applyConfigProxy);
            closeButton = (Button) rootView.findViewById(R.id.closeConfigProxy);
            // Kept as a plain View, so any widget type works for this id.
            veldaTroView = rootView.findViewById(R.id.toVeldaTro);
            countryInput = (EditText) rootView.findViewById(R.id.et_country);
            langInput = (EditText) rootView.findViewById(R.id.et_lang);
            okButton = (Button) rootView.findViewById(R.id.btn_ok);
        }
    }
}
