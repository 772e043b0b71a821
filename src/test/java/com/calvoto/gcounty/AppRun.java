/*
 * Drives the app the way a user would: the gate URL is typed into the test screen and sent with
 * its go button, then the launcher starts from the package's launch intent. The lambda given to
 * TestSupport.waitFor returns null while nothing is shown yet. On each call it hands a started
 * MainActivity restart to the running controller, then reports either the showing dialog with its
 * texts or the WebView's last loaded URL.
 */
package com.calvoto.gcounty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.BackendStub;

/**
 * The README's run of the app in Robolectric (not part of the test suite): starts the backend
 * stand-in on 127.0.0.1 with its data (-Dbackend.data=FILE, default stubs/backend/backend.properties),
 * sets the gate URL on the test screen, opens the launcher screen and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    /**
     * Walks the view tree depth first and collects each shown TextView's text in brackets, for
     * example " [title] [message] [OK]". Buttons count because they are TextViews. Any other leaf
     * adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView && view.isShown()) {
            return " [" + ((TextView) view).getText() + "]";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendStub backend = new BackendStub(BackendStub.load(System.getProperty("backend.data", "stubs/backend/backend.properties")), 0);

        TestActivity testScreen = Robolectric.buildActivity(TestActivity.class).setup().get();
        ((EditText) testScreen.findViewById(R.id.et_url)).setText(backend.getUrl());
        testScreen.findViewById(R.id.btn_go).performClick();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        WebView webView = main.get().findViewById(R.id.webView);
        String shown = TestSupport.waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            // Only restarts aimed at MainActivity are fed back; getNextStartedActivity takes every
            // other started activity off the queue and it is ignored.
            if (next != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                main.newIntent(next);
            }
            // The dialog is checked before the WebView, so a dialog that is showing is reported
            // even if a page has also loaded.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog.getClass().getSimpleName() + ":" + texts(dialog.getWindow().getDecorView());
            }
            return shadowOf(webView).getLastLoadedUrl() == null ? null : "WebView loaded " + shadowOf(webView).getLastLoadedUrl();
        });
        System.out.println("launcher screen shows: " + shown);
        backend.stop();
    }
}
