package com.vc.utils;

import android.text.TextUtils;

import com.vc.intent.EventEndStatusUpdate;
import com.vc.model.OnStatusChangeSubscription;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class StatusChangesObserver {

    private volatile int mStatus;
    private volatile String mPeerId;
    private UiThreadCallback mCallback;

    private static final int PEER_ID_NOT_FOUND = -1;

    public StatusChangesObserver(UiThreadCallback callback) {
        mCallback = callback;
    }

    /**
     * Subscribe for {@link EventEndStatusUpdate} updates to get status change of selected peer.
     */
    public void subscribe() {
        // Subscribes only once, so repeated calls do not increase the subscription count.
        if (!EventBus.getDefault().isRegistered(this)) {
            OnStatusChangeSubscription.getInstance().subscribe();
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Set peer Id and status for which need to watch and listen for changes.
     * <p/>
     * @param peerId - Id of peer for which need to watch.
     * @param status initial status of peer.
     */
    public void setObservablePeer(String peerId, int status) {
        // An empty id is ignored and the previous peer and status remain.
        if (TextUtils.isEmpty(peerId))
            return;
        mPeerId = peerId;
        mStatus = status;
    }

    /**
     * Unsubscribe from {@link EventEndStatusUpdate} updates.
     */
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
        OnStatusChangeSubscription.getInstance().unsubscribe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onEventMainThread(EventEndStatusUpdate event) {
        // Updates are dropped until a peer has been set.
        if (mPeerId == null)
            return;
        HashMap<String, Integer> resultList = event.getResult();
        if (resultList == null || resultList.size() == 0)
            return;
        // Matching runs on a background executor; the result returns through UiThreadMediator to
        // reach the main thread.
        ConcurrencyUtils.provideExecutor().execute(() -> {
            computeUpdates(resultList);
        });
    }

    /**
     * This method is called on UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UiThreadMediator event) {
        // Runs on the main thread because EventBus delivers onEventMainThread there.
        mCallback.onStatusChanged(mPeerId, event.status);
    }

    private void computeUpdates(HashMap<String, Integer> resultList) {
        int status = findSuitableIdAndGetStatus(resultList);
        // Posts only when the peer is present and its status changed; mStatus is updated here,
        // so the same changed status is posted only once.
        if (status != PEER_ID_NOT_FOUND && status != mStatus) {
            mStatus = status;
            EventBus.getDefault().post(new UiThreadMediator(status));
        }
    }

    private int findSuitableIdAndGetStatus(HashMap<String, Integer> resultList) {
        int status = PEER_ID_NOT_FOUND;
        for (Map.Entry<String, Integer> entry : resultList.entrySet()) {
            // Ids match ignoring case; the first match wins.
            if (entry.getKey().equalsIgnoreCase(mPeerId)){
                status = entry.getValue();
                break;
            }
        }
        return status;
    }

    public interface UiThreadCallback {

        void onStatusChanged(String id, int status);
    }

    class UiThreadMediator {

        int status;

        UiThreadMediator(int status) {
            this.status = status;
        }
    }
}
