/*
 * Contract for a sample source that reports readiness, surfaces errors as IOException, reads data
 * into a DecoderInputBuffer and skips data.
 */
package unnamed;

import java.io.IOException;

public interface SampleStream {
    boolean isReady();

    void maybeThrowError() throws IOException;

    int readData(StreamFormat streamFormat, DecoderInputBuffer decoderInputBuffer, int readFlags);

    int skipData(long positionUs);
}
