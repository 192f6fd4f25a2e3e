/*
 * Defines integer error codes for URI parsing and holds a uri string that getURI returns.
 */
package com.vc.service;

/**
 * todo:: remove
 */
public class URLProtocolForVisicall {

    // URI parsing errors
    public final static int URI_OK = 0;
    /**
     * The codes are distinct ints that callers compare against; URI_OK (0) means success.
     */
    public final static int URI_PARSE_BAD_CHARACTER = 1;
    public final static int URI_PARSE_IPV6_UNBALANCED_SQ_BRACKET = 2;
    public final static int URI_PARSE_BAD_PORT_NUMBER = 3;
    public final static int URI_SCHEME_ABSENT = 5;
    public final static int URI_SCHEME_UNKNOWN = 6;
    public final static int URI_VARIABLE_UNKNOWN = 7;
    public final static int URI_VARIABLE_BAD_VALUE = 8;
    public final static int URI_BAD_FORMAT = 9;
    public final static int UNICODE_BAD_CHARACTER = 10;

    /**
     * Starts as an empty string, so getURI returns "" until the field is assigned directly.
     */
    public String uri = "";

    String getURI() {
        return uri;
    }

    void setParameters(String scheme, String login, String passwd, String domain,
                       boolean dtls, boolean timer, boolean localonly, boolean forceproxy) {
    }

    void addServer(String protocol, String host, String port) {
    }

    void setError(int code, int position) {
    }
}
