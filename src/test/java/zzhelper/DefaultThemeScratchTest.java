package zzhelper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultThemeScratchTest {
    @Test
    public void defaultThemeInstalledAtStart() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!ModuleServiceMgr.getService(IEditorService.class).getEngineLoadState() && System.currentTimeMillis() < end) Thread.sleep(100);
        VidTemplate t = ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateByTtidLong(0x0100500000000000L);
        assertNotNull(t);
        assertEquals("assets_android://jallarix/theme/0x0100500000000000.xyt", t.getFilePath());
    }
}
