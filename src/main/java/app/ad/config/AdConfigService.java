package app.ad.config;

import com.dordeno.dorritro.video.moudle.AdvertisementConfig;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import g.c.j_2;

import java.util.Map;

import q.r.d_2;
import q.r.e_2;
import q.r.o_2;

public interface AdConfigService {
    /**
     * Each map entry becomes one request parameter; the only caller passes modelCode.
     */
    @o_2("/api/rest/support/configuration")
    @e_2
    j_2<BaseDataWrapper<AdvertisementConfig>> fetchConfiguration(@d_2 Map<String, String> modelParams);
}
