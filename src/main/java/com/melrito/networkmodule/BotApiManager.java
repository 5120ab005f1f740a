/*
 * Builds a bot message from a user, bot, type and payload and posts it through the shared
 * NetworkManager, which hands the reply to the given callback.
 */
package com.melrito.networkmodule;

import com.google.gson.JsonArray;
import com.melrito.keyboardmodel.Bot.UserToBotMessage;

import retrofit2.Callback;

public class BotApiManager {
    public final static String STATE_TYPE = "state";
    public final static String INPUT_TYPE = "input";

    public static void sendMessageToBot(String userId, String botId, String type,
                                        String data, Callback<JsonArray> callback) {

        UserToBotMessage requestModel = new UserToBotMessage();
        // A null type throws NullPointerException from the switch.
        switch (type) {
            case STATE_TYPE:
                requestModel.setType(STATE_TYPE);
                break;
            case INPUT_TYPE:
                requestModel.setType(INPUT_TYPE);
                break;
            // Any type other than the two constants sends nothing, so the callback is never
            // called.
            default:
                return;
        }
        requestModel.setBotId(botId);
        requestModel.setData(data);
        requestModel.setUserId(userId);
        NetworkManager.getInstance().postMessageToBot(callback, requestModel);
    }
}
