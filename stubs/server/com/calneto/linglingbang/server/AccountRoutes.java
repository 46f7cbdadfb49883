package com.calneto.linglingbang.server;

import com.calneto.linglingbang.server.StubServer.ApiError;
import com.calneto.linglingbang.server.StubServer.Request;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

/**
 * Accounts: log in; a user's token is what later requests send in the "token" header. SMS codes are
 * issued into the "smsCodes" collection ({mobile, position, code}); a later call checks the last one.
 * Profile fields name a car type (collection "carTypes") and a city (collection "provinces").
 */
class AccountRoutes {
    private static final Random RANDOM = new Random();

    static void install(final StubServer server) {
        final StubServer.Db db = server.db;

        server.route("POST", "account/userLogin", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject user = db.find("users", "mobile", request.get("mobile"));
                if (user == null || !user.get("password").getAsString().equals(request.get("password"))) {
                    throw new ApiError(40001, "手机号或密码错误");
                }
                user.addProperty("token", UUID.randomUUID().toString());
                return user;
            }
        });

        server.route("GET", "account/getRegisterSmsCode", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                if (db.find("users", "mobile", request.get("mobile")) != null) {
                    throw new ApiError(40002, "该手机号已注册");
                }
                return issueCode(db, request.get("mobile"), "register");
            }
        });
        server.route("GET", "account/getQuickLoginSmsCode", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return issueCode(db, request.get("mobile"), "quickLogin");
            }
        });
        server.route("GET", "account/getChangePasswordSmsCode", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                if (db.find("users", "mobile", request.get("mobile")) == null) {
                    throw new ApiError(40003, "该手机号未注册");
                }
                return issueCode(db, request.get("mobile"), "changePassword");
            }
        });
        server.route("GET", "message/sms/checkSmsCode", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                checkCode(db, request.get("mobile"), request.get("position"), request.get("smsCode"), false);
                return "验证成功";
            }
        });

        server.route("POST", "account/userRegister", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                String mobile = request.get("mobile");
                if (db.find("users", "mobile", mobile) != null) {
                    throw new ApiError(40002, "该手机号已注册");
                }
                checkCode(db, mobile, "register", request.get("smsCode"), true);
                JsonObject user = new JsonObject();
                user.addProperty("mobile", mobile);
                user.addProperty("password", request.get("password"));
                user.addProperty("checkStatus", 0);
                user.addProperty("vehicleApprove", 0);
                db.insert("users", "userId", user);
                user.add("userIdStr", user.get("userId"));
                fillProfile(db, user, request);
                user.addProperty("token", UUID.randomUUID().toString());
                return user;
            }
        });

        // 完善资料 (after registering) and 修改资料 store the same profile fields
        StubServer.Handler saveProfile = new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject user = server.currentUser(request);
                fillProfile(db, user, request);
                return user;
            }
        };
        server.route("POST", "account/improveUserInfo", saveProfile);
        server.route("POST", "account/modifyedUserInfo", saveProfile);

        server.route("POST", "account/userQuickLogin", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                String mobile = request.get("mobile");
                checkCode(db, mobile, "quickLogin", request.get("smsCode"), true);
                JsonObject user = db.find("users", "mobile", mobile);
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("mobile", mobile);
                    user.addProperty("checkStatus", 0);
                    user.addProperty("vehicleApprove", 0);
                    user.addProperty("userInfoCompletion", 0);
                    db.insert("users", "userId", user);
                    user.add("userIdStr", user.get("userId"));
                }
                user.addProperty("longitude", request.headers.getFirst("longitude"));
                user.addProperty("latitude", request.headers.getFirst("latitude"));
                user.addProperty("token", UUID.randomUUID().toString());
                return user;
            }
        });

        // 玩乐星球 accounts live in "playStarAccounts"; the first login makes a linked user to complete.
        server.route("POST", "account/userLoginWLXingQiu", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject account = db.find("playStarAccounts", "mobile", request.get("mobile"));
                if (account == null || !account.get("password").getAsString().equals(request.get("password"))) {
                    throw new ApiError(40001, "玩乐星球账号或密码错误");
                }
                JsonObject user = db.find("users", "playStarMobile", request.get("mobile"));
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("playStarMobile", request.get("mobile"));
                    user.add("nickname", account.get("nickname"));
                    user.addProperty("checkStatus", 0);
                    user.addProperty("userInfoCompletion", 1);
                    db.insert("users", "userId", user);
                    user.add("userIdStr", user.get("userId"));
                }
                user.addProperty("token", UUID.randomUUID().toString());
                return user;
            }
        });

        server.route("POST", "account/changeUserPassword", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject user = db.find("users", "mobile", request.get("mobile"));
                if (user == null) {
                    throw new ApiError(40003, "该手机号未注册");
                }
                checkCode(db, request.get("mobile"), "changePassword", request.get("smsCode"), true);
                user.addProperty("password", request.get("password"));
                user.remove("token");
                return "修改成功";
            }
        });

        server.route("POST", "account/userLogout", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                // the app clears its user as it sends this, so the token may already be gone
                JsonObject user = request.token == null ? null : db.find("users", "token", request.token);
                if (user != null) {
                    user.remove("token");
                }
                return "登出成功";
            }
        });

        server.route("POST", "account/getSelfInfo", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return server.currentUser(request);
            }
        });

        server.route("GET", "baseinfo/area/provinceCitys", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return db.all("provinces");
            }
        });

        server.route("GET", "baseinfo/carInfo/getCarTypes", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return db.all("carTypes");
            }
        });
    }

    private static String issueCode(StubServer.Db db, String mobile, String position) {
        JsonObject sms = new JsonObject();
        sms.addProperty("mobile", mobile);
        sms.addProperty("position", position);
        sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        db.insert("smsCodes", "smsId", sms);
        return "发送成功";
    }

    /** The last code sent to mobile for position must equal code; a used code is dropped. */
    private static void checkCode(StubServer.Db db, String mobile, String position, String code, boolean use) {
        JsonObject last = null;
        for (JsonObject sms : db.where("smsCodes", "mobile", mobile)) {
            if (sms.get("position").getAsString().equals(position)) {
                last = sms;
            }
        }
        if (last == null || !last.get("code").getAsString().equals(code)) {
            throw new ApiError(40004, "验证码错误");
        }
        if (use) {
            db.all("smsCodes").remove(last);
        }
    }

    /** Stores the profile fields sent (nickname, sex, photo, birthday, car type, city); complete once all are set. */
    private static void fillProfile(StubServer.Db db, JsonObject user, Request request) {
        for (String field : new String[]{"nickname", "photo", "birthdayStr"}) {
            if (request.get(field) != null) {
                user.addProperty(field, request.get(field));
            }
        }
        if (request.getLong("sex", 0) != 0) {
            user.addProperty("sex", request.getLong("sex", 0));
        }
        JsonObject carType = db.find("carTypes", "carTypeId", request.get("carTypeId"));
        if (carType != null) {
            user.add("carTypeId", carType.get("carTypeId"));
            user.add("carTypeStr", carType.get("fullName"));
        }
        for (JsonElement province : db.all("provinces")) {
            for (JsonElement city : province.getAsJsonObject().getAsJsonArray("citys")) {
                if (city.getAsJsonObject().get("cityId").getAsString().equals(request.get("cityId"))) {
                    user.add("cityId", city.getAsJsonObject().get("cityId"));
                    user.add("cityStr", city.getAsJsonObject().get("cityName"));
                    user.add("provinceStr", province.getAsJsonObject().get("provinceName"));
                }
            }
        }
        boolean complete = user.has("nickname") && user.has("carTypeId") && user.has("cityId")
                && user.has("birthdayStr") && user.has("sex");
        user.addProperty("userInfoCompletion", complete ? 2 : 1);
    }
}
