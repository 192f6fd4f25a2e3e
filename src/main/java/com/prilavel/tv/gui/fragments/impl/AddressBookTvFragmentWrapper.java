/*
 * Hosts the address book on a leanback browse screen, showing progress and then either an empty
 * view or a child AddressBookTvFragment, depending on the contact count. setView is posted 800 ms
 * after view creation, 900 ms after onResume while no rows are loaded, and at once on each
 * peer-list event until then. isRowsFragmentLoaded stops the child from being added twice. Bus
 * registration follows onStart and onStop, and onStop drops pending posts.
 */
package com.prilavel.tv.gui.fragments.impl;

import com.prilavel.videochat.R;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.prilavel.tv.gui.fragments.base.BaseFragmentWithEmptyView;
import com.vc.data.contacts.MyProfile;
import com.vc.events.EventCheckInet;
import com.vc.intent.EventPeerListUpdated;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class AddressBookTvFragmentWrapper extends BaseFragmentWithEmptyView implements BrowseSupportFragment.MainFragmentAdapterProvider {

    /**
     * Becomes true once the child fragment is committed; showing the empty view resets it so a
     * later setView can add the rows.
     */
    private volatile boolean isRowsFragmentLoaded;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BrowseSupportFragment.MainFragmentAdapter<AddressBookTvFragmentWrapper> mMainFragmentAdapter;
    private final Runnable mSetViewTask = () -> setView();

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * The adapter is built in the constructor, so getMainFragmentAdapter can return it before any
     * view exists.
     */
    public AddressBookTvFragmentWrapper() {
        mMainFragmentAdapter = new BrowseSupportFragment.MainFragmentAdapter<>(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showProgress(true);
        mHandler.postDelayed(mSetViewTask, 800);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        listenCallbacks(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both this post and the one from onViewCreated may run; when the first of them loads the
        // rows, the second returns early in showRowsFragment.
        if (!isRowsFragmentLoaded)
            mHandler.postDelayed(mSetViewTask, 900);
    }

    @Override
    public void onStop() {
        // Unregistered in onStop and registered again in onStart, so a fragment that restarts
        // without being recreated keeps getting peer list events.
        listenCallbacks(false);
        mHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    private void listenCallbacks(boolean listen) {
        if (listen)
            EventBus.getDefault().register(this);
        else
            EventBus.getDefault().unregister(this);
    }

    /**
     * The count stays 0 when the list is null; for example, 3 contacts show the rows and 0 show
     * the empty view.
     */
    private void setView() {
        MyProfile.getContacts().update();
        List contactList = MyProfile.getContacts().getContactList();
        int countOfContacts = 0;
        if (contactList != null)
            countOfContacts = contactList.size();

        if (countOfContacts > 0) {
            showRowsFragment();
            log("RowsFragment was showed, contactList size = " + countOfContacts);

        } else {
            showEmptyView();
            log("Empty View was showed, contactList size =" + countOfContacts);
        }
    }

    private void showEmptyView() {
        showProgress(false);
        showEmptyView(2);
        isRowsFragmentLoaded = false;
    }

    private void showRowsFragment() {

        // This guard keeps a second setView run from replacing the existing child with a new
        // instance.
        if (isRowsFragmentLoaded)
            return;
        showProgress(false);
        setRowsFragmentVisible();
        AddressBookTvFragment fragment = new AddressBookTvFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.row_fragment_host, fragment, null);
        transaction.commit();
        isRowsFragmentLoaded = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCheckInet event) {
        log("EventCheckInet received");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventPeerListUpdated event) {
        log("EventPeerListUpdated received");
        // Once the rows are loaded, events are only logged, and the child fragment handles its own
        // updates.
        if (isRowsFragmentLoaded)
            log("Rows Fragment Has Already Loaded");
        else
            mHandler.post(mSetViewTask);
    }


    private void log(String message) {
        AppLogger.i("AddressBookWrapper", message);
    }
}
