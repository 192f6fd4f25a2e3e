/*
 * Runnable that, when run, passes its stored namespace and ConfigContainer to the callback on
 * whichever thread runs it; all three values are fixed at construction.
 */
package unnamed;

import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

import java.nio.charset.Charset;

public final class ConfigFetchTask implements Runnable {
    public final ConfigConsumer callback;
    public final String namespace;
    public final ConfigContainer container;

    public ConfigFetchTask(ConfigConsumer callback, String namespace, ConfigContainer container) {
        this.callback = callback;
        this.namespace = namespace;
        this.container = container;
    }

    @Override
    public final void run() {
        Charset charset = ConfigGetParameterHandler.FRC_BYTE_ARRAY_ENCODING;
        this.callback.accept(this.namespace, this.container);
    }
}
