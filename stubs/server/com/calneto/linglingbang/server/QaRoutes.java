package com.calneto.linglingbang.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Technician Q&A. Questions are "posts" by postTypeId (1 community question, 2 ask a technician,
 * 3 ask a driver); answers are their "comments". A technician's cleared unanswered questions are
 * kept in "qaCleared" {userId, postId}; birthday awards in "technicianBirthdays" {userIdStr, ...}.
 */
class QaRoutes {

    static void install(final StubServer server) {
        final StubServer.Db db = server.db;

        // answers given to questions, and how many of them were accepted
        server.route("GET", "community/post/postStatisticsCount", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request request) {
                int answers = 0;
                int accepted = 0;
                for (JsonObject comment : objects(db, "comments")) {
                    JsonObject post = db.find("posts", "postId", comment.get("postId").getAsString());
                    if (post != null && isQuestion(post) && !comment.has("commentParentId")) {
                        answers++;
                        accepted += num(comment, "accept");
                    }
                }
                JsonObject count = new JsonObject();
                count.addProperty("answerCount", answers);
                count.addProperty("acceptCount", accepted);
                return count;
            }
        });

        server.route("GET", "community/post/qaPosts", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request request) {
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject post : questions(db, kind(request.get("type")))) {
                    if (matches(post, "carTypeId", request.get("carTypeId")) && matches(post, "postLabelId", request.get("postLabelId"))) {
                        found.add(post);
                    }
                }
                return page(db, request, found);
            }
        });

        // most answered, then most read first
        server.route("GET", "community/post/getHotIssue", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request request) {
                List<JsonObject> hot = questions(db, kind(request.get("type")));
                Collections.sort(hot, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return heat(b) - heat(a);
                    }
                });
                return page(db, request, hot);
            }
        });

        server.route("GET", "community/post/myQaPosts", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request request) {
                String me = server.currentUser(request).get("userId").getAsString();
                List<JsonObject> mine = new ArrayList<JsonObject>();
                for (JsonObject post : questions(db, kind(request.get("type")))) {
                    if (post.get("userId").getAsString().equals(me)) {
                        mine.add(post);
                    }
                }
                return page(db, request, mine);
            }
        });

        // technician questions of others the technician has neither answered nor cleared
        server.route("GET", "community/post/getMyUnansweredProblemPost", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request request) {
                return page(db, request, unanswered(db, technician(server, request)));
            }
        });

        server.route("POST", "community/post/clearMyUnansweredProblemPost", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request request) {
                JsonObject me = technician(server, request);
                for (JsonObject post : unanswered(db, me)) {
                    JsonObject cleared = new JsonObject();
                    cleared.addProperty("userId", me.get("userId").getAsString());
                    cleared.addProperty("postId", post.get("postId").getAsString());
                    db.insert("qaCleared", "id", cleared);
                }
                return "";
            }
        });

        // technician questions with a reward and no accepted answer yet
        server.route("GET", "community/post/prizeGivingQuizPosts", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request request) {
                List<JsonObject> open = new ArrayList<JsonObject>();
                for (JsonObject post : questions(db, "2")) {
                    if (num(post, "rewardTypeId") > 0 && num(post, "isAccept") == 0) {
                        open.add(post);
                    }
                }
                return page(db, request, open);
            }
        });

        // type staff/user; date 0 last 7 days, 1 last 30 days; list 0 answers, 1 accepted answers
        server.route("GET", "statistics/getTechnicianRankingList/{type}/{date}/{list}", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request request) {
                long since = System.currentTimeMillis() - ("1".equals(request.path(1)) ? 30L : 7L) * 24 * 3600 * 1000;
                final boolean byAccept = "1".equals(request.path(2));
                List<JsonObject> ranks = new ArrayList<JsonObject>();
                for (JsonObject user : objects(db, "users")) {
                    if (num(user, "techUser") != 1 || db.find("users", "userId", user.get("userId").getAsString()) != user) {
                        continue;
                    }
                    int answers = 0;
                    int accepted = 0;
                    for (JsonObject comment : db.where("comments", "userId", user.get("userId").getAsString())) {
                        JsonObject post = db.find("posts", "postId", comment.get("postId").getAsString());
                        if (post != null && matches(post, "postTypeId", "2") && time(comment) >= since) {
                            answers++;
                            accepted += num(comment, "accept");
                        }
                    }
                    JsonObject rank = new JsonObject();
                    rank.addProperty("userIdStr", user.get("userIdStr").getAsString());
                    rank.addProperty("technicianName", user.get("nickname").getAsString());
                    rank.add("avator", user.get("avator"));
                    rank.addProperty("commentCount", answers);
                    rank.addProperty("acceptCount", accepted);
                    ranks.add(rank);
                }
                Collections.sort(ranks, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        String field = byAccept ? "acceptCount" : "commentCount";
                        return b.get(field).getAsInt() - a.get(field).getAsInt();
                    }
                });
                JsonObject entity = new JsonObject();
                JsonObject me = request.token == null ? null : db.find("users", "token", request.token);
                com.google.gson.JsonArray list = new com.google.gson.JsonArray();
                for (int i = 0; i < ranks.size(); i++) {
                    ranks.get(i).addProperty("rankings", i + 1);
                    if (me != null && me.get("userIdStr").getAsString().equals(ranks.get(i).get("userIdStr").getAsString())) {
                        entity.add("staff", ranks.get(i));
                    }
                }
                for (JsonObject rank : request.page(ranks, 20)) {
                    list.add(rank);
                }
                entity.add("list", list);
                return entity;
            }
        });

        // the logged-in technician's birthday award, if one is due
        server.route("GET", "technician/technicianBirthday", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request request) {
                JsonObject me = server.currentUser(request);
                JsonObject award = db.find("technicianBirthdays", "userIdStr", me.get("userIdStr").getAsString());
                if (award == null) {
                    award = new JsonObject();
                    award.addProperty("isToday", 0);
                    award.addProperty("isThisMonth", 0);
                    award.addProperty("adoptTicketNum", 0);
                }
                return award;
            }
        });
    }

    private static JsonObject technician(StubServer server, StubServer.Request request) {
        JsonObject me = server.currentUser(request);
        if (num(me, "techUser") != 1) {
            throw new StubServer.ApiError(40003, "您不是技师");
        }
        return me;
    }

    private static List<JsonObject> unanswered(StubServer.Db db, JsonObject me) {
        String userId = me.get("userId").getAsString();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject post : questions(db, "2")) {
            String postId = post.get("postId").getAsString();
            boolean answered = false;
            for (JsonObject comment : db.where("comments", "postId", postId)) {
                answered |= comment.get("userId").getAsString().equals(userId);
            }
            boolean cleared = false;
            for (JsonObject clear : db.where("qaCleared", "postId", postId)) {
                cleared |= clear.get("userId").getAsString().equals(userId);
            }
            if (!answered && !cleared && !post.get("userId").getAsString().equals(userId)) {
                found.add(post);
            }
        }
        return found;
    }

    /** "tech" technician questions, "driver" driver questions, otherwise community questions. */
    private static String kind(String type) {
        return "tech".equals(type) ? "2" : "driver".equals(type) ? "3" : "1";
    }

    private static boolean isQuestion(JsonObject post) {
        String type = post.has("postTypeId") ? post.get("postTypeId").getAsString() : "";
        return "1".equals(type) || "2".equals(type) || "3".equals(type);
    }

    /** The questions of one kind, newest first. */
    private static List<JsonObject> questions(StubServer.Db db, String postTypeId) {
        List<JsonObject> found = new ArrayList<JsonObject>(db.where("posts", "postTypeId", postTypeId));
        Collections.reverse(found);
        return found;
    }

    private static boolean matches(JsonObject post, String field, String wanted) {
        return wanted == null || (post.has(field) && post.get(field).getAsString().equals(wanted));
    }

    private static int heat(JsonObject post) {
        return num(post, "postCommentCount") * 1000 + num(post, "postShowCount");
    }

    private static int num(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsInt() : 0;
    }

    private static long time(JsonObject comment) {
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            return format.parse(comment.get("creationDate").getAsString()).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static List<JsonObject> objects(StubServer.Db db, String name) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement element : db.all(name)) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    /** One page of posts, each with its author. */
    private static List<JsonObject> page(StubServer.Db db, StubServer.Request request, List<JsonObject> posts) {
        List<JsonObject> views = new ArrayList<JsonObject>();
        for (JsonObject post : request.page(posts, 20)) {
            JsonObject view = StubServer.GSON.fromJson(post, JsonObject.class);
            view.add("author", PostRoutes.publicUser(db, post.get("userId").getAsString()));
            views.add(view);
        }
        return views;
    }
}
