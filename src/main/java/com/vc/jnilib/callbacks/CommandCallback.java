/*
 * Receives remote-peer commands through ICommandCallback and logs each one with the sender's peer
 * id. Only a rotate command goes further: it is re-posted on the default EventBus as an
 * EventRotateDevice carrying the angle. Expert mode, target and flash commands are logged and
 * nothing else.
 */
package com.vc.jnilib.callbacks;

import android.content.Context;
import android.content.ContextWrapper;

import com.vc.events.EventRotateDevice;
import com.vc.jnilib.convention.ICommandCallback;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.EventBus;

public class CommandCallback extends ContextWrapper implements ICommandCallback {
    private static final String TAG = CommandCallback.class.getSimpleName();

    public CommandCallback(Context baseContext) {
        super(baseContext);
    }

    @Override
    public void OnCommandRotate(String peerId, int rotate) {
        AppLogger.d(TAG, "OnCommandRotate From peerId " + peerId + " Angle " + rotate);

        // Only the angle goes into the event, so a subscriber cannot tell which peer asked for the
        // rotation; the peer id stays in the log line above.
        EventBus.getDefault().post(new EventRotateDevice(rotate));
    }

    @Override
    public void OnCommandExpertMode(String peerId, boolean mode) {
        AppLogger.d(TAG, "OnCommandExpertMode From peerId " + peerId + " Enable " + mode);
    }

    @Override
    public void OnCommandShowTarget(String peerId, int startX, int startY) {
        AppLogger.d(TAG, "OnCommandShowTarget From peerId " + peerId + " Target [x=" + startX + " y=" + startY);
    }

    @Override
    public void OnCommandCameraFlash(String peerId, boolean flashState) {
        AppLogger.d(TAG, "OnCommandCameraFlash From peerId " + peerId + " Flash " + flashState);
    }
}
