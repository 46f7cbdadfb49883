package com.calneto.linglingbang.server;

/**
 * The endpoints of one area.
 */
class ChatRoutes {

    static void install(final StubServer server) {
    }
}
