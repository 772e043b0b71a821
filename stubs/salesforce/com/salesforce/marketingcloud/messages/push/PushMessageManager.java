/*
 * Stand-in for the Salesforce Marketing Cloud SDK's push manager: it tells a Marketing Cloud push by
 * the "_sid" = "SFMC" marker in its data, and keeps the token and the messages handed to it so that
 * a run can see them. It posts nothing and calls no server.
 */
package com.salesforce.marketingcloud.messages.push;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

public class PushMessageManager {

    private String pushToken;
    private final List<RemoteMessage> handledMessages = new ArrayList<>();

    public static boolean isMarketingCloudPush(RemoteMessage message) {
        return "SFMC".equals(message.getData().get("_sid"));
    }

    public boolean handleMessage(RemoteMessage message) {
        if (!isMarketingCloudPush(message)) {
            return false;
        }
        handledMessages.add(message);
        return true;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public List<RemoteMessage> getHandledMessages() {
        return handledMessages;
    }
}
