/*
 * Encodes fna statistics objects through the Firebase encoders API. The static block passes a
 * field descriptor builder named logEventKey through da1.a and pd.b with the numbers 1 to 3 and
 * the names eventCount and inferenceDurationStats. None of the results are kept in fields.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class InferenceStatsEncoder implements ObjectEncoder {
    /**
     * A shared instance.
     */
    static final InferenceStatsEncoder INSTANCE = new InferenceStatsEncoder();

    public InferenceStatsEncoder() {
    }

    static {
        FieldDescriptor.Builder b = FieldDescriptor.builder("logEventKey");
        pd.b(3, da1.a(2, da1.a(1, b, "eventCount"), "inferenceDurationStats"));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        fna stats = (fna) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        throw null;
    }
}
