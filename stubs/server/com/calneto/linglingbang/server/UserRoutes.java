package com.calneto.linglingbang.server;

/**
 * The endpoints of one area.
 */
class UserRoutes {

    static void install(final StubServer server) {
    }
}
