/*
 * Write-only Gson body: callers fill it through the setters and serialize it, and nothing here
 * reads the fields back.
 */
package com.melrito.keyboardmodel.Bot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body posted to the bot webhook: the message type ("state" or "input"), its data, and who sends
 * it to which bot.
 */
public class UserToBotMessage {

    /**
     * Unset fields stay null, and by default Gson leaves null fields out of the JSON.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("data")
    @Expose
    private String data;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("botId")
    @Expose
    private String botId;

    public void setType(String type) {
        this.type = type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBotId(String botId) {
        this.botId = botId;
    }

}
