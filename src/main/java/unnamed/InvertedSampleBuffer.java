/*
 * PixelSource decorator that reports the wrapped source's size and returns its bytes inverted,
 * each unsigned value v becoming 255 - v. matrix and row invert what the delegate returns, and
 * derive wraps the delegate's derived source so the inversion carries over.
 */
package unnamed;

public final class InvertedSampleBuffer extends PixelSource {
    private final PixelSource delegate;

    public InvertedSampleBuffer(PixelSource pixelSource) {
        super(pixelSource.width(), pixelSource.height());
        this.delegate = pixelSource;
    }

    @Override // unnamed.PixelSource
    public final byte[] matrix() {
        byte[] source = this.delegate.matrix();
        int size = height() * width();
        // A fresh array of height*width bytes is allocated on every call.
        byte[] inverted = new byte[size];
        for (int i = 0; i < size; i++) {
            // Masking with 0xff reads the byte as 0..255, so a stored -1 (255) becomes 0 and 10
            // becomes 245.
            inverted[i] = (byte) (255 - (source[i] & 0xff));
        }
        return inverted;
    }

    @Override // unnamed.PixelSource
    public final byte[] row(int i, byte[] bytes) {
        // The array the delegate returns is inverted in place over its first width() entries and
        // then returned.
        byte[] rowBytes = this.delegate.row(i, bytes);
        for (int i2 = 0; i2 < width(); i2++) {
            rowBytes[i2] = (byte) (255 - (rowBytes[i2] & 0xff));
        }
        return rowBytes;
    }

    @Override // unnamed.PixelSource
    public final boolean supportsDerivation() {
        return this.delegate.supportsDerivation();
    }

    @Override // unnamed.PixelSource
    public final PixelSource derive() {
        return new InvertedSampleBuffer(this.delegate.derive());
    }
}
