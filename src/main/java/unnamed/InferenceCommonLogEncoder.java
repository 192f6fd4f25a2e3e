/*
 * Firebase ObjectEncoder for InferenceLogEvent values, shared through INSTANCE. Its static block
 * sets up field descriptors named inferenceCommonLogEvent, options and imageInfo through nested
 * calls with tags 1, 2 and 3.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class InferenceCommonLogEncoder implements ObjectEncoder {

    final static InferenceCommonLogEncoder INSTANCE;

    static {
        INSTANCE = new InferenceCommonLogEncoder();
        EncoderFieldTail.tag(3, EncoderFieldChain.tagThen(2, EncoderFieldChain.tagThen(1, FieldDescriptor.builder("inferenceCommonLogEvent"), "options"), "imageInfo"));
    }

    public InferenceCommonLogEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // The casts fix the argument types; any other value or context raises ClassCastException.
        InferenceLogEvent event = (InferenceLogEvent) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;

        throw null;
    }
}
