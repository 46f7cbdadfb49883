package com.calneto.linglingbang.server;

/**
 * The endpoints of one area.
 */
class HomeRoutes {

    static void install(final StubServer server) {
    }
}
