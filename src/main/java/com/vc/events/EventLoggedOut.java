/*
 * Carries a last id and an auto-login flag, both public final.
 */
package com.vc.events;

public class EventLoggedOut
{
    public final String LastId;
    public final boolean EnableAutoLogin;

    public EventLoggedOut(String lastId, boolean enableAutoLogin)
    {
        LastId = lastId;
        EnableAutoLogin = enableAutoLogin;
    }
}
