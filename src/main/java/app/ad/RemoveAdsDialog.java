/*
 * Shows a dialog offering ad removal through subscription, with a looping Lottie arrow animation.
 * The constructor wires the subscribe and dismiss buttons from the base dialog's content view,
 * logs Remove_Ads_Pop_Show and starts the animation. Each click logs Remove_Ads_Pop_Click with the
 * button name. Subscribing only calls the listener set through setListener and leaves the dialog
 * open, while closing dismisses it.
 */
package app.ad;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.apkinfo.Analytics;
import app.base.ui.BaseDialog;
import app.base.ui.PermissionResources;
import app.core.base.context.AppContext;

import com.airbnb.lottie.LottieAnimationView;

import java.util.HashMap;

public class RemoveAdsDialog extends BaseDialog {


    public interface RemoveAdsListener {

        void onSubscribe();
    }

    private RemoveAdsListener listener;

    private View dialogView;
    private LottieAnimationView arrowAnimation;

    public RemoveAdsDialog(@NonNull Context context) {
        super(context);
        dialogView = contentView.findViewById(PermissionResources.IdRes.ll_dialog);
        arrowAnimation = contentView.findViewById(PermissionResources.IdRes.lottie_arrow);
        contentView.findViewById(PermissionResources.IdRes.btn_ok).setOnClickListener(this::onSubscribeClicked);
        contentView.findViewById(PermissionResources.IdRes.tv_dismiss).setOnClickListener(this::onCloseClicked);
        // The show event is logged when the dialog is constructed, not when it is displayed.
        Analytics.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Remove_Ads_Pop_Show", new HashMap<>());
        setupArrowAnimation();
    }

    private void onSubscribeClicked(View v) {
        // With no listener set, the click is still logged.
        if (listener != null) {
            listener.onSubscribe();
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("button", "subscribe");
        Analytics.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Remove_Ads_Pop_Click", param);
    }

    private void onCloseClicked(View v) {
        dismiss();
        HashMap<String, String> param = new HashMap<>();
        param.put("button", "close");
        Analytics.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Remove_Ads_Pop_Click", param);
    }

    private void setupArrowAnimation() {
        arrowAnimation.setProgress(0);
        arrowAnimation.setImageAssetsFolder("/");
        // A repeat count of -1 makes the arrow loop without end.
        arrowAnimation.setRepeatCount(-1);
        arrowAnimation.setAnimation("right_black_arrow.json");
        arrowAnimation.playAnimation();
    }

    @Override
    public View getAnimatedView() {
        // The ll_dialog container is the view handed to the base dialog as its animated view.
        return dialogView;
    }

    @Override
    public int getLayoutResId() {
        return PermissionResources.LayoutRes2.library_remove_ads_dialog;
    }

    public void setListener(RemoveAdsListener listener) {
        this.listener = listener;
    }
}
