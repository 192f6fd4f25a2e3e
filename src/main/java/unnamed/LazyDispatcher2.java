/*
 * Action0 that runs one of eight calls on the stored argument, chosen by the selector fixed at
 * construction, and returns that call's result, or Unit.a for selector 2. Each case casts the
 * argument to the type its call needs, so a mismatched pair fails with ClassCastException only
 * when invoked.
 */
package unnamed;

import android.content.Context;

import androidx.camera.camera2.internal.HighSpeedResolver;
import androidx.camera.core.CameraX;
import androidx.camera.video.internal.muxer.MediaMuxerImpl;

import com.prilavel.gui.activities.MainActivity;
import com.prilavel.gui.main.conference.view.ConferenceActionsKt;
import com.prilavel.gui.popups.FilePopup;

public final class LazyDispatcher2 implements Action0 {
    public final Object argument;
    public final int selector;

    public LazyDispatcher2(Object argument, int selector) {
        this.selector = selector;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        int selector = this.selector;
        Object value = this.argument;
        switch (selector) {
            case 0:
                value = CameraX.b((Context)value);
                break;
            case 1:
                value = ConferenceActionsKt.onNewConferenceClick((Action0)value);
                break;
            case 2:
                // First b() is called on the Editable the state holds, then the state gets a new
                // Editable built from this name; this order makes b() act on the value being
                // replaced.
                String name = "PrimaryEditable";
                ((Editable)(((MutableFloatState)value).getValue())).b();
                ((MutableFloatState)value).setValue(Editable.a(name));
                value = Unit.a;
                break;
            case 3:
                value = FilePopup.uploadToDownloads((FilePopup)value);
                break;
            case 4:
                value = HighSpeedResolver.b((HighSpeedResolver)value);
                break;
            case 5:
                value = MainActivity.dismissBottomSheetFromProfile((MainActivity)value);
                break;
            case 6:
                value = MediaMuxerImpl.a((MediaMuxerImpl)value);
                break;
            // Selector 7 and any value outside 0 to 6 come here.
            default:
                value = ConfigBuilderHost.b((ConfigBuilderHost)value);
        }

        return value;
    }
}
