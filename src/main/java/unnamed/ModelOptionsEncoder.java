/*
 * Serves as the object encoder for ModelOptions through a single shared instance. The static block
 * runs once when the class loads. It builds field descriptors named maxLabels, confidenceThreshold
 * and customLocalModelOptions through DescriptorBuilder.chain with the numbers 1 and 2, then
 * passes the result to EncoderConfigurator2.withTag with 3.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class ModelOptionsEncoder implements ObjectEncoder {
    static final ModelOptionsEncoder INSTANCE = new ModelOptionsEncoder();

    static {
        EncoderConfigurator2.withTag(3, DescriptorBuilder.chain(2, DescriptorBuilder.chain(1, FieldDescriptor.builder("maxLabels"), "confidenceThreshold"), "customLocalModelOptions"));
    }

    public ModelOptionsEncoder() {
    }

    @Override
    public final void encode(Object value, Object contextArg) throws IOException {
        ModelOptions options = (ModelOptions) value;
        ObjectEncoderContext context = (ObjectEncoderContext) contextArg;
        throw null;
    }
}
