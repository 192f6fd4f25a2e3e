/*
 * Singleton ObjectEncoder for InferenceStatsEvent values. Its static block builds field
 * descriptors numbered 1 to 3 for logEventKey, eventCount and inferenceDurationStats and passes
 * them to ProtoRegistry.finish.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class InferenceStatsEncoder4 implements ObjectEncoder {
    static final InferenceStatsEncoder4 INSTANCE;

    static {
        INSTANCE = new InferenceStatsEncoder4();
        ProtoRegistry.finish(3, FieldBuilder.nextDescriptor(2, FieldBuilder.nextDescriptor(1, FieldDescriptor.builder("logEventKey"), "eventCount"), "inferenceDurationStats"));
    }

    public InferenceStatsEncoder4() {}

    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object obj, Object objectEncoderContext) throws IOException {
        // Both arguments are cast before anything else, so a value of another type raises
        // ClassCastException first.
        InferenceStatsEvent event = (InferenceStatsEvent) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) objectEncoderContext;
        // This encoder writes no fields and always fails
        throw null;
    }
}
