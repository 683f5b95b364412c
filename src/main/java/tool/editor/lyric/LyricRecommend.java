package tool.editor.lyric;

import com.dordeno.dorritro.lyric.LyricInfoEntity;
import com.dordeno.dorritro.utils.SimCardUtil;

import app.network.core.ServiceCache;

import app.core.base.context.AppContext;

import io.reactivex.Observable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@Metadata(bv = {1, 0, 3}, d1 = "\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0005\u0018\u0000 \u00042\u00020\u0001:\u0002\u0004\u0005B\u0007¢\u0006\u0004\b\u0002\u0010\u0003¨\u0006\u0006", d2 = {"Lc/w/n/c/c/d/c/n/a;", "", "<init>", "()V", "a", "b", "module-tool-editor_release"}, k = 1, mv = {1, 4, 2})
public final class LyricRecommend {

    @NotNull
    public static final Companion provider = new Companion(null);

    @Metadata(bv = {1, 0, 3}, d1 = "\u0000\u001c\n\u0000\n\u0002\u0010\u0000\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J1\u0010\u0007\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00010\u00060\u00052\u0014\b\u0001\u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u00030\u0002H'¢\u0006\u0004\b\u0007\u0010\b¨\u0006\t", d2 = {"c/w/n/c/c/d/c/n/a$b", "", "", "", "map", "Lg/c/z;", "Lcom/dordeno/dorritro/lyric/LyricInfoEntity;", "a", "(Ljava/util/Map;)Lg/c/z;", "module-tool-editor_release"}, k = 1, mv = {1, 4, 2})
    public interface LyricApi {
        @FormUrlEncoded
        @POST("/api/rest/support/sp/audioinforecommendlistbymodelcode")
        @NotNull
        Observable<LyricInfoEntity<Object>> fetchRecommendLyrics(@FieldMap @NotNull Map<String, String> map);
    }

    @Metadata(bv = {1, 0, 3}, d1 = "\u0000\u001a\n\u0000\n\u0002\u0010\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002¢\u0006\u0004\b\t\u0010\nJ\u0011\u0010\u0003\u001a\u0004\u0018\u00010\u0002H\u0002¢\u0006\u0004\b\u0003\u0010\u0004J\u0019\u0010\u0007\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00010\u00060\u0005¢\u0006\u0004\b\u0007\u0010\b¨\u0006\u000b", d2 = {"c/w/n/c/c/d/c/n/a$a", "", "Lc/w/n/c/c/d/c/n/a$b;", "b", "()Lc/w/n/c/c/d/c/n/a$b;", "Lg/c/z;", "Lcom/dordeno/dorritro/lyric/LyricInfoEntity;", "a", "()Lg/c/z;", "<init>", "()V", "module-tool-editor_release"}, k = 1, mv = {1, 4, 2})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker uVar) {
            this();
        }

        private final LyricApi getApi() {
            return ServiceCache.getDefaultService(LyricApi.class);
        }

        @NotNull
        public final Observable<LyricInfoEntity<Object>> getRecommendLyrics() {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("audioTypeModel", "1");
            hashMap.put("modelCode", "640003");
            hashMap.put("pageNum", "1");
            hashMap.put("pageSize", "20");
            String countryCode = SimCardUtil.getCountryCode(AppContext.getContext());
            Intrinsics.checkNotNullExpressionValue(countryCode, "SimCardUtil.getSimCountr\u2026ameworkUtil.getContext())");
            hashMap.put("countryCode", countryCode);
            hashMap.put("isRecommend", "1");
            hashMap.put("onlyLrc", "0");
            LyricApi api = getApi();
            Intrinsics.checkNotNull(api);
            return api.fetchRecommendLyrics(hashMap);
        }
    }
}
