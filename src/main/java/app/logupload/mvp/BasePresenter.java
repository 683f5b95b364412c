/*
 * Lets a presenter receive, through attach, a callback that supplies its hosting FragmentActivity.
 */
package app.logupload.mvp;

import androidx.fragment.app.FragmentActivity;

public interface BasePresenter<R extends BasePresenter.ActivityProvider> {

    interface ActivityProvider {
        FragmentActivity getActivity();
    }

    void attach(R request);
}
