/*
 * Decodes bitmaps away from the calling thread, either from a byte array or from a URI whose
 * contents are first read fully into memory. Both load methods wrap a static decode helper in a
 * Callable and submit it to an executor that every loader takes from the static EXECUTOR. Each
 * decode passes the configured target size to BitmapDecoder.decode and, when auto-rotate was
 * enabled on the Builder, also runs the result through BitmapDecoder.rotate. Loaders are made only
 * through Builder, whose context backs the data source used for URIs.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.Arrays;
import java.util.concurrent.Callable;

public final class BitmapLoader implements ImageLoader {
    /**
     * Shared by all instances: the constructor reads it through get instead of making an executor
     * per loader.
     */
    public static final o68<ListeningExecutor> EXECUTOR = Lazies.memoize(new ExecutorSupplier());
    private final ArgumentFactory.ArgumentType dataSourceFactory;
    private final ListeningExecutor executor;
    private final int targetSize;
    private final boolean autoRotate;

    BitmapLoader(Builder builder) {
        this.dataSourceFactory = new ArgumentFactory.ArgumentType(builder.context);
        ListeningExecutor sharedExecutor = EXECUTOR.get();
        // Throws NullPointerException here, at construction, if EXECUTOR.get() returned null,
        // instead of later at submit time.
        sharedExecutor.getClass();
        this.executor = sharedExecutor;
        this.targetSize = builder.targetSize;
        this.autoRotate = builder.autoRotate;
    }

    public static Bitmap decodeBytes(BitmapLoader loader, byte[] imageBytes) {
        try {
            boolean autoRotate = loader.autoRotate;
            // Any decoding error, checked or not, reaches the caller unchanged through rethrow
            // instead of being wrapped.
            Bitmap bitmap = BitmapDecoder.decode(imageBytes.length, loader.targetSize, imageBytes);
            return autoRotate ? BitmapDecoder.rotate(bitmap) : bitmap;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static Bitmap decodeUri(BitmapLoader loader, Uri uri) {
        try {
            DataSourceHandle dataSourceHandle = loader.dataSourceFactory.create();
            int targetSize = loader.targetSize;
            boolean autoRotate = loader.autoRotate;
            ArgumentFactory source;
            Bitmap bitmap;
            try {
                UriDataSpec uriDataSpec = new UriDataSpec(uri);
                source = (ArgumentFactory) dataSourceHandle;
                source.open(uriDataSpec);
                // Starts at 1024 bytes; for a 3000-byte stream the buffer grows to 2048, then
                // 4096, and the copy below trims it to exactly 3000.
                byte[] bArr = new byte[1024];
                int length = 0;
                int offset = 0;
                // read until end of stream, doubling the buffer when full
                while (length != -1) {
                    // Growing only when the buffer is full means the read below is always offered
                    // at least one free byte.
                    if (offset == bArr.length) {
                        bArr = Arrays.copyOf(bArr, bArr.length * 2);
                    }
                    length = source.read(bArr, offset, bArr.length - offset);
                    if (length != -1) {
                        offset += length;
                    }
                }
                // Trims to the bytes actually read, so the decoder gets the true length and not
                // the buffer's capacity.
                byte[] bArrCopyOf = Arrays.copyOf(bArr, offset);
                Bitmap decoded = BitmapDecoder.decode(bArrCopyOf.length, targetSize, bArrCopyOf);
                bitmap = autoRotate ? BitmapDecoder.rotate(decoded) : decoded;
            } catch (Throwable e) {
                ((ArgumentFactory) dataSourceHandle).close();
                // The source is closed before rethrowing so a failed open, read or decode does not
                // leave it open; on success it is closed only after decoding.
                throw e;
            }
            source.close();
            return bitmap;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final w15<Bitmap> loadFromUri(Uri uri) {
        // The decode runs on the shared executor when the task is picked up, not on the caller's
        // thread; the result is whatever executor.submit returns.
        Callable callable = () -> decodeUri(this, uri);
        return executor.submit(callable);
    }

    @Override
    public final w15<Bitmap> loadFromBytes(byte[] imageBytes) {
        Callable callable = () -> decodeBytes(this, imageBytes);
        return executor.submit(callable);
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased, so any Throwable leaves
        // unwrapped; the RuntimeException return type only lets callers write throw rethrow(...)
        // so the compiler sees that branch end.
        throw (T) thrown;
    }

    public static final class Builder {
        private boolean autoRotate;
        private final Context context;
        private int targetSize;

        public Builder(Context context) {
            this.context = context;
            // -1 is the target size used when setTargetSize is never called; autoRotate stays
            // false unless enableAutoRotate is called.
            this.targetSize = -1;
        }

        public final BitmapLoader build() {
            // Each call makes a new loader from the Builder's current settings, so one Builder can
            // produce several loaders.
            return new BitmapLoader(this);
        }

        public final void enableAutoRotate() {
            this.autoRotate = true;
        }

        public final void setTargetSize(int targetSize) {
            this.targetSize = targetSize;
        }
    }
}
