package com.calneto.linglingbang.server;

import com.calneto.linglingbang.server.StubServer.Request;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Versions and their packages, log configuration and uploaded logs, chat account registration,
 * entrance statistics.
 */
class SystemRoutes {

    static void install(final StubServer server) {
        final StubServer.Db db = server.db;

        // The newest version above the caller's; its package is served under files/
        server.route("GET", "baseinfo/setting/getAndroidVersionByVersionCode", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                long current = request.getLong("versionCode", 0);
                JsonObject newest = null;
                for (JsonElement element : db.all("versions")) {
                    JsonObject version = element.getAsJsonObject();
                    long code = version.get("versionCode").getAsLong();
                    if (code > current && (newest == null || code > newest.get("versionCode").getAsLong())) {
                        newest = version;
                    }
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("isLastVersion", newest == null ? 1 : 0);
                if (newest != null) {
                    answer.add("versionName", newest.get("versionName"));
                    answer.add("note", newest.get("note"));
                    answer.add("forceUpdate", newest.get("forceUpdate"));
                    answer.addProperty("appPath", server.baseUrl + "files/" + newest.get("fileName").getAsString());
                }
                return answer;
            }
        });

        server.route("GET", "message/logs/getLogConfig", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return db.all("logConfigs");
            }
        });

        server.route("POST", "message/logs/logRecord", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject upload = request.body.getAsJsonObject();
                for (JsonElement log : upload.getAsJsonArray("logStorageInfo")) {
                    log.getAsJsonObject().add("token", upload.get("token"));
                    db.all("logs").add(log);
                }
                return "";
            }
        });

        // 重新注册环信: the user's chat account is registered again
        server.route("GET", "message/message/retryRegisterHuanxin", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                server.currentUser(request).addProperty("chatRegistered", true);
                return "";
            }
        });

    }
}
