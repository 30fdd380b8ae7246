package logging;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Writes each request and response to a {@link LogListener}, line by line: with BASIC the request
 * and status lines, with HEADERS also the headers, with BODY also the bodies.
 */
public class LogInterceptor implements Interceptor {

    public enum LogLevel {
        NONE, BASIC, HEADERS, BODY
    }

    public interface LogListener {
        void onLog(String message);
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final long MAX_BODY_BYTES = 64 * 1024;

    private final LogListener listener;
    private volatile LogLevel level = LogLevel.NONE;

    public LogInterceptor(LogListener listener) {
        this.listener = listener;
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        LogLevel level = this.level;
        Request request = chain.request();
        if (level == LogLevel.NONE) {
            return chain.proceed(request);
        }
        listener.onLog("--> " + request.method() + " " + request.url());
        if (level.ordinal() >= LogLevel.HEADERS.ordinal()) {
            logHeaders(request.headers());
        }
        RequestBody requestBody = request.body();
        if (level == LogLevel.BODY && requestBody != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            listener.onLog(buffer.readString(UTF8));
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            listener.onLog("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        listener.onLog("<-- " + response.code() + " " + response.request().url() + " (" + tookMs + "ms)");
        if (level.ordinal() >= LogLevel.HEADERS.ordinal()) {
            logHeaders(response.headers());
        }
        ResponseBody responseBody = response.body();
        if (level == LogLevel.BODY && responseBody != null) {
            listener.onLog(response.peekBody(MAX_BODY_BYTES).string());
        }
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            listener.onLog(headers.name(i) + ": " + headers.value(i));
        }
    }
}
