/*
 * Mutable holder for a login, a password and a Facebook login action that starts as NONE; toString
 * prints every field.
 */
package com.vc.data;

import com.vc.data.enums.FacebookLoginActions;

public class WebAuthData {
    public String login;
    public String password;
    public FacebookLoginActions inviteFb = FacebookLoginActions.NONE;

    @Override
    public String toString() {
        return "WebAuthData [login=" + login + ", password=" + password + ", inviteFb=" + inviteFb + "]";
    }
}
