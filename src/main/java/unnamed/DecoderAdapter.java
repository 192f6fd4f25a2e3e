/*
 * Wraps a Decoder in the buffer-based decoder base class with two input and two output buffers,
 * handing each buffer's bytes to the wrapped decoder.
 */
package unnamed;

final class DecoderAdapter extends AbstractByteBufferDecoder {
    private final Decoder decoder;

    public DecoderAdapter(Decoder decoder) {
        super(new InputBuffer[2], new OutputBuffer[2]);
        this.initializeBuffers();
        this.decoder = decoder;
    }

    @Override
    protected final DecoderOutput decodeBuffer(int size, boolean reset, byte[] data) {
        Decoder decoder = this.decoder;
        // Reset happens before decoding, so state from earlier buffers does not carry into this
        // one.
        if (reset) {
            decoder.reset();
        }
        return decoder.decode(0, size, data);
    }
}
