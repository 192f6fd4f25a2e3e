/*
 * Tracks whether an HDMI input camera is connected, in static state shared by all instances. The
 * constructor seeds that state from a sysfs switch file. Register subscribes to the HDMI status
 * broadcast and, depending on the board, to a vendor HAL callback or a second broadcast.
 * Broadcasts update the state and call the overridable HDMICameraConnected and
 * HDMICameraDisconnected hooks. HAL events only schedule those hooks after a delay on the handler
 * given to Register, which Unregister clears.
 */
package com.vc.hwlib.video;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;

import com.vc.data.preference.PreferencesManager;
import com.vc.hwlib.DeviceInfo;
import com.vc.utils.log.AppLogger;

import java.io.File;
import java.util.Scanner;

import vendor.minrray.hardware.mrservice.V1_0.EventMessage;
import vendor.minrray.hardware.mrservice.V1_0.HidlParcel;
import vendor.minrray.hardware.mrservice.V1_0.IMrService;
import vendor.minrray.hardware.mrservice.V1_0.IServiceCallBack;

public class HDMIListener extends BroadcastReceiver {

    private static final String TAG = HDMIListener.class.getSimpleName();
    /**
     * 1 means connected, 0 not; static, so every instance and static caller sees the value last
     * written by any of them.
     */
    private static int m_State;
    private Handler m_Handler;
    public static final String HDMIINTENT = "android.intent.action.HDMI_CAMERA_STATUS";
    public static final String HDMIT730PINTENT = "com.vhd.intent.HDMIIN_PLUGGED";

    public static boolean GetHDMICameraConnected() {
        return (m_State == 1);
    }
    /**
     * Set only in the HDMIINTENT branch of onReceive when the status differs from m_State, and
     * never cleared; CheckVideoDevice treats false as "show the HDMI camera anyway".
     */
    private static boolean received = false;

    public static void SetHDMICameraConnected( boolean connected ) {
        m_State = connected ? 1 : 0;
    }

    /**
     * Probes three sysfs paths in order and reads the first that exists. UT600 expects the word
     * "connected" on the first line, other boards an integer above 0. A missing file or any read
     * or parse error gives false.
     */
    public static boolean IsHDMIInserted() {
        File hdmi_f = new File("/sys/devices/virtual/switch/hdmi/state");
        if (!hdmi_f.exists())
            hdmi_f = new File("/sys/class/switch/hdmi/state");
        if (!hdmi_f.exists())
            hdmi_f = new File("/sys/class/hdmirx/hdmirx/status");
        if (hdmi_f.exists())
        {
            try
            {
                Scanner hdmi_s = new Scanner(hdmi_f);
                int state = 0;
                if (DeviceInfo.IsMinrrayUT600()) {
                    String status = hdmi_s.nextLine();
                    state = status != null && status.equals("connected") ? 1 : 0;
                } else {
                    state = hdmi_s.nextInt();
                }
                hdmi_s.close();
                if ( state > 0 )
                    return true;
            }
            catch (Exception ex) {}
        }

        return false;
    }


    /**
     * Package-private; each new instance overwrites the shared state with the current sysfs
     * reading.
     */
    HDMIListener()
    {
        m_State = IsHDMIInserted() ? 1 : 0;
    }

    /**
     * Both hooks do nothing here and are meant for subclasses. Broadcasts call them on the
     * receiver's thread, HAL events on the thread of the registered handler.
     */
    protected void HDMICameraConnected() {}
    protected void HDMICameraDisconnected() {}

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    public void Register(Context context, Handler handler)
    {
        // The handler is read under the same lock in RunHDMIConnected, so Unregister cannot clear
        // it between the null check and the post.
        synchronized (this)
        {
            m_Handler = handler;
        }
        // From Android 13 the export flag is given explicitly; RECEIVER_EXPORTED lets broadcasts
        // from other processes reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, new IntentFilter(HDMIINTENT), Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, new IntentFilter(HDMIINTENT));
        }

        // On UT600 hot-plug events come from the vendor HAL callback; a RemoteException is only
        // logged and leaves the broadcast registration in place.
        if ( DeviceInfo.IsMinrrayUT600() ) {
            try {
                IMrService mr = IMrService.getService();
                IServiceCallBack callback = getServiceCallback();
                mr.registerCallBack( callback );
                // The reply to this invoke is only logged by getInvokeCallback.
                HidlParcel parcel = new HidlParcel();
                parcel.msgType = 0x400;

                mr.invoke( parcel, getInvokeCallback() );
            } catch ( RemoteException re ) {
                AppLogger.e( TAG, "Error while registering HDMI hot plug service." );
            }

        }
        // The same receiver is registered a second time for another action; onReceive tells them
        // apart by action.
        if ( DeviceInfo.IsVideoBarPrilaVel025() ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this, new IntentFilter(HDMIT730PINTENT), Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(this, new IntentFilter(HDMIT730PINTENT));
            }
        }
    }

    public void Unregister(Context context)
    {
        // Removes this receiver for both filters. The UT600 HAL callback stays registered, but
        // with m_Handler null its events no longer reach the hooks.
        context.unregisterReceiver(this);
        synchronized (this)
        {
            m_Handler = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (action.equals(HDMIINTENT))
        {
            // The first comma-separated field is read as key=value and only its integer value
            // matters; e.g. "a=1,b=0" gives 1, and a field without '=' is ignored.
            String status = intent.getStringExtra("status");
            if (status != null)
            {
                String[] parts = status.split(",");
                if (parts.length > 0)
                {
                    String[] cpart = parts[0].split("=");
                    Integer nstatus = null;
                    if (cpart.length > 1)
                    {
                        try
                        {
                            nstatus = Integer.valueOf(cpart[1]);
                        }
                        catch (NumberFormatException e)
                        {
                            AppLogger.e( TAG, "Wrong HDMI status format: " + status );
                        }
                    }
                    // Only a change from the stored state fires a hook, so repeated broadcasts
                    // with the same value do nothing; any nonzero value counts as connected.
                    if (nstatus != null && nstatus != m_State)
                    {
                        m_State = nstatus;
                        if (nstatus == 0)
                            HDMICameraDisconnected();
                        else HDMICameraConnected();
                        received = true;
                    }
                }
            }
        }

        // The board check comes first, so on other boards this action is ignored even if
        // delivered.
        if ( DeviceInfo.IsVideoBarPrilaVel025() ) {
            if ( action.equals( HDMIT730PINTENT ) ) {

                boolean hotplug = false;
                hotplug = intent.getBooleanExtra( "state", false );

                // The saved camera index becomes 1 when plugged and -1 when unplugged. Unlike the
                // HDMIINTENT branch, this fires a hook on every broadcast, even without a state
                // change.
                int videoIndex = hotplug ? 1 : -1;
                PreferencesManager.getInstance().setSavedCameraIndex( videoIndex );

                if ( hotplug ) {
                    m_State = 1;
                    HDMICameraConnected();
                } else {
                    m_State = 0;
                    HDMICameraDisconnected();
                }
            }
        }
    }

    private        IMrService.invokeCallback getInvokeCallback() {
        return new IMrService.invokeCallback() {
            @Override
            public void onValues(
                    int result
                    , HidlParcel hidlParcel
            ) {
                AppLogger.d( TAG, "onEvent: result == " + result + "    hidlParcel: " + hidlParcel.toString() );
            }
        };
    }

    private IServiceCallBack        getServiceCallback() {
        return new IServiceCallBack.Stub() {
            @Override
            public void onEvent(
                    EventMessage eventMessage
            ) throws RemoteException {
                // Only event type 0 is handled, and the state is recognised by substring, e.g. a
                // message containing "name=hdmirx;state=1;" means connected.
                if ( eventMessage.eventType == 0 ) {
                    String msg = eventMessage.msg;
                    if ( msg.contains( "name=hdmirx;state=0;" ) ) {
                        AppLogger.d( TAG, "HDMI IN disconnected!" );
                        // Disconnects are passed on after 50 ms, connects after 2000 ms; these
                        // events leave m_State unchanged.
                        RunHDMIConnected( false, 50 );
                    } else if ( msg.contains( "name=hdmirx;state=1;" ) ) {
                        AppLogger.d( TAG, "HDMI IN connected!" );
                        RunHDMIConnected( true, 2000 );
                    }
                }
            }

            @Override
            public void onProcess(
                    EventMessage eventMessage
            ) throws RemoteException {

            }
        };
    }

    /**
     * Posts the matching hook to the handler given to Register after delay milliseconds; if
     * Unregister has already cleared it, the event is dropped.
     */
    private void RunHDMIConnected(final boolean connected, int delay){
        synchronized (this)
        {
            if (m_Handler != null)
            {
                m_Handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (connected)
                            HDMICameraConnected();
                        else HDMICameraDisconnected();
                    }
                }, delay);
            }
        }
    }

    public static boolean isEventReceived(){
        return received;
    }
}
