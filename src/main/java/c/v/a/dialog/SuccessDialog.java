/*
 * Shows a success dialog with a single OK button that forwards its click to an optional
 * OkListener. It also hands the dialog's root container to the base class as the view to animate.
 */
package c.v.a.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.ui.BaseDialog;

import app.module.pay.R;

public class SuccessDialog extends BaseDialog {

    /**
     * Field initializers run after the superclass constructor returns, so contentView must already
     * hold the inflated layout by then.
     */
    private View container = contentView.findViewById(R.id.ll_dialog);
    private TextView okButton = contentView.findViewById(R.id.btn_ok);
    private OkListener listener;
    public SuccessDialog(@NonNull Context context) {
        super(context);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping OK does nothing.
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
    }
    @Override
    public View getAnimatedView() {
        return container;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.library_pay_success_dialog;
    }

    public void setListener(OkListener listener) {
        this.listener = listener;
    }

    public interface OkListener {
        void onOk();
    }

}
