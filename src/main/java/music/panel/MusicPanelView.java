/*
 * Declares a music panel that its caller switches between loading, empty, error and tip states,
 * and whose nested listener reports show and hide along with user events.
 */
package music.panel;

import android.content.Context;
import android.view.View;

public interface MusicPanelView {
    void hideTip();

    void showTip();

    void showLoading();

    void hideLoading();

    void showEmpty();

    void showError();

    void setCancelable(boolean isCancelable);

    void setListener(MusicViewListener listener);

    void setVisible(boolean isVisible);

    void setClickable(boolean isInfoClickable);

    interface MusicViewListener {
        void onShown();

        void onHidden();

        void onRetry();

        void onCancel();

        void onLinkClick(String kuwoId);

        void onAnchorAttached(Context context, View anchor);

        void onCopy(String spider);

        void onClickClose();
    }
}
