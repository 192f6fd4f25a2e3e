package com.vc.service.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import com.vc.app.App;
import com.vc.interfaces.observer.Command;
import com.vc.service.JniCheckerService;
import com.prilavel.videochat.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class CheckJniServiceConnection {
    private static final String TAG = CheckJniServiceConnection.class.getSimpleName();

    /**
     * List of the Command that will be executed when we detect JNI crash
     */
    private final List<Command> mConnectListenerList = new ArrayList<Command>();

    private static class SingletonHolder {
        public static final CheckJniServiceConnection HOLDER_INSTANCE = new CheckJniServiceConnection();
    }

    public static CheckJniServiceConnection getInstance() {
        return SingletonHolder.HOLDER_INSTANCE;
    }

    /**
     * Handler of incoming messages from service.
     */
    private static class IncomingHandler extends Handler {

        private List<Command> mConnectionCallbacks;

        public IncomingHandler(List<Command> connectionCallbacks) {
            mConnectionCallbacks = connectionCallbacks;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case JniCheckerService.MSG_SET_VALUE:
                    if (App.getConfig().isDebug) {
                        Log.i(TAG, "Received from service: " + msg.arg1);
                    }
                    // A message carrying this process's pid means this process reported the
                    // failure, so the registered commands run instead of the crash screen.
                    if (msg.arg1 == Process.myPid()) {
                        if (mConnectionCallbacks != null) {
                            for (Command listener : mConnectionCallbacks) {
                                if (listener != null)
                                    listener.execute();
                            }
                        }
                        // This break leaves the switch, so the -1 branch below is never reached
                        // for the same message.
                        break;
                    } else if (msg.arg1 == -1) {
                        Bundle bundle = msg.getData();
                        final String first = bundle.getString(App.getAppContext().getString(R.string.extra_error));
                        final String second = bundle.getString(App.getAppContext().getString(R.string.extra_error_additional_info));
                        App.goToCrashState(new Pair<String, String>(first, second));
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Messenger for communicating with service.
     */
    final Messenger mMessenger;

    {
        // Runs before the constructor body but after field initializers above it, so
        // mConnectListenerList is already created when passed in.
        mMessenger = new Messenger(new IncomingHandler(mConnectListenerList));
    }

    /**
     * Last received JNI crash message.
     * It when we need to create service we creating it and send to service message contained something bad
     * it is a short-term synchronization solution
     */
    private final AtomicReference<String> mLastJniFailureString = new AtomicReference<>();

    /**
     * Messenger for interacting with service.
     */
    private Messenger mService = null;


    private ServiceConnection getConnection() {
        return mConnection;
    }

    /**
     * Replaces all existing commands with cmd, so only the latest caller is notified. Each call
     * binds again; bindService with the same connection does not create a second binding.
     */
    public void connect(Command cmd, String lastJniFailureString) {
        mLastJniFailureString.set(lastJniFailureString);
        clearConnectListeners();
        addConnectListener(cmd);
        App.getAppContext().bindService(new Intent(App.getAppContext(), JniCheckerService.class), getConnection(), Context.BIND_AUTO_CREATE);
        // When already connected onServiceConnected does not fire again, so the failure is sent here.
        Messenger service = mService;
        if (service != null && lastJniFailureString != null && !lastJniFailureString.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putString(App.getAppContext().getString(R.string.extra_error_additional_info), lastJniFailureString);
            Message msg = Message.obtain(null, JniCheckerService.MSG_SET_VALUE, Process.myPid(), 0);
            msg.setData(bundle);
            try {
                service.send(msg);
            } catch (RemoteException ignored) {
                // The service has crashed; nothing more can be sent to it
            }
        }
    }

    public void clearConnectListeners() {
        mConnectListenerList.clear();
    }

    public void addConnectListener(Command cmd) {
        mConnectListenerList.add(cmd);
    }


    /**
     * Class for interacting with the main interface of the service.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // This is called when the connection with the service has been
            // established, giving us the object we can use to
            // interact with the service.  We are communicating with the
            // service using a Messenger, so here we get a client-side
            // representation of that from the raw IBinder object.
            mService = new Messenger(service);
            if (App.getConfig().isDebug) {
                Log.i(TAG, "Attached");
            }
            try {
                // Registration is sent first so that this client is already in the service's list
                // when the service broadcasts the failure below.
                Message msg = Message.obtain(null, JniCheckerService.MSG_REGISTER_CLIENT);
                msg.replyTo = mMessenger;
                mService.send(msg);

                String lastJniFailureString = mLastJniFailureString.get();
                // Null or empty text means no failure to report, so only the registration is sent.
                if (lastJniFailureString != null && !lastJniFailureString.equals("")) {
                    Bundle bundle = new Bundle();
                    bundle.putString(App.getAppContext().getString(R.string.extra_error_additional_info), lastJniFailureString);
                    // The own pid in arg1 makes the service echo it back, which triggers this
                    // process's commands in the handler.
                    msg = Message.obtain(null, JniCheckerService.MSG_SET_VALUE, Process.myPid(), 0);
                    msg.setData(bundle);
                    mService.send(msg);
                }
            } catch (RemoteException ignored) {
                // In this case the service has crashed before we could even do anything with it
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            mService = null;
            if (App.getConfig().isDebug) {
                Log.i(TAG, "Disconnected");
            }
        }
    };

}
