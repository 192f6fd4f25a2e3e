/*
 * Shows the settings screen as a guidance-step page inside a Leanback browse screen.
 * configureViews sets the title and icon, copies the header width and onboarding flag from
 * mainFragment and loads a SettingsListFragment, which onStop removes again. Between onResume and
 * onPause, focus-change events from the EventBus move the settings container margin to match the
 * side menu. The fragment registers itself as the activity's D-pad listener, and on one device
 * model the Menu key opens the address book through the activity's first fragment.
 */
package com.prilavel.tv.gui.fragments.impl;

import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.BrowseSupportFragment;

import com.prilavel.media.R;
import com.prilavel.tv.gui.activities.LeanBackActivity;
import com.prilavel.tv.gui.fragments.base.BaseGuidanceStepFragment;
import com.prilavel.tv.gui.fragments.impl.browse_fragments.MainFragment;
import com.prilavel.tv.gui.fragments.impl.detail_fragments.SettingsListFragment;
import com.vc.events.EventOnFocusChange;
import com.vc.hwlib.DeviceInfo;
import com.vc.interfaces.observer.OnDpadKeyListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsTvFragment extends BaseGuidanceStepFragment implements
        BrowseSupportFragment.MainFragmentAdapterProvider, View.OnKeyListener, OnDpadKeyListener {

    /**
     * Handed to BrowseSupportFragment through getMainFragmentAdapter so this fragment can be shown
     * as a main page; it wraps this instance.
     */
    private final BrowseSupportFragment.MainFragmentAdapter<SettingsTvFragment> mMainFragmentAdapter = new BrowseSupportFragment.MainFragmentAdapter<>(this);

    /**
     * Not assigned in this class; while it is null, configureViews loads no settings list and
     * focus events are ignored.
     */
    public MainFragment mainFragment;
    private SettingsListFragment settingsListFragment;
    private LeanBackActivity activity;

    @Override
    @NonNull
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainFragment = null;
        // activity is assigned only in configureViews, so this guard avoids unbinding through a
        // null activity when the views were never configured.
        if (activity != null)
            setOnDpadKeyListener(false);
        activity = null;
        settingsListFragment = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOnFocusChange event) {
        boolean hasFocus = event.hasFocus();
        if (mainFragment != null) {
            // The margin changes only when focus and side-menu state disagree: focus gained while
            // the menu is hidden passes true, and focus lost while it is visible passes false.
            if (hasFocus && !mainFragment.sideMenuIsVisible) setSettingsContainerMargin(true, true);
            else if (!hasFocus && mainFragment.sideMenuIsVisible) setSettingsContainerMargin(false, true);
        }
    }

    @Override
    protected void configureViews() {
        activity = (LeanBackActivity) requireActivity();
        setTitle(getString(R.string.menu_settings));
        setGuidanceImage(R.drawable.ic_cogwheel);

        if (mainFragment != null) {
            headersFragmentWight = mainFragment.headersFragmentWight;
            setSettingsContainerMargin(mainFragment.fromOnboarding, false);
            settingsListFragment = new SettingsListFragment(mainFragment.fromOnboarding);
            loadFragment(settingsListFragment);
            // The onboarding flag is used once; clearing it means a later configure builds the
            // list as a normal, non-onboarding one.
            mainFragment.fromOnboarding = false;
        }
        setOnDpadKeyListener(true);
    }

    @Override
    public boolean onKey(View v, int keyCode, @NonNull KeyEvent event) {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The child list is removed on every stop; a new instance is created only in
        // configureViews.
        removeFragment(settingsListFragment);
    }

    @Override
    public void onResume() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public boolean onKeyDown(@NonNull KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            if (DeviceInfo.IsVideoBarPrilaVel025()) {
                FragmentManager fm = activity.getSupportFragmentManager();
                List<Fragment> fragmentList = fm.getFragments();
                Fragment fragment = fragmentList.get(0);
                // The key has an effect only when the first fragment in the activity's manager is
                // a MainFragment; otherwise it is ignored.
                if (fragment instanceof MainFragment) {
                    MainFragment mainFragment = (MainFragment) fragment;
                    mainFragment.navigateToAddressBook();
                }
            }
        }
        // Every key returns false, so no key is reported as consumed.
        return false;
    }

    @Override
    public void setOnDpadKeyListener(boolean setListener) {
        // Needs activity to be set, so it only works after configureViews has run.
        if (setListener) activity.setOnDpadKeyListener(this);
        else activity.unbindDpadListener(this);
    }
}
