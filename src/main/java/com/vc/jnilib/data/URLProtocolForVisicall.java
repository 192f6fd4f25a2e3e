/*
 * Collects the outcome of parsing a call URI: an error code with its position, and the scheme
 * type. setError and setParameters record state, while addVariable and addServerHost only log what
 * they receive. valid and strError read the stored code and scheme back.
 */
package com.vc.jnilib.data;

import com.vc.utils.log.AppLogger;

public class URLProtocolForVisicall {
    private static final String TAG = URLProtocolForVisicall.class.getSimpleName();
    public static final int schemeTypeNone = 0;
    public static final int schemeTypePrilavel = 1;
    public static final int schemeTypeVisicall = 2;

    public static final int URI_OK = 0;
    public static final int URI_PARSE_BAD_CHARACTER = 1;
    public static final int URI_PARSE_IPV6_UNBALANCED_SQ_BRACKET = 2;
    public static final int URI_PARSE_BAD_PORT_NUMBER = 3;
    public static final int URI_PARSE_EMPTY = 4;
    public static final int URI_SCHEME_ABSENT = 5;
    public static final int URI_SCHEME_UNKNOWN = 6;
    public static final int URI_VARIABLE_UNKNOWN = 7;
    public static final int URI_VARIABLE_BAD_VALUE = 8;
    public static final int URI_BAD_FORMAT = 9;
    public static final int UNICODE_BAD_CHARACTER = 10;
    /**
     * Stays schemeTypeNone (0) until setParameters supplies a scheme; valid depends on it.
     */
    private int m_schemeType = 0;
    public String uri = "";
    private int m_error = 0;

    /**
     * -1 means no error position has been recorded.
     */
    private int m_errPos = -1;

    public int getErrorPos() {
        return m_errPos;
    }

    String getURI() {
        return uri;
    }

    public void setError (int error, int errPos) {
        m_error = error;
        m_errPos = errPos;
    }

    public final void addVariable(String name, String value) {
        AppLogger.i(TAG,"Variable "+name+":"+value);
    }

    public final void addServerHost(String serverId, String host, int port) {
        AppLogger.i(TAG,"serverId " + serverId + "host " + host + " port " + port);
    }

    /**
     * Only scheme is stored; schemeString and callId are logged, and the remaining arguments are
     * not kept.
     */
    public final void setParameters(int scheme, String schemeString, String callId, boolean hasUserPwd, int authMechanism, String user, String password, String userExt,
                                    boolean isLongNumber, boolean hasAddress, boolean isServerReference, boolean isDateTime) {
        m_schemeType = scheme;
        AppLogger.i(TAG, "scheme " + m_schemeType + " ("+schemeString+") callId " + callId);
    }

    /**
     * Every nonzero code gives the same generic text, e.g. setError(URI_SCHEME_UNKNOWN, 3) yields
     * "Unknown error 6".
     */
    public String strError() {
        if (m_error != 0) {
            return "Unknown error " + m_error;
        }
        return  "No error";
    }

    /**
     * Needs both no error and a scheme other than none, e.g. error 0 with scheme 0 still gives
     * false.
     */
    public boolean valid() {
        return (m_error == 0 ) && (m_schemeType != 0);
    }
}
