/*
 * Declares what a compact serializable message offers: its encoded size, a byte-array form, stream
 * output through writeTo and a fresh builder. The nested builder interface yields a partially
 * built message.
 */
package unnamed;

import java.io.IOException;

public interface MessageLite extends MessageOrBuilder {

    interface MessageLiteBuilder extends MessageOrBuilder, Cloneable {
        GeneratedMessageLite buildPartial();
    }

    int getSerializedSize();

    GeneratedMessageLite.ProtoBuilder newBuilderForType();

    byte[] toByteArray();

    void writeTo(CodedSizeUtil output) throws IOException;
}
