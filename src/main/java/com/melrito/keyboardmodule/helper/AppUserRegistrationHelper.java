/*
 * Registers an app user through NetworkManager when online. On a successful, non-empty reply, it
 * stores the first returned user in KbPrefs, posts that user on the default EventBus, writes the
 * whole list to a registration file, and then notifies the listener. Offline requests are dropped
 * without calling the listener, and failed or unsuccessful replies are only logged.
 */
package com.melrito.keyboardmodule.helper;

import android.content.Context;
import android.util.Log;

import com.melrito.keyboardmodel.AppUserModel.AppUser;
import com.melrito.keyboardmodule.Utils.FileUtilities;
import com.melrito.keyboardmodule.Utils.NetworkUtil;
import com.melrito.keyboardmodule.storage.KbPrefs;
import com.melrito.networkmodule.NetworkManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppUserRegistrationHelper extends BaseHelper  {

    private final static String TAG = AppUserRegistrationHelper.class.getSimpleName();
    /**
     * Overwritten on every call; a reply notifies whichever listener was stored last.
     */
    private IAppUserRegistrationResponse mIAppUserRegistrationResponse;

    public AppUserRegistrationHelper(Context context) {
        super(context);
    }

    public void doAppUserRegistration(IAppUserRegistrationResponse listener,AppUser requestModel) {
        mIAppUserRegistrationResponse = listener;
        if (NetworkUtil.isConnectionAvailable(mContext)) {
            NetworkManager.getInstance().doAppUserRegistrationAPI(mAppUserRegisteredCallback, requestModel);
        }
    }

    private Callback<List<AppUser>> mAppUserRegisteredCallback = new Callback<List<AppUser>>() {
        @Override
        public void onResponse(Call<List<AppUser>> call, Response<List<AppUser>> response) {
            if (response != null) {

                if (response.isSuccessful() && response.body() != null) {
                    Log.d(TAG, "onResponse: " + response.raw().toString());
                    // Prefs and the EventBus get the user before the file write and the listener
                    // call, so subscribers can read it from prefs right away.
                    saveRegistrationData(response.body());
                    FileUtilities.saveAndStoreKeyboardData(mContext, null, response.body(),
                            "registration.txt");
                    mIAppUserRegistrationResponse.onAppUserRegistrationResponseReceived(response.body());
                }
                else{
                    Log.d(TAG, "onResponse: "+response.raw().toString());
                }
            }
        }

        @Override
        public void onFailure(Call<List<AppUser>> call, Throwable t) {
            t.printStackTrace();
        }

        private void saveRegistrationData(List<AppUser> body) {
            // The reply must contain at least one user, because get(0) throws on an empty list;
            // any further users are kept only in the file.
            AppUser appUser = body.get(0);
            //Save info in Shared prefs--- read on demand
            KbPrefs.getInstance().setStoredUserData(mContext, appUser);
            //Store data event bus --- read near real-time
            EventBus.getDefault().post(appUser);
        }

    };

    public interface IAppUserRegistrationResponse {
        void onAppUserRegistrationResponseReceived(List<AppUser> appUser);
    }

}
