/*
 * Reads and writes evaluation state carried as attributes on chat messages: a JSON object under
 * the weichat key, whose ctrlType marks an evaluation invite, and a boolean hasEvaluation flag.
 * markEvaluated and hasEvaluated both use isEvaluationInvite as a gate, and they act only on text
 * messages. So the flag is never set or read on any other message. getWeichatJson reads the same
 * weichat attribute back as a string and parses it.
 */
package com.calneto.linglingbang.activity.chat;

import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageEvaluationHelper {
    public static final String WEICHAT_KEY = "weichat";
    private static final String EVALUATION_KEY = "hasEvaluation";

    /**
     * Returns true when the weichat JSON attribute exists; an SDK exception from the lookup counts
     * as no data.
     */
    public static boolean hasWeichatData(EMMessage message) {
        boolean has = false;
        try {
            if (message.getJSONObjectAttribute(WEICHAT_KEY) != null) {
                has = true;
            }
        } catch (EaseMobException e) {
        }
        return has;
    }

    public static boolean isEvaluationInvite(EMMessage message) {
        try {
            JSONObject json = message.getJSONObjectAttribute(WEICHAT_KEY);
            // A payload without ctrlType, an empty ctrlType, or an unreadable ctrlType all fall
            // through to false.
            if (json.has("ctrlType")) {
                try {
                    String ctrlType = json.getString("ctrlType");
                    if (TextUtils.isEmpty(ctrlType)) {
                        return false;
                    } else {
                        // The match ignores case, so "inviteEnquiry", "INVITEENQUIRY" and
                        // "enquiry" all count as invites.
                        return ctrlType.equalsIgnoreCase("inviteEnquiry")
                                || ctrlType.equalsIgnoreCase("enquiry");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (EaseMobException e) {
        }
        return false;
    }

    public static void markEvaluated(EMMessage message) {
        if (message.getType().equals(EMMessage.Type.TXT) && isEvaluationInvite(message)) {
            message.setAttribute(EVALUATION_KEY, true);
            // Writes the changed message back through the chat manager so the flag is saved with
            // the message.
            EMChatManager.getInstance().updateMessageBody(message);
        }
    }

    public static boolean hasEvaluated(EMMessage message) {
        boolean evaluated = false;
        if (message.getType().equals(EMMessage.Type.TXT) && isEvaluationInvite(message)) {
            try {
                // A message that was never marked throws here, which leaves evaluated at false.
                evaluated = message.getBooleanAttribute(EVALUATION_KEY);
            } catch (EaseMobException e) {
            }
        }
        return evaluated;
    }

    public static JSONObject getWeichatJson(EMMessage message) {
        JSONObject json = null;

        try {
            // A missing attribute gives an empty JSONObject; text that fails to parse is logged
            // and null is returned.
            String jsonString = message.getStringAttribute(MessageEvaluationHelper.WEICHAT_KEY, null);
            if (jsonString == null) {
                json = new JSONObject();
            } else {
                json = new JSONObject(jsonString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
