/*
 * Runs a Leanback browse screen for adding participants to a running conference or picking them
 * for a new one. onCreate reads the launching intent's extras into the static mode fields and the
 * shared peer limit, then setUp builds a single PageRow whose header is drawn by the menu
 * presenter, which holds createConferenceEventHandler. While resumed, the fragment receives sticky
 * EventAddUsersToConference events that set the title and lock or unlock the create button. The
 * selected peer ids live in the SelectedPeersIdsHolder singleton, which this fragment, the nested
 * TvAddUsersScreen and its title count all read.
 */
package com.prilavel.tv.gui.fragments.impl.browse_fragments;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.PageRow;

import com.prilavel.app.App;
import com.prilavel.media.R;
import com.prilavel.tv.factory.FragmentFactory;
import com.prilavel.tv.factory.FragmentID;
import com.prilavel.tv.gui.activities.AddUsersTvActivity;
import com.prilavel.tv.gui.activities.SearchActivity;
import com.prilavel.tv.gui.activities.TvBaseActivity;
import com.prilavel.tv.gui.fragments.impl.TvAddressBookFragment;
import com.prilavel.tv.presenters.impl.menu_presenters.AddUsersToConferenceFragmentMenuPresenter;
import com.prilavel.tv.utils.SelectedPeersIdsHolder;
import com.prilavel.tv.utils.TvUtils;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.intent.EventAddUsersToConference;
import com.vc.events.EventPeersAddedToConference;
import com.vc.interfaces.IConferenceManager;
import com.vc.model.Function;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;

import java.util.HashSet;

import org.greenrobot.eventbus.ThreadMode;

public class TvAddUsersToConferenceFragment extends BrowseSupportFragment {
    /**
     * Static, so the values outlive the instance; handleIntent overwrites them only when the
     * intent has extras, otherwise the previous screen's values (or -1/false) stay in effect.
     */
    public static int conferenceType = -1;
    public static boolean isCreateConferenceMode = false;
    private boolean isAutoSelector = false;
    public AddUsersToConferenceFragmentMenuPresenter presenter;
    private AddUsersTvActivity addUsersTvActivity;
    /**
     * Two-step handler for the presenter: apply1 returns true only when both camera and audio
     * permissions are held, and asks for them otherwise; apply2 closes the screen and, in add
     * mode, announces the added peers.
     */
    private final Function<Boolean> createConferenceEventHandler = new Function<Boolean>() {

        @Override
        public Boolean apply1() {
            final TvBaseActivity activity = (TvBaseActivity) requireActivity();
            boolean hasPermissions = TvBaseActivity.hasPermission(Manifest.permission.RECORD_AUDIO) &&
                    TvBaseActivity.hasPermission(Manifest.permission.CAMERA);

            if (!hasPermissions) {
                activity.requestCameraAndAudioPermissions();
            }
            return hasPermissions;
        }

        @Override
        public Boolean apply2() {
            // Before setUp has built the presenter, apply2 does nothing but return TRUE.
            if (presenter != null) {
                requireActivity().finish();
                if (!isCreateConferenceMode) {
                    EventBus.getDefault().post(new EventPeersAddedToConference());
                }
            }
            return Boolean.TRUE;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, after onAttach, so requireActivity() already has an activity to
        // return.
        handleIntent();
    }

    @Override
    public void onAttach(Context context) {
        if (getActivity() instanceof AddUsersTvActivity) {
            addUsersTvActivity = (AddUsersTvActivity) getActivity();
            // The activity is told about the fragment before super.onAttach; onDetach undoes this
            // by passing null.
            addUsersTvActivity.onFragmentReady(this);
        }
        super.onAttach(context);
    }

    public void handleIntent() {
        Bundle extras = requireActivity().getIntent().getExtras();
        if (extras != null) {
            // Bundle getters return 0 or false for a missing key, so an absent extra gives
            // conference type 0 and both flags false.
            conferenceType = extras.getInt("mConference_type");
            SelectedPeersIdsHolder.getInstance().setConferenceLimit(LibUtils.getInstance().getConferencePeerLimit(conferenceType));
            isCreateConferenceMode = extras.getBoolean("isCreateConferenceMode");
            isAutoSelector = extras.getBoolean("isAutoselector");
        }
        setUp();
    }

    /**
     * Sticky and delivered on the main thread, so an event posted before onResume registers this
     * fragment still arrives on registration; it is removed at the end so the next resume does not
     * apply it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventAddUsersToConference(EventAddUsersToConference event) {
        String title;
        if (!isCreateConferenceMode) {
            // In add mode the title is the add-user string, a space, then titleText lowercased in
            // the default locale; in create mode titleText is used unchanged.
            title = getResources().getString(R.string.add_user) + " " + event.titleText.toLowerCase();
            if (event.enableInviteButton) {
                presenter.lockCreateConferenceButton(false);
            }
        } else {
            title = event.titleText;
        }
        // An empty title leaves the current title in place.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        // Runs after the unlock above, so a filled conference still ends up locked even when
        // enableInviteButton is set.
        applyCreateConferenceButtonState(event.conferenceIsFilled);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Filled: show the message and lock. Not filled but the presenter still shows filled: hide the
     * message and unlock. Otherwise, in add mode only, lock when nothing is selected; in create
     * mode the button is left as it is.
     */
    private void applyCreateConferenceButtonState(boolean conferenceIsFilled) {
        if (conferenceIsFilled) {
            presenter.showConferenceFilledMessage(View.VISIBLE);
            presenter.lockCreateConferenceButton(true);
        } else if (presenter.conferenceIsFilled()) {
            presenter.showConferenceFilledMessage(View.INVISIBLE);
            presenter.lockCreateConferenceButton(false);
        } else if (!isCreateConferenceMode) {
            if (getSelectedPeersIds().isEmpty()) {
                presenter.lockCreateConferenceButton(true);
            }
        }
    }

    /**
     * Goes straight to the second step, skipping apply1's permission check.
     */
    public void permissionsHaveBeenGranted() {
        createConferenceEventHandler.apply2();
    }

    private static IConferenceManager getConferenceManager() {
        return VCEngine.getManagers().getAppLogic().getConferenceManager();
    }

    private HashSet<String> getSelectedPeersIds() {
        return SelectedPeersIdsHolder.getInstance().getSelectedItemsIds();
    }

    private void setUp() {
        setHeadersState(BrowseSupportFragment.HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);

        // set fastLane (or header) background color
        setBrandColor(ContextCompat.getColor(App.getAppContext(), R.color.tv_main_dark_gray_color));
        // set search icon color
        setSearchAffordanceColor(ContextCompat.getColor(App.getAppContext(), R.color.tv_accent_orange_color));

        presenter = new AddUsersToConferenceFragmentMenuPresenter(
                conferenceType,
                isCreateConferenceMode,
                createConferenceEventHandler
        );

        setOnSearchClickedListener(TvAddUsersToConferenceFragment::onSearchButtonClick);

        ArrayObjectAdapter mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());

        setAdapter(mRowsAdapter);

        // Every header item is drawn by the same menu presenter, whatever the item.
        setHeaderPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                return presenter;
            }
        });

        // Only one row is added, so the header column holds this single entry.
        HeaderItem header = new HeaderItem((long) 9, FragmentID.ADD_USERS_TO_CONFERENCE_HEADER_NAME);
        mRowsAdapter.add(new PageRow(header));

        // init auto-selector logic
        IConferenceManager conferenceManager = getConferenceManager();
        // With a conference already running its current autoselector setting is kept; only
        // otherwise does the intent's "isAutoselector" extra apply.
        conferenceManager.setAutoselectorEnabled(conferenceManager.isConference() ? conferenceManager.isAutoselector() : isAutoSelector);

        // PageRow rows get their main fragment from FragmentFactory. This must be registered after the
        // rows adapter holds the PageRow row.
        getMainFragmentRegistry().registerFragment(PageRow.class, new FragmentFactory(null));
    }

    /**
     * Static so it can serve as a method reference; it opens SearchActivity with search rule 9
     * using the application context.
     */
    public static void onSearchButtonClick(View v) {
        Bundle args = new Bundle();
        args.putLong("search_rule", 9L);
        TvUtils.startActivity(App.getAppContext(), SearchActivity.class, args);
    }

    /**
     * Address book page shown in this screen's row; it runs in add-to-conference mode and empties
     * the shared selection when destroyed.
     */
    public static class TvAddUsersScreen extends TvAddressBookFragment {
        /**
         * Static and set by each constructor, so getTitle only has a prefix once a screen has been
         * constructed.
         */
        private static String staticTitlePart;

        public TvAddUsersScreen() {
            super();
            staticTitlePart = App.getAppContext().getResources().getString(R.string.tv_add_participants_second_section);
        }

        public static String getTitle() {
            // When no conference is running, one extra slot is counted. Example: 2 stored
            // participants, 1 selected, no conference, max podium 6 gives prefix + "4/6".
            boolean initialSelectedCount = !getConferenceManager().isConference();
            String titlePart = staticTitlePart;
            int items = ParticipantsStorage.INSTANCE.getParticipantsId().size();
            int selectedItemsCount = SelectedPeersIdsHolder.getInstance().getSelectedItemsIds().size();
            return titlePart + (items + selectedItemsCount + (initialSelectedCount ? 1 : 0)) +
                    "/" + getConferenceManager().getCurrentConferenceProperty().getMaxPodiumCount();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so the base fragment already sees add mode during its own
            // creation.
            isAddUserToConference = true;
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Empties the selected-ids set after teardown, so the next add-users screen and its
            // title count start from zero.
            getSelectedPeersIdsHolder().getSelectedItemsIds().clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check avoids registering twice, which EventBus rejects with an exception, across
        // repeated resumes.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        // Clearing the reference here does not stop onDetach from calling onFragmentReady(null).
        addUsersTvActivity = null;
        super.onPause();
        // Unregistering on pause limits event delivery to the resumed period; a sticky event
        // posted meanwhile waits for the next resume.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        // Clears the activity's fragment reference only when hosted by AddUsersTvActivity.
        if (getActivity() instanceof AddUsersTvActivity) {
            ((AddUsersTvActivity) getActivity()).onFragmentReady(null);
            addUsersTvActivity = null;
        }
        super.onDetach();
    }
}
