/*
 * Immutable pair of flags built through create, which passes both straight to the private
 * constructor in the same order.
 */
package lib.platform.framework.status;

/**
 * The app's foreground state, posted on the event bus when activities come and go. The two flags
 * are handed to INotificationService.showNotification as (isAppBackGround, isAppHomeGround).
 */
public class AppStatus {
    public final boolean smallIconRes;
    public final boolean colorRes;

    /**
     * The first argument becomes smallIconRes and the second becomes colorRes.
     */
    private AppStatus(boolean smallIconRes, boolean colorRes) {
        this.smallIconRes = smallIconRes;
        this.colorRes = colorRes;
    }

    public static AppStatus create(boolean smallIconRes, boolean colorRes) {
        return new AppStatus(smallIconRes, colorRes);
    }
}
