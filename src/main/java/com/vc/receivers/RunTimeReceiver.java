/*
 * Receives system broadcasts for the actions listed in the filter from SystemActions and sends
 * each to the matching engine component. USB attach and detach go to the video device manager,
 * battery changes go to the hardware battery, and media-button key presses hang up the current
 * session. Unlocking the device and connectivity changes both trigger a network state request.
 * Callers use the SimpleBroadcastReceiver interface: register() attaches the receiver to the
 * application context, and unregister() detaches it.
 */
package com.vc.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.KeyEvent;

import com.vc.events.SystemActions;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.interfaces.SimpleBroadcastReceiver;
import com.vc.model.VCEngine;
import com.vc.model.session_manager.SessionManager;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

import androidx.core.content.ContextCompat;

public class RunTimeReceiver extends BroadcastReceiver implements SimpleBroadcastReceiver {

    private static final boolean PRINT_LOG = false;
    private static final String TAG = "RunTimeReceiver";
    /**
     * Built once per instance and passed to register(), so a case in onReceive only fires if this
     * filter lists its action.
     */
    private final IntentFilter mReceiverFilter = SystemActions.getIntentFilter();

    private IntentFilter getIntentFilter() {
        return mReceiverFilter;
    }    

    /**
     * Only the key-down half of a press is acted on, so one press of any of the five keys hangs up
     * once rather than twice.
     */
    private void handleMediaButton(final Intent intent) {
        final KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event != null) {
            final int keyCode = event.getKeyCode();
            if ((keyCode == KeyEvent.KEYCODE_ENDCALL
                    || keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                    || keyCode == KeyEvent.KEYCODE_MEDIA_CLOSE
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                    || keyCode == KeyEvent.KEYCODE_MEDIA_STOP)
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                SessionManager.INSTANCE.hangupCurrentSession();
            }
        }
    }

    public static SimpleBroadcastReceiver newInstance() {
        return new RunTimeReceiver();
    }    

    /**
     * The device is only read for the log line; the intent is forwarded even when the extra is
     * missing.
     */
    private void onUsbDeviceAttached(Intent intent) {
        final UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        AppLogger.d(TAG, "USB device attached: " + ((device != null) ? device.toString() : ""));
        VideoDeviceManager.Instance().OnUSBAttached(intent);
    }

    /**
     * Unlike attach, the intent is forwarded only when a UsbDevice extra is present.
     */
    private void onUsbDeviceDetached(Intent intent) {
        final UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        AppLogger.d(TAG, "USB device detached: " + ((device != null) ? device.toString() : ""));
        if (device != null) {
            VideoDeviceManager.Instance().OnUSBDetached(intent);
        }
    }

    private void updateBatteryInfo(Intent intent) {
        //update battery
        VCEngine.getManagers().getHardware().getBattery().update(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an action are ignored entirely.
        final String action = intent.getAction();
        if (action != null) {
            if (VCEngine.getConfig().isShowReceivedIntents) {
                TraceHelper.printTraceMethodName("action =  " + action);
            }
            switch (action) {
                case UsbManager.ACTION_USB_DEVICE_ATTACHED:
                    onUsbDeviceAttached(intent);
                    break;
                case UsbManager.ACTION_USB_DEVICE_DETACHED:
                    onUsbDeviceDetached(intent);
                    break;
                case Intent.ACTION_BATTERY_CHANGED:
                    updateBatteryInfo(intent);
                    break;
                case Intent.ACTION_MEDIA_BUTTON:
                    // if a media receiver has a higher priority and "consumes" this event, this
                    // receiver won't be notified
                    handleMediaButton(intent);
                    break;
                // Falls through, so unlocking the device and a connectivity change both ask for a
                // fresh network state.
                case Intent.ACTION_USER_PRESENT:
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    VCEngine.getManagers().getAppLogic().getCheckNetworkHelper().requestNetworkState();
                    break;
            }
        }
    }
    
    @Override
    public void register() {
        // RECEIVER_NOT_EXPORTED stops other apps from sending to this receiver; system broadcasts
        // still arrive. The framework overload with flags exists only from API 33, so older
        // devices go through ContextCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            VCEngine.appInfo().getAppCtx().registerReceiver(this, mReceiverFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(VCEngine.appInfo().getAppCtx(), this, mReceiverFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void unregister() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; swallowing it lets unregister() be called repeatedly or before register().
        try {
            VCEngine.appInfo().getAppCtx().unregisterReceiver(this);
        } catch (Exception e) {
        }
    }
}
