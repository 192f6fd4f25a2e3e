/*
 * Turns JSON messages from a web page into typed results: a status field picks error or success,
 * then an error_code or command field selects a constant of WebError or WebCommand. The chosen
 * enum constant is filled from the same JSON by updateInfo and wrapped in a TCWebCallback. Because
 * each enum constant is a single shared instance, parsed details live on the constant itself, so
 * each parse overwrites what an earlier parse stored for that constant and callers must read them
 * before the next message. Any JSON failure is logged and leaves an empty callback.
 */
package com.vc.gui.logic.web;

import android.content.res.Resources;
import android.text.TextUtils;

import com.prilavel.media.R;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class WebCommandsHandler {
    private static final String TAG = WebCommandsHandler.class.getSimpleName();

    private static final String RESPONSE_TYPE = "status";
    private static final String ERROR_CODE = "error_code";
    private static final String COMMAND = "command";

    /**
     * Values of the status field; NONE and UNKNOWN have no string, so lookups never match them,
     * and they mark a missing or unrecognized status.
     */
    public enum WebResponseType {
        NONE(null), UNKNOWN(null),
        ERROR("error"),
        COMMAND("success");

        private final String mStringValue;

        WebResponseType(String stringValue) {
            mStringValue = stringValue;
        }

        public String getStringValue() {
            return mStringValue;
        }

        /**
         * Exact, case-sensitive match against the non-null string values: "error" gives ERROR,
         * "success" gives COMMAND, "ok" gives UNKNOWN, and null or "" gives NONE.
         */
        public static WebResponseType getType(String stringValue) {
            WebResponseType mode = null;
            if (!TextUtils.isEmpty(stringValue)) {
                for (WebResponseType webMode : values()) {
                    String webModeStringValue = webMode.getStringValue();
                    if (TextUtils.isEmpty(webModeStringValue)) {
                        continue;
                    }
                    if (stringValue.equals(webModeStringValue)) {
                        mode = webMode;
                        break;
                    }
                }
                if (mode == null) {
                    mode = UNKNOWN;
                }
            } else {
                mode = NONE;
            }
            return mode;
        }
    }

    /**
     * Values of the error_code field, matched as strings; an error also carries the description
     * and timestamp read by updateInfo.
     */
    public enum WebError {
        NONE(null), UNKNOWN(null),
        WRONG_TIMESTAMP("408"),
        WRONG_HASH_ARG("400"),
        OPERATION_CANCELED("418");

        private final String mStringValue;

        /**
         * -1 means no timestamp was present; isValid relies on this for WRONG_TIMESTAMP.
         */
        private long mTimestamp = -1;

        private String mDesription;

        private static final String TIMESTAMP = "timestamp";
        private static final String ERROR_DESC = "error_desc";

        WebError(String stringValue) {
            mStringValue = stringValue;
        }

        public String getDesription() {
            return mDesription;
        }

        public String getStringValue() {
            return mStringValue;
        }

        public long getTimestamp() {
            return mTimestamp;
        }

        /**
         * Both fields are reset first, so a key missing from this message never leaves a value
         * from an earlier one. If getString or getLong throws partway, fields read before the
         * failure are kept and the rest stay reset.
         */
        public void updateInfo(JSONObject jsonObject) {
            mDesription = null;
            mTimestamp = -1;
            try {
                if (jsonObject.has(ERROR_DESC)) {
                    mDesription = jsonObject.getString(ERROR_DESC);
                    // This exact name-resolution error text is replaced with the app's localized
                    // network_error string; any other description is kept verbatim.
                    if (mDesription.equals("net::ERR_NAME_NOT_RESOLVED")) {
                        Resources res = VCEngine.appInfo().getAppCtx().getResources();
                        mDesription = res.getString(R.string.network_error);
                    }
                }
                if (jsonObject.has(TIMESTAMP)) {
                    mTimestamp = jsonObject.getLong(TIMESTAMP);
                }
            } catch (JSONException e) {
                AppLogger.w(TAG, "failed parse web error");
            }
        }

        /**
         * Only WRONG_TIMESTAMP has a requirement, a timestamp of zero or more; every other
         * constant is valid as it stands.
         */
        public boolean isValid() {
            boolean valid = true;
            switch (this) {
                case WRONG_TIMESTAMP:
                    if (mTimestamp < 0) {
                        valid = false;
                    }
                    break;
            }
            return valid;
        }

        /**
         * Same lookup rule as WebResponseType.getType: for example "400" gives WRONG_HASH_ARG,
         * "500" gives UNKNOWN, and null or "" gives NONE.
         */
        public static WebError getType(String stringValue) {
            WebError error = null;
            if (!TextUtils.isEmpty(stringValue)) {
                for (WebError mode : values()) {
                    String webModeStringValue = mode.getStringValue();
                    if (TextUtils.isEmpty(webModeStringValue)) {
                        continue;
                    }
                    if (stringValue.equals(webModeStringValue)) {
                        error = mode;
                        break;
                    }
                }
                if (error == null) {
                    error = UNKNOWN;
                }
            } else {
                error = NONE;
            }
            return error;
        }
    }

    /**
     * Values of the command field for success responses; AUTHORIZE carries the credentials and
     * option flags filled by updateInfo.
     */
    public enum WebCommand {
        NONE(null), UNKNOWN(null),
        AUTHORIZE("authorize"),
        CLOSE_BROWSER("closeBrowser");

        private final String mStringValue;

        private String mLogin;
        private String mPassword;

        private boolean mFirstLogin;
        private boolean mRegistration;

        private static final String LOGIN = "login";
        private static final String PASSWORD = "password";

        private static final String OPTIONS = "options";
        private static final String FIRST_LOGIN = "first_login";
        private static final String REGISTRATION = "registration";

        WebCommand(String stringValue) {
            mStringValue = stringValue;
        }

        public String getLogin() {
            return mLogin;
        }

        public String getPassword() {
            return mPassword;
        }

        public String getStringValue() {
            return mStringValue;
        }

        public boolean isFirstLogin() {
            return mFirstLogin;
        }

        public boolean isRegistration() {
            return mRegistration;
        }

        /**
         * Resets all four fields before reading, so each message starts from null credentials and
         * false flags.
         */
        public void updateInfo(JSONObject jsonObject) {
            mLogin = null;
            mPassword = null;
            mFirstLogin = false;
            mRegistration = false;
            try {
                if (jsonObject.has(LOGIN)) {
                    mLogin = jsonObject.getString(LOGIN);
                }
                if (jsonObject.has(PASSWORD)) {
                    mPassword = jsonObject.getString(PASSWORD);
                }
                if (jsonObject.has(OPTIONS)) {
                    // Options are matched as substrings, so "first_login,registration" sets both
                    // flags, and any value that merely contains either word sets that flag too.
                    String options = jsonObject.getString(OPTIONS);
                    if (!TextUtils.isEmpty(options)) {
                        mFirstLogin = options.contains(FIRST_LOGIN) ? true : false;
                        mRegistration = options.contains(REGISTRATION) ? true : false;
                    }
                }
            } catch (JSONException e) {
                AppLogger.w(TAG, "failed parse web command");
            }
        }

        /**
         * AUTHORIZE needs both a non-empty login and a non-empty password; other commands are
         * always valid.
         */
        public boolean isValid() {
            boolean valid = true;
            switch (this) {
                case AUTHORIZE:
                    if (TextUtils.isEmpty(mLogin) || TextUtils.isEmpty(mPassword)) {
                        valid = false;
                    }
                    break;
            }
            return valid;
        }

        public static WebCommand getType(String stringValue) {
            WebCommand command = null;
            if (!TextUtils.isEmpty(stringValue)) {
                for (WebCommand mode : values()) {
                    String webModeStringValue = mode.getStringValue();
                    if (TextUtils.isEmpty(webModeStringValue)) {
                        continue;
                    }
                    if (stringValue.equals(webModeStringValue)) {
                        command = mode;
                        break;
                    }
                }
                if (command == null) {
                    command = UNKNOWN;
                }
            } else {
                command = NONE;
            }
            return command;
        }
    }

    /**
     * Holds at most one of an error or a command, since each public constructor sets only one; the
     * no-argument form holds neither.
     */
    public static final class TCWebCallback {
        private final WebError mWebError;
        private final WebCommand mWebCommand;

        private TCWebCallback(WebCommand webCommand, WebError webError) {
            mWebCommand = webCommand;
            mWebError = webError;
        }

        public TCWebCallback() {
            this(null, null);
        }

        public TCWebCallback(WebError error) {
            this(null, error);
        }

        public TCWebCallback(WebCommand command) {
            this(command, null);
        }

        public WebError getWebError() {
            return mWebError;
        }

        public WebCommand getWebCommand() {
            return mWebCommand;
        }

        /**
         * False only for the empty callback that parseWebCallback returns when nothing could be
         * recognized.
         */
        public boolean isValid() {
            return mWebCommand != null || mWebError != null;
        }
    }



    /**
     * Traced: {"status":"error","error_code":"408","timestamp":5} gives a callback holding
     * WRONG_TIMESTAMP with timestamp 5. A "success" status without a command key still yields a
     * callback holding WebCommand.NONE, updated from the JSON. A missing or unrecognized status,
     * or text that is not JSON, returns the empty callback.
     */
    public TCWebCallback parseWebCallback(String message) {
        TCWebCallback webCallback = new TCWebCallback();
        try {
            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject.has(RESPONSE_TYPE)) {
                String typeStringValue = jsonObject.getString(RESPONSE_TYPE);
                WebResponseType responseType = WebResponseType.getType(typeStringValue);
                switch (responseType) {
                    case ERROR: {
                        // An error response without error_code stays NONE and skips updateInfo, so
                        // NONE's stored details are not refreshed.
                        WebError error = WebError.NONE;
                        if (jsonObject.has(ERROR_CODE)) {
                            String errorStringValue = jsonObject.getString(ERROR_CODE);
                            error = WebError.getType(errorStringValue);
                            error.updateInfo(jsonObject);
                        }
                        webCallback = new TCWebCallback(error);
                    }
                    break;
                    case COMMAND: {
                        String commandStringValue = null;
                        if (jsonObject.has(COMMAND)) {
                            commandStringValue = jsonObject.getString(COMMAND);
                        }
                        WebCommand command = WebCommand.getType(commandStringValue);
                        command.updateInfo(jsonObject);
                        webCallback = new TCWebCallback(command);
                    }
                    break;
                }
            }
        } catch (JSONException e) {
            AppLogger.w(TAG, "failed parse web response");
        }
        return webCallback;
    }

    /**
     * Only checks that the text parses as a JSON object with a status key; the status value is not
     * inspected, so {"status":"foo"} counts as valid.
     */
    public static boolean isWebCallBackValid(String jsonMessage) {
        boolean valid = false;
        try {
            JSONObject jsonObject = new JSONObject(jsonMessage);
            if (jsonObject.has(RESPONSE_TYPE)) {
                AppLogger.w(TAG, "Responce validation complite");
                valid = true;
            }
        } catch (JSONException e) {
            AppLogger.w(TAG, "failed parse web response");
        }
        return valid;
    }
}
