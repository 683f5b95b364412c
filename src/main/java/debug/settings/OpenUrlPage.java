/*
 * Debug page that opens a typed URL. buildView inflates the layout and wires the open button to
 * this page. onClick puts the non-empty text in a Bundle under the key "u" and hands it to the
 * hybrid service's startPage; with no text, it shows a toast asking for a URL.
 */
package debug.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.module.tools.dev.R;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.h5.IVidHybirdService;

public class OpenUrlPage extends DebugPage {
    private EditText urlInput;

    private Button openButton;

    @Override
    public View buildView() {
        View rootView = LayoutInflater
                .from(context)
                .inflate(R.layout.debug_open_url_layout, null);
        urlInput = (EditText) rootView.findViewById(R.id.urlET);
        openButton = (Button) rootView.findViewById(R.id.openUrl);
        openButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v == openButton) {
            // getText is checked for null before toString. Text made only of spaces still counts
            // as a URL.
            if (urlInput.getText() != null && !urlInput.getText().toString().isEmpty()) {
                IVidHybirdService vidHybirdService = ModuleServiceMgr.getService(IVidHybirdService.class);
                Bundle bundle = new Bundle();
                bundle.putString("u", urlInput.getText().toString());
                vidHybirdService.startPage(context, bundle);
            } else {
                ToastUtils.showNotificationToast(context, "请输入URL", 0);
            }
        }
    }
}
