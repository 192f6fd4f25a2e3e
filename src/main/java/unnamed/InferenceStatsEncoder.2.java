/*
 * Firebase ObjectEncoder for inference log events. Its static block chains descriptor builders for
 * logEventKey, eventCount and inferenceDurationStats, passing the numbers 1, 2 and 3 in that
 * order.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class InferenceStatsEncoder implements ObjectEncoder<InferenceLogEvent> {
    /**
     * Single shared instance; the class keeps no other fields.
     */
    static final InferenceStatsEncoder INSTANCE = new InferenceStatsEncoder();

    static {
        FieldTags.build(3, FieldChain.tagAndStart(2, FieldChain.tagAndStart(1, FieldDescriptor.builder("logEventKey"), "eventCount"), "inferenceDurationStats"));
    }

    public InferenceStatsEncoder() {
    }

    @Override
    public final void encode(InferenceLogEvent event, ObjectEncoderContext context) throws IOException {
        // Every call throws NullPointerException.
        throw null;
    }
}
