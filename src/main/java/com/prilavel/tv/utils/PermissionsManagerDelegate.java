/*
 * Static helpers that check runtime permissions and ask for them, using request codes 344, 123,
 * 342 and 341. Granted results are handled only when a caller passes them to
 * onRequestingPermissionsResult. That method forwards the camera and audio outcome to the video
 * and audio managers and to the callback stored by requestCameraAndAudioPermissions, and may show
 * a toast.
 */
package com.prilavel.tv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.prilavel.app.App;
import com.prilavel.media.R;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.hwlib.video.VideoDeviceManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import androidx.core.content.PermissionChecker;
import androidx.core.app.ActivityCompat;

//TODO remove hard-code strings
public class PermissionsManagerDelegate {
    /**
     * Holds only the callback from the latest requestCameraAndAudioPermissions call. It is weak,
     * so it is skipped if its owner has been collected.
     */
    private static WeakReference<PermissionResultCallback> callbackRef;

    public interface PermissionResultCallback{
        void onAudioPermissionResult(boolean granted);
        void onCameraPermissionResult(boolean granted);
    }

    public static boolean hasAudioPermission() {
        return hasPermission("android.permission.RECORD_AUDIO");

    }

    public static boolean hasCameraPermission() {
        return hasPermission("android.permission.CAMERA");

    }

    /**
     * Returns true only for PERMISSION_GRANTED; every other result code counts as not granted.
     */
    public static boolean hasPermission(String permission) {
        int permissionCheck = PermissionChecker.checkSelfPermission(App.getAppContext(), permission);
        return PackageManager.PERMISSION_GRANTED == permissionCheck;
    }

    public static boolean hasStoragePermission() {
        return hasPermission("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Returns true only when the results contain no denial of camera or audio.
     */
    public static boolean onRequestingPermissionsResult(String[] permissions, int[] grantResults) {
        Context context = App.getAppContext();
        StringBuilder message = new StringBuilder(context.getResources().getString(R.string.call_not_possible) + " ");
            boolean camDeny = false, audioDeny = false;
            // An empty result array (for example, an interrupted request) changes nothing, shows
            // no toast and returns false.
            if (grantResults.length > 0) {
                for (int i = 0, len = grantResults.length; i < len; i++) {
                    // Any denied permission other than CAMERA counts as an audio denial. That
                    // includes WRITE_EXTERNAL_STORAGE from requestProfilePermissions.
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (permissions[i].equals("android.permission.CAMERA")) {
                            camDeny = true;
                        } else {
                            audioDeny = true;
                        }
                    }
                }
                // Both flags are pushed on every non-empty result. A permission missing from the
                // arrays counts as granted, so a storage-only result marks camera and audio as
                // allowed.
                VideoDeviceManager.Instance().SetCameraPermission(!camDeny);
                PrilavelAudioManager.INSTANCE.recordPermissionGranted(!audioDeny);

                if (callbackRef != null && callbackRef.get() != null){
                    callbackRef.get().onAudioPermissionResult(!audioDeny);
                    callbackRef.get().onCameraPermissionResult(!camDeny);
                }
                // Both granted returns true with no toast. Both denied shows the video-and-audio
                // message. Only camera denied returns false with no toast. Only audio denied shows
                // the audio message. Every path except the first returns false.
                if (camDeny == audioDeny) {
                    if (!camDeny) {
                        return true;
                    } else {
                        message.append(context.getResources().getString(R.string.video_and_audio_permissions));
                    }
                } else {
                    if (camDeny) {
                        return false;
                    } else {
                        message.append(context.getResources().getString(R.string.audio_permission));
                    }
                }
                String finalMessage = message.toString();
                AlertGenerator.showToast(finalMessage);
            }
            return false;
    }

    public static void requestAudioPermission(Activity activity) {
        String[] permissions = new String[] {"android.permission.RECORD_AUDIO"};
        ActivityCompat.requestPermissions(activity, permissions, 344);
    }

    public static void requestCameraAndAudioPermissions(Activity activity, PermissionResultCallback callback) {
        callbackRef = new WeakReference<>(callback);
        ArrayList<String> permissions = new ArrayList<>();
        // -1 is PERMISSION_DENIED, so only permissions not yet granted are requested.
        if (PermissionChecker.checkSelfPermission(App.getAppContext(), "android.permission.RECORD_AUDIO") == -1)
            permissions.add("android.permission.RECORD_AUDIO");
        if (PermissionChecker.checkSelfPermission(App.getAppContext(), "android.permission.CAMERA") == -1)
            permissions.add("android.permission.CAMERA");
        // When both are already granted, no request is made and the stored callback is not called.
        if (permissions.isEmpty())
            return;
        String[] list = new String[permissions.size()];
        for (int z = 0, len = list.length; z < len; z++) {
            list[z] = permissions.get(z);
        }
        ActivityCompat.requestPermissions(activity, list, 123);
    }

    public static void requestCameraPermission(Activity activity) {
        String[] permissions = new String[] {"android.permission.CAMERA"};
        ActivityCompat.requestPermissions(activity, permissions, 344);
    }

    public static void requestProfilePermissions(Activity activity) {
        String[] permissions = new String[] {
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA"
        };

        ActivityCompat.requestPermissions(activity, permissions, 342);
    }

    public static void requestStoragePermission(Activity activity) {
        String[] permissions = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};
        ActivityCompat.requestPermissions(activity, permissions, 341);
    }
}
