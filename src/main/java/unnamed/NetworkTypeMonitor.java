package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public final class NetworkTypeMonitor {
  private static NetworkTypeMonitor instance;
  /**
   * Stays false until the first notify: before then addListener does not dispatch, and the first
   * notify always dispatches, even for 0.
   */
  private boolean initialized;
  private final Executor callbackExecutor;
  private final CopyOnWriteArrayList<ListenerWrapper> listeners;
  private final Object lock;
  private int networkType;

  private NetworkTypeMonitor(Context context) {
    this.callbackExecutor = ExecutorProvider.get();
    this.listeners = new CopyOnWriteArrayList<>();
    this.lock = new Object();
    this.networkType = 0;
    this.callbackExecutor.execute(new ContextTask(0, this, context));
  }

  static void refreshNetworkType(
          NetworkTypeMonitor monitor, Context context) {
    ConnectivityManager connectivityManager =
            (ConnectivityManager) context.getSystemService("connectivity");
    // 0 is kept when no ConnectivityManager exists; 1 means there is no connected active network.
    int type = 0;
    if (connectivityManager != null) {
      try {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
          switch (activeNetworkInfo.getType()) {
            case 0:
            case 4:
            case 5:
              // Types 0, 4 and 5 are resolved by subtype: 1–2 give 3, 13 gives 5, 18 gives 2, 20
              // gives 9 on SDK 29+ and otherwise leaves 0, the other listed subtypes give 4, and
              // unlisted subtypes give 6.
              switch (activeNetworkInfo.getSubtype()) {
                case 1:
                case 2:
                    type = 3;
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 14:
                case 15:
                case 17:
                    type = 4;
                    break;
                case 13:
                    type = 5;
                    break;
                case 18:
                    type = 2;
                    break;
                case 20:
                    if (Build.VERSION.SDK_INT >= 29) {
                        type = 9;
                        break;
                    } else {
                        break;
                    }
                default:
                    type = 6;
                    break;
              }
              break;
            // Types other than 0, 1, 4, 5, 6 and 9 report 8.
            default:
                type = 8;
              break;
            case 1:
                type = 2;
              break;
            case 6:
                type = 5;
              break;
            case 9:
                type = 7;
                break;
          }
        } else {
            type = 1;
        }
      } catch (SecurityException e) {
        // Network state is not readable; the type stays unknown.
      }
    }

    // For example, type 0 with subtype 13 yields 5; on SDK 31+ that is not notified here but goes
    // through the display-info callback, which may report 10 instead.
    if (Build.VERSION.SDK_INT >= 31 && type == 5) {
        TelephonyCallbackHelper.registerDisplayInfoCallback(monitor, context);
    } else {
      monitor.notifyNetworkType(type);
    }
  }

  /**
   * The context from the first call builds the instance; contexts passed to later calls are
   * ignored.
   */
  public static synchronized NetworkTypeMonitor getInstance(Context context) {
    if (instance == null) {
      instance = new NetworkTypeMonitor(context);
    }
    return instance;
  }

  private void notifyNetworkType(int i) {
    Iterator<ListenerWrapper> it;
    // Drops wrappers whose listener was garbage-collected; removing inside this loop is allowed
    // because the copy-on-write iterator walks a snapshot.
    for (ListenerWrapper listenerWrapper1 : this.listeners) {
      if (listenerWrapper1.isReferenceLost()) {
        this.listeners.remove(listenerWrapper1);
      }
    }
    synchronized (this.lock) {
      // A repeated value after initialisation is dropped, so listeners hear only changes.
      if (this.initialized && this.networkType == i) {
        return;
      }
      this.initialized = true;
      this.networkType = i;
      // The snapshot is taken under the lock but dispatched after releasing it, so execute is
      // never called while the lock is held.
      it = this.listeners.iterator();
    }
    while (it.hasNext()) {
      it.next().dispatch();
    }
  }

  public final int getNetworkType() {
    synchronized (this.lock) {
      return this.networkType;
    }
  }

  /**
   * The listener is held only weakly, so the caller must keep its own reference or it is pruned.
   * If a type is already stored, the new listener is dispatched at once so it learns the current
   * value.
   */
  public final void addListener(
          NetworkStatusCallback statusListener2,
          Executor executor) {
    for (ListenerWrapper listenerWrapper : this.listeners) {
      if (listenerWrapper.isReferenceLost()) {
        this.listeners.remove(listenerWrapper);
      }
    }
    ListenerWrapper listenerWrapper2 = new ListenerWrapper(statusListener2, executor);
    boolean wasInitialized;
    // Adding and reading initialized under the same lock means a listener added during a notify
    // cannot be missed by both the snapshot and the immediate dispatch.
    synchronized (this.lock) {
      this.listeners.add(listenerWrapper2);
      wasInitialized = this.initialized;
    }
    if (wasInitialized) {
      listenerWrapper2.dispatch();
    }
  }

  final class ListenerWrapper {
    private final WeakReference<StatusListener> listenerRef;
    private final Executor executor;

    public ListenerWrapper(NetworkStatusCallback statusListener, Executor executor) {
      this.listenerRef = new WeakReference<>(statusListener);
      this.executor = executor;
    }

    /**
     * Reads the owner's current type when the task runs, not the value that triggered it, and does
     * nothing if the listener is gone.
     */
    public static void notifyListener(
            ListenerWrapper listenerWrapper) {
      StatusListener listener = listenerWrapper.listenerRef.get();
      if (listener != null) {
        listener.onNetworkTypeChanged(
                listenerWrapper.getOwner().getNetworkType());
      }
    }

    public final void dispatch() {
      this.executor.execute(new WrapperTask(this, 0));
    }

    public final boolean isReferenceLost() {
      return this.listenerRef.get() == null;
    }

    private NetworkTypeMonitor getOwner() {
      return NetworkTypeMonitor.this;
    }
  }

  public interface StatusListener {
    void onNetworkTypeChanged(int i);
  }

  final class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, Intent intent) {
      // Defers the work, with the receiving context, to callbackExecutor rather than doing it
      // inside onReceive.
      callbackExecutor.execute(new ReceiverTask(0, this, context));
    }
  }

  private static final class TelephonyCallbackHelper {
    public static void registerDisplayInfoCallback(
            final NetworkTypeMonitor monitor, final Context context) {
        try {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService("phone");
          // Throws NullPointerException when there is no telephony service, which the catch below
          // turns into a report of 5.
          telephonyManager.getClass();
            DisplayInfoCallback displayInfoCallback = new DisplayInfoCallback(monitor);
            telephonyManager.registerTelephonyCallback(monitor.callbackExecutor, displayInfoCallback);
            telephonyManager.unregisterTelephonyCallback(displayInfoCallback);
        } catch (RuntimeException e) {
            monitor.notifyNetworkType(5);
        }
    }

    private static final class DisplayInfoCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
      private final NetworkTypeMonitor owner;

      public DisplayInfoCallback(NetworkTypeMonitor networkTypeMonitor) {
        this.owner = networkTypeMonitor;
      }

      @Override // android.telephony.TelephonyCallback.DisplayInfoListener
      public final void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
        int i;
        int overrideNetworkType = telephonyDisplayInfo.getOverrideNetworkType();
        // Override types 3, 4 and 5 report 10; every other override reports 5.
        boolean nrOverride = overrideNetworkType == 3
                || overrideNetworkType == 4
                || overrideNetworkType == 5;

        if (nrOverride) {
            i = 10;
        } else {
          i = 5;
        }
        owner.notifyNetworkType(i);
      }
    }
  }
}
