/*
 * Base for service clients that act on behalf of one account, built from a ClientSettings that
 * supplies the account, the requested scopes and the client name. The main constructor wraps the
 * caller's connection and failure listeners in adapters. It hands them to BaseClient together with
 * the shared ClientSupervisor and ApiAvailability instances. The account and scope set are fixed
 * at construction. getScopes always returns them, while getRequiredScopes returns them only when
 * requiresSignIn() is true.
 */
package unnamed;

import android.accounts.Account;
import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

public abstract class AccountScopedClient<T extends IInterface> extends BaseClient<T> implements ClientBuilders.Client {

    private final Account account;
    private final ClientSettings clientSettings;
    private final Set<Scope> scopes;

    protected AccountScopedClient(Context context, Looper looper, int connectionModeFlag, ClientSettings clientSettings, ConnectionCallbacksBase callbacks, ConnectionFailureHandler connectionFailedListener) {
        super(context, looper, ClientSupervisor.getInstance(context), ApiAvailability.getInstance(), connectionModeFlag, new ConnectionCallbacksAdapter(callbacks), new ConnectionFailedAdapter(connectionFailedListener), clientSettings.getRealClientName());
        this.clientSettings = clientSettings;
        this.account = clientSettings.getAccount();
        // The stored scope set is the settings' full requested set from getAllRequestedScopes,
        // kept as it is rather than narrowed here.
        Set<Scope> set = clientSettings.getAllRequestedScopes();
        // Every scope in use has to be one of the requested scopes
        for (Scope scope : set) {
            if (!set.contains(scope)) {
                StateErrors.fail("Expanding scopes is not permitted, use implied scopes instead");
                throw null;
            }
        }
        this.scopes = set;
    }

    @Override
    public final Set<Scope> getRequiredScopes() {
        // Clients that need no sign-in report an empty set, so callers see no scope requirement
        // for them.
        return requiresSignIn() ? this.scopes : Collections.EMPTY_SET;
    }

    @Override
    public final Account getAccount() {
        return this.account;
    }

    @Override
    protected final Executor getBindServiceExecutor() {
        return null;
    }

    @Override
    protected final Set<Scope> getScopes() {
        return this.scopes;
    }

    protected final ClientSettings getClientSettings() {
        return this.clientSettings;
    }

    @Deprecated
    protected AccountScopedClient(Context context, Looper looper, int connectionModeFlag, ClientSettings clientSettings, Api.ConnectionCallbacks callbacks, Api.ConnectionFailedListener connectionFailedListener) {
        this(context, looper, connectionModeFlag, clientSettings, (ConnectionCallbacksBase) callbacks, (ConnectionFailureHandler) connectionFailedListener);
    }

}
