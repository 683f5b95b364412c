package app.api;

import com.dordeno.dorritro.entity.UploadFileEntity;
import com.dordeno.dorritro.entity.UploadLogEntity;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import g.c.j_2;

import java.util.Map;

import q.r.FieldMap;
import q.r.FormUrlEncoded;
import q.r.POST;

public interface UploadService {

    /**
     * Both uploads send Object-valued maps as form fields; temporary files use a separate path.
     */
    @FormUrlEncoded
    @POST("/api/rest/support/upload")
    j_2<BaseDataWrapper<UploadFileEntity>> uploadFile(@FieldMap Map<String, Object> params);


    @FormUrlEncoded
    @POST("/api/rest/support/sp/temporaryfile")
    j_2<BaseDataWrapper<UploadLogEntity>> uploadTemporaryFile(@FieldMap Map<String, Object> params);
}
