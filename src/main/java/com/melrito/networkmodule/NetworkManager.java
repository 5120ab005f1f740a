/*
 * A lazily created singleton that turns each request into a Retrofit call on the ApiUrls endpoints
 * and enqueues it, so results come back only through the callback passed in. The ApiUrls proxy is
 * built on first use and then reused. The logging and timeout settings from getRetroFit therefore
 * apply to every request. The token is not built into the client. Each authenticated call reads
 * the token field when it is made, so calls sent before setAuthorizationToken carry whatever the
 * field holds, null included.
 */
package com.melrito.networkmodule;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melrito.keyboardmodel.AppUserModel.AppUser;
import com.melrito.keyboardmodel.AppUserModel.AppUserResponse;
import com.melrito.keyboardmodel.Bot.UserToBotMessage;
import com.melrito.keyboardmodel.Events.GeoFeedbackEvent;
import com.melrito.keyboardmodel.Events.KeyboardEventsRequestModel;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkManager {

    private static final String TAG = "NetworkManager";
    private static NetworkManager mNetworkManagerInstance = null;
    private ApiUrls apiUrls;
    private String authorizationToken;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static NetworkManager getInstance() {
        if (mNetworkManagerInstance == null)
            mNetworkManagerInstance = new NetworkManager();

        return mNetworkManagerInstance;
    }

    private Retrofit getRetroFit() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BASIC keeps the Authorization header and request bodies out of the log
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(interceptor);
        // Each phase, connecting, reading and writing, gets its own three-minute limit.
        builder.readTimeout(3, TimeUnit.MINUTES);
        builder.connectTimeout(3, TimeUnit.MINUTES);
        builder.writeTimeout(3, TimeUnit.MINUTES);
        // The Gson converter serializes request models into JSON bodies and parses replies into
        // each method's declared type.
        return new Retrofit.Builder()
                .baseUrl(ApiUrls.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
    }

    public void doAppUserRegistrationAPI(Callback<List<AppUser>> callback, AppUser postBody) {
        Call<List<AppUser>> call = getApiUrlsInstance().appUserRegistrationPost(getAuthorizationToken(), postBody);
        call.enqueue(callback);
    }

    public void sendKeyboardEventsAPI(Callback<Object> callback, KeyboardEventsRequestModel requestModel) {
        Call<Object> call = getApiUrlsInstance().sendKeyboardEvent(getAuthorizationToken(), requestModel);
        call.enqueue(callback);
    }

    public void sendGeoFeedback(Callback<Object> callback, GeoFeedbackEvent requestModel) {
        // Writes the full request JSON straight to Log.d, regardless of Logger.DEBUG.
        Log.d(TAG, "sendGeoFeedback: REQUEST = " + new Gson().toJson(requestModel));
        Call<Object> call = getApiUrlsInstance().sendGeoFeedback(getAuthorizationToken(), requestModel);
        call.enqueue(callback);
    }

    public void getContextAppDataContentAPI(Callback<JsonObject> callback, String appId) {
        Call<JsonObject> call = getApiUrlsInstance().getAppContext(getAuthorizationToken(), appId);
        call.enqueue(callback);
    }

    public void getContainerContext(Callback<JsonObject> callback, String containerAppId) {
        Call<JsonObject> call = getApiUrlsInstance().getContainerContext(getAuthorizationToken(), containerAppId);
        call.enqueue(callback);
    }

    public void getAppUserContext(Callback<AppUserResponse> callback, String userId) {
        Call<AppUserResponse> call = getApiUrlsInstance().getAppUserContext(getAuthorizationToken(), userId);
        call.enqueue(callback);
    }

    public void postMessageToBot(Callback<JsonArray> callback, UserToBotMessage requestModel) {
        // Sent without the token, matching the endpoint declaration.
        Call<JsonArray> call = getApiUrlsInstance().postMessageToBot(requestModel);
        call.enqueue(callback);
    }

    public void getBotContext(Callback<JsonObject> callback, String botId) {
        Call<JsonObject> call = getApiUrlsInstance().getBotContext(getAuthorizationToken(), botId);
        call.enqueue(callback);
    }

    /**
     * Builds the client only once, so changing the token later takes effect without rebuilding it.
     */
    private ApiUrls getApiUrlsInstance() {
        if (apiUrls == null) {
            apiUrls = getRetroFit().create(ApiUrls.class);
        }
        return apiUrls;
    }

    public String getAuthorizationToken() {
        return authorizationToken;
    }

    public void setAuthorizationToken(String authorizationToken) {
        this.authorizationToken = authorizationToken;
    }
}
