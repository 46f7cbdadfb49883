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
 * The store: car types, their styles and the colours a shop sells them in (shopCarStyles, shopId 0 =
 * the brand's own list), 4S shops, photos and owner reviews of a car type, provinces and cities.
 */
class StoreRoutes {

    static void install(final StubServer server) {
        final StubServer.Db db = server.db;

        // 门店车型列表; shopId -1 (or none) = every car type on sale
        server.route("GET", "shop/getShopCarTypeList", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                long shopId = request.getLong("shopId", -1);
                JsonObject shop = shopId > 0 ? db.find("shops", "shopId", String.valueOf(shopId)) : null;
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject type : objects(db.all("carTypes"))) {
                    if (type.has("carTypeId") && intOf(type, "isNew") == 1 && (shop == null || sells(shop, type))) {
                        list.add(typeInfo(db, type, shop));
                    }
                }
                return list;
            }
        });

        server.route("GET", "shop/getShopCarTypeInfo", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject type = carType(db, request);
                long shopId = request.getLong("shopId", -1);
                return typeInfo(db, type, shopId > 0 ? db.find("shops", "shopId", String.valueOf(shopId)) : null);
            }
        });

        // 车款及颜色: a shop's own offers, or the brand's list (shopId 0) without a shop
        server.route("GET", "shop/getShopCarStyleList", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject type = carType(db, request);
                long shopId = Math.max(request.getLong("shopId", 0), 0);
                JsonArray styles = new JsonArray();
                for (JsonObject style : db.where("carStyles", "carTypeId", type.get("carTypeId").getAsString())) {
                    JsonArray colors = new JsonArray();
                    for (JsonObject offer : db.where("shopCarStyles", "carStyleId", style.get("carStyleId").getAsString())) {
                        if (offer.get("shopId").getAsLong() == shopId) {
                            colors.add(offer);
                        }
                    }
                    if (colors.size() > 0) {
                        JsonObject item = new JsonObject();
                        item.addProperty("carStyleName", styleName(style));
                        item.add("colorInfos", colors);
                        styles.add(item);
                    }
                }
                JsonObject info = new JsonObject();
                info.add("carTypeName", type.get("carTypeName"));
                info.add("icon", type.get("icon"));
                info.add("carStyleList", styles);
                return info;
            }
        });

        // 旗舰经销商: flagship shops of the city that sell the car type
        server.route("GET", "shop/getFlagshipRefShopByCarType", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject shop : shops(db, request)) {
                    if (shop.get("flagship").getAsBoolean()) {
                        found.add(shop);
                    }
                }
                return found;
            }
        });

        // 4S店: shops of the city (or every city) selling the car type, nearest first when a position comes
        server.route("GET", "shop/getShopList", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                List<JsonObject> found = shops(db, request);
                if (request.get("lat") != null && request.get("lng") != null) {
                    final double lat = Double.parseDouble(request.get("lat"));
                    final double lng = Double.parseDouble(request.get("lng"));
                    Collections.sort(found, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
                        }
                    });
                }
                return request.page(found, 0);
            }
        });

        server.route("GET", "baseinfo/carInfo/getChooseCarList", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return db.where("carTypes", "carBrandCode", request.get("carBrandCode"));
            }
        });

        server.route("GET", "baseinfo/carInfo/getCarStylesByFactoryShelves", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return request.page(db.where("carStyles", "carTypeId", carType(db, request).get("carTypeId").getAsString()), 0);
            }
        });

        // 车主说: owner reviews of a car type, paged
        server.route("GET", "community/carownerssaid/getCarOwnersSaidList", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return request.page(db.where("carReviews", "carTypeId", carType(db, request).get("carTypeId").getAsString()), 0);
            }
        });

        // 车型图片 of one category (none = category 0, 外观); without paging, all of them
        server.route("GET", "baseinfo/carPicture/getPictureByCarTypeIdAndCategory", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                List<JsonObject> photos = new ArrayList<JsonObject>();
                for (JsonObject photo : db.where("carPhotos", "carTypeId", carType(db, request).get("carTypeId").getAsString())) {
                    if (photo.get("category").getAsLong() == request.getLong("category", 0)) {
                        photos.add(photo);
                    }
                }
                List<String> urls = new ArrayList<String>();
                for (JsonObject photo : request.page(photos, 0)) {
                    urls.add(photo.get("url").getAsString());
                }
                return urls;
            }
        });

    }

    private static JsonObject carType(StubServer.Db db, Request request) {
        JsonObject type = db.find("carTypes", "carTypeId", request.get("carTypeId"));
        if (type == null) {
            throw new ApiError(40400, "车型不存在");
        }
        return type;
    }

    /** The car type as ShopCarTypeInfo: prices from the shop's offers (or the brand's), its photo count. */
    private static JsonObject typeInfo(StubServer.Db db, JsonObject type, JsonObject shop) {
        JsonObject info = StubServer.copy(type);
        long shopId = shop == null ? 0 : shop.get("shopId").getAsLong();
        Double min = null;
        Double max = null;
        for (JsonObject style : db.where("carStyles", "carTypeId", type.get("carTypeId").getAsString())) {
            for (JsonObject offer : db.where("shopCarStyles", "carStyleId", style.get("carStyleId").getAsString())) {
                if (offer.get("shopId").getAsLong() == shopId) {
                    double price = offer.get("sellPrice").getAsDouble();
                    min = min == null ? price : Math.min(min, price);
                    max = max == null ? price : Math.max(max, price);
                }
            }
        }
        info.addProperty("minSellPrice", min);
        info.addProperty("maxSellPrice", max);
        info.addProperty("pictureCount", db.where("carPhotos", "carTypeId", type.get("carTypeId").getAsString()).size());
        if (shop != null) {
            info.add("shopNum", shop.get("shopNum"));
            info.add("shopPromotions", shop.get("shopPromotions"));
        }
        return info;
    }

    /** Shops selling the request's car type, in its city (by id, else by name) if one is given. */
    private static List<JsonObject> shops(StubServer.Db db, Request request) {
        JsonObject type = carType(db, request);
        String cityId = request.get("cityId");
        String cityName = request.get("cityName");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject shop : objects(db.all("shops"))) {
            boolean inCity = cityId != null ? shop.get("cityId").getAsString().equals(cityId)
                    : cityName == null || shop.get("cityName").getAsString().equals(cityName);
            if (inCity && sells(shop, type)) {
                JsonObject item = StubServer.copy(shop);
                item.add("minSellPrice", typeInfo(db, type, shop).get("minSellPrice"));
                found.add(item);
            }
        }
        return found;
    }

    private static boolean sells(JsonObject shop, JsonObject type) {
        for (JsonElement id : shop.getAsJsonArray("carTypeIds")) {
            if (id.getAsString().equals(type.get("carTypeId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static String styleName(JsonObject style) {
        return (style.has("year") ? style.get("year").getAsInt() + "款 " : "") + style.get("name").getAsString();
    }

    private static double distance(JsonObject shop, double lat, double lng) {
        double dLat = shop.get("lat").getAsDouble() - lat;
        double dLng = shop.get("lng").getAsDouble() - lng;
        return dLat * dLat + dLng * dLng;
    }

    private static int intOf(JsonObject object, String field) {
        return object.has(field) ? object.get(field).getAsInt() : 0;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement element : array) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

}
