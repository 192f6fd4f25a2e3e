/*
 * Carries the outcome of a login: the user id, an InstanceInfo, a LoginResult, a cookie and a UID,
 * all public final.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;
import com.vc.jnilib.callbacks.LoginCallback;

public class EventLoginNotify
{
    public final String UserId;
    public final InstanceInfo Info;
    public final LoginCallback.LoginResult LoginResult;
    public final String UID;
    public final String Cookie;

    /**
     * The cookie parameter comes before the id, and the id is stored in UID, so callers must keep
     * that order.
     */
    public EventLoginNotify(String user, InstanceInfo info, LoginCallback.LoginResult loginResult, String cookie, String id)
    {
        UserId = user;
        Info = info;
        LoginResult = loginResult;
        Cookie = cookie;
        UID = id;
    }
}
