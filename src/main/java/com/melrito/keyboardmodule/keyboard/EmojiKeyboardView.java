/*
 * Drives a custom input surface that runs either as an input method or embedded in an app, and
 * switches between several views: a category-driven content grid, a qwerty and symbols layout, an
 * image compiler that tiles chosen images into one shareable JPEG, and a three-frame text GIF
 * builder. Content arrives as two EventBus events, and once both have been received the category
 * tabs are built and the last category stored in KbPrefs is shown again. Taps on tabs,
 * subcategories and assets come back through the listener callbacks, which swap views, persist the
 * selection keys and route shares either into the editor with commitContent or out through
 * ACTION_SEND intents. setInputView has to be called before initKeyboard, which binds views,
 * builds the keyboards and wires the nav buttons; the host then forwards lifecycle calls such as
 * onStartInputView, onWindowShown and onFinishInputView. Several fields are static, so their
 * values are shared by all instances in the process.
 */
package com.melrito.keyboardmodule.keyboard;

import android.Manifest;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v13.view.inputmethod.EditorInfoCompat;
import android.support.v13.view.inputmethod.InputConnectionCompat;
import android.support.v13.view.inputmethod.InputContentInfoCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Selection;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melrito.keyboardmodel.AppUserModel.AppUser;
import com.melrito.keyboardmodel.AppUserModel.AppUserResponse;
import com.melrito.keyboardmodel.AppUserModel.ContentKey;
import com.melrito.keyboardmodel.ContextModel.AppDataResponse;
import com.melrito.keyboardmodel.ContextModel.Categories.Assets.Asset;
import com.melrito.keyboardmodel.ContextModel.Categories.Assets.Profile;
import com.melrito.keyboardmodel.ContextModel.Categories.CategoryData.Category;
import com.melrito.keyboardmodel.ContextModel.Categories.CategoryData.Layout;
import com.melrito.keyboardmodel.Events.EventProperties;
import com.melrito.keyboardmodule.AnimatedGifEncoder;
import com.melrito.keyboardmodule.ContextDataSingleton;
import com.melrito.keyboardmodule.DynamicAssetHelper;
import com.melrito.keyboardmodule.GridSpacingItemDecoration;
import com.melrito.keyboardmodule.R;
import com.melrito.keyboardmodule.Utils.FileUtilities;
import com.melrito.keyboardmodule.Utils.MiscUtils;
import com.melrito.keyboardmodule.Utils.NetworkUtil;
import com.melrito.keyboardmodule.Utils.ViewUtil;
import com.melrito.keyboardmodule.adapter.AdapterAudios;
import com.melrito.keyboardmodule.adapter.AdapterVideos;
import com.melrito.keyboardmodule.adapter.CommonAssetsAdapter;
import com.melrito.keyboardmodule.adapter.CommonSubCategoryAdapter;
import com.melrito.keyboardmodule.adapter.TabNavAdapater;
import com.melrito.keyboardmodule.analytics.AnalyticsManager;
import com.melrito.keyboardmodule.constants.KeyboardConstants;
import com.melrito.keyboardmodule.customviews.TextViewLetterGothicStdBold;
import com.melrito.keyboardmodule.helper.KeyboardHelper;
import com.melrito.keyboardmodule.helper.PermissionHelper;
import com.melrito.keyboardmodule.helper.ServiceEmojiKeyboardHelper;
import com.melrito.keyboardmodule.interfaces.PushNotifactionRegistrationInit;
import com.melrito.keyboardmodule.interfaces.ShareAssetListener;
import com.melrito.keyboardmodule.permissionmanager.ActivityDialogTheme;
import com.melrito.keyboardmodule.storage.KbPrefs;
import com.melrito.logger.Logger;
import com.transitionseverywhere.ChangeBounds;
import com.transitionseverywhere.Slide;
import com.transitionseverywhere.TransitionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own keyboard action listener, so key presses on keyboardView come back to onKey
 * here. It also implements the overridden callbacks of the two interfaces, such as onTabclicked,
 * onSubCategoryClicked, sendImage and buildAppUser, and hands this object to the adapters it
 * creates.
 */
public class EmojiKeyboardView extends KeyboardView implements KeyboardView.OnKeyboardActionListener, PushNotifactionRegistrationInit, ShareAssetListener {

    /**
     * The view whose keyboards are swapped and shown. It is set by setInputView, not by
     * initKeyboard, and is returned from initKeyboard; initKeyboard calls methods on it almost at
     * once, so setInputView must run first.
     */
    private EmojiKeyboardView keyboardView;
    /**
     * The three layouts are recreated from XML by setupKeyboards, and code elsewhere tells them
     * apart by reference identity, so a reference kept from before a rebuild no longer matches.
     */
    private Keyboard symbolsKeyboard;
    private Keyboard symbolsShiftKeyboard;
    private Keyboard qwertyKeyboard;
    /**
     * Static, so one vibrator handle is shared by all instances; it is obtained in initKeyboard
     * and used for haptic feedback when hapticEnabled is set.
     */
    private static Vibrator vibrator;
    /**
     * Static screen width in pixels from updateDimensions; setupCategoryTabs splits it into tab
     * cells and showAudioList subtracts a margin from it.
     */
    private static float screenWidth;
    /**
     * Static grid item height in pixels: 110 dp in landscape and 170 dp otherwise, converted in
     * updateDimensions and passed to the grid adapters.
     */
    private static float itemHeight;
    private LinearLayout progressLayout;
    private ProgressBar bumpProgressBar;
    private LinearLayout emojiContainer;
    private LinearLayout bumpBuilderLayout;
    private FrameLayout gestureLayout;
    private ImageView titleImage;  // Main active title image on toolbar
    private TextView backButton;   // back button that sometimes show on toolbar for navigating sub categories when necessary
    TextView titleText;
    private HorizontalScrollView pickerOutline;
    private EmojiKeyboardListener listener;
    private int orientation;
    private boolean compilerEnabled;
    private DynamicAssetHelper dynamicAssetHelper;
    /**
     * Static holder whose status sendGIF sets to empty after a direct share.
     */
    private static ShareStatus shareStatus;
    /**
     * True while the GIF builder's frame text editor is open; onKey then sends typed characters
     * and enter to gifCreatorEditText instead of the host editor.
     */
    private boolean gifBuilderOpen = false;

    // App, and user data loaded
    private boolean contextDataLoaded, appUserDataLoaded;

    /**
     * Package name of the app being typed into, read from the editor info in onWindowShown. A null
     * value makes the share paths open a chooser instead of targeting one app.
     */
    private static String currentAppPackageName;

    /**
     * True when the context passed to initKeyboard is an InputMethodService. It decides which
     * compiler views bindViews binds and whether output goes to the input connection or to
     * listener.
     */
    private boolean isInputMethodService;

    /**
     * Static flag loaded by importSettings, which defaults it to true when the preference is
     * absent; it gates vibration on key presses and shares.
     */
    public static boolean hapticEnabled;

    private TextView audioListenText;
    private RelativeLayout gifCreateLayout;
    EditText gifCreatorEditText;
    private ImageView gifCreatorBack;
    /**
     * Static list of the subtypes the current editor accepts for committed content, for example
     * 'gif' from 'image/gif'. onStartInputView clears it and refills it in input method mode.
     */
    private static ArrayList<String> supportedContentTypes;

    /**
     * Static, so the open state is shared across instances. App mode sets it true at start, and
     * the compiler button, the close button, tab clicks and onWindowShown set it back to false.
     */
    public static boolean compilerOpen;

    // Nav Bar
    private ImageView shareButton;
    ImageView compilerOpenButton;
    private ImageView backspaceButton;
    private ImageView qwertyButton;
    private ImageView globeButton;

    // Compiler View
    LinearLayout compilerViewGroup;
    RelativeLayout compilerNavLayout;

    // CompilerView
    private LinearLayout compilerContainer;
    private GridLayout copyContentsLayout;
    private ImageView internalCopyButton;
    private ImageView check1, check2, check3;

    // CompilerView scroll and close button
    private ScrollView compilerScroll;
    private ImageView closeCompilerButton;

    // Audios Tab
    private LinearLayout audioHeader;
    private RecyclerView audioList;
    private TextView audioCategoryText;

    private TextViewLetterGothicStdBold addText;

    private int density1 = 0;

    /**
     * Marks which GIF frame the shared text editor writes to; a frame tap sets its flag, and
     * submitting the text or going back clears it.
     */
    private boolean editingFrame1 = false, editingFrame2 = false, editingFrame3 = false;

    private LinearLayout mainLayout;
    public static String deviceModel;
    public static String deviceManufacturer;

    private float density;
    private View rootView;
    /**
     * Log tag taken from the ServiceEmojiKeyboard class name, so log lines from this view carry
     * the service's tag.
     */
    private static String logTag = ServiceEmojiKeyboard.class.getCanonicalName();
    // Recycler view
    private RecyclerView gridView;
    /**
     * Holds a category order index, not a list position; setupCategoryTabs uses -1 to mean that no
     * tab is marked selected.
     */
    private int selectedCategoryIndex = 0;

    /**
     * Static list of the top-level assets, replaced in onKeyboardDataReady when content data
     * arrives.
     */
    public static List<Asset> assets;

    // GIF Builder
    private FrameLayout frame1;
    private FrameLayout frame2;
    private FrameLayout frame3;
    private ImageView gifFrame1;
    private ImageView gifFrame2;
    private ImageView gifFrame3;
    /**
     * Built in setupGifBuilder with a weight of 180 for a horizontal LinearLayout, but not added
     * to any parent there.
     */
    private FrameLayout placeholderFrame1;
    private FrameLayout placeholderFrame2;
    private TextViewLetterGothicStdBold frame1Text;
    private TextViewLetterGothicStdBold frame2Text;
    private TextViewLetterGothicStdBold frame3Text;

    private TextViewLetterGothicStdBold bumpBuilderButton;

    /**
     * Written on the main thread by the backspace touch handler and read on the repeat timer's
     * thread to decide whether to keep deleting.
     */
    boolean backspaceHeld = false;

    /**
     * The spacing decoration currently attached to gridView; each grid show method removes it
     * before adding a new one, so spacing from earlier categories does not add up.
     */
    private GridSpacingItemDecoration gridSpacingDecoration;
    /**
     * Count of images added to the compiler, used for analytics and accessibility text. It is
     * reset separately from the views, since clearCompilerViews removes views only.
     */
    private int compilerImageCount = 0;

    /**
     * Media store URIs committed to editors by sendContent; onFinishInputView deletes them through
     * the content resolver after a delay.
     */
    private ArrayList<Uri> insertedUris;
    /**
     * Files copied to external storage for sharing; the delayed cleanup in onFinishInputView
     * deletes and rescans them.
     */
    private ArrayList<File> tempFiles;
    /**
     * Every asset tapped into the compiler, added in insertImageIntoCompiler, including assets
     * that have no bytes.
     */
    private ArrayList<Asset> insertedAssets;

    /**
     * Time of the last single shift tap in milliseconds; a second tap within 800 ms of it toggles
     * shiftLocked in updateShiftState.
     */
    private long lastShiftTapTime;
    private boolean shiftLocked;

    /**
     * Bounds captured on ACTION_DOWN in the parent's coordinates. The share, globe, qwerty, copy
     * and compiler-open handlers run their action on ACTION_UP only when the release point is
     * still inside, so dragging off the button cancels the tap; backspaceRect is captured but not
     * checked on release.
     */
    private Rect backspaceRect;
    private Rect globeRect;
    private Rect qwertyRect;
    private Rect copyRect;
    private Rect shareRect;
    private Rect compilerOpenRect;

    private Context context;

    /**
     * Last real category order index, saved by showQwertyKeyboard before it stores -1, so that key
     * code 300 can return to that category.
     */
    private String previousSelectedPosition;

    /**
     * Stores the app content and flags it as loaded. Whichever of the two onEvent methods runs
     * second calls onKeyboardDataReady, so the events may arrive in either order. No thread mode
     * is given, so it runs on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(AppDataResponse appData) {
        Log.d(logTag, "onEvent: appContext");
        ContextDataSingleton.getInstance().setKbContextData(appData);
        contextDataLoaded = true;
        if (appUserDataLoaded) {
            onKeyboardDataReady();
        }
    }

    /**
     * Counterpart of the content handler for user data, which carries the content keys that
     * getUnlockedIdsFromContentKeys reads to unlock categories and assets.
     */
    @Subscribe
    public void onEvent(AppUserResponse appUserContext) {
        Log.d(logTag, "onEvent: appUserContext");
        ContextDataSingleton.getInstance().setAppUserData(appUserContext);
        appUserDataLoaded = true;
        if (contextDataLoaded) {
            onKeyboardDataReady();
        }
    }

    /**
     * Builds the category tabs, then fills the content area only when write storage permission is
     * granted. Without that permission the tabs exist but no category is shown, and
     * compilerEnabled keeps its earlier value.
     */
    private void onKeyboardDataReady() {
        if (ContextDataSingleton.getInstance().getKbContextData() != null) {
            setupCategoryTabs();
            // A local list that shadows the static assets field; the assignment below copies it
            // into the static field through this.
            List<Asset> assets = ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getAssets().getData();
            if (hasWriteStoragePermission()) {
                dynamicAssetHelper.setDynamicKeyboardViews(rootView);
                if (assets != null) {
                    this.assets = assets;
                    // The stored value is either a number written with String.valueOf or the
                    // string that the code treats as no stored value; any other text would make
                    // parseInt throw NumberFormatException.
                    if(!KbPrefs.getInstance().get(context, "last_selected_emoji_position").equalsIgnoreCase("no value found")) {
                        selectedCategoryIndex = Integer.parseInt(KbPrefs.getInstance().get(context, "last_selected_emoji_position"));
                    }
                    // showLastSelectedCategory reads the stored position again on its own, so the
                    // selectedCategoryIndex set above does not steer it.
                    showLastSelectedCategory();
                    // Taken from the first extension entry. Later checks in showAssetGrid and the
                    // close button read this value; bindViews ran earlier in initKeyboard while
                    // the field still held false.
                    compilerEnabled = ContextDataSingleton.getInstance().getKbContextData().getApp().getExtensions().getData().get(0).getCompiler();
                }
            }
        }
    }

    /**
     * Inflation constructor that does no setup, so initKeyboard must still be called before the
     * view is used.
     */
    public EmojiKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EmojiKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the view that initKeyboard configures and returns. It must be called before
     * initKeyboard, which calls methods on it straight away.
     */
    public void setInputView(EmojiKeyboardView view) {
        this.keyboardView = view;
    }

    /**
     * Long-pressing the cancel key sends code -100 to the registered action listener, and
     * long-pressing space (code 32) opens the system input method picker. Other keys get the base
     * behavior, such as a popup keyboard when the key defines one.
     */
    @Override
    protected boolean onLongPress(Keyboard.Key key) {
        Logger.debug(logTag, "OnLongPress Key: " + key.codes[0]);  //For debugging.

        if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
            // The listener is the object that ran initKeyboard. No branch of onKey matches -100,
            // so the code reaches the character handling at the end of onKey.
            getOnKeyboardActionListener().onKey(-100, null);
            return true;
        } else if (key.codes[0] == 32) {
            // Launch input method picker
            InputMethodManager imeManager = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imeManager.showInputMethodPicker();
            return true;
        } else {
            return super.onLongPress(key);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            // Exceptions from the base drawing are dropped without logging, so a failed drawing
            // pass leaves no trace in the log.
            super.onDraw(canvas);
        } catch (Exception e) {
            // Suppress crashes while drawing the keyboard
        }
    }

    /**
     * Sets up everything the view needs: mode detection, event bus registration, view binding,
     * keyboards and the nav button handlers; it then returns keyboardView. isInputMethodService is
     * computed before bindViews because bindViews picks between two sets of compiler views by
     * mode.
     */
    public EmojiKeyboardView initKeyboard(Context context, View inputView, EmojiKeyboardListener listener) {
        this.context = context;

        // Until the stored flag shows that the container app has been opened, the keyboard
        // surfaces are hidden and a prompt is shown in their place; the rest of initialization
        // still runs.
        if(!KbPrefs.getInstance().getBool(context, "has opened containerApp")) {
            inputView.findViewById(R.id.background_holder).setVisibility(View.GONE);
            inputView.findViewById(R.id.keyboard).setVisibility(View.GONE);
            inputView.findViewById(R.id.rlTopShare).setVisibility(View.GONE);
            inputView.findViewById(R.id.open_container_layout).setVisibility(View.VISIBLE);
            inputView.findViewById(R.id.open_container_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is addressed by class name only, so if no such activity exists
                    // in this package, startActivity throws ActivityNotFoundException.
                    ComponentName componentToLaunch = new ComponentName(EmojiKeyboardView.this.context.getApplicationContext(), "com.melrito.container_app.ContainerActivity");
                    Intent emojiIntent = new Intent().setComponent(componentToLaunch);
                    EmojiKeyboardView.this.context.startActivity(emojiIntent);
                }
            });
        }

        // Listener used when the keyboard runs outside of an IME.
        this.listener = listener;

        // The EmojiKeyboardView can be launched as an IME, or in app,
        // so this line determines what kind of context we'll be using.
        isInputMethodService = this.context instanceof InputMethodService;

        if (!isInputMethodService) {
            // Always open the compiler in app
            compilerOpen = true;
        }

        // Use an empty VM policy
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // Starts push registration unless a preference records that the token was already sent.
        checkPushTokenRegistration();
        dynamicAssetHelper = new DynamicAssetHelper(this.context);
        tempFiles = new ArrayList<>();
        insertedUris = new ArrayList<>();
        insertedAssets = new ArrayList<>();
        // Replaces the static list, so a reference obtained earlier from getSupportedContentTypes
        // no longer sees updates.
        supportedContentTypes = new ArrayList<>();
        rootView = inputView;
        deviceModel = android.os.Build.MODEL;
        deviceManufacturer = Build.MANUFACTURER;
        // Display density, used by showAudioList to turn a 30 dp margin into pixels.
        density = this.context.getApplicationContext().getResources().getDisplayMetrics().density;
        // Register the service manager for event buses
        try {
            // EventBus throws when the same subscriber registers twice, so a repeated initKeyboard
            // on this instance skips registration here. Other registration failures are printed
            // and ignored.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException busException) {
            busException.printStackTrace();
        }
        // Must come before the handlers below, which use the button and compiler fields that
        // bindViews fills in.
        bindViews(rootView);
        // Key previews start disabled, and onRelease turns them on after the first non-delete key.
        keyboardView.setPreviewEnabled(false);
        shareStatus = new ShareStatus();

        // Needs keyboardView to be set, since setupKeyboards asks it which keyboard is active
        // before rebuilding the layouts.
        setupKeyboards();

        // From here on, key presses on keyboardView reach onKey, onPress and onRelease of this
        // object.
        keyboardView.setOnKeyboardActionListener(this);
        bumpBuilderLayout = (LinearLayout) rootView.findViewById(R.id.bump_builder_layout);
        gifCreateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_gif_create);
        gifCreatorEditText = (EditText) rootView.findViewById(R.id.edt_gif_creator);
        // Typeface.createFromAsset throws when the font asset is missing, which would stop
        // initialization at this point.
        Typeface font = Typeface.createFromAsset(this.context.getAssets(), "fonts/LetterGothicStd-Bold.otf");
        gifCreatorEditText.setTypeface(font);
        gifCreatorBack = (ImageView) rootView.findViewById(R.id.ivBack_gif_creator);
        check1 = (ImageView) rootView.findViewById(R.id.check_1);
        check2 = (ImageView) rootView.findViewById(R.id.check_2);
        check3 = (ImageView) rootView.findViewById(R.id.check_3);

        vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);

        // click gif button main back icon on keyboard
        gifCreatorBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Returns to the builder screen without copying the typed text into a frame,
                // unlike addText and submitGifText, and drops every frame editing flag.
                mainLayout.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.background_holder).setVisibility(View.VISIBLE);
                bumpBuilderLayout.setVisibility(View.VISIBLE);
                emojiContainer.setVisibility(View.VISIBLE);
                gifBuilderOpen = false;

                if(editingFrame1) {editingFrame1 = false;}
                if(editingFrame2) {editingFrame2 = false;}
                if(editingFrame3) {editingFrame3 = false;}

                gifCreateLayout.setVisibility(View.GONE);
                keyboardView.setVisibility(View.GONE);
            }
        });

        importSettings();

        // Pressing shows the active look only while the compiler is closed. Releasing inside the
        // button toggles the compiler, while releasing outside only restores the inactive look if
        // the compiler is hidden.
        compilerOpenButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The rect is in parent coordinates; event coordinates are relative to the
                    // view, so adding left and top converts them. For a button at left 100, top 20
                    // and 60 px wide, a release at x 30 maps to 130, which is inside, and a
                    // release at x 70 maps to 170, past the right edge at 160.
                    compilerOpenRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    if (!compilerOpen) {
                        dynamicAssetHelper.setCompilerButtonActive();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Reverts the pressed look only when the compiler stays hidden; while it is
                    // open the button keeps its active look.
                    if (compilerViewGroup.getVisibility() == View.GONE) {
                        dynamicAssetHelper.setCompilerButtonInactive();
                    }
                    if (compilerOpenRect != null && compilerOpenRect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        if (compilerOpen) {
                            AnalyticsManager.getInstance().sendKeyboardEvents(EmojiKeyboardView.this.context, "keyboard_compiler_close", null, null);
                            // Transitions are started before the visibility changes so the
                            // framework can animate the compiler sliding out and the grid
                            // resizing.
                            TransitionManager.beginDelayedTransition(compilerViewGroup, new Slide(Gravity.START));
                            TransitionManager.beginDelayedTransition(gridView, new ChangeBounds());
                            // Views, image count and accessibility text are all reset, so
                            // reopening starts with an empty compiler.
                            clearCompilerViews();
                            compilerOpen = false;
                            compilerImageCount = 0;
                            updateCompilerDescription();
                            compilerViewGroup.setVisibility(GONE);
                            dynamicAssetHelper.setCompilerButtonInactive();
                        } else {
                            TransitionManager.beginDelayedTransition(compilerViewGroup, new Slide(Gravity.START));
                            TransitionManager.beginDelayedTransition(gridView, new ChangeBounds());
                            AnalyticsManager.getInstance().sendKeyboardEvents(EmojiKeyboardView.this.context, "keyboard_compiler_open", null, null);
                            compilerOpen = true;
                            compilerScroll.setVisibility(VISIBLE);
                            compilerViewGroup.setVisibility(VISIBLE);
                            dynamicAssetHelper.initCompilerCloseButton();
                        }
                    }
                }
                return true;
            }
        });

        // Closes and empties the compiler from its own close button. The open button comes back
        // only when the compiler feature is enabled and this runs as an input method.
        closeCompilerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.getInstance().sendKeyboardEvents(EmojiKeyboardView.this.context, "keyboard_compiler_close", null, null);
                clearCompilerViews();
                compilerOpen = false;
                compilerImageCount = 0;
                updateCompilerDescription();
                compilerViewGroup.setVisibility(GONE);
                compilerNavLayout.setVisibility(VISIBLE);
                if (compilerEnabled && isInputMethodService) {
                    compilerOpenButton.setVisibility(VISIBLE);
                }
            }
        });

        // Outside input method mode the touch is consumed with no effect; bindViews also hides the
        // qwerty button in that mode.
        qwertyButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isInputMethodService) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dynamicAssetHelper.setQwertyActive();
                        qwertyRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        dynamicAssetHelper.setQwertyInactive();
                        if (qwertyRect != null && qwertyRect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                            showQwertyKeyboard();
                        }
                    }
                }
                return true;
            }
        });

        // Releasing inside merges the compiler images into one picture and shares it; the pressed
        // look differs by mode. The count is reset before the merge, which sizes its output from
        // the child views instead.
        internalCopyButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isInputMethodService) {
                        dynamicAssetHelper.setCopyActive();
                    } else {
                        dynamicAssetHelper.setCopyAltActive();
                    }
                    copyRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isInputMethodService) {
                        dynamicAssetHelper.setCopyInactive();
                    } else {
                        dynamicAssetHelper.setCopyAltInactive();
                    }
                    if (copyRect != null && copyRect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        // Analytics are sent only when at least one image was counted.
                        if (compilerImageCount > 0) {
                            EventProperties properties = new EventProperties();
                            properties.setCompilerImageCount(compilerImageCount);
                            AnalyticsManager.getInstance().sendKeyboardEvents(EmojiKeyboardView.this.context, "keyboard_compiler_copy", null, properties);
                        }
                        compilerImageCount = 0;
                        updateCompilerDescription();
                        mergeCompilerImages();
                    }
                }
                return true;
            }
        });

        // Holding backspace starts a Timer that fires at once and then every 75 ms, so a 300 ms
        // hold gives about five deletions. Release clears backspaceHeld, and the next tick cancels
        // the timer; each press creates its own Timer.
        backspaceButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // TODO: User ACTION_CANCEL properly!
                boolean inCompilerActive = copyContentsLayout.getChildCount() > 0 && compilerOpen;
                // The compiler test captured by the timer task is the one taken at ACTION_DOWN. A
                // hold that empties the compiler therefore keeps calling removeLastCompilerImage,
                // which stops at zero, rather than switching to text deletion.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Timer timer = new Timer();
                    dynamicAssetHelper.setBackspaceActive();
                    backspaceRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    backspaceHeld = true;
                    timer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            // Timer tasks run on the Timer's background thread.
                            // removeLastCompilerImage posts its work to the main looper, while
                            // handleBackspace is called directly on this thread.
                            if (backspaceHeld) {
                                if (inCompilerActive) {
                                    removeLastCompilerImage();
                                } else {
                                    handleBackspace();
                                }
                            } else {
                                timer.cancel();
                            }
                        }
                    }, 0, 75);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    dynamicAssetHelper.setBackspaceInactive();
                    backspaceHeld = false;
                }
                return true;
            }
        });

        // Goes back from an asset or audio view to the subcategory grid of the stored category and
        // clears the stored subcategory.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigate back to Category View from sub category and asset views
                backButton.setVisibility(GONE);
                titleImage.setVisibility(VISIBLE);
                audioHeader.setVisibility(GONE);
                compilerOpenButton.setVisibility(GONE);
                if (isInputMethodService) {
                    compilerViewGroup.setVisibility(GONE);
                }
                gridView.setVisibility(VISIBLE);
                KbPrefs.getInstance().putValue(context, "last selected sub cat", "no value found");
                // Falls back to order index 0 when no position is stored. The category found must
                // have subcategory links, because getLinkedSubCategories reads them without a null
                // check.
                int lastCategoryPosition = 0;
                if (KbPrefs.getInstance().get(context, "last_selected_emoji_position").equals("no value found")) {
                    lastCategoryPosition = 0;
                } else {
                    lastCategoryPosition = Integer.parseInt(KbPrefs.getInstance().get(context, "last_selected_emoji_position"));
                }
                Glide.with(EmojiKeyboardView.this.context)
                        .load(getCategoryByOrderIndex(lastCategoryPosition).getTitle())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(titleImage);
                showSubCategoryGrid(getCategoryByOrderIndex(lastCategoryPosition), getLinkedSubCategories(lastCategoryPosition));
            }
        });

        // Releasing inside shares the configured keyboard share text through shareKeyboardContent.
        shareButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dynamicAssetHelper.setShareActive();
                    shareRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    dynamicAssetHelper.setShareInactive();
                    if (shareRect != null && shareRect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        shareKeyboardContent();
                    }
                }
                return true;
            }
        });

        // Releasing inside opens the system input method picker; outside input method mode the
        // touch does nothing.
        globeButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isInputMethodService) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dynamicAssetHelper.setGlobeActive();
                        globeRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        dynamicAssetHelper.setGlobeInactive();
                        if (globeRect != null && globeRect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                            InputMethodManager imeManager = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imeManager.showInputMethodPicker();
                        }
                    }
                }
                return true;
            }
        });

        // submitGifText does nothing while the editor is empty. It reaches bumpBuilderButton only
        // when text is present, and setupGifBuilder assigns that field near its end.
        setupGifBuilder();
        prepareInputView();
        // Sets the static sizes that setupCategoryTabs and the grid adapters read later.
        updateDimensions();

        return keyboardView;
    }

    /**
     * Restores what was on screen. With no stored position, or the -1 written by
     * showQwertyKeyboard, the service shows qwerty. Otherwise a stored subcategory wins; if there
     * is none, the category's type picks the view in this order: GIF builder, video, audio,
     * subcategory grid, asset grid, empty grid.
     */
    private void showLastSelectedCategory() {

        // showVideoGrid removes the item animator, so it is put back before other content is
        // shown.
        if(gridView.getItemAnimator() == null) {
            gridView.setItemAnimator(new DefaultItemAnimator());
        }

        int position = -1;
        if (!KbPrefs.getInstance().get(context, "last_selected_emoji_position").equals("no value found")) {
            position = Integer.parseInt(KbPrefs.getInstance().get(context, "last_selected_emoji_position"));
        }

        // Both the missing value and a stored -1 leave position at -1; outside the service the
        // code falls back to order index 0.
        if (position == -1 && context instanceof ServiceEmojiKeyboard) {
            showQwertyKeyboard();
        } else {
            if (position == -1) {
                position = 0;
            }

            String selectedSubCat = KbPrefs.getInstance().get(context, "last selected sub cat");

            if (!selectedSubCat.equals("no value found")) {
                backButton.setVisibility(View.VISIBLE);
                backButton.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Raleway-Medium.ttf"));
                String subCategoryTitleColor = "";
                try {
                    // Only a NullPointerException from the chain is caught, in which case black is
                    // used. The result goes to Color.parseColor, which throws
                    // IllegalArgumentException for text it cannot parse.
                    subCategoryTitleColor = ContextDataSingleton.getInstance().getKbContextData().getApp().getExtensions().getData().get(0).getCopyLabelBackgroundColor();
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                    subCategoryTitleColor = "#000000";
                }
                backButton.setTextColor(Color.parseColor(subCategoryTitleColor));
                titleImage.setVisibility(View.GONE);
                // Null when the stored id is not among the subcategories; then the back button
                // stays visible and the title hidden, but nothing else changes.
                Category subCategory = getSubCategoryById(selectedSubCat);
                if (subCategory != null) {
                    progressLayout.setVisibility(View.GONE);
                    if (subCategory.getCategoryAssetsType() != null && subCategory.getCategoryAssetsType().equals("audio")) {
                        showAudioList(getLinkedAssets(subCategory), subCategory);
                    } else {
                        showAssetGrid(subCategory, getLinkedAssets(subCategory));
                    }
                }
            } else {
                // The lookup is by order index. A null category skips every typed branch below and
                // reaches the final branch, which clears the grid.
                Category category = getCategoryByOrderIndex(position);
                if (category != null) {
                    // The compiler button is only shown for categories without sub categories
                    if ((category.getLinks().getCategories() == null || category.getLinks().getCategories().isEmpty()) && isInputMethodService) {
                        compilerOpenButton.setVisibility(VISIBLE);
                    } else {
                        compilerOpenButton.setVisibility(GONE);
                    }
                    Glide.with(EmojiKeyboardView.this.context)
                            .load(category.getTitle())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(titleImage);
                }

                // getCategoryType and getCategoryAssetsType are compared without null checks, so
                // categories in the data must carry both strings.
                if (category != null && category.getCategoryType().equals("gifBuilder")) {
                    progressLayout.setVisibility(View.GONE);
                    Glide.with(EmojiKeyboardView.this.context)
                            .load(category.getTitle())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(titleImage);
                    showGifBuilder();
                }
                else if (category != null && category.getCategoryAssetsType().equals("video")) {

                    backButton.setVisibility(View.GONE);
                    titleImage.setVisibility(View.VISIBLE);

                    showVideoGrid(category, getAssetsForCategory(position));
                } else if (category != null && category.getCategoryAssetsType().equals("audio")) {
                    titleImage.setVisibility(View.VISIBLE);
                    showAudioList(getAssetsForCategory(position), category);

                } else if (category != null && category.getLinks() != null && category.getLinks().getCategories() != null) {
                    backButton.setVisibility(View.GONE);
                    titleImage.setVisibility(View.VISIBLE);
                    Glide.with(EmojiKeyboardView.this.context)
                            .load(category.getTitle())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(titleImage);
                    // A category whose links hold a subcategory list takes this branch even when
                    // that list is empty, before asset links are looked at.
                    showSubCategoryGrid(category, getLinkedSubCategories(position));

                } else if (category != null && category.getLinks() != null && category.getLinks().getAssets() != null) {
                    backButton.setVisibility(View.GONE);
                    titleImage.setVisibility(View.VISIBLE);
                    showAssetGrid(category, getAssetsForCategory(position));
                } else if (category != null && category.getCategoryType().isEmpty() && category.getCategoryAssetsType().equals("image")) {
                    gridView.setAdapter(null);
                    progressLayout.setVisibility(View.GONE);
                } else {
                    gridView.setAdapter(null);
                    progressLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Linear search on the orderIndex field, not on list position. With order indexes 2, 0, 1 in
     * that list order, asking for 1 returns the third entry. It returns the first match, or null
     * when none matches.
     */
    private Category getCategoryByOrderIndex(int orderIndex) {
        for (int i = 0; i < ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getCategory().size(); i++) {
            if (ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getCategory().get(i).getOrderIndex() == orderIndex) {
                return ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getCategory().get(i);
            }
        }
        return null;
    }

    /**
     * Returns assets in the order of the category's edge order index list, looking each id up in
     * the top-level asset pool. Ids missing from the pool are skipped, and a repeated id is added
     * again. A category must exist for the given order index, because the lookup result is used
     * without a null check.
     */
    private ArrayList<Asset> getAssetsForCategory(int position) {
        ArrayList<Asset> assetList = new ArrayList<>();
        Category category = getCategoryByOrderIndex(position);
        if (category.getEdges().getAssets() != null) {
            for (String assetID : category.getEdges().getAssets().getIndexes().getOrderIndex()) {
                for (int j = 0; j < ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getAssets().getData().size(); j++) {
                    if (ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getAssets().getData().get(j).getId().equals(assetID)) {
                        assetList.add(ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getAssets().getData().get(j));
                        break;
                    }
                }
            }
        }
        return assetList;
    }

    /**
     * Registration runs when the default preferences lack a true 'sentTokenToServer' entry.
     */
    private void checkPushTokenRegistration() {
        boolean sentToken = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sentTokenToServer", false);
        if (!sentToken) {
            startPushUserRegistration();
        }
    }

    private void startPushUserRegistration() {
        // The service is addressed by class name in this app's package; startService returns null
        // when no such service can be found.
        ComponentName componentToLaunch = new ComponentName(EmojiKeyboardView.this.context.getApplicationContext(), "com.melrito.container_app.PushUserRegistration");
        Intent emojiIntent = new Intent().setComponent(componentToLaunch);
        EmojiKeyboardView.this.context.startService(emojiIntent);
    }

    @Override
    public AppUser buildAppUser() {
        // Gathers device, locale and time zone details from the platform into the user record
        // built for push registration.
        AppUser appUser = new AppUser();
        appUser.setTimezone(TimeZone.getDefault().getID());
        appUser.setDeviceCarrier(getOperatorname());
        appUser.setDeviceOS("android");
        appUser.setDeviceManufacturer(Build.MANUFACTURER);
        appUser.setDeviceModel(Build.MODEL);
        appUser.setDeviceOSVersion(getAndroidVersion());
        appUser.setDeviceScreenDimensions(getDimension());
        appUser.setLocale(Locale.getDefault().getDisplayLanguage());
        return appUser;
    }

    @Override
    public String getDimension() {
        // Returns the default display's size in pixels as height*width, height first: a 1080 by
        // 1920 portrait screen gives '1920*1080'.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        return height + "*" + width;
    }

    @Override
    public String getAndroidVersion() {
        // Combines the API level and the release string in the form 'Android SDK: <level>
        // (<release>)'.
        int sdkVersionNumber = Build.VERSION.SDK_INT;
        String sdkVersion = Build.VERSION.RELEASE;
        return "Android SDK: " + sdkVersionNumber + " (" + sdkVersion + ")";
    }

    @Override
    public String getOperatorname() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getNetworkOperatorName();
    }

    /**
     * Shows the letter layout area. It marks keyboardView shifted, drops the shift lock, swaps the
     * grid out for keyboardView and stores -1 as the last position, so that code 300 or a later
     * showLastSelectedCategory knows qwerty was up. It does not call setKeyboard, so keyboardView
     * shows whichever layout it last held.
     */
    private void showQwertyKeyboard() {
        List<Keyboard.Key> keys = qwertyKeyboard.getKeys();
        // Starts shifted so that the next typed letter can be a capital.
        keyboardView.setShifted(true);
        Keyboard.Key shiftKey = null;
        for (Keyboard.Key key : keys) {
            if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                shiftKey = key;
            }
        }

        shiftLocked = false;

        if (shiftKey != null) {
            shiftKey.icon = context.getResources().getDrawable(R.drawable.ic_shift);
        }
        AnalyticsManager.getInstance().sendKeyboardEvents(context, "qwerty_launch", null, null);
        gestureLayout.setVisibility(GONE);
        keyboardView.setVisibility(VISIBLE);
        mainLayout.setVisibility(GONE);
        rootView.findViewById(R.id.background_holder).setVisibility(GONE);
        emojiContainer.setVisibility(GONE);

        // Saves only a real position; when the stored value is already -1 or missing, the earlier
        // previousSelectedPosition is kept.
        if(!KbPrefs.getInstance().get(context, "last_selected_emoji_position").equals("-1") && !KbPrefs.getInstance().get(context, "last_selected_emoji_position").equals("no value found")) {
            previousSelectedPosition = KbPrefs.getInstance().get(context, "last_selected_emoji_position");
        }
        KbPrefs.getInstance().putValue(context, "last_selected_emoji_position", String.valueOf(-1));
    }

    /**
     * Height is 110 dp in landscape and 170 dp otherwise, turned into pixels by ViewUtil; width is
     * the application display's width in pixels. The orientation field is updated too, and
     * showAudioList reads it for its row count.
     */
    private void updateDimensions() {

        orientation = context.getResources().getConfiguration().orientation;

        int desiredHeightDP = 0;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            desiredHeightDP = 110;
        } else {
            desiredHeightDP = 170;
        }

        Context applicationContext = context.getApplicationContext();
        Resources resources = applicationContext.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        itemHeight = ViewUtil.dpToPixels(desiredHeightDP);
        screenWidth = displayMetrics.widthPixels;
    }

    private void prepareInputView() {
    }

    /**
     * Unregisters from the event bus so the two onEvent handlers stop receiving posts once the
     * host is done with this view.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds the shared views, then one of two compiler view sets. In app mode it binds the
     * standalone compiler, expands it to fill the screen with its own copy button, and hides the
     * globe, qwerty and open and close buttons. In input method mode it binds the internal
     * compiler and shows the open button.
     */
    private void bindViews(View view) {
        progressLayout = (LinearLayout) view.findViewById(R.id.progressbar);
        bumpProgressBar = (ProgressBar) view.findViewById(R.id.progressbar_bump);
        emojiContainer = (LinearLayout) view.findViewById(R.id.emoji_container);
        mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
        gestureLayout = (FrameLayout) view.findViewById(R.id.gesture_layout);
        backspaceButton = (ImageView) view.findViewById(R.id.back_space);
        titleText = (TextView) view.findViewById(R.id.title_text);
        backButton = (TextView) view.findViewById(R.id.back_button);
        audioListenText = (TextView) view.findViewById(R.id.audio_listen_text);
        titleImage = (ImageView) view.findViewById(R.id.title_image);
        compilerOpenButton = (ImageView) view.findViewById(R.id.compiler_open_btn);
        qwertyButton = (ImageView) view.findViewById(R.id.qwerty_keyboard);
        gridView = (RecyclerView) view.findViewById(R.id.gridView1);
        audioHeader = (LinearLayout) view.findViewById(R.id.ll_audio_header);
        audioCategoryText = (TextView) view.findViewById(R.id.txtAudioCategory);
        audioList = (RecyclerView) view.findViewById(R.id.lvAudioList);
        shareButton = (ImageView) view.findViewById(R.id.share_btn);
        globeButton = (ImageView) view.findViewById(R.id.globe_icon);
        pickerOutline = (HorizontalScrollView) view.findViewById(R.id.picker_outline);
        compilerNavLayout = (RelativeLayout) view.findViewById(R.id.custom_nav_compiler);
        closeCompilerButton = (ImageView) view.findViewById(R.id.close_compiler);

        // isInputMethodService must be set before this runs, which initKeyboard does.
        if (!isInputMethodService) {
            compilerViewGroup = (LinearLayout) view.findViewById(R.id.compiler_view_group);
            compilerScroll = (ScrollView) view.findViewById(R.id.scroll);
            copyContentsLayout = (GridLayout) view.findViewById(R.id.copy_contents_layout);
            internalCopyButton = (ImageView) view.findViewById(R.id.internal_copy_btn);

            globeButton.setVisibility(GONE);
            qwertyButton.setVisibility(GONE);
            compilerViewGroup.setVisibility(VISIBLE);
            internalCopyButton.setVisibility(VISIBLE);
            view.findViewById(R.id.copy_btn).setVisibility(GONE);
            closeCompilerButton.setVisibility(GONE);
            compilerOpenButton.setVisibility(GONE);

            LinearLayout.LayoutParams compilerParams = (LinearLayout.LayoutParams) compilerViewGroup.getLayoutParams();
            // A height of 0 with weight 1 makes the compiler take the space left over in its
            // LinearLayout.
            compilerParams.height = 0;
            compilerParams.weight = 1;
            int compilerMargin = ViewUtil.dpToPixels(16);
            compilerParams.setMargins(compilerMargin, compilerMargin, compilerMargin, compilerMargin);
            RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) compilerScroll.getLayoutParams();
            // These scroll values are raw pixels, 800 tall with margins of 16, unlike the
            // dp-converted margin of 16 and height of 250 used around them.
            scrollParams.height = 800;
            scrollParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            scrollParams.setMargins(0, 16, 0, 16);
            LinearLayout.LayoutParams layoutContainerParams = (LinearLayout.LayoutParams) view.findViewById(R.id.under_compiler_open_layout).getLayoutParams();
            layoutContainerParams.height = ViewUtil.dpToPixels(250);
            RelativeLayout.LayoutParams mainParams = (RelativeLayout.LayoutParams) view.findViewById(R.id.main_layout).getLayoutParams();
            mainParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            view.findViewById(R.id.main_layout).setLayoutParams(mainParams);
            view.findViewById(R.id.under_compiler_open_layout).setLayoutParams(layoutContainerParams);
            compilerViewGroup.setLayoutParams(compilerParams);
            compilerScroll.setLayoutParams(scrollParams);
        } else {
            compilerViewGroup = (LinearLayout) view.findViewById(R.id.internal_compiler_view_group);
            compilerScroll = (ScrollView) view.findViewById(R.id.internal_scroll);
            copyContentsLayout = (GridLayout) view.findViewById(R.id.internal_copy_contents_layout);
            internalCopyButton = (ImageView) view.findViewById(R.id.internal_copy_button);
            compilerOpenButton.setVisibility(VISIBLE);
        }

        // On the first initKeyboard this runs before onKeyboardDataReady sets compilerEnabled, so
        // the field still holds false and the open button is hidden here.
        if (!compilerEnabled) {
            compilerOpenButton.setVisibility(GONE);
        }
    }

    /**
     * Splits the screen width into equal cells: one per category plus four for the backspace,
     * share, qwerty and globe buttons. With a width of 1080 px and 5 categories, each cell is
     * floor(1080 / 9) = 120 px and the tab strip gets 1080 - 4 × 120 = 600 px. The count includes
     * locked categories, though only unlocked ones get tabs.
     */
    private void setupCategoryTabs() {
        if (ContextDataSingleton.getInstance() != null && ContextDataSingleton.getInstance().getKbContextData() != null) {
            float cellWidth = (float) Math.floor(screenWidth / (ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getCategory().size() + 2 + 1 + 1));
            // One LayoutParams instance is handed to all four buttons, so they share it, and a
            // later change through any one of them affects all four.
            ViewGroup.LayoutParams params = backspaceButton.getLayoutParams();
            params.width = (int) cellWidth;
            backspaceButton.setLayoutParams(params);
            shareButton.setLayoutParams(params);
            qwertyButton.setLayoutParams(params);
            globeButton.setLayoutParams(params);

            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_tab);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            layoutParams.width = (int) (screenWidth - (cellWidth * 4));
            recyclerView.setLayoutParams(layoutParams);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // Reset to none, then replaced by the stored order index if there is one. A tab is
            // marked selected only when its order index equals that value.
            selectedCategoryIndex = -1;
            final List<Category> sortedCategories = MiscUtils.sortContentByOrderIndex(ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getCategory());
            if(!KbPrefs.getInstance().get(context, "last_selected_emoji_position").equalsIgnoreCase("no value found")) {
                selectedCategoryIndex = Integer.parseInt(KbPrefs.getInstance().get(context, "last_selected_emoji_position"));
            }

            final List<Category> filteredUnlockCategories = filterUnlockedCategories(sortedCategories);

            if(selectedCategoryIndex != -1) {
                for (int i = 0; i < filteredUnlockCategories.size(); i++) {
                    if (filteredUnlockCategories.get(i).getOrderIndex() == selectedCategoryIndex) {
                        filteredUnlockCategories.get(i).setSelected(true);
                    }
                }
            }
            // The adapter gets this object for its click callback, and the cell width so each tab
            // matches the nav buttons.
            recyclerView.setAdapter(new TabNavAdapater(context, this, filteredUnlockCategories, (int) cellWidth));
        }
    }

    /**
     * Keeps categories whose unlocked flag is true or absent. A category marked false is kept only
     * when its id is in the user's content keys of type 'categories'. List order is preserved.
     */
    private List<Category> filterUnlockedCategories(List<Category> categories) {
        List<Category> filteredList = new ArrayList<>();
        List<String> unLockedIds = getUnlockedIdsFromContentKeys("categories");
        for(Category category: categories) {
            if(category.getUnlocked() != null && category.getUnlocked() == false) {
                Log.d(logTag, "category locked = " + category.getId());
                // check if its now unlocked
                if(unLockedIds.contains(category.getId())) {
                    filteredList.add(category);
                }
            } else {
                Log.d(logTag, "cat is unlocked ? " + category.getUnlocked());
                filteredList.add(category);
            }
        }
        Log.d(logTag, "checkContentKeysForCategoryUnlocks: size = " + filteredList.size());
        return filteredList;
    }

    /**
     * Unlike the category filter, this one counts an absent unlocked flag as locked: an asset is
     * kept only when its flag is true or its id is in the user's 'assets' content keys. An asset
     * with no flag and no key is dropped, where a category with no flag would be kept.
     */
    private ArrayList<Asset> filterUnlockedAssets(ArrayList<Asset> assets) {
        Log.d(logTag, "checkForUnlock original size = " + assets.size());
        ArrayList<Asset> filteredAssets = new ArrayList<>();
        List<String> unlockedIds = getUnlockedIdsFromContentKeys("assets");
        for(Asset asset: assets) {
            if(asset.getUnlocked() != null && asset.getUnlocked() == true) {
                Log.d(logTag, "cat is unlocked ? " + asset.getUnlocked());
                filteredAssets.add(asset);
            } else {
                Log.d(logTag, "asset locked = " + asset.getId());
                // check if its now unlocked
                if(unlockedIds.contains(asset.getId())) {
                    Log.d(logTag, "unlocking asset " + asset.getId());
                    filteredAssets.add(asset);
                }
            }
        }
        Log.d(logTag, "checkContentKeysForAssetUnlocks: size = " + filteredAssets.size());
        return filteredAssets;
    }

    /**
     * Collects every content id from the user's content keys whose type matches, ignoring case. A
     * NullPointerException along the way, for example before user data has arrived, yields an
     * empty list, which leaves only items already unlocked in the content data.
     */
    private List<String> getUnlockedIdsFromContentKeys(String type) {
        List<String> contentKeyIds;
        try {
            List<ContentKey> contentKeys = ContextDataSingleton.getInstance().getmAppUserData().getAppUsers().getContentkeys().getData();
            contentKeyIds = new ArrayList<>();
            for (ContentKey contentKey : contentKeys) {
                if (contentKey.getContentType().equalsIgnoreCase(type)) {
                    Log.d(logTag, "provisioned key asset ids = " + contentKey.getContentIds().get(0));
                    contentKeyIds.addAll(contentKey.getContentIds());
                }
            }
            Log.d(logTag, "getUnlockedIdsFromContentKeys: " + contentKeyIds.size());
        } catch (NullPointerException npe) {
            contentKeyIds = new ArrayList<>();
        }
        return contentKeyIds;
    }

    // Category clicked in navTab adapter
    @Override
    public void onTabclicked(final int selectedCategoryIndex, int categoryPosition, Category clickedTab) {

        // Being offline is only reported with a toast; the tab still switches.
        if (!NetworkUtil.isConnectionAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
        }

        if(gridView.getItemAnimator() == null) {
            gridView.setItemAnimator(new DefaultItemAnimator());
        }

        // Stores the order index passed in by the caller; the clicked tab's own order index is
        // also persisted below.
        this.selectedCategoryIndex = selectedCategoryIndex;
        emojiContainer.setVisibility(VISIBLE);
        mainLayout.setVisibility(VISIBLE);
        rootView.findViewById(R.id.background_holder).setVisibility(VISIBLE);
        gestureLayout.setVisibility(VISIBLE);
        keyboardView.setVisibility(GONE);

        if (pickerOutline != null) {
            pickerOutline.setVisibility(GONE);
        }

        // Hides the open button when the tab has subcategories, holds something other than images,
        // or runs in app mode. A video tab hides it, for example, while in input method mode an
        // image tab without subcategories leaves it as it was, for showAssetGrid to decide.
        if ((clickedTab.getLinks().getCategories() != null && !clickedTab.getLinks().getCategories().isEmpty()) || !clickedTab.getCategoryAssetsType().equalsIgnoreCase("image") || !isInputMethodService) {
            compilerOpenButton.setVisibility(GONE);
        }
        backButton.setVisibility(GONE);

        audioHeader.setVisibility(GONE);

        if (isInputMethodService) {
            // Close the compiler when the clicked category has sub categories or no images
            if (compilerViewGroup.getVisibility() == View.VISIBLE && ((clickedTab.getLinks().getCategories() != null && !clickedTab.getLinks().getCategories().isEmpty()) || !clickedTab.getCategoryAssetsType().equalsIgnoreCase("image"))) {
                AnalyticsManager.getInstance().sendKeyboardEvents(context, "keyboard_compiler_close", null, null);
                clearCompilerViews();
                compilerOpen = false;
                compilerViewGroup.setVisibility(GONE);
                compilerNavLayout.setVisibility(VISIBLE);
            }
        } else {
            closeCompilerButton.setVisibility(GONE);
        }

        gridView.setVisibility(VISIBLE);

        // Clearing the stored subcategory and saving the new order index makes
        // showLastSelectedCategory reopen this tab later.
        KbPrefs.getInstance().putValue(context, "last selected sub cat", "no value found");
        KbPrefs.getInstance().putValue(context, "last_selected_emoji_position", String.valueOf(clickedTab.getOrderIndex()));
        // The progress view stays visible until one of the show methods below hides it.
        progressLayout.setVisibility(View.VISIBLE);
        titleImage.setVisibility(View.VISIBLE);
        Glide.with(EmojiKeyboardView.this.context)
                .load(clickedTab.getTitle())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(titleImage);

        // Uses the same dispatch order as showLastSelectedCategory, but takes the clicked tab
        // directly instead of looking the category up.
        if(clickedTab.getCategoryType().equals("gifBuilder")) {
            showGifBuilder();
        }
        else if (clickedTab.getCategoryAssetsType().equals("video")) {

            backButton.setVisibility(GONE);
            titleImage.setVisibility(View.VISIBLE);
            showVideoGrid(clickedTab, getAssetsForCategory(clickedTab.getOrderIndex()));

        } else if (clickedTab.getCategoryAssetsType().equals("audio")) {
            titleImage.setVisibility(View.VISIBLE);
            showAudioList(getAssetsForCategory(clickedTab.getOrderIndex()), clickedTab);

        } else if (clickedTab.getLinks() != null && clickedTab.getLinks().getCategories() != null) {
            showSubCategoryGrid(clickedTab, getLinkedSubCategories(clickedTab.getOrderIndex()));
        } else if (clickedTab.getLinks() != null && clickedTab.getLinks().getAssets() != null){
            showAssetGrid(clickedTab, getAssetsForCategory(clickedTab.getOrderIndex()));
        } else if (clickedTab.getCategoryType().isEmpty() && clickedTab.getCategoryAssetsType().equals("image")){
            progressLayout.setVisibility(View.GONE);
            gridView.setAdapter(null);
        } else {
            progressLayout.setVisibility(View.GONE);
            gridView.setAdapter(null);
        }
    }

    /**
     * Prepares the three-frame GIF builder screen. It relabels the enter key (code 10, the newline
     * character) on qwertyKeyboard as 'ADD' and loads that keyboard into the hidden keyboardView,
     * which a frame tap then reveals.
     */
    private void showGifBuilder() {
        for(final Keyboard.Key key: qwertyKeyboard.getKeys()) {
            if(key.codes[0] == 10) {
                key.label = "ADD";
            }
        }
        gestureLayout.setVisibility(GONE);
        emojiContainer.setVisibility(VISIBLE);
        keyboardView.setVisibility(GONE);
        shareButton.setVisibility(VISIBLE);
        progressLayout.setVisibility(GONE);
        mainLayout.setVisibility(VISIBLE);
        rootView.findViewById(R.id.background_holder).setVisibility(VISIBLE);
        bumpBuilderLayout.setVisibility(VISIBLE);
        // Loaded now so that the 'ADD' label set above is on the layout shown when a frame opens
        // the editor.
        keyboardView.setKeyboard(qwertyKeyboard);
    }

    /**
     * Binds the builder's frames and labels and wires the add, frame and build buttons.
     */
    private void setupGifBuilder() {
        frame1 = (FrameLayout) rootView.findViewById(R.id.frame1);
        frame2 = (FrameLayout) rootView.findViewById(R.id.frame2);
        frame3 = (FrameLayout) rootView.findViewById(R.id.frame3);
        placeholderFrame1 = new FrameLayout(context);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 180);
        params1.gravity = Gravity.CENTER;
        placeholderFrame1.setLayoutParams(params1);
        placeholderFrame2 = new FrameLayout(context);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 180);
        params2.gravity = Gravity.CENTER;
        placeholderFrame2.setLayoutParams(params2);
        frame1Text = (TextViewLetterGothicStdBold) rootView.findViewById(R.id.frame1_text);
        frame2Text = (TextViewLetterGothicStdBold) rootView.findViewById(R.id.frame2_text);
        frame3Text = (TextViewLetterGothicStdBold) rootView.findViewById(R.id.frame3_text);
        gifFrame1 = (ImageView) rootView.findViewById(R.id.gif_frame_1);
        gifFrame2 = (ImageView) rootView.findViewById(R.id.gif_frame_2);
        gifFrame3 = (ImageView) rootView.findViewById(R.id.gif_frame_3);
        addText = (TextViewLetterGothicStdBold) rootView.findViewById(R.id.add_text);

        submitGifText();

        // Copies the editor text into the frame being edited, shows its check mark, closes the
        // editor and enables the build button once all three frames have text; these are the same
        // steps as submitGifText. With an empty editor the tap does nothing and the editor stays
        // open.
        addText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gifCreatorEditText.getText().toString().length() > 0) {
                    if (editingFrame1) {
                        frame1Text.setText(gifCreatorEditText.getText().toString());
                        if (frame1Text.getText().toString().length() > 0) {
                            check1.setVisibility(View.VISIBLE);
                        } else {
                            check1.setVisibility(View.GONE);
                        }
                        editingFrame1 = false;
                    }
                    if (editingFrame2) {
                        frame2Text.setText(gifCreatorEditText.getText().toString());
                        if (frame2Text.getText().toString().length() > 0) {
                            check2.setVisibility(View.VISIBLE);
                        } else {
                            check2.setVisibility(View.GONE);
                        }
                        editingFrame2 = false;
                    }
                    if (editingFrame3) {
                        frame3Text.setText(gifCreatorEditText.getText().toString());
                        if (frame3Text.getText().toString().length() > 0) {
                            check3.setVisibility(View.VISIBLE);
                        } else {
                            check3.setVisibility(View.GONE);
                        }
                        editingFrame3 = false;
                    }

                    mainLayout.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.background_holder).setVisibility(View.VISIBLE);
                    bumpBuilderLayout.setVisibility(View.VISIBLE);
                    emojiContainer.setVisibility(View.VISIBLE);
                    gifBuilderOpen = false;

                    gifCreateLayout.setVisibility(View.GONE);
                    keyboardView.setVisibility(View.GONE);
                    gifCreatorEditText.setText("");

                    // The build button becomes clickable with its drawable only when all three
                    // frames have text; otherwise it is made transparent and unclickable.
                    if (frame1Text.getText().toString().length() > 0 && frame2Text.getText().toString().length() > 0 && frame3Text.getText().toString().length() > 0) {
                        bumpBuilderButton.setClickable(true);

                        bumpBuilderButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bump_builder));

                    } else {
                        bumpBuilderButton.setClickable(false);
                        bumpBuilderButton.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        });

        // Opens the shared editor for frame 1. Shift is set to false and then toggled, which on
        // qwerty sets it to true so the first letter is a capital; a tap within 800 ms of a
        // previous shift toggle counts as a double tap and toggles the shift lock instead.
        frame1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                bumpBuilderLayout.setVisibility(View.GONE);

                mainLayout.setVisibility(View.GONE);
                rootView.findViewById(R.id.background_holder).setVisibility(View.GONE);
                emojiContainer.setVisibility(View.GONE);
                gifBuilderOpen = true;
                keyboardView.setVisibility(View.VISIBLE);
                keyboardView.setShifted(false);
                toggleShift();
                gifCreateLayout.setVisibility(View.VISIBLE);
                gifCreatorEditText.requestFocus();
                gifCreatorEditText.setText("");
                editingFrame1 = true;
            }
        });
        // Same as the frame 1 handler, for frame 2.
        frame2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                bumpBuilderLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                rootView.findViewById(R.id.background_holder).setVisibility(View.GONE);
                emojiContainer.setVisibility(View.GONE);

                gifBuilderOpen = true;
                gifCreateLayout.setVisibility(View.VISIBLE);
                keyboardView.setVisibility(View.VISIBLE);
                keyboardView.setShifted(false);
                toggleShift();
                gifCreatorEditText.requestFocus();
                gifCreatorEditText.setText("");
                editingFrame2 = true;

            }
        });
        frame3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                bumpBuilderLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                rootView.findViewById(R.id.background_holder).setVisibility(View.GONE);
                emojiContainer.setVisibility(View.GONE);

                gifBuilderOpen = true;
                gifCreateLayout.setVisibility(View.VISIBLE);
                keyboardView.setVisibility(View.VISIBLE);
                keyboardView.setShifted(false);
                toggleShift();
                gifCreatorEditText.requestFocus();
                gifCreatorEditText.setText("");
                editingFrame3 = true;

            }
        });

        // Starts transparent, and gets its background and becomes clickable when submitted text
        // fills the last empty frame.
        bumpBuilderButton = (TextViewLetterGothicStdBold) rootView.findViewById(R.id.bump_builder_btn);
        bumpBuilderButton.setBackgroundColor(Color.TRANSPARENT);
        bumpBuilderButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(logTag, "onClick: GIF BUILDER");
                // Checked again here, so a click with an empty frame does nothing even if the
                // button were left clickable.
                if (frame1Text.getText().toString().length() > 0 && frame2Text.getText().toString().length() > 0 && frame3Text.getText().toString().length() > 0) {
                    Log.d(logTag, "onClick: building");

                    new GifBuilderTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
            }
        });
    }

    /**
     * Raw AsyncTask whose onPreExecute, which runs on the main thread, builds and shares the GIF.
     * doInBackground returns null, and onPostExecute hides the progress bar again.
     */
    private class GifBuilderTask extends  AsyncTask{

        @Override
        protected void onPreExecute() {
            bumpProgressBar.setVisibility(VISIBLE);
            bumpBuilderButton.setAlpha(0.2f);
            super.onPreExecute();
            // generateAndSendGif runs here, before doInBackground, so frame capture, encoding and
            // file writing happen on the thread that called execute.
            generateAndSendGif();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The Void array passed to executeOnExecutor arrives typed as Object[], hence the
            // cast.
            return generateGif((Void[]) params);
        }

        protected Void generateGif(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            finishGif((Void) o);
        }

        protected void finishGif (Void voids) {
            bumpProgressBar.setVisibility(GONE);
            bumpBuilderButton.setAlpha(1f);
            super.onPostExecute(voids);
        }
    }

    /**
     * Maps the current app's package name to a messaging channel title, then maps that title to
     * the category's size option. A package mapped to 'chat' with options {'chat': 2} gives 2; a
     * missing or empty title, missing options, or an option of null or 0 gives -1.
     */
    @Override
    public int getShareSizeOption(Category category) {
        String channelTitle = category.getPackageNameToShareOptions().get(currentAppPackageName);
        if(channelTitle != null && !channelTitle.equals("") && category.getMessagingChannelOptions() != null) {
            Integer shareSizeOption = category.getMessagingChannelOptions().get(channelTitle);
            if(shareSizeOption != null && shareSizeOption != 0) {
                return category.getMessagingChannelOptions().get(channelTitle);
            }
        }
        return -1;
    }

    /**
     * Shows the clicked subcategory's assets with a colored back button and stores its id so that
     * showLastSelectedCategory can restore it. For audio, showAudioList hides the back button
     * again.
     */
    @Override
    public void onSubCategoryClicked(Category clickedCategory) {
        progressLayout.setVisibility(VISIBLE);
        backButton.setVisibility(VISIBLE);
        backButton.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Raleway-Medium.ttf"));
        String subCategoryTitleColor = "";

        try {
            subCategoryTitleColor = ContextDataSingleton.getInstance().getKbContextData().getApp().getExtensions().getData().get(0).getCopyLabelBackgroundColor();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            subCategoryTitleColor = "#000000";
        }

        backButton.setTextColor(Color.parseColor(subCategoryTitleColor));
        titleImage.setVisibility(View.GONE);
        KbPrefs.getInstance().putValue(context, "last selected sub cat", clickedCategory.getId());
        if (clickedCategory.getCategoryAssetsType().equals("audio")) {
            showAudioList(getLinkedAssets(clickedCategory), clickedCategory);
        } else {
            showAssetGrid(clickedCategory, getLinkedAssets(clickedCategory));
        }
    }

    /**
     * Shows filtered audio assets in a horizontal grid of 2 rows in landscape and 3 otherwise, in
     * place of the image grid. The adapter gets screenWidth minus 30 dp: at 1080 px and density 3
     * that is 1080 - 90 = 990 px.
     */
    private void showAudioList(ArrayList<Asset> audioAssets, Category category) {
        audioAssets = filterUnlockedAssets(audioAssets);
        bumpBuilderLayout.setVisibility(View.GONE);
        int rowCount = 2;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rowCount = 2;
        } else {
            rowCount = 3;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, rowCount, GridLayoutManager.HORIZONTAL, false);

        audioHeader.setVisibility(VISIBLE);
        audioCategoryText.setVisibility(VISIBLE);
        backButton.setVisibility(GONE);

        String audioTextColor = "";

        try {
            // The text color comes from the first extension entry, or black when the chain hits a
            // null.
            audioTextColor = ContextDataSingleton.getInstance().getKbContextData().getApp().getExtensions().getData().get(0).getAudioCellTextColor();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            audioTextColor = "#000000";
        }

        audioCategoryText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Raleway-Medium.ttf"));
        audioCategoryText.setTextColor(Color.parseColor(audioTextColor));
        audioListenText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Raleway-Medium.ttf"));
        audioListenText.setTextColor(Color.parseColor(audioTextColor));

        gridView.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        progressLayout.setVisibility(GONE);

        audioList.setLayoutManager(gridLayoutManager);

        AdapterAudios adapter = new AdapterAudios(this, context, category, audioAssets, KeyboardConstants.FILE_NAME_OFFLINE_APP_DATA, screenWidth - (30 * density), itemHeight);
        audioList.setAdapter(adapter);
    }

    /**
     * This method pulls out the assets linked to the clicked category.
     *
     * @param clickedCategory -- Get the 'links' value on the clicked category
     * @return list of assets under this category.
     */

    private ArrayList<Asset> getLinkedAssets(Category clickedCategory) {

        ArrayList<Asset> categoryAssets = new ArrayList<>();

        if (clickedCategory.getLinks() != null && clickedCategory.getLinks().getAssets() != null) {

            for (String assetID : clickedCategory.getLinks().getAssets()) {

                // Searches the subcategory asset pool, not the top-level pool used by
                // getAssetsForCategory. The result keeps the order of the category's links, and
                // ids with no match are skipped.
                for (int j = 0; j < ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getSubCategories().getAssets().getData().size(); j++) {
                    if (ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getSubCategories().getAssets().getData().get(j).getId().equals(assetID)) {
                        categoryAssets.add(ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getSubCategories().getAssets().getData().get(j));
                        break; // break out of most inner loop (j) and pick the next assetID
                    }
                }
            }
        }
        return categoryAssets;
    }

    /**
     * Linear search by id through the subcategory list, returning the first match or null. The
     * argument is dereferenced, so it must not be null.
     */
    private Category getSubCategoryById(String subCategoryId) {

        for (int i = 0; i < ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getSubCategories().getCategory().size(); i++) {

            if (subCategoryId.equals(ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getSubCategories().getCategory().get(i).getId())) {
                return ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getSubCategories().getCategory().get(i);
            }
        }

        return null;
    }

    /**
     * Pull out the subcategories based on the selected category position.
     *
     * @param position --- Clicked category order index
     * @return list of subcategories
     */
    private List<Category> getLinkedSubCategories(int position) {

        ArrayList<Category> linkedCategories = new ArrayList<>();
        Category clickedCategory = getCategoryByOrderIndex(position);

        // Collects linked subcategories by id without breaking after a match, so duplicate ids in
        // the pool are all added. The result is re-sorted by order index, so link order is not
        // kept, unlike in getLinkedAssets. The category must exist and have a subcategory link
        // list.
        for (String categoryID : clickedCategory.getLinks().getCategories())
            for (int j = 0; j < ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getSubCategories().getCategory().size(); j++) {
                if (ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getSubCategories().getCategory().get(j).getId().equals(categoryID)) {
                    linkedCategories.add(ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getSubCategories().getCategory().get(j));
                }
            }

        return MiscUtils.sortContentByOrderIndex(linkedCategories);
    }

    /**
     * Display Grid of Assets
     *
     * @param category --- Clicked category
     * @param categoryAssets --- assets of the selected category
     */
    private void showAssetGrid(Category category, ArrayList<Asset> categoryAssets) {
        // Locked assets are removed before anything else reads the list.
        categoryAssets = filterUnlockedAssets(categoryAssets);

        Layout layout = category.getLayout();
        int horizontalSpacing = category.getHorizontalSpacing();
        int verticalSpacing = category.getVerticalSpacing();

        // Keeps the open button looking inactive while the compiler is hidden.
        if(compilerViewGroup.getVisibility() == GONE) {
            dynamicAssetHelper.setCompilerButtonInactive();
        }

        // Show the compiler button for image, emoji and sticker categories
        String categoryType = category.getCategoryAssetsType();
        // First decision, based on the category type; the first asset can override it below.
        if ((categoryType.equals("image") || categoryType.equals("emoji") || categoryType.equals("sticker")) && compilerEnabled && isInputMethodService) {
            compilerOpenButton.setVisibility(VISIBLE);
        }

        bumpBuilderLayout.setVisibility(View.GONE);

        // The grid scrolls horizontally, so cellsHigh from the category layout becomes the row
        // count.
        int rowCount = layout.getCellsHigh();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, rowCount, GridLayoutManager.HORIZONTAL, false);

        gridView.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(GONE);
        gridView.setLayoutManager(gridLayoutManager);

        // The previous decoration is removed first because RecyclerView applies every attached
        // decoration, so offsets would pile up with each category switch.
        if(gridSpacingDecoration != null) {
            gridView.removeItemDecoration(gridSpacingDecoration);
        }
        gridSpacingDecoration = new GridSpacingItemDecoration(rowCount, horizontalSpacing, verticalSpacing);
        gridView.addItemDecoration(gridSpacingDecoration);

        // The override uses the first asset's profile type when present, otherwise its plain type.
        // It is skipped for lists of one or zero assets, which keep the category-based choice.
        if (categoryAssets != null && categoryAssets.size() > 1) {

            if (categoryAssets.get(0).getProfile() != null && categoryAssets.get(0).getProfile().getType() != null) {
                if (categoryAssets.get(0).getProfile().getType().equals("emoji")|| categoryAssets.get(0).getProfile().getType().equals("image")) {
                    if (isInputMethodService && compilerEnabled) {
                        compilerOpenButton.setVisibility(VISIBLE);
                    }
                    /* If the profile type is anything other than emoji or image, hide the compiler button. */
                } else {
                    compilerOpenButton.setVisibility(GONE);
                }
            }  else {
                if(categoryAssets.get(0).getType().equals("emoji") || categoryAssets.get(0).getType().equals("image") || categoryAssets.get(0).getType().equals("sticker")) {
                    if (isInputMethodService && compilerEnabled) {
                        compilerOpenButton.setVisibility(VISIBLE);
                    }
                } else {
                    compilerOpenButton.setVisibility(GONE);
                }
            }
        }

        CommonAssetsAdapter adapter = new CommonAssetsAdapter(context, this, category,categoryAssets, layout, itemHeight, horizontalSpacing, verticalSpacing);
        gridView.setAdapter(adapter);
    }


    /**
     * Display grid of Category
     *
     * @param clickedCategory ---- categorySelected / categoryPosition
     * @param linkedSubCategories --- subcategories for the selected category
     */
    private void showSubCategoryGrid(Category clickedCategory, List<Category> linkedSubCategories) {
        // Shows the linked subcategories as tiles in a horizontal grid sized by the parent
        // category's layout; the adapter receives this object as its listener.
        bumpBuilderLayout.setVisibility(View.GONE);
        int rowCount = clickedCategory.getLayout().getCellsHigh();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, rowCount, GridLayoutManager.HORIZONTAL, false);
        if(gridSpacingDecoration != null) {
            gridView.removeItemDecoration(gridSpacingDecoration);
        }
        gridSpacingDecoration = new GridSpacingItemDecoration(rowCount, clickedCategory.getHorizontalSpacing(), clickedCategory.getVerticalSpacing());
        gridView.addItemDecoration(gridSpacingDecoration);
        gridView.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(GONE);
        gridView.setLayoutManager(gridLayoutManager);
        CommonSubCategoryAdapter adapter = new CommonSubCategoryAdapter(context, clickedCategory, linkedSubCategories, this);
        gridView.setAdapter(adapter);

    }

    /**
     * Shows video assets and hides the compiler button. The item animator is removed here, and
     * showLastSelectedCategory or onTabclicked puts it back before other content is shown.
     */
    private void showVideoGrid(Category category, ArrayList<Asset> categoryAssets) {
        categoryAssets = filterUnlockedAssets(categoryAssets);

        bumpBuilderLayout.setVisibility(View.GONE);
        int rowCount = category.getLayout().getCellsHigh();

        compilerOpenButton.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        gridView.setItemAnimator(null);

        if(gridSpacingDecoration != null) {
            gridView.removeItemDecoration(gridSpacingDecoration);
        }
        gridSpacingDecoration = new GridSpacingItemDecoration(rowCount, category.getHorizontalSpacing(), category.getVerticalSpacing());
        gridView.addItemDecoration(gridSpacingDecoration);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, rowCount, GridLayoutManager.HORIZONTAL, false);
        AdapterVideos adapterVideos = new AdapterVideos(context, category, this, categoryAssets);
        gridView.setLayoutManager(gridLayoutManager);
        gridView.setAdapter(adapterVideos);
    }

    /**
     * Inserts or shares the keyboard share text from the first extension entry. As an input method
     * it commits the text unless the editor's extracted text already contains it, so repeated taps
     * do not insert it twice; in app mode it sends a plain text intent.
     */
    private void shareKeyboardContent() {
        AnalyticsManager.getInstance().sendKeyboardEvents(context, "keyboard_inline_share", null, null);
        if (hapticEnabled) {
            vibrator.vibrate(KeyboardConstants.VIBRATE_LONG);
        }
        String defaultShareText = "";
        if (hasExtensionData() && ContextDataSingleton.getInstance().getKbContextData().getApp().getExtensions().getData().get(0).getKeyboardShareText() != null) {
            defaultShareText = ContextDataSingleton.getInstance().getKbContextData().getApp().getExtensions().getData().get(0).getKeyboardShareText();
        }

        if (context instanceof InputMethodService) {
            try {
                ExtractedTextRequest extractedTextRequest = new ExtractedTextRequest();
                ExtractedText textWrapper = ((InputMethodService) context).getCurrentInputConnection().getExtractedText(extractedTextRequest, 0);
                if (textWrapper != null && !String.valueOf(textWrapper.text).contains(defaultShareText)) {
                    ((InputMethodService) context).getCurrentInputConnection().commitText(defaultShareText, defaultShareText.length());
                } else {
                    Logger.verbose(logTag, "Already shared!");
                }
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        } else {
            Intent textIntent = new Intent(Intent.ACTION_SEND);
            textIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            textIntent.putExtra(Intent.EXTRA_TEXT, defaultShareText);
            textIntent.setType("text/plain");

            String manufacturer = Build.MANUFACTURER;

            // Two listed manufacturers and an unknown current app get a chooser; otherwise the
            // plain intent is started and the system resolves the target.
            if (manufacturer.equals("HTC") || manufacturer.equals("LGE") || currentAppPackageName == null) {
                Intent chooser = Intent.createChooser(textIntent, "ShareTask via");
                chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chooser);
            } else {
                context.startActivity(textIntent);
            }
        }
    }

    /**
     * True when the content data lists at least one extension. It assumes that data is loaded,
     * since every step of the chain is dereferenced.
     */
    public static boolean hasExtensionData() {
        return !ContextDataSingleton.getInstance().getKbContextData().getApp().getExtensions().getData().isEmpty();
    }

    /**
     * Called as a new editor starts. It dismisses keyboardView's popups, then in input method mode
     * rebuilds the accepted content types from the new editor's info.
     */
    public void onStartInputView(@Nullable EditorInfo info) {
        if (keyboardView != null) {
            keyboardView.closing();
        }
        prepareInputView();

        if (supportedContentTypes != null) {
            supportedContentTypes.clear();
        }

        if (isInputMethodService) {
            collectContentMimeTypes(info);
        }
    }

    private void collectContentMimeTypes(EditorInfo editorInfo) {
        String[] mimeTypes = EditorInfoCompat.getContentMimeTypes(editorInfo);
        for (String mimeType : mimeTypes) {
            supportedContentTypes.add(mimeType.substring(mimeType.lastIndexOf("/") + 1));
            Log.d(logTag, "checkForContentSupport: " + supportedContentTypes.get(supportedContentTypes.size() - 1));
        }
    }

    /**
     * Returns the live static list, which onStartInputView clears and refills.
     */
    public static ArrayList<String> getSupportedContentTypes() {
        return supportedContentTypes;
    }

    public static String getCurrentAppPackageName() {
        return currentAppPackageName;
    }

    /**
     * Schedules a cleanup three minutes later (60 × 3 × 1000 ms) that deletes the temporary shared
     * files, asks the media scanner to update their paths and removes the media store rows
     * committed to editors. The lists are not cleared afterwards, so a later cleanup walks the
     * same entries again.
     */
    public void onFinishInputView() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (File fileToPrune : tempFiles) {
                    // A failed delete is only logged, and the scan still runs for that path.
                    if (!fileToPrune.delete()) {
                        Log.d(logTag, "Finish Input: ERROR deleting file " + fileToPrune.getPath());
                    }
                    // Above API 17 the scanner connection API is used; older versions get the scan
                    // broadcast.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        MediaScannerConnection.scanFile(EmojiKeyboardView.this.context, new String[]{fileToPrune.getAbsolutePath()}, null, null);
                    } else {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(Uri.fromFile(fileToPrune));
                        getContext().sendBroadcast(mediaScanIntent);
                    }
                }
                for (Uri uri : insertedUris) {
                    context.getContentResolver().delete(uri, null, null);
                }
            }
        }, 60 * 3 * 1000);

    }

    /**
     * Runs when the keyboard window appears. It closes the compiler in input method mode (app mode
     * clears it but leaves it visible), then either asks for storage permission or fetches content
     * and user data, records the current app and reloads settings. A NullPointerException anywhere
     * in the body stops the remaining steps and is printed.
     */
    public void onWindowShown() {
        try {
            if (compilerViewGroup.getVisibility() == VISIBLE) {
                AnalyticsManager.getInstance().sendKeyboardEvents(context, "keyboard_compiler_close", null, null);
                clearCompilerViews();
                if (isInputMethodService) {
                    compilerOpen = false;
                    compilerViewGroup.setVisibility(GONE);
                }
                compilerNavLayout.setVisibility(VISIBLE);
            }
            // Without write storage permission the window is treated as hidden, and a
            // dialog-themed activity is opened to request the permission.
            if (!PermissionHelper.isWriteStorageAllowed(context)) {
                hideWindow();
                Intent permissionIntent = new Intent(context, ActivityDialogTheme.class);
                permissionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(permissionIntent);
            } else {
                progressLayout.setVisibility(View.VISIBLE);
                KeyboardHelper keyboardHelper = new KeyboardHelper(context);
                keyboardHelper.fetchKeyboardData();
                keyboardHelper.fetchAppUserContext();
                if (context instanceof ServiceEmojiKeyboard) {
                    // The editor's package name is read here; the share paths and
                    // getShareSizeOption depend on it.
                    currentAppPackageName = ((ServiceEmojiKeyboard) context).getCurrentInputEditorInfo().packageName;

                    Log.d(logTag, "onWindowShown: "+currentAppPackageName);
                }
                EventProperties eventProperties = new EventProperties();
                eventProperties.setInApp(currentAppPackageName);
                AnalyticsManager.getInstance().sendKeyboardEvents(context, "keyboard_launched", null, eventProperties);
                // Reloads the haptic setting so that a changed preference applies the next time
                // the window is shown.
                importSettings();
                if (pickerOutline != null) {
                    pickerOutline.setVisibility(GONE);
                }
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    /**
     * Logs the close event and hides the picker outline; it changes no other view.
     */
    public void hideWindow() {
        AnalyticsManager.getInstance().sendKeyboardEvents(context, "keyboard_close", null, null);
        if (pickerOutline != null) {
            pickerOutline.setVisibility(View.GONE);
        }
    }

    public void onFinishInput() {
        Logger.debug(logTag, "OnFinishInput");
        if (keyboardView != null) {
            keyboardView.closing();
        }
    }

    /**
     * Rebuilds for the new orientation: dimensions, tabs, the dynamic views when a dictionary
     * manager exists, the last shown content and finally the keyboards, keeping the same kind of
     * layout active.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // When content data is present, setupCategoryTabs overwrites this again from the stored
        // position.
        selectedCategoryIndex = 0;
        orientation = newConfig.orientation;
        updateDimensions();
        setupCategoryTabs();

        if (ContextDataSingleton.getInstance().getDictionaryManager() != null) {
            dynamicAssetHelper.setDynamicKeyboardViews(rootView);
        }

        if (ContextDataSingleton.getInstance().getKbContextData() != null) {
            showLastSelectedCategory();
        }

        setupKeyboards();
    }

    @Override
    public void insertImageIntoCompiler(Category clickedCategory, List<Asset> assets, Asset clickedAsset) {
        // The asset is recorded even when it has no bytes, but only assets with bytes get a cell.
        // BitmapFactory returns null for bytes it cannot decode, and that null is still passed on.
        byte[] assetBytes = clickedAsset.getBytes();
        insertedAssets.add(clickedAsset);
        if (assetBytes != null) {
            addCompilerBitmap(BitmapFactory.decodeByteArray(assetBytes, 0, assetBytes.length, null));
        }
    }

    /**
     * Appends one square cell to the compiler grid, which has 4 columns in input method mode and 6
     * in app mode. The position is the current child count. With 4 columns, the fifth image has
     * position 4, goes in column 0 and starts a new row at the current row count; the sixth has
     * position 5, goes in column 1 and lands in row count - 1, the same row.
     */
    private void addCompilerBitmap(Bitmap bitmap) {
        if (isInputMethodService) {
            copyContentsLayout.setColumnCount(4);
        } else {
            copyContentsLayout.setColumnCount(6);
        }
        int position = copyContentsLayout.getChildCount();

        int column = (position % copyContentsLayout.getColumnCount());
        int row = (position % copyContentsLayout.getColumnCount() == 0) ? copyContentsLayout.getRowCount(): copyContentsLayout.getRowCount() -1;

        final GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(row), GridLayout.spec(column));
        // Cell size is the grid width divided by the column count; before the grid is laid out its
        // width is 0, which gives cells of size 0.
        params.width = copyContentsLayout.getWidth() / copyContentsLayout.getColumnCount();
        params.height = params.width;

        final ImageView cell = new ImageView(context);

        cell.setLayoutParams(params);
        cell.setImageBitmap(bitmap);
        copyContentsLayout.addView(cell);
        compilerImageCount++;
        updateCompilerDescription();

        // Delayed so the new cell is laid out before the view scrolls to the bottom.
        compilerScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                compilerScroll.fullScroll(View.FOCUS_DOWN);
            }
        }, 100);
    }

    /**
     * Notes which of the three layouts keyboardView shows, matched by reference, then recreates
     * all three from XML and shows the same kind, or qwerty when none matched. The new instances
     * start from their XML state.
     */
    private void setupKeyboards() {
        String currentKeyboard = "";

        final Keyboard activeKeyboard = keyboardView.getKeyboard();
        // All four references must exist for a match; on the first call they are null, so qwerty
        // is chosen.
        if (activeKeyboard != null && qwertyKeyboard != null && symbolsShiftKeyboard != null && symbolsKeyboard != null) {
            if (activeKeyboard == qwertyKeyboard) {
                currentKeyboard = "qwerty";
            } else if (activeKeyboard == symbolsKeyboard) {
                currentKeyboard = "symbol";
            } else if (activeKeyboard == symbolsShiftKeyboard) {
                currentKeyboard = "symbolShifted";
            }
        }

        // Rebuilding also creates fresh key objects, so a label changed at runtime, such as the
        // 'ADD' enter label from showGifBuilder, is gone until showGifBuilder runs again.
        qwertyKeyboard = new EmojiKeyboard(context, R.xml.qwerty);
        symbolsKeyboard = new EmojiKeyboard(context, R.xml.symbols);
        symbolsShiftKeyboard = new EmojiKeyboard(context, R.xml.symbols_shift);

        if (currentKeyboard.equals("qwerty")) {
            keyboardView.setKeyboard(qwertyKeyboard);
        } else if (currentKeyboard.equals("symbol")) {
            keyboardView.setKeyboard(symbolsKeyboard);
        } else if (currentKeyboard.equals("symbolShifted")) {
            keyboardView.setKeyboard(symbolsShiftKeyboard);
        } else {
            // Default always to qwerty
            keyboardView.setKeyboard(qwertyKeyboard);
        }
    }

    public void importSettings() {
        // The preferences file is named after the last segment of the package name, so a package
        // 'a.b.keyboard' reads the file 'keyboard'; haptics default to on.
        final SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName().substring(context.getPackageName().lastIndexOf(".") + 1), Context.MODE_PRIVATE);
        hapticEnabled = sharedPref.getBoolean(context.getResources().getString(R.string.pref_haptic_key), true);
    }

    /**
     * Turns previews off for space (32), delete, shift and enter (10). onRelease turns them back
     * on for every key except delete, so after a delete the next key's press shows no preview.
     */
    @Override
    public void onPress(int primaryCode) {
        if (primaryCode == 32 || primaryCode == Keyboard.KEYCODE_DELETE || primaryCode == Keyboard.KEYCODE_SHIFT || primaryCode == 10) {
            keyboardView.setPreviewEnabled(false);
        }
    }

    @Override
    public void onRelease(int primaryCode) {
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            keyboardView.setPreviewEnabled(false);
        } else {
            keyboardView.setPreviewEnabled(true);
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Every key plays the click first and vibrates when haptics are on. The code then picks
        // the action: delete, shift, close, enter, return to the grid (300), layout switch, or a
        // character.
        ServiceEmojiKeyboardHelper.getInstance().playClick(context, primaryCode);
        if (hapticEnabled) {
            ServiceEmojiKeyboardHelper.getInstance().vibrateClick(primaryCode, vibrator);
        }
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            handleBackspace();
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            toggleShift();
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            // Closing goes through the service helper as an input method, or to the host listener
            // in app mode.
            if (isInputMethodService) {
                ServiceEmojiKeyboardHelper.getInstance().handleClose(keyboardView);
            } else {
                listener.closeKeyboard();
            }
        } else if (primaryCode == 10) {
            // Enter fills the GIF frame while the builder is open and submits through the listener
            // in app mode. Otherwise, as an input method, it performs the done action and also
            // sends an enter key event.
            if (gifBuilderOpen || !isInputMethodService) {
                if (gifBuilderOpen) {
                  submitGifText();
                } else {
                    listener.submitText(null);
                }
            } else {
                Log.i(logTag, "In enter button");
                if (isInputMethodService) {
                    ((ServiceEmojiKeyboard) context).getCurrentInputConnection().performEditorAction(EditorInfo.IME_ACTION_DONE);
                    sendKeyEventCode(KeyEvent.KEYCODE_ENTER);
                    if (pickerOutline != null) {
                        pickerOutline.setVisibility(GONE);
                    }
                }
            }
        } else if (primaryCode == 300) { // Return to the emoji grid
            emojiContainer.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.background_holder).setVisibility(View.VISIBLE);
            gestureLayout.setVisibility(View.VISIBLE);
            keyboardView.setVisibility(View.GONE);

            if (pickerOutline != null) {
                pickerOutline.setVisibility(GONE);
            }

            // A stored -1 means qwerty was up. The previous real position is restored, or failing
            // that the order index of the first category in the list, which is not necessarily the
            // lowest one.
            if (KbPrefs.getInstance().get(context, "last_selected_emoji_position").equals("-1")) {
                // if qwerty keyboard was not previously launched before symbols, etc
                if(previousSelectedPosition != null) {
                    KbPrefs.getInstance().putValue(context, "last_selected_emoji_position", previousSelectedPosition);
                } else {
                    if(ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories() != null && ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getCategory() != null) {
                        KbPrefs.getInstance().putValue(context, "last_selected_emoji_position", String.valueOf(ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getCategory().get(0).getOrderIndex()));
                    }
                }
            }

            showLastSelectedCategory();
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE && keyboardView != null) {
            Keyboard current = keyboardView.getKeyboard();
            Keyboard next = (current == symbolsKeyboard || current == symbolsShiftKeyboard) ? qwertyKeyboard : symbolsKeyboard;
            keyboardView.setKeyboard(next);
            if (next == symbolsKeyboard) {
                next.setShifted(false);
            }
        } else {
            // In the builder, characters go into the frame editor, uppercased while shifted, and
            // the cursor moves to the end. After the first character, shift is set and toggled,
            // which on qwerty clears it unless updateShiftState counts this as a double tap within
            // 800 ms of the last shift toggle and locks it.
            if (gifBuilderOpen && isInputMethodService) {
                if (keyboardView != null && keyboardView.isShifted()) {
                    primaryCode = Character.toUpperCase(primaryCode);
                }

                gifCreatorEditText.setText(gifCreatorEditText.getText().toString() + String.valueOf((char) primaryCode));
                int length = gifCreatorEditText.length();
                Selection.setSelection(gifCreatorEditText.getText(), length);
                // handleCharacter also receives the key, with gifBuilderOpen set.
                ServiceEmojiKeyboardHelper.getInstance().handleCharacter((ServiceEmojiKeyboard) context, keyboardView, qwertyKeyboard, primaryCode, shiftLocked, gifBuilderOpen);
                if (length == 1) {
                    keyboardView.setShifted(true);
                    toggleShift();
                }
            } else {
                if (isInputMethodService) {
                    ServiceEmojiKeyboardHelper.getInstance().handleCharacter((ServiceEmojiKeyboard) context, keyboardView, qwertyKeyboard, primaryCode, shiftLocked, gifBuilderOpen);
                } else {
                    // App mode hands the character to the host listener as a one-character string.
                    listener.typeCharacter(String.valueOf((char) primaryCode));
                }
            }
        }
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    /**
     * As an input method, sends a delete key, reapplies the shift lock on qwerty and reads the
     * whole editor text into the helper's buffer, which sendImage later puts in front of its share
     * text; in app mode it asks the listener to delete. In the builder it also trims the frame
     * editor and, once that is empty, sets and toggles shift so the next letter starts as a
     * capital.
     */
    private void handleBackspace() {
        String buffer = "";
        if (isInputMethodService) {
            sendKeyEventCode(KeyEvent.KEYCODE_DEL);
            EditorInfo editorInfo = ((ServiceEmojiKeyboard) context).getCurrentInputEditorInfo();
            restoreShiftState(editorInfo);
            // Text extraction is skipped when there is no input connection or on one listed
            // manufacturer, which leaves the buffer empty.
            if (((ServiceEmojiKeyboard) context).getCurrentInputConnection() != null && !deviceManufacturer.equals("HTC")) {
                ExtractedTextRequest extractedTextRequest = new ExtractedTextRequest();
                ExtractedText textWrapper;
                if (((ServiceEmojiKeyboard) context).getCurrentInputConnection().getExtractedText(extractedTextRequest, 0) != null) {
                    try {
                        textWrapper = ((ServiceEmojiKeyboard) context).getCurrentInputConnection().getExtractedText(extractedTextRequest, 0);
                        buffer = textWrapper.text.toString();
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                        // Returning here skips storing the buffer and the builder updates below.
                        return;
                    }
                }
            }
        } else {
            listener.delete();
        }

        ServiceEmojiKeyboardHelper.getInstance().setBuffer(buffer);

        if (gifBuilderOpen) {
            if (gifCreatorEditText.length() > 0) {
                gifCreatorEditText.setText(gifCreatorEditText.getText().toString().substring(0, gifCreatorEditText.length() - 1));
                int length = gifCreatorEditText.length();
                Selection.setSelection(gifCreatorEditText.getText(), length);
            }
        }

        if (gifBuilderOpen && gifCreatorEditText.length() == 0) {
            keyboardView.setShifted(false);
            toggleShift();
        }

        List<Keyboard.Key> keys = keyboardView.getKeyboard().getKeys();
        Keyboard.Key shiftKey = null;
        for (Keyboard.Key key : keys) {
            if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                shiftKey = key;
            }
        }

        if (shiftKey != null) {
            if (keyboardView.isShifted() || shiftLocked) {
                if (shiftLocked) {
                    shiftKey.icon = context.getResources().getDrawable(R.drawable.ic_shift);
                } else {
                    shiftKey.icon = context.getResources().getDrawable(R.drawable.ic_shift);
                }
            } else {
                shiftKey.icon = context.getResources().getDrawable(R.drawable.ic_shift);
            }
        }
    }

    /**
     * On qwerty, updates the lock from the tap timing and then flips shift, forcing it on while
     * locked; on the symbols pages it swaps between the plain and shifted symbol layouts. From
     * unshifted qwerty with no lock, one tap shifts, a second tap within 800 ms locks shift and
     * keeps it on, and a third tap unlocks and unshifts.
     */
    private void toggleShift() {
        if (keyboardView != null) {
            Keyboard currentKeyboard = keyboardView.getKeyboard();
            List<Keyboard.Key> keys = currentKeyboard.getKeys();
            Keyboard.Key shiftKey = null;
            for (Keyboard.Key key : keys) {
                if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                    shiftKey = key;
                }
            }

            if (qwertyKeyboard == currentKeyboard) {
                // This line should cover all states for the qwerty keyboard (just make sure.)
                updateShiftState();
                boolean oppositeOfCurrentState = !keyboardView.isShifted();
                boolean shiftState = shiftLocked || oppositeOfCurrentState;
                keyboardView.setShifted(shiftState);

                if (!shiftLocked && shiftKey != null) {
                    if (keyboardView.isShifted()) {
                        shiftKey.icon = ContextCompat.getDrawable(context, R.drawable.ic_shift);
                    } else {
                        shiftKey.icon = ContextCompat.getDrawable(context, R.drawable.ic_shift);
                    }
                }

            } else if (currentKeyboard == symbolsKeyboard) {
                symbolsKeyboard.setShifted(true);
                keyboardView.setKeyboard(symbolsShiftKeyboard);
                symbolsShiftKeyboard.setShifted(true);
            } else if (currentKeyboard == symbolsShiftKeyboard) {
                symbolsShiftKeyboard.setShifted(false);
                keyboardView.setKeyboard(symbolsKeyboard);
                symbolsKeyboard.setShifted(false);
            }

            if ((keyboardView.isShifted() || shiftLocked) && shiftKey != null) {
                if (shiftLocked) {
                    shiftKey.icon = ContextCompat.getDrawable(context, R.drawable.ic_shift);
                } else {
                    shiftKey.icon = ContextCompat.getDrawable(context, R.drawable.ic_shift);
                }
            } else if (shiftKey != null) {
                shiftKey.icon = ContextCompat.getDrawable(context, R.drawable.ic_shift);
            }
        }
    }

    /**
     * Decides the lock before toggleShift flips shift. A locked and shifted keyboard is unlocked.
     * Otherwise, a tap within 800 ms of the last recorded one toggles the lock and resets the
     * timer, so a third quick tap counts as a new first tap; any other tap just records its time.
     */
    private void updateShiftState() {
        long now = System.currentTimeMillis();
        // Toggle off shift lock
        if (shiftLocked && keyboardView.isShifted()) {
            shiftLocked = shiftLocked ? false : true;
        }
        // Detect double tap
        else if (lastShiftTapTime + 800 > now) {
            shiftLocked = shiftLocked ? false : true;
            lastShiftTapTime = 0;
        } else {
            lastShiftTapTime = now;
        }
    }

    /**
     * Sends a down and up pair for the key code and does nothing without an input connection.
     * Because of the cast, it can only run when the context is the service.
     */
    private void sendKeyEventCode(int keyCode) {
        InputConnection inputConnection = ((ServiceEmojiKeyboard) context).getCurrentInputConnection();
        if (inputConnection != null) {
            inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
    }

    private boolean hasWriteStoragePermission() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Restores the locked shift state when the qwerty keyboard is active.
     */
    private void restoreShiftState(EditorInfo editorInfo) {
        // editorInfo is only checked for null. None of its fields are read.
        if (editorInfo != null && keyboardView != null) {
            if (qwertyKeyboard == keyboardView.getKeyboard()) {
                keyboardView.setShifted(shiftLocked);
            }
        }
    }

    /**
     * Removes only the compiler's image views; callers reset compilerImageCount and the
     * description themselves where needed.
     */
    private void clearCompilerViews() {
        if (copyContentsLayout != null) {
            copyContentsLayout.removeAllViews();
        }
    }

    /**
     * JPEG assets are shared inline when the editor accepts either 'jpeg' or 'jpg', using the name
     * the editor listed and preferring 'jpeg'. One specific messaging package is excluded and
     * falls back to the intent share.
     */
    private boolean attemptJpegSharing(Asset asset, String extension, ArrayList<String> supportedContentTypes) {
        if ((extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")) && (supportedContentTypes.contains("jpeg") || supportedContentTypes.contains("jpg"))) {
            if (!currentAppPackageName.equals("com.google.android.apps.messaging")) {
                sendContent(asset, supportedContentTypes.contains("jpeg") ? "jpeg" : "jpg");
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when the asset was committed straight into the editor, and false when the
     * caller should fall back to an intent. A 'png' asset with accepted types ['png', 'gif'] is
     * sent and returns true, while accepted types of ['gif'] alone return false; a null extension
     * also returns false.
     */
    @Override
    public boolean attemptDirectSharing(Asset clickedAsset, ArrayList<String> supportedContentTypes) {
        boolean shareDirect = true;
        if (hapticEnabled) {
            vibrator.vibrate(KeyboardConstants.VIBRATE_LONG);
        }

        String extension;
        // An asset whose id is 'GIF' is treated as a GIF regardless of its image path.
        if (clickedAsset.getId().equals("GIF")) {
            extension = "gif";
        } else {
            extension = getAssetExtension(clickedAsset);
        }

        // Jpegs get their own special case, since they may be listed as 'jpeg' or 'jpg'
        if (extension == null || !attemptJpegSharing(clickedAsset, extension, supportedContentTypes)) {
            // The same package that attemptJpegSharing excludes is excluded here.
            if (supportedContentTypes.contains(extension) && !currentAppPackageName.equals("com.google.android.apps.messaging")) {
                sendContent(clickedAsset, extension);
            } else {
                shareDirect = false;
            }
        }
        return shareDirect;
    }

    /**
     * Uses the profile's extension when set; otherwise takes the text after the last dot in the
     * image path and removes any query, so 'path/b.png?v=2' gives 'png'. A path with no dot
     * returns the whole string.
     */
    public static String getAssetExtension(Asset asset) {
        String extension;
        if (asset.getProfile() != null && asset.getProfile().getExt() != null) {
            extension = asset.getProfile().getExt();
        } else {
            extension = asset.getImage().substring(asset.getImage().lastIndexOf(".") + 1);
            if (extension.contains("?")) {
                extension = extension.substring(0, extension.lastIndexOf("?"));
            }
        }
        return extension;
    }

    /**
     * In app mode, or when the inline commit does not happen, shares the asset as a media stream
     * with the saved editor text plus shareText. The intent goes to the current app when that app
     * can handle it. Two listed manufacturers and an unknown app get a chooser, and an app that
     * cannot handle the intent gets a warning toast.
     */
    @Override
    public void sendImage(Asset asset, String shareText, Uri imageUri) {
        if (!isInputMethodService || !attemptDirectSharing(asset, supportedContentTypes)) {

            /* Fall back to sharing the asset through an intent */
            Uri uri = resolveContentUri(asset);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The buffer holds editor text saved by handleBackspace; it is cleared only when the
            // intent is sent to the current app.
            String shareBody = ServiceEmojiKeyboardHelper.getInstance().getBuffer() + shareText;
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            intent.putExtra("sms_body", shareBody);
            intent.setType("image/*,video/*");

            String mobileModel = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;

            boolean isSent = false;

            Logger.debug(logTag, "MANUFACTURER: " + manufacturer);
            Logger.debug(logTag, "Model: " + mobileModel);

            if (manufacturer.equals("HTC") || manufacturer.equals("LGE") || currentAppPackageName == null) {
                Intent chooser = Intent.createChooser(intent, "ShareTask via");
                chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chooser);
            } else {
                // Lists the activities that accept this intent as a default action, to check
                // whether the current app is one of them.
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;

                    if (currentAppPackageName.equals(packageName)) {
                        isSent = true;
                        ServiceEmojiKeyboardHelper.getInstance().setBuffer("");
                        intent.setPackage(currentAppPackageName);
                        context.startActivity(intent);
                        break;
                    }
                }
                if (!isSent) {
                    ViewUtil.notifyToast(context, context.getResources().getString(R.string.cannot_stream_warning), Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * Combines all compiler views into a single bitmap and shares it as an image.
     */
    private void mergeCompilerImages() {
        // Nothing happens with an empty compiler. The output width is the content width, narrowed
        // with integer division when there are fewer images than columns: with 4 columns and 800
        // px of content, 1 image gives 800 / (4 / 1) = 200 px and 2 give 400 px, but 3 give 800 /
        // (4 / 3) = 800 / 1 = 800 px.
        if (copyContentsLayout.getChildCount() > 0) {
            Log.d(logTag, "mergeCompilerImages: percent " + (float) copyContentsLayout.getChildCount() / copyContentsLayout.getColumnCount());
            Log.d(logTag, "mergeCompilerImages: assigned width " + (int) ((float) compilerScroll.getChildAt(0).getWidth() / (copyContentsLayout.getColumnCount() / copyContentsLayout.getChildCount())));
            Log.d(logTag, "mergeCompilerImages: assigned width " + (float) compilerScroll.getChildAt(0).getWidth() / (copyContentsLayout.getColumnCount() / copyContentsLayout.getChildCount()));
            int contentWidth = compilerScroll.getChildAt(0).getWidth();
            int outputWidth = (copyContentsLayout.getChildCount() < copyContentsLayout.getColumnCount()) ? (int) ((float) compilerScroll.getChildAt(0).getWidth() / (copyContentsLayout.getColumnCount() / copyContentsLayout.getChildCount())) : contentWidth;
            Bitmap compilerBitmap = Bitmap.createBitmap(outputWidth, compilerScroll.getChildAt(0).getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(compilerBitmap);
            // Filled with white first, because a new bitmap starts transparent and JPEG has no
            // alpha channel.
            canvas.drawColor(Color.WHITE);
            compilerScroll.getChildAt(0).draw(canvas);

            FileOutputStream fileOutputStream;
            try {
                // openFileOutput writes under getFilesDir, the same folder that buildAssetUri
                // resolves the local path against, so the asset's URI points at this file. A write
                // failure is printed and the share goes ahead anyway.
                fileOutputStream = context.openFileOutput("custom asset path", Context.MODE_PRIVATE);
                compilerBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A second compression fills the asset's bytes for FileUtilities.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            compilerBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();

            Asset customAsset = new Asset();
            customAsset.setId("custom asset id");
            customAsset.setBytes(byteArray);
            Profile profile = new Profile();
            profile.setExt("jpeg");
            profile.setType("image");
            customAsset.setProfile(profile);
            customAsset.setLocalPath("custom asset path");

            FileUtilities.saveAndWriteContentAssetFiles(context, customAsset, null);

            // In input method mode this first tries an inline commit as JPEG. The views are
            // cleared after the share starts.
            sendImage(customAsset, "", Uri.parse(customAsset.getLocalPath()));
            copyContentsLayout.removeAllViews();
        }
    }

    /**
     * Removes the last image from the compiler view.
     */
    private void removeLastCompilerImage() {
        // Posted to the main looper because this is called from the backspace repeat timer's
        // thread, and views may only change on the main thread. The count is checked there too,
        // because several ticks may post before the first removal runs.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (copyContentsLayout.getChildCount() > 0) {
                    compilerImageCount--;
                    copyContentsLayout.removeViewAt(copyContentsLayout.getChildCount() - 1);
                }
            }
        });
    }

    /**
     * Called from the enter key while the builder is open, and once from setupGifBuilder. With an
     * empty editor it does nothing and the editor stays open; otherwise it performs the same steps
     * as the addText handler.
     */
    private void submitGifText() {
        if (gifCreatorEditText.getText().toString().length() > 0) {
            if (editingFrame1) {
                frame1Text.setText(gifCreatorEditText.getText().toString());
                if (frame1Text.getText().toString().length() > 0) {
                    check1.setVisibility(View.VISIBLE);
                } else {
                    check1.setVisibility(View.GONE);
                }
                editingFrame1 = false;
            }
            if (editingFrame2) {
                frame2Text.setText(gifCreatorEditText.getText().toString());
                if (frame2Text.getText().toString().length() > 0) {
                    check2.setVisibility(View.VISIBLE);
                } else {
                    check2.setVisibility(View.GONE);
                }
                editingFrame2 = false;
            }
            if (editingFrame3) {
                frame3Text.setText(gifCreatorEditText.getText().toString());
                if (frame3Text.getText().toString().length() > 0) {
                    check3.setVisibility(View.VISIBLE);
                } else {
                    check3.setVisibility(View.GONE);
                }
                editingFrame3 = false;
            }

            mainLayout.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.background_holder).setVisibility(View.VISIBLE);
            bumpBuilderLayout.setVisibility(View.VISIBLE);
            emojiContainer.setVisibility(View.VISIBLE);
            gifBuilderOpen = false;

            gifCreateLayout.setVisibility(View.GONE);
            keyboardView.setVisibility(View.GONE);
            gifCreatorEditText.setText("");

            if (frame1Text.getText().toString().length() > 0 && frame2Text.getText().toString().length() > 0 && frame3Text.getText().toString().length() > 0) {
                bumpBuilderButton.setClickable(true);
                bumpBuilderButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bump_builder));

            } else {
                bumpBuilderButton.setClickable(false);
                bumpBuilderButton.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Captures the three frame views as bitmaps and adds a blank 540 × 270 end frame. It encodes
     * them as one GIF into an external storage directory named after the last segment of the
     * package name, then shares the file and recycles the bitmaps.
     */
    private void generateAndSendGif() {
        // map each animation frame to a provided image
        Bitmap firstFrame = getBitmap(frame1);
        Bitmap secondFrame = getBitmap(frame2);
        Bitmap thirdFrame = getBitmap(frame3);
        Bitmap endFrame = Bitmap.createBitmap(540, 270, Bitmap.Config.ARGB_8888);

        String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String targetPath = externalStoragePath + "/" + context.getPackageName().substring(context.getPackageName().lastIndexOf(".") + 1) + "/Created_GIF/";
        File targetDirectory = new File(targetPath);

        // An existing directory has its files removed and is recreated, so only the newest GIF
        // stays there.
        if (!targetDirectory.exists()) {
            targetDirectory.mkdirs();
        } else {
            File[] files = targetDirectory.listFiles();
            for (File file : files) {
                if (!file.isDirectory()) {
                    file.delete();
                }
            }
            targetDirectory.delete();
            targetDirectory.mkdirs();
        }

        // File names are 'new_' followed by a yyyyMMdd_HHmmss time stamp and '.gif'.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        File animation = new File(targetDirectory, "new_" + timeStamp + ".gif");

        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        bitmaps.add(firstFrame);
        bitmaps.add(secondFrame);
        bitmaps.add(thirdFrame);
        bitmaps.add(endFrame);

        try {
            FileOutputStream fOut = new FileOutputStream(animation);

            fOut.write(generateGIF(bitmaps));
            fOut.flush();
            fOut.close();

        } catch (Exception e) {
            // A write failure is only printed, and sendGIF is still called with the path.
            e.printStackTrace();
        }

        bitmaps.clear();

        // The encoded bytes are already written, so the bitmaps are recycled only after the share
        // has been started.
        sendGIF(animation);

        firstFrame.recycle();
        secondFrame.recycle();
        thirdFrame.recycle();
        endFrame.recycle();
    }

    /**
     * Builds the view's drawing cache and makes a bitmap from it before turning the cache off; the
     * view needs a laid-out, non-zero size for the cache to exist.
     */
    public Bitmap getBitmap(FrameLayout frame) {
        frame.setDrawingCacheEnabled(true);
        frame.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(frame.getDrawingCache());
        frame.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Encodes the bitmaps into GIF bytes in memory, giving each frame the same delay and repeat
     * settings; with the list from generateAndSendGif the result has four frames.
     */
    public byte[] generateGIF(List<Bitmap> bitmapList) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder;
        encoder = new AnimatedGifEncoder();
        encoder.start(out);

        for (int i = 0; i < bitmapList.size(); i++) {
            encoder.setDelay(1000);
            encoder.setRepeat(1);
            encoder.addFrame(bitmapList.get(i));
        }
        encoder.finish();

        return out.toByteArray();
    }

    /**
     * Shares the created GIF file.
     *
     * @param file the GIF to share
     */
    public void sendGIF(File file) {
        // Shares a GIF as a file URI stream. The intent starts directly in the current app when
        // that app accepts image intents. Two listed manufacturers and an unknown app get a
        // chooser, and otherwise a warning toast is shown.
        if (hapticEnabled) {
            vibrator.vibrate(KeyboardConstants.VIBRATE_LONG);
        }
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String message = "";
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.putExtra("sms_body", message);
        intent.setType("image/*");

        String manufacturer = Build.MANUFACTURER;

        if (manufacturer.equals("HTC") || manufacturer.equals("LGE") || null == currentAppPackageName) {
            Intent chooser = Intent.createChooser(intent, "Share via");
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } else {
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            boolean isSent = false;

            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                Log.i("ServiceEmojiKeyboard", "Good Process: " + packageName);

                if (currentAppPackageName.equals(packageName)) {
                    isSent = true;
                    shareStatus.setStatus("");
                    intent.setPackage(packageName);
                    context.startActivity(intent);
                    break;
                }
            }
            if (!isSent) {
                ViewUtil.notifyToast(context, context.getResources().getString(R.string.cannot_stream_warning), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Reports the grid item height from updateDimensions to callers of the listener interface.
     */
    @Override
    public float getRecyclerViewHeight() {
        return itemHeight;
    }

    /**
     * Holds a status string that sendGIF sets to empty after a direct share.
     */
    private class ShareStatus {
        private String status = "";

        void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Updates accessibility text. With 3 images, the compiler reads its description followed by '
     * with 3 emoji pasted.', and the copy button reads its description directly followed by '3
     * emoji'. At zero only the compiler text is reset, so the copy button keeps its last count.
     */
    private void updateCompilerDescription() {
        if (compilerImageCount != 0) {
            compilerScroll.setContentDescription(context.getString(R.string.compiler_field_description) + " with " + compilerImageCount + " emoji pasted.");
            internalCopyButton.setContentDescription(context.getString(R.string.copy_btn_description) + compilerImageCount + " emoji");
        } else {
            compilerScroll.setContentDescription(context.getString(R.string.compiler_field_description));
        }
    }

    /**
     * IME only, because it casts the context to the service. Commits the asset's media store URI
     * into the editor as an image of the editor's type that matched the asset, for example "gif"
     * as image/gif, followed by its share text, and records the URI for the delayed cleanup.
     */
    public void sendContent(Asset asset, String contentType) {

        // Resolves to a media store URI when the asset type is known; for other types the file URI
        // from buildAssetUri is used.
        Uri uri = resolveContentUri(asset);

        Log.d(logTag, "sendContent: URI = " + uri.getPath());
        Log.d(logTag, "sendContent: current app = " + currentAppPackageName);

        int flags = 0;

        // The description uses the asset id as its label and the editor's accepted subtype as the
        // MIME type, so 'png' gives 'image/png'.
        ClipDescription assetDescription = new ClipDescription(asset.getId(), new String[]{"image/" + contentType});
        InputContentInfoCompat assetData = new InputContentInfoCompat(uri, assetDescription, null);

        InputConnection inputConnection = ((ServiceEmojiKeyboard) context).getCurrentInputConnection();
        EditorInfo editorInfo = ((ServiceEmojiKeyboard) context).getCurrentInputEditorInfo();

        // On API 25 and later, read access to the URI is granted through the commitContent flag,
        // before that by a read grant to the editor's package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            flags |= InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION;
        } else {
            context.grantUriPermission(currentAppPackageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        //noinspection ResourceType
        InputConnectionCompat.commitContent(inputConnection, editorInfo, assetData, flags, null);

        // The result of commitContent is not checked, so the share text is committed either way,
        // on a new line after the content; with no share text an empty string is committed.
        if (asset.getShareText() == null || asset.getShareText().equals("")) {
            ((ServiceEmojiKeyboard) context).getCurrentInputConnection().commitText("", 0);
        } else {
            ((ServiceEmojiKeyboard) context).getCurrentInputConnection().commitText("\n" + asset.getShareText(), 0);
        }

        // Recorded so that onFinishInputView can delete the media store row later.
        insertedUris.add(uri);
    }

    /**
     * Builds a file URI in the app's files folder. The name is the last path segment of the image
     * path without its query, so a path ending 'stickers/cat.png?x=1' gives 'cat.png'; the local
     * path replaces it when one is set.
     */
    private Uri buildAssetUri(Asset asset) {
        String imageName = "";
        if (asset.getImage() != null) {
            imageName = asset.getImage().substring(asset.getImage().lastIndexOf("/") + 1, asset.getImage().length());
        }
        if (imageName.contains("?")) {
            imageName = imageName.substring(0, imageName.lastIndexOf("?"));
        }

        if (asset.getLocalPath() != null) {
            imageName = asset.getLocalPath();
            if (imageName.contains("?")) {
                imageName = imageName.substring(0, imageName.lastIndexOf("?"));
            }
        }

        return Uri.parse("file://" + context.getFilesDir().getAbsolutePath() + "/" + imageName);
    }

    /**
     * Picks the media store table from the profile type, or from the asset type when the profile
     * has none. Image, sticker, emoji and gif go to the images table, video and audio go to the
     * video table, and any other type keeps the file URI. The type must not be null, since a
     * switch on a null string throws.
     */
    private Uri resolveContentUri(Asset asset) {
        Uri uri = buildAssetUri(asset);
        Log.d(logTag, "insertIntoMediaStore: URI = " + uri.getPath());

        String type;
        if (asset.getProfile() != null && asset.getProfile().getType() != null) {
            type = asset.getProfile().getType();
        } else {
            type = asset.getType();
        }

        switch (type) {
            case "image":
            case "sticker":
            case "emoji":
            case "gif":
                uri = insertImageIntoMediaStore(asset, uri);
                break;
            case "video":
            case "audio":
                uri = insertVideoIntoMediaStore(asset, uri);
                break;
            default:
                break;
        }
        return uri;
    }

    /**
     * Reuses the asset's external copy when it has one; otherwise copies the file out and records
     * the copy for cleanup. It then looks for a media store row with the same file path and
     * returns that row's id appended to the external images URI, or inserts a new row with that
     * path.
     */
    private Uri insertImageIntoMediaStore(Asset asset, Uri uri) {
        Uri localUri;
        if (asset.getExternalFilePath() != null) {
            localUri = asset.getExternalFilePath();
        } else {
            localUri = FileUtilities.copyToExternal(context, asset, uri);
            tempFiles.add(new File(localUri.getPath()));
        }

        String filePath = localUri.getPath();
        Log.d(logTag, "insertImageIntoMediaStore: localUri = " + filePath);

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "= ?",
                new String[]{filePath}, null);

        Uri contentUri;
        if (cursor != null && cursor.moveToFirst()) {
            int idColumn = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            String photoId = cursor.getString(idColumn);
            contentUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            contentUri = Uri.withAppendedPath(contentUri, "" + photoId);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            // insert returns null when the row cannot be created, and that null is passed back to
            // the caller.
            contentUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return contentUri;
    }

    /**
     * Same lookup and insert as insertImageIntoMediaStore, against the video table;
     * resolveContentUri also routes audio assets here.
     */
    private Uri insertVideoIntoMediaStore(Asset asset, Uri uri) {
        Uri localUri;
        if (asset.getExternalFilePath() != null) {
            localUri = asset.getExternalFilePath();
        } else {
            localUri = FileUtilities.copyToExternal(context, asset, uri);
            tempFiles.add(new File(localUri.getPath()));
        }

        String filePath = localUri.getPath();

        // The image column constants hold the same names, _id and _data, as the shared media
        // columns, so this query works on the video table.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.ImageColumns.DATA + "= ?",
                new String[]{filePath}, null);

        Uri contentUri;
        if (cursor != null && cursor.moveToFirst()) {
            int idColumn = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            String videoId = cursor.getString(idColumn);
            contentUri = Uri.parse("content://media/external/video/media");
            cursor.close();
            contentUri = Uri.withAppendedPath(contentUri, "" + videoId);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, filePath);
            contentUri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        return contentUri;
    }
}
