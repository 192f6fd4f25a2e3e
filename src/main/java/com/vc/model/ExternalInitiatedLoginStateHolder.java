/*
 * Keeps the state of logins that finish outside the app: a Google token status with the URL
 * parameters that came with a good token, a Facebook wait flag, a login-after-registration flag,
 * and the stored registration login and password. Each field is its own AtomicReference, so every
 * getter, setter and query is a single atomic read or write. Nothing makes several fields change
 * together, so callers must not rely on a consistent snapshot across fields.
 */
package com.vc.model;

import com.vc.utils.network.UrlPair;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ExternalInitiatedLoginStateHolder {

    /**
     * Starts at NONE, which matches none of the isXxx queries below, so all of them report false
     * until a state is set.
     */
    private final AtomicReference<GoogleTokenState> googleTokenState = new AtomicReference<GoogleTokenState>(GoogleTokenState.NONE);
    private final AtomicReference<FacebookAuthState> facebookAuthState = new AtomicReference<>(FacebookAuthState.IDLE);
    private final AtomicReference<LoginAfterRegisterState> loginAfterRegisterState = new AtomicReference<LoginAfterRegisterState>(LoginAfterRegisterState.NONE);
    /**
     * Null until setGoodGoogleTokenState runs, and no shown method clears it, so
     * getGoogleParameters returns null before then.
     */
    private final AtomicReference<List<UrlPair>> googleTokenInfo = new AtomicReference<>();
    private final AtomicReference<String> regPassword = new AtomicReference<>();
    private final AtomicReference<String> regLogin = new AtomicReference<>();

    /**
     * toInt returns the code passed to the constructor; here the codes 0 to 4 match the
     * declaration order.
     */
    public enum GoogleTokenState {
        NONE(0), GOOD(1), BAD(2), WAIT(3), GET_CANCELED(4);

        private final int code;

        private GoogleTokenState(int c) {
            code = c;
        }

        public int toInt() {
            return code;
        }
    }

    public enum FacebookAuthState {
        IDLE(0), WAIT_FOR_FB_APP(1);

        private final int code;

        FacebookAuthState(int i) {
            code = i;
        }

        public int toInt() {
            return code;
        }
    }

    public enum LoginAfterRegisterState {
        NONE(0), REGISTER(1);

        private final int code;

        private LoginAfterRegisterState(int c) {
            code = c;
        }

        public int toInt() {
            return code;
        }
    }

    /**
     * Clears only the credentials; the login-after-registration flag keeps its value and needs
     * setLoginAfterRegisterState to reset.
     */
    public void clearRegisterLoginData() {
        regLogin.set(null);
        regPassword.set(null);
    }

    public List<UrlPair> getGoogleParameters() {
        return googleTokenInfo.get();
    }

    public GoogleTokenState getGoogleTokenState() {
        return googleTokenState.get();
    }

    public String getRegLogin() {
        return regLogin.get();
    }

    public String getRegPassword() {
        return regPassword.get();
    }

    public boolean isCanceledGoogleToken() {
        return googleTokenState.get() == GoogleTokenState.GET_CANCELED;
    }

    public boolean isCatchedGoogleToken() {
        return googleTokenState.get() == GoogleTokenState.GOOD;
    }

    public boolean isNeedGoogleWebAuthorization() {
        return googleTokenState.get() == GoogleTokenState.BAD;
    }


    public boolean isNeedLoginAfterRegister() {
        return loginAfterRegisterState.get() == LoginAfterRegisterState.REGISTER;
    }

    /**
     * Two separate atomic reads, so the answer reflects the Google and Facebook states at slightly
     * different moments.
     */
    public boolean isWaitForExternalApp() {
        return isWaitForGoogleToken() || isWaitForFbApp();
    }

    public boolean isWaitForFbApp() {
        return facebookAuthState.get() == FacebookAuthState.WAIT_FOR_FB_APP;
    }

    public boolean isWaitForGoogleToken() {
        return googleTokenState.get() == GoogleTokenState.WAIT;
    }

    public void setFacebookAuthState(FacebookAuthState state) {
        facebookAuthState.set(state);
    }

    /**
     * The list is stored before the state. Both are volatile writes, so a thread that sees GOOD
     * through isCatchedGoogleToken then reads this list or a later one, never the earlier null.
     */
    public void setGoodGoogleTokenState(List<UrlPair> urlPairList) {
        googleTokenInfo.set(urlPairList);
        googleTokenState.set(GoogleTokenState.GOOD);
    }

    /**
     * Setting GOOD here leaves whatever parameters were stored before, which may be null.
     */
    public void setGoogleTokenState(GoogleTokenState state) {
        googleTokenState.set(state);
    }

    public void setLoginAfterRegisterState(LoginAfterRegisterState state) {
        loginAfterRegisterState.set(state);
    }

    /**
     * Two independent writes, so a concurrent reader can briefly see the new login with the old
     * password.
     */
    public void setRegisterLoginData(String login, String password) {
        regLogin.set(login);
        regPassword.set(password);
    }

}
