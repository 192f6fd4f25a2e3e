package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class InferenceCommonLogEventEncoder implements ObjectEncoder {
  static final InferenceCommonLogEventEncoder INSTANCE = new InferenceCommonLogEventEncoder();

  static {
    // Builds descriptors tagged 1, 2 and 3 at class load; nothing is stored from the result.
    ProtoFieldTags.build(3, FieldDescriptorChain.next(2,
        FieldDescriptorChain.next(1, FieldDescriptor.builder("inferenceCommonLogEvent"), "options"), "imageInfo"));
  }

  /**
   * Casts both arguments, so a wrong type fails with ClassCastException before the unconditional
   * throw.
   */
  @Override
  public final void encode(Object obj, Object obj2) throws IOException {
    InferenceLogEvent event = (InferenceLogEvent) obj;
    ObjectEncoderContext context = (ObjectEncoderContext) obj2;
    throw new NullPointerException();
  }

  public InferenceCommonLogEventEncoder() {}
}
