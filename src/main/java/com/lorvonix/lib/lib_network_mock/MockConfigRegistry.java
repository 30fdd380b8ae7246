package com.lorvonix.lib.lib_network_mock;

import java.io.IOException;
import java.util.Random;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Holds the current {@link MockConfig}; its interceptor applies it to each request: the delay
 * first, then, at the failure rate, one of the configured failures, and finally the status code.
 */
public class MockConfigRegistry {

    private static volatile MockConfig config;

    private static final Random random = new Random();

    public static void setConfig(MockConfig mockConfig) {
        config = mockConfig;
    }

    public static Interceptor interceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                MockConfig current = config;
                if (current == null) {
                    return chain.proceed(chain.request());
                }
                if (current.delayMillis > 0) {
                    try {
                        Thread.sleep(current.delayMillis);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        throw new IOException("interrupted", e);
                    }
                }
                if (!current.exceptions.isEmpty() && random.nextFloat() < current.failureRate) {
                    Throwable failure = current.exceptions.get(random.nextInt(current.exceptions.size()));
                    if (failure instanceof StatusCodeException) {
                        return mockedReply(chain, ((StatusCodeException) failure).getStatusCode(), failure.getMessage());
                    }
                    if (failure instanceof IOException) {
                        throw (IOException) failure;
                    }
                    // Only IOExceptions reach the callbacks through OkHttp; others are wrapped.
                    throw new IOException(failure.getMessage(), failure);
                }
                Response response = chain.proceed(chain.request());
                if (current.statusCode > 0) {
                    return response.newBuilder().code(current.statusCode).build();
                }
                return response;
            }
        };
    }

    private static Response mockedReply(Interceptor.Chain chain, int code, String message) {
        return new Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(code)
                .message(message == null ? "" : message)
                .body(ResponseBody.create(MediaType.parse("text/plain"), message == null ? "" : message))
                .build();
    }
}
