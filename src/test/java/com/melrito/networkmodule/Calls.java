/*
 * Turns an asynchronous Retrofit call into a blocking one for tests. await hands its own callback
 * to the caller's lambda. It then polls every 20 ms for up to 20 s, idling the main looper each
 * time so that callbacks posted there can run. A failure becomes an AssertionError carrying the
 * cause, a timeout fails with "no callback", and otherwise the Response is returned.
 */
package com.melrito.networkmodule;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs one Retrofit call and waits (bounded) for its callback, which comes on the main looper.
 */
public class Calls {

    /**
     * Lets a test pass any method that takes a Callback, e.g. c -> manager.getContainerContext(c,
     * id).
     */
    public interface Request<T> {
        void send(Callback<T> callback);
    }

    public static <T> Response<T> await(Request<T> request) throws InterruptedException {
        // Holds either a Response or a Throwable; it stays null until a callback runs, which is
        // what the loop waits on.
        final AtomicReference<Object> result = new AtomicReference<>();
        request.send(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                result.set(response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                result.set(t);
            }
        });
        long end = System.currentTimeMillis() + 20000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (result.get() instanceof Throwable) {
            throw new AssertionError("call failed", (Throwable) result.get());
        }
        assertNotNull("no callback", result.get());
        @SuppressWarnings("unchecked")
        Response<T> response = (Response<T>) result.get();
        return response;
    }
}
