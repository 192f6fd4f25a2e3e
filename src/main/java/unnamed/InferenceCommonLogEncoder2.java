/*
 * Firebase ObjectEncoder for InferenceEvent, shared through INSTANCE. Its static block registers
 * with ProtoRegistry, under key 3, a field descriptor named inferenceCommonLogEvent that has
 * options as field 1 and imageInfo as field 2.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class InferenceCommonLogEncoder2 implements ObjectEncoder {
    static final InferenceCommonLogEncoder2 INSTANCE = new InferenceCommonLogEncoder2();

    static {
        // Runs once during class initialization, before any outside code can reach INSTANCE.
        ProtoRegistry.register(3, FieldBuilder.addField(2, FieldBuilder.addField(1, FieldDescriptor.builder("inferenceCommonLogEvent"), "options"), "imageInfo"));
    }

    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object first, Object second) throws IOException {
        InferenceEvent inferenceEvent = (InferenceEvent) first;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) second;
        throw null;
    }

    public InferenceCommonLogEncoder2() {
    }
}
