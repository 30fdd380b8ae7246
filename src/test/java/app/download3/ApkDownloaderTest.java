package app.download3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.AppSession;
import server.BackendServer;
import server.DownloadArea;

/** The download_service broadcast that screens send: the APK is fetched from the stand-in and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloaderTest {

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
    public void downloadsTheApkAndOpensTheInstaller() throws Exception {
        StringBuilder apk = new StringBuilder();
        for (int i = 0; i < 5000; i++) {
            apk.append("PK").append(i);
        }
        String url = DownloadArea.of(server).publish("/download/consignor-3.3.1.apk", apk.toString());
        app.sendBroadcast(new Intent(app.getPackageName() + ".action.download_service")
                .putExtra("title", "正在下载新版本").putExtra("msg", "正在下载新版本").putExtra("url", url));
        Intent install = null;
        for (int i = 0; i < 100 && install == null; i++) {
            settle();
            install = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(install.getData().getPath());
        assertEquals("consignor-3.3.1.apk", file.getName());
        assertEquals(apk.toString(), new String(Files.readAllBytes(file.toPath()), "UTF-8"));

        // a file that isn't there: the user is told
        app.sendBroadcast(new Intent(app.getPackageName() + ".action.download_service")
                .putExtra("title", "x").putExtra("msg", "x").putExtra("url", "http://127.0.0.1:9/nothing.apk"));
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            settle();
        }
        assertEquals("文件下载出错！", ShadowToast.getTextOfLatestToast());
    }
}
