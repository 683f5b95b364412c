package click;

import android.view.View;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\r\b\u0016\u0018\0 \u000f2\u00020\u0001:\u0001\u0013B\u000f\u0012\u0006\u0010\u0011\u001a\u00020\u0001\u00a2\u0006\u0004\b\u0012\u0010\u0010J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0016\u0010\n\u001a\u00020\u00078\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\b\u0010\tR\"\u0010\u0011\u001a\u00020\u00018\0@\0X\u0080\u000e\u00a2\u0006\u0012\n\u0004\b\u000b\u0010\f\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010\u00a8\u0006\u0014", d2 = {"Lc/s/f/m/a;", "Landroid/view/View$OnClickListener;", "Landroid/view/View;", "v", "Lj/u1;", "onClick", "(Landroid/view/View;)V", "", "d", "J", "lastClickTime", "f", "Landroid/view/View$OnClickListener;", "b", "()Landroid/view/View$OnClickListener;", "c", "(Landroid/view/View$OnClickListener;)V", "listener", "<init>", "a", "module-base_release"}, k = 1, mv = {1, 4, 2})
public class ClickThrottleListener implements View.OnClickListener {
    @NotNull
    public static final Companion companion = new Companion(null);
    private static final int minClickDelayTime = 2000;
    private long lastClickTime;
    @NotNull
    private View.OnClickListener listener;

    public ClickThrottleListener(@NotNull View.OnClickListener onClickListener) {
        Intrinsics.checkNotNullParameter(onClickListener, "listener");
        this.listener = onClickListener;
    }

    public static final int getMinClickDelayTime() {
        return minClickDelayTime;
    }

    @NotNull
    public final View.OnClickListener getListener() {
        return this.listener;
    }

    public final void setListener(@NotNull View.OnClickListener onClickListener) {
        Intrinsics.checkNotNullParameter(onClickListener, "<set-?>");
        this.listener = onClickListener;
    }

    @Override
    public void onClick(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        Calendar instance = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "Calendar.getInstance()");
        long timeInMillis = instance.getTimeInMillis();
        if (timeInMillis - this.lastClickTime > ((long) minClickDelayTime)) {
            this.lastClickTime = timeInMillis;
            this.listener.onClick(view);
        }
    }

    @Metadata(bv = {1, 0, 3}, d1 = "\0\u000e\n\0\n\u0002\u0010\0\n\u0002\u0010\b\n\u0002\b\u0007\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0007\u0010\bR\u001c\u0010\u0003\u001a\u00020\u00028\u0006@\u0006X\u0086D\u00a2\u0006\f\n\u0004\b\u0003\u0010\u0004\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\t", d2 = {"c/s/f/m/a$a", "", "", "MIN_CLICK_DELAY_TIME", "I", "a", "()I", "<init>", "()V", "module-base_release"}, k = 1, mv = {1, 4, 2})
    public static final class Companion {
        private Companion() {
        }

        public final int getMinClickDelayTime() {
            return ClickThrottleListener.getMinClickDelayTime();
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
