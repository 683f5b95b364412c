/*
 * Times one OkHttp call by stamping wall-clock start times at callStart, dnsStart, connectStart
 * and responseHeadersStart, and turning them into durations at the matching end events, all
 * written into one HttpEventInfo owned by this tracker. Each callback also records the latest step
 * reached, so a failure can be mapped to a client status code. OkHttp asks the factory for a new
 * listener for each call, so these fields belong to one call only. callEnd or callFailed runs
 * finish, which computes the total time and hands the info to HttpEventReporter unless the domain
 * is a test host. Every event is then forwarded to the delegate.
 */
package net.jalvovia.monitor;

import com.dordeno.mobile.platform.monitor.HttpEventStep;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Protocol;
import okhttp3.Response;

/**
 * OkHttp event listener that measures one call (DNS, connect, response time, sizes, the step it
 * reached) and reports it through {@link HttpEventReporter} when the call ends or fails. Every
 * event is passed on to the listener made by the proxy factory, if one is given.
 */
public class HttpEventTracker extends okhttp3.EventListener {

    /**
     * Built once per client. create runs once per call, so each call gets a fresh tracker and a
     * fresh delegate from proxy.
     */
    public static class Factory implements okhttp3.EventListener.Factory {
        private final okhttp3.EventListener.Factory proxy;
        private final EventListener listener;

        public Factory(okhttp3.EventListener.Factory proxy, EventListener listener) {
            this.proxy = proxy;
            this.listener = listener;
        }

        @Override
        public okhttp3.EventListener create(Call call) {
            // With no proxy factory the delegate is EventListener.NONE, so the forwarding calls
            // below never need a null check.
            return new HttpEventTracker(proxy == null ? okhttp3.EventListener.NONE : proxy.create(call), listener);
        }
    }

    private final okhttp3.EventListener delegate;
    private final EventListener listener;
    /**
     * Filled in step by step as events arrive and read in finish. There is one instance per
     * tracker, and so one per call.
     */
    private final HttpEventInfo info = new HttpEventInfo();
    /**
     * Start times come from System.currentTimeMillis, and each duration is end minus start. For
     * example, dnsStart at 1000 and dnsEnd at 1042 give a dnsCostMillis of 42.
     */
    private long callStart;
    private long dnsStart;
    private long connectStart;
    private long responseStart;

    HttpEventTracker(okhttp3.EventListener delegate, EventListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public void callStart(Call call) {
        callStart = System.currentTimeMillis();
        info.step = HttpEventStep.callStart;
        info.fillFromResponse(call);
        // The report carries the value of the trace id request header, or null when the request
        // lacks that header.
        info.traceId = call.request().header(HttpMonitorManager.TRACE_ID_HEADER);
        delegate.callStart(call);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        dnsStart = System.currentTimeMillis();
        info.step = HttpEventStep.dnsStart;
        delegate.dnsStart(call, domainName);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> addresses) {
        info.dnsCostMillis = System.currentTimeMillis() - dnsStart;
        delegate.dnsEnd(call, domainName, addresses);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress address, Proxy proxy) {
        connectStart = System.currentTimeMillis();
        info.step = HttpEventStep.connectStart;
        info.inetSocketAddress = String.valueOf(address);
        // Only the proxy type, such as DIRECT or HTTP, is kept, not its address.
        info.proxy = proxy == null ? null : String.valueOf(proxy.type());
        delegate.connectStart(call, address, proxy);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol) {
        info.connectCostMillis = System.currentTimeMillis() - connectStart;
        info.protocol = String.valueOf(protocol);
        delegate.connectEnd(call, address, proxy, protocol);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        info.step = HttpEventStep.requestBodyStart;
        info.requestBytes = byteCount;
        delegate.requestBodyEnd(call, byteCount);
    }

    @Override
    public void responseHeadersStart(Call call) {
        responseStart = System.currentTimeMillis();
        info.step = HttpEventStep.responseHeadersStart;
        delegate.responseHeadersStart(call);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        info.statusCode = response.code();
        delegate.responseHeadersEnd(call, response);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        info.step = HttpEventStep.responseBodyStart;
        info.responseBytes = byteCount;
        // Measured from responseHeadersStart, so it covers both the headers and the body.
        info.responseCostMillis = System.currentTimeMillis() - responseStart;
        delegate.responseBodyEnd(call, byteCount);
    }

    @Override
    public void callEnd(Call call) {
        finish();
        delegate.callEnd(call);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        // The last step reached is mapped to a client status code, so the error shows where the
        // call stopped. For example, a failure after connectStart with no later step reports
        // connectStart's code.
        info.errorCode = info.step.getClientStatusCode();
        info.errorMessage = String.valueOf(ioe);
        finish();
        delegate.callFailed(call, ioe);
    }

    private void finish() {
        // Total time from callStart to whichever of callEnd or callFailed ends the call.
        info.costMillis = System.currentTimeMillis() - callStart;
        // Calls to test hosts are still timed but are never reported.
        if (!TestEnvironmentFilter.isTestHost(info.domain)) {
            HttpEventReporter.report(listener, info);
        }
    }
}
