/*
 * Firebase ObjectEncoder for ErrorCodeEvent payloads, shared through the single INSTANCE.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class ErrorCodeEncoder implements ObjectEncoder {

    static final ErrorCodeEncoder INSTANCE = new ErrorCodeEncoder();

    static {
        // Runs once during class initialization, after INSTANCE exists, and registers under 2 a
        // descriptor built from the names options and errorCode with field number 1.
        ProtoRegistry.register(2, ProtoFieldBuilder.field(1, FieldDescriptor.builder("options"), "errorCode"));
    }

    public ErrorCodeEncoder() {}

    @Override
    public final void encode(final Object payloadObj, final Object encBuilderObj) throws IOException {
        final ErrorCodeEvent report = (ErrorCodeEvent) payloadObj;
        final ObjectEncoderContext enc = (ObjectEncoderContext) encBuilderObj;
        throw null;
    }

}
