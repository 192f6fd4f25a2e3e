/*
 * Builds the header item of the TV add-users screen as a leanback row header, in one of two modes
 * fixed at construction. Create mode shows the conference name and the auto-entry switch; for role
 * conferences it also shows a drop-down of "podium x member" schemes read from FSM, and the chosen
 * scheme is saved in shared preferences and applied to the conference manager. Invite mode hides
 * those controls, relabels the button and starts with it locked. The button always invites the
 * selected peers who are not yet participants; in create mode it first creates the conference when
 * the listener's apply1 returns true and FSM is in the normal state. Views are looked up on each
 * bind, so methods that touch them need a prior bind.
 */
package com.prilavel.tv.presenters.impl.menu_presenters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.preference.PreferenceManager;

import com.prilavel.app.App;
import com.prilavel.gui.logic.ConferenceInvitationHandler;
import com.prilavel.gui.logic.adapters.ParticipantsAdapter;
import com.prilavel.tv.utils.SelectedPeersIdsHolder;
import com.prilavel.videochat.R;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.enums.ConferenceType;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.interfaces.IConferenceManager;
import com.vc.jnilib.FSM;
import com.vc.jnilib.RoleSchemeItem;
import com.vc.model.Function;
import com.vc.model.VCEngine;
import com.vc.utils.convertvalues.MeasurementsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import drawables.DrawableHelper;

public class AddUsersToConferenceFragmentMenuPresenter extends RowHeaderPresenter {

    private static final int MAX_PODIUM_AMOUNT = 37;
    /**
     * Index into roleList used as the default choice, and also the first roleList entry copied
     * into autoselectList.
     */
    private static final int DEFAULT_ROLE_POS = 3;
    /**
     * Index into autoselectList; because that list starts at roleList index 3, this default is
     * roleList index 5.
     */
    private static final int DEFAULT_AUTOSELECT_POS = 2;
    /**
     * Role mode and auto-select mode keep separate keys, so a choice made in one mode does not
     * change the other.
     */
    private static final String PREF_KEY_ROLE = "PREF_KEY_ROLE_SPEAKERS";
    private static final String PREF_KEY_AUTOSELECT = "PREF_KEY_AUTOSELECT_SPEAKERS";


    private Switch autoEntrySwitch;
    private TextView conferenceName;
    private Button createConferenceButton;
    /**
     * Compared against ConferenceType.toInt() values rather than holding an enum.
     */
    private final int conferenceType;
    private final boolean isCreateConferenceMode;
    private ArrayList<String> roleList = new ArrayList<>();
    private ArrayList<String> autoselectList = new ArrayList<>();
    private TextView conferenceFilledTextView;
    /**
     * apply1 decides whether creation goes ahead, and apply2 is called after peers are invited.
     */
    private final Function<Boolean> createConferenceButtonListener;
    /**
     * Stays -1 until a scheme is picked; it is set together with maxPeerCount from the picked
     * text.
     */
    private int maxPodiumCount = -1;
    private int maxPeerCount;


    public AddUsersToConferenceFragmentMenuPresenter(
            int conferenceType,
            boolean isCreateConferenceMode,
            Function<Boolean> createConferenceButtonListener
    ) {
        this.conferenceType = conferenceType;
        this.isCreateConferenceMode = isCreateConferenceMode;
        this.createConferenceButtonListener = createConferenceButtonListener;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the XML root's layout params are not applied during
        // inflation.
        final View view = inflater.inflate(R.layout.tv_add_users_header_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        configureView(holder.view);
    }

    /**
     * isAutoSelector must be read first, because setConferenceName and the popup setup branch on
     * it; setupRoleLists must also run before setupConfigurationPopup, which fills the adapter
     * from those lists.
     */
    private void configureView(View view) {
        isAutoSelector = getConferenceManager().isAutoselector();
        conferenceFilledTextView = view.findViewById(R.id.conferenceFilledTextView);
        conferenceName = view.findViewById(R.id.conferenceName);
        autoEntrySwitch = view.findViewById(R.id.autoEntrySwitch);
        createConferenceButton = view.findViewById(R.id.startConferenceButton);
        conferenceConfiguration = view.findViewById(R.id.conference_configuration_tv);
        configurationListView = view.findViewById(R.id.configuration_list_view);
        if (isCreateConferenceMode) {
            setConferenceName();
            createConferenceButton.requestFocus();
            setupRoleLists();
            setupConfigurationPopup();
        } else {
            conferenceName.setVisibility(View.INVISIBLE);
            autoEntrySwitch.setVisibility(View.INVISIBLE);
            createConferenceButton.setText(App.getAppContext().getResources().getString(com.prilavel.media.R.string.invite));
            // This local TextView hides the int field of the same name.
            TextView conferenceType = view.findViewById(R.id.conferenceType);
            int margin = MeasurementsHelper.dimenToPx(App.getAppContext(), R.dimen.pb_wait_left);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, margin, 0);
            conferenceType.setLayoutParams(params);
            conferenceType.setText(App.getAppContext().getResources().getString(com.prilavel.media.R.string.select_and_add_participants));
            lockCreateConferenceButton(true);
        }
        createConferenceButton.setOnFocusChangeListener(new FocusElevationListener());
        createConferenceButton.setOnClickListener(v -> handleCreateButtonClick(v));
        // In invite mode the button stays locked until lockCreateConferenceButton(false) is
        // called.
        if (!isCreateConferenceMode) {
            lockCreateConferenceButton(true);
        }
    }

    /**
     * Lifts a focused view by 20 px of elevation and translationZ, and drops it back to 0 when
     * focus leaves.
     */
    private static class FocusElevationListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            setFocusElevation(view, hasFocus);
        }

        private static void setFocusElevation(View v, boolean hasFocus) {
            ViewCompat.setElevation(v, hasFocus ? 20 : 0);
            v.setTranslationZ(hasFocus ? 20 : 0);
        }
    }

    private void addSelectedUsers() {
        // Приглашаем выбранных пользователей, которых ещё нет в конференции
        List<String> peersIds = getSelectedPeersIds();
        List<String> participantsId = ParticipantsStorage.INSTANCE.getParticipantsId();
        // Drops ids that are empty or already participants; for example, selected [a, b, ""] with
        // participants [b] leaves [a], which is stored and invited.
        peersIds.removeIf(peer -> isPeerSelectable(peer, participantsId));
        ParticipantsStorage.INSTANCE.add(peersIds);
        ConferenceInvitationHandler.INSTANCE.invitePeers(peersIds);

        // Передаем событие в подписанный фрагмент
        createConferenceButtonListener.apply2();
    }

    private IConferenceManager getConferenceManager() {
        return App.getManagers().getAppLogic().getConferenceManager();
    }

    private List<String> getSelectedPeersIds() {
        // The result is a new list, so the removeIf in addSelectedUsers does not change the
        // holder's own collection.
        return new ArrayList<>(SelectedPeersIdsHolder.getInstance().getSelectedItemsIds());
    }

    private ListView configurationListView;
    private TextView conferenceConfiguration;
    private PopupWindow conferenceConfigurationPopup;
    private ParticipantsAdapter configurationAdapter;
    private SharedPreferences sharedPreferences;
    private boolean isAutoSelector;


    /**
     * True means the peer is left out: the id is empty or is already in the list.
     */
    private static boolean isPeerSelectable(String contact, List alreadySelectedPeers) {
        return isSelectable(alreadySelectedPeers, contact);
    }

    private static boolean isSelectable(List peerIdsList, String id) {
        return TextUtils.isEmpty(id) || peerIdsList.contains(id);
    }

    /**
     * Creation happens only in create mode and only when apply1 returns true; if FSM is not
     * normal, a toast is shown instead. addSelectedUsers runs in every case, including invite mode
     * and skipped creation.
     */
    private void handleCreateButtonClick(View view) {
        if(isCreateConferenceMode
                && createConferenceButtonListener.apply1()) {
                if (FSM.GetRealState() == FSM.State.normal) {
                    createConference();
                } else {
                    AlertGenerator.showToast(com.prilavel.media.R.string.tv_offline_conference_toast);
                }
        }
        addSelectedUsers();
    }

    private void applyConfigurationFocus(View v, boolean hasFocus) {
        conferenceConfiguration.setBackgroundResource(hasFocus
                ? R.drawable.tv_contact_item_selected_background
                : R.drawable.spinner_bg);
    }

    /**
     * Parses the picked "PxM" text; for example "4x16" has its x at index 1, giving maxPodiumCount
     * 4 and maxPeerCount 16. The text is saved under the current mode's key, and both limits are
     * applied to the current conference type before the list closes.
     */
    private void selectConfigurationItem(View t1, int which) {
        final String key = isAutoSelector ? PREF_KEY_AUTOSELECT : PREF_KEY_ROLE;
        final String item = (isAutoSelector ? autoselectList : roleList).get(which);
        sharedPreferences.edit().putString(key, item).apply();
        int x = item.indexOf("x");
        maxPeerCount = Integer.parseInt(item.substring(x + 1));
        maxPodiumCount = Integer.parseInt(item.substring(0, x));
        getConferenceManager().setMaxPodiumCount(getConferenceManager().getCurrentConferenceType(), maxPodiumCount);
        getConferenceManager().setMaxMembersCount(getConferenceManager().getCurrentConferenceType(), maxPeerCount);
        closeConfigurations();
    }

    /**
     * Opening turns the label into a list header with a 16 dp back arrow and sends focus down into
     * the list; closing sends focus down to the start button again.
     */
    private void toggleConfiguration(View v) {
        if (configurationListView.getVisibility() == View.GONE) {
            configurationListView.setVisibility(View.VISIBLE);
            configurationListView.requestFocus();
            conferenceConfiguration.setBackgroundResource(R.drawable.drop_down_list_top_bg);
            conferenceConfiguration.setText(com.prilavel.media.R.string.number_of_participants);
            conferenceConfiguration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            Drawable drawable = DrawableHelper.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_arrow_back);
            drawable.setBounds(0, 0, MeasurementsHelper.dpToPx(16), MeasurementsHelper.dpToPx(16));
            conferenceConfiguration.setCompoundDrawables(drawable, null, null, null);
            conferenceConfiguration.setNextFocusDownId(R.id.configuration_list_view);
        } else {
            conferenceConfiguration.setNextFocusDownId(R.id.startConferenceButton);
            closeConfigurations();
        }
    }

    private static String roleSchemeText(RoleSchemeItem val) {
        String text = val.Podium + "x"  + val.Member;
        return text;
    }

    /**
     * Only ROLE conferences get the drop-down; for other types sharedPreferences and
     * configurationAdapter stay unset, and setupSelection and closeConfigurations rely on them.
     */
    private void setupConfigurationPopup() {
        if (conferenceType == ConferenceType.ROLE.toInt()) {
            configurationListView.setScrollBarSize(0);
            configurationListView.setDividerHeight(0);
            configurationListView.setItemsCanFocus(true);
            conferenceConfiguration.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, com.prilavel.media.R.drawable.ic_arrow_down_fab, 0);
            configurationListView.setBackgroundResource(R.drawable.drop_down_list_bottom_bg);
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(VCEngine.appInfo().getAppCtx());
            conferenceConfiguration.setVisibility(View.VISIBLE);
            conferenceConfiguration.setOnFocusChangeListener((v, hasFocus) -> applyConfigurationFocus(v, hasFocus));
            conferenceConfiguration.setNextFocusDownId(R.id.startConferenceButton);
            configurationAdapter = new ParticipantsAdapter(VCEngine.appInfo().getAppCtx(), R.layout.spinner_item);
            configurationAdapter.setOnItemClickListener((v, which) -> selectConfigurationItem(v, which));
            configurationAdapter.clear();
            configurationAdapter.addAll(isAutoSelector ? autoselectList : roleList);
            configurationListView.setAdapter(configurationAdapter);
            setupSelection();
            conferenceConfiguration.setOnClickListener(v -> toggleConfiguration(v));
        }
    }

    /**
     * autoselectList is the tail of roleList from index 3, and it stays empty when FSM returns
     * three or fewer schemes; for example, six schemes give an auto-select list of entries 3 to 5.
     */
    private void setupRoleLists() {
        roleList = Arrays.stream(FSM.GetConferenceRoleSchema())
                .map(val -> roleSchemeText(val))
                .collect(Collectors.toCollection(ArrayList::new));
        if (roleList.size() > DEFAULT_ROLE_POS) {
            autoselectList = new ArrayList<>(roleList.subList(DEFAULT_ROLE_POS, roleList.size()));
        }
    }

    /**
     * Restores the saved choice for the current mode, or the default position when nothing is
     * saved. For example, with six schemes and no saved value, role mode selects and shows
     * roleList[3], while auto-select mode (size 3, which is more than 2) selects and shows
     * autoselectList[2], the same text as roleList[5].
     */
    private void setupSelection() {
        if (isAutoSelector) {
            String selectedValue = sharedPreferences.getString(PREF_KEY_AUTOSELECT, "");
            String choice = selectedValue;
            if (autoselectList != null && !autoselectList.isEmpty()) {
                configurationListView.setSelection(selectedValue.isEmpty() ? DEFAULT_AUTOSELECT_POS : autoselectList.indexOf(choice));
            }
            if (!selectedValue.isEmpty() || autoselectList.size() > DEFAULT_AUTOSELECT_POS) {
                conferenceConfiguration.setText(selectedValue.isEmpty() ? autoselectList.get(DEFAULT_AUTOSELECT_POS) : choice);
            }
        } else {
            String selectedValue = sharedPreferences.getString(PREF_KEY_ROLE, "");
            String choice = selectedValue;
            if (roleList != null && !roleList.isEmpty()) {
                configurationListView.setSelection(selectedValue.isEmpty() ? DEFAULT_ROLE_POS : roleList.indexOf(choice));
            }
            if (!selectedValue.isEmpty() || roleList.size() > DEFAULT_ROLE_POS) {
                conferenceConfiguration.setText(selectedValue.isEmpty() ? roleList.get(DEFAULT_ROLE_POS) : choice);
            }
        }
    }

    private static void handleCreateConferenceResult(boolean resultOk) {
    }

    /**
     * Undoes what toggleConfiguration does when it opens the list: the list is hidden, the saved
     * choice label and the down arrow come back, start padding is 12 dp, and text size returns
     * from 12 sp to 14 sp.
     */
    public void closeConfigurations() {
        configurationListView.setVisibility(View.GONE);
        configurationAdapter.notifyDataSetChanged();
        setupSelection();
        conferenceConfiguration.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, com.prilavel.media.R.drawable.ic_arrow_down_fab, 0);
        conferenceConfiguration.setPadding(MeasurementsHelper.dpToPx(12),
                conferenceConfiguration.getPaddingTop(),
                conferenceConfiguration.getPaddingRight(),
                conferenceConfiguration.getPaddingBottom());
        conferenceConfiguration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    /**
     * Reads the state from the visibility set by showConferenceFilledMessage; returns false before
     * any bind.
     */
    public boolean conferenceIsFilled() {
        return conferenceFilledTextView != null && conferenceFilledTextView.getVisibility() == View.VISIBLE;
    }

    public void createConference() {
        IConferenceManager conferenceManager = getConferenceManager();
        // The auto-entry flag is set before the online check, so it is stored even when creation
        // is refused offline.
        conferenceManager.setAutomaticEntryToConference(autoEntrySwitch.isChecked());
        boolean isLoggedInOnlineMode
                = App.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode();
        if (isLoggedInOnlineMode) {
            List<String> selectedPeersIds = getSelectedPeersIds();
            conferenceManager.setCurrentConferenceType(ConferenceType.getType(conferenceType));
            // Passes the selected peers, two empty strings and a result callback, after first
            // setting the current conference type from the int field.
            conferenceManager.createConference(App.getAppContext(),
                    conferenceManager.isPublicConference(),
                    selectedPeersIds,
                    "", "",
                    resultOk -> handleCreateConferenceResult(resultOk));
        } else {
            AlertGenerator.showToast(com.prilavel.media.R.string.cant_create_conference_in_offline_mode);
        }
    }

    public boolean isConfigurationListShown() {
        return configurationListView.getVisibility() == View.VISIBLE;
    }

    /**
     * The null check allows calls before the first bind. A locked button gets a plain background,
     * hint-coloured text and stops taking clicks.
     */
    public void lockCreateConferenceButton(boolean isLock) {
        if (createConferenceButton == null) return;
        if (isLock) {
            createConferenceButton.setBackgroundColor(ContextCompat.getColor(App.getAppContext(), R.color.background_color));
        } else {
            createConferenceButton.setBackground(ContextCompat.getDrawable(App.getAppContext(), R.drawable.tv_profile_button_wrapper_background));
        }
        createConferenceButton.setTextColor(ContextCompat.getColor(App.getAppContext(), isLock ? R.color.hint_color : R.color.tv_main_text_color));
        createConferenceButton.setClickable(!isLock);
    }

    /**
     * ROLE conferences are labelled by isAutoSelector; any other type leaves the text unchanged.
     */
    private void setConferenceName() {
        if (conferenceType == ConferenceType.ALL2ALL.toInt()) {
            conferenceName.setText(App.getAppContext().getResources().getString(com.prilavel.media.R.string.symmetric));
        } else if (conferenceType == ConferenceType.ONE2ALL.toInt()) {
            conferenceName.setText(App.getAppContext().getResources().getString(com.prilavel.media.R.string.video_lecture));
        } else if (conferenceType == ConferenceType.ROLE.toInt() && isAutoSelector){
            conferenceName.setText(App.getAppContext().getResources().getString(com.prilavel.media.R.string.autoselect));
        } else if (conferenceType == ConferenceType.ROLE.toInt()){
            conferenceName.setText(App.getAppContext().getResources().getString(com.prilavel.media.R.string.role_conf));
        }
    }
    /**
     * A toast is shown only when the message becomes visible; other visibility values just hide
     * it.
     */
    public void showConferenceFilledMessage(int visibility) {
        conferenceFilledTextView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            AlertGenerator.showToast(com.prilavel.media.R.string.no_free_places_in_conference);
        }
    }
}
