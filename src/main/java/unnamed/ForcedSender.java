/*
 * Works only on TransportImpl instances. It takes the transport's context, raises it to
 * Priority.HIGHEST and passes it to the runtime's uploader. Any other Transport is only logged as
 * an error and nothing is uploaded.
 */
package unnamed;

import android.annotation.SuppressLint;

/**
 * Asks the transport runtime to send a transport's events at the highest priority.
 */
public final class ForcedSender {

    @SuppressLint("DiscouragedApi")
    public static void forceSend(Transport transportFactory) {
        if (transportFactory instanceof TransportImpl) {
            TransportContext transportContext =
                    ((TransportImpl) transportFactory).getTransportContext().withPriority(Priority.HIGHEST);
            TransportRuntime.getInstance().getUploader().upload(
                            transportContext,
                            1
                    );
        } else {
            // The wrong-type case does not throw; the method returns after logging, and the
            // transport's string form fills the %s.
            Logging.error(
                    "ForcedSender",
                    "Expected instance of `TransportImpl`, got `%s`.",
                    transportFactory);
        }
    }
}
