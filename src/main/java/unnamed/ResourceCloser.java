/*
 * Collects several small callbacks in one class. It has a static helper that releases an object
 * according to its type and a static helper that throws ReportedException. It also implements four
 * interfaces: one forwards to VerticalChatListFragment.onItemSelected, one returns -1, one builds
 * an OutputStorageImpl, and one only checks a SinkValue for null.
 */
package unnamed;

import android.content.res.TypedArray;
import android.media.MediaMetadataRetriever;

import androidx.camera.video.OutputOptions;
import androidx.camera.video.internal.OutputStorage;
import androidx.camera.video.internal.OutputStorageImpl;
import androidx.leanback.widget.n;

import com.prilavel.tv.gui.fragments.chat.chat_lists.VerticalChatListFragment;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ResourceCloser implements ValueListener.Notifier, EventHandler, OutputStorage.Factory, ObjectSink {

    /**
     * Picks the release step by type, in order: AutoCloseable first, then ExecutorService,
     * TypedArray and MediaMetadataRetriever. Any other type goes to ImageFormats.failUnsupported.
     * Every throwable, checked or not, is rethrown unchanged through sneakyThrow.
     */
    public static void closeResource(Object resource) throws IOException {
        try {
            if (resource instanceof AutoCloseable) {
                ((AutoCloseable) resource).close();
            } else if (resource instanceof ExecutorService) {
                ExecutorService service = (ExecutorService) resource;
                // The common ForkJoin pool is left running.
                if (service != ForkJoinPool.commonPool()) {
                    boolean terminated = service.isTerminated();
                    if (!terminated) {
                        service.shutdown();
                        boolean shutdownNow = false;
                        // Waits in one-day slices until the executor terminates. The first
                        // interrupt triggers shutdownNow, later interrupts are swallowed, and the
                        // loop keeps waiting either way.
                        while (!terminated) {
                            try {
                                terminated = service.awaitTermination(1, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (!shutdownNow) {
                                    service.shutdownNow();
                                    shutdownNow = true;
                                }
                            }
                        }
                        // Restores the caught interrupt status after the wait, so the caller can
                        // still see it.
                        if (shutdownNow) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            } else if (resource instanceof TypedArray) {
                ((TypedArray) resource).recycle();
            } else if (resource instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) resource).release();
            } else {
                ImageFormats.failUnsupported();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static void failWith(String message) throws ReportedException {
        throw new ReportedException(message);
    }

    @Override
    public final void notifyItem(n.a itemViewHolder, Object item) {
        VerticalChatListFragment.onItemSelected(itemViewHolder, item);
    }

    @Override
    public final Object handle(Argument argument) {
        // Ignores the argument and returns -1, boxed as an Integer.
        return -1;
    }

    @Override
    public final OutputStorage create(OutputOptions outputOptions) {
        return new OutputStorageImpl(outputOptions);
    }

    @Override
    public final void invoke(Object obj) {
        SinkValue value = (SinkValue) obj;
        // Throws NullPointerException when the argument is null; otherwise does nothing.
        value.getClass();
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
