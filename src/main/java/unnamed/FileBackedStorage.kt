/*
 * Every operation is synchronized on the instance, so a seek and the read or write after it cannot
 * interleave with another thread moving the shared file pointer.
 */
package unnamed

import java.io.IOException
import java.io.RandomAccessFile

/**
 * A [StorageBackend] implementation which directly reads from and writes to the given RandomAccessFile.
 */
class FileBackedStorage(hasTransactions: Boolean, private val file: RandomAccessFile) :
    StorageBackend(hasTransactions) {
    @Synchronized
    @Throws(IOException::class)
    override fun write(offset: Int, length: Int, position: Long, data: ByteArray) {
        file.seek(position)
        // Writes at the absolute position, extending the file when it lies past the end.
        file.write(data, offset, length)
    }

    @Synchronized
    @Throws(IOException::class)
    override fun close() {
        file.close()
    }

    @Throws(IOException::class)
    @Synchronized
    override fun sync() {
        // Forces written bytes down to the storage device through the file descriptor.
        file.fd.sync()
    }

    @Synchronized
    @Throws(IOException::class)
    override fun read(offset: Int, length: Int, position: Long, out: ByteArray): Int {
        file.seek(position)
        var cur = 0
        // A single read may return fewer bytes than asked, so loop until length bytes are filled.
        while (cur < length) {
            val result = file.read(out, offset + cur, length - cur)
            if (result == -1) {
                // End of file: report -1 only when nothing was read
                return if (cur == 0) -1 else cur
            }
            cur += result
        }
        // Equals length on a full read; a length of 0 returns 0 without reading.
        return cur
    }

    @Throws(IOException::class)
    @Synchronized
    override fun size(): Long {
        return file.length()
    }
}
