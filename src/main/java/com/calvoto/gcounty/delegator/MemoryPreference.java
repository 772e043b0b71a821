/*
 * Exposes the application-wide map held by MainApplication to page scripts as JavascriptInterface
 * methods on a lazily created singleton. Each overload taking a parameter list checks its length,
 * logs and returns on short input, then delegates to the single-argument form, so every read and
 * write lands on the same shared map.
 */
package com.calvoto.gcounty.delegator;

import android.webkit.JavascriptInterface;

import com.calvoto.gcounty.common.MainApplication;
import com.calvoto.gcounty.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MemoryPreference {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static MemoryPreference sInstance;

    public static MemoryPreference getInstance() {
        if (sInstance == null) {
            sInstance = new MemoryPreference();
            return sInstance;
        }
        return sInstance;
    }

	@JavascriptInterface
	public void initialize() {
		new JSONObject(MainApplication.sApplication.getMap()).toString();
	}

	@JavascriptInterface
	public void initialize(ArrayList<String> parameter, HashMap<String, String> data) {
		new JSONObject(MainApplication.sApplication.getMap()).toString();
	}

	@JavascriptInterface
	public boolean contains(String key) {
		return MainApplication.sApplication.getMap().containsKey(key);
	}

	/**
	 * Returns the literal string "undefined" for an absent key instead of null, so the script side
	 * receives a value it can compare against.
	 */
	@JavascriptInterface
	public String get(String key) {
		String value = "undefined";
		if(MainApplication.sApplication.getMap().containsKey(key)) {
			value = (String) MainApplication.sApplication.getMap().get(key);
		}

		return value;
	}

	@JavascriptInterface
	public void put(ArrayList<String> parameter, HashMap<String, String> data) {
		// Key and value are the first two list entries; a list of size one such as ["token"] is
		// logged and ignored.
		if (parameter.size() < 2) {
			LogUtil.e("argument from web is illegal or missing. : key or value is missing.");
			return;
		}
		put(parameter.get(0), parameter.get(1));
	}

	@JavascriptInterface
	public void put(String key, String value) {
		MainApplication.sApplication.getMap().put(key, value);
	}

	@JavascriptInterface
	public void remove(ArrayList<String> parameter, HashMap<String, String> data) {
		if (parameter.size() < 1) {
			LogUtil.e("argument from web is illegal or missing. : key is missing.");
			return;
		}
		remove(parameter.get(0));
	}

	@JavascriptInterface
	public void remove(String key) {
		MainApplication.sApplication.getMap().remove(key);
	}

	@JavascriptInterface
	public void removeAll() {
		// Empties the shared map for every holder of it, not just this interface.
		MainApplication.sApplication.getMap().clear();
	}
}
