/*
 * Firebase ObjectEncoder for InferenceLogEvent payloads, shared through the single INSTANCE.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class InferenceEventEncoder2 implements ObjectEncoder {

    static final InferenceEventEncoder2 INSTANCE = new InferenceEventEncoder2();

    static {
        // Runs once at class initialization and registers under 3 a descriptor built by two nested
        // ProtoFieldBuilder.field calls with numbers 1 and 2, naming inferenceCommonLogEvent,
        // options and imageInfo.
        ProtoRegistry.register(3, ProtoFieldBuilder.field(2, ProtoFieldBuilder.field(1, FieldDescriptor.builder("inferenceCommonLogEvent"), "options"), "imageInfo"));
    }

    public InferenceEventEncoder2() {}

    @Override
    public final void encode(final Object payloadObj, final Object encBuilderObj) throws IOException {
        final InferenceLogEvent report = (InferenceLogEvent) payloadObj;
        final ObjectEncoderContext enc = (ObjectEncoderContext) encBuilderObj;
        throw null;
    }

}
