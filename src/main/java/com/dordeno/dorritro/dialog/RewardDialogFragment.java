/*
 * Builds and shows a full-width reward prompt that the user cannot cancel. Its image and heading
 * depend on a source string passed in the arguments. newInstance chooses between this class and
 * RewardDialogFragmentNew. Callers set listeners through the base-class setters, and show then
 * adds the fragment with a commit that allows state loss. Each button sends a click-type code to
 * the dismiss listener before the dialog dismisses itself, and the watch-video button calls the
 * click listener first.
 */
package com.dordeno.dorritro.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import common.show.framework.res.R;

import java.lang.reflect.Field;

public class RewardDialogFragment extends BaseRewardDialogFragment {
    /**
     * RewardDialogFragmentNew uses the same key strings, so a bundle from newInstance reads
     * correctly in either class.
     */
    private static final String ARG_REWARD_MSG = "ARG_REWARD_MSG";
    private static final String ARG_REWARD_FROM = "ARG_REWARD_FROM";

    private String mMsg;
    private String from;
    /**
     * The listeners are held only in fields, not in the arguments. A fragment recreated by the
     * system has them null, and its buttons then only dismiss.
     */
    private RewardClickListener mRewardClickListener;
    private RewardDismissListener mRewardDismissListener;

    public static BaseRewardDialogFragment newInstance(String msg, String from, boolean isShowSubsAndAd) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_REWARD_MSG, msg);
        bundle.putString(ARG_REWARD_FROM, from);
        // isShowSubsAndAd picks the subclass that adds a subscription button. Both classes read
        // the same two argument keys in onCreate.
        BaseRewardDialogFragment fragment = isShowSubsAndAd ? new RewardDialogFragmentNew() : new RewardDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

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
        return inflater.inflate(R.layout.fragment_reward_dialog,container,false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window width is stretched to the screen and its background made transparent (color
        // 0), so only the inflated layout's own drawing shows.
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
        TextView view1 = view.findViewById(R.id.text_msg);
        TextView view2 = view.findViewById(R.id.text_des);
        ImageView imgLogo = view.findViewById(R.id.img_logo);
        // A null or unknown source leaves the image and heading as the layout defines them.
        // Calling equals on the literal avoids a null check.
        if ("logo".equals(from)) {
            imgLogo.setImageResource(R.drawable.lorlavia_dialog_no_watermark);
            view1.setText(R.string.str_remove_watermark);
        } else if ("template".equals(from)) {
            imgLogo.setImageResource(R.drawable.mast_dialog_unlock_pro);
            view1.setText(R.string.str_unlock_pro_templates);
        } else if ("download".equals(from)) {
            imgLogo.setImageResource(R.drawable.mast_dialog_no_ads);
            view1.setText(R.string.str_unlock_download);
        }
        view2.setText(mMsg);
        // The click listener runs first, then the dismiss listener gets CLICK_TYPE_AD, then the
        // dialog dismisses. A caller starting the ad therefore sees the click before the dismiss
        // callback.
        view.findViewById(R.id.btn_watch_video).setOnClickListener(v -> {
            if (mRewardClickListener != null) {
                mRewardClickListener.onClick(v);
            }
            if (mRewardDismissListener != null) {
                mRewardDismissListener.onDismiss(BaseRewardDialogFragment.CLICK_TYPE_AD);
            }
            dismissAllowingStateLoss();
        });
        // The dismiss button and the close image both report CLICK_TYPE_CLOSE, so the listener
        // cannot tell them apart.
        view.findViewById(R.id.btn_dismiss).setOnClickListener(v -> {
            if (mRewardDismissListener != null){
                mRewardDismissListener.onDismiss(BaseRewardDialogFragment.CLICK_TYPE_CLOSE);
            }
            dismissAllowingStateLoss();
        });
        view.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRewardDismissListener != null){
                    mRewardDismissListener.onDismiss(CLICK_TYPE_CLOSE);
                }
                dismissAllowingStateLoss();
            }
        });

        // Back presses and touches outside do not dismiss, so the three buttons are the only way
        // out.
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
            // If either field is missing, the exception is printed and the add below never runs,
            // so the dialog is not shown.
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

    public interface RewardClickListener {
        void onClick(View v);
    }

    public interface RewardDismissListener {
        void onDismiss(int type);
    }
}
