package com.calneto.linglingbang.server;

/**
 * The endpoints of one area.
 */
class ClubRoutes {

    static void install(final StubServer server) {
    }
}
