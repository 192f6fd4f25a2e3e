/*
 * Wraps a byte array in an AbstractByteValue by handing it to the superclass constructor.
 */
package unnamed;

final class ByteArrayValue extends AbstractByteValue {
    @Override // unnamed.AbstractByteValue
    protected final byte[] toByteArray() {
        return(ByteStrings.toBytes(""));
    }

    public ByteArrayValue(byte[] bytes) {
        super(bytes);
    }
}
