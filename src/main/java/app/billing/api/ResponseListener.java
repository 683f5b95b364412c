/*
 * Callback that receives every response IapRequests dispatches to registered listeners.
 */
package app.billing.api;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

public interface ResponseListener {

    boolean onResponse(BaseResponse response);
}
