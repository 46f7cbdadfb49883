package com.calneto.linglingbang.server;

/**
 * The endpoints of one area.
 */
class LiveRoutes {

    static void install(final StubServer server) {
    }
}
