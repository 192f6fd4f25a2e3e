/*
 * Supplies what an account-scoped client needs to reach an IAuthService through a Binder: the
 * service descriptor, the start action, a minimum APK version and an extras bundle.
 * createServiceInterface turns the connected binder into a BinderWrapper. Sign-in is always
 * required, and an account counts as configured only when it has both an account name and scopes
 * for AuthApis.API.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

public final class AuthServiceClient extends AccountScopedClient
{
    /**
     * Created empty in the constructor and returned as the same instance by every getExtras call.
     */
    private final Bundle extras;

    public AuthServiceClient(Context context, Looper looper, ClientConfig clientConfig, AuthClientOptions options,
        com.google.android.gms.common.api.internal.s connectedListener,
        com.google.android.gms.common.api.internal.s failedListener)
    {
        super(context, looper, 16, clientConfig, (ConnectionListener)connectedListener,
            (ConnectionFailureListener)failedListener);
        // Construction finishes only when options is null; any other value makes throw null raise
        // a NullPointerException.
        if(options != null)
            throw null;
        extras = new Bundle();
    }

    @Override
    public final boolean requiresSignIn() {
        return true;
    }

    @Override
    public final boolean isAccountConfigured() {
        ClientConfig clientSettings = getClientSettings();
        // Both conditions must hold, so an empty account name or an empty scope set for
        // AuthApis.API each give false.
        return !TextUtils.isEmpty(clientSettings.getAccountName()) && !clientSettings.getScopesFor(
            AuthApis.API).isEmpty();
    }

    @Override
    public final int getMinApkVersion() {
        return 12451000;
    }

    @Override
    protected final IInterface createServiceInterface(IBinder binder)
    {
        if(binder == null)
            return null;
        // queryLocalInterface returns a local object only when the service lives in this process;
        // an existing BinderWrapper is reused, otherwise the raw binder gets wrapped.
        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.auth.api.internal.IAuthService");
        if(iInterface instanceof BinderWrapper)
            return (BinderWrapper)iInterface;
        else
            return new BinderWrapper(binder);
    }

    @Override
    protected final Bundle getExtras()
    {
        return extras;
    }

    @Override
    protected final String getServiceDescriptor()
    {
        // Must match the descriptor passed to queryLocalInterface above.
        return "com.google.android.gms.auth.api.internal.IAuthService";
    }

    @Override
    protected final String getStartServiceAction()
    {
        return "com.google.android.gms.auth.service.START";
    }
}
