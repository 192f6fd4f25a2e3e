/*
 * One instance, reached through getInstance, holds the token fields that the tasks share.
 */
package com.vc.utils.network;

/**
 * The OAuth token the server gave (GetTokenTask stores it, GetConferenceTask sends it).
 */
public final class Auth {

    /**
     * Created when the class loads, so every getInstance call returns this same object.
     */
    private static final Auth INSTANCE = new Auth();

    /**
     * Each field is volatile, so a value set on one thread is seen by later reads on other
     * threads; each stays null until its setter runs.
     */
    private volatile String accessToken;
    private volatile String expiresIn;
    private volatile String tokenType;
    private volatile String scope;
    private volatile String refreshToken;

    public static Auth getInstance() {
        return INSTANCE;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
