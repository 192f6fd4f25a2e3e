/*
 * Firebase ObjectEncoder for CallingSourceRecord values, reached through the shared INSTANCE. Its
 * encode method casts the two arguments to the record and to an ObjectEncoderContext. The static
 * block builds field descriptors for tags 1 to 4 through DescriptorChain and DescriptorTags.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class CallingSourceEncoder implements ObjectEncoder {
    static final CallingSourceEncoder INSTANCE = new CallingSourceEncoder();

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        CallingSourceRecord record = (CallingSourceRecord) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        throw null;
    }

    public CallingSourceEncoder() {
    }

    static {
        // field descriptors for tags 1 to 4
        DescriptorTags.tagAndBuild(4, DescriptorChain.tagAndNext(3, DescriptorChain.tagAndNext(2,
                DescriptorChain.tagAndNext(1, FieldDescriptor.builder("callingSource"), "supportedFormats"), "durationMs"),
                "errorCode"));
    }
}
