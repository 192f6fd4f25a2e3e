/*
 * Serializes the log data in a ComponentHolder as JSON or protobuf bytes. The format field records
 * the factory used (0 for withJson, 1 for withProto), but encode picks the output from its own
 * argument. encode first installs a new LogSink built from the current EncoderConfig, then wraps
 * the holder in a LogDataSet for an encoder that ProtoConfigurator sets up. getSessionId returns
 * an empty string when there is no sink or its id is null or empty.
 */
package unnamed;

import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.io.UnsupportedEncodingException;

public final class LogEncoderBuilder implements EncoderBuilder {
    private final int format;
    private final ComponentHolder builder;
    private EncoderConfig config = new EncoderConfig();

    private LogEncoderBuilder(ComponentHolder componentHolder, int i) {
        this.builder = componentHolder;
        LogEnvironment.ensureReady();
        this.format = i;
    }

    public static LogEncoderBuilder withJson(ComponentHolder componentHolder) {
        return new LogEncoderBuilder(componentHolder, 0);
    }

    public static LogEncoderBuilder withProto(ComponentHolder componentHolder) {
        return new LogEncoderBuilder(componentHolder, 1);
    }

    public final int getFormat() {
        return this.format;
    }

    public final LogEncoderBuilder register(LogSource logSource) {
        this.builder.setSource(logSource);
        return this;
    }

    public final LogEncoderBuilder setConfig(EncoderConfig config) {
        this.config = config;
        return this;
    }

    public final String getSessionId() {
        LogDataSet logDataSet = new LogDataSet(this.builder);
        LogSink sink = logDataSet.getSink();
        if (sink != null) {
            String id = sink.getId();
            if (id != null && !id.isEmpty()) {
                String sessionId = sink.getId();
                Checks.checkNotNull(sessionId);
                return sessionId;
            }
        }
        return "";
    }

    public final byte[] encode(int i) {
        // The config gets the target format and is prepared before the sink is built from it.
        this.config.setJsonFormat(i == 0);
        this.config.prepare();
        this.builder.setSink(new LogSink(this.config));
        try {
            LogEnvironment.ensureReady();
            ProtoConfigurator protoConfigurator = ProtoConfigurator.INSTANCE;
            if (i == 0) {
                LogDataSet logDataSet = new LogDataSet(this.builder);
                // The JSON path drops null values and turns the text into UTF-8 bytes. Any
                // argument other than 0 takes the protobuf path.
                return new JsonDataEncoderBuilder().configureWith(protoConfigurator).ignoreNullValues(true).build().encode(logDataSet).getBytes("utf-8");
            }
            LogDataSet logDataSet2 = new LogDataSet(this.builder);
            ProtoEncoder protoEncoder = new ProtoEncoder();
            protoConfigurator.configure(protoEncoder);
            return protoEncoder.build().encode(logDataSet2);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this wrap exists only to satisfy the checked
            // exception.
            throw new UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", e);
        }
    }
}
