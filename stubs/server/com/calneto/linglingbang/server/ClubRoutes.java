package com.calneto.linglingbang.server;

import com.calneto.linglingbang.server.StubServer.ApiError;
import com.calneto.linglingbang.server.StubServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Car clubs: clubs are channels (channelClass 1) in "channels"; who belongs to which channel and
 * with what role (1 chairman, 2 member, 3 vice chairman) is kept in "channelMembers"; join requests
 * in "clubApplies", club activities in "clubActivities", info edits waiting for review in
 * "clubEdits", SMS codes sent in "smsCodes". The generic channel endpoints (details, posts, members,
 * exit) are CommunityRoutes', which shows a channel through view() here.
 */
class ClubRoutes {

    static final int CHAIRMAN = 1;
    static final int MEMBER = 2;
    static final int VICE = 3;

    static void install(final StubServer server) {
        final StubServer.Db db = server.db;
        final Random random = new Random();

        // 车友群列表: 车型 城市 是否我加入的
        server.route("GET", "community/channel/searchCarClubs", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject user = "1".equals(request.get("isMyJoin")) ? server.currentUser(request) : optionalUser(server, request);
                List<JsonObject> clubs = new ArrayList<JsonObject>();
                for (JsonObject channel : db.where("channels", "channelClass", "1")) {
                    if (request.get("carTypeId") != null && !contains(channel.getAsJsonArray("carTypeIds"), request.get("carTypeId"))) {
                        continue;
                    }
                    if (request.get("cityId") != null && !request.get("cityId").equals(str(channel, "cityId"))) {
                        continue;
                    }
                    if ("1".equals(request.get("isMyJoin")) && role(db, channel, user) == 0) {
                        continue;
                    }
                    clubs.add(view(db, channel, user));
                }
                return request.page(clubs, 20);
            }
        });

        // 检验用户是否已经加入车友群
        server.route("GET", "community/carclub/checkHasJoinCarClub", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject club = clubOf(db, server.currentUser(request));
                if (club != null) {
                    throw new ApiError(40110, "您已加入车友会“" + str(club, "channelName") + "”，不能再加入其他车友会");
                }
                return "";
            }
        });

        // 加入车友群
        server.route("POST", "community/carclub/applyJoinChannel", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject user = server.currentUser(request);
                JsonObject body = request.body.getAsJsonObject();
                JsonObject club = channel(db, str(body, "channelId"));
                if (clubOf(db, user) != null) {
                    throw new ApiError(40110, "您已加入车友会，不能再加入其他车友会");
                }
                if (pendingApply(db, str(user, "userId")) != null) {
                    throw new ApiError(40111, "您已申请加入车友会，请等待审核");
                }
                JsonObject apply = new JsonObject();
                apply.addProperty("channelId", str(club, "channelId"));
                apply.addProperty("applyUserId", str(user, "userId"));
                apply.addProperty("remark", str(body, "remark"));
                apply.addProperty("status", 0);
                db.insert("clubApplies", "channelApplyId", apply);
                return "";
            }
        });

        // 取消加入车友群申请
        server.route("GET", "community/carclub/cancelJoinApply", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject apply = pendingApply(db, str(server.currentUser(request), "userId"));
                if (apply == null) {
                    throw new ApiError(40112, "没有待审核的申请");
                }
                db.all("clubApplies").remove(apply);
                return "";
            }
        });

        // 车友群申请加入列表 (chairman and vice chairmen)
        server.route("GET", "community/carclub/getApplyJoinList", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject club = manage(db, server, request, request.get("channelId"));
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject apply : db.where("clubApplies", "channelId", str(club, "channelId"))) {
                    if (apply.get("status").getAsInt() != 0) {
                        continue;
                    }
                    JsonObject applicant = db.find("users", "userId", str(apply, "applyUserId"));
                    JsonObject item = new JsonObject();
                    item.addProperty("channelId", str(apply, "channelId"));
                    item.addProperty("channelApplyId", str(apply, "channelApplyId"));
                    item.addProperty("applyUserId", str(apply, "applyUserId"));
                    item.addProperty("remark", str(apply, "remark"));
                    item.addProperty("nickName", str(applicant, "nickname"));
                    item.addProperty("photo", str(applicant, "photo"));
                    item.addProperty("identificationCarType", str(applicant, "approveCarTypeName"));
                    item.addProperty("province", str(applicant, "provinceStr"));
                    item.addProperty("city", str(applicant, "cityStr"));
                    list.add(item);
                }
                return request.page(list, 20);
            }
        });

        // 处理加入车友群申请
        server.route("GET", "community/carclub/processJoinApply", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject club = manage(db, server, request, request.get("channelId"));
                JsonObject apply = db.find("clubApplies", "channelApplyId", request.get("channelApplyId"));
                if (apply == null || apply.get("status").getAsInt() != 0 || !str(club, "channelId").equals(str(apply, "channelId"))) {
                    throw new ApiError(40113, "该申请已处理");
                }
                boolean pass = Boolean.parseBoolean(request.get("isPass"));
                apply.addProperty("status", pass ? 1 : 2);
                if (pass) {
                    addMember(db, str(club, "channelId"), str(apply, "applyUserId"), MEMBER);
                }
                return "";
            }
        });

        // 车友群成员: memberLevel 1 the vice chairmen, 2 the ordinary members (by nickname)
        server.route("POST", "community/carclub/channelMembers", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject query = request.body.getAsJsonObject();
                int level = query.has("memberLevel") ? query.get("memberLevel").getAsInt() : 2;
                String nickName = str(query, "nickName");
                List<JsonObject> users = new ArrayList<JsonObject>();
                for (JsonObject member : db.where("channelMembers", "channelId", str(query, "channelId"))) {
                    if (member.get("roleId").getAsInt() != (level == 1 ? VICE : MEMBER)) {
                        continue;
                    }
                    JsonObject user = db.find("users", "userId", str(member, "userId"));
                    if (nickName == null || str(user, "nickname").contains(nickName)) {
                        users.add(user);
                    }
                }
                return query.has("pageNo") && query.get("pageNo").getAsInt() > 0 ? page(users, query.get("pageNo").getAsInt(),
                        query.get("pageSize").getAsInt()) : users;
            }
        });

        // 指定 (assginFlag 0) 或取消 (1) 副群主; only the chairman, at most 3
        server.route("POST", "community/carclub/assignVice", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject user = server.currentUser(request);
                JsonObject body = request.body.getAsJsonObject();
                JsonObject club = clubOf(db, user);
                if (club == null || role(db, club, user) != CHAIRMAN) {
                    throw new ApiError(40120, "只有群主可以指定副群主");
                }
                JsonObject member = membership(db, str(club, "channelId"), str(body, "assignUserIdStr"));
                if (member == null) {
                    throw new ApiError(40121, "该用户不是本车友会成员");
                }
                boolean appoint = !body.has("assginFlag") || body.get("assginFlag").getAsInt() == 0;
                if (appoint && countRole(db, str(club, "channelId"), VICE) >= 3) {
                    throw new ApiError(40122, "副群主最多只能有3个");
                }
                member.addProperty("roleId", appoint ? VICE : MEMBER);
                return "";
            }
        });

        // 车友群信息修改: kept for review
        server.route("POST", "community/carclub/modifyCarClub", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject body = request.body.getAsJsonObject();
                JsonObject club = manage(db, server, request, str(body, "channelId"));
                if (role(db, club, server.currentUser(request)) != CHAIRMAN) {
                    throw new ApiError(40120, "只有群主可以修改车友会资料");
                }
                body.addProperty("checkStatus", 0);
                db.insert("clubEdits", "editId", body);
                return "";
            }
        });

        // 车友群活动列表
        server.route("GET", "community/carclub/getChannelActivityByChannelId", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject club = channel(db, request.get("channelId"));
                int role = role(db, club, optionalUser(server, request));
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject activity : db.where("clubActivities", "channelId", str(club, "channelId"))) {
                    JsonObject item = StubServer.copy(activity);
                    item.addProperty("userRoleId", role);
                    item.addProperty("activityStatus", System.currentTimeMillis() < activity.get("applyEndTime").getAsLong() ? 1 : 2);
                    list.add(0, item);
                }
                return request.page(list, 20);
            }
        });

        // 车友群发布活动 (chairman and vice chairmen)
        server.route("POST", "community/carclub/publishActivity", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject body = request.body.getAsJsonObject();
                JsonObject user = server.currentUser(request);
                JsonObject club = manage(db, server, request, str(body, "channelId"));
                long now = System.currentTimeMillis();
                if (body.get("activityStartTime").getAsLong() < now + 5 * 3600000L
                        || body.get("activityEndTime").getAsLong() < body.get("activityStartTime").getAsLong()
                        || body.get("applyEndTime").getAsLong() > body.get("activityStartTime").getAsLong()) {
                    throw new ApiError(40130, "活动时间不正确");
                }
                if (!str(body, "contactMobile").equals(str(user, "mobile"))) {
                    checkSmsCode(db, str(body, "contactMobile"), "create_car_club_activity", str(body, "verificationCode"));
                }
                JsonObject activity = StubServer.copy(body);
                activity.remove("verificationCode");
                activity.addProperty("channelId", str(club, "channelId"));
                activity.addProperty("contactUserId", str(user, "userId"));
                activity.addProperty("userIdStr", str(user, "userId"));
                activity.addProperty("contactUserNickName", str(user, "nickname"));
                activity.addProperty("contactUserPhoto", str(user, "photo"));
                activity.addProperty("meetingCityName", cityName(db, str(body, "meetingCityId")));
                activity.addProperty("appliedPeopleNum", 0);
                db.insert("clubActivities", "channelActivityId", activity);
                return "";
            }
        });

        // 车友群删除活动
        server.route("GET", "community/carclub/deleteCarClubActivity", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject activity = db.find("clubActivities", "channelActivityId", request.get("channelActivityId"));
                if (activity == null) {
                    throw new ApiError(40131, "活动不存在");
                }
                manage(db, server, request, str(activity, "channelId"));
                db.all("clubActivities").remove(activity);
                return "";
            }
        });

        // 检查车友群名称是否重复
        server.route("POST", "community/carclub/checkChannelClubParam", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                server.currentUser(request);
                if (db.find("channels", "channelName", request.get("channelClubName")) != null) {
                    throw new ApiError(40140, "车友会名称已存在");
                }
                return "";
            }
        });

        // 创建车友群: a verified owner in no club, with the SMS code sent to the applicant's phone
        server.route("POST", "community/channel/applyCreateCarClub", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject user = server.currentUser(request);
                JsonObject body = request.body.getAsJsonObject();
                if (user.get("checkStatus").getAsInt() != 2) {
                    throw new ApiError(40141, "认证车主才能创建车友会");
                }
                if (clubOf(db, user) != null) {
                    throw new ApiError(40110, "您已加入车友会，不能再创建车友会");
                }
                if (db.find("channels", "channelName", str(body, "channelName")) != null) {
                    throw new ApiError(40140, "车友会名称已存在");
                }
                checkSmsCode(db, str(body, "channelApplyMobile"), "create_car_club", str(body, "validateCode"));
                JsonObject club = new JsonObject();
                club.addProperty("channelName", str(body, "channelName"));
                club.addProperty("channelFavicon", str(body, "channelFavicon"));
                club.addProperty("channelClass", 1);
                club.addProperty("cityId", str(body, "cityId"));
                club.add("carTypeIds", body.get("carTypeIds"));
                club.addProperty("groupNum", str(body, "groupNum"));
                club.add("application", body);
                db.insert("channels", "channelId", club);
                addMember(db, str(club, "channelId"), str(user, "userId"), CHAIRMAN);
                return "";
            }
        });

        // 发送短信验证码: the code is kept for the mobile and position until used
        server.route("GET", "message/sms/sendSmsCode", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                String mobile = request.get("mobile");
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    throw new ApiError(40150, "手机号码格式不正确");
                }
                JsonObject sms = new JsonObject();
                sms.addProperty("mobile", mobile);
                sms.addProperty("position", request.get("position"));
                sms.addProperty("code", String.valueOf(100000 + random.nextInt(900000)));
                sms.addProperty("sentAt", System.currentTimeMillis());
                db.insert("smsCodes", "smsId", sms);
                return "验证码已发送";
            }
        });

    }

    static JsonObject optionalUser(StubServer server, Request request) {
        return request.token == null ? null : server.db.find("users", "token", request.token);
    }

    static String str(JsonObject object, String field) {
        return object == null || !object.has(field) || object.get(field).isJsonNull() ? null : object.get(field).getAsString();
    }

    static boolean contains(JsonArray array, String value) {
        if (array != null) {
            for (JsonElement element : array) {
                if (element.getAsString().equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    static JsonObject channel(StubServer.Db db, String id) {
        JsonObject channel = id == null ? null : db.find("channels", "channelId", id);
        if (channel == null) {
            throw new ApiError(40160, "该车友会不存在");
        }
        return channel;
    }

    static JsonObject membership(StubServer.Db db, String channelId, String userId) {
        for (JsonObject member : db.where("channelMembers", "channelId", channelId)) {
            if (str(member, "userId").equals(userId)) {
                return member;
            }
        }
        return null;
    }

    static int role(StubServer.Db db, JsonObject channel, JsonObject user) {
        JsonObject member = user == null ? null : membership(db, str(channel, "channelId"), str(user, "userId"));
        return member == null ? 0 : member.get("roleId").getAsInt();
    }

    static int countRole(StubServer.Db db, String channelId, int roleId) {
        int count = 0;
        for (JsonObject member : db.where("channelMembers", "channelId", channelId)) {
            if (member.get("roleId").getAsInt() == roleId) {
                count++;
            }
        }
        return count;
    }

    /** The club the user belongs to, if any (a user may belong to one club only). */
    static JsonObject clubOf(StubServer.Db db, JsonObject user) {
        for (JsonObject member : db.where("channelMembers", "userId", str(user, "userId"))) {
            JsonObject channel = db.find("channels", "channelId", str(member, "channelId"));
            if (channel != null && "1".equals(str(channel, "channelClass"))) {
                return channel;
            }
        }
        return null;
    }

    static JsonObject pendingApply(StubServer.Db db, String userId) {
        for (JsonObject apply : db.where("clubApplies", "applyUserId", userId)) {
            if (apply.get("status").getAsInt() == 0) {
                return apply;
            }
        }
        return null;
    }

    static void addMember(StubServer.Db db, String channelId, String userId, int roleId) {
        JsonObject member = new JsonObject();
        member.addProperty("channelId", channelId);
        member.addProperty("userId", userId);
        member.addProperty("roleId", roleId);
        db.insert("channelMembers", "memberId", member);
    }

    /** The club, when the current user is its chairman or a vice chairman. */
    static JsonObject manage(StubServer.Db db, StubServer server, Request request, String channelId) {
        JsonObject club = channel(db, channelId);
        int role = role(db, club, server.currentUser(request));
        if (role != CHAIRMAN && role != VICE) {
            throw new ApiError(40120, "只有群主和副群主可以管理车友会");
        }
        return club;
    }

    static void checkSmsCode(StubServer.Db db, String mobile, String position, String code) {
        List<JsonObject> sent = db.where("smsCodes", "mobile", mobile);
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (position.equals(str(sent.get(i), "position"))) {
                if (str(sent.get(i), "code").equals(code)) {
                    db.all("smsCodes").remove(sent.get(i));
                    return;
                }
                break;
            }
        }
        throw new ApiError(40151, "验证码错误");
    }

    static String cityName(StubServer.Db db, String cityId) {
        for (JsonElement province : db.all("provinces")) {
            for (JsonElement city : province.getAsJsonObject().getAsJsonArray("citys")) {
                if (str(city.getAsJsonObject(), "cityId").equals(cityId)) {
                    return str(city.getAsJsonObject(), "cityName");
                }
            }
        }
        return null;
    }

    /** A channel as the given user sees it: counts, chief, and the user's own state in it. */
    static JsonObject view(StubServer.Db db, JsonObject channel, JsonObject user) {
        JsonObject view = StubServer.copy(channel);
        String id = str(channel, "channelId");
        view.addProperty("memberCount", db.where("channelMembers", "channelId", id).size());
        view.addProperty("postCount", db.where("posts", "channelId", id).size());
        view.addProperty("activityCount", db.where("clubActivities", "channelId", id).size());
        for (JsonObject member : db.where("channelMembers", "channelId", id)) {
            if (member.get("roleId").getAsInt() == CHAIRMAN && !channel.has("chief")) {
                view.add("chief", db.find("users", "userId", str(member, "userId")));
            }
        }
        int role = role(db, channel, user);
        JsonObject apply = user == null ? null : pendingApply(db, str(user, "userId"));
        view.addProperty("userRoleId", role);
        view.addProperty("isAttended", role != 0 ? 1 : apply != null && id.equals(str(apply, "channelId")) ? 2 : 0);
        int unread = 0;
        if (role == CHAIRMAN || role == VICE) {
            for (JsonObject pending : db.where("clubApplies", "channelId", id)) {
                unread += pending.get("status").getAsInt() == 0 ? 1 : 0;
            }
        }
        view.addProperty("unReadMsgCount", unread);
        return view;
    }

    static List<JsonObject> page(List<JsonObject> list, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        return from >= list.size() ? new ArrayList<JsonObject>() : list.subList(from, Math.min(list.size(), from + pageSize));
    }
}
