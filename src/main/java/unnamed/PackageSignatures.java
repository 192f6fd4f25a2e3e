/*
 * Returns the SHA-1 digest of a package's signing certificate, and only when the package reports
 * exactly one signature. No signatures, several signatures, or no available SHA-1 digest all give
 * null. The lookup can throw the declared NameNotFoundException.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class PackageSignatures {
    @Deprecated
    public static byte[] getSignatureSha1(Context context, String str) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = PackageInfoLookup.forContext(context).getPackageInfo(64, str);
        Signature[] signatureArr = packageInfo.signatures;
        // A null array or any count other than one skips hashing and returns null.
        if (signatureArr != null && signatureArr.length == 1) {
            MessageDigest messageDigest = null;
            // Up to two attempts to obtain the digest; a missing algorithm is ignored.
            for (int i = 0; i < 2; i++) {
                try {
                    messageDigest = MessageDigest.getInstance("SHA1");
                    if (messageDigest != null) {
                        break;
                    }
                } catch (NoSuchAlgorithmException e) {
                }
            }
            // Both attempts failed to supply a digest.
            if (messageDigest == null) {
                return null;
            }
            // Hashes the certificate bytes of the only signature.
            return messageDigest.digest(packageInfo.signatures[0].toByteArray());
        }
        return null;
    }
}
