/*
 * Tests MainActivity's start-up under Robolectric. The launch intent runs the startup checks
 * against the backend stub, and their restart loads the landing URL. The three bridges are
 * registered as the app's singletons. Two back presses close the screen. Screen-off and a
 * UI-hidden trim mark MainApplication as in the background until the activity resumes.
 */
package com.calvoto.gcounty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.webkit.WebView;

import com.calvoto.gcounty.common.MainApplication;
import com.calvoto.gcounty.delegator.AppPreference;
import com.calvoto.gcounty.delegator.GlobalPreference;
import com.calvoto.gcounty.delegator.MemoryPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Builds the intent that takes handleIntent's page-loading branch. The tests that use it start
     * without startup checks or backend calls, because it has no "message" extra.
     */
    static Intent versionCheck(String landingUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("type", "versionCheck");
        intent.putExtra("landingurl", landingUrl);
        return intent;
    }

    @Test
    public void launcherRunsStartupChecksThenLoadsLandingUrlWithBridges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        BackendStub backend = TestSupport.backend();
        // Set before the activity is built, since onCreate already runs handleIntent.
        MainApplication.URL = backend.getUrl();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        WebView webView = controller.get().findViewById(R.id.webView);
        // assertSame, not assertEquals: the page must talk to the very instances the rest of the
        // app reads, so a value written on either side is seen by the other.
        assertSame(AppPreference.getInstance(app), shadowOf(webView).getJavascriptInterface("AppPreference"));
        assertSame(GlobalPreference.getInstance(), shadowOf(webView).getJavascriptInterface("GlobalPreference"));
        assertSame(MemoryPreference.getInstance(), shadowOf(webView).getJavascriptInterface("MemoryPreference"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // No notice in force and the current version: the checks start this screen again.
        Intent restart = TestSupport.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("versionCheck", restart.getStringExtra("type"));
        assertEquals(backend.getUrl(), restart.getStringExtra("landingurl"));
        assertEquals(backend.getUrl(), AppPreference.getInstance(app).get("gateUrl"));
        // The restart is delivered to the same activity as a new intent, as onNewIntent receives
        // it. The landing URL is loaded only after that.
        controller.newIntent(restart);
        assertEquals(backend.getUrl(), shadowOf(webView).getLastLoadedUrl());
        backend.stop();
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, versionCheck("about:blank")).setup().get();
        // The first press only shows the exit toast; the second, right after it, falls within the
        // two-second window named by the test and finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenOffAndHiddenUiMarkBackgroundAndResumeMarksForeground() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, versionCheck("about:blank")).setup();
        assertFalse(MainApplication.isBackground());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The screen-off broadcast is delivered through the main looper, so the looper is idled
        // before the flag is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(MainApplication.isBackground());

        controller.pause().resume();
        assertFalse(MainApplication.isBackground());

        // onTrimMemory is called directly and runs synchronously, so no looper idle is needed
        // here.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertTrue(MainApplication.isBackground());
    }
}
