/*
 * Keeps one shared instance, which holds the SDK's PushMessageManager once the
 * MarketingCloudSdk.requestSdk callback delivers it. Until that callback has run,
 * handleSalesforceMessage and setTokenToSalesforce do nothing because of their null-safe calls.
 * initPushMessageManager therefore has to come first, and a message or token that arrives earlier
 * is dropped.
 */
package com.calvoto.gcounty.util

import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.messages.push.PushMessageManager

/**
 * Front of the Salesforce Marketing Cloud push manager: tells its pushes apart, hands them and the
 * FCM token to it.
 */
class SalesforceManager private constructor() {

    companion object {
        private val instance = SalesforceManager()

        fun getInstance(): SalesforceManager = instance
    }

    private var pushMessageManager: PushMessageManager? = null

    fun initPushMessageManager(context: Context) {
        LogUtil.d("Salesforce push manager for " + context.packageName)
        MarketingCloudSdk.requestSdk { sdk -> pushMessageManager = sdk.pushMessageManager }
    }

    /**
     * Works on the message alone through a static check, so it needs no manager and answers even
     * before initialisation.
     */
    fun isSalesforcePush(message: RemoteMessage): Boolean = PushMessageManager.isMarketingCloudPush(message)

    fun handleSalesforceMessage(message: RemoteMessage) {
        pushMessageManager?.handleMessage(message)
    }

    fun setTokenToSalesforce(token: String) {
        pushMessageManager?.pushToken = token
    }
}
