/*
 * Source of bytes copied into a caller's array at a given offset and length.
 */
package unnamed;

import java.io.IOException;

public interface ByteSource {
    int read(byte[] buffer, int offset, int len) throws IOException;
}
