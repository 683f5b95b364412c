/*
 * Builds the tag list for the music screen. When a language service is registered, it returns a
 * popular tag with language tag en and a local tag with no language tag, each described by a
 * localized string. Otherwise it returns an empty list.
 */
package app.music.tool;

import android.content.Context;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.language.ILanguageService;
import com.lorlavia.mobile.tools.service.music.MusicTagBean;

import music.tool.app.MusicResources;

import java.util.ArrayList;
import java.util.List;

public class MusicTagProvider {

    public List<MusicTagBean> getMusicTags(Context context) {
        List<MusicTagBean> list = new ArrayList<>();
        ILanguageService iLanguageService = ModuleServiceMgr.getService(ILanguageService.class);
        if (iLanguageService != null) {
            MusicTagBean musicTagBean = new MusicTagBean();
            musicTagBean.setLangTag("en");
            musicTagBean.setDescription(context.getString(MusicResources.StringResources.str_popular));
            list.add(musicTagBean);
            MusicTagBean musicTagBean2 = new MusicTagBean();
            musicTagBean2.setDescription(context.getString(MusicResources.StringResources.str_local));
            list.add(musicTagBean2);
        }
        return list;

    }
}
