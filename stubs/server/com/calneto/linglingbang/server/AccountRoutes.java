package com.calneto.linglingbang.server;

import com.calneto.linglingbang.server.StubServer.ApiError;
import com.calneto.linglingbang.server.StubServer.Request;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Accounts: log in; a user's token is what later requests send in the "token" header.
 */
class AccountRoutes {

    static void install(final StubServer server) {
        final StubServer.Db db = server.db;

        server.route("POST", "account/userLogin", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject user = db.find("users", "mobile", request.get("mobile"));
                if (user == null || !user.get("password").getAsString().equals(request.get("password"))) {
                    throw new ApiError(40001, "手机号或密码错误");
                }
                user.addProperty("token", UUID.randomUUID().toString());
                return user;
            }
        });
    }
}
