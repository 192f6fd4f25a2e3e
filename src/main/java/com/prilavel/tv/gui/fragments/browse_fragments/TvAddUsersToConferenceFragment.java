/*
 * Screen for choosing peers, either to add to a running conference or to create a new one with.
 * onCreate reads the launch intent extras into static mode fields and the conference limit of
 * SelectedPeersIdsHolder, then builds one header row whose headers all use the same menu presenter
 * and registers FragmentFactory for that row type. Sticky add-users events, received only while
 * resumed, set the title and lock or unlock the create button on the presenter. The button handler
 * finishes the activity and, outside create mode, posts EventPeersAddedToConference. The nested
 * TvAddUsersScreen builds a count title from the selected peers and the current participants.
 */
package com.prilavel.tv.gui.fragments.browse_fragments;

import B7.c_2;
import B7.k_2;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.leanback.app.f_2;
import androidx.leanback.widget.H_2;
import androidx.leanback.widget.L_2;
import androidx.leanback.widget.M_2;

import com.prilavel.app.App;
import com.prilavel.tv.factory.FragmentFactory;
import com.prilavel.tv.factory.FragmentID;
import com.prilavel.tv.gui.activities.AddUsersTvActivity;
import com.prilavel.tv.gui.activities.SearchActivity;
import com.prilavel.tv.gui.fragments.TvAddressBookFragment;
import com.prilavel.tv.presenters.impl.menu_presenters.AddUsersToConferenceFragmentMenuPresenter;
import com.prilavel.tv.utils.SelectedPeersIdsHolder;
import com.prilavel.tv.utils.TvUtils;
import com.prilavel.videochat.R;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.intent.EventAddUsersToConference;
import com.vc.events.EventPeersAddedToConference;
import com.vc.interfaces.IConferenceManager;
import com.vc.model.AddUsersButtonAction;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;

import java.util.HashSet;

import org.greenrobot.eventbus.ThreadMode;

public class TvAddUsersToConferenceFragment extends f_2 {

    /**
     * Static, so the values outlive instances and setUp reuses them when a later intent carries no
     * extras.
     */
    public static int conferenceType = -1;
    public static boolean isCreateConferenceMode = false;
    private boolean isAutoSelector = false;
    private AddUsersTvActivity addUsersTvActivity;

    public AddUsersToConferenceFragmentMenuPresenter presenter;

    private final AddUsersButtonAction createConferenceEventHandler = new AddUsersButtonAction() {
        @Override
        public void addUsers() {
            // Does nothing until setUp has built the presenter.
            if (presenter != null) {
                requireActivity().finish();
                if (!isCreateConferenceMode) {
                    c_2.c()
                            .l(new EventPeersAddedToConference());
                }
            }
        }
    };

    public void addUsers() {
        createConferenceEventHandler.addUsers();
    }

    public void handleIntent() {
        Bundle arguments = requireActivity().getIntent().getExtras();
        if (arguments != null) {
            // Missing keys read as 0 and false; the peer limit is looked up from the conference
            // type just read.
            conferenceType = arguments.getInt("mConference_type");
            SelectedPeersIdsHolder.getInstance().setConferenceLimit(LibUtils.getInstance().getConferencePeerLimit(conferenceType));
            isCreateConferenceMode = arguments.getBoolean("isCreateConferenceMode");
            isAutoSelector = arguments.getBoolean("isAutoselector");
        }
        // Runs even without extras, and then uses the static values left from earlier.
        setUp();
    }

    private HashSet<String> getSelectedPeersIds() {
        return SelectedPeersIdsHolder.getInstance().getSelectedItemsIds();
    }

    private static IConferenceManager getConferenceManager() {
        return App.getManagers().getAppLogic().getConferenceManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    private static void openSearch(View view) {
        Bundle bundle = new Bundle();
        // Same id value as the single header row built in setUp.
        bundle.putLong("search_rule", 9L);
        TvUtils.startActivity(App.getAppContext(), SearchActivity.class, bundle);
    }

    private void setUp() {
        // headers enabled
        setHeadersState(1);
        setHeadersTransitionOnBackEnabled(true);

        // set fastLane(headers) background color
        setBrandColor(androidx.core.content.a_2.c(App.getAppContext(), R.color.tv_main_dark_gray_color));
        // set search icon color
        setSearchAffordanceColor(androidx.core.content.a_2.c(App.getAppContext(), R.color.tv_accent_orange_color));

        presenter = new AddUsersToConferenceFragmentMenuPresenter(conferenceType, isCreateConferenceMode, createConferenceEventHandler);
        setOnSearchClickedListener(TvAddUsersToConferenceFragment::openSearch);

        final androidx.leanback.widget.a_2 mRowsAdapter =
                new androidx.leanback.widget.a_2(new androidx.leanback.widget.y_2());
        setAdapter(mRowsAdapter);
        setHeaderPresenterSelector(new M_2() {
            @Override
            public L_2 getPresenter(Object o) {
                // Every header object gets this one presenter, so all of them share its button
                // state.
                return presenter;
            }
        });

        final androidx.leanback.widget.q fragment =
                new androidx.leanback.widget.q(9L, FragmentID.ADD_USERS_TO_CONFERENCE_HEADER_NAME);
        mRowsAdapter.add(new H_2(fragment));

        final IConferenceManager conferenceManager = getConferenceManager();
        // Inside an ongoing conference the manager keeps its own autoselector setting; otherwise
        // the intent's isAutoselector flag is applied.
        final boolean isAutoSelectorEnabled = conferenceManager.isConference() ? conferenceManager.isAutoselector() : isAutoSelector;
        conferenceManager.setAutoselectorEnabled(isAutoSelectorEnabled);
        getMainFragmentRegistry().b(H_2.class, new FragmentFactory(null));
    }

    @Override
    public void onAttach(Context context) {
        // The activity is told about this fragment before super.onAttach runs; onDetach undoes
        // this by passing null.
        if (getActivity() instanceof AddUsersTvActivity) {
            addUsersTvActivity = (AddUsersTvActivity) getActivity();
            addUsersTvActivity.onFragmentReady(this);
        }
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        if (getActivity() instanceof AddUsersTvActivity) {
            ((AddUsersTvActivity) getActivity()).onFragmentReady(null);
            addUsersTvActivity = null;
        }
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Clearing the activity reference here does not stop onDetach from telling the activity
        // that the fragment is gone.
        addUsersTvActivity = null;
        super.onPause();
        if (c_2.c().h(this))
            c_2.c().r(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!c_2.c().h(this)) {
            c_2.c().n(this);
        }
    }

    /**
     * Full shows the filled message and locks the button; not full after the presenter reported
     * filled hides the message and unlocks; not full, outside create mode and with nothing
     * selected, locks; anything else leaves the button as it is.
     */
    private void applyCreateConferenceButtonState(boolean isFullConference) {
        if (isFullConference) {
            presenter.showConferenceFilledMessage(View.VISIBLE);
            presenter.lockCreateConferenceButton(true);
        } else {
            if (presenter.conferenceIsFilled()) {
                presenter.showConferenceFilledMessage(View.INVISIBLE);
                presenter.lockCreateConferenceButton(false);
            } else if (!isCreateConferenceMode && getSelectedPeersIds().isEmpty()) {
                presenter.lockCreateConferenceButton(true);
            }
        }
    }

    @k_2(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventAddUsersToConference(EventAddUsersToConference event) {
        String title;
        if (!isCreateConferenceMode) {
            // In add mode the title is the add_user string, a space and the lowercased titleText,
            // so titleText "Contacts" ends in " contacts"; titleText must be non-null here.
            title = getResources().getString(com.prilavel.media.R.string.add_user) + " " + event.titleText.toLowerCase();
            // applyCreateConferenceButtonState can lock the button again right after this, for
            // example when the event says the conference is full.
            if (event.enableInviteButton) {
                presenter.lockCreateConferenceButton(false);
            }
        } else {
            title = event.titleText;
        }
        // An empty or null title keeps the current one.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        applyCreateConferenceButtonState(event.conferenceIsFilled);

        // Passed to c_2.c().p only after both the title and the button state are applied.
        c_2.c().p(event);
    }

    public static class TvAddUsersScreen extends TvAddressBookFragment {
        /**
         * Every constructor call writes it, so getTitle starts with "null" if no TvAddUsersScreen
         * was ever built.
         */
        private static String staticTitlePart;

        public TvAddUsersScreen() {
            Resources res = App.getAppContext().getResources();
            staticTitlePart = res.getString(com.prilavel.media.R.string.tv_add_participants_second_section);
        }

        public static String getTitle() {
            // Counts the local user as 1 only outside a conference: not in a conference, 2
            // selected, no participants and a maximum of 4 give "... 3/4".
            int participantsCount = VCEngine.getManagers().getAppLogic().getConferenceManager().isConference() ? 0 : 1;
            int participantsCountInConference = ParticipantsStorage.INSTANCE.getParticipantsRealId().size();

            participantsCount += SelectedPeersIdsHolder.getInstance().getSelectedItemsIds().size();
            participantsCount += participantsCountInConference;
            return staticTitlePart + " " + participantsCount + "/"
                    + VCEngine.getManagers().getAppLogic().getConferenceManager().getCurrentConferenceProperty()
                    .getMaxMembersCount();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate, so it is already true during that call.
            isAddUserToConference = true;
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Empties the selection set once the screen is destroyed.
            getSelectedPeersIdsHolder().getSelectedItemsIds().clear();
        }
    }
}
