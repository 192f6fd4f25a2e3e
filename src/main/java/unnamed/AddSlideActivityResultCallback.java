/*
 * Adapts one stored target to three callback interfaces. Each callback casts the target to the
 * type it needs and passes it to a static helper, so an instance works only through the callback
 * that matches its target's type.
 */
package unnamed;

import androidx.camera.camera2.adapter.PipeCameraPresenceSource;

import com.prilavel.gui.scanner.viewmodel.QrScannerViewModel;
import com.vc.gui.activities.Call;

public final class AddSlideActivityResultCallback implements ResultCallback2<Object>, CompleterHost.CompleterCallback, ResultListener2<Object> {
    /**
     * Stored unchanged; if a callback's cast does not match the target, it throws
     * ClassCastException.
     */
    public final Object target;

    @Override
    public void onActivityResult(Object input) {
        Call.dispatchCallEvent((Call) this.target, (ActivityResult) input);
    }

    @Override
    public void onFailure(Exception exception) {
        QrScannerViewModel.handleDecodeError((QrScannerViewModel) this.target, exception);
    }
    @Override
    public Object attachCompleter(CompleterHost.Completer completer) {
        return PipeCameraPresenceSource.b((PipeCameraPresenceSource) this.target, completer);
    }

    public AddSlideActivityResultCallback(Object myTarget) {
        this.target = myTarget;
    }
}
