package com.calneto.linglingbang.server;

/**
 * The endpoints of one area.
 */
class FeedbackRoutes {

    static void install(final StubServer server) {
    }
}
