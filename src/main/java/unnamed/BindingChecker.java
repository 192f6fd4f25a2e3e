/*
 * Callback object whose variant field picks what apply returns: for variant 1 it reads a
 * TapToFocusInfo's focus state, and for any other value it reads a ChunkWindow's durationUs.
 * invoke does nothing but null-check its argument. setRingerMode forwards to PrilavelAudioManager.
 * The static helpers build a message from their arguments and always throw.
 */
package unnamed;

import androidx.camera.view.TapToFocusInfo;

import com.vc.hwlib.audio.AudioBroadcastReceiver;
import com.vc.hwlib.audio.PrilavelAudioManager;

public final class BindingChecker implements SimpleCallback, ValueListener.Notifier, CallbackHook, Transformer, AudioBroadcastReceiver.IAudioBroadcastListener {
    public final int variant;

    /**
     * Both constructor arguments are ignored and variant is fixed at 2, so apply takes its default
     * ChunkWindow branch.
     */
    public BindingChecker(PlayerEventListener.EventTime eventTime, boolean z) {
        this.variant = 2;
    }

    public BindingChecker(int i) {
        this.variant = i;
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public Object apply(Object obj) {
        switch (this.variant) {
            case 1:
                return ((TapToFocusInfo) obj).getFocusState();
            default:
                return ((ChunkWindow) obj).durationUs;
        }
    }

    /**
     * getClass only forces a NullPointerException for a null listener; no event is delivered.
     */
    @Override
    public void invoke(Object obj) {
        ((PlayerEventListener) obj).getClass();
    }

    @Override
    public void setRingerMode(int i) {
        PrilavelAudioManager.setRingerMode(i);
    }

    public static void throwRuntime(String str) {
        throw new RuntimeException(str);
    }

    /**
     * The message is str followed by each object's string form, for example ("x=", 1, 2, 3, 4)
     * gives "x=1234", and a null argument appends "null".
     */
    public static void throwIllegalState(String str, Object obj, Object obj2, Object obj3, Object obj4) {
        throw new IllegalStateException(new StringBuilder(str).append(obj).append(obj2).append(obj3).append(obj4).toString());
    }

    public static void throwRuntimeWithCause(String str, Object obj, Throwable th) {
        throw new RuntimeException(new StringBuilder(str).append(obj).toString(), th);
    }
}
