package com.calneto.linglingbang.server;

/**
 * The endpoints of one area.
 */
class DiaryRoutes {

    static void install(final StubServer server) {
    }
}
