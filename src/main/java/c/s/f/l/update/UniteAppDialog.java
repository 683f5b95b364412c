/*
 * Shows a pop-up built from a config object: background image, description, button label, dialog
 * id and an optional listener. UniteDialogView inflates the layout, applies the config and binds
 * the close and action buttons, which log analytics events and then dismiss unless the listener
 * reports that it handled the tap. show logs an exposure under the stored dialog id and fades in;
 * dismiss fades out and ends the dialog 400 ms later, clearing context, which show restores on the
 * next display.
 */
package c.s.f.l.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.apkinfo.Analytics;
import app.client.module.home.R;
import app.utils.DensityUtils;
import app.image.ImageLoader;
import app.core.base.context.AppContext;

import com.selterel.garvotia.module.service.dialog.IDialogService;

import java.util.HashMap;

public class UniteAppDialog extends Dialog {

    /**
     * Id used for exposure logging; stays empty when no config is given.
     */
    private String currentDialogId = "";

    /**
     * Non-null while the dialog is usable; dismiss clears it once the window has closed, and show
     * restores it.
     */
    private Context context;

    private UniteDialogView contentView;

    public UniteAppDialog(@NonNull Context context, IDialogService.UnitiAppDialogConfig config) {
        super(context);
        this.context = context;
        // Requested before setContentView, as Android requires window features to be set before
        // any content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = new UniteDialogView(context, config);
        setContentView(contentView.rootView);
        Window window = getWindow();

        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable());
        }

        // Touches outside the dialog do not close it; only the buttons or a cancel such as back
        // do.
        setCanceledOnTouchOutside(false);

    }

    /**
     * Holds the inflated views; without a config the layout's own texts and image stay, and no
     * click listeners are bound.
     */
    public class UniteDialogView {
        private View rootView;
        private ImageView backgroundImage;
        private TextView descText;
        private TextView actionButton;
        private ImageButton closeButton;

        private UniteDialogView(Context context, IDialogService.UnitiAppDialogConfig config) {
            rootView = LayoutInflater.from(context).inflate(R.layout.lorlavia_unite_dialog, null);
            backgroundImage = (ImageView)rootView.findViewById(R.id.ivPopWindowBG);
            descText = (TextView)rootView.findViewById(R.id.dialogDesc);
            actionButton = (TextView)rootView.findViewById(R.id.dialogBtn);
            closeButton = (ImageButton)rootView.findViewById(R.id.dialogClose);
            if (config != null) {
                // The background source is chosen in order: a non-empty URL, then a ready
                // drawable, then a resource id other than -1; if none applies, the layout's image
                // stays.
                if (config.backgroudResUrl != null && !config.backgroudResUrl.isEmpty()) {
                    ImageLoader.loadRounded(backgroundImage, config.backgroudResUrl, DensityUtils.dp2px(8.0f));
                } else if (config.backgroundBitmapDrawable != null) {
                    backgroundImage.setImageDrawable(config.backgroundBitmapDrawable);
                } else if (config.backgroudResId != -1) {
                    ImageLoader.loadRounded(backgroundImage, config.backgroudResId, DensityUtils.dp2px(8.0f));
                }
                // dialogDesc and btnDesc must be non-null whenever a config is given; empty values
                // keep the layout's text.
                if (!config.dialogDesc.isEmpty()) {
                    descText.setText(config.dialogDesc);
                }
                if (!config.btnDesc.isEmpty()) {
                    actionButton.setText(config.btnDesc);
                }
                currentDialogId = String.valueOf(config.dialogId);

                bindListeners(config);
            }
        }

        /**
         * Each button logs its events first and then asks the listener; a listener that returns
         * true keeps the dialog open, while false or no listener dismisses it.
         */
        private void bindListeners(final IDialogService.UnitiAppDialogConfig config) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A close tap logs both an operation event marked close and a generic popup
                    // click.
                    trackOperation(String.valueOf(config.dialogId), "close");
                    trackClick(String.valueOf(config.dialogId));
                    if (config.listener == null) {
                        dismiss();
                        return;
                    }
                    if (!config.listener.onClose()) {
                        dismiss();
                    }
                }
            });
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("dialogId", String.valueOf(config.dialogId));
                    // Logged with the application context from AppContext, not the dialog's own
                    // context.
                    Analytics.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Bomb_Window_Click", map);
                    trackOperation(String.valueOf(config.dialogId), "click");
                    trackClick(String.valueOf(config.dialogId));
                    if (config.listener == null) {
                        dismiss();
                        return;
                    }
                    if (!config.listener.onClickNext()) {
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Logged for both the close and the action button, so it counts any tap; trackOperation
     * records which one it was.
     */
    private void trackClick(String dialogId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("popup_id", dialogId);
        Analytics.getUserBehaviorService().onKVEvent(getContext(), "Popup_Click", map);
    }

    private void trackExposure(String dialogId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("popup_id", dialogId);
        Analytics.getUserBehaviorService().onKVEvent(getContext(), "Popup_Exposure", map);
    }

    /**
     * Records which action the user took on the pop-up, keyed by popup_id; the buttons pass close
     * or click.
     */
    private void trackOperation(String dialogId, String operation) {
        HashMap<String, String> map = new HashMap<>();
        map.put("popup_id", dialogId);
        map.put("operation", operation);
        Analytics.getUserBehaviorService().onKVEvent(getContext(), "Popup_Operation_Result", map);
    }

    @Override
    public void dismiss() {
        // context is cleared after a completed dismiss, so later calls return here and do nothing
        // until the dialog is shown again. A finishing Activity also skips the dismiss.
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            if (((Activity)context).isFinishing()) {
                return;
            }
        }

        Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        contentView.rootView.startAnimation(anim);
        // If dismiss runs several times within 400 ms, the first runnable clears context and
        // closes the window, so the later ones skip and super.dismiss runs once.
        contentView.rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing() && context != null) {
                    UniteAppDialog.super.dismiss();
                    context = null;
                }
            }
        }, 400);
    }

    @Override
    public void show() {
        // A completed dismiss cleared context, so showing this dialog again takes it back from the
        // dialog's own context, which wraps the one it was built with.
        if (context == null) {
            context = ((ContextThemeWrapper) getContext()).getBaseContext();
        }
        super.show();

        // Checked after super.show, so with a finishing Activity the window still opens but gets
        // no exposure event and no fade-in.
        if (context instanceof  Activity) {
            if (((Activity)context).isFinishing()) {
                return;
            }
        }

        trackExposure(currentDialogId);
        Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        contentView.rootView.startAnimation(anim);
    }

}
