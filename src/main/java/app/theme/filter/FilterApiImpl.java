/*
 * Applies and restores the filter effect on the project's data clip through the engine.
 * applyFilter picks a storyboard and removes any existing effect in group 1,2,0. It then builds
 * and configures a new effect from the filter path, hands both effects to the player's engine
 * work, refreshes, and reports progress to the optional listener. load reads the path back from
 * that same effect, or falls back to a default template, to set currentFilter, which is what
 * getFilterObject returns.
 */
package app.theme.filter;

import app.project.model2.FileEntry;

import audio.bgm.ExportSettings;
import audio.bgm.ProjectData;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateServiceUtils;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.moudle.InfoHelper;

import jallarix.engine.base.QRange;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.storyboard.QStoryboard;

public class FilterApiImpl implements FilterApi {
    private static final String TAG = "ThemeAPIImpl";


    /**
     * Changed only by a fully successful applyFilter or by load; stays null until one of them sets
     * it.
     */
    private FileEntry currentFilter;

    public FilterApiImpl(EngineContext request) {
        this.request = request;
    }

    private EngineContext request;

    @Override
    public void applyFilter(FileEntry filter, FilterListener listener) {
        // A null filter returns silently, without calling the listener.
        if (filter == null) {
            return;
        }
        //获取工程数据、选中clip状态
        ProjectData project = ExportSettings.getInstance().getProjectData();
        QStoryboard storyboard = null;

        // A selected clip in the project uses the slide-show session's storyboard; otherwise the
        // request's storyboard is used.
        if (project.clipInfo != null && project.clipInfo.selected) {
            storyboard = project.slideShowSession.GetStoryboard();
        } else {
            storyboard = request.getStoryboard();
        }

        if (storyboard == null) {
            if (listener != null) {
                listener.onFailed("lose storyboard ");
            }
            return;
        }

        QClip qClip = storyboard.getDataClip();
        // When the chosen storyboard has no data clip, both storyboard and clip switch to the
        // export settings' storyboard, so later getDataClip calls read the same storyboard as
        // qClip.
        if (qClip == null) {
            storyboard = ExportSettings.getInstance().getStoryboard();
            qClip = ExportSettings.getInstance().getStoryboard().getDataClip();
        }

        if (qClip == null) {
            if (listener != null) {
                listener.onFailed("lose clip ");
            }
            return;
        }

        // onStart is sent only after storyboard and clip are found; earlier failures call onFailed
        // without it.
        if (listener != null) {
            listener.onStart();
        }

        IPlayerApi service = request.getPlayerApi();

        // The old effect is removed from the clip, reported to the engine work with code 3, then
        // destroyed, so the previous filter effect is replaced rather than stacked.
        QEffect qEffect = qClip.getEffectByGroup(1, 2, 0);
        if (qEffect != null) {
            qClip.removeEffect(qEffect);
            service.getEngineWork().applyEffect(storyboard.getDataClip(), 3, qEffect);
            qEffect.destory();
        }

        //生产特效
        qEffect = new QEffect();
        qEffect.create(request.getSupportApi().getEngine(), 1, 1, 2, 0.0f);
        // Each step from here returns after onFailed on a non-zero result, leaving currentFilter
        // unchanged.
        if (qClip.insertEffect(qEffect) != 0) {
            if (listener != null) listener.onFailed("insertEffect Failed ");
            return;
        }

        if (qEffect.setProperty(4128, false) != 0) {
            if (listener != null) listener.onFailed("PROP_EFFECT_ADDBYTHEME Failed ");
            return;
        }

        // The filter path goes into property 4103, the same property load reads to find the active
        // filter.
        if (qEffect.setProperty(4103, filter.getPath()) != 0) {
            if (listener != null) listener.onFailed("PROP_VIDEO_IE_SOURCE Failed ");
            return;
        }

        // The effect range runs from 0 to the storyboard's duration.
        if (qEffect.setProperty(4098, new QRange(0, storyboard.getDuration())) != 0) {
            if (listener != null) listener.onFailed("PROP_EFFECT_FFRAME_RANGE Failed ");
            return;
        }

        if (qEffect.setProperty(4120, 0) != 0) {
            if (listener != null) listener.onFailed("PROP_VIDEO_IE_CONFIGURE Failed ");
            return;
        }
        // Code 1 passes the new effect to the engine work, and refresh is called before success is
        // reported.
        service.getEngineWork().applyEffect(storyboard.getDataClip(), 1, qEffect);
        service.getEngineWork().refresh();
        if (listener != null) {
            listener.onSuccess(qEffect);
        }

        // Recorded only after every engine step has succeeded.
        currentFilter = filter;
    }

    @Override
    public void load() {
        // Without a request or a storyboard, currentFilter keeps its value.
        if (request == null || request.getStoryboard() == null) {
            return;
        }

        QClip dataClip = request.getStoryboard().getDataClip();
        QEffect qEffect = dataClip == null ? null : dataClip.getEffectByGroup(1, 2, 0);
        if (qEffect != null) {
            // The path is published to InfoHelper before the template lookup, so it is recorded
            // even if no template matches.
            String path = (String) qEffect.getProperty(4103);
            InfoHelper.getInstance().setInfo2(InfoHelper.Key.Filter, path);
            VidTemplate filterTemplate = ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateByPath(path);
            if (filterTemplate != null) {
                currentFilter = createFilterObject(filterTemplate.getFilePath(), filterTemplate.getTtidLong());
            }

        } else {
            //默认滤镜
            VidTemplate template = ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateByTtidLong(
                    TemplateServiceUtils.hexToLong("0x0100500000000000"));
            if (template != null) {

                currentFilter = createFilterObject(template.getFilePath(), template.getTtidLong());
            }
        }
    }

    @Override
    public  FileEntry createFilterObject(String path, long tydId) {
        // Makes a new FileEntry on each call; nothing is cached.
        return new FileEntry(path, tydId);
    }

    @Override
    public FileEntry getFilterObject() {
        return currentFilter;
    }
}
