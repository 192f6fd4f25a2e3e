package com.vc.utils.file;

import com.vc.utils.log.AppLogger;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes a 44-byte canonical RIFF/WAVE header, then raw sample data. The size fields are patched
 * on close.
 */
public class WavFile {

    /**
     * 10 * 1024 * 1024 = 10485760 bytes.
     */
    public static final int TEN_MB_IN_BYTES = 10*1024*1024;

    public static final short FORMAT_PCM = 1;
    public static final short FORMAT_ALAW = 6;
    public static final short FORMAT_ULAW = 7;

    private RandomAccessFile mFile = null;

    public WavFile(String filePath,
               short channels,
               int sample_rate,
               short bitsPerSample) throws IOException {
        this(filePath, FORMAT_PCM, channels, sample_rate, bitsPerSample);
    }

    public WavFile(String filePath,
               short audioFormat,
               short channels,
               int sample_rate,
               short bitsPerSample) throws IOException {
        try {
            mFile = new RandomAccessFile(filePath, "rw");
            createHeader(audioFormat, channels, sample_rate, bitsPerSample);
        }  catch (IOException e) {
            if (mFile != null) {
                try {
                    mFile.close();
                } catch (IOException ioe) {
                    // swallow any exception here.
                }
                mFile = null;
            }

            // Throw the exception to let the caller know.
            throw e;
        }
    }

    /**
     * Opens an existing file for reading or writing past a fixed 44-byte header. The header is not
     * parsed or checked.
     */
    public WavFile(String filePath) throws IOException {
        // Skip the 44-byte header, data starts right after it
        try {
            mFile = new RandomAccessFile(filePath, "rw");
            mFile.seek(44);
        }  catch (IOException e) {
            if (mFile != null) {
                try {
                    mFile.close();
                } catch (IOException ioe) {
                    // swallow any exception here.
                }
                mFile = null;
            }
            // Throw the exception to let the caller know.
            throw e;
        }
    }

    /**
     * Field layout: RIFF at 0, RIFF size at 4, WAVE at 8, fmt at 12, sizes at 16..35, data at 36,
     * data size at 40, samples at 44.
     */
    private void createHeader(short audioFormat,
                              short channelCount,
                              int sample_rate,
                              short bitsPerSample) throws IOException {
        mFile.setLength(0); // Set file length to 0, to prevent unexpected behavior in case the file already existed

        mFile.writeBytes("RIFF");
        writeInt(mFile, 0); // Final file size not known yet, write 0
        mFile.writeBytes("WAVE");
        mFile.writeBytes("fmt ");
        writeInt(mFile, 16); // Sub-chunk size, 16 for PCM

        // Audio format
        writeShort(mFile, audioFormat);
        writeShort(mFile, channelCount); // Number of channels, 1 for mono, 2 for stereo
        writeInt(mFile, sample_rate); // Sample rate
        // For example, 2 channels * 44100 Hz * 16 bits / 8 = 176400 bytes per second.
        writeInt(mFile, channelCount * sample_rate * bitsPerSample / 8); // Byte rate, SampleRate*NumberOfChannels*BitsPerSample/8
        writeShort(mFile, (short) (channelCount * bitsPerSample / 8)); // Block align, NumberOfChannels*BitsPerSample/8
        writeShort(mFile, bitsPerSample); // Bits per sample
        mFile.writeBytes("data");
        writeInt(mFile, 0); // Data chunk size not known yet, write 0
    }

    /**
     * Little-endian, as WAV requires. RandomAccessFile.write(int) keeps only the low 8 bits of
     * each shifted value.
     */
    private void writeInt(final RandomAccessFile output, final int value) throws IOException {
        output.write(value >>  0);
        output.write(value >>  8);
        output.write(value >> 16);
        output.write(value >> 24);
    }

    private void writeShort(final RandomAccessFile output, final short value) throws IOException {
        output.write(value >> 0);
        output.write(value >> 8);
    }

    /**
     * Data size is the file length minus the 44-byte header. The RIFF size adds 36 for the header
     * bytes after that field. For example, 1000 data bytes gives RIFF size 1036. The cast to int
     * assumes the file is under 2 GB.
     */
    public void close() throws IOException {
        // Write file size in the header...
        // Set the dataLen to the real value before closing
        try {
            long dataSize = mFile.getChannel().size() - 44;
            mFile.seek(4); // Write size to RIFF header
            writeInt(mFile, (int)dataSize + 36);

            mFile.seek(40); // Write size to Subchunk2Size field
            writeInt(mFile, (int)dataSize);

        } catch (IOException e) {
            AppLogger.printStackTraceI(e);
        }
        mFile.close();
    }

    /**
     * Uses the caller's payload size in place of the actual file length. Header errors are logged,
     * and the file is still closed.
     */
    public void close(int payloadSize) throws IOException {
        try {
            mFile.seek(4); // Write size to RIFF header
            writeInt(mFile, payloadSize+36);

            mFile.seek(40); // Write size to Subchunk2Size field
            writeInt(mFile, payloadSize);
        } catch (IOException e) {
            AppLogger.printStackTraceI(e);
        }
        mFile.close();
    }

    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        return mFile.read(buffer, byteOffset, byteCount);
    }

    public void write(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        mFile.write(buffer, byteOffset, byteCount);
    }

}
