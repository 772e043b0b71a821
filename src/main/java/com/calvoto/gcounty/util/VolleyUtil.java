/*
 * Wraps one Volley StringRequest. It POSTs params as form fields to uri through MainApplication's
 * shared request queue. Volley later reports the outcome to the listener through one of its two
 * methods.
 */
package com.calvoto.gcounty.util;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calvoto.gcounty.common.MainApplication;

import java.util.HashMap;
import java.util.Map;

public class VolleyUtil {

    /**
     * Volley calls onSuccess or onError for a request.
     */
    public interface OnResponseListener {
        void onSuccess(String strResult);

        void onError(VolleyError error);
    }

    /**
     * params 를 form 으로 POST 한다. 성공하면 "요청url::결과" 를 넘긴다.
     */
    public static void send(final String uri, final HashMap<String, Object> params, final OnResponseListener listener) {
        StringRequest request = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The body is prefixed with its uri: a reply "ok" to uri "u" arrives as "u::ok",
                // so one listener can tell its requests apart by splitting at the first "::".
                listener.onSuccess(uri + "::" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // params is read when Volley builds the request body, not when send is called.
                // Each value becomes String.valueOf, so a null value is sent as the text "null".
                HashMap<String, String> form = new HashMap<String, String>();
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    form.put(param.getKey(), String.valueOf(param.getValue()));
                }
                return form;
            }
        };
        MainApplication.sRequestQueue.add(request);
    }
}
