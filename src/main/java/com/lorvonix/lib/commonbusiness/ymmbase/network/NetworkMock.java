package com.lorvonix.lib.commonbusiness.ymmbase.network;

/**
 * Holds the mock server registered from the debug settings.
 */
public class NetworkMock {

    private static volatile MockServer server;

    public static void register(MockServer mockServer) {
        server = mockServer;
    }
}
