/*
 * Builds the screen for setting up a multi-party conference: the user picks a conference type, a
 * speakers-to-members scheme for role types, options such as auto entry, waiting room, muting and
 * stopping video, a topic and a participant list. Most choices are written straight to the
 * conference manager from getConferenceManager, while the chosen scheme string is also saved in
 * the default SharedPreferences. onCreate picks the starting type, onViewCreated binds views and
 * calls setupUI, and onResume reapplies the selected type. updateButtons and
 * updateConferenceCountText recompute the Start and Add-members state and the counter whenever the
 * topic, participants, network state or scheme change. EventBus delivers network and participant
 * events between onStart and onStop.
 */
package com.prilavel.gui.fragments.conference;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.h;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.CompoundButtonCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prilavel.gui.activities.TransparentViewClickListener;
import com.vc.gui.activities.UserProfile;
import com.prilavel.gui.dialogs.CancelButtonClickListener;
import com.prilavel.gui.chat.list_views.FileClickListener;
import com.prilavel.gui.logic.adapters.ParticipantsAdapter;
import com.prilavel.gui.toolbars.ToolbarHelper;
import com.prilavel.gui.views.TCTextField;
import com.prilavel.gui.views.tc_views.TCButton;
import com.prilavel.videochat.R;
import com.vc.app.App;
import com.vc.data.ConferenceProperties;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.enums.ConferenceType;
import com.vc.intent.CustomIntent;
import com.vc.events.EventParticipantsListChanged;
import com.vc.events.EventSelectOff;
import com.vc.events.system.EventNetworkState;
import com.vc.gui.activities.WebActivity;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.logic.StateDrawablesHelper;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.adapters.CreateConferenceRecyclerAdapter;
import com.vc.interfaces.IConferenceManager;
import com.vc.interfaces.observer.OnContactElementClickListener;
import com.vc.jnilib.FSM;
import com.vc.jnilib.RoleSchemeItem;
import com.vc.listeners.ContactElementClickListener;
import com.vc.model.ClientRights;
import com.vc.model.NetworkStateHandler;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.txt.AppName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import events.EventHandler;
import navigation.ViewNavigator;

import org.greenrobot.eventbus.ThreadMode;

/**
 * View references live only between onViewCreated and onDestroyView, while the conference choices
 * are kept in the manager and in preferences.
 */
public class FragmentCreateConference extends Fragment implements ThemeChangeListener {

    private static final String TAG = "FragmentCreateConference";
    /**
     * Request code matched in onRequestPermissionsResult; any other code is ignored there.
     */
    private static final int REPEATED_AUDIO_REQUEST = 5533;
    /**
     * Key under which the last chosen role scheme string, such as "4x20", is stored;
     * updateConferenceCountText treats an absent or empty value as no choice made.
     */
    private static final String PREF_KEY_ROLE = "PREF_KEY_ROLE_SPEAKERS";
    /**
     * Key for the last chosen autoselect scheme string, read and written the same way as the role
     * key but only while the autoselector is active.
     */
    private static final String PREF_KEY_AUTOSELECT = "PREF_KEY_AUTOSELECT_SPEAKERS";
    /**
     * Index into roleList of the default role scheme, and also the first roleList index copied
     * into autoselectList.
     */
    private static final int DEFAULT_ROLE_POS = 3;
    /**
     * Default index into autoselectList; because autoselectList starts at roleList index 3, this
     * points at roleList index 5.
     */
    private static final int DEFAULT_AUTOSELECT_POS = 2;

    /**
     * This property specifies the MAXIMUM possible value of the number of speakers
     */
    private static final int MAX_PODIUM_AMOUNT = 37;
    /**
     * Topic length limit read from a resource in onViewCreated; it is 0 before that, so any text
     * would count as over the limit.
     */
    private int MAX_CONFERENCE_NAME_LENGTH;

    /**
     * Starts as DISABLE and is reset to it in onDestroyView, so Start stays disabled until an
     * EventNetworkState reports another state.
     */
    private NetworkStateHandler.AvailableNetworkType networkType = NetworkStateHandler.AvailableNetworkType.DISABLE;

    private ViewGroup container;
    private TCTextField editTextTopic;
    private TCTextField editSpeakers;
    private Spinner spinner;
    private ParticipantsAdapter spinnerAdapter;
    private TextView mCharsBeyondLimit;
    private TextView titleConferenceType;
    private TextView titleConferenceMembers;
    private TextView addMembersTV;
    private ImageView addMembersIV;
    private TextView symmetricTV, asymmetricTV, roleTV, autoselectTV, changeTariffTV, beyondLimitTV;
    private ViewGroup btnSymmetric, btnAsymmetric, btnRole, btnAutoselect, background, btnAddMembers;

    private CheckBox automaticEntryCB;

    private CheckBox checkWaitingRoom;

    private CheckBox muteCB;
    private CheckBox stopVideoCB;
    private RecyclerView recyclerMembers;
    private CreateConferenceRecyclerAdapter mContactsAdapter;
    private TCButton btnStart, changeTariffBtn;
    private NestedScrollView scrollView;
    private FloatingActionButton btnUp;

    /**
     * Member limit parsed from the selected scheme; 0 means nothing was selected yet, and
     * isMemberListBeyondLimit then falls back to the manager's settings.
     */
    private int maxPeerCount;
    /**
     * Speaker count parsed from the selected scheme; -1 until the spinner reports a selection.
     */
    private int maxPodiumCount = -1;

    /**
     * Scheme strings "<Podium>x<Member>" built in setupUI; not final because setupUI replaces it
     * and onDestroyView sets it to null.
     */
    private ArrayList<String> roleList = new ArrayList<>();
    /**
     * Tail of roleList starting at DEFAULT_ROLE_POS, offered while autoselect is active; it is
     * refilled only when roleList has more than DEFAULT_ROLE_POS entries, otherwise it keeps its
     * earlier contents.
     */
    private final ArrayList<String> autoselectList = new ArrayList<>();

    private SharedPreferences sharedPreferences;
    /**
     * Reused list handed to the add-members screen; getBundleWithFilledArgs clears and refills it
     * on each call.
     */
    private final ArrayList<String> participantsId = new ArrayList<>();

    /**
     * Every caller goes back through this accessor, so the manager is never cached in a field.
     */
    private static IConferenceManager getConferenceManager() {
        return h.b();
    }

    /**
     * True when the manager's current type is ROLE; updateSelectedType also sets ROLE for the
     * autoselect button, so isAutoselector is needed to tell those two apart.
     */
    private boolean isRole() {
        return (getConferenceManager().getCurrentConferenceType().equals(ConferenceType.ROLE));
    }

    private boolean isAutoselector() {
        return (getConferenceManager().isAutoselector());
    }

    /**
     * An exactly full topic is still allowed; one character more counts as beyond the limit.
     */
    private boolean isCharactersBeyondLimit() {
        String text = editTextTopic.getText();
        return text.length() > MAX_CONFERENCE_NAME_LENGTH;
    }

    /**
     * The creator is counted along with the stored participants, hence the + 1. In role mode the
     * scheme's member count wins once the spinner has set it. Example: a limit of 20 with 19
     * stored ids gives 20, not beyond; 20 ids give 21, which is beyond.
     */
    private boolean isMemberListBeyondLimit() {
        int maxPeerCount = isRole() ?
                (this.maxPeerCount > 0 ? this.maxPeerCount : getConferenceManager().getCurrentConferenceSettings().getMaxPeerCount())
                : getConferenceManager().getCurrentConferenceSettings().getMaxPeerCount();
        return ParticipantsStorage.INSTANCE.getParticipantsId().size() + 1 > maxPeerCount;
    }

    /**
     * Tracks whether btnUp is shown, so the scroll listener changes visibility only when that
     * state flips.
     */
    private boolean fabVisible = false;
    /**
     * Adapter position of the row watched by the scroll listener; 0 means it has not been measured
     * yet.
     */
    private int middleItemPosition = 0;

    /**
     * Only a delete with a real view triggers a refresh; the adapter is reloaded first so the
     * buttons and counter see the shorter list.
     */
    private final ContactElementClickListener elementClickListener = new ContactElementClickListener() {
        @Override
        public void onClick(View view, OnContactElementClickListener.ContactElementType type) {
            if ((type == OnContactElementClickListener.ContactElementType.DELETE_CONTACT) && (view != null)) {
                mContactsAdapter.updateContacts();
                updateButtons();
                updateConferenceCountText();
            }
        }
    };

    /**
     * Shows or hides the over-limit warning as the topic is typed and re-evaluates the Start
     * button.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // The label is null after onDestroyView, so late callbacks do nothing, and
            // updateButtons is skipped too.
            if (mCharsBeyondLimit != null) {
                // Example: with a limit of 50, typing 53 characters shows a message built from 53
                // and 50; dropping back to 50 hides it.
                if (charSequence.length() > MAX_CONFERENCE_NAME_LENGTH) {
                    mCharsBeyondLimit.setText(getString(com.prilavel.media.R.string.characters_beyond_limit, charSequence.length(), MAX_CONFERENCE_NAME_LENGTH));
                    mCharsBeyondLimit.setVisibility(View.VISIBLE);
                } else {
                    mCharsBeyondLimit.setVisibility(View.GONE);
                }
                updateButtons();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Appends the value in parentheses and styles everything from the first "(" to the end.
     * Example: "Role" and "4x20" give "Role (4x20)", with the spans covering indexes 5 to 11,
     * which is "(4x20)".
     */
    private SpannableString getSpannable(String from, String to) {
        String fullString = from + " (" + to + ")";
        SpannableString spannable = new SpannableString(fullString);
        spannable.setSpan(new TextAppearanceSpan(requireContext(), R.style.TextStyle_14sp), fullString.indexOf("("), fullString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getColorAttr(com.prilavel.media.R.attr.secondaryText)), fullString.indexOf("("), fullString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * Enables and labels the button of one available conference type; types never passed here keep
     * the disabled look given by setupUI and setTheme. ALL2ALL shows "NxN" and ONE2ALL shows
     * "1xN", where N is the maximum peer count.
     */
    private void configureConferenceType(ConferenceProperties settings) {
        switch (settings.type) {
            case ALL2ALL:
                symmetricTV.setText(getSpannable(getString(com.prilavel.media.R.string.symmetric), settings.getMaxPeerCount() + "x" + settings.getMaxPeerCount()));
                symmetricTV.setTextColor(getColorAttr(com.prilavel.media.R.attr.primaryText));
                btnSymmetric.setEnabled(true);
                btnSymmetric.setBackgroundResource(R.drawable.background_conference_type);
                ((ImageView) getView().findViewById(R.id.img_symmetric)).setImageResource(R.drawable.ic_typeconf_symmetric);
                break;
            case ONE2ALL:
                asymmetricTV.setText(getSpannable(getString(com.prilavel.media.R.string.video_lecture), "1x" + settings.getMaxPeerCount()));
                asymmetricTV.setTextColor(getColorAttr(com.prilavel.media.R.attr.primaryText));
                btnAsymmetric.setEnabled(true);
                btnAsymmetric.setBackgroundResource(R.drawable.background_conference_type);
                ((ImageView) getView().findViewById(R.id.img_lesson)).setImageResource(R.drawable.ic_typeconf_lesson);
                break;
            case ROLE:
                // With DEFAULT_ROLE_POS or fewer schemes the default text is built as
                // "<maxRolePublic>x<maxPeerCount>". Otherwise the default is the scheme at
                // DEFAULT_ROLE_POS.
                String role = sharedPreferences.getString(PREF_KEY_ROLE, roleList.size() <= DEFAULT_ROLE_POS ? (settings.getMaxRolePublic() + "x" + settings.getMaxPeerCount()) : (roleList.get(DEFAULT_ROLE_POS)));
                roleTV.setText(getSpannable(getString(com.prilavel.media.R.string.role_conf), role));
                roleTV.setTextColor(getColorAttr(com.prilavel.media.R.attr.primaryText));
                btnRole.setEnabled(true);
                btnRole.setBackgroundResource(R.drawable.background_conference_type);
                ((ImageView) getView().findViewById(R.id.img_role)).setImageResource(R.drawable.ic_typeconf_moderated_role);

                // The autoselect button is shown and enabled only when the VAD selector is
                // supported; otherwise its visibility is left as the layout set it.
                if (PropertiesChecker.getVADSelectorSupported()) {
                    btnAutoselect.setVisibility(View.VISIBLE);
                    // The autoselect default indexes autoselectList at DEFAULT_AUTOSELECT_POS when
                    // it holds at least DEFAULT_AUTOSELECT_POS + 1 entries; a shorter list falls
                    // back to the built "<maxRolePublic>x<maxPeerCount>" text.
                    String voice = sharedPreferences.getString(PREF_KEY_AUTOSELECT, autoselectList.size() <= DEFAULT_AUTOSELECT_POS ? (settings.getMaxRolePublic() + "x" + settings.getMaxPeerCount()) : (autoselectList.get(DEFAULT_AUTOSELECT_POS)));
                    autoselectTV.setText(getSpannable(getString(com.prilavel.media.R.string.autoselect), voice));
                    autoselectTV.setTextColor(getColorAttr(com.prilavel.media.R.attr.primaryText));
                    btnAutoselect.setEnabled(true);
                    btnAutoselect.setBackgroundResource(R.drawable.background_conference_type);
                    ((ImageView) getView().findViewById(R.id.img_autoselect)).setImageResource(R.drawable.ic_typeconf_autoselect);
                }
                break;
        }
    }

    /**
     * Binds every view field and reads the topic limit and preferences before setupUI, which
     * relies on all of them.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        editTextTopic = view.findViewById(R.id.editTextConferenceTopic);
        editSpeakers = view.findViewById(R.id.editSpeakers);
        spinner = view.findViewById(R.id.speakersSpinner);

        mCharsBeyondLimit = view.findViewById(R.id.charsBeyondLimit);
        titleConferenceType = view.findViewById(R.id.titleConferenceType);

        symmetricTV = view.findViewById(R.id.tvSymmetric);
        asymmetricTV = view.findViewById(R.id.tvLesson);
        roleTV = view.findViewById(R.id.tvRole);
        autoselectTV = view.findViewById(R.id.tvAutoselect);

        btnSymmetric = view.findViewById(R.id.btnSymmetric);
        btnAsymmetric = view.findViewById(R.id.btnAsymmetric);
        btnRole = view.findViewById(R.id.btnRole);
        btnAutoselect = view.findViewById(R.id.btnAutoselect);
        background = view.findViewById(R.id.background);

        automaticEntryCB = view.findViewById(R.id.checkBoxAutoEntry);

        checkWaitingRoom = view.findViewById(R.id.checkWaitingRoom);

        muteCB = view.findViewById(R.id.checkBoxMuteParticipants);
        stopVideoCB = view.findViewById(R.id.checkBoxStopParticipantsVideo);

        titleConferenceMembers = view.findViewById(R.id.titleConferenceInterlocutors);
        addMembersTV = view.findViewById(R.id.btn_add_members_tv);
        addMembersIV = view.findViewById(R.id.addMembersIV);
        btnAddMembers = view.findViewById(R.id.btn_add_participants);

        recyclerMembers = view.findViewById(R.id.membersRecyclerView);

        btnStart = view.findViewById(R.id.btnStart);
        changeTariffTV = view.findViewById(R.id.tvChangeTariff);
        changeTariffBtn = view.findViewById(R.id.changeTariffBtn);
        beyondLimitTV = view.findViewById(R.id.membersBeyondLimit);
        container = view.findViewById(R.id.container);
        scrollView = view.findViewById(R.id.scroll_view);
        btnUp = view.findViewById(R.id.btnUp);

        // Must be read before setupUI, which may put a preset topic into the field and trigger the
        // length comparison.
        MAX_CONFERENCE_NAME_LENGTH = getResources().getInteger(R.integer.conference_characters_limit);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());

        setupUI(view);
    }

    /**
     * Recolours views for the current theme and also resets the check boxes: auto entry mirrors
     * the manager, mute follows the autoselector flag and stop video is cleared.
     */
    @Override
    public void setTheme() {
        ThemeChangeListener.super.changeThemeIfNeed();

        StateDrawablesHelper conferenceButtonBackground = new StateDrawablesHelper((StateListDrawable) changeTariffBtn.getBackground(),
                getColorAttr(com.prilavel.media.R.attr.background_1),
                getColorAttr(com.prilavel.media.R.attr.background_1),
                getColorAttr(com.prilavel.media.R.attr.disabledText));
        conferenceButtonBackground.applyColors();

        // State lists are matched in order and the empty set matches any state, so the checked
        // state must come first or the boxes would never take the checked colour.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };

        int[] colors = new int[]{
                getColorAttr(com.prilavel.media.R.attr.primary_1),
                getColorAttr(com.prilavel.media.R.attr.disabledText)
        };

        CompoundButtonCompat.setButtonTintList(automaticEntryCB, new ColorStateList(states, colors));
        CompoundButtonCompat.setButtonTintList(checkWaitingRoom, new ColorStateList(states, colors));
        CompoundButtonCompat.setButtonTintList(muteCB, new ColorStateList(states, colors));
        CompoundButtonCompat.setButtonTintList(stopVideoCB, new ColorStateList(states, colors));

        // On the first call from setupUI the check listeners are not attached yet, so these
        // setChecked calls do not write back to the manager.
        boolean isAutomaticEntryToConference = getConferenceManager().isAutomaticEntryToConference();
        automaticEntryCB.setChecked(isAutomaticEntryToConference);

        muteCB.setChecked(isAutoselector());
        stopVideoCB.setChecked(false);


        addMembersTV.setTextColor(getColorAttr(com.prilavel.media.R.attr.primaryText));
        addMembersIV.setColorFilter(new PorterDuffColorFilter(getColorAttr(com.prilavel.media.R.attr.secondaryText), PorterDuff.Mode.SRC_IN));

        container.setBackgroundColor(getColorAttr(com.prilavel.media.R.attr.background_1));

        // All four type labels start in a disabled grey chosen by theme; configureConferenceType
        // later gives the available types the primary text colour.
        boolean isDarkTheme = Objects.equals(App.getThemeHelper().getTheme(), "THEME_DARK");

        symmetricTV.setTextColor(isDarkTheme ? requireActivity().getColor(com.prilavel.media.R.color.TextLightGrayColorHint) : requireActivity().getColor(com.prilavel.media.R.color.TextDisabledDark));
        asymmetricTV.setTextColor(isDarkTheme ? requireActivity().getColor(com.prilavel.media.R.color.TextLightGrayColorHint) : requireActivity().getColor(com.prilavel.media.R.color.TextDisabledDark));
        roleTV.setTextColor(isDarkTheme ? requireActivity().getColor(com.prilavel.media.R.color.TextLightGrayColorHint) : requireActivity().getColor(com.prilavel.media.R.color.TextDisabledDark));
        autoselectTV.setTextColor(isDarkTheme ? requireActivity().getColor(com.prilavel.media.R.color.TextLightGrayColorHint) : requireActivity().getColor(com.prilavel.media.R.color.TextDisabledDark));


        changeTariffTV.setTextColor(getColorAttr(com.prilavel.media.R.attr.primaryText));

        automaticEntryCB.setTextColor(getColorAttr(com.prilavel.media.R.attr.primaryText));
        checkWaitingRoom.setTextColor(getColorAttr(com.prilavel.media.R.attr.primaryText));
        muteCB.setTextColor(getColorAttr(com.prilavel.media.R.attr.primaryText));
        stopVideoCB.setTextColor(getColorAttr(com.prilavel.media.R.attr.primaryText));

        StateDrawablesHelper addMembersButtons = new StateDrawablesHelper((StateListDrawable) btnAddMembers.getBackground(),
                getColorAttr(com.prilavel.media.R.attr.secondaryDark),
                getColorAttr(com.prilavel.media.R.attr.secondaryDark),
                getColorAttr(com.prilavel.media.R.attr.disabledText));
        addMembersButtons.applyColors();


        spinner.setBackgroundTintList(ColorStateList.valueOf(getSecondaryTextColor()));

        // btnUp's background is primary_1 at 5% alpha composited over background_1, which gives an
        // opaque, faintly tinted colour.
        final int color = ToolbarHelper.INSTANCE.adjustAlpha(getColorAttr(com.prilavel.media.R.attr.primary_1), 0.05f);
        final int buttonColor = ColorUtils.compositeColors(color, getColorAttr(com.prilavel.media.R.attr.background_1));

        btnUp.getDrawable().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getSecondaryTextColor(), BlendModeCompat.SRC_IN));

        btnUp.setBackgroundTintList(ColorStateList.valueOf(buttonColor));
    }

    /**
     * Sets up the members list, theme, type buttons, scheme spinner and listeners. Type buttons
     * are disabled first and then enabled per available type. roleList and autoselectList must be
     * built before configureConferenceType, whose ROLE case reads them for default labels, and the
     * spinner listener must exist before updateSelectedType selects an entry.
     */
    public void setupUI(View view) {
        mContactsAdapter = new CreateConferenceRecyclerAdapter(new Bundle());
        mContactsAdapter.setElementClickListener(elementClickListener);

        recyclerMembers.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerMembers.setAdapter(mContactsAdapter);

        setTheme();

        //init UI
        btnSymmetric.setEnabled(false);
        btnAsymmetric.setEnabled(false);
        btnRole.setEnabled(false);
        btnAutoselect.setEnabled(false);

        btnSymmetric.setOnClickListener(conferenceTypeListener);
        btnAsymmetric.setOnClickListener(conferenceTypeListener);
        btnRole.setOnClickListener(conferenceTypeListener);
        btnAutoselect.setOnClickListener(conferenceTypeListener);

        automaticEntryCB.setOnCheckedChangeListener(FragmentCreateConference::setAutomaticEntryOption);

        List<ConferenceProperties> settings = getConferenceManager().getConferenceSettings();

        // Each scheme becomes "<Podium>x<Member>"; for example, Podium 4 and Member 20 give
        // "4x20".
        RoleSchemeItem[] roles = FSM.GetConferenceRoleSchema();
        roleList = Arrays.stream(roles)
                .map(FragmentCreateConference::formatRoleScheme)
                .collect(Collectors.toCollection(ArrayList::new));

        // Example: six schemes give an autoselect list made of roleList entries 3, 4 and 5.
        if (roleList.size() > DEFAULT_ROLE_POS) {
            autoselectList.clear();
            autoselectList.addAll(roleList.subList(DEFAULT_ROLE_POS, roleList.size()));
        }

        for (ConferenceProperties conferenceSettings : settings)
            configureConferenceType(conferenceSettings);

        // When one conference type or none is available, the upgrade hint and its button are
        // shown.
        if (settings.size() <= 1) {
            changeTariffTV.setVisibility(View.VISIBLE);
            changeTariffTV.setText(AppName.format(com.prilavel.media.R.string.change_tariff_text));
            changeTariffBtn.setVisibility(View.VISIBLE);
            changeTariffBtn.setOnClickListener(v -> FragmentCreateConference.handleTariffClick(this, v));
        }
        spinnerAdapter = new ParticipantsAdapter(requireContext(), R.layout.spinner_item);
        spinner.setAdapter(spinnerAdapter);
        // The speakers field only displays the chosen scheme; the choice itself is made in the
        // spinner.
        editSpeakers.getEditTextField().setClickable(false);
        editSpeakers.getEditTextField().setFocusable(false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ArrayList<String> selectedList = isAutoselector() ? autoselectList : roleList;
                String str = selectedList.get(i);
                sharedPreferences.edit().putString(isAutoselector() ? PREF_KEY_AUTOSELECT : PREF_KEY_ROLE, str).apply();
                int colon = str.indexOf("x");
                String maxPeerCount = str.substring(colon + 1);
                String maxMembersCount = str.substring(0, colon);
                FragmentCreateConference.this.maxPeerCount = Integer.parseInt(maxPeerCount);
                maxPodiumCount = Integer.parseInt(maxMembersCount);
                getConferenceManager().setCastersCount(getConferenceManager().getCurrentConferenceType(), maxPodiumCount);
                getConferenceManager().setMaxPeerCount(getConferenceManager().getCurrentConferenceType(), FragmentCreateConference.this.maxPeerCount);
                if (isAutoselector()) {
                    autoselectTV.setText(getSpannable(getString(com.prilavel.media.R.string.autoselect), str));
                } else {
                    roleTV.setText(getSpannable(getString(com.prilavel.media.R.string.role_conf), str));
                }
                editSpeakers.setText(str);
                updateConferenceCountText();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Applies the manager's current type, which marks one button and, for role types, loads
        // and selects a scheme.
        updateSelectedType(getConferenceManager().getCurrentConferenceType(), isAutoselector());
        btnStart.setOnClickListener(new FileClickListener(5, this));
        // Shows the scroll-up button once the middle member of the list has scrolled above the screen
        scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The height of the row at position 0 is measured once, and half the screen height
            // divided by it picks the row to watch. Example: a 2000 px screen and 100 px rows give
            // position 10. A result of 0 leaves the measurement to be retried on the next scroll.
            if (mContactsAdapter.getItemCount() > 0 && middleItemPosition == 0) {
                RecyclerView.ViewHolder sampleViewHolder = recyclerMembers.findViewHolderForAdapterPosition(0);
                if (sampleViewHolder != null) {
                    int itemHeight = sampleViewHolder.itemView.getHeight();
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int screenHeight = displayMetrics.heightPixels;
                    middleItemPosition = screenHeight / itemHeight / 2;
                }
            }
            if (middleItemPosition != 0) {
                RecyclerView.ViewHolder viewHolderMiddleItem = recyclerMembers.findViewHolderForAdapterPosition(middleItemPosition);
                if (viewHolderMiddleItem != null) {
                    int[] position = new int[2];
                    viewHolderMiddleItem.itemView.getLocationOnScreen(position);
                    int top = position[1];
                    // A negative top means the watched row's top edge has scrolled above the
                    // screen; the button is shown then and hidden again once the row comes back.
                    if (top < 0 && !fabVisible) {
                        fabVisible = true;
                        btnUp.setVisibility(View.VISIBLE);
                    } else if (top >= 0 && fabVisible) {
                        fabVisible = false;
                        btnUp.setVisibility(View.GONE);
                    }
                }
            }
        });
        btnUp.setOnClickListener(new TransparentViewClickListener(5, this));
        // Both boxes are reset before their listeners are attached, so the manager is set
        // explicitly just below to match them.
        stopVideoCB.setChecked(false);
        stopVideoCB.setOnCheckedChangeListener(FragmentCreateConference::setStopVideoOption);
        muteCB.setChecked(false);
        muteCB.setOnCheckedChangeListener(FragmentCreateConference::setMuteOption);
        getConferenceManager().setMuteParticipants(false);
        getConferenceManager().setStopParticipantsVideo(false);
        // The watcher is added before the preset topic is set, so an overlong preset topic
        // immediately shows the warning and disables Start.
        editTextTopic.addTextChangedListener(textWatcher);
        // A non-empty topic in the arguments, stored under a key taken from a string resource,
        // prefills the field.
        if (getArguments() != null) {
            String topicName = getArguments().getString(getString(com.prilavel.media.R.string.bundle_group_conf_name));
            if (topicName != null && !topicName.isEmpty()) {
                editTextTopic.setText(topicName);
            }
        }
        // The fragment's root view, not the clicked button, is passed on and used to find the
        // navigator.
        btnAddMembers.setOnClickListener(v -> FragmentCreateConference.handleAddMembersClick(this, view, v));
    }

    /**
     * Formats a scheme as "<Podium>x<Member>"; onItemSelected relies on the first "x" separating
     * the two numbers.
     */
    public static String formatRoleScheme(RoleSchemeItem sc) {
        return sc.Podium + "x" + sc.Member;
    }

    private final View.OnClickListener conferenceTypeListener = new CancelButtonClickListener(6, this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_conference, container, false);
    }

    /**
     * Returns early unless the fragment is resumed; onResume calls it again, so changes made in
     * the meantime are picked up. The speakers field is shown only for role types.
     */
    public void updateContacts() {
        if (!isResumed()) return;
        updateButtons();
        updateConferenceCountText();
        mContactsAdapter.updateContacts();
        editSpeakers.setVisibility(isRole() ? View.VISIBLE : View.GONE);

        editSpeakers.setHint(getString(com.prilavel.media.R.string.conference_speakers_number));
    }

    /**
     * Without network, or without the right to create multiconferences, only Start is disabled and
     * Add members is left as it was. Otherwise Add members and the over-limit note follow the
     * member limit, and Start needs both the topic and the member count to be within their limits.
     */
    private void updateButtons() {
        if (networkType == NetworkStateHandler.AvailableNetworkType.DISABLE || !ClientRights.currentRights().createMulticonference) {
            btnStart.setEnabled(false);
        } else {
            if (isMemberListBeyondLimit()) {
                btnAddMembers.setEnabled(false);
                beyondLimitTV.setVisibility(View.VISIBLE);
            } else {
                btnAddMembers.setEnabled(true);
                beyondLimitTV.setVisibility(View.GONE);
            }
            btnStart.setEnabled(!(isCharactersBeyondLimit() || isMemberListBeyondLimit()));
        }
    }

    /**
     * In role mode with a saved scheme, the limit comes from the spinner-derived fields; otherwise
     * it comes from the manager's current settings. The count includes the creator. When the list
     * is over the limit, the text from "(" through ")" is coloured with accent_2.
     */
    private void updateConferenceCountText() {
        ConferenceProperties settings = isRole() && !sharedPreferences.getString(isAutoselector() ? PREF_KEY_AUTOSELECT : PREF_KEY_ROLE, "").isEmpty() ?
                new ConferenceProperties(ConferenceType.ROLE, maxPeerCount, maxPodiumCount) : getConferenceManager().getCurrentConferenceSettings();
        String membersText = String.format(getString(com.prilavel.media.R.string.members_pattern), ParticipantsStorage.INSTANCE.getParticipantsId().size() + 1, settings.getMaxPeerCount());
        if (isMemberListBeyondLimit()) {
            SpannableString spannable = new SpannableString(membersText);
            spannable.setSpan(new ForegroundColorSpan(getColorAttr(com.prilavel.media.R.attr.accent_2, true)), membersText.indexOf("("), membersText.indexOf(")") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            titleConferenceMembers.setText(spannable);
        } else titleConferenceMembers.setText(membersText);
    }


    /**
     * Passes the waiting room choice to the manager before creating the conference with the typed
     * topic.
     */
    private void startConference() {
        ArrayList<String> participantsId = new ArrayList<String>();
        getConferenceManager().setWaitingRoom(checkWaitingRoom.isChecked());
        createConference(editTextTopic.getText());
    }

    /**
     * Opens the in-app web page for the prepared profile URL, titled with the account menu title.
     */
    private void openTariffPage() {
        Intent intent = new Intent(requireContext(), WebActivity.class);

        intent.putExtra(CustomIntent.EXTRA_WINDOW_NAME, getResources().getString(com.prilavel.media.R.string.menu_my_account_title));
        intent.putExtra(CustomIntent.EXTRA_URL, UserProfile.prepareUrl(PropertiesChecker.getProfileUrl()));

        startActivity(intent);
    }

    /**
     * Clears all four check marks and highlights, then marks the chosen type and writes it back to
     * the manager. For ROLE, the autoselector flag is set on the manager and the spinner is
     * reloaded with autoselectList or roleList, and a saved or default entry is selected for
     * onItemSelected to parse. The counter and buttons are refreshed last so they see the new
     * type.
     */
    private void updateSelectedType(ConferenceType type, boolean useAutoselector) {
        View checkSymmetric = getView().findViewById(R.id.check_symmetric);
        View checkAsymmetric = getView().findViewById(R.id.check_asymmetric);
        View checkRole = getView().findViewById(R.id.check_role);
        View checkAutoselect = getView().findViewById(R.id.check_autoselect);
        checkSymmetric.setVisibility(View.GONE);
        checkAsymmetric.setVisibility(View.GONE);
        checkRole.setVisibility(View.GONE);
        checkAutoselect.setVisibility(View.GONE);
        btnSymmetric.setBackgroundColor(ContextCompat.getColor(requireContext(), com.prilavel.media.R.color.ConferenceType));
        btnAsymmetric.setBackgroundColor(ContextCompat.getColor(requireContext(), com.prilavel.media.R.color.ConferenceType));
        btnAutoselect.setBackgroundColor(ContextCompat.getColor(requireContext(), com.prilavel.media.R.color.ConferenceType));
        btnRole.setBackgroundColor(ContextCompat.getColor(requireContext(), com.prilavel.media.R.color.ConferenceType));
        switch (type) {
            case ALL2ALL:
                getConferenceManager().setCurrentConferenceType(ConferenceType.ALL2ALL);
                btnSymmetric.setBackgroundColor(ContextCompat.getColor(requireContext(), com.prilavel.media.R.color.ConferenceTypeSelected));
                checkSymmetric.setVisibility(View.VISIBLE);
                break;
            case ONE2ALL:
                getConferenceManager().setCurrentConferenceType(ConferenceType.ONE2ALL);
                btnAsymmetric.setBackgroundColor(ContextCompat.getColor(requireContext(), com.prilavel.media.R.color.ConferenceTypeSelected));
                checkAsymmetric.setVisibility(View.VISIBLE);
                break;
            case ROLE:
                getConferenceManager().setCurrentConferenceType(ConferenceType.ROLE);
                if (useAutoselector) {
                    getConferenceManager().setAutoselectorEnabled(true);
                    btnAutoselect.setBackgroundColor(ContextCompat.getColor(requireContext(), com.prilavel.media.R.color.ConferenceTypeSelected));
                    checkAutoselect.setVisibility(View.VISIBLE);
                    spinnerAdapter.clear();
                    spinnerAdapter.addAll(autoselectList);
                    String savedPos = sharedPreferences.getString(PREF_KEY_AUTOSELECT, "");
                    if (autoselectList != null && !autoselectList.isEmpty()) {
                        // Example: with no saved value, three autoselect entries select index 2,
                        // while a single entry selects index 0.
                        spinner.setSelection(!savedPos.isEmpty() ? autoselectList.indexOf(savedPos) : Math.min(DEFAULT_AUTOSELECT_POS, autoselectList.size() - 1), true);
                    }
                } else {
                    getConferenceManager().setAutoselectorEnabled(false);
                    btnRole.setBackgroundColor(ContextCompat.getColor(requireContext(), com.prilavel.media.R.color.ConferenceTypeSelected));
                    checkRole.setVisibility(View.VISIBLE);
                    spinnerAdapter.clear();
                    spinnerAdapter.addAll(roleList);
                    String savedPos = sharedPreferences.getString(PREF_KEY_ROLE, "");
                    if (roleList != null && !roleList.isEmpty()) {
                        // This follows the same rule as the autoselect branch. An empty saved
                        // value falls back to DEFAULT_ROLE_POS, capped at the last entry, and a
                        // saved value that is no longer listed gives -1.
                        spinner.setSelection(!savedPos.isEmpty() ? roleList.indexOf(savedPos) : Math.min(DEFAULT_ROLE_POS, roleList.size() - 1), true);
                    }
                }
                break;
            default:
                break;
        }
        updateConferenceCountText();
        updateButtons();
    }

    /**
     * Also sets the mute box to the autoselector flag. When the box changes, its listener forwards
     * the value to the manager, so choosing autoselect mutes participants by default and the other
     * types unmute them.
     */
    private void updateToConferenceType(int editSpeakersVisibility, ConferenceType type, boolean useAutoselector) {
        editSpeakers.setVisibility(editSpeakersVisibility);
        updateSelectedType(type, useAutoselector);
        muteCB.setChecked(useAutoselector);
    }

    /**
     * The topic is stored on the manager before any check, even when creation is refused. Creation
     * needs online login and the multiconference right; otherwise a toast explains why.
     * EventSelectOff is posted only when the manager's createConference returns true.
     */
    public void createConference(String topic) {
        getConferenceManager().setConferenceTopic(topic);
        if (VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode()) {
            if (ClientRights.currentRights().createMulticonference) {
                List<String> participants = ParticipantsStorage.INSTANCE.getParticipantsId();
                if (getConferenceManager().createConference(VCEngine.appInfo().getAppCtx(), getConferenceManager().isPublicConference(), participants, ""))
                    EventBus.getDefault().post(new EventSelectOff());
            } else
                AlertGenerator.showToast(com.prilavel.media.R.string.access_denied);
        } else {
            AlertGenerator.showToast(com.prilavel.media.R.string.cant_create_conference_in_offline_mode);
        }
    }

    /**
     * Packs a snapshot of the current participant ids, with fixed flags, for the add-user
     * destination.
     */
    private Bundle getBundleWithFilledArgs() {
        participantsId.clear();
        participantsId.addAll(ParticipantsStorage.INSTANCE.getParticipantsId());
        Bundle args = new Bundle();
        args.putBoolean("IS_SHOW_PSEUDO", false);
        args.putStringArrayList("EXTRA_MEMBERS_LIST", participantsId);
        args.putString("WHERE_TO_ADD", "ADD_TO_CONFERENCE");

        return args;
    }

    @EventHandler(sticky = true, threadMode = ThreadMode.MAIN)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventNetworkState event) {
        this.networkType = event.NetworkType;
        updateButtons();
    }

    @EventHandler
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventParticipantsListChanged event) {
        updateContacts();
    }

    /**
     * Chooses the starting type before any view exists: ROLE with the autoselector where the VAD
     * selector is supported, ALL2ALL otherwise. It then asks for the network state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PropertiesChecker.getVADSelectorSupported()) {
            getConferenceManager().setAutoselectorEnabled(true);
            getConferenceManager().setCurrentConferenceType(ConferenceType.ROLE);
        } else {
            getConferenceManager().setCurrentConferenceType(ConferenceType.ALL2ALL);
        }
        VCEngine.getManagers().getAppLogic().getCheckNetworkHelper().requestNetworkState();
    }

    @Override
    public void onStart() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        VCEngine.getManagers().getAppLogic().getCheckNetworkHelper().requestNetworkState();
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateContacts();
        updateSelectedType(getConferenceManager().getCurrentConferenceType(), isAutoselector());
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        networkType = NetworkStateHandler.AvailableNetworkType.DISABLE;
        scrollView = null;
        editTextTopic = null;
        editSpeakers = null;
        spinner = null;
        titleConferenceType = null;
        titleConferenceMembers = null;
        addMembersTV = null;
        symmetricTV = null;
        asymmetricTV = null;
        roleTV = null;
        autoselectTV = null;
        changeTariffTV = null;
        beyondLimitTV = null;
        mCharsBeyondLimit = null;
        btnSymmetric = null;
        btnAsymmetric = null;
        btnRole = null;
        btnAutoselect = null;
        background = null;
        btnAddMembers = null;
        automaticEntryCB = null;
        muteCB = null;
        stopVideoCB = null;
        checkWaitingRoom = null;
        recyclerMembers = null;
        btnStart = null;
        changeTariffBtn = null;
        addMembersIV = null;
        container = null;
        mContactsAdapter = null;
        sharedPreferences = null;
        roleList = null;
        btnUp = null;
        spinnerAdapter = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only REPEATED_AUDIO_REQUEST is handled, by calling createConference directly with the
        // typed topic.
        if (requestCode == REPEATED_AUDIO_REQUEST) {
            // For permission denied, we still allow to create a conference.
            createConference(editTextTopic.getText());
        }
    }

    /**
     * Static entry point that starts the conference through the given fragment.
     */
    public static void handleStartClick(FragmentCreateConference fragment, View view) {
        fragment.startConference();
    }

    public static void handleTariffClick(FragmentCreateConference fragment, View view) {
        fragment.openTariffPage();
    }

    /**
     * Maps a clicked type button to a type. Symmetric and lecture hide the speakers field; role
     * and autoselect show it and both use ROLE, differing only in the autoselector flag. Any other
     * id does nothing.
     */
    public static void handleTypeButtonClick(FragmentCreateConference fragment, View view) {
        if (view.getId() == R.id.btnSymmetric) {
            fragment.updateToConferenceType(View.GONE, ConferenceType.ALL2ALL, false);
        } else if (view.getId() == R.id.btnAsymmetric) {
            fragment.updateToConferenceType(View.GONE, ConferenceType.ONE2ALL, false);
        } else if (view.getId() == R.id.btnRole) {
            fragment.updateToConferenceType(View.VISIBLE, ConferenceType.ROLE, false);
        } else if (view.getId() == R.id.btnAutoselect) {
            fragment.updateToConferenceType(View.VISIBLE, ConferenceType.ROLE, true);
        }
    }

    public static void handleScrollToTopClick(FragmentCreateConference fragment, View view) {
        fragment.scrollView.t();
    }

    /**
     * Snapshots participant ids into a bundle and navigates to the add-user destination from the
     * given root view.
     */
    public static void handleAddMembersClick(FragmentCreateConference fragment, View view, View btnAddMembers) {
        Bundle bundle = fragment.getBundleWithFilledArgs();
        ViewNavigator.findFor(view).navigate(R.id.action_createConferenceFragment_to_addUserFragment, bundle, null);
    }

    /**
     * The signature matches a check-change listener, and the checked state goes straight to the
     * manager as the auto entry setting.
     */
    public static void setAutomaticEntryOption(CompoundButton v, boolean useAsMaster) {
        getConferenceManager().setAutomaticEntryToConference(useAsMaster);
    }

    /**
     * Forwards the mute box state to the manager; it fires for user taps and for
     * updateToConferenceType's setChecked.
     */
    public static void setMuteOption(CompoundButton v, boolean muteParticipantsByDefault) {
        getConferenceManager().setMuteParticipants(muteParticipantsByDefault);
    }

    /**
     * Forwards the stop-video box state to the manager each time the box changes.
     */
    public static void setStopVideoOption(CompoundButton v, boolean stopParticipantsVideoByDefault) {
        getConferenceManager().setStopParticipantsVideo(stopParticipantsVideoByDefault);
    }

}
