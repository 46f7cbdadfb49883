package com.calneto.linglingbang.server;

/**
 * The endpoints of one area.
 */
class ProfileRoutes {

    static void install(final StubServer server) {
    }
}
