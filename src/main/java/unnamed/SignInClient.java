/*
 * Client for the Google Play services sign-in service. The constructor builds the sign-in options
 * once, starting from a copy of any supplied options or from a fresh builder. It then passes the
 * builder a value from TokenGenerator.generateToken and each scope from the client settings, and
 * keeps the result for getSignInOptions. The other overrides give the base client its service
 * descriptor, start action and minimum APK version, and turn a binder into a service proxy.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.Iterator;

public final class SignInClient extends AccountScopedClient {
    private final GoogleSignInOptions signInOptions;

    public SignInClient(Context context, Looper looper, ClientSettings clientSettings, GoogleSignInOptions signInOptions, com.google.android.gms.common.api.internal.s connectionListener, com.google.android.gms.common.api.internal.s failureListener) {
        super(context, looper, 91, clientSettings, connectionListener, failureListener);
        GoogleSignInOptions.a builder;
        if (signInOptions != null) {
            builder = new GoogleSignInOptions.a(signInOptions);
        } else {
            builder = new GoogleSignInOptions.a();
        }
        builder.f(TokenGenerator.generateToken());
        // With no settings scopes, the options hold only what was copied plus the generated token
        // value.
        if (!clientSettings.getScopes().isEmpty()) {
            Iterator<Scope> it = clientSettings.getScopes().iterator();
            while (it.hasNext()) {
                builder.e(it.next());
            }
        }
        this.signInOptions = builder.a();
    }

    public final GoogleSignInOptions getSignInOptions() {
        return this.signInOptions;
    }

    @Override
    public final int getMinApkVersion() {
        return 12451000;
    }

    @Override
    protected final IInterface asInterface(IBinder binder) {
        // A null binder yields null rather than a proxy.
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.auth.api.signin.internal.ISignInService");
        // A binder in the same process already returns the proxy, so it is reused instead of being
        // wrapped again.
        if (localInterface instanceof SignInServiceProxy) {
            return (SignInServiceProxy) localInterface;
        }
        return new SignInServiceProxy(binder, "com.google.android.gms.auth.api.signin.internal.ISignInService");
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.auth.api.signin.internal.ISignInService";
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.auth.api.signin.service.START";
    }
}
