/*
 * Builds AES-CMAC primitives from keys, refusing them when the FIPS compatibility check fails, and
 * holds a few StringBuilder helpers.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class AesCmacFactory implements ValueProvider.PrimitiveFunction, ValueListener.Event {

    @Override
    public Object construct(CryptoKey key) throws GeneralSecurityException {
        AesCmacPrimitive aesCmacPrimitive = new AesCmacPrimitive(key);
        // The primitive is built before the check, so errors from its constructor surface in
        // either mode; when the check fails, reject runs and null is returned if reject comes
        // back.
        if (FipsMode.Compatibility.ALGORITHM_NOT_FIPS.isCompatible()) {
            return aesCmacPrimitive;
        }
        SecurityErrors.reject("Can not use AES-CMAC in FIPS-mode.");
        return null;
    }

    @Override
    public void invoke(Object obj) {
        ((EventReceiver) obj).getClass();
    }

    /**
     * Appends to the caller's builder and returns all of its contents, e.g. a builder holding
     * "id=" with 5 and "ms" yields "id=5ms".
     */
    public static String appendIntThenString(int value, String suffix, StringBuilder builder) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String concat(String prefix, String suffix) {
        // new StringBuilder throws NullPointerException on a null prefix, while a null suffix is
        // appended as "null".
        return new StringBuilder(prefix).append(suffix).toString();
    }

    public static String appendFloatThenChar(StringBuilder sb, float value, char suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
