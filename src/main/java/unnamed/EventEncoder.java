/*
 * Firebase ObjectEncoder for LanguageEvent values. Its static initializer builds a
 * field-descriptor chain from the names "language", "durationMs" and "errorCode" with the numbers
 * 1, 2 and 3.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class EventEncoder implements ObjectEncoder {
    static final EventEncoder INSTANCE = new EventEncoder();

    static {
        DescriptorTags.build(3, DescriptorChain.next(2, DescriptorChain.next(1, FieldDescriptor.builder("language"), "durationMs"), "errorCode"));
    }

    public EventEncoder() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        LanguageEvent event = (LanguageEvent) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        throw null;
    }
}
