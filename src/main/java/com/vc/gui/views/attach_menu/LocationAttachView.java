/*
 * Lets the user pick a point on a Google map and send it to the visible chat, or, when Play
 * services are unavailable, send the device's own coordinates as text. init inflates the layout,
 * wires the buttons and fixes the mode once. setParentFragment must run before visible or any
 * permission request, because both use the fragment. visible attaches the map fragment, and
 * onMapReady styles and pads the map and fetches a location. Each camera stop schedules
 * UpdateMarkerAddress, which geocodes the centre on a worker thread and posts the text back to the
 * send panel. googleMap, markerMyLocation, isRunning and waitingFirstLocation are shared by the
 * listeners, callbacks and runnables, and invisible or detaching releases listeners, requests and
 * the executor.
 */
package com.vc.gui.views.attach_menu;

import androidx.core.content.ContextCompat;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.model.LatLng;
import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.chat.VisibleChatsHolder;
import com.vc.events.EventChangingCountSelected;
import com.vc.gui.fragments.ChatAttachmentFragment;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.ThemeHelper;
import com.vc.gui.logic.view.BitmapCreator;
import com.vc.gui.views.LocationSendPanel;
import com.vc.gui.views.SimpleToolbar;
import com.vc.interfaces.ActionPanelHolder;
import com.vc.interfaces.ToolbarViewHolder;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.chat.JniGeoInfo;
import com.vc.model.ChatItemsHolder;
import com.vc.model.VCEngine;
import com.vc.utils.GooglePlayServicesAvailability;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.log.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import unnamed.AppContextProvider;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnSuccessListener;
import org.greenrobot.eventbus.EventBus;
import com.google.android.gms.common.util.IOUtils;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.location.FusedLocationProviderClient;

/**
 * A view for the attachment menu that also supplies its own toolbar and action panel. It reacts to
 * the menu's visible and invisible calls and to theme changes.
 */
public class LocationAttachView
        extends FrameLayout
        implements OnMapReadyCallback,
        ToolbarViewHolder,
        ActionPanelHolder,
        ViewVisibilityListener,
        ThemeChangeListener {

    private static final String TAG = "LocationAttachView";

    /**
     * Zoom level used each time the camera jumps to the device location, whether the move is
     * instant or animated.
     */
    private static final float ZOOM_DEF = 15f;
    /**
     * Delay in milliseconds before an address lookup is posted after the marker moves or the
     * camera stops.
     */
    private final int ANIMATE_DURATION = 200;
    /**
     * A last-known location younger than 120000 ms, or two minutes, counts as fresh and makes a
     * new one-shot request unnecessary.
     */
    private static final long LOCATION_FRESHNESS_MS = 120_000;
    private LocationManager locationManager;
    /**
     * Provider whose cached fix updateProviderName rated best. It is empty when no provider has a
     * cached fix, and setLocationListener then falls back to pickActiveProvider.
     */
    private String providerMame = "";
    private LocationSendPanel locationSendPanel;
    private SupportMapFragment mapFragment;
    private View mView;
    private ChatAttachmentFragment parentFragment;
    private View mapContainer;
    private View hideMapView;
    private SimpleToolbar mToolbar;
    private FrameLayout btnZoomIn;
    private FrameLayout btnZoomOut;
    private AppCompatImageView buttonSearchImageView;
    private AppCompatImageView buttonOutImageView;
    private AppCompatImageView buttonLocationImageView;
    private AppCompatImageView buttonInImageView;
    /**
     * Set only in registerPermissionLauncher, so requestLocationPermission depends on
     * setParentFragment having run.
     */
    private ActivityResultLauncher<String[]> requestPermissionLauncher;
    private ImageView mapPin;
    private View btnMyLocation;
    private FrameLayout btnSearch;
    /**
     * Created anew on each visible call and shut down in releaseSource. It stays null until the
     * first visible call.
     */
    private UpdateMarkerAddress updateMarkerAddress;

    /**
     * Decided once in init. It selects map mode or coordinate-text mode for the life of the view.
     */
    private boolean isGoogleAvailable = false;

    /**
     * Set by the worker when a geocoder lookup starts and cleared on the engine handler once its
     * text is posted. A run that sees it set returns without starting another lookup.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    private TCLocationListener locationListener;
    /**
     * True while a requested fresh fix is still awaited. Whichever path first clears it with
     * compareAndSet, the one-shot callback or TCLocationListener, moves the camera, and the other
     * does not.
     */
    private final AtomicBoolean waitingFirstLocation = new AtomicBoolean(false);
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Token for the pending fused one-shot request. It is cancelled when a newer request starts or
     * in releaseSource.
     */
    private CancellationTokenSource currentLocationCancellation;
    private GoogleMap googleMap;
    private Marker markerMyLocation;
    /**
     * Bottom map padding in pixels, including the send panel height. The centre pin is shifted up
     * by half of it.
     */
    private int mapBottomPadding = 0;

    /**
     * Each constructor runs init, which needs no parent fragment. setParentFragment still has to
     * be called before the view is shown.
     */
    public LocationAttachView(Context context) {
        super(context);
        init();
    }

    public LocationAttachView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LocationAttachView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sends the point under the map centre together with a map snapshot. It needs googleMap, so it
     * can only run after onMapReady.
     */
    class SendGeoRunnable implements Runnable {

        @Override
        public void run() {
            AppLogger.i(TAG, "Try get snapshot");
            // The snapshot arrives asynchronously and may be null. The send happens only inside
            // this callback.
            googleMap.snapshot(bitmap -> sendSnapshot(bitmap));
        }

        static void onSnapshotReady(SendGeoRunnable runnable, Bitmap bitmap) {
            runnable.sendSnapshot(bitmap);
        }

        private void sendSnapshot(@Nullable Bitmap bitmap) {
            // The camera target is sent, not the device location, because the pin fixed at the
            // centre marks the point the user picked.
            final LatLng pos = googleMap.getCameraPosition().target;
            final double lat = pos.latitude;
            final double lng = pos.longitude;

            // The pair (0, 0) is only logged and is still sent.
            if (lat == 0 && lng == 0) {
                AppLogger.w(TAG,
                        "Zero coordinates lat - " + pos.latitude + ", long - " + lng);
            }

            sendGeo(lat, lng, bitmap);

            // Dismissal is posted to the engine handler, so the menu closes after the send.
            VCEngine.getHandler().post(() -> parentFragment.dismiss());
        }
    }

    /**
     * Moves the my-location marker to the camera centre, then resolves that point to an address
     * off the main thread and puts the text on the send panel.
     */
    private class UpdateMarkerAddress implements Runnable {
        /**
         * A single worker thread, so lookups queued by this instance run one after another.
         */
        private ExecutorService executor = Executors.newFixedThreadPool(1);

        @Override
        public void run() {
            // calling geocoder from executor
            if (executor.isShutdown() || executor.isTerminated()) {
                return;
            }
            // exit if already running
            if (isRunning.get() || googleMap == null) {
                return;
            }
            // The camera is read here, on the posting thread, and the captured LatLng is handed to
            // the worker.
            final LatLng latLng = googleMap.getCameraPosition().target;
            if (markerMyLocation == null) {
                markerMyLocation = initMyLocationMarker(googleMap);
            }
            if (markerMyLocation != null) {
                markerMyLocation.setPosition(latLng);
            }

            // Geocoder.getFromLocation blocks, so it runs on the executor and asks for at most one
            // result.
            executor.execute(() -> {
                isRunning.set(true);

                // Stays empty when there is no result or an IOException occurs, and an empty
                // string is shown as unknown_address.
                String addressStr = "";
                Geocoder geocoder = new Geocoder(
                        VCEngine.appInfo().getAppCtx(), Locale.getDefault());
                try {
                    List<Address> addresses = geocoder.getFromLocation(
                            latLng.latitude, latLng.longitude, 1);

                    if (addresses != null && !addresses.isEmpty()) {
                        addressStr = getAddressString(addresses.get(0));
                    }
                } catch (IOException e) {
                    AppLogger.w(TAG, "Geocoder failed: " + e.getMessage());
                }

                final String finalAddressStr = addressStr;
                // The result returns through the engine handler to update the panel. isRunning is
                // cleared only there, so a later run is skipped until this text is set.
                VCEngine.getHandler().post(() -> {
                    if (getLocationSendPanel() != null) {
                        getLocationSendPanel().setAddressStr(
                                !finalAddressStr.isEmpty() ?
                                        finalAddressStr :
                                        getResources().getString(R.string.unknown_address));
                    }
                    isRunning.set(false);
                });
            });
        }

        /**
         * Joins the non-empty fields with ", " in the order street, house number, admin area,
         * sub-admin area, country, postal code. For example, "Main St", "5", "State", a sub-admin
         * area of "State", "Land" and "12345" give "Main St, 5, State, Land, 12345".
         */
        private String getAddressString(Address anAddress) {
            StringBuilder sb = new StringBuilder();

            if (anAddress.getThoroughfare() != null &&
                    !anAddress.getThoroughfare().isEmpty()) {
                sb.append(anAddress.getThoroughfare());
            }
            if (anAddress.getSubThoroughfare() != null &&
                    !anAddress.getSubThoroughfare().isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(anAddress.getSubThoroughfare());
            }
            if (anAddress.getAdminArea() != null &&
                    !anAddress.getAdminArea().isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(anAddress.getAdminArea());
            }
            if (anAddress.getSubAdminArea() != null &&
                    !anAddress.getSubAdminArea().isEmpty()) {
                // The sub-admin area is dropped when its text already appears anywhere in the
                // string built so far, using a plain substring check.
                if (!sb.toString().contains(anAddress.getSubAdminArea())) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(anAddress.getSubAdminArea());
                }
            }
            if (anAddress.getCountryName() != null &&
                    !anAddress.getCountryName().isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(anAddress.getCountryName());
            }
            if (anAddress.getPostalCode() != null &&
                    !anAddress.getPostalCode().isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(anAddress.getPostalCode());
            }
            return sb.toString();
        }

        /**
         * shutdown lets an already queued lookup finish but refuses new ones. Clearing the shared
         * isRunning flag lets the next instance start at once.
         */
        public void shutdown() {
            executor.shutdown();
            isRunning.set(false);
        }
    }

    /**
     * Runs once per construction. It finds the views, fixes isGoogleAvailable, starts location
     * listening when permission is already held, wires the buttons for map or text mode, and
     * applies the theme.
     */
    private void init() {
        mView =
                LayoutInflater.from(getContext()).inflate(R.layout.location_attach_layout, this);

        hideMapView = findViewById(R.id.hide_map_view);

        buttonSearchImageView = mView.findViewById(R.id.btn_search_image_view);
        buttonInImageView = mView.findViewById(R.id.zoom_in_image_view);
        buttonOutImageView = mView.findViewById(R.id.zoom_out_image_view);


        btnSearch = mView.findViewById(R.id.btn_search);
        mapContainer = mView.findViewById(R.id.map_container);
        mapPin = mView.findViewById(R.id.iv_map_pin);
        btnZoomIn = mView.findViewById(R.id.btn_zoom_in);
        btnZoomOut = mView.findViewById(R.id.btn_zoom_out);
        // getLocationSendPanel creates the panel on first use, so its my-location button exists
        // here even though the panel is placed elsewhere.
        btnMyLocation = getLocationSendPanel().getButtonMyLocation();

        isGoogleAvailable =
                new GooglePlayServicesAvailability().check(null, false);
        btnMyLocation.setVisibility(VISIBLE);
        btnSearch.setVisibility(GONE);
        hideMapView.setVisibility(VISIBLE);
        locationManager = (LocationManager) VCEngine.appInfo()
                .getAppCtx()
                .getSystemService(Context.LOCATION_SERVICE);

        if (isGoogleAvailable) {
            fusedLocationClient =
                    LocationServices.getFusedLocationProviderClient(VCEngine.appInfo().getAppCtx());
        }

        // Without permission nothing listens until the launcher result or a button press. In text
        // mode the coordinates are shown at once, while map mode waits for onMapReady to move the
        // camera.
        if (hasLocationPermissions()) {
            updateProviderName();
            setLocationListener();
            if (!isGoogleAvailable) {
                updateMyLocation();
            }
        }

        btnMyLocation.setOnClickListener(v -> {
            if (hasLocationPermissions()) {
                updateMyLocation();
            } else {
                requestLocationPermission();
            }
        });

        if (isGoogleAvailable) {
            hideMapView.setBackgroundColor(getBackgroundColor());

            btnZoomIn.setOnClickListener(v -> {
                if (googleMap == null) {
                    return;
                }
                // Each tap zooms in one step around the current centre.
                final float newZoom = googleMap.getCameraPosition().zoom + 1.0f;
                moveCameraPositionWithAnimation(googleMap.getCameraPosition().target, newZoom);
            });

            btnZoomOut.setOnClickListener(v -> {
                if (googleMap == null) {
                    return;
                }
                final float newZoom = googleMap.getCameraPosition().zoom - 1.0f;
                // Zoom-out is refused when the result would not be positive. From zoom 1.0 the new
                // value 0.0 is ignored.
                if (newZoom > 0.0f) {
                    moveCameraPositionWithAnimation(googleMap.getCameraPosition().target, newZoom);
                }
            });

            // Keys pressed on the send panel are forwarded to the map container and are always
            // consumed by returning true.
            getLocationSendPanel().setOnKeyListener((v, keyCode, event) -> {
                if (googleMap != null) {
                    mapContainer.onKeyDown(keyCode, event);
                }
                return true;
            });
            // The map fragment is only created here. visible attaches it and starts the
            // asynchronous map load.
            mapFragment = new SupportMapFragment();
        } else {
            // Text mode hides every map control and shows a warning that Google services are
            // unavailable.
            getLocationSendPanel().setAddressTextCenterHorizontal();
            btnSearch.setVisibility(GONE);
            btnZoomIn.setVisibility(GONE);
            btnZoomOut.setVisibility(GONE);
            mapContainer.setVisibility(GONE);

            getLocationSendPanel().setWarningMessageText(
                    VCEngine.appInfo()
                            .getAppCtx()
                            .getString(R.string.google_services_are_not_available));
        }

        // Missing permission triggers a request instead of a send. With a ready map the centre is
        // sent with a snapshot, and otherwise the device coordinates are sent without an image.
        getLocationSendPanel().getButtonSend().setOnClickListener(v -> {
            if (hasLocationPermissions()) {
                if (isGoogleAvailable && googleMap != null) {
                    // Sending runs on the main thread, which requests a map snapshot and sends it
                    // together with the camera centre.
                    new SendGeoRunnable().run();
                } else {
                    trySendCoordinates();
                }
            } else {
                requestLocationPermission();
            }
        });

        getLocationSendPanel().setButtonText(
                VCEngine.appInfo().getAppCtx()
                        .getString(R.string.send_str)
                        .toUpperCase(Locale.getDefault()));

        // Must come after all view lookups, since setTheme styles those views.
        setTheme();
    }

    /**
     * Creates the marker at (0, 0), centred on the point, with the my_location_pin image. If the
     * drawable or bitmap is missing, the map's default icon is used. It returns whatever addMarker
     * returns.
     */
    private Marker initMyLocationMarker(@NonNull GoogleMap googleMap) {
        MarkerOptions marker = new MarkerOptions();
        Drawable drawable = getContext().getDrawable(R.drawable.my_location_pin);
        Bitmap bmp = (drawable != null) ? BitmapCreator.getBitmapFromDrawable(drawable) : null;
        marker.position(new LatLng(0.0, 0.0));
        if (bmp != null) {
            marker.icon(BitmapDescriptorFactory.fromBitmap(bmp));
        }
        marker.anchor(0.5f, 0.5f);
        return googleMap.addMarker(marker);
    }

    /**
     * Stops continuous updates, cancels the fused request, drops the waiting-for-first-fix state,
     * shuts down the address executor and removes any pending lookup. invisible and
     * onDetachedFromWindow both call it.
     */
    private void releaseSource() {
        //release provider
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
            // Nulled so that setLocationListener registers a new listener on the next visit.
            locationListener = null;
        }
        //release fused resource
        if (currentLocationCancellation != null) {
            currentLocationCancellation.cancel();
            currentLocationCancellation = null;
        }
        waitingFirstLocation.set(false);

        // updateMarkerAddress is created only in visible, so it is null until visible has run.
        if (updateMarkerAddress != null) {
            updateMarkerAddress.shutdown();
            VCEngine.getHandler().removeCallbacks(updateMarkerAddress);
        }
        isRunning.set(false);
    }

    /**
     * Prefers GPS, then network, then the fused provider on API 31 and above, then any enabled
     * provider. It returns null when none is enabled.
     */
    private String pickActiveProvider() {
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                locationManager.isProviderEnabled(LocationManager.FUSED_PROVIDER)) {
            return LocationManager.FUSED_PROVIDER;
        }
        // fallback to first enabled
        for (String p : locationManager.getProviders(/*enabledOnly*/ true)) {
            return p;
        }
        return null;
    }

    /**
     * Both fine and coarse must be granted, so coarse-only access counts as not granted.
     */
    private boolean hasLocationPermissions() {
        return ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint("MissingPermission")
    private void setLocationListener() {
        // Registers only once, with updates at least 10 s and 15 m apart. A provider chosen later
        // is ignored until releaseSource clears the listener.
        if (locationListener == null) {
            String provider = !providerMame.isEmpty()
                    ? providerMame
                    : pickActiveProvider();
            if (provider != null) {
                locationListener = new TCLocationListener();
                locationManager
                        .requestLocationUpdates(provider, 10000, 15, locationListener);
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void updateProviderName() {
        // Rates each provider by its cached fix. A newer fix wins outright, and an older one wins
        // only when it is in the same freshness class and more accurate.
        Location bestLocation = null;
        String bestProvider = "";

        for (String provider : locationManager.getAllProviders()) {
            Location loc = locationManager.getLastKnownLocation(provider);
            // Providers with no cached fix are skipped. If every provider is skipped, providerMame
            // becomes empty.
            if (loc == null) continue;

            if (bestLocation == null) {
                bestLocation = loc;
                bestProvider = provider;
                continue;
            }

            boolean isFresher =
                    loc.getElapsedRealtimeNanos() >
                            bestLocation.getElapsedRealtimeNanos();
            boolean isMoreAccurate =
                    loc.getAccuracy() < bestLocation.getAccuracy();

            //choose by freshness or accuracy
            if (isFresher || (isFresh(loc) == isFresh(bestLocation) && isMoreAccurate)) {
                bestLocation = loc;
                bestProvider = provider;
            }
        }
        providerMame = bestProvider;
    }

    private void updateMyLocation() {
        if (isGoogleAvailable) {
            getLocationAndMoveMarker();
        } else {
            getLocationAndShowCoordinates();
        }
    }

    /**
     * The answer is handled by the callback in registerPermissionLauncher.
     */
    private void requestLocationPermission() {
        requestPermissionLauncher.launch(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    /**
     * Shows the newest cached fix instantly, stops if that fix is fresh, and otherwise asks for
     * one fresh fix to move the camera.
     */
    private void getLocationAndMoveMarker() {
        // updating provider rating by accuracy
        updateProviderName();
        setLocationListener();

        final Location cachedLocation = getMyLocation();
        if (cachedLocation != null) {
            moveToMyLocation(cachedLocation, false);
        }
        // Example: a cached fix 180 s old gives 180000 ms, which is not below 120000, so a fresh
        // fix is requested.
        if (cachedLocation != null && isFresh(cachedLocation)) {
            return;
        }

        // request one fresh location
        waitingFirstLocation.set(true);

        requestFreshLocation(freshLocation -> {
            if (freshLocation == null) {
                return;
            }
            if (waitingFirstLocation.compareAndSet(true, false)) {
                // The move is animated only when a cached position was already on screen. With no
                // cached fix the camera jumps instantly.
                moveToMyLocation(freshLocation, cachedLocation != null);
            }
        });
    }

    /**
     * Text-mode counterpart: shows the cached coordinates and requests a fresh fix only when the
     * cache is stale or missing. Each non-null fix overwrites the text.
     */
    private void getLocationAndShowCoordinates() {
        // updating provider rating by accuracy
        updateProviderName();
        setLocationListener();

        final Location cachedLocation = getMyLocation();
        if (cachedLocation != null) {
            setCoordinatesText(makeCoordinatesText(cachedLocation));
        }

        if (cachedLocation != null && isFresh(cachedLocation)) {
            return;
        }

        requestFreshLocation(freshLocation -> {
            if (freshLocation == null) {
                return;
            }
            setCoordinatesText(makeCoordinatesText(freshLocation));
        });
    }

    //get location by available providers
    @SuppressLint("MissingPermission")
    private Location getMyLocation() {
        Location cached = null;
        List<String> providers = locationManager.getAllProviders();

        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location == null) {
                continue;
            }
            if (cached == null ||
                    location.getElapsedRealtimeNanos() >
                            cached.getElapsedRealtimeNanos()) {
                cached = location;
            }
        }
        return cached;
    }

    /**
     * Uses elapsed realtime, so changes to the wall clock do not affect the age. Example: a fix
     * taken 90 s ago gives 90000 ms and is fresh.
     */
    private boolean isFresh(@NonNull Location location) {
        final long ageMs =
                (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) /
                        1_000_000L;
        return ageMs < LOCATION_FRESHNESS_MS;
    }

    @SuppressLint("MissingPermission")
    private void requestFreshLocation(@NonNull Consumer<Location> callback) {
        if (!hasLocationPermissions()) {
            callback.accept(null);
            return;
        }

        if (!isGoogleAvailable || fusedLocationClient == null) {
            requestFreshLocationFromManager(callback);
            return;
        }

        // one shot API
        if (currentLocationCancellation != null) {
            currentLocationCancellation.cancel();
        }
        currentLocationCancellation = new CancellationTokenSource();

        Task<Location> locationTask = fusedLocationClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, currentLocationCancellation.getToken());
        // Both success with null and failure fall through to the LocationManager path, so the
        // callback still receives an answer.
        locationTask.addOnSuccessListener((OnSuccessListener<Location>) location -> {
            if (location != null) {
                AppLogger.i(TAG, "Fresh location from fused provider");
                callback.accept(location);
            } else {
                AppLogger.w(TAG, "Fused provider returned null, fallback to LocationManager");
                requestFreshLocationFromManager(callback);
            }
        });
        locationTask.addOnFailureListener(e -> {
            AppLogger.w(TAG,
                    "Fused getCurrentLocation failed: " + e.getMessage());
            requestFreshLocationFromManager(callback);
        });
    }

    @SuppressLint("MissingPermission")
    private void requestFreshLocationFromManager(@NonNull Consumer<Location> callback) {
        String provider = pickActiveProvider();
        if (provider == null) {
            AppLogger.w(TAG, "No enabled location provider");
            callback.accept(null);
            return;
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                locationManager.getCurrentLocation(
                        provider,
                        null,
                        getContext().getMainExecutor(),
                        callback::accept);
                return;
            }

            // API < 30: request single update
            locationManager.requestSingleUpdate(
                    provider,
                    new LocationListener() {
                        @Override
                        public void onLocationChanged(@NonNull Location location) {
                            callback.accept(location);
                        }

                        @Override
                        public void onProviderDisabled(@NonNull String provider) {
                        }

                        @Override
                        public void onProviderEnabled(@NonNull String provider) {
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {
                        }
                    },
                    Looper.getMainLooper());

        } catch (Exception e) {
            AppLogger.e(TAG,
                    "requestFreshLocationFromManager failed: " + e.getMessage());
            callback.accept(null);
        }
    }

    /**
     * AndroidX requires the launcher to be registered before the fragment reaches STARTED, so
     * setParentFragment has to be called early.
     */
    private void registerPermissionLauncher() {
        requestPermissionLauncher = parentFragment.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                results -> {
                    // On a grant of both, the provider is re-rated and listening starts before the
                    // location is fetched.
                    if (hasLocationPermissions()) {
                        // After both permissions are granted, the provider is re-rated and
                        // listening starts before the location is fetched.
                        updateProviderName();
                        setLocationListener();
                        updateMyLocation();
                    }
                });
    }

    private void setCoordinatesText(@NonNull String coordinates) {
        getLocationSendPanel().setAddressStr(coordinates);
    }

    /**
     * Returns an empty string for null and otherwise the raw doubles as "lat, lng", for example
     * "55.75, 37.61".
     */
    private String makeCoordinatesText(Location location) {
        if (location == null) {
            return "";
        }
        return location.getLatitude() + ", " + location.getLongitude();
    }

    private void moveCameraPosition(@NonNull LatLng latLng, float zoom) {
        // Используем moveCamera для мгновенного перемещения без анимации
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    /**
     * Animated counterpart of moveCameraPosition. The callbacks do nothing and exist only to
     * satisfy the API.
     */
    private void moveCameraPositionWithAnimation(@NonNull LatLng latLng, float zoom) {
        googleMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(latLng, zoom),
                new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        // Animation completed
                    }

                    @Override
                    public void onCancel() {
                        // Animation cancelled
                    }
                });
    }

    @SuppressLint("MissingPermission")
    private void moveToMyLocation(Location location, boolean forceAnimate) {
        if (!isGoogleAvailable || googleMap == null) return;

        if (markerMyLocation == null) {
            markerMyLocation = initMyLocationMarker(googleMap);
        }

        if (location != null) {
            LatLng myLocation =
                    new LatLng(location.getLatitude(), location.getLongitude());

            if (markerMyLocation != null) {
                markerMyLocation.setPosition(myLocation);
            }

            if (forceAnimate) {
                // showed myLocation with animation
                moveCameraPositionWithAnimation(myLocation, ZOOM_DEF);
            } else {
                // previous location showed immediately
                moveCameraPosition(myLocation, ZOOM_DEF);
            }
        } else {
            AppLogger.w(TAG, "can't get location coordinates, set default");
            LatLng defaultLatLng = new LatLng(0.0, 0.0);
            if (markerMyLocation != null) {
                markerMyLocation.setPosition(defaultLatLng);
            }
        }
        VCEngine.getHandler().postDelayed(updateMarkerAddress, ANIMATE_DURATION);
    }

    /**
     * Sends the newest cached fix whatever its age. Only when there is none does it request a
     * fresh one, and a null answer sends nothing.
     */
    private void trySendCoordinates() {
        final Location cachedLocation = getMyLocation();

        if (cachedLocation != null) {
            sendGeo(cachedLocation.getLatitude(), cachedLocation.getLongitude(), null);
            return;
        }

        AppLogger.w(TAG, "No coordinates to send, requesting fresh location");
        requestFreshLocation(loc -> {
            if (loc != null) {
                sendGeo(loc.getLatitude(), loc.getLongitude(), null);
            }
        });
    }

    /**
     * Sends to the chat currently visible, using the panel's current text as the address, which
     * may be a street address, coordinates or unknown_address. The image overload is used only
     * when a snapshot exists.
     */
    private void sendGeo(double lat, double lng, Bitmap bitmap) {
        final String chatId = VisibleChatsHolder.getInstance().getVisibleChatId();
        final String peerId = ChatManagerHelper.getPeerIdByChatId(chatId);
        final String address = getLocationSendPanel().getAddress();
        // Degrees are scaled to millionths and cast to long, which truncates toward zero. For
        // example, 55.7558 becomes 55755800 and -0.1 becomes -100000.
        final double magnifier = 1000000.0;

        if (bitmap != null) {
            JniChatManager.GetInstance().SendGeo(chatId,
                    "",
                    (long) (lat * magnifier),
                    (long) (lng * magnifier),
                    address,
                    peerId,
                    bitmap);
        } else {
            JniChatManager.GetInstance().SendGeo(chatId,
                    " ",
                    peerId,
                    new JniGeoInfo((long) (lat * magnifier),
                            (long) (lng * magnifier),
                            address,
                            null,
                            0,
                            0,
                            ""));
        }
        // The chat item holder is cleared after every send, with or without an image.
        ChatItemsHolder.getInstance().clear();
    }

    /**
     * Zoom buttons are toggled only in map mode. In text mode they stay GONE as set in init.
     */
    private void setVisibleZoomControls(boolean visible) {
        if (!isGoogleAvailable) {
            return;
        }
        btnZoomIn.setVisibility(visible ? VISIBLE : GONE);
        btnZoomOut.setVisibility(visible ? VISIBLE : GONE);
    }

    private void changeDrawableColor(Drawable drawable, int color) {
        if (drawable != null) {
            drawable.setColorFilter(
                    new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * Stores the fragment used by visible and SendGeoRunnable, and registers the permission
     * launcher.
     */
    public void setParentFragment(ChatAttachmentFragment parent) {
        this.parentFragment = parent;
        registerPermissionLauncher();
    }

    @Override
    public View getToolbar() {
        // The toolbar is built once. Each request for it also shows the zoom controls, which
        // removeToolbar hides again.
        if (mToolbar == null) {
            mToolbar = new SimpleToolbar(getContext());
            mToolbar.setTitle(getResources().getString(R.string.location_str));
        }
        setVisibleZoomControls(true);
        return mToolbar;
    }

    @Override
    public View getActionPanel() {
        return getLocationSendPanel();
    }

    @Override
    public void visible() {
        // A fresh UpdateMarkerAddress is needed because releaseSource shut down the previous
        // executor.
        updateMarkerAddress = new UpdateMarkerAddress();
        if (isGoogleAvailable) {
            // googleMap stays null until onMapReady, so the fragment is attached and loaded here.
            // Later visits only reapply the padding.
            if (googleMap == null) {
                final FragmentTransaction transaction =
                        parentFragment.getChildFragmentManager().beginTransaction();
                transaction.replace(mapContainer.getId(), mapFragment, null);
                transaction.commit();
                mapFragment.getMapAsync(this);
            } else {
                applyMapPadding();
            }
        }
        // Reports a selection count of one to the attachment menu through EventBus.
        EventBus.getDefault().post(new EventChangingCountSelected(1));
    }

    @Override
    public void invisible() {
        releaseSource();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases listeners and the executor even when invisible was never called.
        releaseSource();
        super.onDetachedFromWindow();
    }

    /**
     * Creates the panel lazily, so init and the interface getters share one instance.
     */
    private LocationSendPanel getLocationSendPanel() {
        if (locationSendPanel == null) {
            locationSendPanel = new LocationSendPanel(getContext());
        }
        return locationSendPanel;
    }


    @Override
    public void setTheme() {
        mapContainer.setBackgroundColor(getBackgroundColor());
        hideMapView.setBackgroundColor(getBackgroundColor());

        // One drawable instance serves as the background of all four buttons, so a change to it
        // shows on each of them.
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(getBackgroundColor());
        backgroundDrawable.setCornerRadius(MeasurementsHelper.dpToPx(2));

        btnZoomIn.setBackground(backgroundDrawable);
        btnZoomOut.setBackground(backgroundDrawable);
        btnSearch.setBackground(backgroundDrawable);
        btnMyLocation.setBackground(backgroundDrawable);

        changeDrawableColor(buttonSearchImageView.getDrawable(), getSecondaryTextColor());
        changeDrawableColor(buttonInImageView.getDrawable(), getSecondaryTextColor());
        changeDrawableColor(buttonOutImageView.getDrawable(), getSecondaryTextColor());

        getLocationSendPanel().setTheme();
    }

    public void setMapVisiblePadding(int newPadding) {
        // Example: a newPadding of -20 with a 150 px panel height gives 0 + 150 = 150.
        final int normalized = Math.max(0, newPadding) +
                (int) AppContextProvider.getResources().getDimension(R.dimen.send_attach_panel_height);

        // An unchanged value is skipped only once the map exists. Before onMapReady the value is
        // stored and applied there.
        if (normalized == mapBottomPadding && googleMap != null) {
            return;
        }
        mapBottomPadding = normalized;
        applyMapPadding();
    }

    private void applyMapPadding() {
        if (mapPin != null) {
            // Bottom padding moves the map's visual centre up by half its size, so the pin is
            // lifted by the same amount. A padding of 300 gives -150.
            mapPin.setTranslationY(-mapBottomPadding / 2.f);
        }
        if (googleMap != null) {
            // The centre is read before the padding changes and then restored, so the selected
            // point stays under the pin.
            LatLng center = googleMap.getCameraPosition().target;
            googleMap.setPadding(0, 0, 0, mapBottomPadding);
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(center));
        }
    }

    /**
     * Continuous updates from LocationManager. In map mode only the first awaited fix moves the
     * camera, and later fixes create a missing marker but never move an existing one. In text mode
     * each fix rewrites the coordinates.
     */
    private class TCLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(@NonNull Location location) {
            if (isGoogleAvailable && googleMap != null) {
                final boolean forceAnimate = waitingFirstLocation.compareAndSet(true, false);
                // first location received while the map is ready
                if (forceAnimate) {
                    moveToMyLocation(location, true);
                    return;
                }
                // only places a marker that does not exist yet
                if (markerMyLocation == null) {
                    markerMyLocation = initMyLocationMarker(googleMap);
                    markerMyLocation.setPosition(
                            new LatLng(location.getLatitude(), location.getLongitude()));
                }
            } else {
                setCoordinatesText(makeCoordinatesText(location));
            }
        }
    }

    @Override
    public void removeToolbar() {
        // Hides the zoom buttons along with the toolbar.
        setVisibleZoomControls(false);
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        this.googleMap = googleMap;

        final String appTheme = App.getThemeHelper().getTheme();
        if (appTheme.equals(ThemeHelper.Themes.DARK.name())) {
            final int styleRes = R.raw.mapstyle_night;
            InputStream input = VCEngine.appInfo().getAppCtx().getResources().openRawResource(styleRes);
            MapStyleOptions stylesOptions;
            try {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                try {
                    int read;
                    // Copies the raw style resource into memory in 1024-byte chunks, then decodes
                    // it as UTF-8.
                    while ((read = input.read(buffer, 0, 1024)) != -1) {
                        output.write(buffer, 0, read);
                    }
                } finally {
                    IOUtils.closeQuietly(input);
                    IOUtils.closeQuietly(output);
                }
                stylesOptions = new MapStyleOptions(new String(output.toByteArray(), "UTF-8"));
            } catch (IOException e) {
                // A read failure is rethrown as the unchecked NotFoundException, which aborts
                // onMapReady.
                throw new Resources.NotFoundException(
                        "Failed to read resource " + styleRes + ": " + e.toString());
            }
            googleMap.setMapStyle(stylesOptions);
        }
        applyMapPadding();
        // The cover view over the map is hidden 1000 ms after the map becomes ready.
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> runHideMapView(), 1000);

        if (hasLocationPermissions()) {
            getLocationAndMoveMarker();
        } else {
            requestLocationPermission();
        }
        // Every camera stop restarts the delayed address lookup for the new centre.
        googleMap.setOnCameraIdleListener(() -> runRestartMarkerUpdates());
    }

    /**
     * Removes any pending lookup and clears isRunning, so a new run is not skipped even if an
     * earlier lookup has not posted yet. It then posts the run after ANIMATE_DURATION.
     */
    private void runRestartMarkerUpdates() {
        VCEngine.getHandler().removeCallbacks(updateMarkerAddress);
        isRunning.set(false);
        VCEngine.getHandler().postDelayed(updateMarkerAddress, ANIMATE_DURATION);
    }

    private void runHideMapView() {
        // The null check only guards the cover view; hiding it again has no further effect.
        if (hideMapView != null) {
            hideMapView.setVisibility(GONE);
        }
    }

}
