/*
 * Client factory for the sign-in API that builds a SignInApiClient from the supplied Google
 * sign-in options and connection callbacks.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

final class SignInClientFactory extends ApiDescriptor.ClientFactory{
    @Override
    public final ApiDescriptor.Client buildClient(Context context, Looper looper, ClientOptions clientOptions, Object apiOptions, ApiConnection.ConnectedCallback connectedCallback, ApiConnection.FailedCallback failedCallback) {
        // The caller must pass GoogleSignInOptions as apiOptions, because any other type throws
        // ClassCastException here.
        GoogleSignInOptions signInOptions = (GoogleSignInOptions)apiOptions;
        // Both callbacks are cast to the same internal callback type before they are passed on.
        return new SignInApiClient(context, looper, clientOptions, signInOptions,
                (com.google.android.gms.common.api.internal.s)connectedCallback,
                (com.google.android.gms.common.api.internal.s)failedCallback);
    }

    public SignInClientFactory() {
    }
}
