/*
 * Passes each host fragment lifecycle call on to a RemoteMapDelegate. Any RemoteException goes to
 * RemoteErrors.handle instead of propagating. Before a call that takes a Bundle,
 * BundleUtil.copyInto fills a fresh Bundle from the caller's, the fresh one goes to the delegate,
 * and afterwards it is copied back into the caller's Bundle. Views, activities and inflaters are
 * wrapped with DynamicObjects before they are passed on.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.n;

import com.google.android.gms.maps.GoogleMapOptions;

final class MapFragmentDelegate implements LifecycleDelegate {

    private final RemoteMapDelegate delegate;
    private final n fragment;

    /**
     * The fragment is checked with NullChecks.checkNotNull before it is stored, and onCreate later
     * reads its arguments.
     */
    public MapFragmentDelegate(MapHostFragment fragment, RemoteMapDelegate deleg) {
        this.delegate = deleg;
        NullChecks.checkNotNull(fragment);
        this.fragment = fragment;
    }

    @Override
    public final void onInflate(Activity activity, Bundle savedInstanceState, Bundle extras) {
        // "MapOptions" is read from the second parameter before the try block, so this read is not
        // covered by the RemoteException handling.
        GoogleMapOptions  mapoptions = (GoogleMapOptions)savedInstanceState.getParcelable("MapOptions");
        try {
            Bundle temp = new Bundle();
            BundleUtil.copyInto(extras, temp);
            this.delegate.onInflate(DynamicObjects.wrap(activity), mapoptions, temp);
            BundleUtil.copyInto(temp, extras);
        } catch (RemoteException remote) {
            RemoteErrors.handle( remote);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        BinderInterface wrappedView;
        try {
            Bundle state = new Bundle();
            BundleUtil.copyInto(args, state);
            // StrictMode is relaxed to permitAll only for the remote view creation. The finally
            // block restores the earlier policy even if the call throws.
            StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
            StrictMode.setThreadPolicy((new StrictMode.ThreadPolicy.Builder(oldPolicy)).permitAll().build());

            try {
                 wrappedView = delegate.onCreateView(DynamicObjects.wrap(inflater), DynamicObjects.wrap(container), state);
            } finally {
                StrictMode.setThreadPolicy(oldPolicy);
            }

            BundleUtil.copyInto(state, args);
        } catch (RemoteException e) {
            RemoteErrors.handle( e);
            // On a RemoteException no view is created and the caller gets null.
            return null;
        }

        return (View)DynamicObjects.unwrap(wrappedView);
    }

    /**
     * The callback is wrapped in MapReadyCallbackBinder before it is handed to the delegate.
     */
    public final void getMapAsync(MapReadyCallback interf) {
        try {
            delegate.getMapAsync(new MapReadyCallbackBinder(interf));
        } catch (RemoteException e) {
            RemoteErrors.handle( e);
        }
    }

    @Override
    public final void onStart() {
        try {
            delegate.onStart();
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }
    }

    @Override
    public final void onDestroyView() {
        try {
            delegate.onDestroyView();
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }
    }

    @Override
    public final void onCreate(Bundle savedState) {
        try {
            Bundle state = new Bundle();
            BundleUtil.copyInto(savedState, state);
            Bundle arguments = fragment.getArguments();

            // "MapOptions" from the fragment arguments is added to the state passed to the
            // delegate. The copy back afterwards means the caller's savedState receives it too.
            if (arguments != null && arguments.containsKey("MapOptions")) {
                BundleUtil.putParcelable(state, "MapOptions", arguments.getParcelable("MapOptions"));
            }

            delegate.onCreate(state);
            BundleUtil.copyInto(state, savedState);
        } catch (RemoteException e) {
            RemoteErrors.handle( e);
        }

    }

    /**
     * The delegate writes into the fresh Bundle, and those entries are copied back into outState.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        try {
            Bundle state = new Bundle();
            BundleUtil.copyInto(outState, state);
            delegate.onSaveInstanceState(state);
            BundleUtil.copyInto(state, outState);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }

    }

    @Override
    public final void onDestroy() {
        try {
            delegate.onDestroy();
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }

    }

    @Override
    public final void onLowMemory() {
        try {
            delegate.onLowMemory();
        } catch (RemoteException e) {
            RemoteErrors.handle( e);
        }
    }

    @Override
    public final void onPause() {
        try {
            delegate.onPause();
        } catch (RemoteException e) {
            RemoteErrors.handle( e);
        }
    }

    @Override
    public final void onResume() {
        try {
            delegate.onResume();
        } catch (RemoteException e) {
            RemoteErrors.handle( e);
        }

    }

    @Override
    public final void onStop() {
        try {
            delegate.onStop();
        } catch (RemoteException e) {
            RemoteErrors.handle( e);
        }

    }

}
