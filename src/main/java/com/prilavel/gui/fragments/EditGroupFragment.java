/*
 * Drives one screen for three jobs: creating a contact group, editing an existing group's name and
 * members, or, when isChat is set, starting a group chat with the chosen members. getInstance
 * fills the name, id, group description and chat flag before any view exists. onViewCreatedImpl
 * then picks the create button's handler, enters edit mode when a name and an id other than -1
 * were given, and loads the members handed over by the host EditGroupActivity into the adapter.
 * Creating a group is asynchronous: saveGroupAction asks the engine for the group, and the
 * EventBus event that follows, received only between onStartImpl and onStopImpl, leads to
 * onGroupCreated, which adds the members and closes the screen.
 */
package com.prilavel.gui.fragments;

import com.prilavel.videochat.R;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.gui.activities.Chat;
import com.vc.gui.activities.EditGroupActivity;
import com.prilavel.gui.views.tc_views.TCButton;
import com.vc.data.chat.ChatPage;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.StateDrawablesHelper;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.adapters.GroupUsersAdapter;
import com.vc.gui.views.TCTextField;
import com.vc.intent.EventGroupEndUpdateManage;
import com.vc.events.EventSelectOff;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.ContactGroupDescription;
import com.vc.jnilib.data.GroupActionInfo;
import com.vc.utils.log.AppLogger;

import engine.AudioEngine;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class EditGroupFragment extends com.vc.gui.fragments.EditGroupFragment implements ThemeChangeListener {

    /**
     * The group description is fetched from the engine at once and later handed to the adapter in
     * setupAdapter.
     */
    public static EditGroupFragment getInstance(String name, int groupId, boolean isChat) {
        EditGroupFragment instance = new EditGroupFragment();
        instance.mGroupName = name;
        instance.mGroupId = groupId;
        instance.groupDescription = AudioEngine.getConvention().GetContactGroup(groupId);
        instance.isChat = isChat;
        return instance;
    }

    private boolean isChat = false;
    private static final String TAG = "EditGroupFragment";
    protected RecyclerView recyclerView;
    private String mGroupName;
    private ViewGroup rootView;
    protected ProgressBar progressBar;
    protected TCButton btnCreate;
    protected TextView membersCountTV;
    protected TextView mCharsBeyondLimit;
    protected TextView btnAddMembersTV;
    protected View btnAddMembers;
    protected GroupUsersAdapter mAdapter;
    protected TCTextField groupNameField;
    private ContactGroupDescription groupDescription;
    private EditGroupActivity activity;
    /**
     * Members taken from the host activity when the view is built; when non-empty they replace the
     * adapter's initial membership in onViewCreatedImpl.
     */
    private List<PeerDescription> newMembers;
    private int mGroupId;
    /**
     * Set only in onViewCreatedImpl; it switches the save behaviour, skips the duplicate-name
     * check and picks the toolbar title.
     */
    private boolean isEditMode;

    private ImageView addMembersIV;
    private PreferencesManager pm;
    private Toolbar mToolBar;

    // Entry points used by the shared click listener classes.
    public static void saveGroup(EditGroupFragment fragment, View view) {
        fragment.saveGroupAction(view);
    }

    public static void showAddMembers(EditGroupFragment fragment, View view) {
        fragment.showAddMembersAction(view);
    }

    public static void createChat(EditGroupFragment fragment, View view) {
        fragment.createChatAction(view);
    }

    /**
     * Collects the ids of the adapter's members and opens Chat with a ChatPage whose first field
     * is empty. FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing Chat instance.
     * EventSelectOff is then posted and the host activity closes. An invalid name stops here, with
     * the toast already shown by isValidName.
     */
    private void createChatAction(View view) {
        this.mGroupName = groupNameField.getText().toString();
        if (isValidName(mGroupName)) {
            ArrayList<String> contacts = new ArrayList<>();
            List<PeerDescription> members = mAdapter.getGroupMembers();
            for (PeerDescription p : members) {
                contacts.add(p.getId());
            }

            ChatPage pageData = new ChatPage("", mGroupName, contacts);
            Intent intent = new Intent(activity, Chat.class);
            intent.putExtra("CHAT", pageData);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            EventBus.getDefault().post(new EventSelectOff());
            activity.finish();
        }
    }

    private void saveGroupAction(View v) {
        // Edit mode renames the group and then rebuilds its membership: every stored peer is
        // removed and each adapter member is added. For example, stored {a, b} and adapter {b, c}
        // give remove a, remove b, add b, add c.
        if (isEditMode) {
            AppLogger.i(TAG, "editGroup. save: " + mAdapter.getGroupMembers());
            mGroupName = groupNameField.getText().toString();
            if (isValidName(mGroupName)) {
                getJni().ContactGroupRename(mGroupId, mGroupName);
                // Re-reads the group after the rename, so the removal loop works on the engine's
                // current peer list and id.
                ContactGroupDescription d = getJni().GetContactGroup(mGroupId);
                String[] latestList = d.getPeerList();
                for (String name : latestList) {
                    getJni().ContactGroupRemovePeer(d.getID(), name);
                }
                for (PeerDescription p : mAdapter.getGroupMembers()) {
                    getJni().ContactGroupAddPeer(d.getID(), p.getId());
                }

            }
        } else {
            // Create mode only requests the new group; members are added later in onGroupCreated,
            // once the engine reports the group's id.
            this.mGroupName = groupNameField.getText().toString();
            if (isValidName(mGroupName)) {
                EventBus.getDefault().post(new EventSelectOff());
                getJni().ContactGroupCreate(mGroupName);
            }
        }
    }

    private void showAddMembersAction(View v) {
        // Hands the current member list to the host activity's add-users screen.
        activity.showAddUsersFragment(mAdapter.getGroupMembers());
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counts the whole field. At 201 characters the count message appears and the create
            // button is disabled; at 200 or fewer the message is hidden and the button is enabled
            // again.
            if (s.length() > 200) {
                mCharsBeyondLimit.setText(getString(R.string.limit_symbols_count, String.valueOf(s.length())));
                mCharsBeyondLimit.setVisibility(View.VISIBLE);
                btnCreate.setEnabled(false);
            } else {
                mCharsBeyondLimit.setVisibility(View.GONE);
                btnCreate.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public JniMethodConvention getJni() {
        return AudioEngine.getConvention();
    }

    public boolean isValidName(String name) {
        // Empty or whitespace-only names fail, with a chat or a group message chosen by isChat.
        if (name.trim().length() < 1) {
            Toast.makeText(requireContext(), getString(isChat ? R.string.title_error : 2131886821), Toast.LENGTH_LONG).show();
            return false;
        }

        // The duplicate check runs only when creating a contact group. It compares mGroupName
        // rather than the parameter, which both callers have just set to the same text. It is an
        // exact, case-sensitive match against each group returned by GetContactGroups(true), and a
        // null array skips the check.
        if (!isChat && !isEditMode) {
            ContactGroupDescription[] groups = getJni().GetContactGroups(true);
            if (groups != null) {
                for (ContactGroupDescription contactGroupDescription : groups) {
                    if (contactGroupDescription.getGroupName().equals(mGroupName)) {
                        Toast.makeText(requireContext(), getString(R.string.title_group_exists), Toast.LENGTH_LONG).show();
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Both listeners are built once with this fragment; onViewCreatedImpl picks one for the create
     * button based on isChat.
     */
    private View.OnClickListener createChatBtnClickListener = new CreateConferenceDeniedListener(this, 1);

    private View.OnClickListener saveBtnClickListener = new ContactLongClickListener(this, 1);

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {

        // Inflated without a parent. Every view field used later by onViewCreatedImpl and setTheme
        // is bound here, so those methods depend on this running first.
        final View view = inflater.inflate(R.layout.g_edit_group_activity, null);
        pm = new PreferencesManager(requireContext());

        addMembersIV = view.findViewById(R.id.add_members_iv);
        // The host must be an EditGroupActivity, or the cast throws ClassCastException.
        activity = (EditGroupActivity) requireActivity();
        rootView = view.findViewById(R.id.container);
        groupNameField = view.findViewById(R.id.group_name_et);
        groupNameField.addTextChangedListener(textWatcher);
        recyclerView = view.findViewById(R.id.members_recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        progressBar = view.findViewById(R.id.progressbar);
        btnCreate = view.findViewById(R.id.btn_create);
        btnCreate.setText(getString(R.string.done_caption));
        membersCountTV = view.findViewById(R.id.members_count_tv);
        btnAddMembers = view.findViewById(R.id.btn_add_members);
        btnAddMembers.setOnClickListener(new FragmentViewClickListener(2, this));
        mToolBar = view.findViewById(R.id.toolbar_id);
        btnAddMembersTV = view.findViewById(R.id.add_members_tv);
        mCharsBeyondLimit = view.findViewById(R.id.chars_beyond_limit);
        // Read now but applied in onViewCreatedImpl, after the adapter exists.
        newMembers = activity.getGroupMembers();

        return view;
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventGroupEndUpdateManage event) {
        for (GroupActionInfo info : event.Actions) {
            AppLogger.d(TAG, info.toString());
            switch (info.Action_2) {
                case GROUP_CREATED_OR_RENAMED:
                    onGroupCreated(info.GroupName, info.GID);
                    break;
            }
        }
    }

    /**
     * Adds the selected members to the group with the given id when its name
     * matches the name entered here, then closes the screen.
     */
    public void onGroupCreated(String name, int gid) {
        // Only the name is matched; the id used for adding members comes from the event.
        if (!name.equals(mGroupName)) {
            return;
        }
        for (PeerDescription p : mAdapter.getGroupMembers()) {
            getJni().ContactGroupAddPeer(gid, p.getId());
        }
        requireActivity().finish();
    }

    @Override
    protected void onResumeImpl() {
        // The theme is reapplied on each resume.
        super.onResumeImpl();
        setTheme();
    }

    @Override
    protected void onStartImpl() {
        super.onStartImpl();
        // Subscribing in start and unsubscribing in stop means creation events that arrive while
        // the screen is stopped are not received.
        subscribeEvents();
    }

    @Override
    protected void onStopImpl() {
        super.onStopImpl();
        unsubscribeEvents();
    }

    @Override
    protected void onViewCreatedImpl(View view, Bundle savedInstanceState) {
        super.onViewCreatedImpl(view, savedInstanceState);
        // Chat mode gets the chat listener, and every other mode gets the save listener.
        if (isChat) {
            btnCreate.setOnClickListener(createChatBtnClickListener);
        } else {
            btnCreate.setOnClickListener(saveBtnClickListener);
        }
        groupNameField.setText(mGroupName);
        groupNameField.setHint(getString(isChat ? R.string.invention_conference_name : 2131886821));
        progressBar.setVisibility(View.GONE);
        setupAdapter();


        // For example, getInstance("Team", 7, false) enters edit mode with a "save" caption, while
        // getInstance(null, -1, false) stays in create mode.
        if (null != mGroupName && mGroupId != -1) {
            isEditMode = true;
            btnCreate.setText(getString(R.string.save));
        }
        if (newMembers != null && !newMembers.isEmpty()) {
            mAdapter.setGroupMembers(newMembers);
            // The format receives the member count, e.g. 3 members fill n_participants with 3.
            membersCountTV.setText(String.format(getString(R.string.n_participants), newMembers.size()));
        } else {
            membersCountTV.setText(getString(R.string.no_participants));
        }

        // Must come after isEditMode is set, because the toolbar title depends on it.
        setupToolBar();

    }

    @Override
    public void setTheme() {
        ThemeChangeListener.super.setTheme();
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets
        // setStatusBarColor take effect.
        Window window = requireActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // The dark theme uses darkSurfaceColorLevel0 for the action bar and status bar, and any
        // other saved theme uses surfaceColorLevel0.
        if (pm.getSavedTheme(true).equals("THEME_DARK")) {
            activity.getSupportActionBar().n(new ColorDrawable(getColorAttr(R.attr.darkSurfaceColorLevel0)));
            window.setStatusBarColor(getColorAttr(R.attr.darkSurfaceColorLevel0));
        } else {
            activity.getSupportActionBar().n(new ColorDrawable(getColorAttr(R.attr.surfaceColorLevel0)));
            window.setStatusBarColor(getColorAttr(R.attr.surfaceColorLevel0));
        }
        membersCountTV.setTextColor(getColorAttr(R.attr.surfaceColorLevel0));
        rootView.setBackgroundColor(getColorAttr(R.attr.backgroundColor));
        // Assumes the add-members button's background is a StateListDrawable; any other drawable
        // type makes this cast throw.
        StateListDrawable stateListDrawable = (StateListDrawable) btnAddMembers.getBackground();
        StateDrawablesHelper sdh = new StateDrawablesHelper(stateListDrawable, getColorAttr(R.attr.primaryColor),
                getColorAttr(R.attr.primaryColor), getColorAttr(R.attr.customizedButtonFillColor));
        sdh.applyColors();
        btnCreate.setBackgroundColor(getColorAttr(R.attr.accentColor));
        btnAddMembersTV.setTextColor(getColorAttr(R.attr.onSurfaceVariantColor));
        addMembersIV.setColorFilter(new PorterDuffColorFilter(getColorAttr(2130969761), PorterDuff.Mode.SRC_IN));
    }

    public void setupAdapter() {
        // Builds a new adapter from the group description each time it is called, replacing the
        // list's current adapter.
        mAdapter = new GroupUsersAdapter(this, groupDescription);
        recyclerView.setAdapter(mAdapter);
    }

    public void setupToolBar() {
        // Chat mode takes precedence over edit mode when choosing the title.
        if (isChat) {
            mToolBar.Y(R.string.start_conference_toolbar_name);
        } else if (isEditMode) {
            mToolBar.Y(R.string.toolbar_name_edit_group_name);
        } else {
            mToolBar.Y(R.string.toolbar_name_create_group);
        }
        activity.setSupportActionBar(mToolBar);
        activity.getSupportActionBar().r(true);
    }

    @Override
    public void updateGroup() {
        // Recomputes the count label from the adapter's current members.
        membersCountTV.setText(String.format(getString(R.string.n_participants), mAdapter.getGroupMembers().size()));
    }

    public void subscribeEvents() {
        // The isRegistered guards make repeated subscribe and unsubscribe calls harmless.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void unsubscribeEvents() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
