/*
 * Handles transport-level notifications, namely proxy errors and proxy authentication requests,
 * server availability and server updates, and server discovery results, and republishes them as
 * events. Most of them go through AsyncEvent, but the proxy paths post directly to the default
 * greenrobot EventBus as sticky events, so the latest EventProxyAuthentication stays available to
 * subscribers that register later. ReqHttpProxyAuth reads stored proxy credentials from
 * PreferencesManager and, when both parts are present, passes them to the JNI manager after a
 * one-second delay on VCEngine's handler. HttpErrorCode decodes raw proxy error ints, and
 * ServerUpdateResults lists the handshake and SSL result codes.
 */
package com.vc.jnilib.callbacks;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.vc.data.enums.ServerType;
import com.vc.data.preference.PreferencesManager;
import com.vc.intent.AsyncEvent;
import com.vc.events.EventProxyAuthentication;
import com.vc.events.EventServerDiscoveryDone;
import com.vc.events.EventServerUnavailable;
import com.vc.events.EventServerUpdate;
import com.vc.jnilib.convention.ITransportCallback;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.EventBus;

public class TransportCallback extends ContextWrapper implements ITransportCallback {

    private static final String TAG = TransportCallback.class.getSimpleName();

    private static final int SERVER_UNAVAILABLE_DELAY = 1000 * 30;
    private static final String SERVICE_DOMAIN = "service.example";

    private final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());

    public TransportCallback(Context base) {
        super(base);
    }

    private static void applyHttpProxyAuth(String userName, String pass) {
        VCEngine.getManagers().getAppLogic().getJniManager().SetHttpProxyAuthData(userName, pass);
    }

    @Override
    public void OnHttpProxyError(int res, String msg) {
        // Code 5 (AnswerUnrecognized) is only logged. Every other code, including unknown ones
        // that map to NoEvent, posts an event with an empty address, port 0 and the raw res; for
        // example res 3 (WrongCredentials) posts an event carrying 3.
        AppLogger.d("Proxy", "Http proxy error " + HttpErrorCode.getType(res) + " msg " + msg);
        if (HttpErrorCode.getType(res) == HttpErrorCode.AnswerUnrecognized) {
            return;
        }
        EventBus.getDefault().postSticky(new EventProxyAuthentication("", 0, res));
    }

    @Override
    public void OnLoginTimeout() {
    }

    @Override
    public void OnServerUnavailable(String address, boolean is_general) {
        AsyncEvent.PostSticky(new EventServerUnavailable(address, is_general), false);
    }

    @Override
    public void OnServerUpdate(boolean has_errors, String address, int port, int protocol, boolean is_service, boolean proxy,
                               String user_name, String user_id) {
        ServerType serverType = has_errors ? ServerType.ONLINE_SERVICE : ServerType.CUSTOM_SERVER;
        // The constructor takes user_id before serverType, which is not the order of the
        // callback's parameters.
        EventServerUpdate event = new EventServerUpdate(address, port, user_id, serverType,
                protocol, is_service, proxy, user_name);
        AsyncEvent.PostSticky(event, false);
    }

    @Override
    public void OnSrvDiscoveryDone(int res, String[] addresses, int[] codes) {
        // A null addresses array counts as zero servers. The loop indexes codes by the length of
        // addresses, so codes must be non-null and at least as long as addresses whenever
        // addresses is non-null.
        int discoveredSize = addresses != null ? addresses.length : 0;
        AppLogger.w(TAG, "Discovery found " + discoveredSize + " servers");
        for (int i = 0; i < discoveredSize; i++) {
            AppLogger.w(TAG, "=== " + addresses[i] + "\t: " + codes[i]);
        }

        AsyncEvent.PostSticky(new EventServerDiscoveryDone(res, addresses, codes), false);
    }

    // applies the stored proxy credentials; without them an authentication request is posted
    @Override
    public boolean ReqHttpProxyAuth(String realm, String proxyAddr, int proxyPort) {
        AppLogger.d("Proxy", "Authentication request int realm " + realm + " from proxy " + proxyAddr +
                ":" + proxyPort);
        PreferencesManager preferences = PreferencesManager.getInstance();
        final String userName = preferences.getProxyUserName();
        final String pass = preferences.getProxyPassword();

        // Both stored values must be non-empty: a user name "u" with an empty password gives false
        // and falls through to posting an authentication request.
        boolean needAuth = !userName.isEmpty() && !pass.isEmpty();

        if (needAuth) {
            AppLogger.d("Proxy", "Set username - " + userName + ", pass - ***" + ",  from proxy " + proxyAddr +
                    ":" + proxyPort);
            // Credentials are applied 1000 ms later on VCEngine's handler, so the method returns
            // true before they are actually set.
            VCEngine.getHandler().postDelayed(() -> {
                applyHttpProxyAuth(userName, pass);
            }, 1000);
            return true;
        }

        // This request event carries the real proxy address and port with code 0 (NoEvent), which
        // sets it apart from the error events posted by OnHttpProxyError, which have an empty
        // address and port 0.
        final EventProxyAuthentication authEvent = new EventProxyAuthentication(proxyAddr, proxyPort, HttpErrorCode.NoEvent.toInt());
        EventBus.getDefault().postSticky(authEvent);

        // Both branches report the request as handled.
        return true;
    }

    public enum HttpErrorCode {
        NoEvent(0),
        ResolvError(1),
        ConnectError(2),
        WrongCredentials(3),
        ProtocolError(4),
        AnswerUnrecognized(5),
        GuiRefusesAuth(6);

        private final int code;

        HttpErrorCode(int code) {
            this.code = code;
        }

        /**
         * Unknown codes return NoEvent, the same as code 0, so after mapping an unknown error
         * looks like code 0; OnHttpProxyError still forwards the raw value.
         */
        public static HttpErrorCode getType(int t) {
            for (HttpErrorCode e : values()) {
                if (t == e.toInt()) {
                    return e;
                }
            }

            return NoEvent;
        }

        public int toInt() {
            return code;
        }
    }

    /**
     * Handshake results use codes 0 to 13 plus 0xFF, and SSL results start at 0x100; the enum only
     * converts constants to ints and has no reverse lookup.
     */
    public enum ServerUpdateResults {
        HANDSHAKE_OK(0),
        HANDSHAKE_NOT_INIT(1),
        HANDSHAKE_ERROR_SYMMETRIC_CRYPT_ALG_IS_NOT_SUPPORTED(2),
        HANDSHAKE_ERROR_BUF_SIZE_EXPECTED_VALUE(3),
        HANDSHAKE_ERROR_DATA_ARE_NOT_CERTIFICATE(4),
        HANDSHAKE_ERROR_VERIFICATION_FAILED(5),
        HANDSHAKE_ERROR_ARG_NOT_VALID(6),
        HANDSHAKE_ERROR_DECRYPT_KEYS(7),
        HANDSHAKE_ERROR_UNKNOWN_ERROR(8),
        HANDSHAKE_ERROR_CERT_EXPIRED(9),
        HANDSHAKE_ERROR_CERT_NOT_YET_VALID(10),
        HANDSHAKE_ERROR_CERT_IS_INVALID(11),
        HANDSHAKE_ERROR_SRV_NAME_IS_INVALID(12),
        HANDSHAKE_ERROR_VERSION_DO_NOT_MATCH(13),
        HANDSHAKE_ERROR_OLD_ARCHITECT(0xFF),
        SSL_E_NO_ERROR(0x100),
        SSL_E_NO_INIT(0x101),
        SSL_E_CRYPT_NOT_SUPPORT(0x102),
        SSL_E_BUF_SIZE_EXPECTED_VALUE(0x103),
        SSL_E_DATE_ARE_NOT_CERTIFICATE(0x104),
        SSL_E_VERIFICATION_FAILED(0x105),
        SSL_E_ARG_NOT_VALID(0x106),
        SSL_E_DECRYPT_KEYS(0x107),
        SSL_E_UNKNOWN_ERRORS(0x108);

        private final int code;

        ServerUpdateResults(int code) {
            this.code = code;
        }

        public int toInt() {
            return code;
        }
    }
}
