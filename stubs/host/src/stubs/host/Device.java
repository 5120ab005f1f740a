/*
 * Unlike a device, little here runs by itself: the main looper moves on when this code idles it,
 * and services the app starts run only when runStartedServices runs them.
 */
package stubs.host;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.melrito.container_app.ContainerActivity;
import com.melrito.container_app.PushUserRegistration;
import com.melrito.container_app.R;
import com.melrito.keyboardmodule.activities.MainSettingsActivity;
import com.melrito.keyboardmodule.keyboard.ServiceEmojiKeyboard;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/**
 * Stands in for the device: Robolectric hosts the app as a phone would, with the stand-in server
 * answering its calls and the storage permission granted as by a user who allowed it. It starts
 * ContainerActivity from its launcher intent, shows the keyboard service for an editor and opens
 * the keyboard's settings, and saves each screen as a PNG under target/screens. Run by start.sh.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {

    private static final File SCREENS = new File("target/screens");

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Device.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A fixed ANDROID_ID, where a real device has its own generated value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        SCREENS.mkdirs();

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final FragmentActivity container = Robolectric.buildActivity(ContainerActivity.class, launcher).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                runStartedServices();
                return container.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null;
            }
        });
        save(container.getWindow().getDecorView(), "container");

        ServiceEmojiKeyboard service = Robolectric.buildService(ServiceEmojiKeyboard.class).create().get();
        final View input = service.onCreateInputView();
        EditText field = new EditText(app);
        EditorInfo info = new EditorInfo();
        info.packageName = app.getPackageName();
        ((InputMethod) service.onCreateInputMethodInterface()).startInput(new BaseInputConnection(field, true), info);
        service.onStartInputView(info, false);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, 0, PixelFormat.OPAQUE);
        params.gravity = Gravity.BOTTOM;
        // The input view is added as an application window at the bottom, whereas on a device the
        // system shows it in the input method's own window.
        app.getSystemService(WindowManager.class).addView(input, params);
        service.onWindowShown();
        final RecyclerView tabs = (RecyclerView) input.findViewById(com.melrito.keyboardmodule.R.id.recycler_tab);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.getAdapter() != null;
            }
        });
        if (!tabs.isShown()) {
            // a first start opens on the letters: the user taps the key that goes to the categories
            KeyboardView letters = (KeyboardView) input.findViewById(com.melrito.keyboardmodule.R.id.keyboard);
            for (Keyboard.Key key : letters.getKeyboard().getKeys()) {
                if (key.codes[0] == 300) {
                    tap(letters, letters.getPaddingLeft() + key.x + key.width / 2f, letters.getPaddingTop() + key.y + key.height / 2f);
                }
            }
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return tabs.isShown();
                }
            });
        }
        save(input.getRootView(), "keyboard");

        Activity settings = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        save(settings.getWindow().getDecorView(), "settings");
    }

    /**
     * Calls onTouchEvent directly, skipping dispatchTouchEvent and any touch listener that a real
     * touch would pass through.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        view.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs the services the app started, as the system would. */
    private static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            // Every started intent runs as PushUserRegistration, whatever service it names, and on
            // this thread. The system instead starts the service the intent names.
            Robolectric.buildIntentService(PushUserRegistration.class, started).create().handleIntent();
        }
    }

    /** Runs the main looper until the condition holds, giving network and downloads up to 30 s. */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not come up in 30 s");
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // let images that arrive with the screen settle
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void save(View view, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(SCREENS, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(file.getAbsolutePath());
    }
}
