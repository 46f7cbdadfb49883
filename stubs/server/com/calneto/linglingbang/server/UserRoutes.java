package com.calneto.linglingbang.server;

import com.calneto.linglingbang.server.StubServer.ApiError;
import com.calneto.linglingbang.server.StubServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Users' homepages, friends (collection "friends": userId asked friendId; accepted 1 once the
 * other side agreed, and then the other side holds the reverse row), reports, technicians
 * (collection "technicians" by userIdStr; followers in "collects"), invitations and nearby users.
 */
class UserRoutes {

    static void install(final StubServer server) {
        final StubServer.Db db = server.db;

        server.route("GET", "account/getUserInfo", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject user = db.find("users", "userIdStr", request.get("userId"));
                if (user == null) {
                    throw new ApiError(40004, "用户不存在");
                }
                JsonObject me = request.token == null ? null : db.find("users", "token", request.token);
                return profile(db, user, me);
            }
        });

        server.route("POST", "account/addFriend", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject me = server.currentUser(request);
                String myId = me.get("userIdStr").getAsString();
                String friendId = request.get("friendId").trim(); // ChatActivity sends Base64 with its line end
                if (db.find("users", "userIdStr", friendId) == null) {
                    throw new ApiError(40004, "用户不存在");
                }
                if (myId.equals(friendId)) {
                    throw new ApiError(40005, "自己不能关注自己哦~");
                }
                if (relation(db, myId, friendId) == null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("userId", myId);
                    row.addProperty("friendId", friendId);
                    JsonObject asked = relation(db, friendId, myId);
                    row.addProperty("accepted", asked != null ? 1 : 0);
                    db.insert("friends", "id", row);
                    if (asked != null) {
                        asked.addProperty("accepted", 1);
                    }
                }
                MessageRoutes.record(db, friendId, 29, sender(me));
                return "";
            }
        });

        server.route("POST", "account/accedeFriend", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject me = server.currentUser(request);
                String myId = me.get("userIdStr").getAsString();
                String friendId = request.get("friendId");
                JsonObject asked = relation(db, friendId, myId);
                if (asked == null) {
                    throw new ApiError(40006, "对方没有发送好友请求");
                }
                asked.addProperty("accepted", 1);
                JsonObject mine = relation(db, myId, friendId);
                if (mine == null) {
                    mine = new JsonObject();
                    mine.addProperty("userId", myId);
                    mine.addProperty("friendId", friendId);
                    db.insert("friends", "id", mine);
                }
                mine.addProperty("accepted", 1);
                MessageRoutes.record(db, friendId, 30, sender(me));
                return "";
            }
        });

        server.route("POST", "account/delFriend", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                String myId = server.currentUser(request).get("userIdStr").getAsString();
                String friendId = request.get("friendId");
                for (Iterator<JsonElement> it = db.all("friends").iterator(); it.hasNext(); ) {
                    JsonObject row = it.next().getAsJsonObject();
                    String a = row.get("userId").getAsString();
                    String b = row.get("friendId").getAsString();
                    if (a.equals(myId) && b.equals(friendId) || a.equals(friendId) && b.equals(myId)) {
                        it.remove();
                    }
                }
                return "";
            }
        });

        // getUserFriends(userId, ...) and getMyFriends (no userId: the caller's)
        server.route("GET", "account/getUserFriends", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject me = server.currentUser(request);
                String userId = request.get("userId") != null ? request.get("userId") : me.get("userIdStr").getAsString();
                List<JsonObject> friends = new ArrayList<JsonObject>();
                for (JsonObject row : db.where("friends", "userId", userId)) {
                    if (accepted(row)) {
                        friends.add(profile(db, db.find("users", "userIdStr", row.get("friendId").getAsString()), me));
                    }
                }
                return request.page(friends, 20);
            }
        });

        server.route("GET", "ugc/complaint/complaintUser", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject me = server.currentUser(request);
                JsonObject user = db.find("users", "userIdStr", request.get("userIdStr"));
                if (user == null) {
                    throw new ApiError(40004, "用户不存在");
                }
                JsonObject complaint = new JsonObject();
                complaint.addProperty("userIdStr", request.get("userIdStr"));
                complaint.addProperty("complaintsReason", Integer.parseInt(request.get("complaintsReason")));
                complaint.addProperty("reporterIdStr", me.get("userIdStr").getAsString());
                db.insert("complaints", "complaintId", complaint);
                return profile(db, user, me);
            }
        });

        server.route("GET", "technician/getTechnicianInfo", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject me = request.token == null ? null : db.find("users", "token", request.token);
                String userId = request.get("hisUserIdStr");
                if (userId == null && me != null) {
                    userId = me.get("userIdStr").getAsString();
                }
                JsonObject technician = db.find("technicians", "userIdStr", userId);
                if (technician == null) {
                    throw new ApiError(40004, "技师不存在");
                }
                JsonObject info = StubServer.copy(technician);
                info.addProperty("isFocus", me != null && collect(db, me.get("userIdStr").getAsString(), userId) != null);
                return info;
            }
        });

        // a technician's answers (posts they commented on) and accepted answers; no hisUserIdStr: mine
        server.route("GET", "community/post/getMiRespuesta", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return request.page(answered(server, request, false), 20);
            }
        });

        server.route("GET", "community/post/getBeingAccepted", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return request.page(answered(server, request, true), 20);
            }
        });

        // the registered users among the phone's contacts, asked by the MD5 of their numbers
        server.route("POST", "account/getInvitedList", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject me = server.currentUser(request);
                List<String> hashes = new ArrayList<String>();
                for (JsonElement hash : request.body.getAsJsonArray()) {
                    hashes.add(hash.getAsString());
                }
                JsonArray found = new JsonArray();
                for (JsonElement element : db.all("users")) {
                    JsonObject user = element.getAsJsonObject();
                    if (user.has("mobile") && hashes.contains(md5(user.get("mobile").getAsString())) && user != me) {
                        found.add(profile(db, user, me));
                    }
                }
                return found;
            }
        });

        server.route("POST", "account/inviteRegister", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject invite = new JsonObject();
                invite.addProperty("userIdStr", server.currentUser(request).get("userIdStr").getAsString());
                invite.addProperty("creationDate", System.currentTimeMillis());
                db.insert("invites", "id", invite);
                return "";
            }
        });

        // users with a position, nearest first, distance in metres from the position in the headers
        server.route("POST", "account/getUserByNear", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject me = server.currentUser(request);
                double lat = Double.parseDouble(request.headers.getFirst("latitude"));
                double lng = Double.parseDouble(request.headers.getFirst("longitude"));
                List<JsonObject> near = new ArrayList<JsonObject>();
                for (JsonElement element : db.all("users")) {
                    JsonObject user = element.getAsJsonObject();
                    if (user.has("latitude") && user != me) {
                        JsonObject shown = profile(db, user, me);
                        shown.addProperty("distance", distance(lat, lng, user.get("latitude").getAsDouble(), user.get("longitude").getAsDouble()));
                        near.add(shown);
                    }
                }
                Collections.sort(near, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble());
                    }
                });
                return request.page(near, 20);
            }
        });

        server.route("POST", "account/collectUser", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                String myId = server.currentUser(request).get("userIdStr").getAsString();
                String userId = request.get("hisUserIdStr");
                if (db.find("users", "userIdStr", userId) == null) {
                    throw new ApiError(40004, "用户不存在");
                }
                if (collect(db, myId, userId) == null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("userIdStr", myId);
                    row.addProperty("hisUserIdStr", userId);
                    db.insert("collects", "id", row);
                }
                return null;
            }
        });

        server.route("POST", "account/unCollectUser", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                String myId = server.currentUser(request).get("userIdStr").getAsString();
                JsonObject row = collect(db, myId, request.get("hisUserIdStr"));
                if (row == null) {
                    throw new ApiError(40007, "尚未关注");
                }
                db.all("collects").remove(row);
                return null;
            }
        });
    }

    /** The user as others see them: no password or token, counters and isFriend from me's side. */
    static JsonObject profile(StubServer.Db db, JsonObject user, JsonObject me) {
        JsonObject copy = StubServer.copy(user);
        copy.remove("password");
        copy.remove("token");
        String userId = user.get("userIdStr").getAsString();
        int friends = 0;
        for (JsonObject row : db.where("friends", "userId", userId)) {
            friends += accepted(row) ? 1 : 0;
        }
        copy.addProperty("friendsCount", friends);
        copy.addProperty("postCount", db.where("posts", "userId", userId).size());
        copy.addProperty("communityCount", db.where("channelMembers", "userId", userId).size());
        JsonObject mine = me == null ? null : relation(db, me.get("userIdStr").getAsString(), userId);
        copy.addProperty("isFriend", mine != null ? 1 : 0);
        return copy;
    }

    /** The fields of a message that tell who sent it. */
    static JsonObject sender(JsonObject user) {
        JsonObject fields = new JsonObject();
        fields.addProperty("sendUserIdStr", user.get("userIdStr").getAsString());
        fields.add("nickname", user.get("nickname"));
        fields.add("photo", user.get("photo"));
        fields.addProperty("techUser", user.has("techUser") ? user.get("techUser").getAsInt() : 0);
        return fields;
    }

    /** Posts the user (hisUserIdStr or the caller) commented on, newest comment first; accepted ones only if asked. */
    private static List<JsonObject> answered(StubServer server, Request request, boolean acceptedOnly) {
        String userId = request.get("hisUserIdStr");
        if (userId == null) {
            userId = server.currentUser(request).get("userIdStr").getAsString();
        }
        List<JsonObject> posts = new ArrayList<JsonObject>();
        List<JsonObject> comments = server.db.where("comments", "userId", userId);
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject comment = comments.get(i);
            JsonObject post = server.db.find("posts", "postId", comment.get("postId").getAsString());
            boolean accepted = comment.has("accept") && comment.get("accept").getAsInt() == 1;
            if (post != null && !posts.contains(post) && (accepted || !acceptedOnly)) {
                posts.add(post);
            }
        }
        return posts;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    /** Rows without the flag (seeded by other areas) are friendships. */
    static boolean accepted(JsonObject row) {
        return !row.has("accepted") || row.get("accepted").getAsInt() == 1;
    }

    static JsonObject relation(StubServer.Db db, String userId, String friendId) {
        for (JsonObject row : db.where("friends", "userId", userId)) {
            if (row.get("friendId").getAsString().equals(friendId)) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject collect(StubServer.Db db, String userId, String hisUserId) {
        for (JsonObject row : db.where("collects", "userIdStr", userId)) {
            if (row.get("hisUserIdStr").getAsString().equals(hisUserId)) {
                return row;
            }
        }
        return null;
    }

}
