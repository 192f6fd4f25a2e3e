/*
 * Fetches a tenant access token over HTTPS and relays it to a room as a JNI command. start() runs
 * the exchange on an IO coroutine: getData() builds the JSON body, which is posted to the site_url
 * token endpoint. On HTTP 200, fillResponseFromJson extracts access_token and passes it to
 * sendResponseToRoom. The session and delegate id given at construction go unchanged into that
 * final command. showSuccessDialog only starts the exchange when its Continue button is pressed,
 * and cancel() ends the shared scope.
 */
package com.vc.tasks

import android.app.Activity
import android.util.Log
import com.prilavel.media.R
import com.vc.data.contacts.MyProfile
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.FSM
import com.vc.jnilib.command.JniCommandManager
import com.vc.model.VCEngine
import com.vc.security.SSLHelper
import com.vc.utils.log.AppLogger
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import java.nio.charset.StandardCharsets
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import unnamed.FragmentHostActivity

/**
 * Class for process receive request from the room to get access token for tenant
 */
class RoomDelegateProcessing(session: String?, delegateToId: String?) : ThemeChangeListener {
    private val TAG: String = RoomDelegateProcessing::class.java.simpleName
    /**
     * Null constructor arguments are stored as empty strings; session is echoed back in the room
     * message and delegateToId is the command's target.
     */
    private val session: String = session ?: ""
    private val delegateToId: String = delegateToId ?: ""

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later ones, and
     * Dispatchers.IO takes the blocking socket and stream calls off the main thread.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Request tenant access token from the server
     */
    fun start() {
        scope.launch {
            val siteUrl = FSM.GetProperty(SITE_URL_KEY)
            // Only logged, not returned: a null site_url turns into the text
            // "null/api/v4/oauth2/token" and an empty one into "/api/v4/oauth2/token", and URL
            // rejects both with MalformedURLException, which the IOException handler catches.
            if (siteUrl == null || siteUrl.isEmpty()) {
                AppLogger.i(TAG, "site_url is empty!")
            }
            var urlConnection: HttpsURLConnection? = null
            try {
                val url = URL("$siteUrl$TOKEN_PATH")
                // The cast fails with ClassCastException for a plain http site_url. That exception
                // is not an IOException and is caught by its own handler below.
                urlConnection = url.openConnection() as HttpsURLConnection
                val sslHelper = SSLHelper()
                // Only the socket factory from the helper's pair is used; host names are checked
                // by the platform default verifier on the next line.
                urlConnection.sslSocketFactory =
                    sslHelper.getSocketFactoryAndTrustManager().first
                urlConnection.hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
                // doOutput must be true before outputStream is requested, and every property here
                // must be set before that call opens the connection.
                urlConnection.doOutput = true
                urlConnection.doInput = true
                urlConnection.requestMethod = "POST"
                urlConnection.addRequestProperty("Content-Type", "application/json")
                // Both connecting and reading the response are limited, to 30000 ms each.
                urlConnection.connectTimeout =
                    CONNECT_TIMEOUT
                urlConnection.readTimeout = CONNECT_TIMEOUT
                // use closes the body stream before responseCode is read, so the whole request is
                // sent first.
                urlConnection.outputStream.use { os ->
                    os.write(getData().toByteArray(StandardCharsets.UTF_8))
                }
                // Blocks until the server answers or the read timeout expires; only 200 is treated
                // as success.
                val responseCode = urlConnection.responseCode
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    AppLogger.i(TAG, "HTTP response status $responseCode")
                    val sb = StringBuilder()
                    BufferedReader(
                        InputStreamReader(urlConnection.inputStream)
                    ).use { br ->
                        while (true) {
                            // readLine drops line terminators, so the JSON text is joined without
                            // newlines, which does not change how it parses.
                            val line = br.readLine() ?: break
                            sb.append(line)
                        }
                    }
                    fillResponseFromJson(sb.toString())
                } else {
                    AppLogger.i(
                        TAG,
                        "Invalid HTTPS response status code " + responseCode + " from web service server."
                    )
                }
            } catch (e: IOException) {
                // Exceptions with no message are logged as an empty string.
                Log.e(TAG, e.message ?: "")
            } catch (e: ClassCastException) {
                Log.e(TAG, e.message ?: "")
            } finally {
                // Runs on success and failure alike; the safe call covers a failure before the
                // connection was assigned.
                urlConnection?.disconnect()
            }
        }
    }

    fun cancel() {
        // A cancelled scope cannot be reused, so later start() calls on this instance no longer
        // perform the request.
        scope.cancel()
    }

    /**
     * Create json object with arguments for purpose of tenant access receive
     * @return json object encoded as String
     */
    private fun getData(): String {
        val request = JSONObject()
        // The login session key and real id are read when the body is built, not when the instance
        // is constructed.
        val key = VCEngine.getManagers().appLogic.jniManager.GetLoginSessionKey()
        val id = MyProfile.getMyRealId()
        // Produces e.g.
        // {"grant_type":"client_secretkey","client_id":"prilavel_client_guests","call_id":<real
        // id>,"k":<session
        // key>,"scope":["conferences:read","users.addressbook:read","conferences.invitations:write"]}.
        request.put(GRANT_TYPE_KEY, GRANT_TYPE_SECRET_VALUE)
        request.put(CLIENT_ID_KEY, CLIENT_ID_GUESTS_VALUE)
        request.put(CALL_ID_KEY, id)
        request.put(SESSION_KEY_KEY, key)
        val scopes = JSONArray()
        scopes.put(SCOPE_CONF_READ_VALUE)
        scopes.put(SCOPE_AB_READ_VALUE)
        scopes.put(SCOPE_CONF_INV_WRITE_VALUE)
        request.put(SCOPE_KEY, scopes)
        return request.toString()
    }

    /**
     * Parse server answer and send the access token to the room
     */
    private fun fillResponseFromJson(answer: String) {
        try {
            val jsonAnswer = JSONObject(answer)
            // getString throws JSONException when access_token is absent, so nothing is sent to
            // the room; the catch also covers failures inside sendResponseToRoom.
            val token = jsonAnswer.getString(ACCESS_TOKEN_KEY)
            sendResponseToRoom(token)
        } catch (e: Exception) {
            Log.e(TAG, e.message ?: "")
        }
    }

    /**
     * Form a message with tenant access and send it to the room
     */
    private fun sendResponseToRoom(token: String): String {
        val resp = JSONObject()
        resp.put(SESSION_KEY, session)
        resp.put(TOKEN_KEY, token)
        resp.put(ACTION_KEY, ROOM_TENANT)
        resp.put(PRILAVEL_ID_KEY, MyProfile.getMyId())
        resp.put(DISPLAY_NAME_KEY, MyProfile.GetInfo().GetDisplayName())
        // Mode is 2 only while the state machine is in conference, and 1 in every other state.
        resp.put(MODE_KEY, if (FSM.GetState() === FSM.State.conference) MODE_VALUE_CONF else MODE_VALUE_IDLE)
        // The action name doubles as the prefix, e.g.
        // room_tenant:{"session":"…","token":"…","action":"room_tenant",…}.
        val command = "$ROOM_TENANT:$resp"
        JniCommandManager.GetInstance().SendCommand(delegateToId, command)
        return resp.toString()
    }

    /**
     * Show dialog shows confirmation info as reply for tenant access
     * @param activity from which dialog showing requested
     * @param tenantName expected tenant name for confirmation message
     */
    fun showSuccessDialog(activity: Activity, tenantName: String?) {
        val tcDialog = TCDialog()
        tcDialog.addTitle(R.string.title_different_device)
        // With a null or empty tenant name the confirmation line is left out and only the generic
        // hint is shown.
        if (tenantName != null && tenantName.isNotEmpty()) {
            val message = activity.getString(R.string.confirmation_different, tenantName)
            tcDialog.addMessage(message)
        }
        tcDialog.addMessage(R.string.hint_for_tenant)
        tcDialog.addPositiveButton(
            R.string.title_continue_btn,
            primaryColor,
            primaryColor,
            object : DialogCallback {
                override fun onComplete(code: String?, data: Any) {
                    // The token request is made only after the user confirms; closing the dialog
                    // sends nothing.
                    start()
                }
            })
        tcDialog.addNegativeButton(R.string.close)
        // The activity must be a FragmentHostActivity, otherwise this cast throws
        // ClassCastException.
        tcDialog.show((activity as FragmentHostActivity).supportFragmentManager, TAG)
    }

    /**
     * Show dialog shows error info as reply for tenant access
     * @param activity from which dialog showing requested
     */
    fun showFailDialog(activity: Activity) {
        val tcDialog = TCDialog()
        tcDialog.addTitle(R.string.something_wrong)
        tcDialog.addMessage(R.string.device_unavailable)
        tcDialog.addPositiveButton(R.string.close, null, null, null)
        tcDialog.show((activity as FragmentHostActivity).supportFragmentManager, TAG)
    }

    companion object {
        const val STATUS_TIMEOUT: Int = 5000
        private const val GRANT_TYPE_KEY: String = "grant_type"
        private const val GRANT_TYPE_SECRET_VALUE: String = "client_secretkey"
        private const val CONNECT_TIMEOUT: Int = 30000
        private const val CLIENT_ID_KEY: String = "client_id"
        private const val CLIENT_ID_GUESTS_VALUE: String = "prilavel_client_guests"
        private const val CALL_ID_KEY: String = "call_id"
        private const val SESSION_KEY_KEY: String = "k"
        private const val SCOPE_KEY: String = "scope"
        private const val SCOPE_CONF_READ_VALUE: String = "conferences:read"
        private const val SCOPE_AB_READ_VALUE: String = "users.addressbook:read"
        private const val SCOPE_CONF_INV_WRITE_VALUE: String = "conferences.invitations:write"
        private const val ACCESS_TOKEN_KEY: String = "access_token"
        private const val SESSION_KEY: String = "session"
        private const val TOKEN_KEY: String = "token"
        private const val ACTION_KEY: String = "action"
        private const val ROOM_TENANT: String = "room_tenant"
        private const val TOKEN_PATH: String = "/api/v4/oauth2/token"
        private const val PRILAVEL_ID_KEY: String = "prilavel_id"
        private const val DISPLAY_NAME_KEY: String = "display_name"
        private const val MODE_KEY: String = "mode"
        /**
         * Values written under mode by sendResponseToRoom: 1 outside a conference, 2 during one.
         */
        private const val MODE_VALUE_IDLE: Int = 1
        private const val MODE_VALUE_CONF: Int = 2
        private const val SITE_URL_KEY: String = "site_url"
    }
}
