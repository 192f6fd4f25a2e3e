/*
 * Callback whose a method casts its argument to ListenerCallback, throwing on null or mistyped
 * input.
 */
package unnamed;

final class ClientCallbacks implements com.google.android.gms.common.api.internal.e.b {
    @Override
    public final void a(Object obj) {
        ((ListenerCallback) obj).getClass();
    }

    public ClientCallbacks() {}
}
