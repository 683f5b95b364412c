/*
 * Answers "networkAnalysis" with the DNS server and IP address reported by the
 * INetDiagnoseService, which is looked up through ModuleServiceMgr on each call. When no service
 * is registered, the event gets a FORBIDDEN error instead of a result.
 */
package com.elnerex.mobile.h5core.plugin;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.lorlavia.mobile.common.service.evrovia.INetDiagnoseService;

import org.json.JSONException;
import org.json.JSONObject;

/** "networkAnalysis": the device's DNS server and IP address from the network diagnose service. */
public class H5NetworkAnalysisPlugin implements H5Plugin {

    @Override
    public void getFilter(H5ActionFilter filter) {
        filter.addAction("networkAnalysis");
    }

    @Override
    public boolean interceptEvent(H5Event event) {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        INetDiagnoseService service = ModuleServiceMgr.getService(INetDiagnoseService.class);
        // The service is looked up per event, so one registered later is used from then on.
        if (service == null) {
            event.sendError(H5Event.Error.FORBIDDEN);
            return true;
        }
        JSONObject result = new JSONObject();
        // JSONObject.put drops the key when the value is null, so a null address leaves that field
        // out of the result.
        result.put("dns", service.getDns());
        result.put("ip", service.getIp());
        event.sendBack(result);
        // Both the error path and this path return true, marking the event handled.
        return true;
    }

    @Override
    public void onRelease() {
    }
}
