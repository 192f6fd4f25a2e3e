/*
 * Drives the screen where a user sets up a multi-party conference: a topic, a conference type
 * (all-to-all, one-to-all, role-based or autoselect), a speakers-by-participants layout for the
 * role modes, and the member list. setupUI builds the layout lists from the engine's role schema
 * and enables only the types the conference manager reports. updateSelectedType moves the
 * highlight between type buttons and refills the layout spinner. The spinner choice is kept in
 * SharedPreferences, one key per role mode, and is parsed into the peer and podium limits that the
 * member count and start button check against. Peer-list events and onResumeImpl reload the
 * selected contacts, and starting asks for microphone and camera permission first when either is
 * missing.
 */
package com.prilavel.gui.fragments;

import com.prilavel.videochat.R;

import permissions.PermissionChecker;
import conference.ConferenceManagerHolder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vc.gui.activities.ActivityConferenceActions;
import com.vc.gui.activities.UserProfile;
import com.prilavel.gui.views.tc_views.TCButton;
import com.vc.app.App;
import com.vc.data.ConferenceProperties;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.ConferenceType;
import com.vc.gui.activities.WebActivity;
import com.vc.gui.logic.StateDrawablesHelper;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.adapters.CreateConferenceRecyclerAdapter;
import com.vc.gui.views.TCTextField;
import com.vc.intent.CustomIntent;
import com.vc.intent.EventConferencePeerListChanged;
import com.vc.intent.EventEndStatusUpdate;
import com.vc.intent.EventPeerListUpdated;
import com.vc.interfaces.observer.OnContactElementClickListener;
import com.vc.jnilib.FSM;
import com.vc.listeners.ContactElementClickListener;
import com.vc.model.ClientRights;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;
import com.vc.utils.log.AppLogger;
import com.vc.utils.txt.AppName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class FragmentCreateConference extends com.vc.gui.fragments.FragmentCreateConference implements ThemeChangeListener {
    private static final String TAG = FragmentCreateConference.class.getSimpleName();

    /**
     * Default spinner index for the role list when nothing is stored; it is capped at the last
     * entry, so a list of two entries defaults to index 1.
     */
    private static final int DEFAULT_ROLE_POS = 3;
    /**
     * Default spinner index for the autoselect list when nothing is stored, capped the same way.
     */
    private static final int DEFAULT_AUTOSELECT_POS = 2;
    /**
     * Role schema values at or above this are dropped before the layout lists are built.
     */
    private static final int MAX_PODIUM_AMOUNT = 37;
    /**
     * Each of these keys holds the last layout string, such as "4x25", chosen in its own mode; an
     * empty or missing value means no choice has been made yet.
     */
    private static final String PREF_KEY_ROLE = "PREF_KEY_ROLE_SPEAKERS";
    private static final String PREF_KEY_AUTOSELECT = "PREF_KEY_AUTOSELECT_SPEAKERS";

    private ActivityConferenceActions activity;
    private Toolbar toolbar;
    private TCTextField editTextTopic;
    private TCTextField editSpeakers;
    private Spinner spinner;
    private TextView mCharsBeyondLimit;

    /**
     * Contact ids picked for the conference. The limit checks count the local user as one more
     * member, so 3 ids means 4 members.
     */
    private List<String> mSelected = new ArrayList<>();

    private CreateConferenceRecyclerAdapter mContactsAdapter;

    private TextView titleConferenceType;
    private TextView symmetricTV;
    private TextView asymmetricTV;

    private TextView autoselectTV;
    private TextView roleTV;
    private ViewGroup btnSymmetric;
    private ViewGroup btnAsymmetric;
    private ViewGroup btnRole;
    private ViewGroup btnAutoselect;
    /**
     * Participant half of the chosen layout. It stays 0 until the spinner first reports a
     * selection, and isMemberListBeyondLimit falls back to the manager's settings while it is 0 or
     * less.
     */
    private int maxPeerCount;
    /**
     * Speaker half of the chosen layout; -1 until the spinner reports a selection.
     */
    private int maxPodiumCount = -1;

    private CheckBox automaticEntryCB;
    private TextView titleConferenceMembers;
    private TextView addMembersTV;
    private ImageView addMembersIV;
    private ViewGroup background;
    private TCButton btnStart;
    private TextView changeTariffTV;
    private TCButton changeTariffBtn;
    private ViewGroup btnAddMembers;
    private RecyclerView recyclerMembers;
    private ViewGroup container;
    private TextView beyondLimitTV;
    private ParticipantsAdapter spinnerAdapter;
    private SharedPreferences sharedPreferences;
    private ArrayList<String> roleList = new ArrayList<>();
    private ArrayList<String> autoselectList = new ArrayList<>();
    /**
     * Request code for the permission request in startConference. onRequestPermissionsResult only
     * acts on this code.
     */
    private static final int REPEATED_AUDIO_REQUEST = 5533;

    /**
     * On DELETE_CONTACT it reloads the list from the profile. mSelected is refreshed only when it
     * already held contacts; the button state and member count are then recomputed, and other
     * element types are ignored.
     */
    private final ContactElementClickListener elementClickListener = new ContactElementClickListener() {
        @Override
        public void onClick(View v, OnContactElementClickListener.ContactElementType type) {
            switch (type) {
                case DELETE_CONTACT:
                    if (v != null) {
                        mContactsAdapter.updateContacts(MyProfile.getContacts().getConferenceInterlocutors());
                        if (mSelected != null && mSelected.size() > 0) {
                            mSelected = MyProfile.getContacts().updateConferenceInterlocutors();
                        }
                        updateButtons();
                        updateConferenceCountText();
                    }
                    break;
            }
        }
    };

    /**
     * Watches the topic length. Above 200 characters it shows the error text with the current
     * length (201 characters shows 201); otherwise the text is hidden. This limit must match
     * isCharactersBeyondLimit, which decides whether start is enabled.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 200) {
                mCharsBeyondLimit.setText(getString(R.string.err_string_beyond_limit, String.valueOf(s.length())));
                mCharsBeyondLimit.setVisibility(View.VISIBLE);
            } else {
                mCharsBeyondLimit.setVisibility(View.GONE);
            }
            updateButtons();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Returns no extras, so view models built through the default factory get none of this
     * fragment's arguments or context.
     */
    @Override
    @NonNull
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * Picks the starting type before any view exists: role-based with autoselect on when the VAD
     * selector is supported, all-to-all otherwise.
     */
    @Override
    protected void onCreateImpl(@Nullable Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);
        if (PropertiesChecker.getVADSelectorSupported()) {
            VCEngine.getManagers().getAppLogic().getConferenceManager().setAutoselectorEnabled(true);
            VCEngine.getManagers().getAppLogic().getConferenceManager().setCurrentConferenceType(ConferenceType.ROLE);
        } else {
            ConferenceManagerHolder.getInstance().setCurrentConferenceType(ConferenceType.ALL2ALL);
        }
    }

    @Override
    protected View onCreateViewImpl(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_brand_create_conference, container, false);
    }

    /**
     * Called for each peer list update while this fragment is registered, between onStartImpl and
     * onStop.
     */
    public void onEventMainThread(EventPeerListUpdated event) {
        AppLogger.i(TAG, "Receive EventPeerListUpdated");
        updateContacts();
    }

    /**
     * Creates the conference with the current selection and topic once the request from
     * startConference returns.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REPEATED_AUDIO_REQUEST) {
            activity.createConference(mSelected, editTextTopic.getText());
        }
    }

    /**
     * The contact reload runs here because updateContacts does nothing until the fragment is
     * resumed. For the role type, the current autoselect flag is read before updateSelectedType
     * clears it, so the same mode is restored and the spinner is refilled.
     */
    @Override
    protected void onResumeImpl() {
        super.onResumeImpl();
        updateContacts();
        final ConferenceType conferenceSettings = VCEngine.getManagers().getAppLogic().getConferenceManager().getCurrentConferenceType();
        if (conferenceSettings.equals(ConferenceType.ROLE)) {
            updateSelectedType(conferenceSettings, isAutoselector());
        }
    }

    @Override
    protected void onStartImpl() {
        // Registers before the superclass start logic and unregisters before the superclass stop
        // logic, so events are delivered only between the two.
        register(true);
        super.onStartImpl();
    }

    @Override
    public void onStop() {
        unregister();
        super.onStop();
    }

    /**
     * Binds every view before setupUI uses them. The preferences are loaded first because setupUI
     * and configureConferenceType read them, and the superclass call comes last, after the UI is
     * ready.
     */
    @Override
    protected void onViewCreatedImpl(@NonNull View view, @Nullable Bundle savedInstanceState) {
        activity = (ActivityConferenceActions) requireActivity();
        toolbar = view.findViewById(R.id.toolbar);
        editTextTopic = view.findViewById(R.id.edit_text_topic);
        editSpeakers = view.findViewById(R.id.edit_speakers);
        spinner = view.findViewById(R.id.spinner);
        mCharsBeyondLimit = view.findViewById(R.id.tv_chars_beyond_limit);
        editTextTopic.addTextChangedListener(textWatcher);
        titleConferenceType = view.findViewById(R.id.title_conference_type);
        symmetricTV = view.findViewById(R.id.tv_symmetric);
        asymmetricTV = view.findViewById(R.id.tv_asymmetric);
        roleTV = view.findViewById(R.id.tv_role);
        autoselectTV = view.findViewById(R.id.tv_autoselect);

        btnSymmetric = view.findViewById(R.id.item_symmetric);
        btnAsymmetric = view.findViewById(R.id.item_asymmetric);
        btnRole = view.findViewById(R.id.item_role);
        btnAutoselect = view.findViewById(R.id.item_autoselect);
        background = view.findViewById(R.id.fragment_new_chat);
        automaticEntryCB = view.findViewById(R.id.automatic_entry_to_conf_checkbox);
        titleConferenceMembers = view.findViewById(R.id.title_conference_members);
        addMembersTV = view.findViewById(R.id.tv_add_members);
        addMembersIV = view.findViewById(R.id.iv_add_members);
        btnAddMembers = view.findViewById(R.id.item_add_members);
        recyclerMembers = view.findViewById(R.id.recycler_members);
        btnStart = view.findViewById(R.id.start_new_conf_btn);
        changeTariffTV = view.findViewById(R.id.tv_change_tariff);
        changeTariffBtn = view.findViewById(R.id.change_tariff_btn);
        beyondLimitTV = view.findViewById(R.id.beyond_limit_tv);
        container = view.findViewById(R.id.container);

        // Fills in the topic only when the arguments carry a non-empty chat title.
        if (getArguments() != null) {
            String chatTitle = getArguments().getString(getString(R.string.intent_param_chat_title));
            if (chatTitle != null && !chatTitle.isEmpty()) {
                editTextTopic.setText(chatTitle);
            }
        }
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        setupUI();
        super.onViewCreatedImpl(view, savedInstanceState);
    }

    /**
     * Recolors the controls for the active theme. setupUI calls it before configureConferenceType,
     * which then gives the available type labels the interactive color, so only unavailable types
     * keep the theme color set here.
     */
    @Override
    public void setTheme() {
        ThemeChangeListener.super.changeThemeIfNeed();
        StateDrawablesHelper changeTariffBtnHelper = new StateDrawablesHelper(
                (StateListDrawable) changeTariffBtn.getBackground(),
                getColorAttr(R.attr.primary_color),
                getColorAttr(R.attr.primary_color),
                getColorAttr(R.attr.disabled_color)
        );
        changeTariffBtnHelper.applyColors();
        // Checkbox tint: the checked state uses the decorative color, and every other state
        // matches the empty state array and gets the disabled color.
        final int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };

        final int[] colors = new int[]{
                getColorAttr(R.attr.decorative_color),
                getColorAttr(R.attr.disabled_color)
        };
        final ColorStateList colorStateList = new ColorStateList(states, colors);
        CompoundButtonCompat.setButtonTintList(automaticEntryCB, colorStateList);
        // The checkbox shows the manager's stored flag. In setupUI this runs before the change
        // listener is attached, so the first sync does not write the value back.
        final boolean automaticEntryToConference = VCEngine.getManagers().getAppLogic().getConferenceManager()
                .isAutomaticEntryToConference();
        automaticEntryCB.setChecked(automaticEntryToConference);
        addMembersTV.setTextColor(getColorAttr(R.attr.interactive_color));
        addMembersIV.setColorFilter(new PorterDuffColorFilter(getColorAttr(R.attr.control_color), PorterDuff.Mode.SRC_IN));
        container.setBackgroundColor(getColorAttr(R.attr.primary_color));

        String theme = App.getThemeHelper().getTheme();
        // Dark theme is detected only by an exact match of this theme name; any other value, null
        // included, uses the dark text color on a light background.
        boolean isDarkTheme = Objects.equals(theme, "THEME_DARK");
        symmetricTV.setTextColor(isDarkTheme ? requireActivity().getColor(R.color.white) : requireActivity().getColor(R.color.active_dark));
        asymmetricTV.setTextColor(isDarkTheme ? requireActivity().getColor(R.color.white) : requireActivity().getColor(R.color.active_dark));
        roleTV.setTextColor(isDarkTheme ? requireActivity().getColor(R.color.white) : requireActivity().getColor(R.color.active_dark));
        autoselectTV.setTextColor(isDarkTheme ? requireActivity().getColor(R.color.white) : requireActivity().getColor(R.color.active_dark));

        changeTariffTV.setTextColor(getColorAttr(R.attr.interactive_color));
        automaticEntryCB.setTextColor(getColorAttr(R.attr.interactive_color));
        StateDrawablesHelper btnAddMembersHelper = new StateDrawablesHelper(
                (StateListDrawable) btnAddMembers.getBackground(),
                getColorAttr(R.attr.neutral_color),
                getColorAttr(R.attr.neutral_color),
                getColorAttr(R.attr.disabled_color)
        );
        btnAddMembersHelper.applyColors();
    }

    /**
     * Order matters here. The adapter and toolbar come first, then the theme, then all four type
     * buttons are disabled, and configureConferenceType re-enables only the types the manager
     * lists. The layout lists must exist before configureConferenceType and updateSelectedType
     * read them.
     */
    public void setupUI() {
        mContactsAdapter = new CreateConferenceRecyclerAdapter(new Bundle());
        mContactsAdapter.setElementClickListener(elementClickListener);
        recyclerMembers.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerMembers.setAdapter(mContactsAdapter);

        toolbar.setBackgroundColor(getColorAttr(R.attr.decorative_color));
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().u();
        activity.getSupportActionBar().r(true);
        setTheme();

        btnSymmetric.setEnabled(false);
        btnAsymmetric.setEnabled(false);
        btnRole.setEnabled(false);
        btnAutoselect.setEnabled(false);
        btnSymmetric.setOnClickListener(conferenceTypeListener);
        btnAsymmetric.setOnClickListener(conferenceTypeListener);
        btnRole.setOnClickListener(conferenceTypeListener);
        btnAutoselect.setOnClickListener(conferenceTypeListener);
        btnAddMembers.setOnClickListener(this::editMembersFromClick);
        automaticEntryCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VCEngine.getManagers().getAppLogic().getConferenceManager().setAutomaticEntryToConference(isChecked);
            }
        });

        final List<ConferenceProperties> conferenceSettings = VCEngine.getManagers().getAppLogic().getConferenceManager().getConferenceSettings();
        // Each kept schema value i must be at least 1, and i*2-2 must fall inside the array. For a
        // value 4 the entry is "4x" followed by roleMatrix[6].
        final int[] roleMatrix = FSM.GetConferenceRoleSchema();
        // Each podium size below the limit becomes a "<speakers>x<participants>" entry
        roleList = (ArrayList<String>) Arrays.stream(roleMatrix).filter(i -> i < MAX_PODIUM_AMOUNT).mapToObj(i -> i + "x" + roleMatrix[i * 2 - 2]).collect(Collectors.toCollection(ArrayList::new));
        // Autoselect offers the role entries from index 3 on. With three entries or fewer it keeps
        // its current list, which is empty on the first run.
        if (roleList.size() > 3) {
            autoselectList = new ArrayList(roleList.subList(3, roleList.size()));
        }

        for (ConferenceProperties conferenceProperties : conferenceSettings) {
            configureConferenceType(conferenceProperties);
        }

        // With at most one conference type available, the tariff message and a button to the
        // payment page are shown.
        if (conferenceSettings.size() <= 1) {
            changeTariffTV.setVisibility(View.VISIBLE);
            changeTariffTV.setText(AppName.format(R.string.conf_unavailable_for_current_tariff_plan));
            changeTariffBtn.setVisibility(View.VISIBLE);
            changeTariffBtn.setOnClickListener(this::changeTariffFromClick);
        }

        spinnerAdapter = new ParticipantsAdapter(requireContext(), R.layout.spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
        // The speakers field only shows the chosen layout; the spinner is what changes it.
        editSpeakers.getEditTextField().setClickable(false);
        editSpeakers.getEditTextField().setFocusable(false);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String data = (isAutoselector() ? autoselectList : roleList).get(position);
                sharedPreferences.edit().putString(isAutoselector() ? PREF_KEY_AUTOSELECT : PREF_KEY_ROLE, data).apply();
                int index = data.indexOf("x");
                maxPeerCount = Integer.parseInt(data.substring(index + 1));
                maxPodiumCount = Integer.parseInt(data.substring(0, index));
                if (isAutoselector()) {
                    autoselectTV.setText(getSpannable(getString(R.string.autoselect), data));
                } else {
                    roleTV.setText(getSpannable(getString(R.string.role_based), data));
                }
                editSpeakers.setText(data);
                updateConferenceCountText();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The autoselect flag is read before updateSelectedType clears it, which keeps the mode
        // set in onCreateImpl.
        updateSelectedType(VCEngine.getManagers().getAppLogic().getConferenceManager().getCurrentConferenceType(), isAutoselector());
        btnStart.setOnClickListener(this::startConferenceFromClick);
    }

    /**
     * Returns early until the fragment is resumed, so events that arrive before then are ignored
     * and onResumeImpl does the reload. The selection is replaced with a sorted copy of the
     * profile's interlocutors, and the limits and count are then recomputed from it.
     */
    public void updateContacts() {
        if (!isResumed()) {
            return;
        }

        List<String> data = MyProfile.getContacts().getConferenceInterlocutors();
        mSelected = data;
        mSelected = mSelected.stream()
                .sorted(FragmentCreateConference::compareContactsByName)
                .collect(Collectors.toList());

        updateButtons();
        updateConferenceCountText();
        mContactsAdapter.updateContacts(mSelected);
        editSpeakers.setVisibility(isRole() ? View.VISIBLE : View.GONE);
        editSpeakers.setHint(getString(R.string.speakers));
    }

    /**
     * Reloads the contacts on an end-status update.
     */
    public void onEventMainThread(EventEndStatusUpdate event) {
        AppLogger.i(TAG, "Receive EventPeerListUpdated");
        updateContacts();
    }

    /**
     * Reloads the contacts when the conference peer list changes.
     */
    public void onEventMainThread(EventConferencePeerListChanged event) {
        AppLogger.i(TAG, "Receive EventConferencePeerListChanged");
        updateContacts();
    }

    /**
     * Orders contacts by display name, ignoring case; ties fall back to the ids. Two contacts both
     * shown as "Anna" are ordered by their ids.
     */
    private static int compareContactsByName(String a, String b) {
        String nameA = LibUtils.getInstance().getDisplayName(a);
        String nameB = LibUtils.getInstance().getDisplayName(b);
        int res = nameA.compareToIgnoreCase(nameB);
        if (res == 0) {
            res = a.compareToIgnoreCase(b);
        }
        return res;
    }

    private void startConferenceFromClick(View v) {
        startConference();
    }

    /**
     * A result of -1 from the checker marks a permission as missing. With nothing missing the
     * conference is created at once; otherwise only the missing permissions are requested under
     * REPEATED_AUDIO_REQUEST.
     */
    private void startConference() {
        ArrayList<String> permsNeeded = new ArrayList<>();
        if (PermissionChecker.checkPermission(Manifest.permission.RECORD_AUDIO) == -1) {
            permsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }

        if (PermissionChecker.checkPermission(Manifest.permission.CAMERA) == -1) {
            permsNeeded.add(Manifest.permission.CAMERA);
        }

        if (permsNeeded.isEmpty()) {
            activity.createConference(mSelected, editTextTopic.getText());
        } else {
            AppLogger.e("CreateConference", "Request permissions");
            String[] permissionsNeeded = new String[permsNeeded.size()];
            for (int i = 0; i < permsNeeded.size(); i++) {
                permissionsNeeded[i] = permsNeeded.get(i);
            }

            requestPermissions(permissionsNeeded, REPEATED_AUDIO_REQUEST);
        }
    }

    private boolean isAutoselector() {
        return VCEngine.getManagers().getAppLogic().getConferenceManager().isAutoselector();
    }

    private boolean isRole() {
        return VCEngine.getManagers().getAppLogic().getConferenceManager().getCurrentConferenceType().equals(ConferenceType.ROLE);
    }

    private boolean isCharactersBeyondLimit() {
        return editTextTopic.getText().length() > 200;
    }

    /**
     * The selected contacts plus the local user are checked against a limit. In the role modes the
     * limit is the spinner's participant count once it is positive; otherwise it is the manager's
     * current settings. For "4x25", 24 contacts make 25 members, which is within the limit, and 25
     * contacts make 26, which is over it.
     */
    private boolean isMemberListBeyondLimit() {
        boolean beyond = false;
        int members = mSelected.size() + 1;
        int peerLimit = maxPeerCount;
        if (!isRole() || peerLimit <= 0) {
            peerLimit = VCEngine.getManagers().getAppLogic().getConferenceManager().getCurrentConferenceSettings().maxPeerCount;
        }
        if (members > peerLimit) {
            beyond = true;
        }
        return beyond;
    }

    /**
     * Without the right to create multi-conferences only start is disabled, and the add-members
     * button and limit banner are left as they were. At exactly the limit, adding members stays
     * enabled; once the limit is exceeded it is disabled and the banner is shown.
     */
    private void updateButtons() {
        if (!ClientRights.currentRights().createMulticonference) {
            btnStart.setEnabled(false);
            return;
        }

        if (isMemberListBeyondLimit()) {
            btnAddMembers.setEnabled(false);
            beyondLimitTV.setVisibility(View.VISIBLE);
        } else {
            btnAddMembers.setEnabled(true);
            beyondLimitTV.setVisibility(View.GONE);
        }

        btnStart.setEnabled(!isCharactersBeyondLimit() && !isMemberListBeyondLimit());
    }

    /**
     * In a role mode with a stored choice for the current mode, the shown maximum comes from the
     * parsed spinner values; otherwise it comes from the manager's current settings. When over the
     * limit, the span runs from the first "(" through the first ")", so the formatted string must
     * contain both.
     */
    private void updateConferenceCountText() {
        ConferenceProperties conferenceSettings;
        if (isRole() && !sharedPreferences.getString((isAutoselector() ? PREF_KEY_AUTOSELECT : PREF_KEY_ROLE), "").isEmpty()) {
            conferenceSettings = new ConferenceProperties(ConferenceType.ROLE, maxPeerCount, maxPodiumCount);
        } else {
            conferenceSettings = VCEngine.getManagers().getAppLogic().getConferenceManager().getCurrentConferenceSettings();
        }
        final String count = String.format(getString(R.string.conference_members_count), mSelected.size() + 1, conferenceSettings.maxPeerCount);
        if (isMemberListBeyondLimit()) {
            SpannableString spannable = new SpannableString(count);
            spannable.setSpan(
                    new ForegroundColorSpan(getColorAttr(R.attr.bad_status_color, true)),
                    count.indexOf("("),
                    count.indexOf(")") + 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
            );
            titleConferenceMembers.setText(spannable);
        } else {
            titleConferenceMembers.setText(count);
        }
    }

    /**
     * Called once per type the manager reports. It labels the type with its capacity, enables its
     * button, gives it a stroked background and sets its icon. Types that are not reported stay
     * disabled from setupUI.
     */
    private void configureConferenceType(final ConferenceProperties conferenceSettings) {
        switch (conferenceSettings.type) {
            case ALL2ALL:
                // All-to-all is shown as NxN, for example 10x10 when the maximum is 10.
                symmetricTV.setText(
                        getSpannable(
                                getString(R.string.conf_all_to_all),
                                conferenceSettings.maxPeerCount + "x" + conferenceSettings.maxPeerCount
                        )
                );
                symmetricTV.setTextColor(getColorAttr(R.attr.interactive_color));
                btnSymmetric.setEnabled(true);
                btnSymmetric.setBackgroundResource(R.drawable.background_button_stroke_primary);
                ((ImageView) getView().findViewById(R.id.iv_symmetric)).setImageResource(R.drawable.symmetrical);
                break;
            case ONE2ALL:
                asymmetricTV.setText(
                        getSpannable(
                                getString(R.string.one_to_all),
                                "1x" + conferenceSettings.maxPeerCount
                        )
                );
                asymmetricTV.setTextColor(getColorAttr(R.attr.interactive_color));
                btnAsymmetric.setEnabled(true);
                btnAsymmetric.setBackgroundResource(R.drawable.background_button_stroke_primary);
                ((ImageView) getView().findViewById(R.id.iv_asymmetric)).setImageResource(R.drawable.asymmetrical);
                break;
            case ROLE:
                // The label uses the stored role choice. Without one it uses the default role
                // entry, or, if the schema gave no entries, the manager's public role count by its
                // peer maximum.
                roleTV.setText(
                        getSpannable(
                                getString(R.string.role_based),
                                sharedPreferences.getString(PREF_KEY_ROLE, roleList.isEmpty() ?
                                        conferenceSettings.maxRolePublic + "x" + conferenceSettings.maxPeerCount : roleList.get(Math.min(DEFAULT_ROLE_POS, roleList.size() - 1)))
                        )
                );
                roleTV.setTextColor(getColorAttr(R.attr.interactive_color));
                btnRole.setEnabled(true);
                btnRole.setBackgroundResource(R.drawable.background_button_stroke_primary);
                ((ImageView) getView().findViewById(R.id.iv_role)).setImageResource(R.drawable.role);

                // Autoselect is shown only with VAD selector support and uses its own key and
                // default in the same way.
                if (PropertiesChecker.getVADSelectorSupported()) {
                    btnAutoselect.setVisibility(View.VISIBLE);
                    autoselectTV.setText(getSpannable(
                            getString(R.string.autoselect),
                            sharedPreferences.getString(PREF_KEY_AUTOSELECT,
                                    autoselectList.isEmpty() ? conferenceSettings.maxRolePublic + "x" + conferenceSettings.maxPeerCount : autoselectList.get(Math.min(DEFAULT_AUTOSELECT_POS, autoselectList.size() - 1)))
                    ));
                    autoselectTV.setTextColor(getColorAttr(R.attr.interactive_color));
                    btnAutoselect.setEnabled(true);
                    btnAutoselect.setBackgroundResource(R.drawable.background_button_stroke_primary);
                    ((ImageView) getView().findViewById(R.id.iv_autoselect)).setImageResource(R.drawable.autoselect);
                }
                break;
        }
    }

    /**
     * Builds "title (data)", for example "Autoselect (4x25)", and styles everything from the first
     * "(" to the end with a smaller text style and the control color.
     */
    private SpannableString getSpannable(String title, String data) {
        String text = title + " " + "(" + data + ")";
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new TextAppearanceSpan(requireContext(), R.style.TextMedium12Sub), text.indexOf("("), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getColorAttr(R.attr.control_color)), text.indexOf("("), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Works in two passes. The first reads the manager's current type, not the argument, to remove
     * the previous highlight and hide its marker; for the role type it uses the autoselect flag to
     * choose which button and then clears the flag. The second pass highlights the requested type
     * and records it. For role modes it refills the spinner and selects the stored entry, or the
     * capped default when none is stored. The count and buttons are recomputed after that.
     */
    private void updateSelectedType(final ConferenceType conferenceType, boolean isAutoselectorEnable) {
        View conferenceTypeContainerSymmetric = getView().findViewById(R.id.fragment_container_symmetric);
        View conferenceTypeContainerAsymmetric = getView().findViewById(R.id.fragment_container_asymmetric);
        View conferenceTypeContainerRole = getView().findViewById(R.id.fragment_container_role);
        View conferenceTypeContainerAutoselect = getView().findViewById(R.id.fragment_container_autoselect);
        switch (VCEngine.getManagers().getAppLogic().getConferenceManager().getCurrentConferenceType()) {
            case ONE2ALL:
                btnAsymmetric.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_light));
                conferenceTypeContainerAsymmetric.setVisibility(View.GONE);
                break;
            case ROLE:
                if (isAutoselector()) {
                    btnAutoselect.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_light));
                    conferenceTypeContainerAutoselect.setVisibility(View.GONE);
                    VCEngine.getManagers().getAppLogic().getConferenceManager().setAutoselectorEnabled(false);
                } else {
                    btnRole.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_light));
                    conferenceTypeContainerRole.setVisibility(View.GONE);
                }
                break;
            case ALL2ALL:
                btnSymmetric.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_light));
                conferenceTypeContainerSymmetric.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // A new selection reaches onItemSelected, which stores the entry and resets maxPeerCount
        // and maxPodiumCount. The ALL2ALL case runs on into default, which only breaks.
        switch (conferenceType) {
            case ONE2ALL:
                ConferenceManagerHolder.getInstance().setCurrentConferenceType(ConferenceType.ONE2ALL);
                btnAsymmetric.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primary_color));
                conferenceTypeContainerAsymmetric.setVisibility(View.VISIBLE);
                break;
            case ROLE:
                ConferenceManagerHolder.getInstance().setCurrentConferenceType(ConferenceType.ROLE);
                if (isAutoselectorEnable) {
                    VCEngine.getManagers().getAppLogic().getConferenceManager().setAutoselectorEnabled(true);
                    btnAutoselect.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primary_color));
                    conferenceTypeContainerAutoselect.setVisibility(View.VISIBLE);
                    spinnerAdapter.clear();
                    spinnerAdapter.addAll(autoselectList);
                    String selected = sharedPreferences.getString(PREF_KEY_AUTOSELECT, "");
                    if (autoselectList != null && !autoselectList.isEmpty()) {
                        // An empty stored value picks the default position; a stored value no
                        // longer present in the list gives indexOf -1. DEFAULT_AUTOSELECT_POS
                        // is capped at the last autoselect entry.
                        spinner.setSelection(selected.isEmpty() ? Math.min(DEFAULT_AUTOSELECT_POS, autoselectList.size() - 1) : autoselectList.indexOf(selected), true);
                    }
                } else {
                    VCEngine.getManagers().getAppLogic().getConferenceManager().setAutoselectorEnabled(false);
                    btnRole.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primary_color));
                    conferenceTypeContainerRole.setVisibility(View.VISIBLE);
                    spinnerAdapter.clear();
                    spinnerAdapter.addAll(roleList);
                    String selected = sharedPreferences.getString(PREF_KEY_ROLE, "");
                    if (roleList != null && !roleList.isEmpty()) {
                        // Same rule as for autoselect: DEFAULT_ROLE_POS, capped at the last entry.
                        spinner.setSelection(selected.isEmpty() ? Math.min(DEFAULT_ROLE_POS, roleList.size() - 1) : roleList.indexOf(selected), true);
                    }
                }
                break;
            case ALL2ALL:
                ConferenceManagerHolder.getInstance().setCurrentConferenceType(ConferenceType.ALL2ALL);
                btnSymmetric.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primary_color));
                conferenceTypeContainerSymmetric.setVisibility(View.VISIBLE);
            default:
                break;
        }

        updateConferenceCountText();
        updateButtons();
    }

    /**
     * One listener serves all four type buttons and dispatches on the clicked view's id.
     */
    private final View.OnClickListener conferenceTypeListener = this::handleConferenceTypeClick;

    /**
     * Maps each button to a type and autoselect flag. The speakers field is shown only for the two
     * role modes.
     */
    private void handleConferenceTypeClick(View v) {
        switch (v.getId()) {
            case R.id.item_symmetric:
                editSpeakers.setVisibility(View.GONE);
                updateSelectedType(ConferenceType.ALL2ALL, false);
                break;
            case R.id.item_asymmetric:
                editSpeakers.setVisibility(View.GONE);
                updateSelectedType(ConferenceType.ONE2ALL, false);
                break;
            case R.id.item_role:
                editSpeakers.setVisibility(View.VISIBLE);
                updateSelectedType(ConferenceType.ROLE, false);
                break;
            case R.id.item_autoselect:
                editSpeakers.setVisibility(View.VISIBLE);
                updateSelectedType(ConferenceType.ROLE, true);
        }
    }

    /**
     * Hands the current selection to the activity, which opens the screen for editing the members.
     */
    private void editMembersFromClick(View v) {
        activity.showEditConferenceInterlocutorsFragment(mSelected);
    }

    private void changeTariffFromClick(View view) {
        openTariffPage();
    }

    /**
     * Opens the payment page in WebActivity, with the window title from resources and the URL
     * built from the profile URL property.
     */
    private void openTariffPage() {
        Intent intent = new Intent(requireContext(), WebActivity.class);
        intent.putExtra(CustomIntent.EXTRA_WINDOW_NAME, getResources().getString(R.string.payment_page));
        intent.putExtra(CustomIntent.EXTRA_URL, UserProfile.prepareUrl(PropertiesChecker.getProfileUrl()));
        startActivity(intent);
    }

    /**
     * Inflates a new row for every call instead of reusing convertView.
     */
    @SuppressLint("ViewHolder")
    private class ParticipantsAdapter extends ArrayAdapter<String> {

        public ParticipantsAdapter(@NonNull Context context, int resource) {
            super(context, resource);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            View view = layoutInflater.inflate(R.layout.spinner_dropdown_item, parent, false);
            TextView tv = view.findViewById(R.id.title);
            String data = getItem(position);
            tv.setText(data);
            String selected = sharedPreferences.getString((isAutoselector() ? PREF_KEY_AUTOSELECT : PREF_KEY_ROLE), "");
            if (selected.equals(data)) {
                view.setBackgroundColor(getResources().getColor(R.color.background_medium, null));
                view.findViewById(R.id.tv_checked).setVisibility(View.VISIBLE);
            }
            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            View view = layoutInflater.inflate(R.layout.spinner_dropdown_item, parent, false);
            TextView v = view.findViewById(R.id.title);
            v.setText(getItem(position));
            v.setTextColor(Color.TRANSPARENT);
            return view;
        }
    }
}
