/*
 * Implements several unrelated callback interfaces on one object with no fields, so each method
 * stands alone and calls may come in any order. The largest part turns a serialized
 * XChaCha20-Poly1305 key into a key object: it checks the type URL, accepts only version 0, and
 * maps the output prefix type to a variant. The other methods forward audio SCO state changes to
 * the audio manager, read a chunk's start time, compare two strings, group items into lists, or
 * only cast their argument.
 */
package unnamed;

import com.prilavel.gui.fragments.search.view.SearchFragment;
import com.prilavel.utills.selection.core.ItemComparator;
import com.vc.hwlib.audio.AudioDevicePair;
import com.vc.hwlib.audio.SCOStateReceiver;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.jnilib.data.DeviceConfig;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;

public final class CompositeCallback implements ValueListener.Listener, ValueMapper, ItemComparator, SCOStateReceiver.Callback, ProtoKeyParser.ParseFunction {
    // Stores the finished list under the key and starts a new list holding the given item
    public static ArrayList putAndStartList(int key, HashMap map, ArrayList list, int capacity, String firstItem) {
        // The key is boxed to an Integer, and any list already stored under it is replaced.
        map.put(key, list);
        ArrayList nextList = new ArrayList<>(capacity);
        nextList.add(firstItem);
        return nextList;
    }

    @Override
    public final void ScoStateChanged(int state, AudioDevicePair audioDevicePair, DeviceConfig.DeviceChangingCause deviceChangingCause) {
        PrilavelAudioManager.onDeviceChangeRequested(state, audioDevicePair, deviceChangingCause);
    }

    @Override // unnamed.ProtoKeyParser.ParseFunction
    public final CryptoKey parseKey(SerializedKey serialization, KeyAccessToken access) throws GeneralSecurityException {
        // Any other type URL is rejected through ErrorLogger before the value bytes are parsed,
        // and null is returned if that call comes back.
        if (!serialization.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
            ErrorLogger.fail("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters");
            return null;
        }
        try {
            VersionedKeyValue2 keyValue = VersionedKeyValue2.parseFrom(serialization.getValue(), gb3.b());
            // Any version other than 0 skips the variant mapping and reaches the exception below.
            if (keyValue.getVersion() == 0) {
                PrefixType prefixType = serialization.getOutputPrefixType();
                XChaChaParameters.Variant variant;
                // The switch uses the enum's ordinal, not its wire number: ordinal 1 gives TINK, 2
                // and 4 both give CRUNCHY, and 3 gives NO_PREFIX. Ordinal 0 or anything above 4
                // throws, with the prefix type's number in the message.
                switch (prefixType.ordinal()) {
                    case 1:
                        variant = XChaChaParameters.Variant.TINK;
                        break;
                    case 2:
                    case 4:
                        variant = XChaChaParameters.Variant.CRUNCHY;
                        break;
                    case 3:
                        variant = XChaChaParameters.Variant.NO_PREFIX;
                        break;
                    default:
                        throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber());
                }
                // Builds the key from the chosen variant, the key bytes wrapped with the access
                // token, and the id requirement taken from the serialization.
                return XChaChaKey.create(variant, SecretByteBuffer.copyFrom(keyValue.getKeyValue().l(), access), serialization.getIdRequirement());
            }
            throw new GeneralSecurityException("Only version 0 keys are accepted");
        } catch (wg4 unused) {
            ParseErrors.fail("Parsing XChaCha20Poly1305Key failed");
            return null;
        }
    }

    @Override
    public final Object apply(Object obj) {
        // Returns the ChunkWindow's start field, boxed; an argument of any other type throws
        // ClassCastException.
        return ((ChunkWindow) obj).startUs;
    }

    @Override // com.prilavel.utils.selection.core.ItemComparator
    public final boolean areEqual(Object obj, Object obj2) {
        // Both arguments are cast to String before the comparison, so other types throw
        // ClassCastException.
        return SearchFragment.stringsEqual((String) obj, (String) obj2);
    }

    @Override
    public void invoke(Object obj) {
        // Only casts the argument, so a wrong type throws ClassCastException; there is no other
        // effect.
        AnalyticsCallback callback = (AnalyticsCallback) obj;
    }
}
