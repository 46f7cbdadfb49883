package com.calneto.linglingbang.server;

/**
 * The endpoints of one area.
 */
class WebRoutes {

    static void install(final StubServer server) {
    }
}
