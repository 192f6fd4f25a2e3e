/*
 * Parses the body of an AVI list into a tree of chunks. parse walks header-plus-payload records in
 * order, recurses into nested lists, and builds stream format chunks using the track type of the
 * latest stream header. findTrack searches the resulting immutable child list by exact class.
 */
package unnamed;

import java.nio.ByteOrder;
import java.util.Iterator;

final class ChunkTree implements AviChunk {

	private final int type;
	/**
	 * Children in file order; unrecognised or unsupported chunks are left out.
	 */
	public final ImmutableList2<AviChunk> tracks;

	private ChunkTree(int type, ImmutableList2<AviChunk> tracks) {
		this.type = type;
		this.tracks = tracks;
	}

	/**
	 * The reader's limit on entry marks the end of this list. Each child is parsed with the limit
	 * narrowed to its own payload, then the limit is restored, so a child parser cannot run past
	 * its chunk.
	 */
	public static ChunkTree parse(int type, ByteReader data) {
		ImmutableList2.Builder builder = new ImmutableList2.Builder();
		int endPosition = data.limit();
		// Starts at a value that matches neither the video nor the audio branch, so a strf met
		// before any strh is skipped with a warning.
		int trackType = -2;
		// Each record needs an eight-byte header; once eight or fewer bytes remain, the loop stops
		// and those bytes are ignored.
		while (data.bytesLeft() > 8) {
			int chunkTag = data.readLittleEndianInt();
			int size = data.readLittleEndianInt();
			// For example, a size of 40 read at position 108 gives nextStart 148, however much the
			// child parser actually consumes.
			int nextStart = size + data.getPosition();
			data.setLimit(nextStart);
			AviChunk track = null;
			// "LIST": a nested list of chunks
			if (chunkTag == 1414744396) {
				// A nested list's first four bytes are its list type, which becomes the child
				// tree's type.
				track = parse(data.readLittleEndianInt(), data);
			} else {
				switch (chunkTag) {
					// "strf": stream format, read according to the last stream header's track type
					case 1718776947:
						// video track
						if (trackType == 2) {
							data.skipBytes(4);
							int width = data.readLittleEndianInt();
							int height = data.readLittleEndianInt();
							data.skipBytes(4);
							int fourcc = data.readLittleEndianInt();
							String mimeType;
							switch (fourcc) {
								case 808802372:
								case 877677894:
								case 1145656883:
								case 1145656920:
								case 1482049860:
								case 1684633208:
								case 2021026148:
									mimeType = "video/mp4v-es";
									break;
								case 826496577:
								case 828601953:
								case 875967048:
									mimeType = "video/avc";
									break;
								case 859066445:
									mimeType = "video/mp43";
									break;
								case 1196444237:
								case 1735420525:
									mimeType = "video/mjpeg";
									break;
								case 842289229:
									mimeType = "video/mp42";
									break;
								default:
									mimeType = null;
									break;
							}
							// An unrecognised compression code leaves track null, so that stream
							// gets no format entry.
							if (mimeType == null) {
								LogUtil.logUnsupported(fourcc, "Ignoring track with unsupported compression ",
									"StreamFormatChunk");
							} else {
								// The same config builder type carries the video size and mime
								// type as well as audio fields.
								AudioFormatConfig.Builder configBuilder2 =
									new AudioFormatConfig.Builder();
								configBuilder2.setWidth(width);
								configBuilder2.setHeight(height);
								configBuilder2.setSampleMimeType(mimeType);
								track = new StreamFormatChunk(configBuilder2.build());
							}
						// audio track
						} else if (trackType == 1) {
							String mimeType;
							// The format tag picks the mime type; unknown tags are logged and
							// produce no chunk.
							int audioFormatTag = data.readLittleEndianUnsignedShort();
							switch (audioFormatTag) {
								case 1:
									mimeType = "audio/raw";
									break;
								case 85:
									mimeType = "audio/mpeg";
									break;
								case 255:
									mimeType = "audio/mp4a-latm";
									break;
								case 8192:
									mimeType = "audio/ac3";
									break;
								case 8193:
									mimeType = "audio/vnd.dts";
									break;
								default:
									mimeType = null;
									break;
							}
							if (mimeType == null) {
								LogUtil.logUnsupported(audioFormatTag,
									"Ignoring track with unsupported format tag ",
									"StreamFormatChunk");
								track = null;
							} else {
								int channelCount = data.readLittleEndianUnsignedShort();
								int sampleRate = data.readLittleEndianInt();
								data.skipBytes(6);
								int pcmEncoding =
									TimeUtil.pcmEncodingFor(data.readLittleEndianUnsignedShort(), ByteOrder.LITTLE_ENDIAN);
								// The codec data length is read only when bytes remain in the
								// chunk; otherwise it is zero.
								int codecDataSize = data.bytesLeft() > 0 ? data.readLittleEndianUnsignedShort() : 0;
								AudioFormatConfig.Builder configBuilder =
									new AudioFormatConfig.Builder();
								configBuilder.setSampleMimeType(mimeType);
								configBuilder.setChannelCount(channelCount);
								configBuilder.setSampleRate(sampleRate);
								// A PCM encoding of 0 is not set on raw audio, which leaves the
								// builder's own value.
								if (mimeType.equals("audio/raw") && pcmEncoding != 0) {
									configBuilder.setPcmEncoding(pcmEncoding);
								}
								// Only mp4a-latm copies the next codecDataSize bytes in as
								// initialization data.
								if (mimeType.equals("audio/mp4a-latm") && codecDataSize > 0) {
									byte[] codecData = new byte[codecDataSize];
									data.readBytes(0, codecDataSize, codecData);
									configBuilder.setInitializationData(ImmutableList2.of(codecData));
								}
								track = new StreamFormatChunk(configBuilder.build());
							}
						} else {
							SpacerComposable.warn("StreamFormatChunk",
								"Ignoring strf box for unsupported track type: ".concat(
									TimeUtil.trackTypeName(trackType)));
						}
						break;
					// "avih": main header
					case 1751742049:
						track = MainHeaderChunk.parse(data);
						break;
					// "strh": stream header
					case 1752331379:
						track = StreamHeaderChunk.parse(data);
						break;
					// "strn": stream name
					case 1852994675:
						track = StreamNameChunk.parse(data);
						break;
				}
			}
			if (track != null) {
				// A stream header sets trackType so the next strf in this list is read as that
				// kind of stream; the value is local to this call and is not shared with nested
				// lists.
				if (track.getType() == 1752331379) {
					trackType = ((StreamHeaderChunk) track).getTrackType();
				}
				builder.add(track);
			}
			// Jumping to nextStart and restoring the outer limit keeps parsing aligned even when a
			// child was skipped or only partly read.
			data.setPosition(nextStart);
			data.setLimit(endPosition);
		}
		return new ChunkTree(type, builder.build());
	}

	/**
	 * Returns the first child whose class is exactly the given type, or null; subclasses do not
	 * match and nested lists are not searched.
	 */
	public final <T extends AviChunk> T findTrack(Class<T> type) {
		Iterator iterator = tracks.listIterator(0);
		while (iterator.hasNext()) {
			AviChunk trackChunk = (AviChunk) iterator.next();
			if (trackChunk.getClass() == type) {
				return (T) trackChunk;
			}
		}
		return null;
	}

	@Override
	public final int getType() {
		return type;
	}
}
