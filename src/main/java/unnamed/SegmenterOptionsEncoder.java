package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class SegmenterOptionsEncoder
implements ObjectEncoder {
    static final SegmenterOptionsEncoder INSTANCE = new SegmenterOptionsEncoder();

    static {
        FieldTags.buildWithTag(4, FieldBuilder.chainWithTag(3, FieldBuilder.chainWithTag(2, FieldBuilder.chainWithTag(1, FieldDescriptor.builder("errorCode"), "isColdCall"), "imageInfo"), "subjectSegmenterOptions"));
    }

    @Override
    public final void encode(Object object, Object object2) throws IOException {
        object = (InputBundle)object;
        object2 = (ObjectEncoderContext)object2;
        throw null;
    }

    public SegmenterOptionsEncoder() {
    }
}
