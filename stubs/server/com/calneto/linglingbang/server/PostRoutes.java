package com.calneto.linglingbang.server;

/**
 * The endpoints of one area.
 */
class PostRoutes {

    static void install(final StubServer server) {
    }
}
