package com.calneto.linglingbang.server;

import com.calneto.linglingbang.server.StubServer.ApiError;
import com.calneto.linglingbang.server.StubServer.Request;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * My profile: notification settings, owner authentication ("vehicleApproves"), collected posts
 * ("collections": {userId, postId} over the shared "posts"), my posts, daily sign-in ("signs")
 * with the awards it gives ("signAwards", one drawn per day in turn).
 */
class ProfileRoutes {

    static void install(final StubServer server) {
        final StubServer.Db db = server.db;

        // the settings travel as URL-encoded JSON of UserAlert
        server.route("GET", "baseinfo/setting/getUserSetting", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject answer = new JsonObject();
                answer.add("settings", server.currentUser(request).get("settings"));
                return answer;
            }
        });
        server.route("POST", "baseinfo/setting/saveUserSetting", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                try {
                    server.currentUser(request).addProperty("settings", URLEncoder.encode(request.get("setting"), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
                return "保存成功";
            }
        });

        server.route("GET", "baseinfo/carInfo/getCarStyleByCarTypeId", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return db.where("carStyles", "carTypeId", request.get("carTypeId"));
            }
        });

        server.route("POST", "baseinfo/vehicle/userVehicleApprove", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject user = server.currentUser(request);
                if (user.has("checkStatus") && user.get("checkStatus").getAsInt() == 1) {
                    throw new ApiError(40010, "您的认证正在审核中");
                }
                JsonObject approve = request.body.getAsJsonObject();
                approve.add("userId", user.get("userId"));
                approve.addProperty("checkStatus", 1);
                JsonObject old = db.find("vehicleApproves", "userId", user.get("userId").getAsString());
                if (old != null) {
                    db.all("vehicleApproves").remove(old);
                }
                db.insert("vehicleApproves", "userVehicleApproveId", approve);
                user.addProperty("checkStatus", 1);
                return "提交成功";
            }
        });
        server.route("POST", "baseinfo/vehicle/userVehicleAppeal", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject user = server.currentUser(request);
                JsonObject appeal = request.body.getAsJsonObject();
                appeal.add("userId", user.get("userId"));
                db.insert("vehicleAppeals", "appealId", appeal);
                user.addProperty("checkStatus", 1);
                return "提交成功";
            }
        });
        server.route("GET", "baseinfo/vehicle/getUserVehicleApproveInfo", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return db.find("vehicleApproves", "userId", server.currentUser(request).get("userId").getAsString());
            }
        });
        server.route("POST", "baseinfo/vehicle/updateUserVehicleApproveInfo", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject approve = db.find("vehicleApproves", "userId", server.currentUser(request).get("userId").getAsString());
                if (approve == null) {
                    throw new ApiError(40011, "您还没有认证车主");
                }
                for (java.util.Map.Entry<String, JsonElement> field : request.body.getAsJsonObject().entrySet()) {
                    if (!field.getKey().equals("userId") && !field.getKey().equals("checkStatus")) {
                        approve.add(field.getKey(), field.getValue());
                    }
                }
                return "提交成功";
            }
        });

        server.route("POST", "community/post/collectPost/{postId}", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                String userId = server.currentUser(request).get("userId").getAsString();
                if (db.find("posts", "postId", request.path(0)) == null) {
                    throw new ApiError(40020, "帖子不存在");
                }
                if (collection(db, userId, request.path(0)) == null) {
                    JsonObject collected = new JsonObject();
                    collected.addProperty("userId", userId);
                    collected.addProperty("postId", request.path(0));
                    db.insert("collections", "collectionId", collected);
                }
                return "收藏成功";
            }
        });
        server.route("POST", "community/post/unCollectPost/{postId}", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                String userId = server.currentUser(request).get("userId").getAsString();
                db.all("collections").remove(collection(db, userId, request.path(0)));
                return "取消收藏成功";
            }
        });
        server.route("GET", "community/post/myCollectPosts", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return request.page(collected(db, server.currentUser(request), false), 10);
            }
        });
        server.route("GET", "community/post/myCollectPostCars", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return request.page(collected(db, server.currentUser(request), true), 10);
            }
        });
        server.route("GET", "community/post/selfPosts", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                String userId = request.get("hisUserIdStr") != null ? request.get("hisUserIdStr")
                        : server.currentUser(request).get("userId").getAsString();
                return request.page(postsOf(db, userId, false), 10);
            }
        });
        server.route("GET", "community/post/myPostCars", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return request.page(postsOf(db, server.currentUser(request).get("userId").getAsString(), true), 10);
            }
        });

        server.route("POST", "account/dailySign", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject user = server.currentUser(request);
                String userId = user.get("userId").getAsString();
                if (signedToday(db, userId)) {
                    throw new ApiError(50047, "今天已经签到过了");
                }
                List<JsonObject> signs = db.where("signs", "userId", userId);
                JsonObject sign = new JsonObject();
                sign.addProperty("userId", userId);
                sign.addProperty("date", today());
                db.insert("signs", "signId", sign);
                JsonObject award = db.all("signAwards").get(signs.size() % db.all("signAwards").size()).getAsJsonObject();
                JsonObject owned = null;
                for (JsonObject got : db.where("userAwards", "userId", userId)) {
                    if (got.get("commodityId").equals(award.get("commodityId"))) {
                        owned = got;
                    }
                }
                if (owned == null) {
                    owned = StubServer.GSON.fromJson(award, JsonObject.class);
                    owned.addProperty("userId", userId);
                    owned.addProperty("awardCount", 0);
                    db.insert("userAwards", "userAwardId", owned);
                }
                owned.addProperty("awardCount", owned.get("awardCount").getAsInt() + 1);
                owned.add("currentAwardCount", owned.get("awardCount"));
                return owned;
            }
        });
        server.route("POST", "account/getUserAwards", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                String userId = server.currentUser(request).get("userId").getAsString();
                JsonObject result = new JsonObject();
                result.addProperty("isSignedToday", signedToday(db, userId) ? 1 : 2);
                result.add("userAwardVos", StubServer.GSON.toJsonTree(db.where("userAwards", "userId", userId)));
                return result;
            }
        });
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static boolean signedToday(StubServer.Db db, String userId) {
        for (JsonObject sign : db.where("signs", "userId", userId)) {
            if (sign.get("date").getAsString().equals(today())) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject collection(StubServer.Db db, String userId, String postId) {
        for (JsonObject collected : db.where("collections", "userId", userId)) {
            if (collected.get("postId").getAsString().equals(postId)) {
                return collected;
            }
        }
        return null;
    }

    /** 提车作业 posts are of post type 4. */
    private static boolean isBuyCar(JsonObject post) {
        return post.has("postTypeId") && post.get("postTypeId").getAsString().equals("4");
    }

    private static List<JsonObject> collected(StubServer.Db db, JsonObject user, boolean buyCar) {
        List<JsonObject> posts = new ArrayList<JsonObject>();
        for (JsonObject collected : db.where("collections", "userId", user.get("userId").getAsString())) {
            JsonObject post = db.find("posts", "postId", collected.get("postId").getAsString());
            if (post != null && isBuyCar(post) == buyCar) {
                posts.add(0, post);
            }
        }
        return posts;
    }

    private static List<JsonObject> postsOf(StubServer.Db db, String userId, boolean buyCar) {
        List<JsonObject> posts = new ArrayList<JsonObject>();
        for (JsonElement element : db.all("posts")) {
            JsonObject post = element.getAsJsonObject();
            boolean mine = post.has("userId") ? post.get("userId").getAsString().equals(userId)
                    : post.has("author") && post.getAsJsonObject("author").get("userId").getAsString().equals(userId);
            if (mine && isBuyCar(post) == buyCar) {
                posts.add(0, post);
            }
        }
        return posts;
    }

}
