/*
 * Sends keyboard event data to the server through the shared NetworkManager when a connection is
 * available. The outcome is only logged: the raw response when a reply arrives, a stack trace when
 * the call fails. Nothing is retried, and the caller is not told the result.
 */
package com.melrito.keyboardmodule.helper;

import android.content.Context;
import android.util.Log;

import com.melrito.keyboardmodel.Events.KeyboardEventsRequestModel;
import com.melrito.keyboardmodule.Utils.NetworkUtil;
import com.melrito.networkmodule.NetworkManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnalyticsHelper extends BaseHelper  {

    private final static String TAG = AnalyticsHelper.class.getSimpleName();

    public AnalyticsHelper(Context context) {
        super(context);
    }

    public void sendKeyboardEventsAPI(KeyboardEventsRequestModel requestModel) {

        // When offline, the event is dropped rather than queued.
        if (NetworkUtil.isConnectionAvailable(mContext)) {
            NetworkManager.getInstance().sendKeyboardEventsAPI(mSendKeyboardEventsCallback, requestModel);
        }
    }

    /**
     * A single callback instance is shared by every request this helper sends.
     */
    private Callback<Object> mSendKeyboardEventsCallback = new Callback<Object>() {
        @Override
        public void onResponse(Call<Object> call, Response<Object> response) {
            if (response != null) {
                Log.d(TAG, "onResponse Events: " + response.raw().toString());
            }
        }

        @Override
        public void onFailure(Call<Object> call, Throwable t) {
            t.printStackTrace();
        }
    };
}
