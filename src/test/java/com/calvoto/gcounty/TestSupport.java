package com.calvoto.gcounty;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Properties;
import java.util.function.Supplier;

import stub.BackendStub;

/**
 * Waits for Volley and Glide by running the paused main looper, and starts the backend stand-in.
 */
public class TestSupport {

    public static <T> T waitFor(Supplier<T> result) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = result.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
        return null;
    }

    /** The next activity the app started, once it has started one. */
    public static Intent nextStartedActivity() {
        return waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The backend stand-in with its shipped data, each "key=value" replacing a value. */
    public static BackendStub backend(String... overrides) throws IOException {
        Properties data = BackendStub.load("stubs/backend/backend.properties");
        for (String override : overrides) {
            String[] keyValue = override.split("=", 2);
            data.setProperty(keyValue[0], keyValue[1]);
        }
        return new BackendStub(data, 0);
    }
}
