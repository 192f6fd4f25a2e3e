/*
 * Adapter that serves as two different callbacks, depending on which interface method is invoked.
 * Each method casts the stored target and argument to the types its static helper needs, so a
 * mismatched pairing throws ClassCastException.
 */
package unnamed;

import androidx.camera.core.SurfaceRequest;

import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;

import java.util.concurrent.atomic.AtomicReference;

public final class CompleterAdapter implements EventHandler, FutureAdapter.CompleterCallback {

    public final Object argument;
    public final Object target;

    public CompleterAdapter(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public Object attachCompleter(FutureAdapter.Completer completer) {
        return SurfaceRequest.c(((AtomicReference)this.target), ((String)this.argument), completer);
    }

    @Override
    public Object handle(Argument unused) {
        return ConfigRealtimeHttpClient.a(((ConfigRealtimeHttpClient)this.target), ((Argument)this.argument));
    }
}
