/*
 * Runs the app's startup server checks and push-report callbacks through VolleyUtil, and turns
 * each reply into a dialog, a screen change or a process exit. send hands parameters to
 * VolleyUtil.send, and its single listener routes each reply by the request URL placed in front of
 * the response body. The urgent-notice reply either chains into sendVersion or blocks the app. The
 * version reply either opens MainActivity or offers an update. A reply for the stored push report
 * URL may redirect to a landing page. Order matters: sendVersion follows sendEmergency only on
 * return code 300. Dialogs are held in static fields so their click handlers can dismiss them.
 */
package com.calvoto.gcounty.delegator;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.calvoto.gcounty.CustomDialog;
import com.calvoto.gcounty.EmergencyDialog;
import com.calvoto.gcounty.MainActivity;
import com.calvoto.gcounty.R;
import com.calvoto.gcounty.WarningDialog;
import com.calvoto.gcounty.common.MainApplication;
import com.calvoto.gcounty.delegator.model.EmergencyObj;
import com.calvoto.gcounty.util.EtcUtil;
import com.calvoto.gcounty.util.LogUtil;
import com.calvoto.gcounty.util.VolleyUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class HttpHelper {

    /**
     * Holds the push report address from the latest sendPushReceive call, minus its query string;
     * the listener compares response URLs against it to recognise report replies.
     */
    private static String URL = "";

    private static CustomDialog mCustomDialog;
    private static EmergencyDialog mEmergencyDialog;

    private static WarningDialog mWarningDialog;
    /**
     * Reset by sendVersion and set true only when a version reply leads to MainActivity: return
     * code 300, no update needed, or an optional update declined.
     */
    public static boolean isFinishedVersionCheck;

    /**
     * 버젼정보 요청 파라미터를 만든다. (전송은 하지 않는다)
     *
     * @param context
     */
    public static void sendCheckVersion(Context context) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("os", "a");
        params.put("app", "county");
        params.put("ver", EtcUtil.getVersionName(context));
    }

    /**
     * 긴급공지사항를 요청한다.
     *
     * @param context
     */
    public static void sendEmergency(Context context) {

        // The listener recognises this reply only while MainApplication.URL is unchanged, because
        // it rebuilds this same address for comparison.
        String uri = MainApplication.URL + "/common/ext/urgent";

        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("osCheck", "APP");

        send(context, uri, params);
    }

    public static void sendVersion(Context context) {

        String uri = MainApplication.URL + "/common/ext/version";

        HashMap<String, Object> params = new HashMap<String, Object>();

        // Reset before sending, so the flag reflects only the outcome of this check.
        isFinishedVersionCheck = false;

        send(context, uri, params);
    }

    public static void sendPushReceive(Context context, JSONObject jObj) {
        // Any failure, including malformed JSON inside "server", is caught and only printed;
        // nothing is sent.
        try {

            String uri = "";

            HashMap<String, Object> params = new HashMap<String, Object>();

            // Expects "server" to hold a JSON object encoded as a string, with "report_url"
            // inside. Without "server", "key" or "report_url", nothing is sent.
            if (jObj.has("server") && jObj.has("key")) {
                JSONObject jServer = new JSONObject(jObj.getString("server"));
                if (jServer.has("report_url")) {
                    // Drops the query string, so "/report?id=7" becomes "/report"; the reply is
                    // later matched against that base address.
                    uri = jServer.getString("report_url").split("\\?")[0];
                    LogUtil.d("reportUrl", uri);

                    params.put("os", "a");
                    params.put("app", "county");
                    params.put("ver", EtcUtil.getVersionName(context));
                    params.put("key", jObj.getString("key"));
                    // Comes from AppPreference and is the string "undefined" if it was never
                    // stored.
                    params.put("userno", AppPreference.getInstance(context).get("userno"));
                    // Stored before sending, so the static field is already set when the reply
                    // arrives and is compared.
                    URL = uri;

                    send(context, uri, params);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void send(Context context, String uri, HashMap<String, Object> params) {

        try {

            LogUtil.e("uri", uri);

            VolleyUtil.send(uri, params, new VolleyUtil.OnResponseListener() {

                @Override
                public void onSuccess(String strResult) {
                    try {
                        LogUtil.d("onSuccess", strResult);

                        // 응답은 "요청url::결과json" 형태
                        final String url = strResult.split("::")[0];
                        // The part before the first "::" is the request URL used for routing, and
                        // the part after it is parsed as JSON. For "U::{"a":1}", url is "U" and
                        // result is {"a":1}. A response without "::" throws here, and the catch
                        // only prints it.
                        final String result = strResult.split("::")[1];
                        JSONObject jObj = new JSONObject(result);

                        if (url.equals(MainApplication.URL + "/common/ext/urgent")) {
                            Gson gson = new Gson();
                            // Gson maps the urgent-notice JSON onto EmergencyObj, whose urgent
                            // part supplies the notice text shown below.
                            EmergencyObj emergencyObj = gson.fromJson(result, EmergencyObj.class);

                            // Return code 300 continues to the version check. Code 500 shows a
                            // warning whose button exits the process. Any other code shows the
                            // notice's title, comment, open date and end date, and its button also
                            // exits, so the app cannot be used past a notice.
                            if (emergencyObj.returnCode == 300) {
                                sendVersion(context);

                            } else if (emergencyObj.returnCode == 500) {
                                // The click handler reads the static field at click time, so it
                                // dismisses whichever WarningDialog was created most recently.
                                mWarningDialog = new WarningDialog(context, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mWarningDialog.dismiss();
                                        MainApplication.exit();
                                    }
                                });
                                mWarningDialog.show();
                            } else {
                                mEmergencyDialog = new EmergencyDialog(context, emergencyObj.urgent.title, emergencyObj.urgent.comment, emergencyObj.urgent.openDate, emergencyObj.urgent.endDate, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mEmergencyDialog.dismiss();
                                        MainApplication.exit();
                                    }
                                });
                                mEmergencyDialog.show();
                            }

                        } else if (url.equals(MainApplication.URL + "/common/ext/version")) {

                            LogUtil.e("Lee", "version jObj : " + jObj.toString());
                            // All three version fields are read before returnCode. A reply missing
                            // any of them therefore throws into the catch, and neither a dialog
                            // nor navigation follows.
                            JSONObject versionObj = jObj.getJSONObject("version");

                            String versionName = versionObj.getString("andVer");
                            String compulsionFlag = versionObj.getString("andType");
                            String review = versionObj.getString("andComment");
                            int code = jObj.getInt("returnCode");

                            LogUtil.e("Lee", "versionObj : " + versionName);

                            // Return code 300 skips the version comparison and goes straight to
                            // MainActivity; 500 shows the blocking warning.
                            if (code == 300) {
                                goMainActivity(true);
                            } else if (code == 500) {
                                mWarningDialog = new WarningDialog(context, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mWarningDialog.dismiss();
                                        MainApplication.exit();
                                    }
                                });
                                mWarningDialog.show();
                            } else if (EtcUtil.checkVersion(versionName, EtcUtil.getVersionName(context))) {
                                //업데이트 해야함
                                mCustomDialog = new CustomDialog(context, "업데이트", review, "취소", "확인", new View.OnClickListener() {
                                    // Cancel button: an andType of "MAJOR" makes the update
                                    // mandatory, so declining exits. Any other value lets the user
                                    // continue to MainActivity.
                                    @Override
                                    public void onClick(View v) {
                                        mCustomDialog.dismiss();
                                        if ("MAJOR".equals(compulsionFlag)) {
                                            MainApplication.exit();
                                        } else {
                                            goMainActivity(true);
                                        }
                                    }
                                }, new View.OnClickListener() {
                                    // Confirm button: opens the store page, then ends the process.
                                    @Override
                                    public void onClick(View v) {
                                        mCustomDialog.dismiss();
                                        goMarket();
                                        MainApplication.exit();
                                    }
                                });
                                mCustomDialog.show();

                            } else {
                                //start
                                goMainActivity(true);
                            }

                        } else if (url.equals(URL)) {
                            // Report replies are acted on only while the app is in the foreground;
                            // in the background they are dropped without any message.
                            if (!MainApplication.isBackground()) {
                                // Code "1" with a landingurl replaces the shared
                                // MainApplication.URL. Later sends then build their addresses from
                                // it, and later urgent and version replies are compared against
                                // it.
                                if (jObj.getString("code").equals("1")) {
                                    if (jObj.has("landingurl")) {
                                        MainApplication.URL = jObj.getString("landingurl");
                                        LogUtil.d("Lee 00 랜딩페이지 이동 " + MainApplication.URL);
                                        if (MainApplication.mSigned) {
                                            // Here context must be an Activity, because it is cast
                                            // and finished after MainActivity starts.
                                            Intent intent = new Intent(context, MainActivity.class);
                                            context.startActivity(intent);
                                            ((Activity) context).finish();
                                        }
                                    }
                                } else {
                                    // Any code other than "1" shows the non-empty reason in a
                                    // non-cancelable alert whose button only closes it.
                                    if (jObj.has("reason") && !jObj.getString("reason").equals("")) {
                                        AlertDialog dialog = new AlertDialog.Builder(context)
                                                .setTitle(context.getResources().getString(R.string.alert_title))
                                                .setMessage(jObj.getString("reason"))
                                                .setPositiveButton(context.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                }).setCancelable(false).create();

                                        dialog.show();
                                    }
                                }
                            }
                        } else {
                            LogUtil.w(result);
                        }
                        LogUtil.d("send 끝");


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                /**
                 * 요청에 실패하면 경고창을 띄우고, 확인 시 메인 화면으로 이동한다.
                 */
                @Override
                public void onError(VolleyError error) {

                    // Failures of all three request types show the same warning. Confirming saves
                    // the current base URL as gateUrl and opens MainActivity as goMainActivity
                    // does, but without marking the version check finished.
                    LogUtil.e("onError", error.toString());

                    try {
                        mWarningDialog = new WarningDialog(context, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mWarningDialog.dismiss();
                                AppPreference.getInstance(context).put("gateUrl", MainApplication.URL);
                                Intent intent = new Intent(context, MainActivity.class);
                                // The two flags are distinct bits, so adding them equals OR-ing
                                // them. Together they bring an existing MainActivity to the top of
                                // its task, closing activities above it, and deliver the intent to
                                // it instead of creating a new instance.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("type", "versionCheck");
                                intent.putExtra("landingurl", MainApplication.URL);
                                context.startActivity(intent);
                            }
                        });
                        mWarningDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                /**
                 * versionchecked 가 true 이면 버전 체크 완료로 표시하고 메인 화면으로 이동한다.
                 */
                private void goMainActivity(Boolean versionchecked) {
                    // Every call in this listener passes true, so reaching here marks the check
                    // finished. MainActivity receives type "versionCheck" and the current base URL
                    // as landingurl.
                    if(versionchecked) {
                        isFinishedVersionCheck = true;
                    }
                    LogUtil.d("Lee", "goMainActivity() 호출");
                    AppPreference.getInstance(context).put("gateUrl", MainApplication.URL);
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("type", "versionCheck");
                    intent.putExtra("landingurl", MainApplication.URL);
                    context.startActivity(intent);
                }

                /**
                 * 마켓으로 이동하는 부분
                 * **/
                private void goMarket() {
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                    context.startActivity(marketIntent);

                }

                private void checkUpdate(JSONObject jObj) {
                    try {
                        int curVer = Integer.parseInt(EtcUtil.getVersionName(context).replace(".", ""));
                        int lastVer = Integer.parseInt(jObj.getString("ver").replace(".", ""));

                        if (jObj.getString("forceupdate").equals("T") && curVer < lastVer) {
                            if (jObj.has("updatemsg") && !jObj.getString("updatemsg").equals("")) {
                                AlertDialog dialog = new AlertDialog.Builder(context)
                                        .setTitle(context.getResources().getString(R.string.alert_title))
                                        .setMessage(jObj.getString("updatemsg"))
                                        .setPositiveButton(context.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    // 구글 플레이 이동
                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                    intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                                                    context.startActivity(intent);
                                                    ((Activity) context).setResult(Activity.RESULT_CANCELED);
                                                    ((Activity) context).finish();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).setCancelable(false).create();

                                dialog.show();
                            }
                        } else {
                            LogUtil.d("Lee 11 랜딩페이지 이동 " + MainApplication.URL);
                            if (jObj.has("landingurl")) {
                                AppPreference.getInstance(context).put("gateUrl", MainApplication.URL);
                                Intent intent = new Intent(context, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("type", "versionCheck");
                                intent.putExtra("landingurl", MainApplication.URL);
                                context.startActivity(intent);

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
