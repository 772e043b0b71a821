/*
 * Sets up MultiDex, Firebase, two Volley request queues and a Salesforce push manager at startup,
 * and exposes the instance and the first queue through static fields. A static flag tracks
 * foreground versus background: the first activity resumed after a background spell marks
 * foreground, and a screen-off broadcast or a TRIM_MEMORY_UI_HIDDEN trim marks background again.
 * Each change of the flag only logs. Other classes also share mutable static settings here, such
 * as URL, which HttpHelper both builds request addresses from and overwrites with a landing URL.
 */
package com.calvoto.gcounty.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.calvoto.gcounty.util.LogUtil;
import com.calvoto.gcounty.util.SalesforceManager;
import com.google.firebase.FirebaseApp;
import com.navercorp.volleyextensions.volleyer.Volleyer;
import com.navercorp.volleyextensions.volleyer.factory.DefaultRequestQueueFactory;

import java.net.CookieManager;
import java.net.URLConnection;
import java.util.HashMap;

public class MainApplication extends MultiDexApplication {
    /**
     * used for Core Application define
     **/
    public static MainApplication sApplication;
    public static RequestQueue sRequestQueue;
    /**
     * 로그 태그
     */
    public static final String m_strLogTag = "PaySample";
    public static final String s_strLogTag = "PayACNTSample";

    public static boolean mUseTestUrl = false;
    public static String QA_URL = "https://qa.app.example";
    public static String LIVE_URL = "https://m.app.example";

    /**
     * 공통
     */
    public Uri m_uriResult;

    /**
     * Mutable at runtime: HttpHelper replaces it with a server-sent landing URL and also compares
     * response URLs against it plus a path.
     */
    public static String URL = "https://m.app.example";

    public static String TMAP_APPKEY = "YOUR_TMAP_APP_KEY";

    public static CookieManager mCookieManager;

    public static boolean mSigned = true;
    public boolean b_type = false;

    /**
     * The getters return these instances themselves, not copies, so changes made through any
     * getter are seen by every other holder.
     */
    private SparseArray<URLConnection> mConnections = new SparseArray<URLConnection>();
    private HashMap<String, HashMap<String, String>> mCookies = new HashMap<String, HashMap<String, String>>();
    private HashMap<String, Object> mMap = new HashMap<String, Object>();
    private HashMap<String, Object> mScreens = new HashMap<String, Object>();
    private SparseArray<HashMap<String, String>> mRequestHeaders = new SparseArray<HashMap<String, String>>();
    private SparseArray<Object> mRequestTasks = new SparseArray<Object>();

    public SparseArray<URLConnection> getConnections() {
        return mConnections;
    }

    public HashMap<String, HashMap<String, String>> getCookies() {
        return mCookies;
    }

    public HashMap<String, Object> getMap() {
        return mMap;
    }

    public HashMap<String, Object> getScreens() {
        return mScreens;
    }

    public SparseArray<HashMap<String, String>> getRequestHeaders() {
        return mRequestHeaders;
    }

    public SparseArray<Object> getRequestTasks() {
        return mRequestTasks;
    }

    public void setCookies(HashMap<String, HashMap<String, String>> cookies) {
        this.mCookies = cookies;
    }

    public void setMap(HashMap<String, Object> map) {
        this.mMap = map;
    }

    /**
     * Creates the shared cookie manager on the first call and returns that same instance
     * afterwards.
     */
    public static CookieManager getCookieManager() {
        if (mCookieManager == null) {
            mCookieManager = new CookieManager();
        }
        return mCookieManager;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, lets onCreate and everything it starts load classes
        // kept in secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // sApplication is assigned right after this, so code that reaches the context through it,
        // such as the GlobalPreference constructor, works only once onCreate has run.
        super.onCreate();
        /**
         * setting for default
         */
        sApplication = this;
        FirebaseApp.initializeApp(getApplicationContext());
        // Volley.newRequestQueue returns an already started queue. The second queue below is a
        // separate instance, started explicitly and made the Volleyer default, so requests sent
        // through Volleyer and through sRequestQueue run on different queues.
        sRequestQueue = Volley.newRequestQueue(this);

        RequestQueue requestQueue = DefaultRequestQueueFactory.create(this);
        requestQueue.start();
        Volleyer.volleyer(requestQueue).settings().setAsDefault().done();

        // 리스너 등록
        listenForForeground();
        listenForScreenTurningOff();

        // Salesforce 메시지 클라이언트 생성
        initSalesforce();
    }

    private void initSalesforce() {
        // Push Message Manager 생성
        SalesforceManager.Companion.getInstance().initPushMessageManager(this);
    }


    /**
     * Starts true so the first activity resume counts as a move to the foreground. It is static
     * and shared by all activities, so it describes the whole process.
     */
    private static boolean isBackground = true;

    private void listenForForeground() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
            }

            // Only resume is watched here. Pausing or stopping an activity does not mark
            // background; that is left to the screen-off receiver and onTrimMemory.
            public void onActivityResumed(Activity activity) {
                // foreground 일 때
                if (isBackground) {
                    isBackground = false;
                    notifyForeground();
                }
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }

        });
    }

    private void listenForScreenTurningOff() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 화면이 꺼지면 백그라운드 상태로 본다
                isBackground = true;

                // Background 시작 Notification
                notifyBackground();
            }
        };
        // Screen-off broadcasts reach only receivers registered at runtime, which is why
        // registration happens here. RECEIVER_NOT_EXPORTED keeps out other apps' broadcasts while
        // system ones still arrive.
        ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    // background 진입 시 처리
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // TRIM_MEMORY_UI_HIDDEN arrives once none of the app's UI is visible, so it serves as the
        // background signal; other trim levels leave the flag unchanged.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            // background 일 때
            isBackground = true;
            // Background 시작 Notification
            notifyBackground();
        }
    }


    // foreground 일 때
    private void notifyForeground() {
        LogUtil.d("=====notifyForeground()=====");
    }


    // background 일 때
    private void notifyBackground() {
        LogUtil.d("=====notifyBackground()=====");
    }


    public static boolean isBackground() {
        return isBackground;
    }

    /**
     * Ends the whole process with status 0, not just the current activity; HttpHelper calls it
     * from its blocking dialogs.
     */
    public static void exit() {
        System.runFinalizersOnExit(true);
        System.exit(0);
    }

}
