package com.calneto.linglingbang.server;

/**
 * The endpoints of one area.
 */
class MessageRoutes {

    static void install(final StubServer server) {
    }
}
