package com.calneto.linglingbang.server;

import com.calneto.linglingbang.server.StubServer.Request;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Complaints and app feedback, stored with the user who sent them.
 */
class FeedbackRoutes {

    static void install(final StubServer server) {
        final StubServer.Db db = server.db;

        // 投诉类型; no data when none are set up
        server.route("GET", "ugc/complaint/listComplaintsType", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                List<JsonObject> types = db.where("complaintTypes", "enabled", "true");
                return types.isEmpty() ? null : types;
            }
        });

        server.route("POST", "ugc/complaint/complaintByUser", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject complaint = new JsonObject();
                complaint.addProperty("userId", server.currentUser(request).get("userId").getAsString());
                for (String field : new String[]{"complaintsType", "contact", "mobile", "complaintsReason"}) {
                    complaint.addProperty(field, request.get(field));
                }
                return db.insert("complaints", "complaintId", complaint).get("complaintId");
            }
        });

        server.route("POST", "ugc/feedback/saveFeedback", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject feedback = request.body.getAsJsonObject();
                feedback.addProperty("userId", server.currentUser(request).get("userId").getAsString());
                return db.insert("feedbacks", "feedbackId", feedback).get("feedbackId");
            }
        });
    }
}
