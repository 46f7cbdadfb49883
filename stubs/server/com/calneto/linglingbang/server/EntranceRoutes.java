package com.calneto.linglingbang.server;

import com.calneto.linglingbang.server.StubServer.Request;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The endpoints of one area.
 */
class EntranceRoutes {

    static void install(final StubServer server) {
        final StubServer.Db db = server.db;

        // 我的车辆: the cars registered to the logged-in owner
        server.route("GET", "baseinfo/vehicle/memberServiceFavoriteCars", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                String userId = server.currentUser(request).get("userId").getAsString();
                List<JsonObject> cars = db.where("myCars", "userId", userId);
                return cars;
            }
        });
    }
}
