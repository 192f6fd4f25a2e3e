/*
 * Base chat activity. On create it closes a profile screen left open when the chat is reached from
 * a notification, builds the ConferenceRequestsManager, and clears the missed-call notification.
 * It also makes sure media folders are loaded, first requesting storage or media read permission
 * when any is missing. Conference request events go to that manager, which checks its notification
 * queue on resume and hides the current item on stop. Pause and resume toggle
 * NotificationsStorage.isHeadsUp, and stop clears onNotificationBackStackBehavior.
 */
package com.vc.gui.activities;

import androidx.core.content.PermissionChecker;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.vc.data.notification.NotificationsStorage;
import com.vc.data.chat.Files.TCMediaFoldersHolder;
import com.vc.gui.fragments.ChatFragment;
import com.vc.gui.logic.ConferenceRequestsManager;
import com.vc.intent.CustomIntent;
import com.vc.events.EventConferenceChangeRoleRequest;
import com.vc.events.EventConferenceEntryRequest;
import com.vc.events.EventConferenceRoleOffer;
import com.vc.events.EventInvitationRejected;
import com.vc.events.EventOnPodiumInvitationResult;
import com.vc.events.EventRecordRequestReceived;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

import java.util.ArrayList;
import java.util.Map;

public class Chat extends TCBaseActivity {

    private static final String TAG = Chat.class.getSimpleName();
    /**
     * Used together with the tag "call" in onCreateImpl; both must match the values the
     * notification was posted with for the cancel to remove it.
     */
    private static final int MISSED_CALL_NOTIFICATION_ID = 886;
    protected ChatFragment mChatFragment;

    private ConferenceRequestsManager requestsListener;

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity starts; the callback gets one granted flag per requested permission.
     */
    private final ActivityResultLauncher<String[]> mStorageMultiplePermissionsResult = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
        initMediaFoldersIfGranted(result);
    });

    private boolean hasPermission(String permission) {
        return PermissionChecker.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Every entry must be granted for the flag to stay set. With
     * {images: false, video: true} it reads as not granted.
     */
    private static void initMediaFoldersIfGranted(Map<String, Boolean> result) {
        boolean isAllPermissionsGranted = true;

        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            // An empty result map leaves the flag true, so the fetch still runs.
            isAllPermissionsGranted = isAllPermissionsGranted && entry.getValue();
        }

        if (isAllPermissionsGranted) {
            TCMediaFoldersHolder.getInstance().fetchIfNeed();
        }
    }

    public int getNotificationContainerId() {
        // Returns -1 here; onCreateImpl passes whatever this returns into
        // ConferenceRequestsManager, and subclasses can override it with a container id.
        return -1;
    }

    public boolean hasStoragePermissions() {
        // Below Android 13 one legacy storage permission is enough; from Android 13 both image and
        // video read permissions must be granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            return hasPermission(Manifest.permission.READ_MEDIA_IMAGES) && hasPermission(Manifest.permission.READ_MEDIA_VIDEO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);
        TraceHelper.printTraceMethodNameIfNeed();
        // Only when opened from a notification: a UserProfile left as the last activity is
        // finished and the engine's reference to it is cleared.
        if (getIntent().getBooleanExtra(CustomIntent.EXTRA_NOTIFICATION, false)) {
            Activity lastActivity = VCEngine.instance().getLastActivity();
            if (lastActivity instanceof UserProfile) {
                lastActivity.finish();
                VCEngine.instance().setLastActivity(null);
            }
        }

        // Must be built here, because onResumeImpl, onStopImpl and every event handler below use
        // it.
        requestsListener = new ConferenceRequestsManager(getSupportFragmentManager(), getNotificationContainerId());

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel("call", MISSED_CALL_NOTIFICATION_ID);
        }

        if (hasStoragePermissions()) {
            TCMediaFoldersHolder.getInstance().fetchIfNeed();
        } else {
            requestStoragePermissions();
        }

    }

    public void openAddressBook() {
        Intent intent = new Intent(VCEngine.appInfo().getAppCtx(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.ADDRESS_BOOK));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The intent is built on the application context, hence FLAG_ACTIVITY_NEW_TASK; this chat
        // is finished before the address book starts.
        finish();
        startActivity(intent);
    }

    public void requestStoragePermissions() {
        // Collects only permissions not yet granted; if none are missing, nothing is launched and
        // the result callback never runs.
        ArrayList<String> permissionsToRequest = new ArrayList<>();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (!hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        } else {
            if (!hasPermission(Manifest.permission.READ_MEDIA_IMAGES)) {
                permissionsToRequest.add(Manifest.permission.READ_MEDIA_IMAGES);
            }
            if (!hasPermission(Manifest.permission.READ_MEDIA_VIDEO)) {
                permissionsToRequest.add(Manifest.permission.READ_MEDIA_VIDEO);
            }
        }

        if (!permissionsToRequest.isEmpty()) {
            String[] permissionsToRequestArr = new String[permissionsToRequest.size()];
            permissionsToRequest.toArray(permissionsToRequestArr);
            mStorageMultiplePermissionsResult.launch(permissionsToRequestArr);
        }
    }

    /**
     * Each handler below logs the event and forwards it to the requests manager.
     */
    public void onEventMainThread(EventConferenceEntryRequest e) {
        AppLogger.i(TAG, "EventConferenceEntryRequest");
        requestsListener.handleEntryRequest(e);
    }

    public void onEventMainThread(EventConferenceChangeRoleRequest e) {
        AppLogger.i(TAG, "EventConferenceChangeRoleRequest");
        requestsListener.handleRoleRequest(e);
    }

    public void onEventMainThread(EventRecordRequestReceived e) {
        AppLogger.i(TAG, "EventRecordRequestReceived");
        requestsListener.handleRecordRequest(e);
    }

    public void onEventMainThread(EventConferenceRoleOffer e) {
        AppLogger.i(TAG, "EventConferenceRoleOffer");
        requestsListener.handleRoleOffer(e);
    }

    public void onEventMainThread(EventOnPodiumInvitationResult e) {
        AppLogger.i(TAG, "EventOnPodiumInvitationResult");
        requestsListener.handleRoleInvitationResult(e);
    }

    public void onEventMainThread(EventInvitationRejected e) {
        AppLogger.i(TAG, "EventInvitationRejected");
        requestsListener.handleInvitationRejected(e.getPeerId());
    }

    @Override
    protected void onPauseImpl() {
        super.onPauseImpl();
        TraceHelper.printTraceMethodNameIfNeed();
        // Set while the screen is not in front.
        NotificationsStorage.isHeadsUp = true;
        unregister();
    }

    @Override
    protected void onResumeImpl() {
        super.onResumeImpl();
        TraceHelper.printTraceMethodNameIfNeed();
        // If an urgent screen is shown, the method returns early, so isHeadsUp keeps the true set
        // in onPauseImpl and the queue is not checked.
        if (ActivitySwitcher.showUrgentActivity(this, null)) {
            return;
        }
        NotificationsStorage.isHeadsUp = false;
        requestsListener.checkNotificationsQueue();
    }

    @Override
    protected void onStopImpl() {
        // Hides the request currently on display when the screen stops.
        requestsListener.hideCurrent(false);
        TraceHelper.printTraceMethodNameIfNeed();
        NotificationsStorage.onNotificationBackStackBehavior = false;
    }


}
