/*
 * Wraps a FileOutputStream as a WritableByteChannel. Writes, position, size and truncation go to
 * the stream's FileChannel, while close goes through the stream. Closing the stream also closes
 * its associated channel, so isOpen turns false after close.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;

public final class FileOutputStreamChannel implements WritableByteChannel {
    private final FileOutputStream stream;
    private final FileChannel channel;

    public FileOutputStreamChannel(FileOutputStream stream) {
        this.stream = stream;
        // The channel is fetched once here, so writes through the stream and position changes made
        // here act on one shared file position.
        channel = stream.getChannel();
    }

    public final long getPosition() throws IOException {
        return channel.position();
    }

    public final long getSize() throws IOException {
        return channel.size();
    }

    @Override
    public final void close() throws IOException {
        stream.close();
    }

    public final void setPosition(long newPosition) throws IOException {
        channel.position(newPosition);
    }

    @Override
    public final boolean isOpen() {
        return channel.isOpen();
    }

    /**
     * Per FileChannel.truncate, a position beyond the new size is moved back to that size.
     */
    public final void truncate(long newSize) throws IOException {
        channel.truncate(newSize);
    }

    @Override
    public final int write(ByteBuffer buffer) throws IOException {
        return channel.write(buffer);
    }
}
