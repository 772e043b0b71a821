package com.calvoto.gcounty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calvoto.gcounty.common.MainApplication;
import com.calvoto.gcounty.delegator.AppPreference;
import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.messages.push.PushMessageManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import stub.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

    private static PushMessageManager salesforce() {
        PushMessageManager[] manager = new PushMessageManager[1];
        MarketingCloudSdk.requestSdk(sdk -> manager[0] = sdk.getPushMessageManager());
        return manager[0];
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private View shownView(Notification notification) {
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void dataMessageBecomesCustomNotificationAndBroadcast() {
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("title", "제목").addData("body", "내용").build());

        assertEquals(1, notifications().size());
        View view = shownView(notifications().get(0));
        assertEquals("제목", ((TextView) view.findViewById(R.id.tv_contentTitle)).getText().toString());
        assertEquals("내용", ((TextView) view.findViewById(R.id.tv_contentBody)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.iv_imageUrl).getVisibility());

        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("push_message", broadcast.getAction());
        assertTrue(broadcast.getStringExtra("message").contains("\"title\":\"제목\""));
    }

    @Test
    public void fileUrlImageShowsInNotification() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/icon_notification.png"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/image.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/image.png";

        // FCM calls onMessageReceived off the main thread; Glide's load needs the main looper running.
        Thread fcm = new Thread(() -> service.onMessageReceived(
                new RemoteMessage.Builder("app").addData("title", "t").addData("body", "b").addData("file_url", url).build()));
        fcm.start();
        TestSupport.waitFor(() -> !fcm.isAlive());
        server.stop(0);

        assertEquals(View.VISIBLE, shownView(notifications().get(0)).findViewById(R.id.iv_imageUrl).getVisibility());
    }

    @Test
    public void salesforcePushGoesToSalesforceOnly() {
        RemoteMessage message = new RemoteMessage.Builder("app").addData("_sid", "SFMC").addData("title", "t").build();
        service.onMessageReceived(message);

        assertTrue(notifications().isEmpty());
        List<RemoteMessage> handled = salesforce().getHandledMessages();
        assertSame(message, handled.get(handled.size() - 1));
    }

    @Test
    public void newTokenIsKeptAndHandedToSalesforce() {
        service.onNewToken("token-2");

        assertEquals("token-2", AppPreference.getInstance(app).get("pushtoken"));
        assertEquals("token-2", salesforce().getPushToken());
    }

    @Test
    public void notificationHubHandsMessageToMainActivity() {
        Intent tap = new Intent(app, NotificationHubActivity.class).putExtra("message", "{\"key\":\"k\"}");
        NotificationHubActivity hub = Robolectric.buildActivity(NotificationHubActivity.class, tap).setup().get();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("{\"key\":\"k\"}", intent.getStringExtra("message"));
        assertTrue(hub.isFinishing());
    }

    /** A tapped push as MainActivity gets it, on a screen that already shows its page. */
    private static Intent tapped(BackendStub reportServer, String key) {
        String server = "{\"report_url\":\"" + reportServer.getUrl() + BackendStub.REPORT_PATH + "?from=push\"}";
        String message = "{\"key\":\"" + key + "\",\"server\":" + JSONObject.quote(server) + "}";
        return AppStartTest.versionCheck("about:blank").putExtra("message", message);
    }

    @Test
    public void reportOfKnownPushOpensLandingUrlAndOtherShowsReason() throws Exception {
        BackendStub reportServer = TestSupport.backend();
        MainApplication.URL = "about:blank";

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, tapped(reportServer, "push-0001")).setup().get();
        Intent restart = TestSupport.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(reportServer.getUrl(), MainApplication.URL);
        assertTrue(activity.isFinishing());

        Robolectric.buildActivity(MainActivity.class, tapped(reportServer, "unknown")).setup();
        AlertDialog alert = (AlertDialog) TestSupport.waitFor(
                () -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? ShadowDialog.getLatestDialog() : null);
        assertEquals("이미 만료된 알림입니다.", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        reportServer.stop();
    }
}
