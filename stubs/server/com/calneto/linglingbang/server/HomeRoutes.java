package com.calneto.linglingbang.server;

import com.calneto.linglingbang.server.StubServer.ApiError;
import com.calneto.linglingbang.server.StubServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home page: columns with their posts (a post belongs to a column through its "columnId"),
 * the car-club strip, function entrances, the 530 zone image, the function point versions and the
 * activity notice.
 * A column on the home shows its newest "previewSize" posts; "before posts" are the ones older
 * than those, which the column's "more" list and the feed's load-more page through.
 */
class HomeRoutes {

    static void install(final StubServer server) {
        final StubServer.Db db = server.db;

        server.route("GET", "community/post/getColumnsWithTypeAndPosition", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                List<JsonObject> columns = new ArrayList<JsonObject>();
                for (JsonObject column : db.where("columns", "position", request.get("position"))) {
                    if (column.getAsJsonArray("columnTypes").contains(new JsonPrimitive(Integer.parseInt(request.get("columnType"))))) {
                        columns.add(column);
                    }
                }
                Collections.sort(columns, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return a.get("ord").getAsInt() - b.get("ord").getAsInt();
                    }
                });
                JsonArray answer = new JsonArray();
                for (JsonObject column : columns) {
                    JsonObject hotType = StubServer.copy(column);
                    if (column.get("contentType").getAsInt() == 1) {
                        JsonArray clubs = new JsonArray();
                        for (JsonObject club : db.where("channels", "channelClass", "1")) {
                            clubs.add(club);
                        }
                        hotType.add("carClubs", clubs);
                    } else {
                        List<JsonObject> posts = columnPosts(db, column.get("columnId").getAsString());
                        hotType.add("posts", items(db, posts.subList(0, Math.min(posts.size(), column.get("previewSize").getAsInt()))));
                    }
                    answer.add(hotType);
                }
                return answer;
            }
        });

        // 查询栏目下之前的博帖列表: older than the column's home preview, newest first
        server.route("GET", "community/post/columns/beforePosts/{columnId}", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject column = column(db, request.path(0));
                List<JsonObject> posts = columnPosts(db, request.path(0));
                posts = posts.subList(Math.min(posts.size(), column.get("previewSize").getAsInt()), posts.size());
                return items(db, request.page(posts, 15));
            }
        });

        // 查询栏目下的博帖列表: every post of the column as a PostCard, newest first
        server.route("GET", "community/post/getPostsByColumnId", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                column(db, request.get("columnId"));
                return request.page(columnPosts(db, request.get("columnId")), 15);
            }
        });

        server.route("GET", "baseinfo/functionicon/llbAppFunctionIconList", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return db.find("homeFunctions", "iconCategoryId", request.get("iconCategoryId"));
            }
        });

        server.route("GET", "baseinfo/setting/getFunctionPointVersionConfig", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                Map<String, JsonObject> versions = new HashMap<String, JsonObject>();
                for (String code : request.get("functionPointCode").split(",")) {
                    JsonObject point = db.find("functionPoints", "functionPointCode", code);
                    if (point != null) {
                        versions.put(code, point);
                    }
                }
                return versions;
            }
        });

        server.route("GET", "baseinfo/advertise/getAreaImage", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonArray images = db.all("areaImages");
                return images.size() == 0 ? null : images.get(0);
            }
        });

        // 首页活动公告弹窗
        server.route("GET", "activity/getActivityNoticeInfo", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonArray notices = db.all("activityNotices");
                return notices.size() == 0 ? null : notices.get(0);
            }
        });

    }

    static JsonObject column(StubServer.Db db, String columnId) {
        JsonObject column = columnId == null ? null : db.find("columns", "columnId", columnId);
        if (column == null) {
            throw new ApiError(40004, "栏目不存在");
        }
        return column;
    }

    /** The column's posts, newest first. */
    static List<JsonObject> columnPosts(StubServer.Db db, String columnId) {
        JsonArray posts = new JsonArray();
        for (JsonObject post : db.where("posts", "columnId", columnId)) {
            posts.add(post);
        }
        return newestFirst(posts);
    }

    static List<JsonObject> newestFirst(JsonArray posts) {
        List<JsonObject> sorted = new ArrayList<JsonObject>();
        for (JsonElement post : posts) {
            sorted.add(post.getAsJsonObject());
        }
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(time(b), time(a));
            }
        });
        return sorted;
    }

    private static long time(JsonObject post) {
        return post.has("creationDate") ? post.get("creationDate").getAsLong() : 0;
    }

    /** Posts as the home's HotTypeItem rows: title, first image, author and counts. */
    static JsonArray items(StubServer.Db db, List<JsonObject> posts) {
        JsonArray items = new JsonArray();
        for (JsonObject post : posts) {
            JsonObject item = new JsonObject();
            item.add("postId", post.get("postId"));
            item.add("title", post.get("postTitle"));
            for (String count : new String[]{"postShowCount", "postPraiseCount", "postCommentCount"}) {
                item.add(count, post.has(count) ? post.get(count) : new JsonPrimitive(0));
            }
            if (post.has("imgTexts")) {
                for (JsonElement part : post.getAsJsonArray("imgTexts")) {
                    if (part.getAsJsonObject().has("img") && !item.has("coverImage")) {
                        item.add("coverImage", part.getAsJsonObject().get("img"));
                    }
                }
            }
            JsonObject author = post.has("author") ? post.getAsJsonObject("author")
                    : post.has("userId") ? db.find("users", "userId", post.get("userId").getAsString()) : null;
            if (author != null) {
                item.add("nickname", author.get("nickname"));
                item.add("photo", author.get("photo"));
                item.add("userIdStr", author.get("userIdStr"));
            }
            items.add(item);
        }
        return items;
    }
}
