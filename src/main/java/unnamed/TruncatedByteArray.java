/*
 * Hands the base a copy of the first 25 bytes of data, zero-padded when shorter, while getBytes
 * returns the full original array itself.
 */
package unnamed;

import java.util.Arrays;

final class TruncatedByteArray extends ByteArrayHolder
{

    private final byte[] bytes;

    TruncatedByteArray(byte data[])
    {
        super(Arrays.copyOfRange(data, 0, 25));
        bytes = data;
    }

    @Override
    final byte[] getBytes()
    {
        return bytes;
    }
}
