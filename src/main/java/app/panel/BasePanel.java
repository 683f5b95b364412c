/*
 * Abstract panel that builds its view lazily. The first show inflates the subclass layout into the
 * parent, wires the title bar's dismiss and clear buttons, then passes the root to onViewCreated.
 * Later shows only make the existing root visible again with the show animation. dismiss plays the
 * dismiss animation and hides the root once it ends, keeping the root attached for reuse.
 */
package app.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.LayoutRes;

import com.selterel.library.gallery.view.PanelTitleView;

import gallery.config.GalleryResIds;

/**
 *
 * 面板基类，负责显示/关闭动画和标题栏
 *
 */
public abstract class BasePanel implements Panel {
    /**
     * Flipped when an animation starts, not when it ends, so isShowing is already false while the
     * dismiss animation plays.
     */
    private boolean visible = false;
    /**
     * Inflated once by the first show and reused afterwards; dismiss only changes its visibility.
     */
    private View rootView;
    private DismissListener dismissListener;
    /**
     * Null until the first show; subclasses use it to load animations.
     */
    public Context context;
    /**
     * Null when the layout has no panel_title view, so subclasses check it before use.
     */
    public PanelTitleView titleView;

    @Override
    public boolean isShowing() {
        return visible;
    }

    @Override
    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    private void animateOut(final View view) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(),
                GalleryResIds.anim.panel_dismiss);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding waits for the animation end so the view stays drawn while it animates
                // out.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
        visible = false;
    }
    private void animateIn(final View view) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(),
                GalleryResIds.anim.panel_show);
        view.startAnimation(animation);
        visible = true;
    }

    @Override
    public void show(final ViewGroup parent) {
        if (rootView == null) {
            context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot is false and the view is added on the next line instead.
            rootView = inflater.inflate(getLayoutId(), parent, false);
            parent.addView(rootView);
            animateIn(rootView);
            titleView = rootView.findViewById(GalleryResIds.id.panel_title);
            if (titleView != null) {
                titleView.setOnDismissClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dismiss listener fires only on this title-bar path; a direct
                        // dismiss() call does not notify it.
                        dismiss();
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                    }
                });

                titleView.setOnClearClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClearClicked();
                    }
                });
            }
            // Called after titleView is looked up and wired, so subclasses can already use
            // titleView.
            onViewCreated(rootView);
        }

        // On the re-show path, after a dismiss has set the root GONE, this makes it visible again
        // and replays the show animation.
        if (rootView.getVisibility() != View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);
            animateIn(rootView);
        }
    }

    @Override
    public void dismiss() {
        // Dismiss before any show does nothing.
        if (rootView == null) {
            return;
        }
        animateOut(rootView);
    }

    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 子类用来初始化面板中的控件
     */
    public void onViewCreated(View view) {
    }

    /**
     * 子类中如果需要处理清除按钮的逻辑就需要重写这个方法
     */
    public void onClearClicked() {

    }

}
