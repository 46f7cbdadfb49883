package com.calneto.linglingbang.server;

import com.calneto.linglingbang.server.StubServer.Request;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The message centre: collection "messages", one row a message to toUserIdStr, in the app's
 * Message shape (msgType is the server's type code) plus the list it shows in (category).
 */
public class MessageRoutes {

    /**
     * Records a message to a user, as the actions that cause one do on the server: a comment on
     * their post (type 2, fields postId and relationId = the comment id), a praise (1), a friend
     * request (29), an accepted request (30), a system notice (100), ... fields may hold the
     * sender (sendUserIdStr, nickname, photo, techUser), content, channelId, postId, relationId.
     */
    public static JsonObject record(StubServer.Db db, String toUserId, int type, JsonObject fields) {
        JsonObject message = new JsonObject();
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            message.add(field.getKey(), field.getValue());
        }
        message.addProperty("toUserIdStr", toUserId);
        message.addProperty("msgType", String.valueOf(type));
        message.addProperty("category", category(type));
        message.addProperty("creationDate", System.currentTimeMillis());
        db.insert("messages", "messageId", message);
        return message;
    }

    /** The list a type shows in, as the app groups them (DisplayMessageType). */
    static String category(int type) {
        switch (type) {
            case 1: case 9: case 10: case 23:
                return "praise";
            case 2: case 3: case 5: case 8: case 11: case 14:
                return "echo";
            case 29:
                return "friend";
            case 101:
                return "news";
            default:
                return "system";
        }
    }

    static void install(final StubServer server) {
        final StubServer.Db db = server.db;

        server.route("GET", "message/message/messages", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return request.page(mine(server, request, request.get("type")), 20);
            }
        });

        server.route("GET", "message/message/lastestMessages", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject last = new JsonObject();
                for (JsonObject message : mine(server, request, null)) {
                    String category = message.get("category").getAsString();
                    if (!last.has(category)) {
                        JsonObject shown = new JsonObject();
                        shown.addProperty("content", content(db, message));
                        shown.add("creationDate", message.get("creationDate"));
                        last.add(category, shown);
                    }
                }
                return last;
            }
        });

        server.route("DELETE", "message/message/delete", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                String userId = server.currentUser(request).get("userIdStr").getAsString();
                for (Iterator<JsonElement> it = db.all("messages").iterator(); it.hasNext(); ) {
                    JsonObject message = it.next().getAsJsonObject();
                    if (message.get("toUserIdStr").getAsString().equals(userId)
                            && message.get("category").getAsString().equals(request.get("type"))) {
                        it.remove();
                    }
                }
                return "";
            }
        });
    }

    /** The caller's messages of a list (all when category is null), newest first. */
    private static List<JsonObject> mine(StubServer server, Request request, String category) {
        String userId = server.currentUser(request).get("userIdStr").getAsString();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject message : server.db.where("messages", "toUserIdStr", userId)) {
            if (category == null || message.get("category").getAsString().equals(category)) {
                found.add(message);
            }
        }
        Collections.reverse(found);
        return found;
    }

    /** A last message's line: its content, or who sent it and what happened. */
    private static String content(StubServer.Db db, JsonObject message) {
        if (message.has("content")) {
            return message.get("content").getAsString();
        }
        String who = message.has("nickname") ? message.get("nickname").getAsString() : "";
        return "29".equals(message.get("msgType").getAsString()) ? who + "添加你为好友" : who;
    }
}
