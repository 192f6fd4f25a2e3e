/*
 * Event holding a server id and an autologin flag, both set by the constructor and read through
 * getters.
 */
package com.vc.events;

public class EventServerUnavailable {

    private String serverId;
    private boolean autologin;

    public EventServerUnavailable(String serverId, boolean autologin) {
        this.serverId = serverId;
        this.autologin = autologin;
    }

    public String getServerId() {
        return serverId;
    }

    public boolean isAutologin() {
        return autologin;
    }
}
