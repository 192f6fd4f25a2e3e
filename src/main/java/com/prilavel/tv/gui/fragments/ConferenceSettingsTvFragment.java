/*
 * Hosts the leanback conference settings, building every screen as a PrefFragment from
 * prefs_conference_settings, either from the XML root or from a nested screen key passed in its
 * arguments. Each attached PrefFragment is pushed on a shared static stack and registered on the
 * EventBus. On resume it paints its background, hides the title, and hands itself and its screen
 * to the ConferenceSettingsTvPresenter singleton. It then requests the video device list, whose
 * EventVideoDeviceList reply reaches the presenter on the main thread. List preferences open an
 * IconPickerListPreference dialog instead of the default one.
 */
package com.prilavel.tv.gui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.prilavel.app.App;
import com.prilavel.media.R;
import com.prilavel.tv.gui.widget.pref.IconPickerListPreference;
import com.prilavel.tv.presenters.ConferenceSettingsTvPresenter;
import com.vc.events.EventVideoDeviceList;
import com.vc.hwlib.video.VideoDeviceManager;

import java.util.Stack;

import androidx.leanback.preference.LeanbackPreferenceFragmentCompat;
import androidx.leanback.preference.LeanbackSettingsFragmentCompat;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConferenceSettingsTvFragment extends LeanbackSettingsFragmentCompat
{
    private boolean mFirstAttempt;
    /**
     * Shared by all instances: pushed in onAttach and popped in onDetach, it tracks attached
     * preference fragments and is read through getFragments.
     */
    private static final Stack<PrefFragment> fragments = new Stack<>();
    private static final String KEY_PREFERENCE_RESOURCE = "preferenceResource";
    private static final String KEY_ROOT = "root";

    public static class PrefFragment extends LeanbackPreferenceFragmentCompat
    {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
        {
            // A null root adds the whole resource; a screen key makes setPreferencesFromResource
            // show only the nested screen with that key.
            final String root = getArguments().getString(KEY_ROOT, null);
            final int preferenceResource = getArguments().getInt(KEY_PREFERENCE_RESOURCE);

            if (root == null)
                addPreferencesFromResource(preferenceResource);
            else
                setPreferencesFromResource(preferenceResource, root);
        }

        @Override
        public boolean onPreferenceTreeClick(Preference preference)
        {
            // Reports every click as handled, so the base class's own handling of the click is
            // skipped.
            return true;
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
        {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onAttach(Context context)
        {
            fragments.push(this);
            // Needs the @Subscribe method below to register; the matching unregister in onDetach
            // keeps the bus from holding a detached fragment.
            EventBus.getDefault().register(this);
            super.onAttach(context);
        }

        @Override
        public void onDetach()
        {
            EventBus.getDefault().unregister(this);
            if (!fragments.isEmpty()) {
                // Removes the top entry; the empty check keeps a detach with nothing stacked from
                // throwing EmptyStackException.
                fragments.pop();
            }
            super.onDetach();
        }

        private void init(View view) {
            view.setBackgroundColor(App.getAppContext().getColor(com.prilavel.videochat.R.color.tv_menu_main_color));

            // hides the decor title container
            View v = view.findViewById(com.prilavel.videochat.R.id.decor_title_container);
            if (v != null) {
                v.setVisibility(View.GONE);
            }

            getPresenter().setPreferenceFragment(this);
            getPresenter().setPreferenceScreen(getPreferenceScreen());
            // Runs on every resume, so the presenter points at the most recently resumed fragment
            // and the device list is requested again each time.
            VideoDeviceManager.Instance().RequestVideoDeviceList();
        }

        @Override
        public void onResume()
        {
            final View view = getView();
            if (view != null) {
                // getView is null before the view exists, in which case setup is skipped for this
                // resume.
                init(view);
            }
            super.onResume();
        }

        private ConferenceSettingsTvPresenter getPresenter()
        {
            return ConferenceSettingsTvPresenter.getInstance();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(EventVideoDeviceList e)
        {
            getPresenter().configurePreferences(e.DeviceList, e.CurrentIndex);
        }
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference preference)
    {
        // Returning false leaves fragment-type preferences unhandled here.
        return false;
    }

    @Override
    public void onPreferenceStartInitialScreen()
    {
        final PreferenceFragmentCompat fragment = buildPreferenceFragment(R.xml.prefs_conference_settings, null);
        startPreferenceFragment(fragment);
    }

    @Override
    public boolean onPreferenceStartScreen(PreferenceFragmentCompat preferenceFragment, PreferenceScreen preferenceScreen)
    {
        // Nested screens reuse the same XML rooted at the screen's key, so each navigation builds
        // and starts a new PrefFragment.
        final PreferenceFragmentCompat subFragment = buildPreferenceFragment(R.xml.prefs_conference_settings, preferenceScreen.getKey());
        startPreferenceFragment(subFragment);
        return true;
    }

    private PreferenceFragmentCompat buildPreferenceFragment(final int preferenceResId, final String root)
    {
        final PrefFragment fragment = new PrefFragment();
        final Bundle args = new Bundle();
        args.putInt(KEY_PREFERENCE_RESOURCE, preferenceResId);
        args.putString(KEY_ROOT, root);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onPreferenceDisplayDialog(final PreferenceFragmentCompat preferenceFragmentCompat, final Preference preference)
    {
        if (preference instanceof ListPreference) {

            IconPickerListPreference dialogFragment = IconPickerListPreference.newInstanceSingle(((ListPreference) preference).getKey());
            dialogFragment.setTargetFragment(preferenceFragmentCompat, 0);

            // Only the speaker list preference gets the audio device update listener.
            if (preference.getKey()
                    .equalsIgnoreCase(App.getAppContext().getResources().getString(R.string.pr_list_available_speakers_list))) {
                mFirstAttempt = true;
                dialogFragment.setOnAudioDeviceUpdateListener(() -> {
                    // Refreshes the dialog at most once; mFirstAttempt is set true each time the
                    // speaker list dialog is opened.
                    if (mFirstAttempt) {
                        dialogFragment.preferenceNotifyDataSetChanged();
                        mFirstAttempt = false;
                    }
                });
            }

            startPreferenceFragment(dialogFragment);
        } else {
            // Other dialog preferences fall back to the leanback default dialog handling.
            return super.onPreferenceDisplayDialog(preferenceFragmentCompat, preference);
        }

        return true;
    }

    /**
     * Package-private access to the shared stack itself, not a copy.
     */
    static Stack getFragments() {
        return fragments;
    }

}
