/*
 * Hosts one share attempt inside a dialog fragment. Its arguments carry a ShareParamsConfig, and
 * onAttach uses the config's type to pick an SnsBase handler and start the share. The handler
 * reports through an anonymous ShareCallback, which forwards each outcome to the listener set with
 * setmShareSNSListener and then closes the dialog. Results of the activity the handler launched
 * arrive in onActivityResult and go back to that same handler. The listener is read only when a
 * result is reported, so it must be set before the fragment attaches to see the outcome.
 */
package com.dordeno.jallarix.sns;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dordeno.jallarix.common.LogUtils;
import app.share.callback.ShareCallback;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.privatra.dorritro.library.commonutils.dialogfragment.DialogFragmentExt;
import com.dordeno.share.api.config.ShareParamsConfig;
import com.dordeno.jallarix.sns.facebook.SnsFacebook;
import com.dordeno.jallarix.sns.snsother.SnsOther;
import com.dordeno.jallarix.sns.whatsapp.SnsWhatsApp;

public class ShareFragment extends DialogFragmentExt {

    private static final String TAG = "ShareFragment";

    /**
     * Bundle key under which ShareServiceImpl stores the Parcelable config that onAttach reads
     * back.
     */
    public static final String EXTRA_SHARE_PARAMS_CONFIG = "extra_key_share_params_config";

    /**
     * Used only inside the forwarding callback to choose the listener method; any value other than
     * success or canceled is handled as a failure.
     */
    public static final int SHARE_RESULT_SUCCESS = 0;
    public static final int SHARE_RESULT_FAILED = 1;
    public static final int SHARE_RESULT_CANCELED = 2;

    /**
     * Created in onAttach; stays null when the type has no handler, and is cleared again in
     * onDestroyView.
     */
    private SnsBase snsBase;

    private ShareParamsConfig config;
    private ShareCallback shareSNSListener;

    /**
     * Maps the share type to a handler: 28 gives SnsFacebook, 32 SnsWhatsApp and 47 SnsOther. Any
     * other value returns null, which onAttach treats as unsupported. Each handler gets this
     * fragment so it can start activities for result from it.
     */
    private SnsBase shareFactory(int type) {
        SnsBase s = null;
        switch (type) {
            case 28:
                s = new SnsFacebook(this);
                break;
            case 32:
                s = new SnsWhatsApp(this);
                break;
            case 47:
                s = new SnsOther(this);
                break;
            default:
                break;
        }
        return s;
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // The handler turns the activity result into callbacks; the dismiss that follows closes
        // the dialog even when the handler reported nothing.
        snsBase.onActivityResult(requestCode, resultCode, data);
        dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Without arguments or a config there is nothing to share, so the dialog closes at once
        // and the listener is never called.
        if (getArguments() == null) {
            dismissAllowingStateLoss();
            return;
        }

        config = getArguments().getParcelable(EXTRA_SHARE_PARAMS_CONFIG);
        if (config == null) {
            dismissAllowingStateLoss();
            return;
        }

        snsBase = shareFactory(config.getmShareSnsType());
        if (snsBase != null) {
            // Success, failure and cancel are each forwarded and then dismiss the dialog;
            // onShareFinish only forwards and never dismisses.
            snsBase.share(config, new ShareCallback() {
                // Chooses the listener method from ret and drops the result when no listener is
                // set. Example: ret 2 calls onShareCanceled(type), and ret 1 calls onShareFailed
                // with the handler's code and message.
                private void callback(int ret, int type, int errorCode, String errorMsg) {
                    if (shareSNSListener != null) {
                        if (ret == SHARE_RESULT_SUCCESS) {
                            shareSNSListener.onShareSuccess(type);
                        } else if (ret == SHARE_RESULT_CANCELED) {
                            shareSNSListener.onShareCanceled(type);
                        } else {
                            shareSNSListener.onShareFailed(type, errorCode, errorMsg);
                        }
                    }
                }

                @Override
                public void onShareSuccess(final int type) {
                    callback(SHARE_RESULT_SUCCESS, type, 0, "");
                    dismissAllowingStateLoss();
                }

                @Override
                public void onShareFailed(final int type, final int errorCode, final String errorMsg) {
                    callback(SHARE_RESULT_FAILED, type, errorCode, errorMsg);
                    dismissAllowingStateLoss();
                }

                @Override
                public void onShareCanceled(final int type) {
                    callback(SHARE_RESULT_CANCELED, type, 0, "");
                    dismissAllowingStateLoss();
                }

                @Override
                public void onShareFinish(int type) {
                    if (shareSNSListener != null) {
                        shareSNSListener.onShareFinish(type);
                    }
                }
            });
        } else {
            // Unknown type: the user sees a toast, the dialog closes, and the listener gets no
            // callback.
            ToastUtils.showNotificationToast(activity, "Unsupport sns type:" + config.getmShareSnsType(), Toast.LENGTH_SHORT);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LogUtils.log(TAG, "onDestroyView");

        // Once the listener is null, callbacks that arrive after the view is destroyed stop at the
        // null check in callback.
        shareSNSListener = null;
        config = null;
        if (snsBase != null) {
            snsBase.release();
        }
        snsBase = null;
    }

    /**
     * Must be called before the fragment is shown, because onAttach starts the share right away.
     */
    public void setmShareSNSListener(ShareCallback shareSNSListener) {
        this.shareSNSListener = shareSNSListener;
    }
}
