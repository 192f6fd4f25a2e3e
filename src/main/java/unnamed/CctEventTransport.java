/*
 * Sends encoded log events through the data transport runtime, using a JSON transport or a
 * protobuf transport for each call depending on the settings' log mode. The constructor
 * initializes the runtime and builds one request factory for a fixed destination. It wraps both
 * transport providers in Lazy, so each transport is created only on its first send. The JSON
 * transport exists only when the destination lists a JSON encoding.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

public final class CctEventTransport implements EventTransport {
    private final TransportSettings settings;
    private Lazy jsonTransportLazy;
    private final Lazy protobufTransportLazy;

    public CctEventTransport(Context context, TransportSettings settings) {
        this.settings = settings;
        com.google.android.datatransport.cct.a destination = com.google.android.datatransport.cct.a.e;
        // The runtime has to be initialized before getInstance is called.
        TransportRuntime.initialize(context);
        RequestFactory factory = TransportRuntime.getInstance().newFactory(destination);
        if (destination.e().contains(Encoding.of("json"))) {
            // Otherwise this stays null, and sends in log mode 0 are dropped.
            jsonTransportLazy = new Lazy<>(new JsonTransportProvider(factory));
        }
        protobufTransportLazy = new Lazy<>(new TransportProvider(factory));
    }

    @Override
    public final void send(EncoderBuilder encoderBuilder) {
        TransportSettings settings = this.settings;
        if (settings.getLogMode() == 0) {
            Provider jsonTransport = this.jsonTransportLazy;
            if (jsonTransport != null) {
                Transport transport = (Transport) jsonTransport.get();
                int code = settings.getLogMode();
                // Callers must pass a LogEncoderBuilder; any other builder throws
                // ClassCastException here.
                LogEncoderBuilder loggerBuilder = (LogEncoderBuilder) encoderBuilder;
                Event event = loggerBuilder.getFormat() != 0 ? Event.f(loggerBuilder.encode(code)) : Event.g(loggerBuilder.encode(code));
                transport.send(event);
            }
            return;
        }
        // Any log mode other than 0 uses the protobuf transport.
        Transport transport = (Transport) protobufTransportLazy.get();
        int code = settings.getLogMode();
        LogEncoderBuilder loggerBuilder = (LogEncoderBuilder) encoderBuilder;
        Event event = loggerBuilder.getFormat() != 0 ? Event.f(loggerBuilder.encode(code)) : Event.g(loggerBuilder.encode(code));
        transport.send(event);
    }
}
