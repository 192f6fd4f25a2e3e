/*
 * Adapts the platform BiometricPrompt authentication callback to an app-level listener. The holder
 * builds one platform callback around its listener on first request and returns that same instance
 * on later calls. On success, the callback unwraps whichever crypto primitive the prompt result
 * carries into the app's own CryptoObject. It pairs that object with an authentication type chosen
 * by SDK level and forwards both to onSucceeded. Errors and failures are forwarded unchanged, and
 * help events are dropped.
 */
package unnamed;

import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.security.identity.IdentityCredential;
import android.security.identity.PresentationSession;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

final class BiometricCallbackHolder {
    /**
     * Every forwarded event goes to this listener. Because it is passed to createCallback as an
     * AuthCallback, BiometricState.CallbackListener must be a subtype of AuthCallback.
     */
    final BiometricState.CallbackListener callbacks;
    private BiometricPrompt.AuthenticationCallback cachedCallback;

    BiometricCallbackHolder(BiometricState.CallbackListener callbacks) {
        this.callbacks = callbacks;
    }

    final BiometricPrompt.AuthenticationCallback getAuthenticationCallback() {
        // The callback is created lazily on the first call and cached, so all prompts that use
        // this holder share one callback object.
        if (this.cachedCallback == null) {
            this.cachedCallback = BiometricCallbackHolder.CallbackFactory.createCallback(this.callbacks);
        }
        return this.cachedCallback;
    }

    private static final class CallbackFactory {

        /**
         * Builds an anonymous platform callback that captures the given listener; no state is
         * shared between callbacks made by separate calls.
         */
        static BiometricPrompt.AuthenticationCallback createCallback(AuthCallback callback) {
            return new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence charSequence) {
                    callback.onError(errorCode, charSequence);
                }

                @Override
                public void onAuthenticationFailed() {
                    callback.onFailed();
                }

                // Help codes and messages are swallowed here, so the listener never sees them.
                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence charSequence) {
                }

                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authenticationResult) {
                    // This stays null when the result is null, when it has no crypto object, or
                    // when none of the checked primitives is set.
                    BiometricAuth.CryptoObject cryptoObject = null;
                    if (authenticationResult != null) {
                        BiometricPrompt.CryptoObject crypto = CallbackFactory.getCryptoObject(authenticationResult);
                        if (crypto != null) {
                            // Primitives are tried in order: cipher, signature, mac, identity
                            // credential, presentation session. The first non-null one is wrapped
                            // and the rest are skipped.
                            Cipher cipher = CryptoUnwrapper.CipherCryptoHelper.unwrapCipher(crypto);
                            if (cipher != null) {
                                cryptoObject = new BiometricAuth.CryptoObject(cipher);
                            } else {
                                Signature signature = CryptoUnwrapper.CipherCryptoHelper.unwrapSignature(crypto);
                                if (signature != null) {
                                    cryptoObject = new BiometricAuth.CryptoObject(signature);
                                } else {
                                    Mac mac = CryptoUnwrapper.CipherCryptoHelper.unwrapMac(crypto);
                                    if (mac != null) {
                                        cryptoObject = new BiometricAuth.CryptoObject(mac);
                                    } else if (Build.VERSION.SDK_INT >= 30) {
                                        IdentityCredential identityCredential = CryptoUnwrapper.IdentityCryptoHelper.unwrapCredential(crypto);
                                        if (identityCredential != null) {
                                            cryptoObject = new BiometricAuth.CryptoObject(identityCredential);
                                        } else if (Build.VERSION.SDK_INT >= 33) {
                                            PresentationSession presentationSession = CryptoUnwrapper.SessionCryptoHelper.unwrapSession(crypto);
                                            if (presentationSession != null) {
                                                cryptoObject = new BiometricAuth.CryptoObject(presentationSession);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    int authenticationType;
                    // On API 30 and above the type is read from the result, or is -1 for a null
                    // result; API 29 always reports -1; lower levels always report 2.
                    if (Build.VERSION.SDK_INT >= 30) {
                        authenticationType = authenticationResult != null ? AuthenticationTypeHelper.getAuthenticationType(authenticationResult) : -1;
                    } else if (Build.VERSION.SDK_INT == 29) {
                        authenticationType = -1;
                    } else {
                        authenticationType = 2;
                    }
                    callback.onSucceeded(new BiometricAuth.AuthenticationResult(cryptoObject, authenticationType));
                }
            };
        }

        /**
         * Returns null when the prompt was started without a crypto object, which leaves
         * cryptoObject null in the success path.
         */
        static BiometricPrompt.CryptoObject getCryptoObject(BiometricPrompt.AuthenticationResult authenticationResult) {
            return authenticationResult.getCryptoObject();
        }
    }

    /**
     * Listener base type that the platform callback forwards errors, failures and successes to.
     */
    static class AuthCallback {

        public AuthCallback() {
        }

        void onError(int errorCode, CharSequence charSequence) {
            throw null;
        }

        void onFailed() {
            throw null;
        }

        void onSucceeded(BiometricAuth.AuthenticationResult result) {
            throw null;
        }
    }

    private static final class AuthenticationTypeHelper {
        /**
         * Called only from the API 30+ branch, since the platform getter exists from that level
         * on.
         */
        static int getAuthenticationType(BiometricPrompt.AuthenticationResult authenticationResult) {
            return authenticationResult.getAuthenticationType();
        }
    }
}
