/*
 * Firebase ObjectEncoder for ErrorReport values, shared through INSTANCE; its static initializer
 * builds four tagged field descriptors once when the class loads.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class ErrorReportEncoder implements ObjectEncoder {
    static final ErrorReportEncoder INSTANCE = new ErrorReportEncoder();

    // Builds the tagged field descriptors durationMs, errorCode, options and pageCount.
    static {
        DescriptorTags.tagged(4, DescriptorChain.taggedThen(3, DescriptorChain.taggedThen(2, DescriptorChain.taggedThen(1, FieldDescriptor.builder("durationMs"), "errorCode"), "options"), "pageCount"));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // These casts throw ClassCastException if the encoder is given anything other than an
        // ErrorReport and an ObjectEncoderContext.
        ErrorReport errorReport = (ErrorReport) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        // Always fails with a NullPointerException.
        throw null;
    }

    public ErrorReportEncoder() {}
}
