/*
 * Debug panel that lets a user type a URL and hand it to a listener. createView builds the view
 * and expects context to have been set by DebugViewBase.attach. Clicking the button checks the
 * text and forwards it.
 */
package app.veldatro.debug;

import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.veldatro.R;
import app.veldatro.debug.base.DebugViewBase;

import com.privatra.dorritro.library.commonutils.ToastUtils;

public class DebugUrlView extends DebugViewBase implements View.OnClickListener {

    private Button openUrlButton;
    private EditText urlEditText;

    private UrlListener listener;

    @Override
    public View createView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the caller decides where the returned view is placed.
        View view = inflater.inflate(R.layout.veldatro_debug_open_url_layout, null);
        urlEditText = view.findViewById(R.id.urlET);
        openUrlButton = view.findViewById(R.id.openUrl);
        openUrlButton.setOnClickListener(this);
        return view;
    }

    public void setListener(UrlListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view == openUrlButton) {
            Editable enterUrl = urlEditText.getText();
            // Empty input shows a toast and stops without calling the listener.
            if(enterUrl == null || enterUrl.toString().isEmpty()){
                ToastUtils.showNotificationToast(context, "请输入URL", Toast.LENGTH_SHORT);
                return;
            }
            // If no listener is set, a valid URL is silently ignored.
            if(listener != null){
                listener.onUrlEntered(enterUrl.toString());
            }
        }
    }

    public interface UrlListener{
        void onUrlEntered(String url);
    }

}
