package app.network.api;

import com.google.gson.internal.LinkedTreeMap;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import g.c.j_2;

import java.util.Map;

import q.r.d_2;
import q.r.e_2;
import q.r.o_2;
import q.r.s;

@Deprecated
public interface ApiService {
    
    @o_2("{api}")
    @e_2
    j_2<BaseDataWrapper<Object>> postObject(@s(value = "api", encoded = true) String api, @d_2 Map<String, Object> queryMap);
    
    @o_2("{api}")
    @e_2
    j_2<BaseDataWrapper<LinkedTreeMap>> postMap(@s(value = "api", encoded = true) String api, @d_2 Map<String, Object> queryMap);
    
}
