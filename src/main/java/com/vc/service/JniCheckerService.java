/*
 * Runs a bound service that passes crash reports between client processes through Android
 * Messenger IPC. Clients send MSG_REGISTER_CLIENT or MSG_UNREGISTER_CLIENT with their replyTo
 * messenger to join or leave a static client list. A client sends MSG_SET_VALUE with its process
 * id in arg1 and a failure string in the data bundle. The handler then sends a MSG_SET_VALUE
 * carrying that process id to every registered client, dropping any whose send fails. INSTANCE is
 * set in onCreate and cleared in onDestroy, and the static handler uses it to reach the running
 * service.
 */
package com.vc.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import com.prilavel.app.App;
import com.vc.interfaces.observer.OnPairReceivedListener;
import com.prilavel.videochat.R;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class JniCheckerService extends Service {
    private static final String TAG = JniCheckerService.class.getSimpleName();

    /**
     * A compile-time constant, so when it is false the guarded Log calls are removed from the
     * build.
     */
    private static final boolean PRINT_LOG = true; // todo:: remove or mark if false

    static final public int MSG_REGISTER_CLIENT = 1;

    static final public int MSG_UNREGISTER_CLIENT = 2;

    /**
     * Used in both directions: incoming it carries the reporting client's pid in arg1, and
     * outgoing broadcasts reuse the same code with that pid.
     */
    static final public int MSG_SET_VALUE = 3;

    /**
     * Static, so the static IncomingHandler can reach it and it outlives any single service
     * instance. add does not check for duplicates, so a client that registers twice gets each
     * broadcast twice, and one unregister removes only the first copy.
     */
    private static final ArrayList<Messenger> mClients = new ArrayList<Messenger>();

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service, so
     * all client list changes from incoming messages happen on that thread.
     */
    final Messenger mMessenger = new Messenger(new IncomingHandler());
    /**
     * Set in onCreate and cleared in onDestroy, so the static handler only reaches a live
     * service.
     */
    private static JniCheckerService INSTANCE;


    @Override
    public IBinder onBind(Intent intent) {
        if (PRINT_LOG) {
            Log.i(TAG, "onBind intent = " + intent);
        }
        // Every binding client gets the same binder, so all clients talk to this one handler.
        return mMessenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (PRINT_LOG) {
            Log.i(TAG, "onCreate JniCheckerService");
        }
        INSTANCE = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PRINT_LOG) {
            Log.i(TAG, "onStartCommand intent = " + intent + " flags = " + flags + " startId = " + startId);
        }
        // START_STICKY asks the system to recreate the service after it is killed, so the client
        // list can be rebuilt as clients reconnect.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (PRINT_LOG) {
            Log.i(TAG, "onDestroy");
        }
        // The check matters if a newer instance ran onCreate before this one's onDestroy; clearing
        // unconditionally would wipe the live instance.
        if (INSTANCE == this) {
            INSTANCE = null;
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PRINT_LOG) {
            Log.i(TAG, "onConfigurationChanged newConfig = " + newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        if (PRINT_LOG) {
            Log.i(TAG, "onLowMemory");
        }
        super.onLowMemory();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (PRINT_LOG) {
            Log.i(TAG, "onUnbind intent = " + intent);
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        if (PRINT_LOG) {
            Log.i(TAG, "onRebind intent = " + intent);
        }
        super.onRebind(intent);
    }


    /**
     * Here we must send received message about crashes from jni library to subscribers(to activities that must to close)
     */

    private void loadJniErr(int lastClientPid, final String lastJniFailureString) {
        new OnPairReceivedListener<String, String>() {
            @Override
            public void onReceived(Pair<String, String> result) {
                Log.i(TAG, "Detected JNI crash");
                if (mClients != null) {
                    for (int i = mClients.size() - 1; i >= 0; i--) {
                        try {
                            final Bundle bundle = new Bundle();
                            bundle.putString(getString(R.string.extra_error), result.first);
                            bundle.putString(getString(R.string.extra_error_additional_info), result.second);
                            Message m = Message.obtain(null, MSG_SET_VALUE, -1, 0);
                            m.setData(bundle);
                            mClients.get(i).send(m);
                        } catch (RemoteException e) {
                            // The client is dead.  Remove it from the list;
                            // we are going through the list from back to front
                            // so this is safe to do inside the loop.
                            mClients.remove(i);
                        }
                    }
                }
            }
        };
        Log.i(TAG, "CHECK JNI ERRORS");
    }

    /**
     * Handler of incoming messages from clients
     */
    private static class IncomingHandler extends Handler {


        @Override
        public void handleMessage(Message msg) {
            if (PRINT_LOG) {
                Log.i(TAG, "handleMessage msg = " + msg);
            }
            switch (msg.what) {
                case MSG_REGISTER_CLIENT:
                    mClients.add(msg.replyTo);
                    break;

                case MSG_UNREGISTER_CLIENT:
                    mClients.remove(msg.replyTo);
                    break;

                case MSG_SET_VALUE:
                    // The pid of the client reporting the failure; it is echoed to all clients so
                    // each can compare it with its own pid.
                    int lastClientPid = msg.arg1;
                    Bundle bundle = msg.getData();
                    // The key comes from a string resource and must match the key the sender used,
                    // or the lookup yields null.
                    String lastJniFailureString = bundle.getString(App.getAppContext().getString(R.string.extra_error_additional_info));
                    // INSTANCE is null between onDestroy and the next onCreate, and the call is
                    // skipped then.
                    if (INSTANCE != null) {
                        INSTANCE.loadJniErr(lastClientPid, lastJniFailureString);
                    }
                    // todo:: improve to include all crash info
                    for (int i = mClients.size() - 1; i >= 0; i--) {
                        try {
                            // The broadcast carries only the pid and no bundle, so receivers
                            // cannot read the failure text from this message.
                            mClients.get(i).send(Message.obtain(null, MSG_SET_VALUE, lastClientPid, 0));
                        } catch (RemoteException e) {
                            // The client is dead.  Remove it from the list;
                            // we are going through the list from back to front
                            // so this is safe to do inside the loop.
                            mClients.remove(i);
                        }
                    }
                    break;
                default:
                    // Unknown message codes fall through to the default Handler behaviour.
                    super.handleMessage(msg);
            }
        }
    }
}
