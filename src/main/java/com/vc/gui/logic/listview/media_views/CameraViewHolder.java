/*
 * Shows a live back-camera preview inside a media-list cell using CameraX. The holder is its own
 * LifecycleOwner and borrows the lifecycle of the owner it is given. bind subscribes to EventBus
 * and asks for the video state. The sticky state event then decides: if the camera is free, clicks
 * request a photo or the camera permission, and with permission the preview is bound once the
 * provider future completes; otherwise any binding is released and clicks show a busy toast.
 * unBind releases the camera and unsubscribes.
 */
package com.vc.gui.logic.listview.media_views;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Size;
import android.view.View;
import android.widget.Toast;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import androidx.camera.core.resolutionselector.ResolutionStrategy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;

import com.prilavel.media.R;
import com.vc.data.chat.Files.TCFileEntry;
import com.vc.events.EventOnTakePictureRequest;
import com.vc.events.EventRequestCameraPermission;
import com.vc.events.EventVideoManagerState;
import com.vc.gui.logic.adapters.MediaAdapter;
import com.vc.hwlib.video.VideoDevice;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.hwlib.video.VideoDeviceType;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.ThreadMode;

import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.google.common.util.concurrent.ListenableFuture;

public class CameraViewHolder extends BaseHolder implements MediaAdapter.IBinding, LifecycleOwner {

    /**
     * getLifecycle delegates to this owner, so CameraX stops the preview when the owner's
     * lifecycle ends.
     */
    private final LifecycleOwner lifecycleOwner;
    /**
     * Requested once per holder; listeners added later run when it completes, or right away if it
     * already has.
     */
    private final ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    /**
     * Null until a provider listener stores it; both release paths check it before calling
     * unbindAll.
     */
    private ProcessCameraProvider cameraProvider;
    private final PreviewView previewView;
    private final VideoDeviceValidator videoDeviceValidator;

    public CameraViewHolder(View itemView, LifecycleOwner lifecycle) {
        super(itemView);
        lifecycleOwner = lifecycle;
        cameraProviderFuture = ProcessCameraProvider.getInstance(VCEngine.appInfo().getAppCtx());
        previewView = itemView.findViewById(R.id.preview_view);
        videoDeviceValidator = new VideoDeviceValidator();
    }

    private static class VideoDeviceValidator {

        /**
         * True only for a non-null device of BACK type that reports it is running.
         */
        public boolean isBackCameraRunning(VideoDevice currentDevice) {
            return currentDevice != null && currentDevice.GetDeviceType() == VideoDeviceType.BACK && currentDevice.IsRunning();
        }
    }

    private boolean isCameraPermissionGranted() {
        return ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Posting defers binding until the view's queue runs, typically after layout, so the width and
     * height read inside are not still zero.
     */
    private void bindPreview(ProcessCameraProvider cameraProvider) {
        previewView.post(() -> bindPreviewInternal(cameraProvider));
    }

    private void bindPreviewInternal(ProcessCameraProvider cameraProvider) {

        // The preview resolution is requested relative to the view's current pixel size.
        Size size = new Size(previewView.getWidth(), previewView.getHeight());
        ResolutionSelector resolutionSelector = new ResolutionSelector.Builder()
                .setResolutionStrategy(new ResolutionStrategy(size, 3))
                .build();

        Preview preview = new Preview.Builder()
                .setResolutionSelector(resolutionSelector)
                .build();
        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();
        previewView.setImplementationMode(PreviewView.ImplementationMode.COMPATIBLE);


        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        try {
            // Releases everything bound on the provider before binding to this holder. Any failure
            // in either call is only logged and leaves no preview.
            cameraProvider.unbindAll();
            cameraProvider.bindToLifecycle(this, cameraSelector, preview);
        } catch (Exception e) {
            AppLogger.w("CameraViewHolder", "Failed to bind preview: " + e.getMessage());
        }
    }

    /**
     * The entry is not used. The registration check avoids EventBus's error on registering the
     * same subscriber twice, so repeated binds are harmless.
     */
    @Override
    public void bind(TCFileEntry entry) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        VideoDeviceManager.Instance().RequestVideoState();
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleOwner.getLifecycle();
    }

    /**
     * Being sticky, the latest state posted before registration is delivered as soon as register
     * is called; it runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventVideoManagerState(EventVideoManagerState videoState) {
        // The camera counts as free only when no capture session runs and the current device is
        // not a running back camera.
        if (!videoState.CaptureSessionRunning && !videoDeviceValidator.isBackCameraRunning(videoState.CurrentDevice)) {
            View shapeBigCircle = itemView.findViewById(R.id.clickable_area);
            // Permission is checked again at click time, so a grant made after binding turns the
            // click into a picture request carrying this state's VideoEnabled value.
            shapeBigCircle.setOnClickListener(v -> {
                if (isCameraPermissionGranted()) {
                    EventBus.getDefault().post(new EventOnTakePictureRequest(videoState.VideoEnabled));
                } else {
                    EventBus.getDefault().post(new EventRequestCameraPermission());
                }
            });
            // Without permission no preview is bound; only the click path can lead to a permission
            // request.
            if (isCameraPermissionGranted()) {
                cameraProviderFuture.addListener(() -> {
                    boolean hasBackCamera = false;
                    try {
                        // Runs on the main thread once the provider future completes; any failure
                        // is only logged, and hasBackCamera stays false.
                        cameraProvider = cameraProviderFuture.get();
                        hasBackCamera = cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA);
                        bindPreview(cameraProvider);
                    } catch (Exception ex) {
                        AppLogger.w("CameraViewHolder", ex.getMessage());
                    }

                    if (hasBackCamera) {
                        updateCameraView();
                    }
                }, VCEngine.appInfo().getAppCtx().getMainExecutor());
            }
        } else {
            // The camera is busy: drop this holder's preview if one was bound, and make clicks
            // show only the busy message.
            if (cameraProvider != null) {
                cameraProvider.unbindAll();
            }
            View shapeBigCircle = itemView.findViewById(R.id.clickable_area);
            shapeBigCircle.setOnClickListener(v ->
                    Toast.makeText(VCEngine.appInfo().getAppCtx(), R.string.camera_busy_message, Toast.LENGTH_LONG).show());
        }
        // Once removed, the state is not replayed on a later registration; a new RequestVideoState
        // in bind is needed to get one.
        EventBus.getDefault().removeStickyEvent(videoState);
    }

    private static void updateCameraView() {
    }

    /**
     * Both steps are guarded, so calling unBind without a prior bind does nothing.
     */
    @Override
    public void unBind() {
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
