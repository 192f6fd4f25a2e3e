/*
 * Managed service for the server connection and login state. The login state is moved by the
 * toLoginInProcessState, toLoginNotCompletedState and toLoggedInState calls and can be read back
 * with getLoginState. Queries report the connection, the server state and type, keep-alive and
 * old-client status.
 */
package com.vc.interfaces;

import com.vc.data.enums.AppLoginState;
import com.vc.data.enums.FutureLoginType;
import com.vc.data.enums.ServerState;
import com.vc.data.enums.ServerType;
import com.vc.model.ExternalInitiatedLoginStateHolder;

public interface IConnectionChangesHandler extends IManagers {
    /**
     * Port constant for implementers; as an interface field it is implicitly public, static and
     * final.
     */
    int DEFAULT_PORT = 4307;

    void updateServerConnection(boolean active);

    void resetConnectionStates();

    void setFutureLoginType(FutureLoginType value);

    void toLoginInProcessState();

    void toLoginNotCompletedState();

    void toLoggedInState();

    boolean isLoggedInOnlineMode();

    boolean isConnectedInOnlineMode();

    AppLoginState getLoginState();

    boolean isConnected();

    boolean isOldClient();

    boolean isKeepAlive();

    ServerState getServerState();

    ServerType getServerType();

    ExternalInitiatedLoginStateHolder getExternalInitiatedLoginState();

    /**
     * Flag pair for a server change: setServerChange sets it and isServerChange reads it back.
     */
    boolean isServerChange();

    void setServerChange(boolean value);
}
