package com.calneto.linglingbang.server;

import com.calneto.linglingbang.server.StubServer.Request;

/**
 * The endpoints the jobs call, one class an area.
 */
class Routes {

    static void install(final StubServer server) {
        final StubServer.Db db = server.db;

        // 根据页面编码获取广告信息列表
        server.route("GET", "baseinfo/advertise/getAdvertiseByPageCode", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return db.where("ads", "pageCode", request.get("pageCode"));
            }
        });
        AccountRoutes.install(server);
        MediaRoutes.install(server);
        HomeRoutes.install(server);
        ProfileRoutes.install(server);
        UserRoutes.install(server);
        CommunityRoutes.install(server);
        PostRoutes.install(server);
        DiaryRoutes.install(server);
        SearchRoutes.install(server);
        ClubRoutes.install(server);
        StoreRoutes.install(server);
        EntranceRoutes.install(server);
        QaRoutes.install(server);
        MessageRoutes.install(server);
        ChatRoutes.install(server);
        LiveRoutes.install(server);
        WebRoutes.install(server);
        FeedbackRoutes.install(server);
        SystemRoutes.install(server);
    }
}
