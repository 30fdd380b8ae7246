/*
 * Backend stand-in: files to download (the APKs that an update or the other client points at).
 * Tests publish a file under a path (an APK, a plugin's zip); the server answers its bytes.
 */
package server;

import java.nio.charset.StandardCharsets;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class DownloadArea implements BackendServer.Area {

    private static final Map<BackendServer, DownloadArea> AREAS = Collections.synchronizedMap(new WeakHashMap<BackendServer, DownloadArea>());

    public static DownloadArea of(BackendServer server) {
        return AREAS.get(server);
    }

    private BackendServer server;

    @Override
    public void register(BackendServer server) {
        this.server = server;
        AREAS.put(server, this);
    }

    /** Serves an APK at the path (e.g. "/download/consignor-3.3.1.apk"); answers its URL. */
    public String publish(String path, String content) {
        return publish(path, "application/vnd.android.package-archive", content.getBytes(StandardCharsets.UTF_8));
    }

    /** Serves the bytes at the path in the content type; answers its URL. */
    public String publish(String path, String contentType, final byte[] content) {
        server.page(path, contentType, new BackendServer.PageHandler() {
            @Override
            public byte[] handle(BackendServer.Call call) {
                return content;
            }
        });
        return server.url() + path;
    }
}
