/*
 * Runs the chats tab inside a Leanback browse screen. It shows either a horizontal chat preview
 * child fragment or an empty view, depending on the chat rows that the shared ChatBasePresenter
 * reports over EventBus. It clears the presenter's rows and the static chat selection both on
 * creation and when its view is torn down. While it is resumed it receives D-pad keys from the
 * hosting LeanBackActivity. It never sets the toolbar title directly; it posts
 * EventUpdateUiActions events instead.
 */
package com.prilavel.tv.gui.fragments.impl;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;

import com.prilavel.tv.events.EventOnChatRowsUpdated;
import com.prilavel.tv.gui.activities.LeanBackActivity;
import com.prilavel.tv.gui.fragments.base.BaseFragmentWithEmptyView;
import com.prilavel.tv.gui.fragments.impl.browse_fragments.MainFragment;
import com.prilavel.tv.gui.fragments.impl.detail_fragments.StartAChatTvFragment;
import com.prilavel.tv.gui.fragments.impl.detail_fragments.TvHorizontalChatsPreviewFragment;
import com.prilavel.tv.gui.model.ChatItemSelected;
import com.prilavel.tv.presenters.impl.chat_presenters.ChatBasePresenter;
import com.prilavel.tv.utils.TvUtils;
import com.vc.intent.EventUpdateUiActions;
import com.vc.interfaces.observer.OnDpadKeyListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TvChatsMainPreviewFragment extends BaseFragmentWithEmptyView implements BrowseSupportFragment.MainFragmentAdapterProvider, OnDpadKeyListener {

    /**
     * Returned from getMainFragmentAdapter, so the browse host can treat this fragment as one of
     * its pages.
     */
    private final BrowseSupportFragment.MainFragmentAdapter<TvChatsMainPreviewFragment> mMainFragmentAdapter = new BrowseSupportFragment.MainFragmentAdapter<>(this);
    /**
     * Stays null until the first non-empty row update, then is reused. onKeyDown checks it to
     * choose between scrolling and navigating away.
     */
    private TvHorizontalChatsPreviewFragment fragment;

    /**
     * Both targets are singletons or statics that outlive this fragment, so leftover rows or a
     * stale selection would carry into the next screen unless they are cleared here.
     */
    private void clearChatsData() {
        ChatBasePresenter.getInstance().clearChatRows();
        ChatItemSelected.clear();
    }

    @Override
    public androidx.lifecycle.viewmodel.CreationExtras getDefaultViewModelCreationExtras() {
        return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
    }

    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        clearChatsData();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);

        clearChatsData();

        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOnChatRowsUpdated updatedMessage) { if (updatedMessage.rows.size() == 0) {
            removeRowsFragment();
            showEmptyView(4);
        } else {
            showRowsFragment();
        }
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        // Returning true consumes the key. Returning false leaves it for the activity.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_BUTTON_B:
            case KeyEvent.KEYCODE_ESCAPE:
                if (fragment != null) {
                    fragment.scroollToFirst();
                    return true;
                }
                // without a rows fragment these keys lead back to the address book like the menu key
            case KeyEvent.KEYCODE_MENU:
                // The menu path navigates only when the activity's first fragment is a
                // MainFragment. It still returns false, so the key goes on to the activity after
                // navigation.
                Fragment contactsFragment = (Fragment) requireActivity().getSupportFragmentManager().getFragments().get(0);
                if (contactsFragment instanceof MainFragment) {
                    ((MainFragment) contactsFragment).navigateToAddressBook();
                }
                return false;
        }

        return false;
    }

    @Override
    public void onPause() {
        // Unbinding on pause and binding again on resume keeps key delivery limited to the tab
        // that is on screen.
        setOnDpadKeyListener(false);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        setOnDpadKeyListener(true);

        // The title is posted on every resume, not once, so coming back to this tab sends it
        // again.
        updateTitle(getResources().getString(2131887053));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registering before getChatsRows means a row event posted in response to that call
        // reaches this fragment.
        EventBus.getDefault().register(this);

        ChatBasePresenter.getInstance().getChatsRows();
    }

    @Override
    public void setOnDpadKeyListener(boolean flag) {
        // A null activity, or one that is not a LeanBackActivity, leaves the listener neither
        // bound nor unbound.
        LeanBackActivity leanBackActivity = getActivity() != null && getActivity() instanceof LeanBackActivity ?
                (LeanBackActivity) getActivity() : null;
        if (leanBackActivity == null) return;

        if (flag) leanBackActivity.setOnDpadKeyListener(this);
        else leanBackActivity.unbindDpadListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUpdateUiActions event) {
        // Only action 2 is acted on. updateTitle posts this same event type with action 1, so the
        // fragment's own title posts do not re-enter this branch.
        if (event.getAction() == 2) {
            showStartANewChatFragment();
        }
    }

    private void showRowsFragment() {
        setRowsFragmentVisible();

        if (fragment == null) {
            fragment = new TvHorizontalChatsPreviewFragment();
        }
        // Reusing the one child instance means repeated non-empty updates show the same fragment
        // instead of stacking new ones.
        TvUtils.showFragment(requireActivity(), fragment, null, false, false);
    }

    private void removeRowsFragment() {
        if (fragment != null) {
            TvUtils.removeFragment(requireActivity(), fragment);
        }
    }

    private void showStartANewChatFragment() {
        setRowsFragmentVisible();
        updateTitle(getResources().getString(2131887946));
        // A fresh StartAChatTvFragment is built on each call. The title is changed first, through
        // the event bus.
        TvUtils.showFragment(getActivity(), new StartAChatTvFragment(), null, false, false);
    }

    private void updateTitle(String text) {
        // Action 1 together with the title is what this class sends. Its own EventUpdateUiActions
        // handler ignores everything except action 2.
        EventUpdateUiActions eventBus = new EventUpdateUiActions(1);
        eventBus.setTitle(text);
        EventBus.getDefault().post(eventBus);
    }
}
