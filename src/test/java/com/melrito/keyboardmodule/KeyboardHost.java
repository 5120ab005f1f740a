/*
 * Runs the keyboard service under Robolectric as the system would run it. setUp resets
 * preferences, permissions, singletons and static counters before a host is built. The constructor
 * creates the service, binds an Editor as its input connection and puts the input view in a
 * window, and show() then lets it load. Touch helpers post MotionEvents at view or key centres and
 * advance the main looper after each, so posted work and timers run on Robolectric's clock.
 * tearDown clears the EventBus and Glide statics, since both outlive a single test.
 */
package com.melrito.keyboardmodule;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.PixelFormat;
import android.inputmethodservice.Keyboard;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputContentInfo;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.melrito.keyboardmodule.keyboard.EmojiKeyboardView;
import com.melrito.keyboardmodule.keyboard.ServiceEmojiKeyboard;
import com.melrito.keyboardmodule.storage.KbPrefs;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The keyboard as the system runs it: the service created, its input view made, an editor
 * started, the window shown; touches and keys on its views. The input view sits in a window at the
 * bottom of the display, as the input method window holds it.
 */
public class KeyboardHost {

    final Application app = RuntimeEnvironment.getApplication();
    final ServiceController<ServiceEmojiKeyboard> controller;
    final ServiceEmojiKeyboard service;
    /**
     * The whole input view from onCreateInputView; every view lookup in this class searches under
     * it.
     */
    final View root;
    final EmojiKeyboardView keyboard;
    final Editor editor;
    /**
     * One EditorInfo goes to both startInput and onStartInputView, so the package and MIME types a
     * test gives are what the keyboard sees in both calls.
     */
    final EditorInfo info = new EditorInfo();

    /**
     * The container app opened once and storage allowed, unless a test says otherwise.
     */
    static void setUp(boolean containerOpened, boolean storageAllowed) {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so a keyboard built right after reads the flag.
        app.getSharedPreferences(KbPrefs.KB_PREFS, 0).edit().putBoolean(KbPrefs.HAS_OPENED_CONTAINER, containerOpened).commit();
        if (storageAllowed) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // External storage is mounted in every case; only the permission differs between tests.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Static and singleton state survives between tests in the same JVM, so the context data,
        // the compiler flag, recorded rows and the picker count are reset before any host reads
        // them.
        ContextDataSingleton.getInstance().setKbContextData(null);
        ContextDataSingleton.getInstance().setAppUserData(null);
        EmojiKeyboardView.compilerOpen = false;
        MediaRows.rows.clear();
        PickerShadow.shown = 0;
        // Registering the provider under the media authority sends the keyboard's inserts there,
        // so MediaRows.rows lists each share's row in order.
        Robolectric.setupContentProvider(MediaRows.class, "media");
    }

    KeyboardHost(String editorPackage, String... mimeTypes) {
        // create() runs onCreate only; the input view is made next and must exist before the
        // Editor, which is built on it.
        controller = Robolectric.buildService(ServiceEmojiKeyboard.class).create();
        service = controller.get();
        root = service.onCreateInputView();
        keyboard = (EmojiKeyboardView) root.findViewById(R.id.keyboard);
        info.packageName = editorPackage;
        info.contentMimeTypes = mimeTypes;
        // The Editor is then handed to the service through the InputMethod interface's startInput,
        // the way the system begins input, before onStartInputView runs.
        editor = new Editor(root);
        ((InputMethod) service.onCreateInputMethodInterface()).startInput(editor, info);
        service.onStartInputView(info, false);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, 0, PixelFormat.OPAQUE);
        params.gravity = Gravity.BOTTOM;
        // Adding the view to a window attaches it, so isShown can hold and layout reaches it; the
        // idle that follows runs the first layout.
        app.getSystemService(WindowManager.class).addView(root, params);
        idle();
    }

    /**
     * Shows the window and waits until the app and user context have built the tabs.
     */
    KeyboardHost show() {
        service.onWindowShown();
        // The tab adapter is set only once the contexts are loaded, which needs server replies on
        // other threads, hence a wait rather than one idle.
        waitUntil(() -> recycler(R.id.recycler_tab).getAdapter() != null);
        idle();
        return this;
    }

    void destroy() {
        // The view leaves the window before the service is destroyed.
        app.getSystemService(WindowManager.class).removeView(root);
        controller.destroy();
        idle();
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(int id) {
        // The cast is unchecked: a view of another type fails with ClassCastException where the
        // caller assigns it, and an id not found gives null.
        return (T) root.findViewById(id);
    }

    android.support.v7.widget.RecyclerView recycler(int id) {
        return view(id);
    }

    /** A tap on the category tab at this position. */
    void tab(int position) {
        // findViewHolderForAdapterPosition gives null for a tab not laid out, so the position must
        // be on screen or the call fails with NullPointerException.
        click(recycler(R.id.recycler_tab).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.icons));
    }

    /** Runs the main looper a little on, so layout passes and short posts happen. */
    static void idle() {
        // Robolectric's clock moves 50 ms and every task due by then runs; tasks posted for later
        // stay queued.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Runs the main looper until the condition holds; work on other threads (network, downloads)
     * gets up to 15 s.
     */
    static void waitUntil(Callable<Boolean> condition) {
        // The deadline is wall-clock time, since downloads run on real threads; each round still
        // moves the looper 50 ms, so a long wait also pushes the keyboard's timers far on.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    // fail throws an AssertionError, which is no Exception, so it passes the catch
                    // below unwrapped; exceptions from the condition are wrapped instead.
                    fail("condition not met in time");
                }
                // The short real sleep gives other threads time between rounds.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A click on a view the user can see. */
    static void click(View view) {
        // Asserting isShown makes a hidden or detached view fail the test instead of taking a
        // click no user could make.
        assertTrue(view.isShown());
        view.performClick();
        idle();
    }

    static boolean longClick(View view) {
        assertTrue(view.isShown());
        // Unlike click, no idle follows, and the result tells whether a listener took the long
        // click.
        return view.performLongClick();
    }

    void press(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
    }

    void release(View view) {
        touch(view, MotionEvent.ACTION_UP);
    }

    /** A tap: finger down and up in the middle of the view. */
    void tap(View view) {
        press(view);
        release(view);
    }

    private void touch(View view, int action) {
        assertTrue(view.isShown());
        long now = SystemClock.uptimeMillis();
        // Coordinates are relative to the view, here its centre.
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    /** A tap on the key with this code of the keyboard showing, a second after the last touch. */
    void key(int code) {
        // The second of looper time lets earlier taps' timers lapse, so two taps of one key count
        // as separate taps.
        key(code, 1000);
    }

    /** The key with this code held down for a while. */
    void hold(int code, long millis) {
        // The first idle separates the hold from earlier taps; only the held time passes between
        // down and up, so repeat timers fire within it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Keyboard.Key key = find(code);
        touchKey(key, MotionEvent.ACTION_DOWN);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
        touchKey(key, MotionEvent.ACTION_UP);
        idle();
    }

    void key(int code, long pauseMillis) {
        // The pause runs before the touch, so key(-1, 300) lands 300 ms after the previous key.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(pauseMillis));
        Keyboard.Key key = find(code);
        touchKey(key, MotionEvent.ACTION_DOWN);
        idle();
        touchKey(key, MotionEvent.ACTION_UP);
        idle();
    }

    private Keyboard.Key find(int code) {
        // Only a key's first code is compared, on the keyboard now set on the view; a code absent
        // from it fails the test.
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        throw new AssertionError("no key " + code);
    }

    private void touchKey(Keyboard.Key key, int action) {
        assertTrue(keyboard.isShown());
        long now = SystemClock.uptimeMillis();
        // Key positions are measured inside the view's padding, so the padding is added; a key at
        // x 10 and width 40 on a view with 8 px left padding is touched at x 38.
        MotionEvent event = MotionEvent.obtain(now, now, action, keyboard.getPaddingLeft() + key.x + key.width / 2f,
                keyboard.getPaddingTop() + key.y + key.height / 2f, 0);
        // onTouchEvent is called directly and no idle follows, so callers choose how much time
        // passes between down and up.
        keyboard.onTouchEvent(event);
        event.recycle();
    }

    /** Ends a test: the view and the adapters it made drop out of the event bus, Glide starts anew. */
    static void tearDown() {
        // Nulling the default instance drops every subscriber registered during the test, so the
        // next EventBus.getDefault() builds a fresh bus.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        // The retriever's application-level manager is cleared too, so the next test's Glide
        // requests get a new one.
        ReflectionHelpers.setField(RequestManagerRetriever.get(), "applicationManager", null);
    }

    /** Stands in for the device's media store, where shares insert their rows. */
    public static class MediaRows extends ContentProvider {
        /**
         * Static, so the list outlives each provider instance; setUp clears it between tests.
         */
        static final List<Uri> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has the asked columns and no rows.
            return new MatrixCursor(projection);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids are one more than the rows held: the first insert gets id 1, the second id 2.
            Uri row = ContentUris.withAppendedId(uri, rows.size() + 1);
            rows.add(row);
            return row;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Returns 1 only when that exact URI was recorded.
            return rows.remove(uri) ? 1 : 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Counts the input method pickers asked for. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * Public static so tests read it after the service asks for a picker; setUp resets it to
         * 0.
         */
        public static int shown;

        @Implementation
        protected void showInputMethodPicker() {
            // No picker is shown; each request only raises the count.
            shown++;
        }
    }

    /**
     * The editor being typed into: records key events, editor actions and committed content.
     */
    static class Editor extends BaseInputConnection {
        /**
         * getEditable returns this buffer, so BaseInputConnection's commitText and similar calls
         * write here, and tests read typed text from it.
         */
        final SpannableStringBuilder text = new SpannableStringBuilder();
        /**
         * Key codes of down events only, in arrival order.
         */
        final List<Integer> keys = new ArrayList<>();
        final List<InputContentInfo> contents = new ArrayList<>();
        /**
         * Last editor action performed; 0 until one is.
         */
        int action;

        Editor(View view) {
            // true marks a full editor, so BaseInputConnection edits through getEditable.
            super(view, true);
        }

        @Override
        public Editable getEditable() {
            return text;
        }

        @Override
        public synchronized boolean sendKeyEvent(KeyEvent event) {
            // Only down events are recorded, so one key press adds one entry; a delete on empty
            // text is recorded but removes nothing.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                keys.add(event.getKeyCode());
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && text.length() > 0) {
                    // Delete takes the last character, as no cursor or selection is tracked.
                    text.delete(text.length() - 1, text.length());
                }
            }
            return true;
        }

        @Override
        public boolean performEditorAction(int editorAction) {
            action = editorAction;
            return true;
        }

        @Override
        public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
            // Returning true tells the keyboard the content was taken.
            contents.add(inputContentInfo);
            return true;
        }

        @Override
        public synchronized ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
            ExtractedText extracted = new ExtractedText();
            // Only the text is filled; selection and offsets keep their defaults.
            extracted.text = text.toString();
            return extracted;
        }
    }
}
