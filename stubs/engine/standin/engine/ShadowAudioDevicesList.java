package standin.engine;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static standin.engine.EngineServer.*;

/**
 * Engine stand-in: Robolectric shadow of com.vc.hwlib.audio.AudioDevicesList's native side, the audio engine's
 * list of the devices Android reports (AudioDeviceDescriptor, matched as the descriptor's own equals does). The
 * engine opening its client hands the audio manager its device list, as the native audio engine registers it;
 * the devices in it are then the ones the manager's own code adds from the system's AudioManager.
 */
@Implements(className = "com.vc.hwlib.audio.AudioDevicesList", isInAndroidSdk = false)
public class ShadowAudioDevicesList {
    private static final String LOCK = "com.vc.jnilib.ObjectLock";
    private final List<Object> devices = new ArrayList<>();

    /** The engine's client opened: the audio engine registers its device list with the app's audio manager. */
    static void open() {
        Object manager = call(type("com.vc.hwlib.audio.PrilavelAudioManager"), "Instance");
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(manager)) return;
        Object list = make("com.vc.hwlib.audio.AudioDevicesList", make(LOCK, 1L));
        // The manager observes live data as it registers, so the engine calls it on the main thread.
        new android.os.Handler(android.os.Looper.getMainLooper())
                .post(() -> call(manager, "Register", list, make(LOCK, 2L), make(LOCK, 3L)));
    }

    @Implementation
    protected synchronized boolean AddDevice(@ClassName(LOCK) Object lock, @ClassName("com.vc.hwlib.audio.AudioDeviceDescriptor") Object device) {
        if (devices.contains(device)) return false;
        return devices.add(device);
    }

    @Implementation
    protected synchronized void AddDevices(@ClassName(LOCK) Object lock, List<Object> list) {
        for (Object device : list) AddDevice(lock, device);
    }

    /** Oboe.Direction: 0 the outputs, 1 the inputs. */
    @Implementation
    protected synchronized List<Object> GetDevicesByDirection(@ClassName(LOCK) Object lock, int direction) {
        List<Object> out = new ArrayList<>();
        for (Object device : devices) {
            if (Boolean.TRUE.equals(call(device, direction == 1 ? "isInput" : "isOutput"))) out.add(device);
        }
        return out;
    }

    @Implementation
    protected synchronized Object GetDeviceBySysId(@ClassName(LOCK) Object lock, int id) {
        for (Object device : devices) {
            if (Integer.valueOf(id).equals(call(device, "getId"))) return device;
        }
        return null;
    }

    @Implementation
    protected synchronized void RemoveDevices(@ClassName(LOCK) Object lock, List<Object> list) {
        devices.removeAll(list);
    }

    @Implementation
    protected synchronized void RemoveAllDevices(@ClassName(LOCK) Object lock) {
        devices.clear();
    }

    @Implementation
    protected synchronized void RemoveUnavailableDevices(@ClassName(LOCK) Object lock, int[] ids) {
        devices.removeIf(device -> java.util.Arrays.stream(ids).noneMatch(id -> Integer.valueOf(id).equals(call(device, "getId"))));
    }
}
