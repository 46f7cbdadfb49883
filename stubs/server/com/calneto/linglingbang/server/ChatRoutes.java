package com.calneto.linglingbang.server;

import com.calneto.linglingbang.server.StubServer.Request;

import com.google.gson.JsonObject;

/**
 * Chat: whether the caller follows the chat partner (a row of UserRoutes' "friends" collection).
 */
class ChatRoutes {

    static void install(final StubServer server) {
        server.route("GET", "account/isFriendsForSingle", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject me = server.currentUser(request);
                return UserRoutes.relation(server.db, me.get("userIdStr").getAsString(), request.get("friendId").trim()) != null ? 1 : 0;
            }
        });
    }
}
