/*
 * Firebase ObjectEncoder for DetectorErrorEvent values, shared through INSTANCE. Its static block
 * builds field descriptors named detectorOptions and errorCode.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class DetectorErrorEncoder implements ObjectEncoder {

    final static DetectorErrorEncoder INSTANCE;

    static {
        INSTANCE = new DetectorErrorEncoder();
        DescriptorTail.tag(2, DescriptorChain.tagThen(1, FieldDescriptor.builder("detectorOptions"), "errorCode"));
    }

    public DetectorErrorEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // The casts fix the expected argument types; any other value or context raises
        // ClassCastException.
        DetectorErrorEvent event = (DetectorErrorEvent) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;

        throw null;
    }
}
