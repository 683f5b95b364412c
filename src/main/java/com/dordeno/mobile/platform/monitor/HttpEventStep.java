/*
 * Names the stages of an HTTP call, in the order the comment shows, each paired with a negative
 * client status code that falls as the call advances, from -1 at begin to -150 at
 * responseBodyStart.
 */
package com.dordeno.mobile.platform.monitor;

/**
 * Describe: 请求流程
 */
public enum HttpEventStep {
    //        callStart -> dns -> connect -> secureConnect -> connectionAcquired -> requestHeaders ->requestBody-> responseHeaders-> responseBody -> callEnd
    begin(-1),
    callStart(-10),
    dnsStart(-20),
    connectStart(-40),
    secureConnectStart(-50),
    connectionAcquired(-80),
    requestHeadersStart(-90),
    requestBodyStart(-110),
    responseHeadersStart(-130),
    responseBodyStart(-150);

    /**
     * Distinct per stage, so a code maps back to one step.
     */
    private int clientStatusCode;

    HttpEventStep(int clientStatusCode) {
        this.clientStatusCode = clientStatusCode;
    }

    public int getClientStatusCode() {
        return clientStatusCode;
    }
}
