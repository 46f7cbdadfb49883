package com.calneto.linglingbang.server;

import com.calneto.linglingbang.server.StubServer.ApiError;
import com.calneto.linglingbang.server.StubServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Posts and their comments: publish, edit, read, praise, collect, share, accept, delete and
 * moderate. Posts live in "posts" (PostCard fields), comments in "comments" (Comment fields),
 * praises in "praises" {userId, kind, targetId}, collections in "collections" {userId, postId},
 * share records in "shares", question labels in "postLabels" {postLabelId, labelName, labelType}.
 */
class PostRoutes {

    static void install(final StubServer server) {
        final StubServer.Db db = server.db;

        // 查询问答标签
        server.route("GET", "community/post/getPostLabels", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return db.where("postLabels", "labelType", request.get("labelType"));
            }
        });

        // 发布帖子：图文、问答、询问技师、询问老司机
        server.route("POST", "community/post/pubPost", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject user = server.currentUser(request);
                JsonObject body = request.body.getAsJsonObject();
                JsonObject post = new JsonObject();
                String type = string(body, "postTypeId");
                post.addProperty("postTypeId", type == null ? "0" : type);
                String channelId = string(body, "channelId");
                if (channelId != null) {
                    JsonObject channel = db.find("channels", "channelId", channelId);
                    if (channel == null) {
                        throw new ApiError(40004, "社区不存在");
                    }
                    // 车友会（channelClass 1）只有会员可以发帖
                    if (channel.has("channelClass") && channel.get("channelClass").getAsInt() == 1 && clubRole(db, channelId, user) == 0) {
                        throw new ApiError(40170, "加入车友会后才能发帖");
                    }
                    post.addProperty("channelId", channelId);
                    post.add("channelName", channel.get("channelName"));
                    post.add("channelClass", channel.get("channelClass"));
                } else if ("0".equals(type) || "1".equals(type)) {
                    throw new ApiError(40004, "请选择社区");
                }
                for (String field : new String[]{"rewardTypeId", "carTypeId", "postLabelId", "postTitle"}) {
                    if (body.has(field)) {
                        post.add(field, body.get(field));
                    }
                }
                if ("2".equals(type) && (!body.has("carTypeId") || !body.has("postLabelId"))) {
                    throw new ApiError(40004, "请选择车型和问题类型");
                }
                if ("3".equals(type) && !body.has("postLabelId")) {
                    throw new ApiError(40004, "请选择问题类型");
                }
                if (body.has("carTypeId")) {
                    JsonObject carType = db.find("carTypes", "carTypeId", string(body, "carTypeId"));
                    if (carType != null && carType.has("fullName")) {
                        post.add("carTypeStr", carType.get("fullName"));
                    }
                }
                setContent(server, post, body.get("imgTexts"));
                post.addProperty("userId", user.get("userId").getAsString());
                post.addProperty("creationDate", System.currentTimeMillis());
                for (String count : new String[]{"postShowCount", "postPraiseCount", "postCommentCount", "postShareCount",
                        "isTop", "isElite", "isPublic", "isAccept", "iAdopt", "status"}) {
                    post.addProperty(count, 0);
                }
                db.insert("posts", "postId", post);
                return view(db, post, user);
            }
        });

        // 修改帖子：只有作者可以修改
        server.route("POST", "community/post/editPostByUser", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject user = server.currentUser(request);
                JsonObject body = request.body.getAsJsonObject();
                JsonObject post = post(db, string(body, "postId"));
                if (!post.get("userId").getAsString().equals(user.get("userId").getAsString())) {
                    throw new ApiError(40003, "只能修改自己的帖子");
                }
                setContent(server, post, body.get("imgTexts"));
                post.addProperty("lastModifyedDate", System.currentTimeMillis());
                return view(db, post, user);
            }
        });

        server.route("POST", "community/post/detailPost/{postId}", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject post = post(db, request.path(0));
                post.addProperty("postShowCount", post.get("postShowCount").getAsInt() + 1);
                return view(db, post, viewer(server, request));
            }
        });

        server.route("POST", "community/post/praisedPosts/{postId}", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject post = post(db, request.path(0));
                praise(db, server.currentUser(request), "post", post.get("postId").getAsString(), "您已经赞过了");
                post.addProperty("postPraiseCount", post.get("postPraiseCount").getAsInt() + 1);
                return "点赞成功";
            }
        });

        // 用户统计 用户分享：记下谁分享了什么
        server.route("GET", "account/userShare", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject user = server.currentUser(request);
                JsonObject share = new JsonObject();
                share.addProperty("userId", user.get("userId").getAsString());
                share.addProperty("shareType", request.get("shareType"));
                share.addProperty("shareId", request.get("shareId"));
                db.insert("shares", "id", share);
                if ("3".equals(request.get("shareType"))) {
                    JsonObject post = db.find("posts", "postId", request.get("shareId"));
                    if (post != null) {
                        post.addProperty("postShareCount", post.get("postShareCount").getAsInt() + 1);
                    }
                }
                return "分享成功";
            }
        });

        // 删除帖子：作者，或社区版主（带删除原因）
        server.route("POST", "community/post/deletePost/{postId}", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject user = server.currentUser(request);
                JsonObject post = post(db, request.path(0));
                boolean author = post.get("userId").getAsString().equals(user.get("userId").getAsString());
                if (!author && !isChief(db, post, user)) {
                    throw new ApiError(40003, "您没有权限删除该帖子");
                }
                if (!author && request.get("delDesc") == null) {
                    throw new ApiError(40004, "请选择删除原因");
                }
                db.all("posts").remove(post);
                return view(db, post, user);
            }
        });

        moderate(server, "topPost", "isTop", 1, "title");
        moderate(server, "unTopPost", "isTop", 0, null);
        moderate(server, "elitePost", "isElite", 1, null);
        moderate(server, "unElitePost", "isElite", 0, null);
        moderate(server, "publicPost", "isPublic", 1, "title");
        moderate(server, "unPublicPost", "isPublic", 0, null);

        server.route("POST", "ugc/comment/getComments/{postId}", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject viewer = viewer(server, request);
                List<JsonObject> top = new ArrayList<JsonObject>();
                for (JsonObject comment : newestFirst(db.where("comments", "postId", request.path(0)))) {
                    if (!comment.has("commentParentId") || "0".equals(comment.get("commentParentId").getAsString())) {
                        top.add(comment);
                    }
                }
                // 采纳的回答排在最前
                Collections.sort(top, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return b.get("accept").getAsInt() - a.get("accept").getAsInt();
                    }
                });
                List<JsonObject> views = new ArrayList<JsonObject>();
                for (JsonObject comment : request.page(top, 20)) {
                    views.add(commentView(server, comment, viewer));
                }
                return views;
            }
        });

        server.route("POST", "ugc/comment/getAssignComment/{commentId}", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject comment = comment(db, request.path(0));
                if (comment.has("commentParentId") && !"0".equals(comment.get("commentParentId").getAsString())) {
                    comment = comment(db, comment.get("commentParentId").getAsString());
                }
                List<JsonObject> list = new ArrayList<JsonObject>();
                list.add(commentView(server, comment, viewer(server, request)));
                return list;
            }
        });

        // 回帖或回复回帖
        server.route("POST", "ugc/comment/commentPost/{postId}", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject user = server.currentUser(request);
                JsonObject post = post(db, request.path(0));
                JsonObject body = request.body.getAsJsonObject();
                String content = string(body, "commentContent");
                if (content == null || content.trim().isEmpty()) {
                    throw new ApiError(40004, "请输入回复内容");
                }
                JsonObject comment = new JsonObject();
                comment.addProperty("postId", post.get("postId").getAsString());
                comment.addProperty("commentContent", content);
                comment.addProperty("userId", user.get("userId").getAsString());
                String parentId = string(body, "commentParentId");
                if (parentId != null && !"0".equals(parentId)) {
                    comment(db, parentId);
                    comment.addProperty("commentParentId", parentId);
                    String replyUserId = string(body, "replyUserId");
                    if (user.get("userId").getAsString().equals(replyUserId)) {
                        throw new ApiError(40004, "您不能回复自己的回复");
                    }
                    comment.addProperty("replyUserId", replyUserId);
                }
                String images = string(body, "images");
                if (images != null && !images.isEmpty()) {
                    comment.addProperty("images", images);
                }
                comment.addProperty("accept", 0);
                comment.addProperty("praiseCount", 0);
                comment.addProperty("creationDate", iso(new Date()));
                comment.addProperty("commentId", db.insert("comments", "id", comment).get("id").getAsLong());
                post.addProperty("postCommentCount", post.get("postCommentCount").getAsInt() + 1);
                return commentView(server, comment, user);
            }
        });

        // 采纳回答：只有提问者可以采纳，每个问题只能采纳一个
        server.route("POST", "ugc/comment/acceptComment/{commentId}", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject user = server.currentUser(request);
                JsonObject comment = comment(db, request.path(0));
                JsonObject post = post(db, comment.get("postId").getAsString());
                if (!post.get("userId").getAsString().equals(user.get("userId").getAsString())) {
                    throw new ApiError(40003, "只有提问者可以采纳答案");
                }
                if (post.get("isAccept").getAsInt() == 1) {
                    throw new ApiError(40005, "该问题已经采纳过答案了");
                }
                comment.addProperty("accept", 1);
                post.addProperty("isAccept", 1);
                post.addProperty("iAdopt", post.get("iAdopt").getAsInt() + 1);
                return commentView(server, comment, user);
            }
        });

        server.route("POST", "ugc/comment/praisedComment/{commentId}", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject comment = comment(db, request.path(0));
                praise(db, server.currentUser(request), "comment", comment.get("commentId").getAsString(), "已点过赞！");
                comment.addProperty("praiseCount", comment.get("praiseCount").getAsInt() + 1);
                return "点赞成功";
            }
        });
    }

    /** Top / elite / notice and their undo: only the chief of the post's community. */
    private static void moderate(final StubServer server, String action, final String flag, final int value, final String titleParam) {
        server.route("POST", "community/post/" + action + "/{postId}", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject user = server.currentUser(request);
                JsonObject post = post(server.db, request.path(0));
                if (!isChief(server.db, post, user)) {
                    throw new ApiError(40003, "只有版主可以操作");
                }
                post.addProperty(flag, value);
                if (titleParam != null) {
                    post.addProperty("postOperateTitle", request.get(titleParam));
                }
                return view(server.db, post, user);
            }
        });
    }

    private static String string(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : null;
    }

    /** Rows with text or an uploaded image; uploaded names become the file server's addresses. */
    private static void setContent(StubServer server, JsonObject post, JsonElement imgTexts) {
        JsonArray rows = new JsonArray();
        JsonArray images = new JsonArray();
        JsonArray texts = new JsonArray();
        StringBuilder text = new StringBuilder();
        if (imgTexts != null && imgTexts.isJsonArray()) {
            for (JsonElement element : imgTexts.getAsJsonArray()) {
                JsonObject in = element.getAsJsonObject();
                JsonObject row = new JsonObject();
                String img = string(in, "img");
                String rowText = string(in, "text");
                if (img != null && !img.isEmpty()) {
                    img = img.startsWith("http") ? img : server.baseUrl + "files/" + img;
                    row.addProperty("img", img);
                    row.add("width", in.get("width"));
                    row.add("height", in.get("height"));
                    images.add(img);
                }
                if (rowText != null && !rowText.isEmpty()) {
                    row.addProperty("text", rowText);
                    texts.add(rowText);
                    text.append(rowText);
                }
                if (row.has("img") || row.has("text")) {
                    rows.add(row);
                }
            }
        }
        if (rows.size() == 0) {
            throw new ApiError(40004, "帖子内容不能为空");
        }
        post.add("imgTexts", rows);
        post.add("images", images);
        post.add("texts", texts);
        post.addProperty("postText", text.toString());
    }

    private static JsonObject post(StubServer.Db db, String postId) {
        JsonObject post = db.find("posts", "postId", postId);
        if (post == null) {
            throw new ApiError(40004, "帖子不存在或已被删除");
        }
        return post;
    }

    private static JsonObject comment(StubServer.Db db, String commentId) {
        JsonObject comment = db.find("comments", "commentId", commentId);
        if (comment == null) {
            throw new ApiError(40004, "回帖不存在或已被删除");
        }
        return comment;
    }

    private static JsonObject collection(StubServer.Db db, JsonObject user, JsonObject post) {
        for (JsonObject collection : db.where("collections", "userId", user.get("userId").getAsString())) {
            if (collection.get("postId").getAsString().equals(post.get("postId").getAsString())) {
                return collection;
            }
        }
        return null;
    }

    private static boolean praised(StubServer.Db db, JsonObject user, String kind, String targetId) {
        if (user == null) {
            return false;
        }
        for (JsonObject praise : db.where("praises", "userId", user.get("userId").getAsString())) {
            if (praise.get("kind").getAsString().equals(kind) && praise.get("targetId").getAsString().equals(targetId)) {
                return true;
            }
        }
        return false;
    }

    private static void praise(StubServer.Db db, JsonObject user, String kind, String targetId, String twice) {
        if (praised(db, user, kind, targetId)) {
            throw new ApiError(40005, twice);
        }
        JsonObject praise = new JsonObject();
        praise.addProperty("userId", user.get("userId").getAsString());
        praise.addProperty("kind", kind);
        praise.addProperty("targetId", targetId);
        db.insert("praises", "praiseId", praise);
    }

    /** The chief of the post's community (Channel.chief), or of a club (its member of roleId 1). */
    private static boolean isChief(StubServer.Db db, JsonObject post, JsonObject user) {
        if (user == null || !post.has("channelId")) {
            return false;
        }
        String channelId = post.get("channelId").getAsString();
        JsonObject channel = db.find("channels", "channelId", channelId);
        if (channel != null && channel.has("chief")
                && channel.getAsJsonObject("chief").get("userId").getAsString().equals(user.get("userId").getAsString())) {
            return true;
        }
        return channel != null && channel.has("channelClass") && channel.get("channelClass").getAsInt() == 1
                && clubRole(db, channelId, user) == 1;
    }

    /** The user's role in a club ("channelMembers" {channelId, userId, roleId}); 0 when not a member. */
    private static int clubRole(StubServer.Db db, String channelId, JsonObject user) {
        for (JsonObject member : db.where("channelMembers", "channelId", channelId)) {
            if (member.get("userId").getAsString().equals(user.get("userId").getAsString())) {
                return member.get("roleId").getAsInt();
            }
        }
        return 0;
    }

    /** The logged-in user when a token is sent, else null (reading needs no login). */
    static JsonObject viewer(StubServer server, Request request) {
        return request.token == null ? null : server.db.find("users", "token", request.token);
    }

    static JsonObject publicUser(StubServer.Db db, String userId) {
        JsonObject user = db.find("users", "userId", userId);
        if (user == null) {
            return null;
        }
        JsonObject copy = StubServer.copy(user);
        copy.remove("password");
        copy.remove("token");
        copy.remove("mobile");
        return copy;
    }

    /** The post as the viewer sees it: its author, and whether the viewer praised, collected or moderates it. */
    private static JsonObject view(StubServer.Db db, JsonObject post, JsonObject viewer) {
        JsonObject view = StubServer.copy(post);
        view.add("author", publicUser(db, post.get("userId").getAsString()));
        view.addProperty("isPraise", praised(db, viewer, "post", post.get("postId").getAsString()) ? 1 : 0);
        view.addProperty("isFavorite", viewer != null && collection(db, viewer, post) != null ? 1 : 0);
        view.addProperty("isChief", isChief(db, post, viewer) ? 1 : 0);
        return view;
    }

    static List<JsonObject> views(StubServer.Db db, List<JsonObject> posts, JsonObject viewer) {
        List<JsonObject> views = new ArrayList<JsonObject>();
        for (JsonObject post : posts) {
            views.add(view(db, post, viewer));
        }
        return views;
    }

    private static JsonObject commentView(StubServer server, JsonObject comment, JsonObject viewer) {
        JsonObject view = StubServer.copy(comment);
        view.add("user", publicUser(server.db, comment.get("userId").getAsString()));
        if (comment.has("replyUserId") && !comment.get("replyUserId").isJsonNull()) {
            view.add("replyUser", publicUser(server.db, comment.get("replyUserId").getAsString()));
        }
        if (comment.has("images")) {
            JsonArray urls = new JsonArray();
            for (String name : comment.get("images").getAsString().split(",")) {
                urls.add(name.startsWith("http") ? name : server.baseUrl + "files/" + name);
            }
            view.add("imagesArr", urls);
        }
        view.addProperty("isPraise", praised(server.db, viewer, "comment", comment.get("commentId").getAsString()) ? 1 : 0);
        JsonArray replies = new JsonArray();
        if (!comment.has("commentParentId")) {
            for (JsonObject reply : newestFirst(server.db.where("comments", "commentParentId", comment.get("commentId").getAsString()))) {
                replies.add(commentView(server, reply, viewer));
            }
        }
        view.add("subWebComments", replies);
        return view;
    }

    /** Newest first: the order ids were given in, reversed. */
    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> copy = new ArrayList<JsonObject>(list);
        Collections.reverse(copy);
        return copy;
    }

    private static String iso(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
