package com.fentadex.logistics.consignor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.fentadex.lib.plugin.entity.PluginConfig;
import com.fentadex.logistics.consignor.model.InnerAppInfo;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import plugin.PluginManager;
import plugin.StorageHelper;
import server.AppSession;
import server.BackendServer;
import server.DownloadArea;

/** The web-cache app download: the inner app's zip comes from the stand-in, is unpacked, and the plugin counts as installed. */
@RunWith(RobolectricTestRunner.class)
public class WebCacheAppDlServiceTest {

    private BackendServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        server = BackendServer.start();
        app = AppSession.pointAt(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void downloadsAndUnpacksTheInnerApp() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("manifest.json"));
            out.write("{\"appId\":\"31\",\"name\":\"保险\",\"entry\":\"index.html\",\"version\":3}".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html><body>保险</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        String url = DownloadArea.of(server).publish("/plugin/31.zip", "application/zip", zip.toByteArray());
        InnerAppInfo appInfo = new Gson().fromJson("{\"appId\":31,\"name\":\"保险\",\"installType\":\"cached_web_app\",\"version\":3,"
                + "\"downloadUrl\":\"" + url + "\",\"url\":\"index.html\"}", InnerAppInfo.class);
        PluginConfig config = appInfo.toPluginConfig();
        PluginManager manager = PluginManager.getInstance(app);
        assertTrue(!manager.isInstalled(config));

        Intent intent = new Intent(app, WebCacheAppDlService.class);
        intent.putExtra("app", appInfo);
        WebCacheAppDlService service = Robolectric.buildService(WebCacheAppDlService.class, intent).create().get();
        service.onHandleIntent(intent);

        File index = new File(StorageHelper.getAppDir(), "31" + File.separator + "index.html");
        // the plugin counts as installed once its manifest is unpacked, before the page is written
        for (int i = 0; i < 100 && (!manager.isInstalled(config) || index.length() == 0); i++) {
            Thread.sleep(50);
        }
        assertTrue(manager.isInstalled(config));
        assertEquals("<html><body>保险</body></html>", new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8));
    }
}
