/*
 * Fetches the current conference's schedule from the site's REST API and copies its fields into
 * the Schedule singleton. start() starts a dedicated HandlerThread and posts one job to it. That
 * job reads the site URL, access token and conference id, sends a GET and parses the JSON reply.
 * The thread is quit on the early exits and after the request.
 */
package com.vc.tasks;

import android.os.Handler;
import android.os.HandlerThread;

import com.vc.data.Schedule;
import com.vc.jnilib.FSM;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.utils.log.AppLogger;
import com.vc.utils.network.Auth;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class GetConferenceTask {

    private final String TAG = "GetConferenceTask";
    private Handler handler;
    /**
     * Created with the instance, and a thread can only be started once, so start() works once per
     * instance.
     */
    private HandlerThread handlerThread = new HandlerThread(TAG);

    public void start() {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String siteUrl = FSM.GetProperty("site_url");
                // An empty value is only logged, and the request is still attempted.
                if (siteUrl == null || siteUrl.isEmpty()) {
                    AppLogger.i(TAG, "site_url is empty!");
                }
                HttpURLConnection connection = null;
                try {
                    String token = Auth.getInstance().getAccessToken();
                    if (token == null) {
                        // Quit the handler thread before returning early.
                        handlerThread.quitSafely();
                        return;
                    }
                    String confUrl = SessionInfo.connectionUrl();

                    if (confUrl == null) {
                        handlerThread.quitSafely();
                        return;
                    }
                    // The conference id is the text after the last slash, so a connection URL
                    // ending in "/room42" gives "room42".
                    String confId = confUrl.substring(confUrl.lastIndexOf("/") + 1);
                    // The token travels as a query parameter, not a header.
                    URL url = new URL(siteUrl + "/api/v3.5/conferences/" + confId + "?access_token=" + token);
                    connection = (HttpURLConnection) url.openConnection();

                    connection.setRequestMethod("GET");
                    // A stalled response ends the wait after 30 seconds, so the thread still quits.
                    connection.setReadTimeout(30 * 1000);

                    int responseCode = connection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        AppLogger.i(TAG, "HTTP response status " + responseCode);
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(connection.getInputStream()));
                        String inputLine;
                        // Lines are joined without separators, which is enough for the JSON
                        // parser.
                        StringBuffer response = new StringBuffer();
                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                        in.close();
                        getConfEndTimeFromJson(response.toString());
                    } else {
                        AppLogger.i(TAG, "Invalid HTTP response status code " + responseCode + " from web service server.");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (RuntimeException | Error e) {
                    // unexpected failure: release the connection and let it propagate
                    if (connection != null) {
                        connection.disconnect();
                    }
                    // Runtime failures disconnect first, then rethrow on the handler thread.
                    throw e;
                }
                if (connection != null) {
                    connection.disconnect();
                }
                // quitSafely lets already posted messages finish, and only this one job was
                // posted.
                handlerThread.quitSafely();
            }
        });
    }

    /**
     * Reads conference.schedule and sets five Schedule fields in order. A missing key throws
     * midway, leaving earlier setters applied. For example, without "duration" the type, start
     * time and both offsets change but the duration keeps its old value.
     */
    private void getConfEndTimeFromJson(String response) {
        try {
            JSONObject schedule = new JSONObject(response)
                    .getJSONObject("conference")
                    .getJSONObject("schedule");
            Schedule.getInstance().setType(schedule.getInt("type"));
            Schedule.getInstance().setStartTime(schedule.getLong("start_time"));
            Schedule.getInstance().setTimeOffset(schedule.getLong("time_offset"));
            Schedule.getInstance().setSpecialTimeOffset(schedule.getLong("special_time_offset"));
            Schedule.getInstance().setDuration(schedule.getLong("duration"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
