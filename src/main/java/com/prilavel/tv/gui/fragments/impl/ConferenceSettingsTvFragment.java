/*
 * Hosts the conference settings in a leanback settings panel, building each screen as a
 * PrefFragment from an XML resource id and an optional root key stored in its arguments. List
 * preferences open in an IconPickerListPreference picker instead of the default dialog. For the
 * speaker list, only the first audio device update after opening refreshes the picker. Each
 * PrefFragment pushes itself onto a shared static stack when attached and pops the top entry when
 * detached. On every resume it hands itself and its screen to the ConferenceSettingsTvPresenter
 * singleton and requests the video device list, and it passes each EventVideoDeviceList it
 * receives to the presenter to set up the preferences.
 */
package com.prilavel.tv.gui.fragments.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;
import androidx.preference.k_2;

import com.prilavel.app.App;
import com.prilavel.media.R;
import com.prilavel.tv.gui.widget.pref.IconPickerListPreference;
import com.prilavel.tv.presenters.ConferenceSettingsTvPresenter;
import com.vc.events.EventVideoDeviceList;
import com.vc.hwlib.video.VideoDeviceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Stack;

public class ConferenceSettingsTvFragment extends androidx.leanback.preference.e_2 {

    /**
     * Static, so it is shared by every instance; onDetach pops the top entry, which is not checked
     * to be the fragment being detached.
     */
    private static final Stack<PrefFragment> fragments = new Stack<>();
    private static final String KEY_PREFERENCE_RESOURCE = "preferenceResource";
    private static final String KEY_ROOT = "root";
    /**
     * Set each time the speaker list picker opens, and cleared by the first refresh.
     */
    private boolean mFirstAttempt;

    /**
     * A null root loads the whole resource; otherwise only the subtree under that key is shown.
     */
    private k_2 buildPreferenceFragment(int preferenceResId,
                                                             String root) {
        k_2 fragment = new PrefFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_PREFERENCE_RESOURCE, preferenceResId);
        args.putString(KEY_ROOT, root);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onPreferenceDisplayDialog(@NonNull k_2 caller,
                                             Preference pref) {
        if (pref instanceof ListPreference) {
            // The picker is created from the preference key, and its target is set to the calling
            // fragment.
            IconPickerListPreference f = IconPickerListPreference.newInstanceSingle(((ListPreference)pref).getKey());
            f.setTargetFragment(caller, 0);
            String speakerListKey = App.getAppContext().getResources().getString(R.string.pr_list_available_speakers_list);
            // The key is compared without regard to case against the speaker list key string
            // resource.
            if(pref.getKey().equalsIgnoreCase(speakerListKey)) {
                mFirstAttempt = true;
                f.setOnAudioDeviceUpdateListener(audios -> refreshPreferenceOnFirstAttempt(f));
            }

            startPreferenceFragment(f);
            return true;
        }

        // Preferences that are not list preferences get the base class handling.
        return super.onPreferenceDisplayDialog(caller, pref);
    }

    @Override
    public boolean onPreferenceStartFragment(k_2 caller, Preference pref) {
        // Returns false, so no fragment is opened here for preferences that name one.
        return false;
    }

    @Override
    public boolean onPreferenceStartScreen(k_2 caller, PreferenceScreen pref) {
        // Nested screens are built again from the same XML, rooted at the key of the screen that
        // was opened.
        k_2 fragment =
                buildPreferenceFragment(R.xml.prefs_conference_settings, pref.getKey());
        startPreferenceFragment(fragment);
        return true;
    }

    @Override
    public void onPreferenceStartInitialScreen() {
        k_2 fragment = buildPreferenceFragment(R.xml.prefs_conference_settings, null);
        startPreferenceFragment(fragment);
    }

    static Stack getFragmentStack() {
        return fragments;
    }
    /**
     * Runs the refresh only while mFirstAttempt is set, then clears it, so later updates do
     * nothing. The flag is set each time the speaker list is opened.
     */
    private void refreshPreferenceOnFirstAttempt(IconPickerListPreference listPreference){
        if(mFirstAttempt){
            listPreference.preferenceNotifyDataSetChanged();
            mFirstAttempt = false;
        }
    }

    public static class PrefFragment extends androidx.leanback.preference.d_2 {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Assumes arguments are present, as they are when the fragment is made by
            // buildPreferenceFragment.
            String root = getArguments().getString(KEY_ROOT, null);
            int prefResId = getArguments().getInt(KEY_PREFERENCE_RESOURCE);
            if (root == null) {
                // With no root the whole resource is added; otherwise the screen is set to the
                // subtree named by root.
                addPreferencesFromResource(prefResId);
            } else {
                setPreferencesFromResource(prefResId, root);
            }
        }

        @Override
        public boolean onPreferenceTreeClick(Preference preference) {
            // Reports every click as handled, so the base class click handling does not run.
            return true;
        }

        @Override
        public void onAttach(Context context) {
            // Pushed before super.onAttach, so the stack holds this fragment from the start of
            // attach.
            getFragmentStack().push(this);
            EventBus.c().n(this);
            super.onAttach(context);
        }

        @Override
        public void onResume() {
            // Runs on every resume, so the presenter points at this fragment again and a fresh
            // device list is requested each time.
            View view = getView();
            if (view != null) {
                init(view);
            }

            super.onResume();
        }

        @Override
        public void onDetach() {
            EventBus.c().r(this);
            // The empty check keeps pop from throwing EmptyStackException.
            if (!getFragmentStack().isEmpty()) {
                getFragmentStack().pop();
            }
            super.onDetach();
        }

        private ConferenceSettingsTvPresenter getPresenter(){
            return ConferenceSettingsTvPresenter.getInstance();
        }

        private void init(View view) {
            view.setBackgroundColor(ContextCompat.c(App.getAppContext(), com.prilavel.videochat.R.color.tv_menu_main_color));
            View decor = view.findViewById(com.prilavel.videochat.R.id.decor_title_container);
            // The decor title container is hidden when the layout has one.
            if (decor != null)
                decor.setVisibility(View.GONE);

            getPresenter().setPreferenceFragment(this);
            getPresenter().setPreferenceScreen(getPreferenceScreen());
            // The reply is handled below as an EventVideoDeviceList.
            VideoDeviceManager.Instance().RequestVideoDeviceList();
        }

        @Subscribe
        public void onEventMainThread(EventVideoDeviceList ev) {
            // Passes the device list and the index of the current device to the presenter.
            getPresenter().configurePreferences(ev.DeviceList, ev.CurrentIndex);
        }
    }
}
