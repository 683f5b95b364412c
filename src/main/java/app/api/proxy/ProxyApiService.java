package app.api.proxy;

import g.c.z;

import java.util.Map;

import m.c0;

import q.r.f_2;
import q.r.o_2;
import q.r.u;
import q.r.x;

/**
 * Each method takes its target url as an argument, so one interface serves any path.
 */
public interface ProxyApiService {

    @f_2
    z<String> getQuery(@x String url, @u Map<String, Object> paramsMap);


    @o_2
    z<String> postBody(@x String url, @q.r.a_2 c0 body);
}
