package com.calneto.linglingbang.server;

/**
 * The endpoints of one area.
 */
class QaRoutes {

    static void install(final StubServer server) {
    }
}
