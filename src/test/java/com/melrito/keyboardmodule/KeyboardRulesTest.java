/*
 * Robolectric tests that drive the keyboard's input method service through KeyboardHost, which
 * holds the service, an editor and the keyboard view, while StubServer answers the app context and
 * asset requests and records each one. Each test shows the keyboard for an editor package and its
 * MIME types, or a context fed in through KbPrefs. It then taps keys, tabs and grid items and
 * checks what reaches the editor (text, key codes, committed content), the preferences,
 * ContextDataSingleton and the server's request log. setUp must run before any keyboard is shown.
 * ContextDataSingleton and KbPrefs keep their state between the steps of one test, so several
 * tests clear them on purpose.
 */
package com.melrito.keyboardmodule;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.preference.PreferenceFragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrito.keyboardmodel.ContextModel.Categories.Assets.Asset;
import com.melrito.keyboardmodel.ContextModel.Categories.Assets.Profile;
import com.melrito.keyboardmodel.ContextModel.Categories.CategoryData.Category;
import com.melrito.keyboardmodule.Utils.FileUtilities;
import com.melrito.keyboardmodule.activities.MainSettingsActivity;
import com.melrito.keyboardmodule.adapter.AdapterVideos;
import com.melrito.keyboardmodule.adapter.CommonSubCategoryAdapter;
import com.melrito.keyboardmodule.asyncdownloader.SubCategoryDownloader;
import com.melrito.keyboardmodule.helper.AppContextHelper;
import com.melrito.keyboardmodule.keyboard.EmojiKeyboardView;
import com.melrito.keyboardmodule.storage.KbPrefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the keyboard's jobs rest on: locks and content keys, share sizes, extensions and
 * direct-share matching, shift lock, the compiler's count and backspace, keyboard switching, image
 * URLs, the cached app context and a context with missing parts, black text where the extension
 * data has no colours, button assets, the keyboard folder and icon downloads, the back button and
 * the video grid's spacing, the restored settings screen, grids with failing images or missing
 * profiles and colours, and downloads that reach only the adapter that asked for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.melrito.keyboardmodule.keyboard")
public class KeyboardRulesTest {

    /**
     * Started in setUp; getRequests(path) returns the recorded requests for a path, with their
     * statuses, in arrival order.
     */
    StubServer server;
    /**
     * The harness now on screen; show replaces it without destroying the old one, so tests that
     * show twice call destroy in between, and tearDown destroys only the last.
     */
    KeyboardHost host;
    /**
     * Robolectric's application, used for preferences, the files folder and string resources.
     */
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clearing right after start empties the request log, so an index such as get(1) counts
        // only this test's requests.
        server = StubServer.start();
        server.clear();
        KeyboardHost.setUp(true, true);
        // The user id decides which content keys apply: appuser-1 sees the locked category and
        // asset, and a test can overwrite it before the next show.
        KbPrefs.getInstance().putValue(app, KbPrefs.APP_USER_ID, "appuser-1");
        KbPrefs.getInstance().putValue(app, KbPrefs.LAST_SELECTED_EMOJI_POSITION, "0");
    }

    @After
    public void tearDown() {
        // Null when a test never shows a keyboard, as in the folder and download tests.
        if (host != null) {
            host.destroy();
        }
        KeyboardHost.tearDown();
    }

    /**
     * Builds a new harness for this editor package and accepted MIME types, stores it in host and
     * returns what show() gives back.
     */
    KeyboardHost show(String editorPackage, String... mimeTypes) {
        host = new KeyboardHost(editorPackage, mimeTypes);
        return host.show();
    }

    /** Another editor gets the focus and the keyboard is shown for it. */
    void switchEditor(String editorPackage, String... mimeTypes) {
        // Sends a fresh EditorInfo through the service's InputMethod interface, then runs the view
        // start and window shown calls a real focus change would bring, and idles so posted work
        // ends before the asserts. Share sizes and supported content types are read from this new
        // EditorInfo.
        EditorInfo info = new EditorInfo();
        info.packageName = editorPackage;
        info.contentMimeTypes = mimeTypes;
        ((InputMethod) host.service.onCreateInputMethodInterface()).startInput(host.editor, info);
        host.service.onStartInputView(info, false);
        host.service.onWindowShown();
        KeyboardHost.idle();
    }

    /**
     * The index is the position in the loaded category list, not the category's order index.
     */
    Category category(int index) {
        return ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getCategory().get(index);
    }

    /**
     * Linear search of the loaded assets; a missing id fails the test with that id as the message
     * instead of returning null.
     */
    Asset asset(String id) {
        for (Asset asset : ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getAssets().getData()) {
            if (asset.getId().equals(id)) {
                return asset;
            }
        }
        throw new AssertionError(id);
    }

    /** The app context the stand-in server serves for kbapp-1. */
    static JsonObject servedAppContext() throws Exception {
        // Read from the working directory and parsed again on each call, so every test gets its
        // own copy to edit.
        return new JsonParser().parse(new String(Files.readAllBytes(new File("stubs/data/apps/kbapp-1.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Shows the keyboard with this app context, taken from the cache as the server knows no such app. */
    void showCached(JsonObject context) {
        // The server answers 404 for this unknown app id (the cache test checks this), so the
        // keyboard falls back to the JSON stored here.
        KbPrefs.getInstance().putValue(app, KbPrefs.APP_CONTEXT_JSON_RESPONSE, context.toString());
        KbPrefs.getInstance().putValue(app, KbPrefs.APP_ID, "kbapp-unknown");
        show("com.example.chat", "image/png");
    }

    @Test
    public void lockedContentShowsOnlyWithAContentKey() {
        show("com.example.chat");
        // With appuser-1 the served context gives 6 tabs and 3 items in the first grid.
        assertEquals(6, host.recycler(R.id.recycler_tab).getAdapter().getItemCount());
        assertEquals(3, host.recycler(R.id.gridView1).getAdapter().getItemCount());
        // Destroyed before the next show, since show does not end the previous service.
        host.destroy();
        // appuser-2 holds no content keys: the locked category and asset stay hidden
        KbPrefs.getInstance().putValue(app, KbPrefs.APP_USER_ID, "appuser-2");
        show("com.example.chat");
        // One category and one asset fewer: 6 becomes 5 and 3 becomes 2.
        assertEquals(5, host.recycler(R.id.recycler_tab).getAdapter().getItemCount());
        assertEquals(2, host.recycler(R.id.gridView1).getAdapter().getItemCount());
    }

    @Test
    public void shareSizeFollowsTheMessagingAppBeingTypedInto() {
        show("com.whatsapp");
        // The first category's channel option for this package is 200.
        assertEquals(200, host.keyboard.getShareSizeOption(category(0)));
        // a category without channel options
        assertEquals(-1, host.keyboard.getShareSizeOption(category(1)));
        // an option of 0 and an app without an option
        switchEditor(Category.ANDROID_MESSENGER_PACKAGE_NAME);
        // The messenger package's option is 0, which gives -1 like a missing option.
        assertEquals(-1, host.keyboard.getShareSizeOption(category(0)));
        switchEditor("com.example.chat");
        assertEquals(-1, host.keyboard.getShareSizeOption(category(0)));
    }

    @Test
    public void extensionsAndDirectShareMatching() throws Exception {
        Asset jpg = new Asset();
        jpg.setId("photo");
        jpg.setImage("https://images.example/org-1/photo.JPG?w=300");
        // With no profile the extension is the text after the last dot of the URL, with the query
        // left out and the case kept.
        assertEquals("JPG", EmojiKeyboardView.getAssetExtension(jpg));
        jpg.setImage("https://images.example/org-1/photo");
        // With no dot in the path, the last dot is the one in the host, so everything after it
        // comes back.
        assertEquals("example/org-1/photo", EmojiKeyboardView.getAssetExtension(jpg));
        Profile profile = new Profile();
        profile.setExt("jpg");
        profile.setType("image");
        jpg.setProfile(profile);
        // A profile extension is used in place of the URL.
        assertEquals("jpg", EmojiKeyboardView.getAssetExtension(jpg));

        // an editor that takes png and jpeg
        show("com.example.chat", "image/png", "image/jpeg");
        // One-byte files named after the last path segment of each asset's image URL, so the share
        // finds a downloaded file to send.
        for (String downloaded : new String[]{"photo", "made.png"}) {
            Files.write(new File(app.getFilesDir(), downloaded).toPath(), new byte[]{1});
        }
        ArrayList<String> types = EmojiKeyboardView.getSupportedContentTypes();
        // The subtypes of the editor's MIME types, in the editor's order.
        assertEquals(Arrays.asList("png", "jpeg"), types);
        // jpg and jpeg are one type
        assertTrue(host.keyboard.attemptDirectSharing(jpg, types));
        // The jpg asset matched the jpeg type and was committed to the editor once.
        assertEquals(1, host.editor.contents.size());
        profile.setExt("gif");
        // gif is in neither png nor jpeg, so nothing is committed.
        assertFalse(host.keyboard.attemptDirectSharing(jpg, types));
        // an asset called GIF is a GIF
        Asset gif = new Asset();
        gif.setId("GIF");
        gif.setImage("https://images.example/org-1/made.png");
        gif.setProfile(new Profile());
        gif.getProfile().setType("gif");
        // The editor changes, so the supported types are read again below.
        switchEditor("com.example.chat", "image/png", "image/gif");
        assertTrue(host.keyboard.attemptDirectSharing(gif, EmojiKeyboardView.getSupportedContentTypes()));
        // one messaging app is always sent to by intent
        switchEditor(Category.ANDROID_MESSENGER_PACKAGE_NAME, "image/png", "image/gif", "image/jpeg");
        assertFalse(host.keyboard.attemptDirectSharing(gif, EmojiKeyboardView.getSupportedContentTypes()));
        profile.setExt("jpeg");
        assertFalse(host.keyboard.attemptDirectSharing(jpg, EmojiKeyboardView.getSupportedContentTypes()));
        // Only the jpg and GIF shares from the earlier editors were committed; both messenger
        // attempts returned false and added nothing.
        assertEquals(2, host.editor.contents.size());
    }

    @Test
    public void shiftLocksOnlyOnTwoTapsWithin800Milliseconds() {
        show("com.example.chat");
        // Forced through reflection before typing; the flag is a field of the service.
        ReflectionHelpers.setField(host.service, "mDecorViewVisible", true);
        // Tapping the qwerty button shows the letter keyboard before keys are sent.
        host.tap(host.view(R.id.qwerty_keyboard));
        host.key('a');
        // Key code -1 is shift, as the expected text shows.
        host.key(-1);
        host.key('b');
        host.key('x');
        host.key(-1);
        // The second shift press is given 300, inside the 800 ms the test's name allows.
        host.key(-1, 300);
        host.key('c');
        host.key('d');
        host.key(-1);
        host.key('e');
        // Traced from the expected text: the first letter comes out capital, a single shift
        // capitalises only b, the double press locks shift for c and d, and the next press unlocks
        // it before e.
        assertEquals("ABxCDe", host.editor.text.toString());
    }

    @Test
    public void backspaceRemovesCompilerImagesBeforeText() {
        show("com.example.chat");
        // The sticker's bytes must be downloaded before a tap can add it to the compiler.
        KeyboardHost.waitUntil(() -> asset("sticker-1").getBytes() != null);
        host.tap(host.view(R.id.compiler_open_btn));
        for (int i = 0; i < 3; i++) {
            KeyboardHost.click(host.recycler(R.id.gridView1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.grid_item_image));
        }
        String field = app.getString(R.string.compiler_field_description);
        // The content description counts the pasted images, here 3.
        assertEquals(field + " with 3 emoji pasted.", host.view(R.id.internal_scroll).getContentDescription());
        GridLayout compiler = host.view(R.id.internal_copy_contents_layout);
        host.press(host.view(R.id.back_space));
        // Held backspace removes images first; the wait ends once at least one is gone.
        KeyboardHost.waitUntil(() -> compiler.getChildCount() < 3);
        host.release(host.view(R.id.back_space));
        // No key event reached the editor, so the text was left alone while images remained.
        assertTrue(host.editor.keys.isEmpty());
        // closing resets the count; backspace then deletes text
        host.tap(host.view(R.id.compiler_open_btn));
        // The count has gone from the description.
        assertEquals(field, host.view(R.id.internal_scroll).getContentDescription());
        host.press(host.view(R.id.back_space));
        // With no compiler images the same held key now sends delete to the editor.
        KeyboardHost.waitUntil(() -> host.editor.keys.contains(KeyEvent.KEYCODE_DEL));
        host.release(host.view(R.id.back_space));
    }

    @Test
    public void modeChangeAndShiftSwitchKeyboards() {
        show("com.example.chat");
        host.tap(host.view(R.id.qwerty_keyboard));
        // Key code -2 switches between letters and symbols; the symbols layout starts with 1 and
        // is not shifted.
        host.key(-2);
        assertEquals("1", firstKey());
        assertFalse(host.keyboard.getKeyboard().isShifted());
        host.key(-1);
        // Shift on symbols gives the second symbols layout, starting with ~.
        assertEquals("~", firstKey());
        host.key(-2);
        // The mode key returns to the letters layout, first key q.
        assertEquals("q", firstKey());
        host.key(-2);
        host.key(-1);
        host.key(-1);
        // Two shift presses on symbols go to the second layout and back, ending on 1 again.
        assertEquals("1", firstKey());
    }

    String firstKey() {
        // Label of the first key of whichever keyboard is current.
        return host.keyboard.getKeyboard().getKeys().get(0).label.toString();
    }

    @Test
    public void imageUrlsGetTheImageHostAndShareSizes() {
        show("com.example.chat");
        // Loaded sticker URLs carry the image host and a w=300 width.
        assertEquals("https://images.example/org-1/sticker-1.png?w=300", asset("sticker-1").getImage());
        // A query already in the URL is kept after the added width.
        assertEquals("https://images.example/org-1/sticker-2.png?w=300&fit=crop", asset("sticker-2").getImage());
        // Video URLs get no width.
        assertEquals("https://images.example/org-1/video-1.mp4", asset("video-1").getImage());
        Asset asset = asset("sticker-2");
        AppContextHelper.adjustShareSize(asset, 120);
        // adjustShareSize replaces the width in place and keeps the other parameters.
        assertEquals("https://images.example/org-1/sticker-2.png?w=120&fit=crop", asset.getImage());
        asset.setImage("https://images.example/org-1/a.png?w=300");
        AppContextHelper.adjustShareSize(asset, 120);
        assertEquals("https://images.example/org-1/a.png?w=120", asset.getImage());
        asset.setImage("https://stickers.example/org-1/a.png");
        AppContextHelper.adjustShareSize(asset, 120);
        // The stickers host is changed to the image host and a width is added.
        assertEquals("https://images.example/org-1/a.png?w=120", asset.getImage());
        asset.setImage("https://other.example/a.png");
        AppContextHelper.adjustShareSize(asset, 120);
        // Other hosts are left as they are.
        assertEquals("https://other.example/a.png", asset.getImage());
    }

    @Test
    public void appContextIsCachedAndUsedOfflineAndOnError() throws Exception {
        show("com.example.chat");
        String served = servedAppContext().toString();
        // After a successful load the preference holds exactly the served JSON.
        assertEquals(served, KbPrefs.getInstance().get(app, KbPrefs.APP_CONTEXT_JSON_RESPONSE));
        host.destroy();
        JsonObject cached = new JsonParser().parse(served).getAsJsonObject();
        // The cached copy is renamed so that later asserts can tell cache from server.
        cached.getAsJsonObject("app").getAsJsonObject("categories").getAsJsonArray("data").get(0).getAsJsonObject().addProperty("name", "Cached");
        KbPrefs.getInstance().putValue(app, KbPrefs.APP_CONTEXT_JSON_RESPONSE, cached.toString());

        // an unknown app: the server answers 404
        KbPrefs.getInstance().putValue(app, KbPrefs.APP_ID, "kbapp-unknown");
        show("com.example.chat");
        // Request 0 came from the first show; request 1 is the unknown app's and got 404.
        assertEquals(404, server.getRequests("/api/apps/context").get(1).getStatus());
        assertEquals("Cached", category(0).getName());
        host.destroy();

        // offline: no request, the cached context, a toast
        ContextDataSingleton.getInstance().setKbContextData(null);
        server.clear();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the keyboard sees itself offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host = new KeyboardHost("com.example.chat");
        host.service.onWindowShown();
        KeyboardHost.idle();
        assertEquals("Cached", category(0).getName());
        // The log was cleared above, so an empty list shows that no request was made.
        assertTrue(server.getRequests("/api/apps/context").isEmpty());
        assertEquals(app.getString(R.string.no_internet_message), ShadowToast.getTextOfLatestToast());

        // offline before anything was cached: shown without content
        host.destroy();
        ContextDataSingleton.getInstance().setKbContextData(null);
        // The cached JSON is removed with the raw preferences, leaving nothing to fall back to.
        app.getSharedPreferences(KbPrefs.KB_PREFS, Context.MODE_PRIVATE).edit().remove(KbPrefs.APP_CONTEXT_JSON_RESPONSE).commit();
        host = new KeyboardHost("com.example.chat");
        host.service.onWindowShown();
        KeyboardHost.idle();
        // The keyboard is shown, but no context was set.
        assertNull(ContextDataSingleton.getInstance().getKbContextData());
    }

    @Test
    public void aContextWithAnUnindexedImageOrWithoutCategoriesIsStillTaken() throws Exception {
        JsonObject cached = servedAppContext();
        JsonObject unindexed = new JsonParser().parse("{\"id\": \"loose-1\", \"type\": \"image\", \"image\": \"https://stickers.example/org-1/sticker-1.png\"}").getAsJsonObject();
        // An asset that no category lists, with a stickers URL.
        cached.getAsJsonObject("app").getAsJsonObject("categories").getAsJsonObject("assets").getAsJsonArray("data").add(unindexed);
        showCached(cached);
        // Its URL is not rewritten, while the listed sticker-1 still gets the image host and
        // width.
        assertEquals("https://stickers.example/org-1/sticker-1.png", asset("loose-1").getImage());
        assertEquals("https://images.example/org-1/sticker-1.png?w=300", asset("sticker-1").getImage());
        host.destroy();

        // The same context with no categories at all.
        cached.getAsJsonObject("app").remove("categories");
        KbPrefs.getInstance().putValue(app, KbPrefs.APP_CONTEXT_JSON_RESPONSE, cached.toString());
        ContextDataSingleton.getInstance().setKbContextData(null);
        host = new KeyboardHost("com.example.chat");
        host.service.onWindowShown();
        // Both the context and the user data must be loaded before the asserts; the flag is read
        // by reflection.
        KeyboardHost.waitUntil(() -> ContextDataSingleton.getInstance().getKbContextData() != null
                && ReflectionHelpers.<Boolean>getField(host.keyboard, "appUserDataLoaded"));
        KeyboardHost.idle();
        // The context is taken with its categories left null.
        assertNull(ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories());
    }

    @Test
    public void withoutExtensionDataTheAudioListAndASubCategoryShowBlackText() throws Exception {
        JsonObject cached = servedAppContext();
        // Removing the extension data leaves no text colours to apply.
        cached.getAsJsonObject("app").getAsJsonObject("extensions").remove("data");
        showCached(cached);
        // Tab 3 is the audio list here.
        host.tab(3);
        TextView title = host.recycler(R.id.lvAudioList).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.audio_title);
        assertEquals(Color.BLACK, title.getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) host.view(R.id.txtAudioCategory)).getCurrentTextColor());
        // the Packs tab, then its sub category
        host.tab(1);
        KeyboardHost.click(host.recycler(R.id.gridView1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.grid_item_image));
        // A sub category is open, so its back button shows, also in black.
        assertEquals(View.VISIBLE, host.view(R.id.back_button).getVisibility());
        assertEquals(Color.BLACK, ((TextView) host.view(R.id.back_button)).getCurrentTextColor());
    }

    @Test
    public void aButtonHelperMadeBeforeTheContextArrivedFindsItsAssets() {
        ContextDataSingleton.getInstance().setKbContextData(null);
        // Made while no context is loaded; it must find the assets once the keyboard has loaded
        // them.
        DynamicAssetHelper helper = new DynamicAssetHelper(app);
        show("com.example.chat");
        helper.initVideoShareButton(new ImageView(app));
        // The share button URL comes from the later context, with the image host and a width of
        // 1.0.
        assertEquals("https://images.example/org-1/production/ext-share.png?w=1.0", ReflectionHelpers.getField(helper, "shareUri").toString());
    }

    @Test
    public void aKeyboardFolderThatCannotBeMadeIsNotRetriedWithoutEnd() throws Exception {
        // storage is mounted, but its folder is gone, so the keyboard folder cannot be made
        try (Stream<Path> paths = Files.walk(Environment.getExternalStorageDirectory().toPath())) {
            // Reverse order deletes children before their parents, including the storage folder
            // itself.
            paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        // The call returns a folder that does not exist instead of trying again without end; the
        // test ending shows it returned.
        assertFalse(FileUtilities.getOrCreateDirectory(app).exists());
    }

    @Test
    public void anInterruptedIconDownloadIsDownloadedAgain() throws Exception {
        // Port 0 takes a free loopback port; the backlog of 2 holds both downloads.
        ServerSocket socket = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            for (int n = 0; n < 2; n++) {
                // Serves exactly two connections, one for each download call below.
                try (Socket client = socket.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    // Reads the request up to the blank line that ends its headers before
                    // answering.
                    while (!request.readLine().isEmpty()) {
                    }
                    // the first answer breaks off before its last chunk
                    client.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\nicon\r\n" + (n == 0 ? "" : "0\r\n\r\n")).getBytes());
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
        Category category = new Gson().fromJson("{\"id\": \"cat-loose\", \"options\": {\"categoryOnImage\": \"http://localhost:" + socket.getLocalPort() + "/loose-on.png\"}}", Category.class);
        // The first call gets a chunked body that stops without its closing chunk.
        SubCategoryDownloader.saveAndWriteContentAssetFiles(app, category, null, true);
        // The second call must fetch again and get the complete body.
        SubCategoryDownloader.saveAndWriteContentAssetFiles(app, category, null, true);
        KeyboardHost.waitUntil(() -> category.getOptions().getCategoryOnImageLocalPath() != null);
        // The file holds the full body, so the broken first download was not kept as finished.
        assertEquals("icon", new String(Files.readAllBytes(app.getFileStreamPath("loose-on.png").toPath()), StandardCharsets.UTF_8));
        // Closing also ends the thread's accept if it is still waiting.
        socket.close();
    }

    @Test
    public void heldBackspaceWithOneCompilerImageRemovesItOnce() throws Exception {
        show("com.example.chat");
        KeyboardHost.waitUntil(() -> asset("sticker-1").getBytes() != null);
        host.tap(host.view(R.id.compiler_open_btn));
        KeyboardHost.click(host.recycler(R.id.gridView1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.grid_item_image));
        // the repeat timer ticks several times before the main thread gets to its removals
        View backspace = host.view(R.id.back_space);
        // Held by a raw touch down at the key's centre with no release, so the repeat timer keeps
        // running.
        backspace.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, backspace.getWidth() / 2f, backspace.getHeight() / 2f, 0));
        // Real time passes, so the timer ticks several times.
        Thread.sleep(300);
        host.release(backspace);
        // The single image is gone, and the extra ticks did not leave anything behind.
        assertEquals(0, ((GridLayout) host.view(R.id.internal_copy_contents_layout)).getChildCount());
    }

    @Test
    public void backFromASubCategoryFindsItsCategoryByOrderIndex() throws Exception {
        JsonObject cached = servedAppContext();
        // the Packs category's order index is no list position
        cached.getAsJsonObject("app").getAsJsonObject("categories").getAsJsonArray("data").get(1).getAsJsonObject().addProperty("orderIndex", 10);
        showCached(cached);
        // tabs go by order index, so Packs is the last
        host.tab(5);
        KeyboardHost.click(host.recycler(R.id.gridView1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.grid_item_image));
        KeyboardHost.click(host.view(R.id.back_button));
        // Back returns to the Packs list and its adapter, found by order index and not by list
        // position.
        assertTrue(host.recycler(R.id.gridView1).getAdapter() instanceof CommonSubCategoryAdapter);
    }

    @Test
    public void theVideoGridKeepsOneSpacing() {
        show("com.example.chat");
        host.tab(2);
        host.tab(0);
        host.tab(2);
        // Opening the video tab twice still leaves a single item decoration.
        assertEquals(1, host.recycler(R.id.gridView1).getItemDecorationCount());
    }

    @Test
    public void directSharingDeclaresTheTypeTheEditorTakes() throws Exception {
        show("com.example.chat", "image/gif");
        // The downloaded file is named after the image URL's last path segment.
        Files.write(new File(app.getFilesDir(), "made.gif").toPath(), new byte[]{1});
        Asset gif = new Asset();
        gif.setId("made");
        gif.setImage("https://images.example/org-1/made.gif");
        gif.setProfile(new Profile());
        gif.getProfile().setType("gif");
        assertTrue(host.keyboard.attemptDirectSharing(gif, EmojiKeyboardView.getSupportedContentTypes()));
        assertEquals(1, host.editor.contents.size());
        // The committed content declares image/gif, the type the editor asked for.
        assertEquals("image/gif", host.editor.contents.get(0).getDescription().getMimeType(0));
    }

    JsonArray servedAssets(JsonObject context) {
        // The array lives inside the context, so editing it changes what showCached stores.
        return context.getAsJsonObject("app").getAsJsonObject("categories").getAsJsonObject("assets").getAsJsonArray("data");
    }

    View image(int position) {
        // Only bound holders are found; a position not laid out gives null and the chain fails.
        return host.recycler(R.id.gridView1).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.grid_item_image);
    }

    @Test
    public void settingsScreenIsRestoredAndStillMirrorsTheHapticSetting() {
        // recreate rebuilds the activity the way a configuration change does.
        ActivityController<MainSettingsActivity> controller = Robolectric.buildActivity(MainSettingsActivity.class).setup().recreate();
        PreferenceFragment fragment = (PreferenceFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
        // Clicking item 0 of the restored screen toggles the haptic setting.
        fragment.getPreferenceScreen().onItemClick(null, null, 0, 0);
        // The read's default is true, so false proves the click wrote the preference.
        assertFalse(app.getSharedPreferences("container_app", Context.MODE_PRIVATE).getBoolean(app.getString(R.string.pref_haptic_key), true));
    }

    @Test
    public void anImageThatFailsToLoadIsAskedForOnceAndItsSpinnerHides() throws Exception {
        JsonObject cached = servedAppContext();
        // The first asset points at an image the server does not have.
        servedAssets(cached).get(0).getAsJsonObject().addProperty("image", "https://stickers.example/org-1/missing.png");
        showCached(cached);
        View spinner = host.recycler(R.id.gridView1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_progress);
        // The spinner hides once the load has failed.
        KeyboardHost.waitUntil(() -> spinner.getVisibility() == View.GONE);
        int asked = server.getRequests("/org-1/missing.png").size();
        Thread.sleep(500);
        KeyboardHost.idle();
        // No further request arrived after the wait, so the failed image was asked for once.
        assertEquals(asked, server.getRequests("/org-1/missing.png").size());
    }

    @Test
    public void assetsWithoutAProfileOrItsTypeAreShownAndTappedWithTheCompilerOpen() throws Exception {
        JsonObject cached = servedAppContext();
        // The first asset keeps its profile but loses the type; the second has no profile.
        servedAssets(cached).get(0).getAsJsonObject().getAsJsonObject("profile").remove("type");
        servedAssets(cached).get(1).getAsJsonObject().remove("profile");
        showCached(cached);
        host.tap(host.view(R.id.compiler_open_btn));
        KeyboardHost.click(image(0));
        KeyboardHost.click(image(1));
        // Neither tap adds a compiler image, and neither tap throws.
        assertEquals(0, ((GridLayout) host.view(R.id.internal_copy_contents_layout)).getChildCount());
    }

    @Test
    public void anotherDownloadFinishingFirstDoesNotReplaceTheTappedAsset() {
        show("com.example.chat", "image/png");
        // the tapped sticker is still downloading when another asset's download is posted
        image(0).performClick();
        // The video asset is posted as if its download had finished first.
        EventBus.getDefault().post(asset("video-1"));
        KeyboardHost.waitUntil(() -> host.editor.contents.size() == 1);
        // The committed content is labelled with the tapped sticker, not the posted video.
        assertEquals("sticker-1", host.editor.contents.get(0).getDescription().getLabel());
        // the same for a tone
        assertTrue(KeyboardHost.longClick(image(0)));
        RecyclerView tones = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.selector_recycler);
        // The popup's list binds later, so the test waits for the second tone's holder.
        KeyboardHost.waitUntil(() -> tones.findViewHolderForAdapterPosition(1) != null);
        tones.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tone_image_view).performClick();
        EventBus.getDefault().post(asset("video-1"));
        KeyboardHost.waitUntil(() -> host.editor.contents.size() == 2);
        // Again the tapped tone is committed, not the posted video.
        assertEquals("sticker-1-tone", host.editor.contents.get(1).getDescription().getLabel());
    }

    @Test
    public void gridsAreBuiltWithoutACopyLabelColourOrWithoutExtensionEntries() throws Exception {
        JsonObject cached = servedAppContext();
        JsonArray data = cached.getAsJsonObject("app").getAsJsonObject("extensions").getAsJsonArray("data");
        // The first extension entry loses its copy label colour.
        data.get(0).getAsJsonObject().remove("copyLabelBackgroundColor");
        showCached(cached);
        // The grid still lays out its 3 items.
        assertEquals(3, host.recycler(R.id.gridView1).getChildCount());
        host.destroy();
        // The entry is removed from the same array, so the cached context changes with it.
        data.remove(0);
        showCached(cached);
        host.tab(2);
        // The video grid on tab 2 is still built, with 1 item.
        assertEquals(1, host.recycler(R.id.gridView1).getChildCount());
    }

    @Test
    public void videoDownloadsReachOnlyTheirOwnAdapterWhichLeavesTheBusWhenReplaced() {
        show("com.example.chat");
        // another video category's adapter, alive at the same time
        Asset other = new Asset();
        // An adapter for the same video category with its own asset, never attached to a view.
        new AdapterVideos(app, category(2), host.keyboard, new ArrayList<>(Arrays.asList(other)));
        host.tab(2);
        AdapterVideos videos = (AdapterVideos) host.recycler(R.id.gridView1).getAdapter();
        // Waits until video-1 has a local path and its progress has stopped showing.
        KeyboardHost.waitUntil(() -> asset("video-1").getLocalPath() != null && !asset("video-1").isPgressShowing());
        // The other adapter's asset got no local path, so the finished download did not reach it.
        assertNull(other.getLocalPath());
        assertTrue(EventBus.getDefault().isRegistered(videos));
        host.tab(0);
        // Switching tabs replaces the adapter, and the old one leaves the bus.
        assertFalse(EventBus.getDefault().isRegistered(videos));
    }
}
