package com.lorvonix.lib.commonbusiness.ymmbase.network;

import java.net.URI;

/**
 * A server that answers requests with mocked replies, at the given address.
 */
public class MockServer {

    private final URI uri;

    public MockServer(URI uri) {
        this.uri = uri;
    }
}
