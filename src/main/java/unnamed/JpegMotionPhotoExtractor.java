/*
 * Extracts a motion photo: a JPEG whose XMP metadata describes an MP4 or QuickTime video stored
 * after the image. sniff peeks through JPEG segments for such XMP without consuming input. read is
 * a state machine that is called repeatedly, and each call takes one step: marker, segment length,
 * then segment body. At the start-of-scan marker it either ends the stream or seeks to the video
 * start. From there it hands the input to an embedded MP4 extractor and shifts that extractor's
 * positions by the video offset. init must come before read, because output is required once
 * tracks are emitted.
 */
package unnamed;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

final class JpegMotionPhotoExtractor implements Extractor {
    /**
     * An APP1 segment counts as XMP only when its first null-terminated string equals this
     * identifier.
     */
    private static final String XMP_HEADER = "http://ns.adobe.com/xap/1.0/";
    private static final int STATE_READING_MARKER = 0;
    private static final int STATE_READING_SEGMENT_LENGTH = 1;
    private static final int STATE_READING_SEGMENT = 2;
    /**
     * Entered at start of scan when a video offset is known, so that read then seeks to the video.
     */
    private static final int STATE_DELIVERED_IMAGE_DATA = 4;
    private static final int STATE_READING_VIDEO = 5;
    private static final int STATE_ENDED = 6;

    private ExtractorOutput output;
    /**
     * Reused for every two-byte marker and length read. sniff also resets it to a whole segment's
     * size.
     */
    private final ParsableByteArray scratchBuffer = new ParsableByteArray(2);

    private int state;
    private int marker;
    private int segmentLength;
    private MotionPhotoDescription motionPhotoMetadata;
    /**
     * Stays -1 until motion photo metadata is parsed, and is set only together with that metadata.
     */
    private long videoStartPosition = -1;
    /**
     * Cached with dataReader so the wrapping reader is rebuilt only when read receives a different
     * input object.
     */
    private ExtractorInput input;
    private Mp4VideoExtractor mp4Extractor;
    private ExtractorInputReader dataReader;

    public JpegMotionPhotoExtractor() {
    }

    @Override
    public final boolean sniff(ExtractorInput input) throws IOException {
        RewindableInput rewindableInput = (RewindableInput) input;
        // Check that the file starts with the JPEG start-of-image marker.
        ParsableByteArray scratch = scratchBuffer;
        scratch.reset(2);
        rewindableInput.peekFully(scratch.getData(), 0, 2, false);
        if (scratch.readUnsignedShort() != 65496) {
            return false;
        }

        // Walk the segments until an XMP header describing a motion photo is found.
        while (true) {
            scratch.reset(2);
            rewindableInput.peekFully(scratch.getData(), 0, 2, false);
            // Writes the marker field that read also uses, but read sets that field again before
            // it uses it.
            marker = scratch.readUnsignedShort();
            // Reaching start of scan (0xFFDA) without motion-photo XMP means the file is not
            // treated as a motion photo.
            if (marker == 65498) {
                return false;
            }
            scratch.reset(2);
            rewindableInput.peek(0, 2, scratch.getData());
            // The stored length counts its own two bytes. For example, a stored 18 gives 16
            // payload bytes, and a stored value below 2 rejects the file.
            int segmentLength = scratch.readUnsignedShort() - 2;
            if (segmentLength < 0) {
                return false;
            }
            // Only APP1 segments are read in full and checked. If one is not motion-photo XMP, the
            // loop goes on from the peek position after it.
            if (marker == 65505) {
                scratch.reset(segmentLength);
                rewindableInput.peekFully(scratch.getData(), 0, segmentLength, false);
                if (Objects.equals(scratch.readNullTerminatedString(), XMP_HEADER)) {
                    String xmpString = scratch.readNullTerminatedString();

                    if (XmpParser.hasMotionPhoto(xmpString)) {
                        break;
                    }
                }
            } else {
                rewindableInput.advancePeekPosition(segmentLength, false);
            }
        }

        return true;
    }

    @Override
    public final void init(ExtractorOutput output) {
        this.output = output;
    }

    @Override
    public final int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        switch (state) {
            case STATE_READING_MARKER:
                ParsableByteArray scratch = scratchBuffer;
                scratch.reset(2);
                input.readFully(scratch.getData(), 0, 2);
                marker = scratch.readUnsignedShort();
                if (marker == 0xFFDA) {
                    // The SOS segment marks the beginning of the image data.
                    if (videoStartPosition != -1) {
                        state = STATE_DELIVERED_IMAGE_DATA;
                    } else {
                        // There's no video after the JPEG image data.
                        sendEndOfStream();
                    }
                    return 0;
                }
                if ((marker < 0xFFD0 || marker > 0xFFD9)
                        && marker != 0xFF01) {
                    // Markers other than RSTn, SOI, EOI and TEM are followed by a segment length.
                    state = STATE_READING_SEGMENT_LENGTH;
                }
                return 0;
            case STATE_READING_SEGMENT_LENGTH:
                scratch = scratchBuffer;
                scratch.reset(2);
                input.peek(0, 2, scratch.getData());
                // The length is peeked, then skipped, so the input moves past it. This leaves
                // segmentLength as the payload size only.
                segmentLength = scratchBuffer.readUnsignedShort() - 2;
                input.skipFully(2);
                state = STATE_READING_SEGMENT;
                return 0;
            case STATE_READING_SEGMENT:
                if (marker == 0xFFE1) {
                    scratch = new ParsableByteArray(segmentLength);
                    input.readFully(scratch.getData(), 0, segmentLength);
                    // Once metadata is found, later XMP segments are still consumed but ignored.
                    if (motionPhotoMetadata == null
                            && XMP_HEADER.equals(scratch.readNullTerminatedString())) {
                        String xmpString = scratch.readNullTerminatedString();

                        if (xmpString != null) {
                            // Try parsing the XMP metadata from the image container.
                            long mp4Length = input.getLength();
                            // An unknown length (-1) leaves no video offset, because items are
                            // measured back from the end of the input.
                            if (mp4Length != -1L) {
                                motionPhotoMetadata = getMotionPhotoMetadata(xmpString, mp4Length);
                                if (motionPhotoMetadata != null) {
                                    videoStartPosition = motionPhotoMetadata.videoStartPosition;
                                }
                            }
                        }
                    }
                } else {
                    input.skipFully(segmentLength);
                }
                state = STATE_READING_MARKER;
                return 0;
            case STATE_DELIVERED_IMAGE_DATA:
                // Returning 1 asks the caller to seek to seekPosition and call again. The state is
                // kept, so the next call arrives here at the video start.
                if (input.getPosition() != videoStartPosition) {
                    seekPosition.position = videoStartPosition;
                    return 1;
                }
                // The seeking position is already at the beginning of the video.
                if (!input.peekFully(scratchBuffer.getData(), 0, 1,
                        true)) { // Check if an embedded video exists.
                    sendEndOfStream();
                    return 0;
                }
                // The peek is reset so that the MP4 sniff starts reading at the video start.
                input.resetPeekPosition();
                if (mp4Extractor == null) {
                    mp4Extractor = new Mp4VideoExtractor(CaptionParser.Factory.DEFAULT, 8);
                }
                dataReader = new ExtractorInputReader(input, videoStartPosition);
                if (mp4Extractor.sniff(dataReader)) {
                    // The embedded video's positions are offset by the video start.
                    mp4Extractor.init(new OffsetExtractorOutput(videoStartPosition, Objects.requireNonNull(output)));
                    MotionPhotoDescription metadata = motionPhotoMetadata;
                    // This cannot be null here, because videoStartPosition is set only together
                    // with the metadata.
                    Objects.requireNonNull(metadata);
                    // The JPEG itself is exposed as an image track whose format carries the motion
                    // photo metadata.
                    TrackFormat.Builder builder = new TrackFormat.Builder();
                    builder.setMimeType("image/jpeg");
                    builder.setMetadata(new MetadataBundle(new MetadataBundle.Entry[]{metadata}));
                    Objects.requireNonNull(output).track(
                            1024,
                            4)
                            .format(builder.build());
                    state = STATE_READING_VIDEO;
                    return 0;
                }
                // Failed to parse the embedded video tracks; treat it as a JPEG image.
                sendEndOfStream();
                return 0;
            case STATE_READING_VIDEO:
                // On the first call this.input is null, so the reader is always rebuilt then.
                // After that it is rebuilt whenever the caller passes a different input object.
                if (this.dataReader == null || input != this.input) {
                    this.input = input;
                    this.dataReader = new ExtractorInputReader(input, videoStartPosition);
                }
                Objects.requireNonNull(mp4Extractor);
                int result = mp4Extractor.read(this.dataReader, seekPosition);
                // Seek positions of the embedded video are relative to its start.
                if (result == 1) {
                    // For example, with the video at 500000, an MP4 seek to 100 becomes an
                    // absolute seek to 500100.
                    seekPosition.position += videoStartPosition;
                }
                return result;
            case STATE_ENDED:
                return -1;
            default:
                StateCheck.fail();
                return 0;
        }
    }

    @Override
    public final void seek(long offset, long timestamp) {
        // An offset of 0 restarts parsing at the JPEG markers and drops the MP4 extractor, which
        // is created again when the video is reached. Other seeks are forwarded only while the
        // video is being read.
        if (offset == 0) {
            state = STATE_READING_MARKER;
            mp4Extractor = null;
        } else if (state == STATE_READING_VIDEO) {
            Objects.requireNonNull(mp4Extractor).seek(offset, timestamp);
        }
    }

    @Override
    public final void release() {
        if (mp4Extractor != null) {
            mp4Extractor.release();
        }
    }

    private void sendEndOfStream() {
        // Ends the tracks with an unseekable map, and the ENDED state makes every later read
        // return -1.
        Objects.requireNonNull(output).endTracks();
        output.seekMap(new SeekInfo.Unseekable(-9223372036854775807L));
        state = STATE_ENDED;
    }

    // Locates the photo and the embedded video by walking the container items from the end of the input.
    private static MotionPhotoDescription getMotionPhotoMetadata(String xmpString, long inputLength) {
        // Items are in file order, with the photo first. At least two are needed, one photo and
        // one video.
        XmpContainerDescription description = XmpParser.parse(xmpString);
        if (description == null) {
            return null;
        }
        List<XmpContainerDescription.Item> items = description.items;
        if (items.size() < 2) {
            return null;
        }
        // Walks backwards from the end of the input. For example, with length 1000, a photo
        // padding of 10 and a 300-byte video: the video spans 700 to 1000, and the photo spans 0
        // to 690.
        long position = inputLength;
        long photoStartPosition = -1L;
        long photoEndPosition = -1L;
        long videoStart = -1L;
        long videoSize = -1L;
        for (int i = items.size() - 1; i >= 0; i--) {
            XmpContainerDescription.Item item = items.get(i);
            boolean isVideo = item.mime.equals("video/mp4") || item.mime.equals("video/quicktime");
            long nextPosition;
            // The first item's own length is not used. It runs from 0 to whatever the later items
            // left, minus its padding.
            if (i == 0) {
                position -= item.padding;
                nextPosition = 0L;
            } else {
                nextPosition = position - item.length;
            }
            long itemEnd = position;
            position = nextPosition;
            // A zero-length video item is skipped. If there are several videos, the one nearest
            // the start wins, because later passes overwrite earlier ones.
            if (isVideo && position != itemEnd) {
                videoSize = itemEnd - position;
                videoStart = position;
            }
            if (i == 0) {
                photoEndPosition = itemEnd;
                photoStartPosition = position;
            }
        }
        // Returns null when no video item of non-zero length was found.
        if (videoStart != -1L && videoSize != -1L && photoStartPosition != -1L && photoEndPosition != -1L) {
            return new MotionPhotoDescription(photoStartPosition, photoEndPosition, description.photoTimestamp,
                    videoStart, videoSize);
        }
        return null;
    }

}
