/*
 * Runs one of three deferred calls, chosen by kind. Kind 0 delivers a DispatchEvent to a
 * CallbackDispatcher.Entry, kind 1 passes a listener to MetadataImageReader.a, and any other kind
 * makes NotificationActionReceiver reply to an Intent. Target and argument are untyped and cast in
 * run, so they must match the kind or ClassCastException is thrown.
 */
package unnamed;

import android.content.Intent;

import androidx.camera.core.MetadataImageReader;
import androidx.camera.core.impl.ImageReaderProxy;

import com.vc.notification.factory.action.NotificationActionReceiver;

public final class DispatchRunnable6 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable6(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                CallbackDispatcher.Entry.deliver((CallbackDispatcher.Entry) this.target, (DispatchEvent) this.argument);
                return;
            case 1:
                MetadataImageReader.a((MetadataImageReader) this.target, (ImageReaderProxy.OnImageAvailableListener) this.argument);
                return;
            default:
                NotificationActionReceiver.replyImmediately((NotificationActionReceiver) this.target, (Intent) this.argument);
                return;
        }
    }
}
