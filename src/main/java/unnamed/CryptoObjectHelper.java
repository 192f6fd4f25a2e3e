/*
 * Converts between the app's BiometricAuth.CryptoWrapper and the platform
 * BiometricPrompt.CryptoObject, and holds small helpers for configuring a KeyGenParameterSpec.
 * createCryptoObject checks the wrapper's cipher, signature, mac, identity credential and
 * presentation session in that order and wraps the first non-null one. The unwrap methods read the
 * same kinds back out of a CryptoObject, and the key-generation helpers are meant to be used as
 * create builder, set modes and paddings, build, then init the generator.
 */
package unnamed;

import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.security.identity.IdentityCredential;
import android.security.identity.PresentationSession;
import android.security.keystore.KeyGenParameterSpec;

import java.security.InvalidAlgorithmParameterException;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;

final class CryptoObjectHelper {
    /**
     * Returns null for a null wrapper or one with nothing set, and also when the only value
     * present is an identity credential or presentation session that the running SDK cannot wrap.
     */
    static BiometricPrompt.CryptoObject createCryptoObject(BiometricAuth.CryptoWrapper crypto) {
        if (crypto != null) {
            Cipher cipher;
            // The order sets priority: a wrapper holding both a cipher and a signature yields a
            // CryptoObject with only the cipher.
            if ((cipher = crypto.getCipher()) != null) {
                return CryptoObjectHelper.CipherCryptoHelper.wrapCipher(cipher);
            }
            Signature signature;
            if ((signature = crypto.getSignature()) != null) {
                return CryptoObjectHelper.CipherCryptoHelper.wrapSignature(signature);
            }
            Mac mac;
            if ((mac = crypto.getMac()) != null) {
                return CryptoObjectHelper.CipherCryptoHelper.wrapMac(mac);
            }
            // The IdentityCredential constructor of CryptoObject exists from API 30, so on older
            // devices the credential is ignored.
            if (Build.VERSION.SDK_INT >= 30) {
                final IdentityCredential identityCredential;
                if ((identityCredential = crypto.getIdentityCredential()) != null) {
                    return IdentityCryptoHelper.wrapCredential(identityCredential);
                }
            }
            // PresentationSession and its CryptoObject constructor exist from API 33, so this
            // check must guard the type's use.
            if (Build.VERSION.SDK_INT >= 33) {
                final PresentationSession presentationSession;
                if ((presentationSession = crypto.getPresentationSession()) != null) {
                    return SessionCryptoHelper.wrapSession(presentationSession);
                }
            }
        }
        return null;
    }

    static final class IdentityCryptoHelper {
        static BiometricPrompt.CryptoObject wrapCredential(IdentityCredential identityCredential){
            return new BiometricPrompt.CryptoObject(identityCredential);
        }

        static IdentityCredential unwrapCredential(BiometricPrompt.CryptoObject cryptoObject){
            return cryptoObject.getIdentityCredential();
        }
    }

    static final class CipherCryptoHelper{
        static BiometricPrompt.CryptoObject wrapSignature(Signature signature){
            return new BiometricPrompt.CryptoObject(signature);
        }

        static BiometricPrompt.CryptoObject wrapCipher(Cipher cipher){
            return new BiometricPrompt.CryptoObject(cipher);
        }

        static BiometricPrompt.CryptoObject wrapMac(Mac mac){
            return new BiometricPrompt.CryptoObject(mac);
        }

        static Cipher unwrapCipher(BiometricPrompt.CryptoObject cryptoObject){
            return cryptoObject.getCipher();
        }

        static Mac unwrapMac(BiometricPrompt.CryptoObject cryptoObject){
            return cryptoObject.getMac();
        }

        static Signature unwrapSignature(BiometricPrompt.CryptoObject cryptoObject){
            return cryptoObject.getSignature();
        }
    }

    static final class SessionCryptoHelper{
        static BiometricPrompt.CryptoObject wrapSession(PresentationSession presentationSession){
            return new BiometricPrompt.CryptoObject(presentationSession);
        }

        static PresentationSession unwrapSession(BiometricPrompt.CryptoObject cryptoObject){
            return cryptoObject.getPresentationSession();
        }
    }

    static final class KeyGenHelper{

        /**
         * s is the keystore alias and n the bit mask of key purposes, as the
         * KeyGenParameterSpec.Builder constructor takes them.
         */
        static KeyGenParameterSpec.Builder newBuilder(String s, int n) {
            return new KeyGenParameterSpec.Builder(s, n);
        }

        static void setBlockModes(final KeyGenParameterSpec.Builder builder) {
            // The key is limited to CBC; a cipher later used with it must request the same block
            // mode.
            builder.setBlockModes(new String[] { "CBC" });
        }

        static void setEncryptionPaddings(final KeyGenParameterSpec.Builder builder) {
            // Paired with CBC above; the cipher transformation must also name PKCS7 padding for
            // the key to be usable.
            builder.setEncryptionPaddings(new String[] { "PKCS7Padding" });
        }

        /**
         * Call only after the setters; changes made to the builder afterwards do not reach this
         * spec.
         */
        static KeyGenParameterSpec build(final KeyGenParameterSpec.Builder builder) {
            return builder.build();
        }

        /**
         * Throws InvalidAlgorithmParameterException when the generator does not accept the spec.
         */
        static void init(final KeyGenerator keyGenerator, KeyGenParameterSpec keyGenParameterSpec) throws InvalidAlgorithmParameterException {
            keyGenerator.init(keyGenParameterSpec);
        }
    }
}
