package com.lorvonix.lib.lib_network_mock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Mocked network trouble: the share of requests that fail, the failures to pick from, a delay
 * before each request and a status code for every reply (0 keeps the real one).
 */
public class MockConfig {

    final float failureRate;
    final List<Throwable> exceptions;
    final long delayMillis;
    final int statusCode;

    private MockConfig(MockConfigBuilder builder) {
        failureRate = builder.failureRate;
        exceptions = Collections.unmodifiableList(new ArrayList<>(builder.exceptions));
        delayMillis = builder.delayMillis;
        statusCode = builder.statusCode;
    }

    public static class MockConfigBuilder {
        private float failureRate;
        private List<Throwable> exceptions = new ArrayList<>();
        private long delayMillis;
        private int statusCode;

        public MockConfigBuilder setFailureRate(float failureRate) {
            this.failureRate = failureRate;
            return this;
        }

        public MockConfigBuilder setExceptions(List<Throwable> exceptions) {
            this.exceptions = exceptions == null ? new ArrayList<Throwable>() : exceptions;
            return this;
        }

        public MockConfigBuilder setDelay(long delayMillis) {
            this.delayMillis = delayMillis;
            return this;
        }

        public MockConfigBuilder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public MockConfig build() {
            return new MockConfig(this);
        }
    }
}
