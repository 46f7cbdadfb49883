package com.calneto.linglingbang.server;

/**
 * The endpoints of one area.
 */
class StoreRoutes {

    static void install(final StubServer server) {
    }
}
