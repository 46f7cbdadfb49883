package com.calneto.linglingbang.server;

/**
 * The endpoints of one area.
 */
class SearchRoutes {

    static void install(final StubServer server) {
    }
}
