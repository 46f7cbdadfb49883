package com.calneto.linglingbang.server;

/**
 * The endpoints of one area.
 */
class SystemRoutes {

    static void install(final StubServer server) {
    }
}
