package app.player.pool.snap;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(
        mv = {1, 4, 2},
        bv = {1, 0, 3},
        k = 2,
        d1 = {"\u0000\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\b\n\u0002\b\u0003\u001a\u0019\u0010\u0004\u001a\u00020\u0003*\u00020\u00002\u0006\u0010\u0002\u001a\u00020\u0001¢\u0006\u0004\b\u0004\u0010\u0005¨\u0006\u0006"},
        d2 = {"Landroidx/recyclerview/widget/SnapHelper;", "Landroidx/recyclerview/widget/RecyclerView;", "recyclerView", "", "a", "(Landroidx/recyclerview/widget/SnapHelper;Landroidx/recyclerview/widget/RecyclerView;)I", "module-video_release"}
)
public final class SnapHelperKt {
    public static final int getSnapPosition(@NotNull SnapHelper $this$getSnapPosition, @NotNull RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter($this$getSnapPosition, "$this$getSnapPosition");
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            Intrinsics.checkNotNullExpressionValue(layoutManager, "recyclerView.layoutManag….RecyclerView.NO_POSITION");
            View snapView = $this$getSnapPosition.findSnapView(layoutManager);
            if (snapView != null) {
                Intrinsics.checkNotNullExpressionValue(snapView, "findSnapView(lm) ?: retu….RecyclerView.NO_POSITION");
                return layoutManager.getPosition(snapView);
            }
        }

        return -1;
    }
}
