/*
 * Firebase ObjectEncoder for DetectorErrorEvent values, shared through the single INSTANCE; encode
 * casts its two arguments to the event and the encoder context.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class DetectorOptionsEncoder implements ObjectEncoder {
    static final DetectorOptionsEncoder INSTANCE = new DetectorOptionsEncoder();

    static {
        // Runs once at class load and passes the field names errorCode, isColdCall, imageInfo and
        // detectorOptions, with the numbers 1 to 4, through the descriptor helpers.
        FieldDescriptorTags.tag(4, FieldDescriptorChain.next(3, FieldDescriptorChain.next(2,
                FieldDescriptorChain.next(1, FieldDescriptor.builder("errorCode"), "isColdCall"), "imageInfo"),
                "detectorOptions"));
    }

    public DetectorOptionsEncoder() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        DetectorErrorEvent event = (DetectorErrorEvent) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;
        throw null;
    }
}
