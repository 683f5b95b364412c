/*
 * Asks the user for a star rating, logs the result, and then either opens the store page for the
 * given package or thanks the user and opens a feedback screen. Submit does nothing until the star
 * view reports a change, which sets starRated and starCount. The close view logs a result of 0
 * itself and sets closedByClose, and dismiss logs 0 only when neither flag is set, so a rated or
 * closed dialog gets no second 0. show logs an exposure event and fades in; dismiss fades out and
 * ends the dialog 400 ms later.
 */
package c.s.f.l.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.apkinfo.Analytics;
import app.apkinfo.CreatorRouter;
import app.client.module.home.R;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.dorritro.config.RatingConfig;
import com.dordeno.dorritro.home.dialog.DialogManager;
import com.dordeno.dorritro.wiget.StarView;

import java.util.HashMap;

public class RatingDialog extends Dialog {

    /**
     * Set by the close view so that dismiss knows a result was already logged.
     */
    private boolean closedByClose;
    /**
     * Set on the first star change; after that, dismiss no longer logs a 0 result.
     */
    private boolean starRated;

    /**
     * Star count from the latest change; 0 means none chosen yet, which makes submit do nothing.
     */
    private int starCount = 0;

    private Context context;
    private View contentView;

    private String source;

    public RatingDialog(@NonNull Context context, final DialogManager dialogManager, final String pkgName, final String source) {
        // Full-screen theme without a title bar; the dim backdrop comes from the window background
        // set below.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.source = source;

        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dorritro_home_score_pop_window, null, false);
        setContentView(contentView);
        Window window = getWindow();

        if (window != null) {
            // Black at alpha 0x99, a partly see-through dark overlay behind the content.
            window.setBackgroundDrawable(new ColorDrawable(0x99000000));
        }

        final StarView starView = (StarView) contentView.findViewById(R.id.starView);
        final View closeView = contentView.findViewById(R.id.viewClose);
        final View submitView = contentView.findViewById(R.id.viewSubmit);

        final TextView rateTitle = (TextView) contentView.findViewById(R.id.textViewStarTip2);
        final TextView rateTips = (TextView) contentView.findViewById(R.id.rateTips);

        RatingConfig ratingConfig = RatingConfig.getRemoteValue();
        // Remote texts replace the layout's texts only when they are non-empty.
        if (!TextUtils.isEmpty(ratingConfig.getRateTitle())) {
            rateTitle.setText(ratingConfig.getRateTitle());
        }
        if (!TextUtils.isEmpty(ratingConfig.getRateText())) {
            rateTips.setText(ratingConfig.getRateText());
        }

        starCount = 0;
        // Half alpha shows submit as unusable until a star is chosen.
        submitView.setAlpha(0.5f);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss, which checks it to avoid logging a second 0.
                closedByClose = true;
                HashMap<String, String> params = new HashMap<>();
                params.put("result", "0");
                params.put("from", source);
                Analytics.getUserBehaviorService().onKVEvent(getContext(), "App_Rating_Result", params);
                dismiss();
            }
        });

        // The star animation starts 700 ms after construction.
        starView.postDelayed(new Runnable() {
            @Override
            public void run() {
                starView.playStarAnimation();
            }
        }, 700);

        starView.setStarChangeListener(new StarView.OnStarChangeListener() {
            @Override
            public void onStarChanged(int preStarCount, int starCount) {
                starRated = true;
                RatingDialog.this.starCount = starCount;
                submitView.setAlpha(1.0f);
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any star is chosen is ignored, with no event and no dismiss.
                if (starCount == 0) {
                    return;
                }

                HashMap<String, String> params = new HashMap<>();
                params.put("result", String.valueOf(starCount));
                params.put("from", source);
                Analytics.getUserBehaviorService().onKVEvent(getContext(), "App_Rating_Result", params);

                // Runs 300 ms after the tap, and dismiss then starts its own 400 ms fade-out
                // before the store or the thank-you toast.
                starView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                        // Only a count above 4 goes to the store; any lower count gets the
                        // thank-you toast and the feedback route.
                        if (starCount > 4) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=" + pkgName));
                                getContext().startActivity(intent);
                            } catch (Exception anf) {
                                Toast.makeText(getContext(), "App market not found", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            ToastUtils.showTypedToastWithDuration(getContext(), R.string.str_home_thanks_for_your_rating, Toast.LENGTH_SHORT, ToastUtils.ToastType.SUCCESS);
                            // 1000 ms later the dialog manager is told no dialog is showing, and
                            // the feedback screen opens unless the context is an Activity that is
                            // finishing.
                            closeView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialogManager.setDialogShow(false);
                                    if (context != null) {
                                        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                                            CreatorRouter.openFragmentWithIntent(context, "http://home/FragmentFeedback", null);
                                        }
                                    }
                                }
                            }, 1000);
                        }
                    }
                }, 300);
            }
        });

    }


    /**
     * Fades out first and calls the real dismiss 400 ms later, only if the context is an Activity
     * that is not finishing and the dialog is still showing; with any other context the delayed
     * step does nothing.
     */
    @Override
    public void dismiss() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        contentView.startAnimation(anim);
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                    //避免context引用的是被销毁的activity
                    //避免在view已经不存在的情况下，执行dismiss
                    if (isShowing()) {
                        RatingDialog.super.dismiss();
                    }
                }
            }
        }, 400);

        // Covers a back press and any other dismissal where the user neither chose stars nor used
        // the close view.
        if (!starRated && !closedByClose) {
            HashMap<String, String> params = new HashMap<>();
            params.put("result", "0");
            params.put("from", source);
            Analytics.getUserBehaviorService().onKVEvent(getContext(), "App_Rating_Result", params);
        }
    }

    @Override
    public void show() {
        // Exposure is logged after the window is shown, with the same source value as the result
        // events.
        super.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("from", source);
        Analytics.getUserBehaviorService().onKVEvent(getContext(), "App_Rating_Exposure", params);
        Animation anim = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        contentView.startAnimation(anim);
    }

}
