/*
 * Firebase ObjectEncoder for InferenceStats that exposes a shared INSTANCE. Its static block
 * builds field descriptors named logEventKey, eventCount and inferenceDurationStats, passing the
 * numbers 1, 2 and 3 to DescriptorChain.a and DescriptorTags.b.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class InferenceStatsEncoder3 implements ObjectEncoder {
   static final InferenceStatsEncoder3 INSTANCE = new InferenceStatsEncoder3();

   static {
      // Builds the tagged field descriptors of the encoded properties.
      DescriptorTags.b(3, DescriptorChain.a(2, DescriptorChain.a(1, FieldDescriptor.builder("logEventKey"), "eventCount"), "inferenceDurationStats"));
   }

   @Override
   public final void encode(Object value, Object target) throws IOException {
      InferenceStats stats = (InferenceStats)value;
      ObjectEncoderContext context = (ObjectEncoderContext)target;
      throw null;
   }

   public InferenceStatsEncoder3() {
   }
}
