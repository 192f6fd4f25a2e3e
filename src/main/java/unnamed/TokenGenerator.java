package unnamed;

import android.util.Base64;

import java.security.SecureRandom;

public final class TokenGenerator {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generateToken() {
        byte[] bArr = new byte[16];
        RANDOM.nextBytes(bArr);
        return Base64.encodeToString(bArr, 11);
    }
}
