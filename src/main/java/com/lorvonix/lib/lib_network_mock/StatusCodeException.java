package com.lorvonix.lib.lib_network_mock;

/**
 * A mocked failure that answers with an HTTP status code instead of throwing.
 */
public class StatusCodeException extends RuntimeException {

    private final int statusCode;

    public StatusCodeException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
