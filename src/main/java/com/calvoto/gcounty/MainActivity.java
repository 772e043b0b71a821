/*
 * onCreate builds the WebView once. Each start, the first through onCreate and each later one
 * through onNewIntent, then goes through handleIntent. handleIntent reads only intent extras:
 * "type" picks between loading a page and HttpHelper.sendEmergency, and "message" is forwarded
 * only if it parses as JSON. Back presses are handed to BackPressCloseHandler.
 */
package com.calvoto.gcounty;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.calvoto.gcounty.common.BackPressCloseHandler;
import com.calvoto.gcounty.delegator.AppPreference;
import com.calvoto.gcounty.delegator.GlobalPreference;
import com.calvoto.gcounty.delegator.HttpHelper;
import com.calvoto.gcounty.delegator.MemoryPreference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher screen: a WebView with the three preference bridges. A start of type "versionCheck"
 * loads its "landingurl"; any other start runs the startup checks, which end by starting this
 * screen again. A "message" (a tapped push) is reported with HttpHelper.sendPushReceive.
 */
public class MainActivity extends AppCompatActivity {

    private WebView mWebView;
    private BackPressCloseHandler mBackPressCloseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mWebView = findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The bridges are added before handleIntent can call loadUrl, so the first page loaded can
        // already reach them under these names.
        mWebView.addJavascriptInterface(AppPreference.getInstance(this), "AppPreference");
        mWebView.addJavascriptInterface(GlobalPreference.getInstance(), "GlobalPreference");
        mWebView.addJavascriptInterface(MemoryPreference.getInstance(), "MemoryPreference");

        mBackPressCloseHandler = new BackPressCloseHandler(this);

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this latest start, which onNewIntent alone does not do.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // With the constant on the left, a missing "type" (null) goes to the else branch instead
        // of throwing.
        if ("versionCheck".equals(intent.getStringExtra("type"))) {
            mWebView.loadUrl(intent.getStringExtra("landingurl"));
        } else {
            HttpHelper.sendEmergency(this);
        }

        // A message that is not valid JSON is only printed by printStackTrace and is not sent.
        String message = intent.getStringExtra("message");
        if (message != null) {
            try {
                HttpHelper.sendPushReceive(this, new JSONObject(message));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether the screen closes is left entirely to
        // BackPressCloseHandler.
        mBackPressCloseHandler.onBackPressed();
    }
}
