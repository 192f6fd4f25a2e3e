/*
 * Creates a map view delegate once both an activity and a creation listener are present, and
 * queues map requests made before then. access$6300 and createDelegate each supply one of the two
 * inputs and then call updateBinding. Once the delegate is created it is handed to the listener,
 * and queued views are replayed against it before the queue is cleared.
 */
package unnamed;

import android.app.Activity;
import android.os.RemoteException;

import com.vc.gui.views.attach_menu.LocationAttachView;

import java.util.ArrayList;

final class LocationAttachPresenter extends DeferredDelegateHelper {

    Activity activity;
    protected DelegateCreatedListener view;
    private final MapHost viewHolder;
    private final ArrayList<MapReadyListener> pendingAttachViews;

    LocationAttachPresenter(MapHost viewHolder) {
        this.pendingAttachViews = new ArrayList<>();
        this.viewHolder = viewHolder;
    }

    static void access$6300(LocationAttachPresenter locationAttachPresenter, Activity activity) {
        locationAttachPresenter.activity = activity;
        locationAttachPresenter.updateBinding();
    }

    @Override
    protected final void createDelegate(DelegateCreatedListener view) {
        this.view = view;
        this.updateBinding();
    }

    public final void attachView(LocationAttachView locationAttachView) {
        if (this.getDelegate() != null) {
            ((MapDelegateHolder) this.getDelegate()).requestMap(locationAttachView);
        } else {
            // Requests made before the delegate exists wait here until updateBinding replays them.
            this.pendingAttachViews.add(locationAttachView);
        }
    }

    public final void updateBinding() {
        // Returns early until both inputs are set, and once getDelegate reports a delegate, so
        // repeated calls do not build a second one.
        if (this.activity == null || this.view == null || this.getDelegate() != null) return;
        try {
            Activity activity = this.activity;
            // Initialization is serialized on the bootstrap class lock.
            synchronized (MapsBootstrap.class) {
                MapsBootstrap.initialize(activity);
            }

            final MapViewDelegate iMapViewDelegate = MapsCreatorLoader.getCreator(this.activity).newMapFragmentDelegate(ObjectWrapping.wrap(this.activity));
            // If the creator returns null, nothing is reported and queued views stay pending.
            if (iMapViewDelegate != null) {
                this.view.onDelegateCreated(new MapDelegateHolder(this.viewHolder, iMapViewDelegate));
                // The loop reads getDelegate, so it depends on onDelegateCreated having stored the
                // new holder.
                for (final MapReadyListener next : this.pendingAttachViews) {
                    ((MapDelegateHolder) this.getDelegate()).requestMap(next);
                }
                this.pendingAttachViews.clear();
            }
        } catch (RemoteException e) {
            // With both inputs still set, a later call can try again after either failure.
            RemoteFailures.rethrow(e);
        } catch (ServicesUnavailableException ignored) {
            // Services are not available; the delegate stays unset.
        }
    }
}
