/*
 * Groups small static helpers with a parser that turns a serialized ChaCha20Poly1305 key record
 * into a ChaChaKey, and forwards permission results to LoginActivity. The parser checks the type
 * URL, decodes the proto and requires version 0. It then maps the output prefix type to a variant
 * and copies the key bytes under the given access token.
 */
package unnamed;

import android.content.Context;

import com.prilavel.gui.activities.LoginActivity;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;

import java.security.GeneralSecurityException;

public final class ChaCha20KeyManager implements KeyReader.ParseFunction, ActivityResultListener {
    /**
     * Appends label and then value to the caller's builder, which stays modified, and returns all
     * of the builder's text, including anything it held before.
     */
    public static String appendAndBuild(int value, String label, StringBuilder builder) {
        builder.append(label);
        builder.append(value);
        String result = builder.toString();
        return result;
    }

    /**
     * Always ends by throwing an ArrayIndexOutOfBoundsException whose message is the template
     * formatted with args.
     */
    public static void throwFormatted(String template, Object[] args) {
        String message = String.format(template, args);
        throw new ArrayIndexOutOfBoundsException(message);
    }

    public static boolean isAndroidTvMode() {
        Context context = VCEngine.appInfo().getAppCtx();
        return ConfigurationHelper.isAndroidTvMode(context);
    }

    @Override
    public ParsedKey serialize(SerializedKeyProto keySerialization, KeyAccessToken secretKeyAccess) throws GeneralSecurityException {
        if (keySerialization.typeUrl().equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
            try {
                VersionedKeyValue proto =
                        VersionedKeyValue.parseFrom(keySerialization.value(), ProtoExtensions.emptyRegistry());
                if (proto.getVersion() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                PrefixTypeProto outputPrefixType = keySerialization.outputPrefixType();
                // The variant is chosen by the enum's ordinal: 1 gives TINK, 3 gives NO_PREFIX,
                // and 2 and 4 give CRUNCHY. Any other ordinal throws, and the message reports the
                // proto number rather than the ordinal.
                int idx = outputPrefixType.ordinal();
                ChaChaParameters.Variant prefixType;
                if (idx == 1) {
                    prefixType = ChaChaParameters.Variant.TINK;
                } else if (idx != 2) {
                    if (idx == 3) {
                        prefixType = ChaChaParameters.Variant.NO_PREFIX;
                    } else if (idx == 4) {
                        prefixType = ChaChaParameters.Variant.CRUNCHY;
                    } else {
                        throw new GeneralSecurityException(
                                "Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
                    }
                } else {
                    prefixType = ChaChaParameters.Variant.CRUNCHY;
                }
                return ChaChaKey.create(
                        prefixType,
                        SecretKeyBytes.copyOf(proto.getKeyValue().toByteArray(), secretKeyAccess),
                        keySerialization.idRequirement());
            } catch (ProtoParseException e) {
                CryptoErrors.raise("Parsing ChaCha20Poly1305Key failed");
            }
        } else {
            ErrorLogger.raise("Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters");
        }
        // Reached only when CryptoErrors.raise or ErrorLogger.raise returns instead of throwing.
        return null;
    }

    @Override
    public void onActivityResult(Object granted) {
        // A result that is not a Boolean fails the cast with ClassCastException.
        LoginActivity.onPermissionResult((Boolean) granted);
    }
}
