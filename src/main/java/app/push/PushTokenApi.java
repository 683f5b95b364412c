package app.push;

import com.dordeno.mobile.platform.mcenter.model.PushClientResponse;

import g.c.z;

import m.c0;

import q.r.a_2;
import q.r.o_2;

/**
 * Unlike the short link paths, this path has no leading slash.
 */
public interface PushTokenApi {
    //上报token
    String reportTokenPath = "api/rest/mc/push/reportToken/v2";

    @o_2(reportTokenPath)
    z<PushClientResponse> reportToken(@a_2 c0 body);
}
