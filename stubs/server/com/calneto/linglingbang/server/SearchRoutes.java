package com.calneto.linglingbang.server;

import com.calneto.linglingbang.server.StubServer.ApiError;
import com.calneto.linglingbang.server.StubServer.Request;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Search over the shared collections: searchType 1 posts (title or text), 2 communities and 4 car
 * clubs (channels of channelClass 0 / 1, by name), 3 users (by nickname). Matches are marked in
 * the shown text with a font tag, which the result lists render as HTML.
 */
class SearchRoutes {

    static void install(final StubServer server) {
        final StubServer.Db db = server.db;

        server.route("POST", "search/doSearch", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                String text = request.get("text") == null ? "" : request.get("text").trim();
                if (text.isEmpty()) {
                    throw new ApiError(40002, "请输入搜索内容");
                }
                int type = Integer.parseInt(request.get("searchType"));
                List<JsonObject> found = new ArrayList<JsonObject>();
                if (type == 1) {
                    for (JsonObject post : HomeRoutes.newestFirst(db.all("posts"))) {
                        String title = string(post, "postTitle");
                        if (title.contains(text) || string(post, "postText").contains(text)) {
                            JsonObject card = StubServer.copy(post);
                            card.addProperty("postText", mark(title, text));
                            found.add(card);
                        }
                    }
                } else if (type == 2 || type == 4) {
                    for (JsonElement element : db.all("channels")) {
                        JsonObject channel = element.getAsJsonObject();
                        boolean club = channel.has("channelClass") && channel.get("channelClass").getAsInt() != 0;
                        if (club == (type == 4) && string(channel, "channelName").contains(text)) {
                            JsonObject shown = StubServer.copy(channel);
                            shown.addProperty("channelName", mark(string(channel, "channelName"), text));
                            found.add(shown);
                        }
                    }
                } else if (type == 3) {
                    for (JsonElement element : db.all("users")) {
                        JsonObject user = element.getAsJsonObject();
                        if (string(user, "nickname").contains(text)) {
                            JsonObject shown = StubServer.copy(user);
                            shown.remove("password");
                            shown.remove("token");
                            shown.remove("mobile");
                            shown.addProperty("nickname", mark(string(user, "nickname"), text));
                            found.add(shown);
                        }
                    }
                } else {
                    throw new ApiError(40002, "搜索类型错误");
                }
                return request.page(found, 15);
            }
        });
    }

    private static String string(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }

    private static String mark(String shown, String keyword) {
        return shown.replace(keyword, "<font color=\"#f58700\">" + keyword + "</font>");
    }
}
