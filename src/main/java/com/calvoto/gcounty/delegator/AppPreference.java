/*
 * Shared instance that exposes the app's default SharedPreferences to a WebView script bridge as
 * string get, put, contains and remove calls. Missing keys read as the string "undefined". The
 * overloads taking a list unpack positional arguments from the web and delegate to the string
 * overloads. Writes use commit(), so each change is on disk before the call returns.
 */
package com.calvoto.gcounty.delegator;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.JavascriptInterface;

import com.calvoto.gcounty.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppPreference
{
    private SharedPreferences mPreferences;

    private static AppPreference sInstance;

	private AppPreference(Context context)
    {
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @JavascriptInterface
    public void initialize( ) {
        Map<String,?> map = this.mPreferences.getAll();
        JSONObject object = new JSONObject(map);
        object.toString();
    }
    @JavascriptInterface
    public void initialize(ArrayList<String> arrData, HashMap<String,String> obj) {
        Map<String,?> map = this.mPreferences.getAll();
        JSONObject object = new JSONObject(map);
        object.toString();
    }
    /**
     * Only the first call's context is used to open the preferences; later calls get the same
     * instance whatever context they pass.
     */
    @JavascriptInterface
    public static AppPreference getInstance(Context context)
    {
        if (sInstance == null)
        {
            sInstance = new AppPreference(context);
        }
        return sInstance;
    }
    @JavascriptInterface
    public boolean contains(String key)
    {
        return this.mPreferences.contains(key);
    }
    @JavascriptInterface
    public String get(String key)
    {
        // Returns the literal "undefined" for an absent key, the same marker GlobalPreference.get
        // uses.
        return this.mPreferences.getString(key, "undefined");
    }

    @JavascriptInterface
    public void put(ArrayList<String> arrData, HashMap<String,String> obj)
    {
        // Expects the key at index 0 and the value at index 1. Extra entries and obj are ignored,
        // and fewer than two entries only logs an error.
        if (arrData.size() < 2)
        {
            LogUtil.e("argument from web is illegal or missing. : key or value is missing.");

            return;
        }
        put(arrData.get(0), arrData.get(1));
    }

    @JavascriptInterface
    public void put(String key, String value)
    {
        this.mPreferences.edit().putString(key, value).commit();
    }

    @JavascriptInterface
    public void remove(ArrayList<String> arrData, HashMap<String,String> obj)
    {
        if (arrData.size() < 1)
        {
            LogUtil.e("argument from web is illegal or missing. : key is missing.");

            return;
        }
        remove(arrData.get(0));
    }
    @JavascriptInterface
    public void remove(String key)
    {
        this.mPreferences.edit().remove(key).commit();
    }
    @JavascriptInterface
    public void removeAll()
    {
        this.mPreferences.edit().clear().commit();
    }
}
