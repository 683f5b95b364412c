/*
 * A variant of the reward prompt that offers a subscription beside the rewarded video. It reads
 * the same arguments as RewardDialogFragment. When the view is created it looks up the pay service
 * to show a yearly price. The unlock button opens the pay screen and passes it the source string.
 * Every button sends a click-type code to the dismiss listener and then dismisses, and the
 * reflective show adds the fragment with a commit that allows state loss.
 */
package com.dordeno.dorritro.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import common.show.framework.res.R;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.pay.IModulePayService;

import java.lang.reflect.Field;

public class RewardDialogFragmentNew extends BaseRewardDialogFragment {
    private static final String ARG_REWARD_MSG = "ARG_REWARD_MSG";
    private static final String ARG_REWARD_FROM = "ARG_REWARD_FROM";

    private String mMsg;
    private String from;
    /**
     * These listeners use the interfaces nested in RewardDialogFragment. They are kept only in
     * fields, so they are null after the system recreates the fragment.
     */
    private RewardDialogFragment.RewardClickListener mRewardClickListener;
    private RewardDialogFragment.RewardDismissListener mRewardDismissListener;
    /**
     * This public field is assigned only in onViewCreated from ModuleServiceMgr, so it stays null
     * until the view exists.
     */
    public IModulePayService service;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMsg = getArguments().getString(ARG_REWARD_MSG);
            from = getArguments().getString(ARG_REWARD_FROM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reward_dialog_new,container,false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window  = getDialog().getWindow();
        if (window != null){
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            window.setBackgroundDrawable(new ColorDrawable(0));

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        service = ModuleServiceMgr.getService(IModulePayService.class);
        TextView view1 = view.findViewById(R.id.text_msg);
        TextView view2 = view.findViewById(R.id.text_des);
        TextView textPrice = view.findViewById(R.id.textPrice);
        // The heading strings differ from those of the base prompt, and no image is set, so the
        // layout's own image shows. A null or unknown source keeps the layout's heading.
        if ("logo".equals(from)) {
            view1.setText(R.string.str_remove_watermark_by);
        } else if ("template".equals(from)) {
            view1.setText(R.string.str_unlock_pro_templates_by);
        } else if ("download".equals(from)) {
            view1.setText(R.string.str_unlock_download_by);
        }
        view2.setText(mMsg);
        // The price text is fetched from the pay service each time the view is created.
        textPrice.setText(service.getYearPriceDes());
        // This keeps the base prompt's order: the click listener runs, then the dismiss listener
        // gets CLICK_TYPE_AD, then the dialog dismisses.
        view.findViewById(R.id.btn_watch_video).setOnClickListener(v -> {
            if (mRewardClickListener != null) {
                mRewardClickListener.onClick(v);
            }
            if (mRewardDismissListener != null) {
                mRewardDismissListener.onDismiss(BaseRewardDialogFragment.CLICK_TYPE_AD);
            }
            dismissAllowingStateLoss();
        });
        // The pay screen starts before the listener hears CLICK_TYPE_SUBS, and from is passed on
        // so the pay screen gets the same source string.
        view.findViewById(R.id.btn_unlock).setOnClickListener(v -> {
            if (service != null) {
                service.startPayActivity(getActivity(), from);
            }
            if (mRewardDismissListener != null) {
                mRewardDismissListener.onDismiss(BaseRewardDialogFragment.CLICK_TYPE_SUBS);
            }
            dismissAllowingStateLoss();
        });
        // In this class only the close image reports CLICK_TYPE_CLOSE.
        view.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRewardDismissListener != null){
                    mRewardDismissListener.onDismiss(BaseRewardDialogFragment.CLICK_TYPE_CLOSE);
                }
                dismissAllowingStateLoss();
            }
        });

        // The dialog is not cancelable, so back presses and touches outside do nothing and the
        // buttons are the only exits.
        setCancelable(false);
    }

    @Override
    public void setRewardClickListener(RewardDialogFragment.RewardClickListener listener) {
        this.mRewardClickListener = listener;
    }

    @Override
    public void setRewardDismissListener(RewardDialogFragment.RewardDismissListener listener) {
        this.mRewardDismissListener = listener;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Sets DialogFragment's shown state by reflection so the commit may allow state loss
        try {
            // This is the same reflective show as in RewardDialogFragment: a missing field prints
            // the exception and skips the add.
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, true);
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
