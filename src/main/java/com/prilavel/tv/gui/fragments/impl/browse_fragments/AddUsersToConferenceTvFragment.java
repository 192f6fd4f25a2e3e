/*
 * Builds the Leanback browse screen for choosing users, either for a new conference or for one
 * already running. onCreate reads the conference type and mode from the activity intent. It then
 * seeds the shared ConferenceInterlocutorsList with current participants, leaving out the own
 * profile, and installs one page row. A menu presenter draws that row's header, and a
 * FragmentFactory supplies its content. The nested AddUsersScreen toggles users in that shared
 * list and posts EventAddUsersToConference events. The outer fragment receives those events while
 * resumed and updates its title and the create-conference button. Static fields pass the
 * conference type and a list-size snapshot between the two classes and the search launch.
 */
package com.prilavel.tv.gui.fragments.impl.browse_fragments;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.prilavel.app.App;
import com.prilavel.tv.factory.FragmentFactory;
import com.prilavel.tv.factory.FragmentID;
import com.prilavel.tv.gui.activities.AddUsersTvActivity;
import com.prilavel.tv.gui.activities.SearchActivity;
import com.prilavel.tv.gui.activities.TvBaseActivity;
import com.prilavel.tv.gui.fragments.impl.AddressBookTvFragment;
import com.prilavel.tv.gui.widget.UserCardView;
import com.prilavel.tv.presenters.impl.menu_presenters.AddUsersToConferenceFragmentMenuPresenter;
import com.prilavel.tv.utils.ConferenceInterlocutorsList;
import com.prilavel.tv.utils.TvUtils;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerConference;
import com.vc.data.contacts.PeerDescription;
import com.vc.intent.EventAddUsersToConference;
import com.vc.model.Function;
import com.vc.utils.LibUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddUsersToConferenceTvFragment extends BrowseSupportFragment {
    /**
     * Stays -1 until an intent supplies a type. It is static so the AddUsersScreen constructor can
     * read it to look up the peer limit.
     */
    public static int sConferenceType = -1;
    /**
     * Snapshot of the shared list size, taken when search opens and again after each rebuild.
     * AddUsersScreen.onStart compares the live size with it.
     */
    public static int interlocutorsListSize;
    public boolean isCreateConferenceMode;

    private ArrayObjectAdapter mRowsAdapter;
    public AddUsersToConferenceFragmentMenuPresenter mPresenter;

    private AddUsersTvActivity mAddUsersTvActivity;

    /**
     * The handler is passed to the menu presenter. apply1 only checks permissions: it returns true
     * when both are held, and otherwise starts a request and returns false. apply2 creates the
     * conference. permissionsHaveBeenGranted also calls apply2 directly.
     */
    private Function<Boolean> mCreateConferenceEventHandler = new Function<Boolean>() {

        @Override
        public Boolean apply1() {
            TvBaseActivity activity = (TvBaseActivity) getActivity();

            // Both permissions are required. If either is missing, one combined camera-and-audio
            // request is made.
            boolean allPermissionsGranted = TvBaseActivity.hasPermission(Manifest.permission.RECORD_AUDIO)
                    && TvBaseActivity.hasPermission(Manifest.permission.CAMERA);

            if (!allPermissionsGranted) {
                activity.requestCameraAndAudioPermissions();
            }

            return allPermissionsGranted;
        }

        @Override
        public Boolean apply2() {
            // The screen finishes right after the conference is created. With no presenter nothing
            // happens, but true is still returned.
            if (mPresenter != null) {
                mPresenter.createConference();
                requireActivity().finish();
            }

            return true;
        }
    };

    /**
     * The checks run in order. A full conference shows the message and locks the button.
     * Otherwise, a message that is still showing is hidden and the button unlocked. Otherwise, in
     * add mode with an empty selection, the button is locked. Example: the conference is full, so
     * a call with true shows the message. After a user is deselected, the next call with false
     * takes the second branch and unlocks.
     */
    private void applyCreateConferenceButtonState(boolean isThereAreNoFreePlacesInTheConference) {
        if (isThereAreNoFreePlacesInTheConference) {
            mPresenter.showNoFreePlacesMessage(View.VISIBLE);
            mPresenter.lockCreateConferenceButton(true);
        } else if (mPresenter.isNoFreePlacesMessageVisible()) {
            mPresenter.showNoFreePlacesMessage(View.INVISIBLE);
            mPresenter.lockCreateConferenceButton(false);
        } else if (!isCreateConferenceMode && ConferenceInterlocutorsList.getInstance().isEmpty()) {
            mPresenter.lockCreateConferenceButton(true);
        }
    }

    private static void startSearchActivity(View view) {
        Bundle bundle = new Bundle();
        bundle.putLong("search_rule", 9L);
        TvUtils.startActivity(App.getAppContext(), SearchActivity.class, bundle);
        // Records the list size at launch, so that AddUsersScreen.onStart can spot users picked in
        // search and rebuild its rows.
        interlocutorsListSize = ConferenceInterlocutorsList.getInstance().getSize();
    }

    @Override
    public androidx.lifecycle.viewmodel.CreationExtras getDefaultViewModelCreationExtras() {
        return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onAttach(Context context) {
        // Gives this fragment to the host activity when it is an AddUsersTvActivity. onDetach
        // gives it null again.
        if (getActivity() instanceof AddUsersTvActivity) {
            mAddUsersTvActivity = (AddUsersTvActivity) getActivity();
            mAddUsersTvActivity.onFragmentReady(this);
        }

        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getActivity().getIntent().getExtras();

        // Without extras, the static type keeps its value from any earlier instance (or -1), and
        // the mode stays false (add mode).
        if (bundle != null) {
            sConferenceType = (Integer) bundle.get("mConference_type");
            isCreateConferenceMode = bundle.getBoolean("isCreateConferenceMode");
        }

        // setUp needs the type and mode read above, because the presenter is built from both.
        setUp();

    }

    @Override
    public void onDetach() {
        if (getActivity() instanceof AddUsersTvActivity) {
            ((AddUsersTvActivity) getActivity()).onFragmentReady(null);
            mAddUsersTvActivity = null;
        }

        super.onDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAddUsersToConference event) {
        if (event == null) return;
        String title;

        // In add mode the title is a fixed prefix plus the event text, and the event may unlock
        // the button. In create mode the event text is used as is.
        if (!isCreateConferenceMode) {
            title = getResources().getString(2131886115) + " " + event.getTitleText();
            if (event.enableInviteButton) mPresenter.lockCreateConferenceButton(false);
        } else {
            title = event.getTitleText();
        }

        // An empty title leaves the current one in place. The button state is updated either way.
        if (!TextUtils.isEmpty(title)) setTitle(title);
        applyCreateConferenceButtonState(event.isThereAreNoFreePlacesInTheConference());
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        // Dropping the activity reference here does not stop onDetach from calling
        // onFragmentReady(null).
        mAddUsersTvActivity = null;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus delivery happens only while resumed; onPause unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Goes straight to apply2 and skips apply1's permission check.
     */
    public void permissionsHaveBeenGranted() {
        if (mCreateConferenceEventHandler != null) mCreateConferenceEventHandler.apply2();
    }

    private void setUp() {
        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);

        setBrandColor(ContextCompat.getColor(App.getAppContext(), 2131100624));
        setSearchAffordanceColor(ContextCompat.getColor(App.getAppContext(), 2131100587));

        // Own id is compared in normalized form. Peers flagged as not in the conference are
        // skipped.
        for (PeerConference peerConference : MyProfile.getConferenceInterlocutors().getImageOfContacts()) {
            if (!peerConference.prNotInConference && !peerConference.getNormalizedPeerId().equals(MyProfile.getNormalizeMyId()))
                ConferenceInterlocutorsList.getInstance().add(new PeerDescription(peerConference.getNormalizedPeerId()));
        }

        setOnSearchClickedListener(view -> startSearchActivity(view));
        setAdapter(mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter()));

        // The presenter must exist before the selector below, which returns this same presenter
        // for every header.
        mPresenter = new AddUsersToConferenceFragmentMenuPresenter(sConferenceType, isCreateConferenceMode, mCreateConferenceEventHandler);
        setHeaderPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object o) {
                return mPresenter;
            }
        });

        // A single PageRow. The registry maps every PageRow to a FragmentFactory, which builds the
        // page content.
        HeaderItem header = new HeaderItem(9L, FragmentID.ADD_USERS_TO_CONFERENCE_HEADER_NAME);
        mRowsAdapter.add(new PageRow(header));

        getMainFragmentRegistry().registerFragment(PageRow.class, new FragmentFactory(null));
    }

    /**
     * Contacts page for this screen. The selection lives in the shared singleton, not in the
     * fragment, so the outer fragment and the search launch see the same list.
     */
    public static class AddUsersScreen extends AddressBookTvFragment {
        private ConferenceInterlocutorsList mSelectedUsers = ConferenceInterlocutorsList.getInstance();
        /**
         * Static and written by each constructor, so getTitle reflects the most recently built
         * instance.
         */
        private static String sStaticTitlePart;
        private static int peerLimit;

        public static String getTitle() {
            // Adds one for the own user. Example: 2 selected with a limit of 6 gives the prefix,
            // then " 3/6".
            return sStaticTitlePart + " " + (ConferenceInterlocutorsList.getInstance().getSize() + 1) + "/" + peerLimit;
        }

        private static boolean newParticipantsAdded() {
            MyProfile.getConferenceInterlocutors().update();
            // Subtracts one for the own entry before comparing. Example: 3 ids including self
            // gives 2, a selection of 3 gives true.
            int interlocutorsListSize = MyProfile.getConferenceInterlocutors().getIdList().size() - 1;
            return interlocutorsListSize != ConferenceInterlocutorsList.getInstance().getSize();
        }

        public static void onConferenceFinished() {
            // Only sets a static flag on the base class.
            AddressBookTvFragment.isConferenceFinished = true;
        }

        public AddUsersScreen() {
            super();
            sStaticTitlePart = App.getAppContext().getResources().getString(2131888030);
            peerLimit = LibUtils.getInstance().getConferencePeerLimit(sConferenceType);
            ConferenceInterlocutorsList.getInstance().setConferenceLimit(peerLimit);
        }

        @Override
        public androidx.lifecycle.viewmodel.CreationExtras getDefaultViewModelCreationExtras() {
            return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so the base class sees it during creation.
            mConfigureCreateConferencePage = true;
            super.onCreate(savedInstanceState);
            setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) ->
                    handleUserItemClick(itemViewHolder, item, rowViewHolder, row));
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Emptying the shared list here means the next outer fragment starts from its own
            // seeding in setUp.
            ConferenceInterlocutorsList.getInstance().clear();
        }

        @Override
        public void onResume() {
            super.onResume();
            // On every resume the title is posted with "no free places" set to false. The invite
            // button is enabled only if the selection differs from the refreshed conference list.
            boolean enableInviteButton = newParticipantsAdded();
            EventAddUsersToConference eventToPost = new EventAddUsersToConference(getTitle(), false);
            eventToPost.enableInviteButton = enableInviteButton;
            EventBus.getDefault().post(eventToPost);
            setShadowOverlay(true);
        }

        @Override
        public void onStart() {
            // Rows are rebuilt only when the selection size changed since the snapshot, for
            // example after picking in search. The snapshot is then updated so the next start does
            // not rebuild again.
            if (interlocutorsListSize != ConferenceInterlocutorsList.getInstance().getSize()) {
                updateContactRows(false, false);
                interlocutorsListSize = ConferenceInterlocutorsList.getInstance().getSize();
            }
            super.onStart();
        }

        private void handleUserItemClick(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            UserCardView cardView = (UserCardView) viewHolder.view;

            // Cards that are not clickable are ignored. A click adds the user if absent and
            // removes them if present.
            if (cardView.isClickable) {
                if (!(mSelectedUsers.contains((PeerDescription) item))) {
                    mSelectedUsers.add((PeerDescription) item);
                } else {
                    mSelectedUsers.remove((PeerDescription) item);
                }

                cardView.markCardAsSelected();

                // The second argument is true when no free place is left, which drives the lock in
                // applyCreateConferenceButtonState.
                EventAddUsersToConference eventToPost = new EventAddUsersToConference(getTitle(), !mSelectedUsers.checkIsThereAreFreePlacesInConference());
                eventToPost.enableInviteButton = true;
                EventBus.getDefault().post(eventToPost);
            }
        }
    }
}
