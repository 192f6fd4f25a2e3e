/*
 * Fetches an OAuth token once on a dedicated background thread and stores the parsed fields in the
 * Auth singleton. start posts a single job that POSTs a JSON body built from the login session key
 * and own id to site_url plus /oauth2/v1/token, reads a 200 response, parses it, then stops the
 * thread. Any other status or an IO error is only logged, leaving Auth untouched.
 */
package com.vc.tasks;

import android.os.Handler;
import android.os.HandlerThread;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.vc.data.contacts.MyProfile;
import com.vc.jnilib.FSM;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.vc.utils.network.Auth;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTokenTask {
    private final String TAG = "GetTokenTask";
    private Handler handler;
    private HandlerThread handlerThread;
    private final int THIRTY_SECONDS_MS = 30 * 1000;

    public GetTokenTask() {
        handlerThread = new HandlerThread(TAG);
    }

    /**
     * An instance can be started only once: a second start call makes HandlerThread.start throw
     * IllegalThreadStateException.
     */
    public void start() {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String site_url = FSM.GetProperty("site_url");
                if (site_url == null || site_url.isEmpty()) {
                    AppLogger.i(TAG, "site_url is empty!");
                }
                // With a null site_url the address becomes null/oauth2/v1/token, and an empty one
                // gives /oauth2/v1/token; neither has a protocol, so new URL throws
                // MalformedURLException, an IOException caught below.
                String addr = site_url + "/oauth2/v1/token";
                HttpURLConnection conn = null;
                try {
                    int responseCode;
                    // The connection is wrapped by Firebase Performance Monitoring so the request
                    // is recorded; it is used as a normal HttpURLConnection.
                    conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(addr).openConnection());
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setRequestMethod("POST");
                    conn.addRequestProperty("Content-Type", "application/json");
                    // Both connecting and reading the response are limited by the same timeout.
                    conn.setConnectTimeout(THIRTY_SECONDS_MS);
                    conn.setReadTimeout(THIRTY_SECONDS_MS);
                    try (OutputStream os = conn.getOutputStream()) {
                        os.write(getData().getBytes(StandardCharsets.UTF_8));
                    }
                    responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        AppLogger.i(TAG, "HTTP response status " + responseCode);
                        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        String line;
                        StringBuffer response = new StringBuffer();
                        // readLine drops line breaks, so the lines are joined without separators,
                        // which is harmless for JSON.
                        while ((line = in.readLine()) != null) {
                            response.append(line);
                        }
                        in.close();
                        fillAuthFromJson(response.toString());
                    } else {
                        AppLogger.i(TAG, "Invalid HTTP response status code " + responseCode + " from web service server.");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // quitSafely ends the looper after pending messages; this job is the only one
                // posted, so the thread ends here.
                handlerThread.quitSafely();
            }
        });
    }

    /**
     * getString throws on a missing key, so fields are set up to the first missing one. Example:
     * without scope, the access token, expiry and token type are stored but the refresh token is
     * not.
     */
    private void fillAuthFromJson(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            Auth.getInstance().setAccessToken(json.getString("access_token"));
            Auth.getInstance().setExpiresIn(json.getString("expires_in"));
            Auth.getInstance().setTokenType(json.getString("token_type"));
            Auth.getInstance().setScope(json.getString("scope"));
            Auth.getInstance().setRefreshToken(json.getString("refresh_token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * Body keys are grant_type, client_id, call_id holding the own id, and k holding the session
     * key; a JSONException is rethrown unchecked.
     */
    private String getData() throws UnsupportedEncodingException {
        JSONObject jsonObj = new JSONObject();
        try {
            String sKey = VCEngine.getManagers().getAppLogic().getJniManager().GetLoginSessionKey();
            String sID = MyProfile.getMyId();
            jsonObj.put("grant_type", "client_secretkey");
            jsonObj.put("client_id", "CLIENT_ID_PLACEHOLDER");
            jsonObj.put("call_id", sID);
            jsonObj.put("k", sKey);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return jsonObj.toString();
    }
}
