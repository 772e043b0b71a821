/*
 * Trampoline activity started from a notification tap. It forwards the "message" extra to
 * MainActivity with CLEAR_TOP and SINGLE_TOP, so an existing MainActivity is brought forward
 * rather than stacked, then finishes at once so it never stays on screen.
 */
package com.calvoto.gcounty;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calvoto.gcounty.util.LogUtil;
import com.google.gson.JsonObject;

public class NotificationHubActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String message = getIntent().getStringExtra("message");
        // Without a "message" extra, message becomes "{}" if any extras exist, else stays null.
        if(message == null) {
            Bundle bundle = getIntent().getExtras();
            JsonObject json = new JsonObject();

            if(bundle != null) {
                message = json.toString();
                LogUtil.e("pushnoti : " + message);
            }

        }

        Intent intent = new Intent(NotificationHubActivity.this, MainActivity.class);
        intent.putExtra("message", message);
        // If MainActivity is already on top, SINGLE_TOP delivers this intent through its
        // onNewIntent instead of creating a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

        finish();
    }
}
