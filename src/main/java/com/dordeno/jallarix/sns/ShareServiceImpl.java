/*
 * Serves other modules as a routed service. share validates the request, puts the config into a
 * new ShareFragment's argument bundle and shows that fragment on the activity's fragment manager.
 * From then on, all work and callbacks run inside that fragment.
 */
package com.dordeno.jallarix.sns;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;
import app.share.callback.ShareCallback;

import com.dordeno.share.api.ShareService;
import com.dordeno.share.api.config.ShareParamsConfig;
import com.lorlavia.lib.annotation.LeafType;

import java.security.InvalidParameterException;

@RouteNode(branch = @RouteBranch(
        name = "com.elnerex.mobile.snscore.MetaInfo"), leafType = LeafType.SERVICE)
public class ShareServiceImpl implements ShareService {

    private static final String TAG = "ShareServiceImpl";

    @Override
    public void share(FragmentActivity activity, ShareParamsConfig config, ShareCallback listener) {
        // Rejects three cases before any UI is shown: a missing activity or config, a request with
        // neither text nor streams, and a share type still at -1. Each one throws
        // InvalidParameterException.
        if (config == null || activity == null) {
            throw new InvalidParameterException("config need set Activity");
        } else if (TextUtils.isEmpty(config.getmShareContent()) && config.getStreams().isEmpty()) {
            throw new InvalidParameterException("config need set Boolean, 是否为图片、视频、文字、文件！！");
        } else if (config.getmShareSnsType() == -1) {
            throw new InvalidParameterException("need set ShareSNSType!!");
        }

        ShareFragment shareFragment = new ShareFragment();
        // The listener is handed over as a plain field, while the config travels in the argument
        // bundle that onAttach reads.
        shareFragment.setmShareSNSListener(listener);

        Bundle bundle = new Bundle();
        bundle.putParcelable(ShareFragment.EXTRA_SHARE_PARAMS_CONFIG, config);
        shareFragment.setArguments(bundle);

        shareFragment.showAllowingStateLoss(activity.getSupportFragmentManager(), ShareFragment.class.getSimpleName());
    }


    /**
     * The service keeps no state between calls, so there is nothing to free.
     */
    @Override
    public void onRelease() {

    }

}
