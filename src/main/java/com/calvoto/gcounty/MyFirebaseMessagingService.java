/*
 * Handles incoming Firebase Cloud Messaging messages and token refreshes. Pushes recognised by
 * SalesforceManager are handed to it and go no further. Any other message has its data map turned
 * into a JSON string; sendNotification reads title, body and an optional file_url image from it,
 * posts a custom-layout notification, and broadcasts the same string as "push_message". Tapping
 * the notification opens NotificationHubActivity with that JSON in the "message" extra. New tokens
 * are passed to SalesforceManager and saved in AppPreference under "pushtoken".
 */
package com.calvoto.gcounty;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.calvoto.gcounty.delegator.AppPreference;
import com.calvoto.gcounty.util.LogUtil;
import com.calvoto.gcounty.util.SalesforceManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        remoteMessage.getData().forEach((key, value) -> {
            LogUtil.d(TAG, "received: key == " + key + ", value == " + value);
        });

        LogUtil.d(TAG, "received: " + remoteMessage.getData());
        // 세일즈포스 push 체크
        if(SalesforceManager.Companion.getInstance().isSalesforcePush(remoteMessage)) {
            SalesforceManager.Companion.getInstance().handleSalesforceMessage(remoteMessage);
            return;
        }

        // Reached only for non-Salesforce messages.
        LogUtil.e(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            LogUtil.e(TAG, "Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            LogUtil.e(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Only the data payload is turned into the notification; the notification section's body
        // is logged but not shown.
        Map<String, String> item = remoteMessage.getData();

        try {
            JSONObject json = new JSONObject(item);
            sendNotification(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String token) {
        LogUtil.d(TAG, "Refreshed token: " + token);

        SalesforceManager.Companion.getInstance().setTokenToSalesforce(token);

        String pushtoken = AppPreference.getInstance(this).get("pushtoken");
        // The null check must come first so equals is never called on null; the net effect is to
        // write whenever the stored token is missing, "undefined", or different from the new one.
        if (pushtoken == null || pushtoken.equals("undefined")  || !pushtoken.equals(token)) {
            AppPreference.getInstance(this).put("pushtoken", token);
        }

        LogUtil.e("new push token : " + token);
    }

    private void sendNotification(String messageBody) {

        LogUtil.e(TAG, "sendNotification: " + messageBody);

        try {
            JSONObject json = new JSONObject(messageBody);

            // add intent
            PendingIntent contentIntent = generatePendingIntent(messageBody);
            // Blocks until Glide finishes the download; a failed load throws into the catch below,
            // so neither the notification nor the broadcast is sent.
            Bitmap imageBitmap = getImageBitmapOrNull(json);

            RemoteViews contentView = initFoldedRemoteView(json.optString("title"), json.optString("body"), imageBitmap != null, imageBitmap);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channelID = "golfzoncounty";

            String name = "channel_name_" + "golfzoncounty";
            // Low importance applies only when the channel is first created, because creating a
            // channel with an existing id does not change its importance.
            int importance = NotificationManager.IMPORTANCE_LOW;

            NotificationChannel notificationChannel = new NotificationChannel(channelID,name, importance);

            notificationManager.createNotificationChannel(notificationChannel);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, notificationChannel.getId())
                    .setSmallIcon(R.drawable.icon_notification)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(contentIntent)
                    .setContent(contentView);

            // The id is fixed, so each new notification replaces the one before it.
            int notificationID = 1;

            notificationManager.notify(notificationID, notificationBuilder.build());

            // Lets a screen that is already running receive the same JSON string without waiting
            // for a tap.
            Intent intent = new Intent("push_message");
            intent.putExtra("message", messageBody);
            sendBroadcast(intent);

        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    private Bitmap getImageBitmapOrNull(JSONObject json) throws Exception {
        // optString returns "" for a missing key; an empty value and the literal text "null" both
        // mean there is no image.
        String imageUrl = json.optString("file_url").trim();
        Bitmap result = null;

        if(imageUrl.isEmpty() == false && imageUrl.trim().equals("null") == false) {
            result = Glide
                    .with(this)
                    .asBitmap()
                    .load(imageUrl)
                    .submit()
                    .get();
        }

        return result;
    }

    private PendingIntent generatePendingIntent(String messageBody) {
        Intent mainIntent = new Intent(getApplicationContext(), NotificationHubActivity.class);
        mainIntent.putExtra("message", messageBody);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one PendingIntent
        // whose "message" extra is overwritten by the latest push, so tapping an older
        // notification opens the newest message.
        return PendingIntent.getActivity(getApplicationContext(), 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private RemoteViews initFoldedRemoteView(String title, String body, boolean hasImage, Bitmap imageBitmap) {
        RemoteViews collapsedView = new RemoteViews(this.getPackageName(), R.layout.custom_notification);
        collapsedView.setTextViewText(R.id.tv_contentTitle, title);
        collapsedView.setTextViewText(R.id.tv_contentBody, body);
        // The image view is hidden when no bitmap was loaded, so the text-only layout takes up no
        // image space.
        collapsedView.setViewVisibility(R.id.iv_imageUrl, (hasImage && imageBitmap !=null )? View.VISIBLE:View.GONE);
        collapsedView.setImageViewBitmap(R.id.iv_imageUrl,imageBitmap);
        return collapsedView;
    }
}
