/*
 * Runs the TV home screen: it shows the local camera preview, the camera and microphone toggle
 * buttons, a camera-selection menu, and a QR code with a text label that identify this device's
 * account. onViewCreated binds the views, draws the logo and the QR code, and applies the stored
 * camera preference. onResume also applies the stored microphone preference, registers with
 * EventBus and starts capture; onPause unregisters and onDestroy stops capture. EventBus events
 * from the video device manager and the connection layer update the preview, the menu and the QR
 * code once registered. EventOnFocusChange switches a full-screen mode in which D-pad keys drive
 * the buttons through onKey and onKeyDown. The handlers share state through fields such as
 * cameras, previewRun, isFullScreen and cameraError.
 */
package com.prilavel.tv.gui.fragments.impl;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;

import com.prilavel.app.App;
import com.prilavel.libs.TCLedManager;
import com.prilavel.media.R;
import com.prilavel.tv.gui.activities.LeanBackActivity;
import com.prilavel.tv.gui.fragments.impl.browse_fragments.MainFragment;
import com.prilavel.tv.gui.widget.AdditionalConferenceMenu;
import com.prilavel.tv.utils.PermissionsManagerDelegate;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.ConnectionEvents;
import com.vc.data.enums.ServerType;
import com.vc.data.preference.PreferencesManager;
import com.vc.intent.CustomIntent;
import com.vc.events.EventLoginNotify;
import com.vc.events.EventOnFocusChange;
import com.vc.events.EventServerConnectionStateChanged;
import com.vc.events.EventVideoDeviceErrorSticky;
import com.vc.events.EventVideoDeviceList;
import com.vc.events.EventVideoDeviceListChanged;
import com.vc.events.EventVideoManagerState;
import com.vc.gui.activities.WebActivity;
import com.vc.gui.logic.SystemUiController;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.opengl.GFXSelfviewSurface;
import com.vc.hwlib.DeviceInfo;
import com.vc.hwlib.video.HDMIinAPI2;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.interfaces.IConnectionChangesHandler;
import com.vc.interfaces.observer.OnActionFinishedListenerHolder;
import com.vc.interfaces.observer.OnDpadKeyListener;
import com.vc.jnilib.callbacks.LoginCallback;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class HomeTvFragment extends Fragment implements
        BrowseSupportFragment.MainFragmentAdapterProvider, OnDpadKeyListener, View.OnClickListener, View.OnKeyListener, ThemeChangeListener {

    private GFXSelfviewSurface mCameraView;
    private TextView onRecommendedCamerasButton;
    private ImageView qrImageView;
    private ImageView cameraButton;
    private ImageView micButton;
    private ConstraintLayout noCameraView;
    private FrameLayout qrContainer;
    /**
     * Becomes true once a state event reports the current device capturing. It goes back to false
     * only when a state event has capture stopped and video disabled, and onKeyDown reads it to
     * decide whether camera keys switch cameras.
     */
    private boolean previewRun = false;
    /**
     * Mirrors the last EventOnFocusChange; while it is false, onKey ignores every key and
     * onKeyDown skips the no-camera shortcut.
     */
    private boolean isFullScreen = false;
    /**
     * Video device count from the last EventVideoManagerState; it stays zero until one arrives, so
     * onEventOnFocusChange takes the no-camera branch until then.
     */
    private int cameras = 0;
    /**
     * Cleared by the first state event that has at least one camera, so that event leaves the
     * stored camera-off preference and the icon set in onViewCreated as they are.
     */
    private boolean isFirstCameraStart = true;
    private ImageView logoView;
    private ImageView logoIconView;
    private FrameLayout centerViewContainer;
    private ConstraintLayout mainContainer;
    /**
     * Set by EventVideoDeviceErrorSticky and cleared at the end of the next state event, so that
     * next event skips the preference and icon sync.
     */
    private boolean cameraError = false;
    /**
     * Assigned in onViewCreated; onResume, onKey and the state handler read it, and events reach
     * this fragment only after onResume registers it.
     */
    private PreferencesManager preferencesManager;
    private AdditionalConferenceMenu additionalCameraMenu;
    private TextView tvCallThisDevice;

    // The main adapter to interact with {@link androidx.leanback.app.BrowseSupportFragment}.
    private final BrowseSupportFragment.MainFragmentAdapter<Fragment> mMainFragmentAdapter =
            new BrowseSupportFragment.MainFragmentAdapter<>(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the video device manager to check USB device access when the fragment is created,
        // before any view exists or capture starts in onResume.
        VideoDeviceManager.Instance().CheckUSBDevicesAccess();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_home_fragment, container, false);
    }

    private Boolean isRuLocale() {
       // Checks only the language of the first locale in the list, so a Russian region paired with
       // another language yields false.
       return getResources().getConfiguration().getLocales().get(0).getLanguage().equals("ru");
    }

    private void setLocaleLogo() {
        // Defaults to the English logo and switches to the Russian one when isRuLocale is true.
        // SRC_IN keeps the drawable's shape but paints every visible pixel in the white text
        // color. onConfigurationChanged calls this again so that a language change refreshes the
        // logo.
        int drawableResId = R.drawable.appbar_logo_en;
        if (isRuLocale()) {
            drawableResId = R.drawable.appbar_logo_ru;
        }
        Drawable drawable = ContextCompat.getDrawable(requireContext(), drawableResId);
        if (drawable != null) {
            drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(requireContext(), R.color.TextWhiteColor), BlendModeCompat.SRC_IN));
            logoView.setBackground(drawable);
        }
    }


    @Override
    public void onDestroy() {
        // Stops the capture that onResume starts with this fragment as owner; onPause leaves
        // capture running.
        VideoDeviceManager.Instance().StopCapture(this);
        super.onDestroy();
    }

    private String normalizeAccountLink() {
        StringBuilder urlSb = new StringBuilder();
        PreferencesManager preferencesManager = new PreferencesManager(VCEngine.appInfo().getAppCtx());
        String server_host = preferencesManager.getServerIp();
        IConnectionChangesHandler connectionChangesHandler = App.getManagers().getAppLogic().getConnectionChangesHandler();
        // On the default server, or when no host is stored, the profile id is returned unchanged.
        // On a custom server it is cut before its first slash: "abc/xyz" becomes "abc", and an id
        // without a slash passes through.
        if (server_host.equals("") || !connectionChangesHandler.getServerType().equals(ServerType.CUSTOM_SERVER)) {
            urlSb.append(MyProfile.getMyId());
        } else {
            String profileUrl = MyProfile.getMyId();
            if (profileUrl != null && !profileUrl.isEmpty() && profileUrl.contains("/")) {
                profileUrl = profileUrl.substring(0, profileUrl.indexOf('/'));
            }
            urlSb.append(profileUrl);
        }
        return urlSb.toString();
    }

    private void updateQrView() {
        StringBuilder urlSb = new StringBuilder();
        PreferencesManager preferencesManager = new PreferencesManager(VCEngine.appInfo().getAppCtx());
        String server_host = preferencesManager.getServerIp();
        IConnectionChangesHandler connectionChangesHandler = App.getManagers().getAppLogic().getConnectionChangesHandler();
        // Same custom-server test as normalizeAccountLink: a non-empty stored host and the
        // CUSTOM_SERVER type.
        boolean isCustomServerUsage = !server_host.equals("") && connectionChangesHandler.getServerType().equals(ServerType.CUSTOM_SERVER);
        String id = normalizeAccountLink();
        // Both branches use the same fixed web prefix and end with the profile query. The default
        // server appends MyProfile.getMyIdNoDomen(), while a custom server appends the
        // slash-trimmed id.
        if (!isCustomServerUsage) {
            urlSb.append("https://prilavel.me/");
            urlSb.append(MyProfile.getMyIdNoDomen());
        } else {
            urlSb.append("https://prilavel.me/");
            urlSb.append(id);
        }
        urlSb.append("?do=profile");
        // The label always shows the normalized id, even on the default server where the encoded
        // text uses getMyIdNoDomen instead.
        tvCallThisDevice.setText(id);
        BitMatrix bitMatrix = null;
        try {
            // Requests a 200 by 200 matrix; on a WriterException the matrix stays null, the QR
            // container is hidden and the image view is left as it was.
            bitMatrix = new QRCodeWriter().encode(urlSb.toString(), BarcodeFormat.QR_CODE, 200, 200);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        if (bitMatrix == null) {
            qrContainer.setVisibility(View.GONE);
            return;
        }
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int[] bitmapPixels = new int[width * height];
        for (int y = 0; y < height; ++y) {
            // Pixels are stored row by row. With width 200, the module at x 3, y 2 lands at index
            // 2*200+3 = 403; set modules become black and all others white.
            final int offset = y * width;
            for (int x = 0; x < width; ++x) {
                bitmapPixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // The bitmap is sized from the matrix, and ARGB_8888 matches the packed int colors written
        // above.
        Bitmap qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        qrBitmap.setPixels(bitmapPixels, 0, width, 0, 0, width, height);
        qrImageView.setImageBitmap(qrBitmap);
    }

    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mCameraView = view.findViewById(R.id.cam_view_home);
        logoView = view.findViewById(R.id.logo_view);
        logoIconView = view.findViewById(R.id.logo_icon_view);
        centerViewContainer = view.findViewById(R.id.center_views_container);
        mainContainer = view.findViewById(R.id.main_container);
        qrImageView = view.findViewById(R.id.qr_view);
        noCameraView = view.findViewById(R.id.no_camera_container);
        qrContainer = view.findViewById(R.id.qr_container);
        cameraButton = view.findViewById(R.id.camera_button);
        micButton = view.findViewById(R.id.mic_button);
        additionalCameraMenu = view.findViewById(R.id.additional_camera_menu);
        tvCallThisDevice = view.findViewById(R.id.tv_call_this_device);
        onRecommendedCamerasButton = view.findViewById(R.id.onRecommendedCamerasButton);
        // The lambda forwards to onClick, which acts only on this button's id.
        onRecommendedCamerasButton.setOnClickListener(clickedView -> onClick(clickedView));
        setLocaleLogo();
        view.setFocusable(true);
        view.requestLayout();
        // Must follow the findViewById calls because it writes to tvCallThisDevice, qrContainer
        // and qrImageView.
        updateQrView();
        InputMethodManager imm = (InputMethodManager)
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any soft keyboard, using the window token of this fragment's root view.
        imm.hideSoftInputFromWindow(requireView().getWindowToken(), 0);
        setupCamAndMicButtons();
        // Must be assigned before setupCameraButton reads it. The stored camera-off flag is
        // inverted into the enabled flag that sets the starting icon.
        preferencesManager = new PreferencesManager(requireContext());
        setupCameraButton(!preferencesManager.isTurnCameraOff());
        // Without camera permission, the no-camera panel is shown and the camera button disabled
        // at once, without waiting for a device state event.
        if (!PermissionsManagerDelegate.hasCameraPermission()) {
            setNoCameraUI(false);
        }
    }

    private void setupCamAndMicButtons() {
        micButton.setOnKeyListener(this);
        cameraButton.setOnKeyListener(this);
        micButton.setFocusable(true);
        cameraButton.setFocusable(true);
        additionalCameraMenu.setFocusable(true);
        // Focusing the camera button opens the camera menu and losing focus closes it, except
        // while the menu itself holds focus, so moving up into the menu keeps it open.
        cameraButton.setOnFocusChangeListener((view, focused) -> {
            if (!additionalCameraMenu.isFocused()) {
                additionalCameraMenu.setVisibility(focused ? View.VISIBLE : View.GONE);
            }
        });
        // Focusing the mic button always closes the camera menu.
        micButton.setOnFocusChangeListener((view, focused) -> {
            if (focused) {
                additionalCameraMenu.setVisibility(View.GONE);
            }
        });

        // States are matched in order, so the focused entry must precede the empty catch-all.
        // Focused buttons get the black text color and all others the white one.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_focused},
                new int[]{},
        };

        int[] colors = new int[] {
                requireContext().getColor(R.color.TextBlackColor),
                requireContext().getColor(R.color.TextWhiteColor)
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);

        cameraButton.setImageTintList(colorStateList);
        micButton.setImageTintList(colorStateList);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventLoginNotify(EventLoginNotify event) {
        // Sticky, so a login that finished before onResume registered this fragment is still
        // delivered; only a successful login rebuilds the QR code and label.
        if (event.LoginResult == LoginCallback.LoginResult.USER_LOGGEDIN_OK) {
            updateQrView();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventServerConnectionStateChanged(EventServerConnectionStateChanged event) {
        // Only NEW_PROPERTIES and SERVER_UPDATE rebuild the QR code, but every connection event is
        // then removed from the sticky cache so it is not replayed on the next registration.
        if (event.getConnectEvent() == ConnectionEvents.NEW_PROPERTIES ||
                event.getConnectEvent() == ConnectionEvents.SERVER_UPDATE) {
            updateQrView();
        }

        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventVideoDeviceList(EventVideoDeviceList event) {
        // Both device-list events feed configureMenu and are left in the sticky cache, so each
        // registration in onResume re-applies the latest list.
        additionalCameraMenu.configureMenu(event.DeviceList, event.CurrentIndex);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventVideoDeviceListChanged(EventVideoDeviceListChanged event) {
        additionalCameraMenu.configureMenu(event.devices, event.currentIndex);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventVideoDeviceErrorSticky(EventVideoDeviceErrorSticky event) {
        // Only raises the flag, which the next EventVideoManagerState reads and clears; removing
        // the sticky copy keeps a later registration from raising it again.
        cameraError = true;
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * A true argument means cameras are present: the no-camera panel becomes INVISIBLE and keeps
     * its space, and with permission the camera button is enabled again. A false argument shows
     * the panel and hides the selfview. False, or true without permission, disables the button
     * through setupCameraButtonIfNoCamera.
     */
    private void setNoCameraUI(boolean setVisible) {
        noCameraView.setVisibility(setVisible ? View.INVISIBLE : View.VISIBLE);
        if (!setVisible) {
            mCameraView.show(false);
        }
        if (setVisible && PermissionsManagerDelegate.hasCameraPermission()) {
            cameraButton.setClickable(true);
            cameraButton.setFocusable(true);
            // Clears the background tint that setupCameraButtonIfNoCamera applies.
            cameraButton.setBackgroundTintList(null);
            // Re-applies the image tint list that the disabled state replaced with a single color.
            setupCamAndMicButtons();
        } else {
            setupCameraButtonIfNoCamera();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventVideoManagerState(EventVideoManagerState event) {
        // Example: a later state with two devices, no pending error and VideoEnabled false stores
        // camera-off as true, shows the off icon, hides the selfview and hides the no-camera
        // panel.
        cameras = event.VideoDevicesCount;
        // The camera index is written only when it differs from the saved one.
        if (event.Index != preferencesManager.getSavedCameraIndex()) {
            preferencesManager.setSavedCameraIndex(event.Index);
        }
        if (cameras > 0) {
            if (!isFirstCameraStart && !cameraError) {
                preferencesManager.setTvIsCameraOff(!event.VideoEnabled);
                setupCameraButton(event.VideoEnabled);
            }
            isFirstCameraStart = false;
            // An HDMI input source that is in a running session and is capturing fires the host
            // activity's action-finished listener.
            if (event.CaptureSessionRunning && event.CurrentDeviceCapturing && event.CurrentDevice instanceof HDMIinAPI2) {
                notifyOpenToFullScreen();
            }
            setupCameraView(event.VideoEnabled);
        }

        // Runs for zero cameras too, so losing every device switches the screen to the no-camera
        // panel.
        setNoCameraUI(cameras > 0);

        additionalCameraMenu.setCameraIdSelection(event.Index);
        // When the device is not capturing but video is still enabled, previewRun keeps its
        // previous value.
        if (event.CurrentDeviceCapturing) {
            previewRun = true;
        } else {
            if (!event.VideoEnabled) {
                previewRun = false;
            }
        }
        if (cameraError) {
            cameraError = false;
        }
        // Removed so the next registration in onResume does not replay this state.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onClick(View view) {
        // Opens WebActivity with the window title and URL both taken from string resources.
        if (view.getId() == R.id.onRecommendedCamerasButton) {
            Intent webIntent = new Intent(getActivity(), WebActivity.class);
            webIntent.putExtra(CustomIntent.EXTRA_WINDOW_NAME, getResources().getString(R.string.recommended_cameras));
            webIntent.putExtra(CustomIntent.EXTRA_URL, getResources().getString(R.string.prilavel_equipment_link));
            startActivity(webIntent);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration config) {
        super.onConfigurationChanged(config);
        setLocaleLogo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the mic icon from the stored flag on every resume; on the video bar model this
        // also sets the LED.
        setupMicrophoneButton(preferencesManager.isTurnMicOff());
        // EventBus rejects a second registration of the same subscriber, hence the check; sticky
        // events cached so far are delivered as soon as it registers.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        VideoDeviceManager.Instance().RequestVideoDeviceList();
        // Restores video from the stored flag with the AUTO cause, whereas a button press in onKey
        // uses USER.
        VideoDeviceManager.Instance().SetVideoEnabled(!preferencesManager.isTurnCameraOff(), DeviceConfig.DeviceChangingCause.AUTO);
        VideoDeviceManager.Instance().StartCapture(this);
        // Checked again on each resume, so the panel reflects camera permission as it currently
        // stands.
        if (!PermissionsManagerDelegate.hasCameraPermission()) {
            setNoCameraUI(false);
        }
    }

    @Override
    public void onPause() {
        // Undoes the binding that notifyOpenToFullScreen relies on; unregistering stops state and
        // focus events while the fragment is paused.
        if (getActivity() instanceof OnActionFinishedListenerHolder) {
            OnActionFinishedListenerHolder holder = (OnActionFinishedListenerHolder) getActivity();
            if (holder != null) {
                holder.unbindOnActionFinishedListener();
            }
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    // Listen only when we in home tv fragment
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOnFocusChange(EventOnFocusChange event) {
        // A focused home screen enters full-screen mode. With cameras present, the logo and center
        // views hide; without cameras, focus goes to the recommended-cameras button.
        isFullScreen = event.hasFocus();
        if (cameras > 0) {
            changeVisibleLogo(!isFullScreen);
        } else {
            if (isFullScreen) {
                onRecommendedCamerasButton.requestFocus();
            }
        }
        // Leaving full screen closes the camera menu if it is open.
        if (!isFullScreen) {
            if (additionalCameraMenu.getVisibility() == View.VISIBLE) {
                additionalCameraMenu.setVisibility(View.GONE);
            }
        }
        if (isFullScreen) {
            micButton.requestFocus();
        }
        // The D-pad listener is bound only while the home screen has focus.
        setOnDpadKeyListener(event.hasFocus());
    }

    private void setupCameraView(boolean videoEnabled) {
        // Full mode is set only when video is enabled, and the QR container is made visible in
        // both cases.
        if (videoEnabled) {
            mCameraView.setModeFull();
        }
        mCameraView.show(videoEnabled);
        qrContainer.setVisibility(View.VISIBLE);
    }

    private void notifyOpenToFullScreen() {
        if (getActivity() instanceof OnActionFinishedListenerHolder) {
            OnActionFinishedListenerHolder holder = (OnActionFinishedListenerHolder) getActivity();
            if (holder != null) {
                holder.notifyActionFinishedListener();
            }
        }
    }

    private void setupCameraButton(boolean videoEnabled) {
        cameraButton.setImageResource(videoEnabled ? R.drawable.ic_camera_on : R.drawable.ic_camera_off);
    }

    private void setupCameraButtonIfNoCamera() {
        // Removes the camera button from clicks and D-pad focus.
        cameraButton.setClickable(false);
        cameraButton.setFocusable(false);

        int uncheckedColor = ContextCompat.getColor(requireContext(), R.color.tv_conference_footer_active_btn_color);
        int disabledColor = ContextCompat.getColor(requireContext(), R.color.tv_disable_selfview_color);

        // A focused button gets the active footer color as background and any other state the
        // disabled color; the icon tint stays at getDisabledIconColor whatever the focus.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_focused},
                new int[]{},
        };

        int[] colors = new int[]{
                uncheckedColor,
                disabledColor
        };

        cameraButton.setImageTintList(ColorStateList.valueOf(getDisabledIconColor()));
        cameraButton.setBackgroundTintList(new ColorStateList(states, colors));
    }

    public void setupMicrophoneButton(boolean microphoneEnabled) {
        // A true argument shows the mic-off icon, so callers pass the muted state. onResume passes
        // the stored flag and onKey passes its toggled value; on the video bar model the same
        // value goes to the LED manager.
        micButton.setImageResource(microphoneEnabled ? R.drawable.ic_mic_off : R.drawable.ic_mic_on);
        if (DeviceInfo.IsVideoBarPrilaVel025()) {
            TCLedManager.getInstance().setLedColor(microphoneEnabled);
        }
    }

    private void changeVisibleLogo(boolean makeVisible) {
        // INVISIBLE keeps the views' layout space. The hiding branch also moves focus to the mic
        // button.
        if (makeVisible) {
            showSystemUI();
            logoView.setVisibility(View.VISIBLE);
            logoIconView.setVisibility(View.VISIBLE);
            centerViewContainer.setVisibility(View.VISIBLE);
        } else {
            hideSystemUI();
            logoView.setVisibility(View.INVISIBLE);
            logoIconView.setVisibility(View.INVISIBLE);
            centerViewContainer.setVisibility(View.INVISIBLE);
            micButton.requestFocus();
        }
    }

    @Nullable
    private LeanBackActivity getLBActivity() {
        // Returns null when the host is not a LeanBackActivity, which makes the system UI and
        // D-pad helpers do nothing.
        if (getActivity() instanceof LeanBackActivity) {
            return (LeanBackActivity) getActivity();
        } else {
            return null;
        }
    }

    @Override
    public void setOnDpadKeyListener(boolean visible) {
        LeanBackActivity icspActivity = getLBActivity();
        if (icspActivity == null) return;
        if (visible) {
            icspActivity.setOnDpadKeyListener(this);
        } else {
            icspActivity.unbindDpadListener(this);
        }
    }

    private void hideSystemUI() {
        if (getLBActivity() != null) {
            SystemUiController.getInstance().hideSystemUI(requireActivity());
        }
    }

    private void showSystemUI() {
        if (getLBActivity() != null) {
            // disable show in minray devices
            if (DeviceInfo.isMinrray()) {
                return;
            }
            SystemUiController.getInstance().showSystemUI(requireActivity());
        }
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        // Returns false in every case, so the key is not consumed here. During a preview, the
        // camera key or gamepad A switches camera. Otherwise, in full screen with the no-camera
        // panel visible, Enter or A opens the recommended-cameras page.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (previewRun) {
                int keyCode = event.getKeyCode();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_CAMERA, KeyEvent.KEYCODE_BUTTON_A ->
                            VideoDeviceManager.Instance().SwitchCamera();
                }
            } else if (isFullScreen) {
                if (noCameraView != null && noCameraView.getVisibility() == View.VISIBLE) {
                    int keyCode = event.getKeyCode();
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BUTTON_A) {
                        onRecommendedCamerasButton.callOnClick();
                    }
                }
            }
        }
        // menu key opens the address book on the video bar
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && DeviceInfo.IsVideoBarPrilaVel025()) {
            // This check sits outside the ACTION_DOWN test, so it runs for both the down and the
            // up event of the menu key; it looks only at the first fragment in the activity's
            // manager.
            Fragment currentFragment = (Fragment) requireActivity().getSupportFragmentManager().getFragments().get(0);
            if (currentFragment instanceof MainFragment) {
                ((MainFragment) currentFragment).navigateToAddressBook();
            }
        }
        return false;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only key-down events in full-screen mode are handled; everything else returns false.
        if (!isFullScreen || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (view.getId() == R.id.camera_button
                && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            // Passing the current camera-off flag as the enabled value toggles video: a true flag
            // turns the camera on. The stored flag is updated later by onEventVideoManagerState.
            VideoDeviceManager.Instance().SetVideoEnabled(preferencesManager.isTurnCameraOff(), DeviceConfig.DeviceChangingCause.USER);
            setupCameraView(preferencesManager.isTurnCameraOff());
        } else if (view.getId() == R.id.mic_button
                && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            // With the flag false (mic on), setupMicrophoneButton gets true and shows the off
            // icon, then the stored flag flips to true.
            setupMicrophoneButton(!preferencesManager.isTurnMicOff());
            preferencesManager.setTvIsMicrophoneOff(!preferencesManager.isTurnMicOff());
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && micButton.isFocused()){
            cameraButton.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && cameraButton.isFocused()){
            micButton.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && cameraButton.isFocused()){
            additionalCameraMenu.requestFocus();
            additionalCameraMenu.requestFocusOnContainer();
            additionalCameraMenu.requestFocusOnDefItem();
            return true;
        }
        return false;
    }
}
