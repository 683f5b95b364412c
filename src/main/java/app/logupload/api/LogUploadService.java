/*
 * Retrofit interface with two form-encoded POST endpoints, one for feedback parameters and one for
 * a file record. Each sends the given map as form fields and returns a Flowable of an empty-entity
 * wrapper.
 */
package app.logupload.api;

import com.selterel.garvotia.retrofit.entity.EmptyEntity;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LogUploadService {

    /**
     * 上传日志参数到app-feedback
     *
     * @param feedbackParam 表单参数
     */
    @FormUrlEncoded
    @POST("/api/rest/feedback/add")
    Flowable<BaseDataWrapper<EmptyEntity>> submitFeedback(@FieldMap Map<String, String> feedbackParam);

    /**
     * 向file-record上送文件地址
     *
     * @param fileParam 表单参数
     */
    @FormUrlEncoded
    @POST("/api/rest/support/sp/filerecord")
    Flowable<BaseDataWrapper<EmptyEntity>> submitFileRecord(@FieldMap Map<String, String> fileParam);
}
