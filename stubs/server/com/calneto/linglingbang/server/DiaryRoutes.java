package com.calneto.linglingbang.server;

import com.calneto.linglingbang.server.StubServer.ApiError;
import com.calneto.linglingbang.server.StubServer.Request;
import com.google.gson.JsonObject;

/**
 * Car-buying diaries (提车作业): posts of postTypeId "4" in the shared "posts" collection.
 */
class DiaryRoutes {

    static void install(final StubServer server) {
        final StubServer.Db db = server.db;

        server.route("GET", "community/post/getPostCars", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return request.page(CommunityRoutes.newestFirst(db.where("posts", "postTypeId", "4")), 20);
            }
        });

        // 初始化买车贴: the labels to pick from, by labelType (3 purpose, 4 satisfaction, 5 improvement)
        server.route("GET", "community/post/initBuyCarPost", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                server.currentUser(request);
                JsonObject labelMap = new JsonObject();
                for (String type : new String[]{"3", "4", "5"}) {
                    labelMap.add(type, CommunityRoutes.array(db.where("postLabels", "labelType", type)));
                }
                JsonObject card = new JsonObject();
                card.add("labelMap", labelMap);
                return card;
            }
        });

        server.route("GET", "baseinfo/carInfo/getAllAttentionCarBrands", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return db.all("attentionCarBrands");
            }
        });

        // 发布买车贴: stored as a post of type 4 by the caller
        server.route("POST", "community/post/pubPostCar", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject me = server.currentUser(request);
                JsonObject post = request.body.getAsJsonObject();
                if (!post.has("labelMap") || !post.has("imgTexts")) {
                    throw new ApiError(40201, "请填写完整的提车作业");
                }
                post.addProperty("postTypeId", "4");
                post.addProperty("userId", CommunityRoutes.userId(me));
                post.add("author", CommunityRoutes.publicUser(me));
                post.addProperty("creationDate", System.currentTimeMillis());
                for (String count : new String[]{"postShowCount", "postPraiseCount", "postCommentCount", "postShareCount", "isTop", "isElite", "isPublic"}) {
                    post.addProperty(count, 0);
                }
                return db.insert("posts", "postId", post);
            }
        });

        // 修改买车贴: the author's labels, considered cars and rows replace the stored ones
        server.route("POST", "community/post/editPostCarByUser", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject me = server.currentUser(request);
                JsonObject edit = request.body.getAsJsonObject();
                JsonObject post = db.find("posts", "postId", CommunityRoutes.string(edit, "postId"));
                if (post == null) {
                    throw new ApiError(40202, "帖子不存在");
                }
                if (!CommunityRoutes.userId(me).equals(CommunityRoutes.string(post, "userId"))) {
                    throw new ApiError(40203, "只能修改自己的帖子");
                }
                for (String field : new String[]{"labelMap", "attentionCarTypeList", "imgTexts", "postTitle"}) {
                    if (edit.has(field)) {
                        post.add(field, edit.get(field));
                    }
                }
                post.addProperty("lastModifyedDate", System.currentTimeMillis());
                return post;
            }
        });

        // 埋点 (anchor) records: every form field, as the system area keeps them
        server.route("POST", "activity/putAnchorInfo", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject anchor = StubServer.GSON.toJsonTree(request.params).getAsJsonObject();
                return db.insert("anchors", "anchorId", anchor).get("anchorId");
            }
        });

    }
}
