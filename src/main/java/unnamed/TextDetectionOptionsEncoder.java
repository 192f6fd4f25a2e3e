/*
 * Firebase ObjectEncoder for TextDetectionOptions, shared through the static instance field.
 * encode casts the value and the context, then throws, so no fields are ever written.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class TextDetectionOptionsEncoder implements ObjectEncoder {
  static final TextDetectionOptionsEncoder instance = new TextDetectionOptionsEncoder();

  static {
    // Passes a descriptor built from the name errorCode through DescriptorTags.tag and
    // EncoderFields.withTag when the class loads.
    EncoderFields.withTag(2, DescriptorTags.tag(1, FieldDescriptor.builder("errorCode"), "textDetectionOptions"));
  }

  @Override
  public final void encode(Object obj, Object context) throws IOException {
    TextDetectionOptions options = (TextDetectionOptions) obj;
    ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
    // Encoding of this type always fails.
    throw null;
  }

  public TextDetectionOptionsEncoder() {
  }
}
