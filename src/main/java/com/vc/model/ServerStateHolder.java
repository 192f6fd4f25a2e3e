/*
 * Holds the one shared server connection state, starting as CONNECTING, and lets VOM state
 * override it. It registers on the default bus when created so that VOM changes arrive. While the
 * last EventVOMStateChanged reported v_online, a request to go DISCONNECTED stores CONNECTED
 * instead.
 */
package com.vc.model;

import com.vc.data.enums.ServerState;
import com.vc.events.EventVOMStateChanged;

import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ServerStateHolder {
    private static ServerStateHolder INSTANCE;
    private final AtomicReference<ServerState> mServerState = new AtomicReference<>(ServerState.CONNECTING);
    private VOMState mVOMState = VOMState.offline;

    protected ServerStateHolder() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected static ServerStateHolder getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ServerStateHolder();
        }
        return INSTANCE;
    }

    @Override
    public void finalize() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected ServerState getServerState() {
        return mServerState.get();
    }

    @Subscribe
    public void onEventVOMStateChanged(EventVOMStateChanged event) {
        mVOMState = event.CurrentState;
    }

    /**
     * Example: with VOM at v_online, DISCONNECTED in gives CONNECTED stored. With VOM offline, or
     * for any other state, the given state is stored as is.
     */
    protected void setServerState(ServerState state) {
        if (mVOMState == VOMState.v_online && state.equals(ServerState.DISCONNECTED)) {
            mServerState.set(ServerState.CONNECTED);
        } else {
            mServerState.set(state);
        }
    }
}
