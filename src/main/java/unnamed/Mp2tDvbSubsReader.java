/*
 * Reads subtitle payloads from transport stream packets and writes each one, unchanged, to one
 * output track per subtitle descriptor. createOutputs must run first to fill the output array.
 * startPes then arms a packet and records its timestamp. consume checks two leading header bytes
 * and then copies the rest of the payload to every track. commitPacket writes sample metadata with
 * the recorded time and byte count, then disarms. reset disarms without writing anything.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class Mp2tDvbSubsReader implements ElementaryStreamReader {
  private final List<TsPayloadReader.DvbSubtitleInfo> descriptors;
  private final TrackOutput[] outputs;

  /**
   * True only between an accepted startPes and the next commitPacket or reset, or until a header
   * byte fails to match.
   */
  private boolean started;
  private int bytesWritten;
  private long startTimeUs;
  /**
   * Number of header bytes still to be checked: 2 after startPes, then 1, then 0.
   */
  private int headerState;

  public Mp2tDvbSubsReader(List list) {
    descriptors = list;
    outputs = new TrackOutput[list.size()];
    startTimeUs = -9223372036854775807L;
  }

  @Override
  public void consume(ParsableByteArray data) {
    if (started) {
      // The payload has to start with the bytes 0x20 and 0x00.
      if (headerState == 2) {
        boolean isValid = true;
        int dataLength = data.bytesLeft();
        // An empty buffer leaves headerState unchanged, so the check picks up again on the next
        // consume call. This lets the header span several calls.
        if (dataLength == 0) {
          isValid = false;
        } else {
          if (data.readUnsignedByte() != 32) {
            // A wrong byte disarms the reader, so nothing more is written until the next accepted
            // startPes.
            started = false;
          }
          headerState--;
        }
        if (!(started && isValid)) {
          return;
        }
      }

      if (headerState == 1) {
        boolean isValid = true;
        int dataLength = data.bytesLeft();
        if (dataLength == 0) {
          isValid = false;
        } else {
          if (data.readUnsignedByte() != 0) {
            started = false;
          }
          headerState--;
        }
        if (!(started && isValid)) {
          return;
        }
      }

      int offset = data.getPosition();
      int dataLength = data.bytesLeft();
      for (TrackOutput track : outputs) {
        // Rewinding before each output lets every track read the same bytes.
        data.setPosition(offset);
        track.sampleData(dataLength, data);
      }

      bytesWritten += dataLength;
    }
  }

  @Override
  public void reset() {
    started = false;
    startTimeUs = -9223372036854775807L;
  }

  @Override
  public void commitPacket(boolean z) {
    if (started) {
      // startPes must have recorded a timestamp, or this check fails.
      Assertions.checkState(startTimeUs != -9223372036854775807L);
      for (TrackOutput track : outputs) {
        // Each track gets one sample at the packet's start time, with flags 1, a size equal to all
        // bytes written since startPes, and an offset of 0.
        track.sampleMetadata(startTimeUs, 1, bytesWritten, 0, null);
      }
      started = false;
    }
  }

  @Override
  public void createOutputs(ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator trackIdGenerator) {
    // Output i gets descriptor i's initialization data and language, and a fresh track ID for
    // each.
    for (int i = 0; i < outputs.length; i++) {
      TsPayloadReader.DvbSubtitleInfo subtitleInfo = descriptors.get(i);

      trackIdGenerator.generateNewId();
      TrackOutput output = extractorOutput.track(trackIdGenerator.getTrackId(), 3);

      Format.Builder format = new Format.Builder();
      format.setId(trackIdGenerator.getFormatId());
      format.setContainerMimeType("video/mp2t");
      format.setSampleMimeType("application/dvbsubs");
      format.setInitializationData(Collections.singletonList(subtitleInfo.initializationData));
      format.setLanguage(subtitleInfo.language);
      output.format(format.build());

      outputs[i] = output;
    }
  }

  @Override
  public void startPes(int flags, long timestampUs) {
    // Calls without bit value 4 in the flags are ignored and leave the current state as it is.
    if ((flags & 4) == 0) {
      return;
    }
    started = true;
    startTimeUs = timestampUs;
    bytesWritten = 0;
    headerState = 2;
  }
}
