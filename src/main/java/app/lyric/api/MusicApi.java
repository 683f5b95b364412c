package app.lyric.api;

import com.lorlavia.mobile.tools.service.music.AudioInfo;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import g.c.j_2;

import java.util.Map;

import q.r.e_2;
import q.r.o_2;

/**
 * Both methods post params to the same audioinfo path and differ only in name.
 */
public interface MusicApi {

    @e_2
    @o_2("/api/rest/support/v2/audioinfo")
    j_2<BaseDataWrapper<AudioInfo>> fetchAudioInfo(@q.r.d_2 Map<String, String> params);

    @e_2
    @o_2("/api/rest/support/v2/audioinfo")
    j_2<BaseDataWrapper<AudioInfo>> fetchAudioInfoBackup(@q.r.d_2 Map<String, String> params);
}
