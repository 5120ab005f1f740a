/*
 * Entry point that drives the module's data fetches. Each public method first runs init, which
 * points both listener fields at this object and builds a Basic authorization header for
 * NetworkManager from the stored key id and secret. fetchKeyboardData delegates to
 * AppContextHelper, and the data it delivers is written to the offline file and posted on
 * EventBus. fetchAppUserContext posts a successful user context body on EventBus or shows a toast
 * when offline. doAppUserRegistration delegates to AppUserRegistrationHelper and only logs the
 * result.
 */
package com.melrito.keyboardmodule.helper;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.melrito.keyboardmodel.AppUserModel.AppUser;
import com.melrito.keyboardmodel.AppUserModel.AppUserResponse;
import com.melrito.keyboardmodel.ContextModel.AppDataResponse;
import com.melrito.keyboardmodule.R;
import com.melrito.keyboardmodule.Utils.FileUtilities;
import com.melrito.keyboardmodule.Utils.NetworkUtil;
import com.melrito.keyboardmodule.Utils.StringUtils;
import com.melrito.keyboardmodule.storage.KbPrefs;
import com.melrito.logger.Logger;
import com.melrito.networkmodule.NetworkManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.melrito.keyboardmodule.constants.KeyboardConstants.FILE_NAME_OFFLINE_APP_DATA;

public class KeyboardHelper extends BaseHelper implements AppContextHelper.AppContextDataListener,
        AppUserRegistrationHelper.IAppUserRegistrationResponse {

    Context context;
    String TAG = KeyboardHelper.class.getCanonicalName();
    AppContextHelper.AppContextDataListener mIContextAppDataAPIResponse;
    AppUserRegistrationHelper.IAppUserRegistrationResponse mIAppUserRegistrationResponse;
    /**
     * Set by fetchKeyboardData before the request; onContextAppDataAPIResponseReceived reads it
     * later to name the file it writes.
     */
    String fileName;

    public KeyboardHelper(Context context) {
        super(context);
        this.context = context;
    }
    /**
     * The token is rebuilt on every call, so keys stored since the last call take effect.
     */
    private void init() {
        mIAppUserRegistrationResponse = KeyboardHelper.this;
        mIContextAppDataAPIResponse = KeyboardHelper.this;

        String keyId = KbPrefs.getInstance().get(context, "KEY_ID");
        String keySecret = KbPrefs.getInstance().get(context, "KEY_SECRET");
        // For example, key id "abc" and secret "xyz" give "Basic " followed by the Base64 encoding
        // of "abc:xyz".
        String authorizationToken = generateAuthorizationToken(keyId, keySecret);
        NetworkManager.getInstance().setAuthorizationToken(authorizationToken);
    }


    public void fetchKeyboardData() {
        init();
        fileName = FILE_NAME_OFFLINE_APP_DATA;
        String appId = KbPrefs.getInstance().get(context, "APP_ID_");
        AppContextHelper appContextHelper = new AppContextHelper(context);
        appContextHelper.getContextContentAppData(mIContextAppDataAPIResponse, appId, fileName);

    }

    public void fetchAppUserContext() {
        init();
        if(NetworkUtil.isConnectionAvailable(context)) {

            String appUserId = KbPrefs.getInstance().get(context, "appUserId");
            Log.d(TAG, "makeAppUserContextCall: user id = " + appUserId);
            NetworkManager.getInstance().getAppUserContext(mAppUserContextCallback, appUserId);
        } else {
            Toast.makeText(context, context.getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The registration helper uses the context passed in here, not this object's own context
     * field.
     */
    public void doAppUserRegistration(Context context, AppUser appUser) {
        init();
        AppUserRegistrationHelper appUserRegistrationHelper = new AppUserRegistrationHelper(context);
        appUserRegistrationHelper.doAppUserRegistration(mIAppUserRegistrationResponse, appUser);
    }


    /*********************IContextAppDataAPI Response Listener*************************************/

    private String generateAuthorizationToken(String keyId,String keySecret) {
        String encodeToBase64 = StringUtils.encodeStringToBase64(keyId + ":" + keySecret);
        String authorizationToken = "Basic " + encodeToBase64;
        return authorizationToken;
    }

    @Override
    public void onAppUserRegistrationResponseReceived(List<AppUser> appUser) {
        Log.d(TAG, "user response " +appUser.toString());
        Logger.debug(TAG, "App User Registered successfully");
    }

    @Override
    public void onContextAppDataAPIResponseReceived(AppDataResponse response) {
        // The file is written before the event is posted, so subscribers can rely on the offline
        // copy being present.
        FileUtilities.saveAndStoreKeyboardData(context, response, null,
                fileName);
        EventBus.getDefault().post(response);

    }

    private Callback<AppUserResponse> mAppUserContextCallback = new Callback<AppUserResponse>() {
        @Override
        public void onResponse(Call<AppUserResponse> call, Response<AppUserResponse> response) {
            if (response != null) {
                if (response.isSuccessful() && response.body() != null) {
                    // Only a successful, non-null body is posted; error replies are logged and not
                    // forwarded to anyone.
                    EventBus.getDefault().post(response.body());
                }
                else if(response!=null && response.raw()!=null) {
                    Log.d(TAG, "ERROR "+ response.raw().toString());
                }
            }
        }
        @Override
        public void onFailure(Call<AppUserResponse> call, Throwable t) {
            t.printStackTrace();
        }
    };

}
