/*
 * Encodable wrapper around a list of log request entries, serialized under the field name
 * logRequest. create wraps the given list in LogRequestBatchImpl.
 */
package unnamed;

import com.google.firebase.encoders.annotations.Encodable;

import java.util.ArrayList;
import java.util.List;

@Encodable
public abstract class LogRequestBatch {

    public static LogRequestBatch create(ArrayList logRequests) {
        return new LogRequestBatchImpl(logRequests);
    }

    @Encodable.Field(name = "logRequest")
    public abstract List<LogRequestEntry> getLogRequests();
}
