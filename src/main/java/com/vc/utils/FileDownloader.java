/*
 * Keeps one process-wide registry of chat file downloads keyed by message id, and decides from the
 * user's per-network preferences whether a file may be fetched. Callers add a task, bind or unbind
 * a progress view, query its state and stop it. Each FileDownloadingTask receives this object as
 * its FinishListener and is dropped when it reports IDLE. Network type and roaming come from
 * EventNetworkState events on the main thread and choose which saved preference set canDownload
 * consults.
 */
package com.vc.utils;

import android.content.res.Resources;

import com.prilavel.media.R;
import com.vc.data.chat.Files.ChatFileDescription;
import com.vc.data.chat.Files.DownloadTaskListener;
import com.vc.data.chat.Files.FileType;
import com.vc.data.chat.Files.TransferProcessListener;
import com.vc.data.enums.FileTransferState;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.system.EventNetworkState;
import com.vc.interfaces.FinishListener;
import com.vc.model.NetworkStateHandler;
import com.vc.model.VCEngine;
import com.vc.tasks.FileDownloadingTask;

import java.util.HashMap;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppContextProvider;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FileDownloader implements FinishListener {

    /**
     * Removing the finished task makes getDownloadingState fall back to IDLE and lets a later
     * addDownloadTask for the same id create a fresh task. Other states leave the entry in place.
     */
    @Override
    public void onFinish(String msgUId, FileTransferState action) {
        if(action == FileTransferState.IDLE){
            tasks.get().remove(msgUId);
        }
    }

    /**
     * Immutable pair of the allowed file-type strings and the on/off switch for automatic
     * downloads on one kind of network.
     */
    private static final class NetworkPreferences {
        private final boolean isEnabled;
        private final Set<String> downloadPrefs;

        private NetworkPreferences(final Set<String> downloadPreferences, final boolean enabled){
            this.downloadPrefs = downloadPreferences;
            this.isEnabled = enabled;
        }

        public Set<String> downloadPrefs(){
            return downloadPrefs;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        @Override
        public final boolean equals(final Object o) {
            if (!(o instanceof NetworkPreferences)) {
                return false;
            } else {
                final NetworkPreferences other = (NetworkPreferences) o;
                return this.isEnabled == other.isEnabled &&
                        Objects.equals(this.downloadPrefs, other.downloadPrefs);
            }
        }

        @Override
        public final int hashCode() {
            // Combines the Boolean hash (1231 for true, 1237 for false) with the set's hash,
            // covering the same two fields that equals compares.
            return Objects.hashCode(this.isEnabled) * 31 + Objects.hashCode(this.downloadPrefs);
        }

        @Override
        public final String toString() {
            final Object[] values = {this.downloadPrefs, Boolean.valueOf(this.isEnabled)};
            final String names = "downloadPrefs;isEnabled";
            // Yields text like NetworkPreferences[downloadPrefs=[...], isEnabled=true]. The names
            // string and the values array must stay in the same order.
            final String[] fieldNames = names.length() == 0 ? new String[0] : names.split(";");
            final StringBuilder builder = new StringBuilder();
            builder.append(NetworkPreferences.class.getSimpleName()).append("[");
            for (int i = 0; i < fieldNames.length; i++) {
                builder.append(fieldNames[i]).append("=").append(values[i]);
                if (i != fieldNames.length - 1) {
                    builder.append(", ");
                }
            }
            return builder.append("]").toString();
        }

    }

    private static FileDownloader INSTANCE;
    /**
     * The reference is never replaced, so every method reads and changes the same HashMap.
     */
    private final AtomicReference<HashMap<String, FileDownloadingTask>> tasks = new AtomicReference<>(new HashMap<>());
    /**
     * These limits are 2,097,152 and 15,728,640 bytes. canDownload compares with a strict
     * less-than, so a file of exactly the limit is refused.
     */
    private static final int MAX_PHOTO_LENGTH_BYTE = 2 * 1024 * 1024; //2Mb
    private static final int MAX_FILE_LENGTH_BYTE = 15 * 1024 * 1024; //15Mb
    private static final Object lock = new Object();
    private boolean isRoaming = false;
    /**
     * The network at creation (the start's sticky event is taken by LoginFormsStateHelper before a chat's first
     * file creates this), then each network event's.
     */
    private NetworkStateHandler.AvailableNetworkType networkType = VCEngine.getManagers().getAppLogic().getCheckNetworkHelper().getCurrentNetwork();

    private PreferencesManager preferencesManager;

    /**
     * Registering here means a network sticky event that is still posted is delivered at once.
     */
    private FileDownloader() {
        preferencesManager = PreferencesManager.getInstance();
        EventBus.getDefault().register(this);
    }

    /**
     * Creation is guarded by lock, so concurrent first calls build one instance and register with
     * EventBus once.
     */
    public static FileDownloader getINSTANCE() {
        synchronized (lock) {
            if (INSTANCE == null) {
                INSTANCE = new FileDownloader();
            }
        }
        return INSTANCE;
    }

    public void addDownloadTask(final ChatFileDescription fileDescription, final DownloadTaskListener listener, final boolean cache) {
        // Duplicate ids are ignored: a second call for an id already present keeps the first task,
        // its listener and its cache flag.
        if (!tasks.get().containsKey(fileDescription.id)) {

            tasks.get().put(fileDescription.id, new FileDownloadingTask(fileDescription, listener, FileDownloader.this, cache));
        }
    }

    public void bindToTask(final String msgUId, final TransferProcessListener processView) {
        final FileDownloadingTask task = tasks.get().get(msgUId);
        if (task != null) {
            task.setProcessView(processView);
        }

    }

    /**
     * If the current network's switch is off, only a photo with isTransparentPhoto true passes. If
     * it is on, the type string must be allowed. A photo with a full preview must be under 2 MiB,
     * so 3,145,728 bytes is refused. A photo without one also needs the documents entry allowed
     * and must be under 15 MiB. Other types only need to be under 15 MiB.
     */
    public boolean canDownload(ChatFileDescription attachment, int fileSize) {
        final NetworkPreferences networkPreferences = getNetworkPreferences();
        final Set<String> allowedDownload;

        if (networkPreferences.isEnabled()) {
            allowedDownload = networkPreferences.downloadPrefs();
        } else {
            return attachment.fType == FileType.Type.Photo && attachment.isTransparentPhoto();
        }

        if (!allowedDownload.contains(attachment.fType.toString())) {
            return false;
        } else if (attachment.fType == FileType.Type.Photo) {
            if (attachment.hasFullPreview()) {
                return fileSize < MAX_PHOTO_LENGTH_BYTE;
            } else {
                return isDocumentsTypeDownloadEnable(allowedDownload) && fileSize < MAX_FILE_LENGTH_BYTE;
            }
        }
        return fileSize < MAX_FILE_LENGTH_BYTE;
    }

    public FileTransferState getDownloadingState(final String msgUId) {
        // No entry means IDLE, the same state a finished task reports just before onFinish removes
        // it.
        FileDownloadingTask task = tasks.get().get(msgUId);
        if (task == null) {
            return FileTransferState.IDLE;
        }
        return task.getState();
    }

    private boolean isDocumentsTypeDownloadEnable(Set<String> allowedDownload) {
        Resources resources = AppContextProvider.getResources();
        String[] fullTypesList = resources.getStringArray(R.array.arr_media_download_values);
        // Treats the value at index 3 of arr_media_download_values as the documents key. This
        // depends on the array's order and on it having at least four entries.
        final String docsKey = fullTypesList[3];
        final Set<String> allowedDownloadStringSet = allowedDownload;
        return allowedDownloadStringSet.contains(docsKey);
    }

    private NetworkPreferences getNetworkPreferences(){
        // Only WIFI selects the Wi-Fi set. Every other network type falls to the roaming or mobile
        // set by the last event's roaming flag, which starts false.
        if (networkType == NetworkStateHandler.AvailableNetworkType.WIFI) {
            return new NetworkPreferences(
                preferencesManager.getSavedWifiDownloadValues(),
                preferencesManager.getMediaDownloadEnableWifi()
            );
        } else {
            final boolean isRoaming = this.isRoaming;
            final PreferencesManager pm = this.preferencesManager;

            if (isRoaming) {
                return new NetworkPreferences(
                    pm.getSavedRoamingDownloadValues(),
                    pm.getMediaDownloadEnableRoaming()
                );
            } else {
                return new NetworkPreferences(
                    pm.getSavedMobileDownloadValues(),
                    pm.getMediaDownloadEnableMobile()
                );
            }
        }
    }

    public FileDownloadingTask getTask(final String uid) {
        return tasks.get().get(uid);
    }

    /**
     * Because it is sticky, a state posted before registration still arrives. Removing it
     * afterwards means subscribers that register later will not receive it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventNetworkState(EventNetworkState stateEvent) {
        networkType = stateEvent.NetworkType;
        isRoaming = stateEvent.Roaming;
        EventBus.getDefault().removeStickyEvent(stateEvent);
    }

    public void removeAllTask() {
        for (String msgUId : tasks.get().keySet()) {
            final FileDownloadingTask task = tasks.get().get(msgUId);
            if (task != null) {
                // Each task is stopped with false before the map is cleared, whereas
                // stopDownloadingIfNeed passes true for a single task.
                task.stopTask(false);
            }
        }
        tasks.get().clear();
    }

    public void stopDownloadingIfNeed(final String msgUId) {
        final FileDownloadingTask task = this.getTask(msgUId);
        if (task != null) {
            task.stopTask(true);
            // Removing the entry right after stopping makes getDownloadingState report IDLE for
            // this id at once.
            tasks.get().remove(msgUId);
        }
    }

    public void unBindToTask(final String msgUId) {
        final FileDownloadingTask downloadingTask = tasks.get().get(msgUId);
        if (downloadingTask != null) {
            // Only clears the progress view; the task stays in the map.
            downloadingTask.setProcessView(null);
        }
    }
}
