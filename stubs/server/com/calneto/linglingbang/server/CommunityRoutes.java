package com.calneto.linglingbang.server;

import com.calneto.linglingbang.server.StubServer.ApiError;
import com.calneto.linglingbang.server.StubServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Communities (and the endpoints clubs share with them, over the "channels" collection):
 * channel types, lists, join and exit, details, posts of a channel, members, invitations,
 * applications to create a community or to be its chief, edits, the latest posts and columns.
 * Membership is kept in "channelMembers" ({channelId, userId, userIdStr, roleId}); a community's chief
 * is its "chief" user, a club's its member of roleId 1.
 */
class CommunityRoutes {

    static void install(final StubServer server) {
        final StubServer.Db db = server.db;

        server.route("GET", "community/channel/channelTypes", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return request.page(db.all("channelTypes"), 20);
            }
        });

        server.route("GET", "community/channel/channelTypes/{channelTypeId}", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return request.page(views(server, request, db.where("channels", "channelTypeId", request.path(0))), 20);
            }
        });

        // 我关注的社区；带 userId 时为该用户关注的社区
        server.route("GET", "community/channel/attendedChannels", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                String userId = request.get("userId") != null ? request.get("userId") : userId(server.currentUser(request));
                List<JsonObject> channels = new ArrayList<JsonObject>();
                for (JsonElement member : db.all("channelMembers")) {
                    String channelId = string(member.getAsJsonObject(), "channelId");
                    JsonObject channel = db.find("channels", "channelId", channelId);
                    if (channel != null && membership(db, channelId, userId) == member) {
                        channels.add(channel);
                    }
                }
                return request.page(views(server, request, channels), 20);
            }
        });

        server.route("POST", "community/channel/attendedChannels/{channelId}", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                String userId = userId(server.currentUser(request));
                channel(db, request.path(0));
                if (membership(db, request.path(0), userId) != null) {
                    throw new ApiError(40100, "您已加入该社区");
                }
                JsonObject member = new JsonObject();
                member.addProperty("channelId", request.path(0));
                member.addProperty("userId", userId);
                member.addProperty("userIdStr", userId);
                member.addProperty("roleId", 2);
                db.all("channelMembers").add(member);
                return "success";
            }
        });

        server.route("DELETE", "community/channel/attendedChannels/{channelId}", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject member = membership(db, request.path(0), userId(server.currentUser(request)));
                if (member == null) {
                    throw new ApiError(40101, "您还没有加入该社区");
                }
                if (member.has("roleId") && member.get("roleId").getAsInt() == 1) {
                    throw new ApiError(40105, "群主不能退出车友会");
                }
                db.all("channelMembers").remove(member);
                return "success";
            }
        });

        // registered before channels/{channelId}, whose pattern would take this path too
        server.route("GET", "community/channel/channels/getChannelBaseInfoById", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject channel = channel(db, request.get("channelId"));
                JsonObject info = new JsonObject();
                for (String field : new String[]{"channelId", "channelName", "channelFavicon", "channelDesc", "groupNum", "cityId", "cityName", "provinceName", "carTypeId", "carTypeName"}) {
                    if (channel.has(field)) {
                        info.add(field, channel.get(field));
                    }
                }
                return info;
            }
        });

        server.route("GET", "community/channel/channels/{channelId}", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return view(server, request, channel(db, request.path(0)));
            }
        });

        // 邦主修改社区信息
        server.route("PUT", "community/channel/channels/{channelId}", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject channel = channel(db, request.path(0));
                if (!isChief(channel, userId(server.currentUser(request)))) {
                    throw new ApiError(40102, "您不是该社区的邦主");
                }
                JsonObject edit = request.body.getAsJsonObject();
                for (String field : new String[]{"channelName", "channelDesc", "channelFavicon"}) {
                    if (edit.has(field) && !edit.get(field).isJsonNull()) {
                        channel.add(field, edit.get(field));
                    }
                }
                if (edit.has("cityId") && edit.get("cityId").getAsLong() != 0) {
                    channel.add("cityId", edit.get("cityId"));
                }
                if (edit.has("carTypeId") && edit.get("carTypeId").getAsLong() != 0) {
                    channel.add("carTypeId", edit.get("carTypeId"));
                }
                return "success";
            }
        });

        // 社区帖子：latest 全部（置顶公告除外）、elite 精华、question 问答、topAndPublic 置顶与公告
        server.route("GET", "community/post/channelPosts/{channelId}", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                String type = request.get("type");
                List<JsonObject> posts = new ArrayList<JsonObject>();
                for (JsonObject post : newestFirst(db.where("posts", "channelId", request.path(0)))) {
                    boolean pinned = flag(post, "isTop") || flag(post, "isPublic");
                    boolean question = "1".equals(string(post, "postTypeId"));
                    if ("topAndPublic".equals(type) ? pinned
                            : "elite".equals(type) ? flag(post, "isElite")
                            : "question".equals(type) ? question
                            : !pinned) {
                        posts.add(post);
                    }
                }
                return request.page(PostRoutes.views(db, posts, PostRoutes.viewer(server, request)), 20);
            }
        });

        server.route("GET", "community/channel/attendedUsers/{channelId}", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject me = db.find("users", "token", String.valueOf(request.token));
                List<JsonObject> users = new ArrayList<JsonObject>();
                for (JsonObject member : db.where("channelMembers", "channelId", request.path(0))) {
                    JsonObject user = db.find("users", "userId", member.get("userId").getAsString());
                    if (user != null) {
                        JsonObject shown = publicUser(user);
                        shown.addProperty("isFriend", me != null && isFriend(db, userId(me), userId(user)) ? 1 : 0);
                        shown.addProperty("channelRoleId", member.has("roleId") ? member.get("roleId").getAsInt() : 2);
                        users.add(shown);
                    }
                }
                return request.page(users, 20);
            }
        });

        // 可邀请的好友：除自己外的用户，已加入的标记 isAttended
        server.route("GET", "community/channel/recommendUsesrs/{channelId}", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                String me = userId(server.currentUser(request));
                List<JsonObject> users = new ArrayList<JsonObject>();
                for (JsonElement element : db.all("users")) {
                    JsonObject user = element.getAsJsonObject();
                    if (!userId(user).equals(me)) {
                        JsonObject shown = publicUser(user);
                        shown.addProperty("isAttended", membership(db, request.path(0), userId(user)) != null ? 1 : 0);
                        users.add(shown);
                    }
                }
                return request.page(users, 20);
            }
        });

        // 向好友推荐社区：每位好友收到一条"邀请加入社区"(13) 消息 (messages as the message centre keeps them)
        server.route("POST", "community/channel/recommendChannelToFriends", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject me = server.currentUser(request);
                JsonObject channel = channel(db, request.get("channelId"));
                for (JsonElement friendId : request.body.getAsJsonArray()) {
                    if (db.find("users", "userId", friendId.getAsString()) == null) {
                        throw new ApiError(40103, "用户不存在");
                    }
                    JsonObject message = new JsonObject();
                    message.addProperty("msgType", "13");
                    message.addProperty("toUserIdStr", friendId.getAsString());
                    message.addProperty("category", "system");
                    message.addProperty("sendUserIdStr", userId(me));
                    message.addProperty("nickname", string(me, "nickname"));
                    message.addProperty("photo", string(me, "photo"));
                    message.addProperty("channelId", string(channel, "channelId"));
                    message.addProperty("content", "邀请您加入社区 " + string(channel, "channelName"));
                    message.addProperty("creationDate", System.currentTimeMillis());
                    db.insert("messages", "messageId", message);
                }
                return "success";
            }
        });

        // 社区"最新"页顶部栏目: columns of that position whose columnTypes hold columnType, by ord
        server.route("GET", "community/post/getColumnsOfCar", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                List<JsonObject> columns = new ArrayList<JsonObject>();
                for (JsonObject column : db.where("columns", "position", request.get("position"))) {
                    for (JsonElement type : column.getAsJsonArray("columnTypes")) {
                        if (type.getAsString().equals(request.get("columnType"))) {
                            columns.add(column);
                        }
                    }
                }
                Collections.sort(columns, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return a.get("ord").getAsInt() - b.get("ord").getAsInt();
                    }
                });
                return columns;
            }
        });

        // 最新帖子: every post, newest first
        server.route("GET", "community/post/newPosts", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                List<JsonObject> posts = new ArrayList<JsonObject>();
                for (JsonElement post : db.all("posts")) {
                    posts.add(post.getAsJsonObject());
                }
                return request.page(newestFirst(posts), 20);
            }
        });

        server.route("POST", "community/channel/applyCreateChannel", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject apply = request.body.getAsJsonObject();
                apply.addProperty("userId", userId(server.currentUser(request)));
                apply.addProperty("status", 0);
                db.insert("channelApplies", "applyId", apply);
                return "success";
            }
        });

        server.route("POST", "community/channel/applyChief", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject apply = request.body.getAsJsonObject();
                apply.addProperty("userId", userId(server.currentUser(request)));
                channel(db, string(apply, "channelId"));
                db.insert("chiefApplies", "applyId", apply);
                return "success";
            }
        });
    }

    static String userId(JsonObject user) {
        return user.get("userId").getAsString();
    }

    static String string(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : null;
    }

    private static boolean flag(JsonObject object, String field) {
        return "1".equals(string(object, field));
    }

    static JsonObject channel(StubServer.Db db, String channelId) {
        JsonObject channel = channelId == null ? null : db.find("channels", "channelId", channelId);
        if (channel == null) {
            throw new ApiError(40104, "社区不存在");
        }
        return channel;
    }

    static JsonObject membership(StubServer.Db db, String channelId, String userId) {
        for (JsonObject member : db.where("channelMembers", "channelId", channelId)) {
            if (userId.equals(string(member, "userId")) || userId.equals(string(member, "userIdStr"))) {
                return member;
            }
        }
        return null;
    }

    private static boolean isChief(JsonObject channel, String userId) {
        return channel.has("chief") && userId.equals(string(channel.getAsJsonObject("chief"), "userIdStr"));
    }

    /** Friends are kept in "friends" as UserRoutes writes them: {userId, friendId, accepted}. */
    private static boolean isFriend(StubServer.Db db, String userId, String friendId) {
        JsonObject row = UserRoutes.relation(db, userId, friendId);
        return row != null && UserRoutes.accepted(row);
    }

    /** A user as others see it: no password or token. */
    static JsonObject publicUser(JsonObject user) {
        JsonObject shown = StubServer.copy(user);
        shown.remove("password");
        shown.remove("token");
        return shown;
    }

    /**
     * The channel as the asking user sees it: member and post counts, whether they joined it; for a
     * club (members with roleId 1 chairman, 2 member, 3 vice) its chairman as chief, the user's role,
     * a pending join application (isAttended 2) and, for its managers, the pending count.
     */
    static JsonObject view(StubServer server, Request request, JsonObject channel) {
        StubServer.Db db = server.db;
        JsonObject shown = StubServer.copy(channel);
        String channelId = string(channel, "channelId");
        JsonObject me = request.token == null ? null : db.find("users", "token", request.token);
        JsonObject mine = me == null ? null : membership(db, channelId, userId(me));
        int role = mine == null ? 0 : mine.has("roleId") ? mine.get("roleId").getAsInt() : 2;
        for (JsonObject member : db.where("channelMembers", "channelId", channelId)) {
            if (!channel.has("chief") && member.has("roleId") && member.get("roleId").getAsInt() == 1) {
                shown.add("chief", publicUser(db.find("users", "userId", string(member, "userId"))));
            }
        }
        int pending = 0;
        boolean applied = false;
        for (JsonObject apply : db.where("clubApplies", "channelId", channelId)) {
            if (apply.get("status").getAsInt() == 0) {
                pending++;
                applied |= me != null && userId(me).equals(string(apply, "applyUserId"));
            }
        }
        shown.addProperty("memberCount", db.where("channelMembers", "channelId", channelId).size());
        shown.addProperty("postCount", db.where("posts", "channelId", channelId).size());
        shown.addProperty("activityCount", db.where("clubActivities", "channelId", channelId).size());
        shown.addProperty("userRoleId", role);
        shown.addProperty("isAttended", mine != null ? 1 : applied ? 2 : 0);
        shown.addProperty("isChief", me != null && isChief(channel, userId(me)) ? 1 : 0);
        shown.addProperty("unReadMsgCount", role == 1 || role == 3 ? pending : 0);
        return shown;
    }

    private static List<JsonObject> views(StubServer server, Request request, List<JsonObject> channels) {
        List<JsonObject> shown = new ArrayList<JsonObject>();
        for (JsonObject channel : channels) {
            shown.add(view(server, request, channel));
        }
        return shown;
    }

    static List<JsonObject> newestFirst(List<JsonObject> posts) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(posts);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(date(b), date(a));
            }

            private long date(JsonObject post) {
                return post.has("creationDate") ? post.get("creationDate").getAsLong() : 0;
            }
        });
        return sorted;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject object : list) {
            array.add(object);
        }
        return array;
    }
}
