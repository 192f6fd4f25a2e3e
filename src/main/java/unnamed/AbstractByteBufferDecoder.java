/*
 * Adapts a buffer-queue decoder base to subclasses that decode one whole byte array at a time.
 * Each input buffer's backing array and limit go to decodeBuffer. The decoded result then fills
 * the output buffer together with the input's timestamp and flags. Inputs are created as
 * DecodeInputBuffer and outputs as DecoderOutputBuffer bound to this decoder, and decode casts
 * what it receives to its own buffer types.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class AbstractByteBufferDecoder extends AbstractDecoderBase implements DecoderContract {
    /**
     * Subclasses get the backing array, the count of valid bytes in it, and whether the codec is
     * reconfiguring.
     */
    protected abstract DecodedData decodeBuffer(int dataLength, boolean reset, byte[] source) throws UnexpectedDecodeException;

    public AbstractByteBufferDecoder(InputBuffer[] inputBuffers, OutputBuffer[] outputBuffers) {
        super(inputBuffers, outputBuffers);
    }

    @Override
    public final void onSkip(long skipToPositionUs) {
    }

    @Override
    protected final InputBuffer createInputBuffer() {
        return new DecodeInputBuffer();
    }

    @Override
    protected final OutputBuffer createOutputBuffer() {
        return new DecoderOutputBuffer(this);
    }

    @Override
    protected final DecoderException createError(Throwable cause) {
        return new UnexpectedDecodeException("Unexpected decode error", cause);
    }

    @Override
    protected final DecoderException decode(InputBuffer inputBuffer, OutputBuffer outputBuffer, boolean codecReconfiguring) {
        DecodeInputBuffer input = (DecodeInputBuffer) inputBuffer;
        DecodeOutputBuffer decodeOutputBuffer = (DecodeOutputBuffer) outputBuffer;
        try {
            ByteBuffer byteBuffer = input.byteBuffer;
            // ByteBuffer.array() throws unless the buffer is array-backed, and only the bytes up
            // to limit hold input.
            decodeOutputBuffer.populate(input.timeUs, decodeBuffer(byteBuffer.limit(), codecReconfiguring, byteBuffer.array()), input.flags);
            decodeOutputBuffer.shouldBeSkipped = false;
            return null;
        } catch (UnexpectedDecodeException ude) {
            return ude;
        }
    }
}
