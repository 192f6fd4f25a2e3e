package standin.engine;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import android.os.SystemClock;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import static standin.engine.EngineServer.*;

/**
 * Engine stand-in: Robolectric shadow of com.vc.hwlib.audio.AudioMessageRecorder's native side, the audio engine's
 * voice-message recorder. Start reports the recording started; Stop writes the recording (its length follows the
 * time held, on the app's clock) to a file in the app's cache, in the voice message's format (m4a: AAC in an MP4
 * container) and silent, and reports it finished with its duration and volume levels; Cancel drops it. It answers through the recorder's own On* callbacks, on the engine's worker.
 */
@Implements(className = "com.vc.hwlib.audio.AudioMessageRecorder", isInAndroidSdk = false)
public class ShadowAudioMessageRecorder {
    private static final String LOCK = "com.vc.jnilib.ObjectLock";
    @RealObject private Object recorder;
    private long startedAt = -1;

    @Implementation
    protected Object Create(String contactId) {
        return make(LOCK, 1L);
    }

    @Implementation
    protected void Start(@ClassName(LOCK) Object lock) {
        startedAt = SystemClock.uptimeMillis();
        EngineServer.get().post(() -> call(recorder, "OnRecordStarted"));
    }

    @Implementation
    protected int GetVolumeLevel(@ClassName(LOCK) Object lock) {
        return startedAt < 0 ? 0 : 64;
    }

    @Implementation
    protected void Stop(@ClassName(LOCK) Object lock) {
        if (startedAt < 0) return;
        int duration = (int) (SystemClock.uptimeMillis() - startedAt);
        startedAt = -1;
        File voice = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "voice-" + System.nanoTime() + ".m4a");
        try {
            Files.write(voice.toPath(), silence(duration));
        } catch (IOException e) {
            EngineServer.get().post(() -> call(recorder, "OnRecordFinished", duration, "", new byte[0], true));
            return;
        }
        byte[] levels = new byte[Math.max(1, duration / 100)]; // a volume level each 100 ms
        java.util.Arrays.fill(levels, (byte) 64);
        EngineServer.get().post(() -> call(recorder, "OnRecordFinished", duration, voice.getPath(), levels, false));
    }

    @Implementation
    protected void Cancel(@ClassName(LOCK) Object lock) {
        startedAt = -1;
        EngineServer.get().post(() -> call(recorder, "OnRecordCancelled"));
    }

    @Implementation
    protected void Destroy(@ClassName(LOCK) Object lock) {
        startedAt = -1;
    }

    // a silent m4a file
    private static final int RATE = 16000, FRAME = 1024; // mono AAC-LC at 16 kHz: 1024 samples a frame
    private static final byte[] SILENT_FRAME = {0x01, 0x18, 0x20, 0x07}; // one channel, no spectral data, end

    /** An m4a file of that many milliseconds of silence: ftyp, the one audio track's moov, then its frames in mdat. */
    static byte[] silence(int millis) throws IOException {
        int frames = Math.max(1, (int) ((long) millis * RATE / 1000 / FRAME + 1));
        byte[] ftyp = box("ftyp", "M4A ".getBytes(), i32(0), "M4A mp42isom".getBytes());
        byte[] moov = moov(millis, frames, 0);
        moov = moov(millis, frames, ftyp.length + moov.length + 8); // the frames' offset in the file
        byte[] data = new byte[frames * SILENT_FRAME.length];
        for (int f = 0; f < frames; f++) System.arraycopy(SILENT_FRAME, 0, data, f * SILENT_FRAME.length, SILENT_FRAME.length);
        return cat(ftyp, moov, box("mdat", data));
    }

    private static byte[] moov(int millis, int frames, int offset) throws IOException {
        byte[] matrix = cat(i32(0x10000), i32(0), i32(0), i32(0), i32(0x10000), i32(0), i32(0), i32(0), i32(0x40000000));
        byte[] mvhd = box("mvhd", i32(0), i32(0), i32(0), i32(1000), i32(millis), i32(0x10000), i16(0x100), new byte[10], matrix, new byte[24], i32(2));
        byte[] tkhd = box("tkhd", i32(7), i32(0), i32(0), i32(1), i32(0), i32(millis), new byte[8], i16(0), i16(0), i16(0x100), i16(0), matrix, i32(0), i32(0));
        byte[] mdhd = box("mdhd", i32(0), i32(0), i32(0), i32(RATE), i32(frames * FRAME), i16(0x55c4), i16(0));
        byte[] hdlr = box("hdlr", i32(0), i32(0), "soun".getBytes(), new byte[12], "SoundHandler\0".getBytes());
        byte[] config = {0x05, 2, 0x14, 0x08}; // AudioSpecificConfig: AAC-LC, 16 kHz, one channel
        byte[] decoder = cat(new byte[] {0x04, 17, 0x40, 0x15}, new byte[3], i32(0), i32(0), config);
        byte[] esds = box("esds", i32(0), new byte[] {0x03, 25}, i16(1), new byte[] {0}, decoder, new byte[] {0x06, 1, 0x02});
        byte[] mp4a = box("mp4a", new byte[6], i16(1), new byte[8], i16(1), i16(16), i16(0), i16(0), i32(RATE << 16), esds);
        byte[] stbl = box("stbl", box("stsd", i32(0), i32(1), mp4a), box("stts", i32(0), i32(1), i32(frames), i32(FRAME)),
                box("stsc", i32(0), i32(1), i32(1), i32(frames), i32(1)), box("stsz", i32(0), i32(SILENT_FRAME.length), i32(frames)),
                box("stco", i32(0), i32(1), i32(offset)));
        byte[] dinf = box("dinf", box("dref", i32(0), i32(1), box("url ", i32(1))));
        byte[] minf = box("minf", box("smhd", i32(0), i32(0)), dinf, stbl);
        return box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, minf)));
    }

    private static byte[] box(String type, byte[]... parts) throws IOException {
        byte[] body = cat(parts);
        return cat(i32(body.length + 8), type.getBytes(), body);
    }

    private static byte[] cat(byte[]... parts) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part);
        return out.toByteArray();
    }

    private static byte[] i32(int v) {
        return java.nio.ByteBuffer.allocate(4).putInt(v).array();
    }

    private static byte[] i16(int v) {
        return java.nio.ByteBuffer.allocate(2).putShort((short) v).array();
    }
}
