package com.calneto.linglingbang.server;

import com.calneto.linglingbang.server.StubServer.ApiError;
import com.calneto.linglingbang.server.StubServer.Request;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvador.business.data.source.WebinarInfoRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Lives: the list, viewer counts, the viewer's live-service account, and webinars a permitted user creates.
 * A live's type: 1 live, 3 ended, 5 replay; webinarMode 2 can be watched in a web page only.
 */
class LiveRoutes {

    static void install(final StubServer server) {
        final StubServer.Db db = server.db;
        // 直播平台上的直播：后台建直播时在平台登记，平台给出拉流地址与回放地址
        for (JsonElement element : db.all("liveStreams")) {
            JsonObject stream = element.getAsJsonObject();
            WebinarInfoRepository.create(stream.get("webinarId").getAsString(), text(stream, "hls"), text(stream, "hlsDefinition"), text(stream, "video"));
        }

        // 直播列表，新的在前
        server.route("GET", "community/video/getWebinarList", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                List<JsonObject> lives = new ArrayList<JsonObject>();
                for (JsonElement live : db.all("lives")) {
                    lives.add(live.getAsJsonObject());
                }
                Collections.sort(lives, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(b.get("webinarId").getAsLong(), a.get("webinarId").getAsLong());
                    }
                });
                int size = (int) request.getLong("pageSize", 15);
                int from = Math.min(lives.size(), (int) (request.getLong("pageNo", 1) - 1) * size);
                return lives.subList(from, Math.min(lives.size(), from + size));
            }
        });

        server.route("GET", "community/video/getPelvaDorWebinarReport", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return live(db, request);
            }
        });

        server.route("POST", "community/video/incrPelvaDorWebinarHitCount", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject live = live(db, request);
                live.addProperty("hitCount", live.get("hitCount").getAsLong() + 1);
                return null;
            }
        });

        // 直播状态变化（结束）
        server.route("GET", "community/video/updateWebinar", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject live = live(db, request);
                if (live.get("type").getAsInt() == 1) {
                    live.addProperty("type", 3);
                }
                return null;
            }
        });

        // 为当前用户在直播平台开户
        server.route("POST", "community/video/pelvaDorUserRegister", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject user = server.currentUser(request);
                if (db.find("pelvadorUsers", "userId", user.get("userId").getAsString()) == null) {
                    JsonObject account = new JsonObject();
                    account.addProperty("userId", user.get("userId").getAsString());
                    db.all("pelvadorUsers").add(account);
                }
                return null;
            }
        });

        server.route("GET", "community/video/getWebinarPermit", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                permit(server, request);
                return true;
            }
        });

        server.route("POST", "community/video/createWebinarRecord", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject user = permit(server, request);
                JsonObject vo = request.body.getAsJsonObject();
                for (String field : new String[]{"subject", "introduction", "coverUrl"}) {
                    if (!vo.has(field) || vo.get(field).getAsString().trim().isEmpty()) {
                        throw new ApiError(40001, "请填写直播的标题、简介和封面");
                    }
                }
                JsonObject live = new JsonObject();
                live.addProperty("type", 1);
                live.addProperty("webinarMode", 1);
                live.addProperty("subject", vo.get("subject").getAsString());
                live.addProperty("introduction", vo.get("introduction").getAsString());
                live.addProperty("coverUrl", vo.get("coverUrl").getAsString());
                live.add("tStart", vo.get("tStart"));
                live.addProperty("hitCount", 0);
                live.addProperty("accessToken", UUID.randomUUID().toString());
                JsonObject author = new JsonObject();
                for (String field : new String[]{"userId", "userIdStr", "nickname", "photo"}) {
                    if (user.has(field)) {
                        author.add(field, user.get(field));
                    }
                }
                live.add("author", author);
                return db.insert("lives", "webinarId", live);
            }
        });
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) ? object.get(field).getAsString() : null;
    }

    private static JsonObject live(StubServer.Db db, Request request) {
        JsonObject live = db.find("lives", "webinarId", request.get("webinarId"));
        if (live == null) {
            throw new ApiError(40004, "直播不存在");
        }
        return live;
    }

    /** The logged-in user, if allowed to broadcast. */
    private static JsonObject permit(StubServer server, Request request) {
        JsonObject user = server.currentUser(request);
        if (server.db.find("livePermits", "userId", user.get("userId").getAsString()) == null) {
            throw new ApiError(40003, "没有直播权限");
        }
        return user;
    }
}
