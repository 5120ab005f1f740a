/*
 * Runs the keyboard's user tasks end to end under Robolectric. Each test starts StubServer, builds
 * a KeyboardHost for an editor package and MIME types, drives taps, keys and looper time, then
 * checks what came out: the editor's text, committed content and key events, started intents, rows
 * in KeyboardHost.MediaRows, files written, and the requests and events the server got. setUp and
 * tearDown bracket every test so static state of the host, EventBus and Glide does not carry over.
 * Work on other threads is awaited with KeyboardHost.waitUntil, while main-thread timers move with
 * the looper.
 */
package com.melrito.keyboardmodule;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melrito.keyboardmodel.ContextModel.Categories.Assets.Asset;
import com.melrito.keyboardmodule.Utils.ViewUtil;
import com.melrito.keyboardmodule.activities.MainSettingsActivity;
import com.melrito.keyboardmodule.adapter.AdapterAudios;
import com.melrito.keyboardmodule.adapter.AdapterVideos;
import com.melrito.keyboardmodule.adapter.CommonAssetsAdapter;
import com.melrito.keyboardmodule.adapter.CommonSubCategoryAdapter;
import com.melrito.keyboardmodule.permissionmanager.ActivityDialogTheme;
import com.melrito.keyboardmodule.storage.KbPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import stubs.server.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The keyboard's jobs K1 to K13 and S1, from the service to their results, against the stand-in
 * server. The clock the keyboard reads is Robolectric's, so touches are timed as a user's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.melrito.keyboardmodule.keyboard", shadows = KeyboardHost.PickerShadow.class)
public class KeyboardJobsTest {

    /**
     * Adapter positions of the category tabs; showSounds also takes SOUNDS as the index into the
     * served category list, so the two orders must agree.
     */
    static final int STICKERS = 0, PACKS = 1, VIDEOS = 2, SOUNDS = 3, GIF = 4;

    /**
     * host stays null in a test that fails before building one, and tearDown then skips destroy.
     */
    StubServer server;
    KeyboardHost host;
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The server is cleared so the requests and events asserted on come only from this test.
        server = StubServer.start();
        server.clear();
        // Container opened and storage granted, the state most tests need; k1 and k2 call setUp
        // again to change it.
        KeyboardHost.setUp(true, true);
        // As the container app's registration leaves them
        KbPrefs.getInstance().putValue(app, KbPrefs.APP_USER_ID, "appuser-1");
        KbPrefs.getInstance().putValue(app, KbPrefs.PLATFORM_ID, "kbapp-1_device-1");
        // Every media source reports a 1000 ms duration and no preparation delay, so players can
        // prepare any downloaded file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        if (host != null) {
            host.destroy();
        }
        KeyboardHost.tearDown();
    }

    KeyboardHost show(int category, String editorPackage, String... mimeTypes) {
        // Written before the host exists, so the keyboard restores this tab when its window is
        // shown.
        KbPrefs.getInstance().putValue(app, KbPrefs.LAST_SELECTED_EMOJI_POSITION, String.valueOf(category));
        host = new KeyboardHost(editorPackage, mimeTypes);
        return host.show();
    }

    RecyclerView.ViewHolder cell(int recycler, int position) {
        // Null for a position not laid out, as RecyclerView gives.
        return host.recycler(recycler).findViewHolderForAdapterPosition(position);
    }

    /** Lets the app be typed into receive shares. */
    void installApp(String packageName, String type) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Share";
        // Registers a share activity under the given package for ACTION_SEND of this type, so the
        // keyboard's share intents can resolve to the app being typed into.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(type), info);
    }

    Intent nextActivity() {
        // Each call takes one started activity off the queue; null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    boolean eventSent(String name) {
        // Scans every event posted so far, so a match can come from any earlier moment of the
        // test.
        for (JsonObject event : server.getKeyboardEvents()) {
            if (event.get("eventName").getAsString().equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void k1_promptOpensTheContainerAppUntilItWasOpened() {
        // Container not opened: the host is built without show(), so no window-shown loading runs.
        KeyboardHost.setUp(false, true);
        host = new KeyboardHost("com.example.chat");
        assertEquals(View.VISIBLE, host.view(R.id.open_container_layout).getVisibility());
        assertEquals(View.GONE, host.view(R.id.rlTopShare).getVisibility());
        assertEquals(View.GONE, host.keyboard.getVisibility());
        // The prompt's button starts the container app's activity, read from the next started
        // intent.
        KeyboardHost.click(host.view(R.id.open_container_button));
        assertEquals("com.melrito.container_app.ContainerActivity", nextActivity().getComponent().getClassName());
    }

    @Test
    public void k2_withoutStorageTheDialogLeadsToSettings() {
        KeyboardHost.setUp(true, false);
        host = new KeyboardHost("com.example.chat");
        // show() is not used, as it waits for the tabs; here the shown window must start the
        // permission dialog and send no context request.
        host.service.onWindowShown();
        KeyboardHost.idle();
        Intent dialog = nextActivity();
        assertEquals(ActivityDialogTheme.class.getName(), dialog.getComponent().getClassName());
        assertTrue(server.getRequests("/api/apps/context").isEmpty());
        // The dialog activity is built from the very intent the keyboard started, so it carries
        // the keyboard's extras.
        ActivityDialogTheme activity = Robolectric.buildActivity(ActivityDialogTheme.class, dialog).setup().get();
        KeyboardHost.click(activity.findViewById(R.id.alert_activity_dialog_button));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextActivity().getAction());
        // Its button opens the app's details settings and finishes the dialog.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void k2_shownTheKeyboardLoadsContextsAssetsAndTabs() {
        show(STICKERS, "com.example.chat");
        // The first app context request carries the app id as a query parameter and Basic
        // authorization.
        StubServer.Request context = server.getRequests("/api/apps/context").get(0);
        assertEquals("kbapp-1", context.getQueryParameter("appId"));
        assertTrue(context.getHeader("Authorization").startsWith("Basic "));
        // The user context is asked for with the stored APP_USER_ID.
        assertEquals("appuser-1", server.getRequests("/api/app_users/context").get(0).getQueryParameter("id"));
        // six categories, the locked one unlocked by the user's content key
        assertEquals(6, host.recycler(R.id.recycler_tab).getAdapter().getItemCount());
        // share button from the extension's assets, globe bundled
        KeyboardHost.waitUntil(() -> ((ImageView) host.view(R.id.share_btn)).getDrawable() instanceof GlideBitmapDrawable);
        ImageView globe = host.view(R.id.globe_icon);
        // The globe comes from the bundled resource, not from the server.
        assertEquals(R.drawable.nav_globe, shadowOf(globe.getDrawable()).getCreatedFromResId());
        // the background's colour and alpha
        ColorDrawable background = (ColorDrawable) host.view(R.id.background_holder).getBackground();
        assertEquals(Color.argb(127, 0xFF, 0xF3, 0xE0), background.getColor());
        // last category restored: the sticker grid
        assertTrue(host.recycler(R.id.gridView1).getAdapter() instanceof CommonAssetsAdapter);
        // The restored category shows three cells.
        assertEquals(3, host.recycler(R.id.gridView1).getAdapter().getItemCount());
    }

    @Test
    public void k3_browseTabsSubCategoriesAndBack() {
        show(STICKERS, "com.example.chat");
        // Packs lists sub-categories; tapping the first opens its assets, here two, and shows the
        // back button.
        host.tab(PACKS);
        assertTrue(host.recycler(R.id.gridView1).getAdapter() instanceof CommonSubCategoryAdapter);
        KeyboardHost.click(cell(R.id.gridView1, 0).itemView.findViewById(R.id.grid_item_image));
        KeyboardHost.idle();
        assertTrue(host.recycler(R.id.gridView1).getAdapter() instanceof CommonAssetsAdapter);
        assertEquals(2, host.recycler(R.id.gridView1).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, host.view(R.id.back_button).getVisibility());
        // Back returns to the sub-category list of the same tab.
        KeyboardHost.click(host.view(R.id.back_button));
        KeyboardHost.idle();
        assertTrue(host.recycler(R.id.gridView1).getAdapter() instanceof CommonSubCategoryAdapter);
        host.tab(VIDEOS);
        assertTrue(host.recycler(R.id.gridView1).getAdapter() instanceof AdapterVideos);
        host.tab(SOUNDS);
        // Sounds use their own list and hide the grid; the GIF tab shows the builder layout.
        assertTrue(host.recycler(R.id.lvAudioList).getAdapter() instanceof AdapterAudios);
        assertEquals(View.GONE, host.view(R.id.gridView1).getVisibility());
        assertEquals(View.VISIBLE, host.view(R.id.ll_audio_header).getVisibility());
        host.tab(GIF);
        assertEquals(View.VISIBLE, host.view(R.id.bump_builder_layout).getVisibility());
    }

    @Test
    public void k4_anAssetIsCommittedWhenTheEditorTakesItsType() {
        // The editor's package is com.whatsapp and it accepts image/png, so the tapped sticker is
        // committed through commitContent.
        show(STICKERS, "com.whatsapp", "image/png");
        KeyboardHost.click(cell(R.id.gridView1, 0).itemView.findViewById(R.id.grid_item_image));
        KeyboardHost.waitUntil(() -> !host.editor.contents.isEmpty());
        assertEquals("sticker-1", host.editor.contents.get(0).getDescription().getLabel());
        // The content URI is the row the keyboard inserted into MediaRows.
        assertEquals(KeyboardHost.MediaRows.rows.get(0), host.editor.contents.get(0).getContentUri());
        // Committing also writes this line into the editor's text.
        assertEquals("\nSent with Sticker Keyboard", host.editor.text.toString());
        // whatsApp's share size of the category
        boolean sized = false;
        for (StubServer.Request request : server.getRequests("/org-1/sticker-1.png")) {
            // |= keeps sized true once any request for the image had w=200, whatever order the
            // requests came in.
            sized |= "200".equals(request.getQueryParameter("w"));
        }
        assertTrue(sized);
        // The copy event is posted in the background, so it is awaited.
        KeyboardHost.waitUntil(() -> eventSent("keyboard_image_copy"));
    }

    @Test
    public void k4_otherwiseItIsSentToTheAppByIntent() {
        installApp("com.example.chat", "image/*,video/*");
        // The editor accepts only image/gif; cell 1's asset goes out as an ACTION_SEND intent to
        // the editor's package and nothing is committed.
        show(STICKERS, "com.example.chat", "image/gif");
        KeyboardHost.click(cell(R.id.gridView1, 1).itemView.findViewById(R.id.grid_item_image));
        Intent share = waitForActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.example.chat", share.getPackage());
        // The stream is the first row inserted in MediaRows.
        assertEquals(KeyboardHost.MediaRows.rows.get(0), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(host.editor.contents.isEmpty());
    }

    Intent waitForActivity() {
        // A one-element array lets the lambda keep the intent it took; nextActivity consumes it,
        // so it could not be read a second time.
        Intent[] started = new Intent[1];
        KeyboardHost.waitUntil(() -> (started[0] = nextActivity()) != null);
        return started[0];
    }

    @Test
    public void k5_longPressOpensTonesAndAToneIsShared() {
        show(STICKERS, "com.example.chat", "image/png");
        // longClick reports whether a listener took it; the popup it opens is the latest one
        // Robolectric saw.
        assertTrue(KeyboardHost.longClick(cell(R.id.gridView1, 0).itemView.findViewById(R.id.grid_item_image)));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView tones = (RecyclerView) popup.getContentView().findViewById(R.id.selector_recycler);
        // Tones load asynchronously, so the wait is for the second holder to be laid out.
        KeyboardHost.waitUntil(() -> tones.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, tones.getAdapter().getItemCount());
        KeyboardHost.click(tones.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tone_image_view));
        // Picking a tone closes the popup and commits that tone's asset, labelled with the tone
        // suffix.
        assertFalse(popup.isShowing());
        KeyboardHost.waitUntil(() -> !host.editor.contents.isEmpty());
        assertEquals("sticker-1-tone", host.editor.contents.get(0).getDescription().getLabel());
    }

    Asset asset(String id) {
        // Looks the asset up in the loaded context singleton; an unknown id fails with that id.
        for (Asset asset : ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getAssets().getData()) {
            if (asset.getId().equals(id)) {
                return asset;
            }
        }
        throw new AssertionError(id);
    }

    View image(int position) {
        // The cell must be laid out, else cell gives null and this fails.
        return cell(R.id.gridView1, position).itemView.findViewById(R.id.grid_item_image);
    }

    @Test
    public void k6_compilerCollectsRemovesAndSharesOneImage() {
        show(STICKERS, "com.example.chat", "image/png", "image/jpeg");
        // cells carry their images' bytes once loaded
        KeyboardHost.waitUntil(() -> asset("sticker-1").getBytes() != null && asset("sticker-2").getBytes() != null);
        host.tap(host.view(R.id.compiler_open_btn));
        assertEquals(View.VISIBLE, host.view(R.id.internal_compiler_view_group).getVisibility());
        KeyboardHost.click(image(0));
        KeyboardHost.click(image(1));
        KeyboardHost.click(image(0));
        GridLayout compiler = host.view(R.id.internal_copy_contents_layout);
        // Three taps make three images, the repeated sticker counted twice, and the scroll view's
        // description counts them.
        assertEquals(3, compiler.getChildCount());
        assertTrue(host.view(R.id.internal_scroll).getContentDescription().toString().endsWith("with 3 emoji pasted."));
        View first = compiler.getChildAt(0);
        // held backspace takes images off the end while it repeats
        host.press(host.view(R.id.back_space));
        // The wait runs the looper, so the key's repeat removes images while it is held; over
        // several rounds it can remove all three.
        KeyboardHost.waitUntil(() -> compiler.getChildCount() < 3);
        host.release(host.view(R.id.back_space));
        // Whatever remains keeps the first image at the start, since removal is from the end.
        assertTrue(compiler.getChildCount() == 0 || compiler.getChildAt(0) == first);
        // on a busy machine the repeat may have taken them all before the release
        if (compiler.getChildCount() == 0) {
            KeyboardHost.click(image(0));
        }
        // Copy empties the compiler, writes the combined image to the file named custom asset path
        // in the files dir and commits it once.
        host.tap(host.view(R.id.internal_copy_button));
        assertEquals(0, compiler.getChildCount());
        assertTrue(new File(app.getFilesDir(), "custom asset path").exists());
        assertEquals(1, host.editor.contents.size());
        KeyboardHost.waitUntil(() -> eventSent("keyboard_compiler_copy"));
        // closing empties the compiler
        KeyboardHost.click(image(1));
        // An image was added first, so the close is checked on a non-empty compiler.
        host.tap(host.view(R.id.compiler_open_btn));
        assertEquals(View.GONE, host.view(R.id.internal_compiler_view_group).getVisibility());
        assertEquals(0, compiler.getChildCount());
    }

    @Test
    public void k7_typing() {
        show(STICKERS, "com.example.chat");
        // The service's decor-visible flag is set as a shown window would set it, since the host
        // only calls onWindowShown.
        ReflectionHelpers.setField(host.service, "mDecorViewVisible", true);
        // The qwerty button swaps the emoji panel for the key view.
        host.tap(host.view(R.id.qwerty_keyboard));
        assertEquals(View.VISIBLE, host.keyboard.getVisibility());
        // Trace: h and i give Hi, the first letter capitalized; space; shift (-1) and shift again
        // 300 ms later leave o, k and x all upper case, giving Hi OKX.
        host.key('h');
        host.key('i');
        host.key(' ');
        host.key(-1);
        host.key(-1, 300);
        host.key('o');
        host.key('k');
        host.key('x');
        assertEquals("Hi OKX", host.editor.text.toString());
        // -5 is Keyboard.KEYCODE_DELETE; it reaches the editor as KEYCODE_DEL, and the Editor
        // drops the last character.
        host.key(-5);
        assertEquals("Hi OK", host.editor.text.toString());
        // Held for a second, delete repeats until all five remaining characters are gone.
        host.hold(-5, 1000);
        assertEquals("", host.editor.text.toString());
        // Code 10 performs IME_ACTION_DONE and also sends an enter key event, the last recorded.
        host.key(10);
        assertEquals(EditorInfo.IME_ACTION_DONE, host.editor.action);
        assertEquals(Integer.valueOf(KeyEvent.KEYCODE_ENTER), host.editor.keys.get(host.editor.keys.size() - 1));
        // A long press on space asks for the input method picker once.
        host.hold(' ', 1000);
        assertEquals(1, KeyboardHost.PickerShadow.shown);
        // Code 300 returns to the emoji panel, hiding the keys.
        host.key(300);
        assertEquals(View.GONE, host.keyboard.getVisibility());
        assertEquals(View.VISIBLE, host.view(R.id.emoji_container).getVisibility());
        host.tap(host.view(R.id.globe_icon));
        assertEquals(2, KeyboardHost.PickerShadow.shown);
        host.tap(host.view(R.id.share_btn));
        // The share button writes its text into the editor, which was empty.
        assertEquals("Get the Sticker Keyboard", host.editor.text.toString());
    }

    /**
     * Native graphics draw real pixels, so the typed text shows up in the GIF frames checked
     * below.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void k8_gifBuilderWritesAndSharesAGif() throws Exception {
        installApp("com.example.chat", "image/*");
        show(GIF, "com.example.chat");
        int[] frames = {R.id.frame1, R.id.frame2, R.id.frame3};
        // Each frame: open its editor, type hi, then confirm with enter (code 10) on the first two
        // and with the add_text button on the third.
        for (int frame : frames) {
            KeyboardHost.click(host.view(frame));
            assertEquals(View.VISIBLE, host.view(R.id.rl_gif_create).getVisibility());
            host.key('h');
            host.key('i');
            if (frame == R.id.frame3) {
                KeyboardHost.click(host.view(R.id.add_text));
            } else {
                host.key(10);
            }
        }
        // The first letter is capitalized as in typing, so hi is stored as Hi.
        assertEquals("Hi", ((TextView) host.view(R.id.frame3_text)).getText().toString());
        assertEquals(View.VISIBLE, host.view(R.id.check_3).getVisibility());
        KeyboardHost.click(host.view(R.id.bump_builder_btn));
        Intent share = waitForActivity();
        assertEquals("com.example.chat", share.getPackage());
        // The shared URI holds a file path, read directly.
        File gif = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        byte[] bytes = Files.readAllBytes(gif.toPath());
        // The first six bytes are the GIF89a signature.
        assertEquals("GIF89a", new String(bytes, 0, 6, "US-ASCII"));
        // the three text frames and the blank end frame, each 540 x 270
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(gif));
        assertEquals(4, reader.getNumImages(true));
        for (int i = 0; i < 4; i++) {
            BufferedImage frame = reader.read(i);
            assertEquals(540, frame.getWidth());
            assertEquals(270, frame.getHeight());
            Set<Integer> colours = new HashSet<>();
            int dark = 0;
            for (int x = 0; x < 540; x++) {
                for (int y = 0; y < 270; y++) {
                    int rgb = frame.getRGB(x, y);
                    colours.add(rgb);
                    // A pixel is dark when its red, green and blue sum under 150: 0x202020 sums to
                    // 96 and counts, 0x606060 sums to 288 and does not.
                    dark += ((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff) < 150 ? 1 : 0;
                }
            }
            if (i < 3) {
                // the typed black text on the frame's light background
                assertTrue("frame " + i, dark > 0);
            } else {
                // The end frame holds one colour only.
                assertEquals(1, colours.size());
            }
        }
    }

    @Test
    public void k9_audioDownloadsPlaysPausesAndShares() {
        installApp("com.example.chat", "image/*,video/*");
        MediaPlayer[] player = new MediaPlayer[1];
        // The array keeps the player the keyboard creates, caught by the create listener.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
        show(SOUNDS, "com.example.chat");
        View row = cell(R.id.lvAudioList, 0).itemView;
        KeyboardHost.click(row.findViewById(R.id.audio_title));
        KeyboardHost.idle();
        // Tapping the title before the download only warns with a toast.
        assertEquals(app.getString(R.string.not_downloaded), ShadowToast.getTextOfLatestToast());
        host.tap(row.findViewById(R.id.audio_play));
        KeyboardHost.waitUntil(() -> player[0] != null);
        // Play downloads the clip into the files dir, then builds the player.
        assertTrue(new File(app.getFilesDir(), "audio-1.wav").exists());
        // The state right after start is read rather than assumed, and each tap must flip it, so
        // two taps return to it.
        boolean playing = player[0].isPlaying();
        host.tap(row.findViewById(R.id.audio_play));
        assertEquals(!playing, player[0].isPlaying());
        host.tap(row.findViewById(R.id.audio_play));
        assertEquals(playing, player[0].isPlaying());
        // Once downloaded, the title shares the clip by intent.
        KeyboardHost.click(row.findViewById(R.id.audio_title));
        Intent share = waitForActivity();
        assertEquals("com.example.chat", share.getPackage());
        assertEquals(KeyboardHost.MediaRows.rows.get(0), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void k10_videoDownloadedOnBindPlaysPausesAndShares() {
        installApp("com.example.chat", "image/*,video/*");
        show(VIDEOS, "com.example.chat");
        // Cells download their video when bound; the share icon shows once the download is done.
        KeyboardHost.waitUntil(() -> cell(R.id.gridView1, 0).itemView.findViewById(R.id.iv_video_share).getVisibility() == View.VISIBLE);
        View cell = cell(R.id.gridView1, 0).itemView;
        VideoView video = (VideoView) cell.findViewById(R.id.grid_item_video);
        // the surface its window gives the video view
        SurfaceHolder surface = shadowOf(video).getFakeSurfaceHolder();
        // Robolectric creates no surface, so the callbacks are run by hand to let the VideoView
        // open its media.
        for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface);
        }
        KeyboardHost.idle();
        host.tap(cell.findViewById(R.id.play_btn));
        assertTrue(video.isPlaying());
        // While playing, the play button is hidden by alpha 0.
        assertEquals(0f, cell.findViewById(R.id.play_btn).getAlpha(), 0);
        host.tap(cell.findViewById(R.id.play_btn));
        assertFalse(video.isPlaying());
        host.tap(cell.findViewById(R.id.iv_video_share));
        Intent share = waitForActivity();
        assertEquals("com.example.chat", share.getPackage());
        assertEquals(KeyboardHost.MediaRows.rows.get(0), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void k11_eventsGoToTheServerWithTheStoredUser() {
        show(STICKERS, "com.example.chat");
        host.tap(host.view(R.id.qwerty_keyboard));
        // Both events are posted off the main thread, so they are awaited.
        KeyboardHost.waitUntil(() -> eventSent("keyboard_launched") && eventSent("qwerty_launch"));
        for (JsonObject event : server.getKeyboardEvents()) {
            assertEquals("appuser-1", event.get("appUserId").getAsString());
            assertEquals("kbapp-1_device-1", event.get("platform").getAsString());
            if (event.get("eventName").getAsString().equals("keyboard_launched")) {
                // keyboard_launched names the editor's package in inApp.
                assertEquals("com.example.chat", event.getAsJsonObject("eventProperties").get("inApp").getAsString());
            }
        }
        assertTrue(server.getRequests("/api/events/kbEvents").get(0).getHeader("Authorization").startsWith("Basic "));
    }

    @Test
    public void k12_sharedFilesAndRowsGoThreeMinutesAfterInputEnds() {
        // k4 runs first to share one image, leaving one file in the public Pictures directory and
        // one row.
        k4_anAssetIsCommittedWhenTheEditorTakesItsType();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertEquals(1, pictures.listFiles(File::isFile).length);
        // Input ending starts the clean-up timer: after two minutes of looper time the row is
        // still there, after a third both file and row are gone.
        host.service.onFinishInputView(true);
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(1, KeyboardHost.MediaRows.rows.size());
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(0, pictures.listFiles(File::isFile).length);
        assertTrue(KeyboardHost.MediaRows.rows.isEmpty());
    }

    @Test
    public void k13_orientationChangeLaysTabsGridAndKeyboardsOutAgain() {
        show(STICKERS, "com.example.chat");
        int portraitTabs = host.view(R.id.recycler_tab).getLayoutParams().width;
        Keyboard portraitKeys = host.keyboard.getKeyboard();
        RecyclerView.Adapter portraitGrid = host.recycler(R.id.gridView1).getAdapter();
        // Adding the land qualifier and passing the new configuration makes the service lay out
        // again as on rotation.
        RuntimeEnvironment.setQualifiers("+land");
        host.service.onConfigurationChanged(app.getResources().getConfiguration());
        KeyboardHost.idle();
        assertTrue(host.view(R.id.recycler_tab).getLayoutParams().width > portraitTabs);
        // The landscape grid height is 110 dp, converted by ViewUtil.
        assertEquals(ViewUtil.dpToPixels(110), host.keyboard.getRecyclerViewHeight(), 0);
        // New keyboard and adapter objects show both were rebuilt, while the grid keeps its three
        // assets.
        assertNotSame(portraitKeys, host.keyboard.getKeyboard());
        assertNotSame(portraitGrid, host.recycler(R.id.gridView1).getAdapter());
        assertEquals(3, host.recycler(R.id.gridView1).getAdapter().getItemCount());
    }

    @Test
    public void s1_hapticSettingReachesTheKeyboardWhenShown() {
        // The settings activity holds its preferences fragment in android.R.id.content.
        MainSettingsActivity settings = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        CheckBoxPreference haptic = (CheckBoxPreference) fragment.findPreference(app.getString(R.string.pref_haptic));
        assertTrue(haptic.isChecked());
        // the user taps the checkbox
        fragment.getPreferenceScreen().onItemClick(null, null, 0, 0);
        assertFalse(haptic.isChecked());
        // The setting lands in the container_app preferences under pref_haptic_key, which the
        // keyboard reads.
        SharedPreferences keyboardPrefs = app.getSharedPreferences("container_app", Context.MODE_PRIVATE);
        assertFalse(keyboardPrefs.getBoolean(app.getString(R.string.pref_haptic_key), true));
        show(STICKERS, "com.example.chat");
        host.tap(host.view(R.id.qwerty_keyboard));
        host.key('a');
        ShadowVibrator vibrator = shadowOf((Vibrator) host.service.getSystemService(Context.VIBRATOR_SERVICE));
        // With haptics off, the key press leaves the vibrator at 0 ms.
        assertEquals(0, vibrator.getMilliseconds());
        fragment.getPreferenceScreen().onItemClick(null, null, 0, 0);
        // Haptics turned back on take effect when the window is shown again, which rereads the
        // setting; the next key then vibrates for 25 ms.
        host.service.onWindowShown();
        host.key('a');
        assertEquals(25, vibrator.getMilliseconds());
    }

    /** The Sounds tab with this many clips, each its own file, from the cached app context. */
    void showSounds(int clips) throws Exception {
        // Starts from the served app context as KeyboardRulesTest gives it and adds clips to the
        // Sounds category.
        JsonObject cached = KeyboardRulesTest.servedAppContext();
        JsonObject categories = cached.getAsJsonObject("app").getAsJsonObject("categories");
        JsonArray order = categories.getAsJsonArray("data").get(SOUNDS).getAsJsonObject().getAsJsonObject("edges")
                .getAsJsonObject("assets").getAsJsonObject("indexes").getAsJsonArray("orderIndex");
        JsonArray assets = categories.getAsJsonObject("assets").getAsJsonArray("data");
        // Each copy gets id audio-i and a ?i query on its image URL, so every copy downloads to
        // its own file; clips = 12 adds eleven copies, audio-2 to audio-12.
        JsonObject clip = assets.get(4).getAsJsonObject();
        for (int i = 2; i <= clips; i++) {
            JsonObject copy = clip.deepCopy();
            copy.addProperty("id", "audio-" + i);
            copy.addProperty("image", clip.get("image").getAsString() + "?" + i);
            assets.add(copy);
            // The id also goes into the Sounds category's order index, so the tab lists it.
            order.add("audio-" + i);
        }
        // The edited context is stored as the cached response the keyboard falls back on.
        KbPrefs.getInstance().putValue(app, KbPrefs.APP_CONTEXT_JSON_RESPONSE, cached.toString());
        // the server answers 404 for this app, so the cached context is used
        KbPrefs.getInstance().putValue(app, KbPrefs.APP_ID, "kbapp-unknown");
        show(SOUNDS, "com.example.chat");
    }

    List<MediaPlayer> players() {
        List<MediaPlayer> players = new ArrayList<>();
        // The listener replaces any earlier one and adds every created player to the returned
        // list, which tests then watch grow.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(mediaPlayer));
        return players;
    }

    @Test
    public void k9_aRowScrolledBackToShowsItsDownloadDone() throws Exception {
        List<MediaPlayer> players = players();
        showSounds(12);
        // Scrolling to the last of twelve rows recycles row 0's holder; scrolling back binds it
        // anew.
        host.recycler(R.id.lvAudioList).scrollToPosition(11);
        KeyboardHost.idle();
        host.recycler(R.id.lvAudioList).scrollToPosition(0);
        KeyboardHost.idle();
        View row = cell(R.id.lvAudioList, 0).itemView;
        host.tap(row.findViewById(R.id.audio_play));
        KeyboardHost.waitUntil(() -> !players.isEmpty());
        // The rebound row must show its download finished, with no progress bar.
        assertEquals(View.GONE, row.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void k9_playingAnotherRowReleasesTheFirstPlayer() throws Exception {
        List<MediaPlayer> players = players();
        showSounds(2);
        host.tap(cell(R.id.lvAudioList, 0).itemView.findViewById(R.id.audio_play));
        KeyboardHost.waitUntil(() -> players.size() == 1);
        host.tap(cell(R.id.lvAudioList, 1).itemView.findViewById(R.id.audio_play));
        KeyboardHost.waitUntil(() -> players.size() == 2);
        // Playing the second row releases the first player, leaving it in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void k9_aDownloadedClipStartsAndOneThatCannotBeReadIsSkipped() {
        List<MediaPlayer> players = players();
        show(SOUNDS, "com.example.chat");
        host.tap(cell(R.id.lvAudioList, 0).itemView.findViewById(R.id.audio_play));
        KeyboardHost.waitUntil(() -> !players.isEmpty());
        assertTrue(players.get(0).isPlaying());
        // the file no longer decodes; the Sounds tab shown again takes it as downloaded
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        host.tab(SOUNDS);
        // the tap is taken without a crash
        host.tap(cell(R.id.lvAudioList, 0).itemView.findViewById(R.id.audio_play));
    }

    @Test
    public void k9_aReplacedAudioListTakesNoMoreDownloads() {
        List<MediaPlayer> players = players();
        show(SOUNDS, "com.example.chat");
        // Showing Sounds again replaces the list adapter; a tap on the new list must create
        // exactly one player, none from the replaced list.
        host.tab(SOUNDS);
        host.tap(cell(R.id.lvAudioList, 0).itemView.findViewById(R.id.audio_play));
        KeyboardHost.waitUntil(() -> !players.isEmpty());
        // only the list shown plays the clip
        assertEquals(1, players.size());
    }
}
