package com.calneto.linglingbang.server;

import com.calneto.linglingbang.server.StubServer.ApiError;
import com.calneto.linglingbang.server.StubServer.Raw;
import com.calneto.linglingbang.server.StubServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The image upload server: stores the uploaded files and serves them back by name.
 */
class MediaRoutes {

    static void install(final StubServer server) {
        final Map<String, byte[]> stored = server.files;

        // ImageUploader: multipart file0, file1, ...; answers the stored names in TFS_FILE_NAME
        server.route("POST", "upload", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonArray names = new JsonArray();
                String suffix = request.get("suffix") == null ? "" : request.get("suffix");
                for (byte[] file : request.files.values()) {
                    String name = "img" + (stored.size() + 1) + suffix;
                    stored.put(name, file);
                    names.add(name);
                }
                JsonObject answer = new JsonObject();
                answer.add("TFS_FILE_NAME", names);
                return new Raw("application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        });

        server.route("GET", "files/{name}", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                // a "!style" suffix asks for a thumbnail style (AppCommonUtil.appendThumbnailSuffix): the file itself
                String name = request.path(0);
                byte[] file = stored.get(name.contains("!") ? name.substring(0, name.indexOf('!')) : name);
                if (file == null) {
                    throw new ApiError(404, "文件不存在");
                }
                return new Raw("image/jpeg", file);
            }
        });
    }
}
