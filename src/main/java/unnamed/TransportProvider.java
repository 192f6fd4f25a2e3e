/*
 * Supplies a request built by the stored factory on each get. The request uses the name
 * FIREBASE_ML_SDK, a proto encoding and a fresh pf2 transformer.
 */
package unnamed;

import com.google.firebase.inject.Provider;

public final class TransportProvider implements Provider {
    public final RequestFactory transportFactory;

    public TransportProvider(RequestFactory transportFactory) {
        this.transportFactory = transportFactory;
    }

    @Override
    public final Object get() {
        // Encoding and transformer are created again for every call and are not shared between
        // requests.
        j33 encoding = j33.b("proto");
        pf2 transformer = new pf2();
        return transportFactory.createRequest("FIREBASE_ML_SDK", encoding, transformer);
    }
}
