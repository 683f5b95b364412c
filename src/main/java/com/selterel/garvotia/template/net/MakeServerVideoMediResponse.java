/*
 * Holds the task id of a video job in a public nested field.
 */
package com.selterel.garvotia.template.net;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/**
 * The server's answer to a server-side video job (/api/rest/videopost/makeVideo): the job's task id.
 */
public class MakeServerVideoMediResponse extends BaseResponse {

    public Data data;

    public static class Data {
        /**
         * A primitive, so an id that is absent reads as 0 rather than null.
         */
        public long taskId;
    }
}
