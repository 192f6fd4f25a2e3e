/*
 * Carries a logout result together with its cause, both public final values from LoginCallback.
 */
package com.vc.events;

import com.vc.jnilib.callbacks.LoginCallback;

public class EventLogoutNotify
{
    public final LoginCallback.LogoutResult Result;
    public final LoginCallback.LogoutCause Cause;

    public EventLogoutNotify(LoginCallback.LogoutResult result, LoginCallback.LogoutCause cause)
    {
        Result = result;
        Cause = cause;
    }
}
