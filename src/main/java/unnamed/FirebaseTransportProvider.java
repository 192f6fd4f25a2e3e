/*
 * Firebase Provider whose get asks the stored factory for a request named "FIREBASE_ML_SDK" with
 * proto payload encoding and the PROTO_BYTES transform.
 */
package unnamed;

import com.google.firebase.inject.Provider;

public final class FirebaseTransportProvider implements Provider {
    public final RequestFactory transportFactory;

    public FirebaseTransportProvider(RequestFactory transportFactory) {
        this.transportFactory = transportFactory;
    }

    @Override
    public final Object get() {
        PayloadEncoding encoding = PayloadEncoding.of("proto");
        Transforms transform = Transforms.PROTO_BYTES;
        return this.transportFactory.createRequest("FIREBASE_ML_SDK", encoding, transform);
    }
}
