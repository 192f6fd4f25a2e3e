/*
 * Input stream wrapper that counts the bytes it reads. It throws an IOException if the underlying
 * stream ends before the expected length has been read. Instances are made through wrap, and each
 * read passes its result to accountBytes.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends FilterInputStream {
    private final long expectedLength;
    /**
     * Held as an int while the expected length is a long, and only ever increased by reads.
     */
    private int count;

    private LimitedInputStream(InputStream inputStream, long expectedLength) {
        super(inputStream);
        this.expectedLength = expectedLength;
    }

    /**
     * A non-negative result adds to the count. End of stream (-1) throws only while bytes are
     * still owed. For example, if 100 are expected and the stream ends after 60, the message
     * reports 100 and 60.
     */
    private void accountBytes(int bytesRead) throws IOException {
        if (bytesRead >= 0) {
            this.count += bytesRead;
        } else if (this.expectedLength - this.count > 0) {
            throw new IOException("Failed to read all expected data, expected: " + this.expectedLength + ", but read: " + this.count);
        }
    }

    public static LimitedInputStream wrap(InputStream inputStream, long expectedLength) {
        return new LimitedInputStream(inputStream, expectedLength);
    }

    @Override
    public final synchronized int available() throws IOException {
        // Reports the larger of the bytes still expected and what the underlying stream has ready.
        // With 100 expected, 30 read and 5 ready, it returns 70.
        return (int) Math.max(this.expectedLength - this.count, this.in.available());
    }

    @Override
    public final synchronized int read() throws IOException {
        int read = super.read();
        // A single-byte read counts as 1, and end of stream is passed on as -1.
        accountBytes(read >= 0 ? 1 : -1);
        return read;
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public final synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        int read = super.read(buffer, offset, length);
        accountBytes(read);
        return read;
    }
}
