/*
 * Retrofit service with two form-encoded POST calls to the same audio-info path. Each sends the
 * given map as form fields and returns a Flowable of a wrapped AudioInfo; the two differ only in
 * method name.
 */
package app.lyric.api;

import com.lorlavia.mobile.tools.service.music.AudioInfo;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MusicApi {

    @FormUrlEncoded
    @POST("/api/rest/support/v2/audioinfo")
    Flowable<BaseDataWrapper<AudioInfo>> fetchAudioInfo(@retrofit2.http.FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/rest/support/v2/audioinfo")
    Flowable<BaseDataWrapper<AudioInfo>> fetchAudioInfoBackup(@retrofit2.http.FieldMap Map<String, String> params);
}
