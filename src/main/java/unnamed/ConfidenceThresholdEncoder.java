/*
 * Firebase ObjectEncoder singleton for LanguageIdConfig. Its static block builds field descriptors
 * named identifyLanguageConfidenceThreshold, identifyAllLanguagesConfidenceThreshold and
 * confidenceThreshold through DescriptorBuilder.chain and finishes them with
 * EncoderConfigurator2.finish.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class ConfidenceThresholdEncoder implements ObjectEncoder {
    static final ConfidenceThresholdEncoder INSTANCE = new ConfidenceThresholdEncoder();

    static {
        EncoderConfigurator2.finish(3, DescriptorBuilder.chain(2, DescriptorBuilder.chain(1, FieldDescriptor.builder("identifyLanguageConfidenceThreshold"), "identifyAllLanguagesConfidenceThreshold"), "confidenceThreshold"));
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        final LanguageIdConfig config = (LanguageIdConfig)o;
        final ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)o2;
        throw null;
    }

    public ConfidenceThresholdEncoder() {
    }
}
