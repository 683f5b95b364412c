/*
 * Builds a dialog from a layout, fills in the description from the update response and wires up
 * two buttons. When the response marks the update as forced, the dialog cannot be cancelled and
 * the later button is hidden. Only the update button then remains, and the dialog stays open after
 * it is pressed. The update button opens the store page for the package id in licCode.
 */
package app.base.common.home.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selterel.garvotia.module.service.update.UpdateVersionResponse;

import app.client.module.home.R;

/**
 * Tells about a newer app version and opens its store page. A required update cannot be
 * dismissed.
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(@NonNull Context context, final String licCode, UpdateVersionResponse response) {
        super(context);
        setContentView(R.layout.home_update_dialog);
        TextView desc = findViewById(R.id.tv_update_desc);
        // An empty description leaves the layout's own text in place.
        if (!TextUtils.isEmpty(response.getDescription())) {
            desc.setText(response.getDescription());
        }
        setCancelable(!response.isForceUpdate());
        View later = findViewById(R.id.tv_update_later);
        later.setVisibility(response.isForceUpdate() ? View.GONE : View.VISIBLE);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_update_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + licCode));
                // NEW_TASK lets the activity start from a context that is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no app handles the market scheme, the same package page is opened over
                    // https instead.
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + licCode)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                if (!response.isForceUpdate()) {
                    dismiss();
                }
            }
        });
    }
}
