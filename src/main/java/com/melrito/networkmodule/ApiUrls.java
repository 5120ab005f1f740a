/*
 * Declares the backend's Retrofit endpoints, each returning an unexecuted Call that the caller
 * must enqueue or execute. Relative paths resolve against BASE_URL, while the two full URLs are
 * used exactly as written. Request bodies and responses go through the converter the Retrofit
 * client is built with. Every method except postMessageToBot takes the Authorization header value
 * as its first argument.
 */
package com.melrito.networkmodule;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melrito.keyboardmodel.AppUserModel.AppUser;
import com.melrito.keyboardmodel.AppUserModel.AppUserResponse;
import com.melrito.keyboardmodel.Bot.UserToBotMessage;
import com.melrito.keyboardmodel.Events.GeoFeedbackEvent;
import com.melrito.keyboardmodel.Events.KeyboardEventsRequestModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiUrls {

    /**
     * Retrofit requires a base URL ending in a slash, otherwise the relative paths below cannot be
     * resolved onto it.
     */
    String BASE_URL = "https://api.example/";

    String ANALYTICS_KEYBOARD_EVENTS_API = "api/events/kbEvents";

    String CONTEXT_APP_DATA_CONTENT_API = "api/apps/context";

    String CONTAINER_APP_CONTEXT_API = "api/containerapps/getContext";

    String APP_USER_CONTEXT_API = "api/app_users/context";

    /**
     * A full URL, so this endpoint ignores BASE_URL and goes to its own host.
     */
    String BOT_CUX_API = "https://chatbot-staging.example/api/web/webhook";

    String GEOMOJI_FEEDBACK_API = "api/events/foursquareFeedback";

    String APP_USER_REGISTRATION_API = "api/app_users/upsert";

    /**
     * A full URL whose path is fixed. The bot to fetch is passed separately as the id query
     * parameter.
     */
    String BOT_CONTEXT_API = "https://api.example/api/bots/getBot/BOT_ID";

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(ANALYTICS_KEYBOARD_EVENTS_API)
    Call<Object> sendKeyboardEvent(@Header("Authorization") String token, @Body KeyboardEventsRequestModel requestModel);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(GEOMOJI_FEEDBACK_API)
    Call<Object> sendGeoFeedback(@Header("Authorization") String token, @Body GeoFeedbackEvent requestModel);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(APP_USER_REGISTRATION_API)
    Call<List<AppUser>> appUserRegistrationPost(@Header("Authorization") String token, @Body AppUser appUser);

    /**
     * A GET with no body. The reply stays a raw JsonObject for the caller to read.
     */
    @Headers({"Content-Type: text/plain", "Accept: application/json"})
    @GET(CONTEXT_APP_DATA_CONTENT_API)
    Call<JsonObject> getAppContext(@Header("Authorization") String token, @Query("appId") String appId);

    @Headers({"Content-Type: text/plain", "Accept: application/json"})
    @GET(CONTAINER_APP_CONTEXT_API)
    Call<JsonObject> getContainerContext(@Header("Authorization") String token, @Query("containerAppId") String containerAppId);

    /**
     * The reply is converted straight into AppUserResponse rather than kept as raw JSON.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET(APP_USER_CONTEXT_API)
    Call<AppUserResponse> getAppUserContext(@Header("Authorization") String token, @Query("id") String userId);

    /**
     * Takes no Authorization parameter, so this request carries no token.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(BOT_CUX_API)
    Call<JsonArray> postMessageToBot(@Body UserToBotMessage requestModel);

    @Headers({"Content-Type: text/plain", "Accept: application/json"})
    @GET(BOT_CONTEXT_API)
    Call<JsonObject> getBotContext(@Header("Authorization") String token, @Query("id") String botId);
}
