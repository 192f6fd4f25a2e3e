/*
 * Settings guidance step that hosts a SettingsListFragment and resizes its container as focus
 * moves to or from the side menu of the owning MainFragment. The public mainFragment field must be
 * set before the view is created: configureViews copies its header width and onboarding flag, then
 * clears that flag. Focus events arrive only between onResume and onPause, while the fragment is
 * registered with c_2.c(), and the list fragment is removed again in onStop.
 */
package com.prilavel.tv.gui.fragments;

import B7.c_2;
import B7.k_2;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.p_2;
import androidx.leanback.app.f_2;

import com.prilavel.media.R;
import com.prilavel.tv.gui.activities.LeanBackActivity;
import com.prilavel.tv.gui.fragments.browse_fragments.MainFragment;
import com.prilavel.tv.gui.fragments.detail_fragments.SettingsListFragment;
import com.vc.events.EventOnFocusChange;
import com.vc.hwlib.DeviceInfo;
import com.vc.interfaces.observer.OnDpadKeyListener;

import org.greenrobot.eventbus.ThreadMode;

public class SettingsTvFragment extends BaseGuidanceStepFragment implements f_2.t_2, View.OnKeyListener, OnDpadKeyListener {

    public MainFragment mainFragment;
    private SettingsListFragment settingsListFragment;
    /**
     * Wraps this fragment and is handed out by getMainFragmentAdapter.
     */
    private final f_2.s_2<SettingsTvFragment> mMainFragmentAdapter = new f_2.s_2<SettingsTvFragment>(this);
    private LeanBackActivity activity;

    @Override
    protected void configureViews() {
        // Throws ClassCastException if the host activity is not a LeanBackActivity.
        activity = (LeanBackActivity) requireActivity();
        setTitle(getString(R.string.menu_settings));
        setGuidanceImage(com.prilavel.videochat.R.drawable.ic_cogwheel);
        // With no mainFragment set, no list is loaded and headersFragmentWight stays 0.
        if (mainFragment != null) {
            headersFragmentWight = mainFragment.headersFragmentWight;
            setSettingsContainerMargin(mainFragment.fromOnboarding, false);
            settingsListFragment = new SettingsListFragment(mainFragment.fromOnboarding);
            loadFragment(settingsListFragment);
            // Cleared so that a later recreation of this screen starts expanded instead of
            // collapsed.
            mainFragment.fromOnboarding = false;
        }
        setOnDpadKeyListener(true);
    }

    @Override
    public f_2.s_2 getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainFragment = null;
        if (activity != null)
            setOnDpadKeyListener(false);
        activity = null;
        settingsListFragment = null;
    }

    @k_2(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOnFocusChange event) {
        boolean sideMenuHasFocus = event.hasFocus();
        if (mainFragment == null) {
            return;
        }
        // Collapses when the side menu gains focus while mainFragment reports it hidden, and
        // expands when focus leaves while it is shown; the other combinations leave the width
        // unchanged.
        if ((sideMenuHasFocus && !mainFragment.sideMenuIsVisible)) {
            setSettingsContainerMargin(true, true);
        } else if ((!sideMenuHasFocus && mainFragment.sideMenuIsVisible)) {
            setSettingsContainerMargin(false, true);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        if (activity != null && event.getKeyCode() == KeyEvent.KEYCODE_MENU && DeviceInfo.IsVideoBarPrilaVel025()) {
            // Takes the first entry of the list from j0(); only when that entry is a MainFragment
            // is it told to open the address book.
            p_2 fragment = activity.getSupportFragmentManager().j0().get(0);
            if (fragment instanceof MainFragment) {
                ((MainFragment) fragment).navigateToAddressBook();
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        if (c_2.c().h(this))
            c_2.c().r(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        if (!c_2.c().h(this))
            c_2.c().n(this);
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // settingsListFragment is null here if mainFragment was never set, and removal also
        // depends on the RESUMED check in removeFragment.
        removeFragment(settingsListFragment);
    }

    @Override
    public void setOnDpadKeyListener(boolean isOnAddressBook) {
        if (isOnAddressBook)
            activity.setOnDpadKeyListener(this);
        else
            activity.unbindDpadListener(this);
    }
}
