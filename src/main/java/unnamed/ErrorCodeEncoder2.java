/*
 * Firebase object encoder for ErrorCodeRecord, shared through the single INSTANCE field.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class ErrorCodeEncoder2 implements ObjectEncoder {
    static final ErrorCodeEncoder2 INSTANCE = new ErrorCodeEncoder2();

    static {
        // Runs once at class initialization, after INSTANCE is built because it follows that field
        // in source order. It registers an errorCode field descriptor tagged 1 under 2.
        DescriptorRegistry.register(2, FieldTagger.tag(1, FieldDescriptor.builder("errorCode"), "options"));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        ErrorCodeRecord record = (ErrorCodeRecord) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        throw null;
    }

    public ErrorCodeEncoder2() {
    }
}
