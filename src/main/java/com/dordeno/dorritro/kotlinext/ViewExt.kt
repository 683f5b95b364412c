/*
 * Extension functions that turn Android listener interfaces on View, DrawerLayout and RecyclerView
 * into lambda calls, and that throttle clicks, space staggered-grid items, fade a view in and
 * toggle visibility. Each listener-style function builds a new anonymous listener or decoration on
 * every call, so nothing is shared between calls. Each click wrapper keeps its own last-accepted
 * timestamp.
 */
package com.dordeno.dorritro.kotlinext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Rect
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import core.base.common.ui.util.ViewUtils
import java.util.Calendar

/**
 * A click runs the action only when more than 2000 ms have passed since the last accepted click,
 * and ignored clicks do not move the timer. Because the timestamp starts at 0, the first click
 * always passes. Example: accepted at 10000, a click at 11500 is dropped and one at 12001 runs.
 * The action gets the receiver view.
 */
inline fun View.setNoDoubleClickListener(crossinline action: (View) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        val threshold = 2000
        private var timeInMillis = 0L

        override fun onClick(view: View?) {
            val currentTimeInMillis = Calendar.getInstance().timeInMillis
            if (currentTimeInMillis - timeInMillis > threshold) {
                timeInMillis = currentTimeInMillis
                action(this@setNoDoubleClickListener)
            }
        }
    })
}


/**
 * Same throttle as the lambda version, forwarding to the given listener. Every call wraps the
 * listener anew with a fresh timer.
 */
inline fun View.setNoDoubleClickListener(listener: View.OnClickListener) {
    setOnClickListener(object : View.OnClickListener {
        val threshold = 2000
        private var timeInMillis = 0L

        override fun onClick(view: View?) {
            val currentTimeInMillis = Calendar.getInstance().timeInMillis
            if (currentTimeInMillis - timeInMillis > threshold) {
                timeInMillis = currentTimeInMillis
                listener.onClick(this@setNoDoubleClickListener)
            }
        }
    })
}


/**
 * Every callback defaults to a no-op, so callers pass only the events they need. The drawer view
 * argument is not forwarded.
 */
inline fun DrawerLayout.addSimpleDrawerListener(
    crossinline onDrawerStateChange: (newState: Int) -> Unit = {},
    crossinline onDrawerSlide: (slideOffset: Float) -> Unit = {},
    noinline onDrawerClosed: () -> Unit = { },
    noinline onDrawerOpened: () -> Unit = { }
) {
    addDrawerListener(object : DrawerLayout.DrawerListener {
        override fun onDrawerStateChanged(newState: Int) {
            onDrawerStateChange(newState)
        }

        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            onDrawerSlide(slideOffset)
        }

        override fun onDrawerClosed(drawerView: View) {
            onDrawerClosed()
        }

        override fun onDrawerOpened(drawerView: View) {
            onDrawerOpened()
        }

    })
}


/**
 * Only state changes are forwarded. Slide, open and close callbacks are left empty.
 */
inline fun DrawerLayout.addOnDrawerStateChangeListener(crossinline onDrawerStateChange: (newState: Int) -> Unit) {
    addDrawerListener(object : DrawerLayout.DrawerListener {
        override fun onDrawerStateChanged(newState: Int) {
            onDrawerStateChange(newState)
        }

        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

        }

        override fun onDrawerClosed(drawerView: View) {
        }

        override fun onDrawerOpened(drawerView: View) {
        }

    })
}


/**
 * The listener is added with addOnScrollListener, so calling this again stacks another listener
 * instead of replacing the first.
 */
inline fun RecyclerView.setOnScrollStateChangeListener(crossinline onChanged: (Int) -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            onChanged(newState)
        }
    })
}

fun RecyclerView.setStaggeredGridLayoutItemSpace(space: Int) {
    // Does nothing unless a StaggeredGridLayoutManager is already set, so the layout manager must
    // be assigned before this call.
    if (layoutManager !is StaggeredGridLayoutManager) {
        return
    }
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val itemPosition = parent.getChildAdapterPosition(view)
            // The cast holds because the check above ensures children come from a staggered grid.
            val params = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
            // Right and bottom offsets stay 0. With 3 spans, positions 0, 1 and 2 sit in spans 0,
            // 1 and 2 and get top 0, while position 3 in span 0 gets space.
            val column = params.spanIndex
            // item 布局在第一列时左边距为0，其它列左边距为 space
            outRect.left = if (column == 0) 0 else space
            // 第一行的 item 上边距为0，其它行的上边距为 space
            outRect.top = if (itemPosition > column) space else 0
        }
    })
}

/**
 * The start callback makes the view visible at alpha 0, and it then fades to 1 over 1000 ms. The
 * end callback also resets scale to 1.
 */
inline fun View.animateShow() {
    this.animate()
        .alpha(1f)
        .setDuration(1000)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                this@animateShow.scaleX = 1f
                this@animateShow.scaleY = 1f
                this@animateShow.alpha = 1f
            }

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                this@animateShow.visibility = View.VISIBLE
                this@animateShow.alpha = 0f
            }
        })
}

inline fun View?.showView() {
    this?.run { visibility = View.VISIBLE }
}

/**
 * GONE also frees the view's layout space, unlike INVISIBLE.
 */
inline fun View?.hideView() {
    this?.run { visibility = View.GONE }
}

/**
 * The receiver is passed to ViewUtils as is, even when null.
 */
inline fun View?.clearAnimations() {
    ViewUtils.clearAnimations(this)
}

inline fun View?.restoreAnimations() {
    ViewUtils.restoreAnimations(this)
}
