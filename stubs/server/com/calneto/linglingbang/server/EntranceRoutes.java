package com.calneto.linglingbang.server;

/**
 * The endpoints of one area.
 */
class EntranceRoutes {

    static void install(final StubServer server) {
    }
}
