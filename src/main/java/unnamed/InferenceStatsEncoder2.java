/*
 * Object encoder whose static block registers, under number 3, a descriptor chain. The chain is
 * built with nested FieldBuilder.buildAndNext calls, starting from logEventKey and adding
 * eventCount and inferenceDurationStats.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class InferenceStatsEncoder2 implements ObjectEncoder {
    static final InferenceStatsEncoder2 INSTANCE = new InferenceStatsEncoder2();

    static {
        ProtoRegistry.register(3, FieldBuilder.buildAndNext(2, FieldBuilder.buildAndNext(1, FieldDescriptor.builder("logEventKey"), "eventCount"), "inferenceDurationStats"));
    }

    public InferenceStatsEncoder2() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The casts mean an argument of the wrong type fails with ClassCastException.
        InferenceStatsEvent event = (InferenceStatsEvent) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        throw null;
    }
}
