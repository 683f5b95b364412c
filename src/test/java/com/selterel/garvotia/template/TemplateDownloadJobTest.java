package com.selterel.garvotia.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.asset.AudioConfig;
import app.cache.db.MusicDbManager;
import app.remoteconfig.RemoteConfigManager;

import com.dordeno.dorritro.home.page.MainActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.module.tool.editor.misc.preview.NewTemplateViewModel;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.template.preview.TemplatePreviewPresenter;
import server.StubServer;

/**
 * Template download: "make" on a photo (mAst) template previewed from the home fetches the
 * server's package and installs it through the preview's download path (template service, download
 * service, unzip, local template table).
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateDownloadJobTest {

    private static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    @Test
    public void previewedTemplateIsDownloadedAndInstalled() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            Map<String, Object> hosts = new HashMap<>();
            hosts.put("debug_template_domain_v_4_2_2", server.baseUrl());
            hosts.put("RELEASE_TEMPLATE_DOMAIN_V_4_2_2", server.baseUrl());
            RemoteConfigManager.getInstance().updateConfig(hosts);
            // The download library's service runs here, in the same process, as it does on a device.
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                    Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));

            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            int listId = home.getResources().getIdentifier("rvTemplateList", "id", home.getPackageName());
            RecyclerView list = null;
            for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
                idle(100);
                list = home.findViewById(listId);
                if (list != null && list.getChildCount() > 0) {
                    break;
                }
            }
            assertNotNull(list);
            list.getChildAt(1).performClick();
            idle(200);
            Intent intent = shadowOf(home).getNextStartedActivity();
            TemplateWheelActivity preview = Robolectric.buildActivity(TemplateWheelActivity.class, intent).setup().visible().get();
            idle(300);

            VidTemplate template = TemplatePreviewPresenter.TemplateHolder.getTemplates().get(1);
            NewTemplateViewModel viewModel = new ViewModelProvider(preview).get(NewTemplateViewModel.class);
            preview.findViewById(preview.getResources().getIdentifier("template_btn_make", "id", preview.getPackageName())).performClick();
            for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end && viewModel.getMastVidTemplate().getValue() == null; ) {
                idle(100);
            }
            assertEquals(template.getTtid(), viewModel.getMastVidTemplate().getValue().getTtid());

            // Unpacked under the template root, the package removed, the template file registered.
            String root = AudioConfig.ROOT_DIR + AudioConfig.TEMPLATE_DIR;
            String xyt = root + template.getTtid() + File.separator + template.getTtid() + ".xyt";
            assertTrue(new File(xyt).isFile());
            assertFalse(new File(root + template.getTtid() + ".zip").exists());
            assertNotNull(MusicDbManager.getTemplateLocalCache().findByPath(xyt));
        } finally {
            server.stop();
        }
    }
}
