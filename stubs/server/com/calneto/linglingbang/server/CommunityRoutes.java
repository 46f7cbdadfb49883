package com.calneto.linglingbang.server;

/**
 * The endpoints of one area.
 */
class CommunityRoutes {

    static void install(final StubServer server) {
    }
}
