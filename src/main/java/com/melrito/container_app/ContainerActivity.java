/*
 * Runs the container app's entry screen: it loads the container and app-user data, downloads the
 * screen images, then shows the landing, onboarding or menu fragment. On creation it registers on
 * EventBus and for a local token broadcast, requests the container context, and checks the stored
 * push token on a background thread. That check either starts push registration, re-registers the
 * user, or fetches the user. Two callbacks race to call showContent: the user callback needs the
 * container, app data and the loaded-assets flag, while the asset task's completion needs only the
 * user response. Fragments read the shared fields through the ContainerDataProvider overrides.
 */
package com.melrito.container_app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jaredrummler.android.device.DeviceName;
import com.melrito.keyboardmodel.AppUserModel.AppUser;
import com.melrito.keyboardmodel.AppUserModel.AppUserResponse;
import com.melrito.keyboardmodel.ContainerModel.ContainerApp;
import com.melrito.keyboardmodel.ContainerModel.ContainerResponse;
import com.melrito.keyboardmodel.ContainerModel.Data.Edges.Assets;
import com.melrito.keyboardmodel.ContainerModel.Data.Edges.Indexes;
import com.melrito.keyboardmodel.ContextModel.AppDataResponse;
import com.melrito.keyboardmodel.DictionaryManager;
import com.melrito.keyboardmodule.DynamicAssetHelper;
import com.melrito.keyboardmodule.Utils.NetworkUtil;
import com.melrito.keyboardmodule.Utils.StringUtils;
import com.melrito.keyboardmodule.Utils.ViewUtil;
import com.melrito.keyboardmodule.analytics.AnalyticsManager;
import com.melrito.keyboardmodule.helper.KeyboardHelper;
import com.melrito.keyboardmodule.helper.PermissionHelper;
import com.melrito.keyboardmodule.interfaces.PushNotifactionRegistrationInit;
import com.melrito.keyboardmodule.storage.KbPrefs;
import com.melrito.networkmodule.NetworkManager;
import com.transitionseverywhere.Slide;
import com.transitionseverywhere.TransitionManager;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.io.IOUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the ContainerDataProvider for its fragments, so every field below is shared state that
 * fragments read through the getters near the end of the class.
 */
public class ContainerActivity extends AppCompatActivity implements ContainerDataProvider, PushNotifactionRegistrationInit {

    private ProgressBar progressBar;
    private FrameLayout fragmentContainer;
    private FrameLayout keyboardContainer;
    /**
     * Created and registered in registerGcmReceiver during onCreate, and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver receiver;
    // For the callbacks after the calls to assets have been made
    private boolean assetsLoaded = false;
    /**
     * Only the container callback assigns this, and only to true, so once set it stays true for
     * the life of the activity.
     */
    private boolean hasShareImage = false;
    // Containers for all the downloaded bytes of the images
    private HashMap<String, byte[]> imageBytes;
    /**
     * Bitmaps decoded from imageBytes under the same keys. A key whose bytes are null gets no
     * entry here, and bytes that BitmapFactory cannot decode are stored as a null bitmap.
     */
    private HashMap<String, Bitmap> images;
    /**
     * Null until the first successful container response arrives.
     */
    private ContainerApp containerApp;
    /**
     * The app context whose key matches the stored APP_ID_ value. It is null before the container
     * response arrives, or when no context has that key.
     */
    private AppDataResponse appDataResponse;
    /**
     * Set only by the user callback in fetchAppUser.
     */
    private AppUserResponse appUserResponse;
    private DictionaryManager dictionaryManager;
    private DynamicAssetHelper assetHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Crashlytics is started before any network or EventBus work so that later crashes in
        // onCreate are reported.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_container);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Empty defaults are kept, but extras.getString can still return null, which is why the
        // checks below test for both null and "".
        String url = "";
        String contentKeyid = "";
        // handle notification action
        Bundle extras = getIntent().getExtras();
        boolean hasNewContent = false;
        if (extras != null) {
            url = extras.getString("newUrl");
            contentKeyid = extras.getString("contentkeyId");
            // Boolean.valueOf(String) is true only for "true", ignoring case. For example, "TRUE"
            // gives true, while "yes" or a missing extra (null) gives false.
            hasNewContent = Boolean.valueOf(extras.getString("newContent"));
            // The analytics event is skipped only when the launching intent sets this boolean
            // extra to true; the default is false.
            if (!getIntent().getBooleanExtra("enabled extra key", false)) {
                AnalyticsManager.getInstance().sendKeyboardEvents(this, "notification_open", null, null);
            }
        }
        if (!(url == null || url.equals(""))) {
            Log.d("ContainerActivity", "URL = " + url);
        }
        if (!(contentKeyid == null || contentKeyid.equals(""))) {
            Log.d("ContainerActivity", "CONTENT KEY ID = " + contentKeyid);
        }
        if (hasNewContent) {
            Log.d("ContainerActivity", "HAS NEW CONTENT = " + hasNewContent);
        }
        // Must exist before fetchContainerContext, because the container callback calls
        // buildAppDataDictionaries on it.
        dictionaryManager = new DictionaryManager();
        // Register for events
        try {
            // Checking first avoids the EventBusException thrown on a second registration.
            // Registration is needed for onAppUserUpsertCompleted to receive AppUser events.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
                Log.d("ContainerActivity", "NOT REG onCreate: eventBus registered = " + EventBus.getDefault().isRegistered(this));
            } else {
                Log.d("ContainerActivity", "REG onCreate: eventBus registered = " + EventBus.getDefault().isRegistered(this));
            }
        } catch (EventBusException e) {
            e.printStackTrace();
            Log.d("ContainerActivity", "onCreate EventBus: " + e.getMessage());
        }
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        keyboardContainer = (FrameLayout) findViewById(R.id.keyboard_container);
        progressBar = (ProgressBar) findViewById(R.id.page_progress);
        // Built before the container request because downloadImage uses it to turn asset names
        // into URLs.
        assetHelper = new DynamicAssetHelper(this);
        // get ids for container calls
        fetchContainerContext();
        // register receiver for gcm registration
        registerGcmReceiver();
        // Runs after registerGcmReceiver so the receiver is already listening before
        // startPushRegistration can start the service.
        checkPushNotificationToken();
        // Uses the same intent flag as the notification event above to suppress the launch event.
        if (!getIntent().getBooleanExtra("enabled extra key", false)) {
            AnalyticsManager.getInstance().sendKeyboardEvents(this, "container_app_launched", null, null);
        }
        // commit writes synchronously on the main thread, so the flag is on disk before onCreate
        // returns.
        SharedPreferences.Editor editor = getSharedPreferences("keyboard_preference", MODE_PRIVATE).edit();
        editor.putBoolean("has opened containerApp", true);
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate, so no bus event or token broadcast reaches a
        // destroyed activity.
        super.onDestroy();
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (EventBusException e) {
            e.printStackTrace();
        }
        // receiver is never null here, because onCreate always assigns it through
        // registerGcmReceiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * The receiver rebuilds the app user from current device data and stored prefs. A non-empty
     * token in the broadcast replaces the stored notification id, and the user is then sent for
     * registration.
     */
    private void registerGcmReceiver() {
        // Listens for the GCM token broadcast
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String gcmToken = intent.getStringExtra("GCM Token Key");
                Log.d("ContainerActivity", "onReceive: " + gcmToken);
                AppUser builtUser = buildAppUser();
                // Overrides any notification id that buildAppUser copied from prefs, because the
                // broadcast token is the newer value.
                if (gcmToken != null && !gcmToken.equals("")) builtUser.setNotificationId(gcmToken);
                // get appuser id if present and start network call
                KeyboardHelper helper = new KeyboardHelper(ContainerActivity.this);
                helper.doAppUserRegistration(ContainerActivity.this, builtUser);
            }
        };
        // LocalBroadcastManager delivers only within this process, and only intents whose action
        // is exactly "GCM Token Broadcast" match.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("GCM Token Broadcast"));
    }

    /**
     * Leads to one of three outcomes: with no stored token it starts push registration; with a
     * token but changed user data it re-registers the user; otherwise it posts the ready event and
     * fetches the user by the stored id. buildAppUser and the pref reads therefore run on this
     * worker thread.
     */
    private void checkPushNotificationToken() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String token = KbPrefs.getInstance().get(ContainerActivity.this, "notification_id");
                Log.d("ContainerActivity", "stored notification id = " + token);
                // null, an empty string and the "no value found" marker all count as having no
                // stored token.
                boolean hasGcmId = token != null && !token.equals("") && !token.equals("no value found");
                if (!hasGcmId) {
                    Log.d("ContainerActivity", "checkForPushNotificationToken: none found");
                    startPushRegistration();
                } else {
                    Log.d("ContainerActivity", "checkForPushNotificationToken: Found");
                    AppUser userToGet = buildAppUser();
                    // Re-registers only when the freshly built user differs from what KbPrefs
                    // holds, so an unchanged device skips the registration call.
                    if (hasUserDataChanged(userToGet)) {
                        Log.d("ContainerActivity", "user data changed");
                        KeyboardHelper helper = new KeyboardHelper(ContainerActivity.this);
                        helper.doAppUserRegistration(ContainerActivity.this, userToGet);
                    } else {
                        // Posts a plain String event, which reaches only subscribers that accept
                        // String; this class subscribes only to AppUser.
                        EventBus.getDefault().post("appUser ID ready");
                        String userId = KbPrefs.getInstance().get(ContainerActivity.this, "appUserId");
                        // The id comes from prefs without checking for the "no value found"
                        // marker, because this branch is reached only after a stored token was
                        // found.
                        fetchAppUser(userId);
                    }
                }
            }
        }).start();
    }

    /*
Starting the service to register push notification in case no gcm token is available
 */
    public void startPushRegistration() {
        // Starts the registration service. The token broadcast itself is handled by the receiver
        // set up in registerGcmReceiver.
        Intent intent = new Intent(this, PushUserRegistration.class);
        startService(intent);
    }

    /**
     * Reads the stored key pair and container id, sets the shared auth header, and requests the
     * container context, whose result goes to containerCallback. When offline, only a toast is
     * shown: the callback never runs, so this pass never reaches showContent and the progress bar
     * stays visible.
     */
    private void fetchContainerContext() {
        String keyId = KbPrefs.getInstance().get(this, "KEY_ID");
        String keySecret = KbPrefs.getInstance().get(this, "KEY_SECRET");
        // Check network connection
        if (NetworkUtil.isConnectionAvailable(this)) {
            // The authorization token lives on the NetworkManager singleton, so it is set again
            // right before each request in this class.
            NetworkManager.getInstance().setAuthorizationToken(basicAuthHeader(keyId, keySecret));
            String containerId = KbPrefs.getInstance().get(this, "CONTAINER_APP_ID");
            NetworkManager.getInstance().getContainerContext(containerCallback, containerId);
        } else {
            Toast.makeText(this, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stores the user response, then shows content only if the container, app data and
     * loaded-assets flag are all ready. If they are not, the asset task's onPostExecute calls
     * showContent later. For example, when the user response arrives first, showContent waits for
     * the asset task; when it arrives last, it is called from here.
     */
    private void fetchAppUser(String userId) {
        String keyId = KbPrefs.getInstance().get(this, "KEY_ID");
        String keySecret = KbPrefs.getInstance().get(this, "KEY_SECRET");
        Callback<AppUserResponse> userCallback = new Callback<AppUserResponse>() {
            @Override
            public void onResponse(Call<AppUserResponse> call, Response<AppUserResponse> response) {
                if (response.body() != null) {
                    appUserResponse = response.body();
                    if (containerApp != null && appDataResponse != null && assetsLoaded) {
                        showContent();
                    }
                }
            }

            @Override
            public void onFailure(Call<AppUserResponse> call, Throwable t) {
                // A failed user request only prints the error, so showContent must then come from
                // nowhere else; appUserResponse stays null.
                if (t != null) {
                    t.printStackTrace();
                }
            }
        };
        // Check network connection
        if (NetworkUtil.isConnectionAvailable(this)) {
            // When offline this does nothing at all, with no toast, so appUserResponse stays null.
            NetworkManager.getInstance().setAuthorizationToken(basicAuthHeader(keyId, keySecret));
            NetworkManager.getInstance().getAppUserContext(userCallback, userId);
        }
    }

    /**
     * Replaces both maps on every call, so getters return the new, initially empty maps while the
     * download runs. Downloads run one after another on the AsyncTask background thread, and the
     * bitmaps are decoded there too.
     */
    private void loadAssets() {
        imageBytes = new HashMap<>();
        images = new HashMap<>();
        AsyncTask<Void, Void, Void> downloadTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... p) {
                // A null map means the asset index was missing or unreadable. In that case both
                // maps stay empty and assetsLoaded stays false.
                HashMap<String, String> urlMap = collectImageUrls();
                if (urlMap != null) {
                    // Every one of the eleven keys is put even when its URL is absent: urlMap.get
                    // returns null, downloadImage returns null, and the key is stored with a null
                    // value.
                    imageBytes.put("landing screen", downloadImage(urlMap.get("landing screen")));
                    imageBytes.put("enable screen", downloadImage(urlMap.get("enable screen")));
                    imageBytes.put("menu screen", downloadImage(urlMap.get("menu screen")));
                    imageBytes.put("enable inactive", downloadImage(urlMap.get("enable inactive")));
                    imageBytes.put("enable active", downloadImage(urlMap.get("enable active")));
                    imageBytes.put("select inactive", downloadImage(urlMap.get("select inactive")));
                    imageBytes.put("select active", downloadImage(urlMap.get("select active")));
                    imageBytes.put("privacy inactive", downloadImage(urlMap.get("privacy inactive")));
                    imageBytes.put("privacy active", downloadImage(urlMap.get("privacy active")));
                    imageBytes.put("share inactive", downloadImage(urlMap.get("share inactive")));
                    imageBytes.put("share active", downloadImage(urlMap.get("share active")));
                    // Null byte arrays are skipped, so images can have fewer keys than imageBytes.
                    for (String name : imageBytes.keySet()) {
                        byte[] imgBytes = imageBytes.get(name);
                        if (imgBytes != null) {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
                            images.put(name, bitmap);
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Since all eleven keys are always put once urlMap is non-null, the map is
                // non-empty then even if every download failed. For example, an index with no
                // images still sets assetsLoaded to true.
                if (!imageBytes.isEmpty()) assetsLoaded = true;
                // Calls showContent without checking assetsLoaded, so content can be shown with
                // empty asset maps when the user response came first.
                if (appUserResponse != null) showContent();
            }
        };
        downloadTask.execute();
    }

    /**
     * Assigned as a field initializer, so it exists before onCreate passes it to
     * getContainerContext.
     */
    private retrofit2.Callback<JsonObject> containerCallback = new retrofit2.Callback<JsonObject>() {
        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            if (response != null && response.isSuccessful() && response.body() != null) {
                // Compare the stored JSON string with the new response
                Gson gson = new Gson();
                String prevResp = KbPrefs.getInstance().get(ContainerActivity.this, "container_json");
                // Compares the serialized JSON text, so any textual difference in the body, even a
                // reordering of keys, counts as new. The new body is then parsed and stored under
                // "container_json".
                if (!prevResp.equals(response.body().toString())) {
                    Log.d("ContainerActivity", "onResponse: using new response");
                    // Both branches set the same three fields and start loadAssets; they differ
                    // only in which JSON they parse and in whether prefs are updated.
                    ContainerResponse containerResponse = gson.fromJson(response.body(), ContainerResponse.class);
                    containerApp = containerResponse.getContainerapp();
                    String appId = KbPrefs.getInstance().get(ContainerActivity.this, "APP_ID_");
                    // The app context is picked by the stored APP_ID_ value. A missing key leaves
                    // appDataResponse null, and that null is still passed to
                    // buildAppDataDictionaries.
                    appDataResponse = containerResponse.getAppContexts().get(appId);
                    dictionaryManager.buildAppDataDictionaries(appDataResponse);
                    KbPrefs.getInstance().putValue(ContainerActivity.this, "container_json", response.body().toString());
                    loadAssets();
                } else {
                    Log.d("ContainerActivity", "onResponse: using old response");
                    ContainerResponse containerResponse = gson.fromJson(prevResp, ContainerResponse.class);
                    containerApp = containerResponse.getContainerapp();
                    String appId = KbPrefs.getInstance().get(ContainerActivity.this, "APP_ID_");
                    appDataResponse = containerResponse.getAppContexts().get(appId);
                    dictionaryManager.buildAppDataDictionaries(appDataResponse);
                    loadAssets();
                }
                // Check for shared image, will tell what content will be displayed at entry point;
                // a container without assets or indexes has none.
                Assets assets = containerApp.getData().get(0).getEdges().getAssets();
                // Each link in the assets chain is checked for null so that hasShareImage simply
                // stays false when the chain is missing.
                Indexes index = assets == null ? null : assets.getIndexes();
                List<String> imageUrl = index == null ? null : index.getShareImage();
                if (imageUrl != null && !imageUrl.isEmpty()) hasShareImage = true;
            } else {
                // An unsuccessful or empty response is only logged, so no content is shown for
                // this launch.
                if (response != null) {
                    if (response.raw() != null) {
                        Log.d("ContainerActivity", "ERROR contatinerContext " + response.raw().toString());
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {
            // Only prints the error. containerApp stays null, so the user callback's condition can
            // never be met.
            t.printStackTrace();
        }
    };

    /***
     * Gathers urls from the containerApp index
     * @return The url map
     */
    private HashMap<String, String> collectImageUrls() {
        Indexes index = null;
        HashMap<String, String> urlMap = new HashMap<>();
        try {
            index = containerApp.getData().get(0).getEdges().getAssets().getIndexes();
            if (index == null) return null;
        } catch (NullPointerException ne) {
            ne.printStackTrace();
            return null;
        }
        try {
            // The container image list maps by position: 0 to landing, 1 to enable and 2 to menu.
            // For example, a list of size 2 fills landing and enable only, and items beyond the
            // third are ignored.
            int numScreens = index.getContainerImages().size();
            if (!index.getContainerImages().isEmpty()) {
                urlMap.put("landing screen", index.getContainerImages().get(0));
            }
            if (numScreens > 1) {
                urlMap.put("enable screen", index.getContainerImages().get(1));
            }
            if (numScreens > 2) {
                urlMap.put("menu screen", index.getContainerImages().get(2));
            }
            if (!index.getEnableImage().isEmpty()) {
                urlMap.put("enable inactive", index.getEnableImage().get(0));
            }
            if (!index.getEnableImageActive().isEmpty()) {
                urlMap.put("enable active", index.getEnableImageActive().get(0));
            }
            if (!index.getSelectImage().isEmpty()) {
                urlMap.put("select inactive", index.getSelectImage().get(0));
            }
            if (!index.getSelectImageActive().isEmpty()) {
                urlMap.put("select active", index.getSelectImageActive().get(0));
            }
            if (!index.getPrivacyPolicyImage().isEmpty()) {
                urlMap.put("privacy inactive", index.getPrivacyPolicyImage().get(0));
            }
            if (!index.getPrivacyPolicyImageActive().isEmpty()) {
                urlMap.put("privacy active", index.getPrivacyPolicyImageActive().get(0));
            }
            if (!index.getShareImage().isEmpty()) {
                urlMap.put("share inactive", index.getShareImage().get(0));
            }
            if (!index.getShareImageActive().isEmpty()) {
                urlMap.put("share active", index.getShareImageActive().get(0));
            }
        } catch (IndexOutOfBoundsException oe) {
            oe.printStackTrace();
            // A bounds failure discards every URL collected so far, so the whole asset load is
            // skipped instead of being partly done.
            urlMap = null;
        }
        return urlMap;
    }


    /***
     * Downloads images given the name of the assets found in the containerApp index
     * @param assetName the name of the asset
     * @return the bytes of the downloaded image, or null
     */
    private byte[] downloadImage(String assetName) {
        byte[] bytes = null;
        if (assetName == null) return null;
        // Get the image source as a URL
        URL url = null;
        try {
            url = new URL(assetHelper.buildImageUrl(containerApp, assetName));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return bytes;
        }
        final URLConnection connection;
        try {
            connection = url.openConnection();
            // Limits the connect phase to 5000 ms and each read wait to 5000 ms, so one slow asset
            // cannot stall the whole sequence forever.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();
            // shove the bytes into an outputstream
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            try {
                IOUtils.copy(in, baos);
            } finally {
                // Closed in finally so the stream is released even when the copy throws.
                in.close();
            }
            bytes = baos.toByteArray();
        } catch (IOException ie) {
        }
        return bytes;
    }

    /**
     * Joins key and secret with a colon before encoding. For example, key "id" and secret "pw"
     * give "id:pw", and a null key becomes the text "null:pw" through string concatenation.
     */
    private String basicAuthHeader(String key, String secret) {
        String keyString = key + ':' + secret;
        String encodedString = StringUtils.encodeStringToBase64(keyString);
        return "Basic " + encodedString;
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity. Nothing is requested when
     * the permission is already granted.
     */
    public static void requestStoragePermission(Context context) {
        if (!PermissionHelper.isWriteStorageAllowed(context))
            PermissionHelper.requestWriteStoragePermission((Activity) context);
    }

    /**
     * Does nothing once the activity is finishing. It chooses the fragment in order: storage
     * permission first, then the share image, then whether the keyboard is the default. For
     * example, with permission granted, no share image and another keyboard as default,
     * EnableFragment is shown.
     */
    private void showContent() {
        if (!isFinishing() && getApplicationContext() != null) {
            progressBar.setVisibility(View.GONE);
            // 1. First check if user has permissions
            if (!PermissionHelper.isWriteStorageAllowed(ContainerActivity.this)) {
                // Without storage permission the landing screen is shown, no matter what the
                // share-image or keyboard state is.
                showStoragePermissionFragment();
            } else {
                // Check if user has one of the share images, nullifying need for keyboard display checks
                if (hasShareImage) {
                    showMainFragment();
                } else {
                    // 2. Then check to see if the keyboard has been activated
                    if (!isKeyboardActive()) {
                        showOnboardingFragment();
                    } else if (isKeyboardActive() && isKeyboardActive()) {
                        // Display the main view
                        showMainFragment();

                    }
                }
            }
        }
    }

    /**
     * commitAllowingStateLoss lets this run from async callbacks even after onSaveInstanceState;
     * the transaction may then be lost if the activity is recreated.
     */
    private void showStoragePermissionFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(fragmentContainer.getId(), LandingFragment.newInstance());
        transaction.commitAllowingStateLoss();
    }

    private void showOnboardingFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(fragmentContainer.getId(), EnableFragment.newInstance());
        transaction.commitAllowingStateLoss();
    }

    private void showMainFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(fragmentContainer.getId(), MenuFragment.newInstance());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Uses the separate keyboard container, so the fragment in fragment_container stays in place
     * underneath.
     */
    private void showKeyboardFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(keyboardContainer.getId(), EmojiKeyboardFragment.newInstance());
        transaction.commitAllowingStateLoss();
        keyboardContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case PermissionHelper.STORAGE_PERMISSION_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * Delivered only while registered, between onCreate and onDestroy, and runs on the thread that
     * posted the AppUser.
     */
    @Subscribe
    public void onAppUserUpsertCompleted(AppUser appUser) {
        // The app user upsert has completed, fetch the app user here
        fetchAppUser(appUser.getId());
    }


    /*
GETTING USER DATA(Information like deviceOs, deviceName, etc.)
*/
    @Override
    public AppUser buildAppUser() {
        // The platform id joins the app id and ANDROID_ID; for example, "app1" and "abcd" give
        // "app1_abcd". When ANDROID_ID is null the platform id is left unset.
        AppUser appUser = new AppUser();
        String appId = KbPrefs.getInstance().get(this, "APP_ID_");
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId != null) appUser.setPlatform_id(appId + "_" + deviceId);
        String appUserId = KbPrefs.getInstance().get(this, "appUserId");
        // The "no value found" marker from prefs means no user id has been stored yet, so the id
        // is set only for a user that was registered before.
        if (!appUserId.equals("no value found"))
            appUser.setId(appUserId);
        String notificationId = KbPrefs.getInstance().get(this, "notification_id");
        if (notificationId != null && !notificationId.equals("") && !notificationId.equals("no value found"))
            appUser.setNotificationId(notificationId);
        appUser.setAppId(appId);
        appUser.setTimezone(TimeZone.getDefault().getID());
        appUser.setDeviceCarrier(getOperatorname());
        appUser.setDeviceOS("android");
        appUser.setDeviceManufacturer(Build.MANUFACTURER);
        appUser.setDeviceName(DeviceName.getDeviceName());
        appUser.setDeviceModel(Build.MODEL);
        appUser.setDeviceOSVersion(getAndroidVersion());
        appUser.setDeviceScreenDimensions(getDimension());
        // The language is upper-cased and joined with the country. For example, English in the US
        // gives "EN_US", while setLanguage below gets just "en".
        appUser.setLocale(Locale.getDefault().getLanguage().toUpperCase() + "_" + Locale.getDefault().getCountry());
        appUser.setLanguage(Locale.getDefault().getLanguage());
        PackageInfo pInfo = null;
        try {
            // Looking up this app's own package; if the lookup fails, the app version is simply
            // left unset.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pInfo != null) {
            appUser.setAppVersion(pInfo.versionName);
        }
        return appUser;
    }


    public boolean hasUserDataChanged(AppUser appUser) {
        Log.d("ContainerActivity", "checkForUserDataChange: " + !KbPrefs.getInstance().compareAppUserData(this, appUser));
        // True when KbPrefs reports that the built user does not match its stored data. The
        // comparison runs twice, once for the log and once for the result.
        return !KbPrefs.getInstance().compareAppUserData(this, appUser);
    }


    @Override
    public String getDimension() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        return width + "x" + height;
    }

    @Override
    public String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getOperatorname() {
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        return telephonyManager.getNetworkOperatorName();
    }


    // Container Data Provider Overrides
    @Override
    public DictionaryManager getDictionaryManager() {
        return dictionaryManager;
    }

    @Override
    public ContainerApp getContainerApp() {
        return this.containerApp;
    }

    @Override
    public HashMap<String, byte[]> getAssetBytes() {
        // Null until loadAssets first runs, and replaced by a new map on each run.
        return this.imageBytes;
    }

    @Override
    public HashMap<String, Bitmap> getBitmaps() {
        return this.images;
    }

    @Override
    public boolean isKeyboardEnabled() {
        return InputMethodUtil.isInputMethodEnabled(this, (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    public boolean isKeyboardActive() {
        // Unlike isKeyboardEnabled, this asks whether the input method is the default one;
        // showContent and onWindowFocusChanged rely on this check.
        return InputMethodUtil.isDefaultInputMethod(this, (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    @Override
    public void onLandingClicked() {
        if (hasShareImage) {
            showMainFragment();
        } else {
            showOnboardingFragment();
        }
        ContainerActivity.requestStoragePermission(ContainerActivity.this);
    }

    @Override
    public View.OnTouchListener getMenuTouchListener() {
        return new View.OnTouchListener() {
            private Handler handler = new Handler();
            private Point downPoint;
            private Runnable popupRunnable = new Runnable() {
                @Override
                public void run() {
                    showDeviceIdPopup();
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        if (event.getPointerCount() == 3) {
                            // ACTION_POINTER_DOWN fires for each extra finger, so this posts when
                            // the third finger lands. A fourth finger does not post again, and the
                            // earlier post stays pending.
                            handler.postDelayed(popupRunnable, 5000L);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Check to see if finger moved too far
                        Point currPoint = new Point((int) event.getX(), (int) event.getY());
                        // The reference point is the first MOVE position, not where the fingers
                        // went down. It is reset in the default branch.
                        if (downPoint == null) downPoint = currPoint;
                        int deltaX = Math.abs(currPoint.x - downPoint.x);
                        int deltaY = Math.abs(currPoint.y - downPoint.y);
                        // Pythagorean theorem
                        int distance = (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                        boolean movedEnough = distance >= ViewUtil.dpToPixels(4);
                        if (movedEnough) {
                            if (handler != null) {
                                Log.d("ContainerActivity", "Moved enough: ");
                                handler.removeCallbacks(popupRunnable);
                            }
                        }
                        break;
                    default:
                        // Any other action, including ACTION_DOWN and pointer-up, cancels the
                        // pending popup and clears the reference point.
                        if (handler != null) {
                            handler.removeCallbacks(popupRunnable);
                            Log.d("ContainerActivity", "default: " + event.getActionMasked());
                        }
                        downPoint = null;
                        break;
                }
                return true;
            }
        };
    }

    @Override
    public void onShareClicked() {
        // The transition must start before the visibility change so the Slide animation captures
        // it; showKeyboardFragment then adds the fragment.
        TransitionManager.beginDelayedTransition(keyboardContainer, new Slide(Gravity.BOTTOM));
        keyboardContainer.setVisibility(View.VISIBLE);
        showKeyboardFragment();
    }

    @Override
    public void onCloseClicked() {
        // Starts the slide before hiding the container, then removes whatever fragment is in the
        // keyboard container.
        TransitionManager.beginDelayedTransition((FrameLayout) findViewById(R.id.keyboard_container), new Slide(Gravity.BOTTOM));
        keyboardContainer.setVisibility(View.GONE);
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.keyboard_container);
        getSupportFragmentManager().beginTransaction().remove(frag).commitAllowingStateLoss();
    }

    @Override
    public AppDataResponse getAppData() {
        return appDataResponse;
    }

    @Override
    public AppUserResponse getUserResponse() {
        return this.appUserResponse;
    }

    @Override
    public boolean hasShareImage() {
        return hasShareImage;
    }

    // Hidden abilities
    private void showDeviceIdPopup() {
        final String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        final String appUserId = KbPrefs.getInstance().get(this, "appUserId");
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.hidden_user_popup, null);

        TextView text = (TextView) popView.findViewById(R.id.message);
        text.setText("Unique Device Id: " + deviceId + "\n" + "AppUser Id: " + appUserId);

        final PopupWindow popUpUserId = new PopupWindow(popView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // If touched out of bounds
        popUpUserId.setBackgroundDrawable(new BitmapDrawable());
        // Together with the background drawable set above, this lets a touch outside the popup
        // dismiss it.
        popUpUserId.setOutsideTouchable(true);

        final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        View copyDeviceButton = popView.findViewById(R.id.copy_device_id_button);
        copyDeviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipData clip = ClipData.newPlainText("Device Id", deviceId);
                clipboard.setPrimaryClip(clip);
                popUpUserId.dismiss();
            }
        });
        View copyAppUserButton = popView.findViewById(R.id.copy_app_user_id_button);
        copyAppUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipData clip = ClipData.newPlainText("AppUser Id", appUserId);
                clipboard.setPrimaryClip(clip);
                popUpUserId.dismiss();
            }
        });
        // Display it above the current view
        FragmentManager manager = getSupportFragmentManager();
        Fragment frag = manager.findFragmentById(R.id.fragment_container);
        // Anchored to the view of the fragment currently in fragment_container, so a fragment must
        // already be shown there.
        popUpUserId.showAtLocation(frag.getView(), Gravity.CENTER, 0, 0);

    }

    @Override
    public void onWindowFocusChanged(boolean isFocus) {
        super.onWindowFocusChanged(isFocus);
        if (isFocus) {
            if (isKeyboardEnabled() && isKeyboardActive()) {
                showMainFragment();
            }
        }
    }
}
