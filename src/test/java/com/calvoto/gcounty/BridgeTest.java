/*
 * Each test builds MainActivity on the page-loading path, fetches a bridge from the WebView by its
 * registered name, and calls it by reflection as JavaScript would. assertStoreRules holds the
 * rules all three stores share. A missing key reads as the string "undefined", and the list form
 * of put uses the first two entries as key and value. A one-entry put stores nothing. removeAll
 * empties the store. The last two tests check what GlobalPreference and MemoryPreference share
 * beyond one bridge object.
 */
package com.calvoto.gcounty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.calvoto.gcounty.delegator.GlobalPreference;
import com.calvoto.gcounty.delegator.MemoryPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The three JavaScript bridges as MainActivity registers them, called the way the page calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /** Robolectric gives each test a new application, which a singleton from an earlier test outlives. */
    @Before
    public void newProcess() throws Exception {
        // Resetting sInstance to null keeps this test's bridge from being an instance left over
        // from an earlier test's application.
        Field instance = GlobalPreference.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static Object bridge(String name) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, AppStartTest.versionCheck("about:blank")).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getJavascriptInterface(name);
    }

    private static Object call(Object bridge, String name, Object... args) throws Exception {
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length
                    && (args.length == 0 || method.getParameterTypes()[0].isInstance(args[0]))) {
                assertNotNull(name + " is not exposed to JavaScript", method.getAnnotation(JavascriptInterface.class));
                return method.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static ArrayList<String> list(String... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    private static void assertStoreRules(Object bridge) throws Exception {
        // The list forms take a map as a second argument; an empty one is passed every time.
        HashMap<String, String> none = new HashMap<>();
        call(bridge, "put", "a", "1");
        assertEquals("1", call(bridge, "get", "a"));
        assertEquals(true, call(bridge, "contains", "a"));
        assertEquals("undefined", call(bridge, "get", "missing"));
        assertEquals(false, call(bridge, "contains", "missing"));

        // A third entry is ignored, while a list holding only a key stores nothing, so "c" still
        // reads as "undefined".
        call(bridge, "put", list("b", "2", "ignored"), none);
        assertEquals("2", call(bridge, "get", "b"));
        call(bridge, "put", list("c"), none);
        assertEquals("undefined", call(bridge, "get", "c"));

        call(bridge, "remove", list("a"), none);
        // An empty removal list is accepted and removes nothing, which is why "b" is still "2"
        // afterwards.
        call(bridge, "remove", list(), none);
        assertEquals("undefined", call(bridge, "get", "a"));
        assertEquals("2", call(bridge, "get", "b"));
        call(bridge, "remove", "b");
        assertEquals("undefined", call(bridge, "get", "b"));

        call(bridge, "put", "d", "4");
        call(bridge, "removeAll");
        assertEquals("undefined", call(bridge, "get", "d"));
    }

    @Test
    public void appPreferenceKeepsSharedPreferences() throws Exception {
        assertStoreRules(bridge("AppPreference"));
    }

    @Test
    public void globalPreferenceKeepsItsDatabase() throws Exception {
        Object bridge = bridge("GlobalPreference");
        assertStoreRules(bridge);

        call(bridge, "put", "kept", "yes");
        // A separately constructed GlobalPreference reads what the bridge wrote, so the value
        // lives in the database and not in the bridge object.
        assertEquals("yes", new GlobalPreference().get("kept"));
        MemoryPreference.getInstance().put("kept", "memory");
        // removeAll on the global store leaves MemoryPreference's entry under the same key in
        // place; the two stores are separate.
        call(bridge, "removeAll");
        assertEquals("undefined", new GlobalPreference().get("kept"));
        assertEquals("memory", MemoryPreference.getInstance().get("kept"));
    }

    @Test
    public void memoryPreferenceInstancesShareOneMap() throws Exception {
        Object bridge = bridge("MemoryPreference");
        assertStoreRules(bridge);

        call(bridge, "put", "shared", "yes");
        // A new MemoryPreference object sees the bridge's value, so every instance works on one
        // shared map.
        assertEquals("yes", new MemoryPreference().get("shared"));
    }
}
