/*
 * Shows a TV profile screen for one peer, which is either the signed-in user, another contact or a
 * multi-user conference, and wires its buttons to presenter and contact actions. onCreate resolves
 * the peer id, contact and address-book item from the hosting activity. onCreateView then builds
 * the views and picks a layout branch for the user's own profile, another peer or a conference.
 * EventBus events, subscribed between onResume and onPause, and delayed main-thread posts keep the
 * delete/add, block/unblock, avatar and change-avatar controls in step with address-book,
 * ban-list, connection and camera state. Focus, D-pad and primary-mouse-button presses all lead to
 * the single onClick dispatcher.
 */
package com.prilavel.tv.gui.fragments.impl;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.camera2.internal.J0_2;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.prilavel.app.App;
import com.prilavel.gui.logic.ConferenceInvitationHandler;
import com.prilavel.tv.gui.activities.TvBaseActivity;
import com.prilavel.tv.gui.activities.TvUserProfileActivity;
import com.prilavel.tv.gui.widget.TvStatusView;
import com.prilavel.tv.presenters.impl.TvUserProfilePresenter;
import com.prilavel.tv.utils.SelectedPeersIdsHolder;
import com.prilavel.videochat.R;
import com.vc.data.contacts.ContactGuiFiller;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerStatusHelper;
import com.vc.data.contacts.PhoneInfo;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.contacts.abitems.AddressBookItem;
import com.vc.intent.CustomIntent;
import com.vc.events.EventContactDeleted;
import com.vc.events.EventContactsLoaded;
import com.vc.events.EventFSMStateChanged;
import com.vc.events.EventMyPictureUpdated;
import com.vc.events.EventPeerAdded;
import com.vc.events.EventPictureUpdated;
import com.vc.events.EventVideoDeviceList;
import com.vc.gui.activities.WebActivity;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.dialogs.tc_dialogs.DialogCallback;
import com.vc.gui.dialogs.tc_dialogs.TCAlertDialog;
import com.vc.gui.dialogs.tc_dialogs.TCDialog;
import com.vc.gui.logic.AvatarHelper;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.gui.views.AvatarView;
import com.vc.hwlib.video.VideoDevice;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.interfaces.IContactsManager;
import com.vc.interfaces.observer.OnDpadKeyListener;
import com.vc.jnilib.FSM;
import com.vc.model.ClientRights;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;
import com.vc.utils.LogoutHelper;
import com.vc.utils.network.UrlBuilder;
import com.vc.utils.network.UrlPair;
import com.vc.utils.txt.AppName;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserProfileTvFragment extends Fragment implements View.OnClickListener,
        TvUserProfileActivity.OnPermissionsResultObserver, View.OnGenericMotionListener,
        OnDpadKeyListener, View.OnFocusChangeListener, ThemeChangeListener {

    /*
     * Log-out button
     * */
    private TextView mLogoutBtn;

    /*
     * Button to open the user's account
     * */
    private TextView mMyAccountBtn;

    /*
     * Text field to write user company info
     * */
    private TextView mCompanyInfo;

    /*
     * Description of the company field
     * */
    private TextView mCompanyDescription;

    /*
     * Text field, contains this User displayed name
     * */
    private TextView mMyDnTextView;

    /*
     * Status icon of the shown user
     * */
    private TvStatusView ivUserStatus;

    /*
     * View to hold and set the status of this user
     * */
    private TextView tvUserStatus;

    /*
     * Background view
     * */
    private FrameLayout mBackgroundView;

    /*
     * Container of the user status views
     * */
    private FrameLayout userStatusView;

    /**
     * Delay in milliseconds before button state is read again after a block, unblock or
     * contact-list refresh.
     */
    private static final int UPDATE_BTN_DELAY = 500;
    /**
     * True only when the resolved contact is the very object MyProfile returns, which selects the
     * own-profile layout.
     */
    private boolean mMyContact = false;
    /**
     * Last camera list delivered by EventVideoDeviceList; it starts empty, so the change-avatar
     * button stays hidden until a list arrives.
     */
    private ArrayList<VideoDevice> deviceList = new ArrayList<>();
    private ContactInfo mContact;
    private ABPeerItem mABPeerItem;
    private AvatarView avatarView;
    private String peerId;

    private View btnContainer;
    private View mChangeAvatarButton;
    private TvUserProfilePresenter mPresenter;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mCallBtn;
    private TextView mChatBtn;
    private TextView mDeleteBtn;
    /**
     * Full id read from the activity; peerId holds only the part before the first "/".
     */
    private String realPeerId;
    private TextView mBlockBtn;
    /**
     * True when the delete button removes the peer from the address book, false when it adds the
     * peer; onClick reads it to pick the action.
     */
    private final AtomicBoolean isDeleteButtonMode = new AtomicBoolean(false);
    private final AtomicBoolean isUserBlocked = new AtomicBoolean(false);
    private String displayName;
    /**
     * Starts as none, so the call button shows the offline toast until a sticky
     * EventFSMStateChanged reports normal.
     */
    private FSM.State connectionState = FSM.State.none;
    private String conferenceName;
    private String conferenceChatId;
    /**
     * Set when the intent carries a conference name; it hides the per-user controls and switches
     * call and chat to their conference variants.
     */
    private Boolean isConferenceProfile = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The peer id comes from a static field on the activity, not from fragment arguments.
        realPeerId = TvUserProfileActivity.peerId;
        if (realPeerId != null) {
            // For example, "user1@host/res" gives peerId "user1@host"; an id without "/" is kept
            // whole.
            peerId = realPeerId.split("/")[0];
        }
        // Runs after peerId is set because getInfo looks the contact up by peerId; it also sets
        // mMyContact.
        mContact = getInfo();

        conferenceName = requireActivity().getIntent().getStringExtra(CustomIntent.EXTRA_CONF_NAME);
        conferenceChatId = requireActivity().getIntent().getStringExtra(CustomIntent.EXTRA_CHAT_ID);

        isConferenceProfile = conferenceName != null;

        // A parcelled item passed in the intent takes priority over one built locally.
        mABPeerItem = requireActivity().getIntent().getParcelableExtra("peer_descr");

        // Without an item in the intent, one is built from the known contact, or from the raw id
        // when the address book has no contact.
        if (mABPeerItem == null && realPeerId != null) {
            if (mContact == null) {
                mABPeerItem = ABPeerItem.CREATOR.createAbPeerItem(realPeerId);
            } else {
                mABPeerItem = ABPeerItem.CREATOR.createAbPeerItem(mContact);
            }
            // Conference profiles are tagged CONFERENCE_MULTI so the call button routes to the
            // conference invitation handler.
            if (isConferenceProfile) {
                mABPeerItem.setItemType(AddressBookItem.ItemType.CONFERENCE_MULTI);
            }
        } else if (mABPeerItem == null) {
            AlertGenerator.showToast("Peer Description is Empty");
            requireActivity().finish();
        }

        // Created last, after the item and contact are resolved.
        mPresenter = new TvUserProfilePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (mABPeerItem == null) {
            return null;
        }
        // Inflating through a themed wrapper applies that style resource to the profile layout
        // only.
        Context contextThemeWrapper = new ContextThemeWrapper(getContext(), 2132148943);
        LayoutInflater localInflater = LayoutInflater.from(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.tv_user_profile, container, false);
        setUp(view);
        VideoDeviceManager.Instance().RequestVideoState();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removing every pending callback stops the delayed button refreshes from touching views
        // or calling requireContext after the view is gone.
        mPresenter.unbind();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @SuppressLint("NewApi")
    private void addStateListAnimator() {
        StateListAnimator mLogOutButtonAnimator =
                AnimatorInflater.loadStateListAnimator(App.getAppContext(), R.animator.button_lift_on_animator);
        StateListAnimator mBtnContainerAnimator =
                AnimatorInflater.loadStateListAnimator(App.getAppContext(), R.animator.button_lift_on_animator);
        mLogoutBtn.setStateListAnimator(mLogOutButtonAnimator);
        btnContainer.setStateListAnimator(mBtnContainerAnimator);
    }

    /**
     * Posts a main-thread check of address-book membership after the given delay. A peer not in
     * the book gets the add label, icon and a toast; otherwise the delete label and icon are
     * shown. isDeleteButtonMode is updated to match.
     */
    private void changeDeleteButtonMode(long delay) {
        mHandler.postDelayed(() -> {
            Drawable deviceImg;
            if (!getContactsManager().IsInAB(peerId)) {
                isDeleteButtonMode.set(false);
                deviceImg = ContextCompat.getDrawable(requireContext(), R.drawable.tv_ic_add_user);
                mDeleteBtn.setText(getResources().getString(com.prilavel.media.R.string.add_user));
                AlertGenerator.showToast(com.prilavel.media.R.string.msg_user_is_not_ab);
            } else {
                isDeleteButtonMode.set(true);
                deviceImg = ContextCompat.getDrawable(requireContext(), R.drawable.tv_profile_ic_delete);
                mDeleteBtn.setText(getResources().getString(com.prilavel.media.R.string.delete_btn));
            }
            mDeleteBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(deviceImg, null, null, null);
        }, delay);
    }

    /**
     * Without a contact, a generated rounded avatar for peerId is shown; otherwise the contact's
     * own bitmap is used.
     */
    private void checkAvatar() {
        if (mContact == null) {
            avatarView.setImageBitmap(AvatarHelper.getAnyAvatarRounded(peerId));
            return;
        }
        checkAvatar(mContact);
    }

    /**
     * Posts a main-thread ban-list check after the given delay and sets isUserBlocked, the label
     * and the icon to block or unblock to match.
     */
    private void configureBlockButton(long delay) {
        mHandler.postDelayed(() -> {
            Drawable deviceImg;
            if (mPresenter.isUserInBanList(peerId)) {
                isUserBlocked.set(true);
                deviceImg = ContextCompat.getDrawable(requireContext(), R.drawable.tv_ic_unblock_user);
                mBlockBtn.setText(getResources().getString(com.prilavel.media.R.string.unblock));
            } else {
                isUserBlocked.set(false);
                deviceImg = ContextCompat.getDrawable(requireContext(), R.drawable.tv_profile_ic_block);
                mBlockBtn.setText(getResources().getString(com.prilavel.media.R.string.block));
            }
            mBlockBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(deviceImg, null, null, null);
        }, delay);
    }

    /**
     * Returns the contacts manager used for address-book lookups and contact queries.
     */
    private IContactsManager getContactsManager() {
        return J0_2.a();
    }

    /**
     * Returns the cached contact when one is present; the lookup and the mMyContact check run only
     * while mContact is null.
     */
    private ContactInfo getInfo() {
        if (mContact != null) {
            return mContact;
        }
        mContact = getContactsManager().GetContact(peerId);
        // Reference comparison, so a separate copy of the user's own contact would not count as
        // "my contact".
        mMyContact = (mContact == MyProfile.GetContact());
        return mContact;
    }

    /**
     * Binds every view and attaches the fragment as click, generic-motion and focus listener for
     * each action button. It then picks the own-profile or other-peer layout and fills the company
     * and phone fields. Conference overrides are applied last.
     */
    private void initViews(View view) {
        mBackgroundView = view.findViewById(R.id.backgroundView);
        btnContainer = view.findViewById(R.id.btnContainer);
        avatarView = view.findViewById(R.id.avatar);
        checkAvatar();

        mCallBtn = view.findViewById(R.id.call_view);
        mCallBtn.setOnClickListener(this);
        mCallBtn.setOnGenericMotionListener(this);
        mCallBtn.setOnFocusChangeListener(this);

        TextView idFieldDescription = view.findViewById(R.id.prilavelIdFieldDescription);
        idFieldDescription.setText(AppName.format(com.prilavel.media.R.string.tv_user_prof_prilavel_id_field));

        mChatBtn = view.findViewById(R.id.chat_view);
        mChatBtn.setOnClickListener(this);
        mChatBtn.setOnGenericMotionListener(this);
        mChatBtn.setOnFocusChangeListener(this);

        mDeleteBtn = view.findViewById(R.id.delete_view);
        mDeleteBtn.setOnClickListener(this);
        mDeleteBtn.setOnGenericMotionListener(this);
        mDeleteBtn.setOnFocusChangeListener(this);

        mBlockBtn = view.findViewById(R.id.block_view);
        mBlockBtn.setOnClickListener(this);
        mBlockBtn.setOnGenericMotionListener(this);
        mBlockBtn.setOnFocusChangeListener(this);

        mMyAccountBtn = view.findViewById(R.id.my_account_view);
        mMyAccountBtn.setOnClickListener(this);
        mMyAccountBtn.setOnGenericMotionListener(this);
        mMyAccountBtn.setOnFocusChangeListener(this);

        mLogoutBtn = view.findViewById(R.id.logout);
        mLogoutBtn.setOnClickListener(this);
        mLogoutBtn.setOnGenericMotionListener(this);
        mLogoutBtn.setOnFocusChangeListener(this);

        userStatusView = view.findViewById(R.id.tv_user_status_container);
        tvUserStatus = view.findViewById(R.id.tv_user_status_tv);
        ivUserStatus = view.findViewById(R.id.tv_user_status_iv);
        ivUserStatus.setPeerItem(mABPeerItem);

        mChangeAvatarButton = view.findViewById(R.id.changeAvatarBtn);
        mChangeAvatarButton.setOnClickListener(this);
        mChangeAvatarButton.setOnFocusChangeListener(this);
        mMyDnTextView = view.findViewById(R.id.myDn);

        ((TvUserProfileActivity) requireActivity()).setOnPermissionsResultObserver(this);

        if (mMyContact) {
            setUpMyProfile(view);
        } else {
            // Status-change updates are subscribed only for other peers; the own profile shows no
            // status view.
            mPresenter.subscriptStatusChange();
            setUpUserProfile(view);
        }

        mCompanyDescription = view.findViewById(R.id.companyFieldDescription);
        mCompanyInfo = view.findViewById(R.id.companyField);
        TextView userId = view.findViewById(R.id.idField);
        TextView mobilePhone = view.findViewById(R.id.mobileNumberField);
        TextView workPhone = view.findViewById(R.id.workingNumberField);
        TextView homePhone = view.findViewById(R.id.homeNumberField);

        updateCompanyInfo();
        userId.setText(peerId);
        // Throws if the item has no contact info. Only MOBILE, HOME and WORK numbers are shown,
        // other types are ignored, and when a type repeats the last number wins.
        List<PhoneInfo> numbers = new ArrayList<>(Objects.requireNonNull(mABPeerItem.getContactInfo()).getPhonesInfo());
        for (PhoneInfo numberInfo : numbers) {
            switch (numberInfo.GetType()) {
                case MOBILE:
                    mobilePhone.setText(numberInfo.GetPhone());
                    mobilePhone.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.mobileNumberFieldDescription).setVisibility(View.VISIBLE);
                    break;
                case HOME:
                    homePhone.setText(numberInfo.GetPhone());
                    homePhone.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.homeNumberFieldDescription).setVisibility(View.VISIBLE);
                    break;
                case WORK:
                    workPhone.setText(numberInfo.GetPhone());
                    workPhone.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.workingNumberFieldDescription).setVisibility(View.VISIBLE);
                    break;
            }
        }

        addStateListAnimator();

        // Runs after the profile branches, so the conference avatar and hidden controls override
        // anything they set.
        if (isConferenceProfile) {
            avatarView.setImageBitmap(AvatarHelper.getMultiAvatar(
                    peerId, AvatarView.AvatarType.CONFERENCE, true));
            mDeleteBtn.setVisibility(View.GONE);
            mBlockBtn.setVisibility(View.GONE);
            userStatusView.setVisibility(View.GONE);
            mChangeAvatarButton.setVisibility(View.GONE);
        }
    }

    private void setUp(View view) {
        // The activity is told it shows the user's own profile before any view is built.
        if (mMyContact) {
            ((TvUserProfileActivity) requireActivity()).setProfileType(true);
        }
        initViews(view);
    }

    private void setUpMyProfile(View view) {
        mCallBtn.setVisibility(View.GONE);
        mChatBtn.setVisibility(View.GONE);
        mDeleteBtn.setVisibility(View.GONE);
        mBlockBtn.setVisibility(View.GONE);
        mLogoutBtn.setVisibility(View.VISIBLE);
        // Normally hidden at this point, because deviceList is still empty until
        // EventVideoDeviceList arrives.
        mChangeAvatarButton.setVisibility(deviceList.size() > 0 ? View.VISIBLE : View.GONE);

        mMyDnTextView.setVisibility(View.VISIBLE);
        mMyDnTextView.setText(mContact.GetDisplayName());

        // Initial focus goes to the account button when a profile URL is saved, otherwise to
        // logout.
        if (!PropertiesChecker.isSavedProfileUrl()) {
            mMyAccountBtn.setVisibility(View.GONE);
            mLogoutBtn.requestFocus();
        } else {
            mMyAccountBtn.setVisibility(View.VISIBLE);
            mMyAccountBtn.requestFocus();
        }

        TextView tariffPlanDescription = view.findViewById(R.id.tarif_plan_description);
        final TextView tariffPlan = view.findViewById(R.id.tariff_plan);
        tariffPlan.setOnClickListener(this);

        // Its own focus listener recolours the tariff text instead of using the shared lift
        // effect.
        tariffPlan.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                tariffPlan.setTextColor(ContextCompat.getColor(requireContext(), R.color.tv_profile_button_pressed));
            } else {
                tariffPlan.setTextColor(ContextCompat.getColor(requireContext(), R.color.tv_main_text_color));
            }
        });

        String officeName = LibUtils.getInstance().getTariffName(peerId);
        // A null or empty tariff name hides both the tariff link and its label.
        if (officeName == null || officeName.equals("")) {
            tariffPlan.setVisibility(View.GONE);
            tariffPlanDescription.setVisibility(View.GONE);
        } else {
            SpannableString content = new SpannableString(officeName);
            // The span covers the whole name so it reads as a link.
            content.setSpan(new UnderlineSpan(), 0, officeName.length(), 0);
            tariffPlan.setText(content);
            tariffPlan.setVisibility(View.VISIBLE);
            tariffPlanDescription.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Other peers get their name, status and delete/block buttons refreshed right away. A
     * conference shows only its name. Both paths then run the shared contact-button setup and hide
     * change-avatar.
     */
    private void setUpUserProfile(View view) {
        final TextView userDisplayName = view.findViewById(R.id.user_dn);
        if (!isConferenceProfile) {
            userDisplayName.setText(mABPeerItem.getItemDisplayName());
            changeDeleteButtonMode(0);
            configureBlockButton(0);
            mMyDnTextView.setVisibility(View.GONE);
            userStatusView.setVisibility(View.VISIBLE);
            updateStatus();
        } else {
            userDisplayName.setText(conferenceName);
        }
        setupContactButtons();
        mChangeAvatarButton.setVisibility(View.GONE);
    }

    /**
     * Hides delete while the peer list is empty or the contact is unknown. Otherwise it shows
     * delete only with add/delete rights, on someone else's profile, for an editable contact, and
     * schedules a mode refresh after UPDATE_BTN_DELAY. With setUpUserProfile this gives a refresh
     * at 0 ms and another at 500 ms.
     */
    private void setupContactButtons() {
        ContactInfo contact = getContactsManager().GetContact(peerId);
        if (ContactGuiFiller.INSTANCE.getPeerList().isEmpty() || contact == null) {
            mDeleteBtn.setVisibility(View.GONE);
            return;
        }
        if (ClientRights.currentRights().addOrDeleteContacts && !mMyContact && contact.IsEditable()) {
            mDeleteBtn.setVisibility(View.VISIBLE);
            changeDeleteButtonMode(UPDATE_BTN_DELAY);
        } else {
            mDeleteBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter shadows the peerId field; onClick passes the item's peer id, and a null id
     * shows no dialog.
     */
    private void showDeleteFromAbDialog(String peerId) {
        if (peerId != null) {
            TCDialog dialog = new TCDialog();
            DialogCallback removeUserCallback = (name, data) ->
                    ContactActions.removeFromAddressBook(peerId);

            dialog.addMessage(String.format(
                  requireContext().getString(com.prilavel.media.R.string.delete_contact_dialog),
                  mABPeerItem.getItemDisplayName())
              )
              .addPositiveButton(com.prilavel.media.R.string.delete_btn, 0, getSecondAccentColor(), removeUserCallback)
              .addNegativeButton(com.prilavel.media.R.string.cancel)
              .show(requireActivity().getSupportFragmentManager(), getClass().getName());
        }
    }

    /**
     * Asks for confirmation to block the peer; dialogCallback runs only when the positive block
     * button is chosen.
     */
    private void showDeleteUserDialog(final ABPeerItem peerItem, DialogCallback dialogCallback) {
        TCDialog dialog = new TCDialog();
        String msg = String.format(requireContext().getString(com.prilavel.media.R.string.block_user_question),
                peerItem.getItemDisplayName());

        dialog.addMessage(msg)
              .addPositiveButton(com.prilavel.media.R.string.block, 0, getSecondAccentColor(), dialogCallback)
              .addNegativeButton(com.prilavel.media.R.string.cancel)
              .show(requireActivity().getSupportFragmentManager(), getClass().getName());
    }

    private void takePicture() {
        mPresenter.startTakingPictureActivity();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Every button, including mouse presses forwarded by onGenericMotion, lands here, keyed on
        // view id.
        switch (v.getId()) {
            case R.id.call_view:
                // Calls are refused unless the last connection state was normal.
                if (connectionState != FSM.State.normal) {
                    AlertGenerator.showToast(com.prilavel.media.R.string.offline_call_toast);
                    return;
                }
                if (mABPeerItem.getItemType() == AddressBookItem.ItemType.CONFERENCE_MULTI) {
                    ConferenceInvitationHandler.INSTANCE.onTvConferenceBtnCallClicked(mABPeerItem);
                } else {
                    mPresenter.call(peerId);
                }
                break;
            case R.id.chat_view:
                // Conference profiles open the group chat by chat id; others open a one-to-one
                // chat with the item's peer id.
                if (isConferenceProfile) {
                    mPresenter.openConferenceChat(conferenceChatId);
                } else {
                    mPresenter.openP2PChat(mABPeerItem.getPeerId());
                }
                break;
            case R.id.delete_view:
                if (peerId != null) {
                    // The action follows the mode last set by changeDeleteButtonMode: remove after
                    // confirmation, or add at once.
                    if (isDeleteButtonMode.get()) {
                        showDeleteFromAbDialog(mABPeerItem.getPeerId());
                    } else {
                        ContactActions.addToAddressBook(peerId);
                    }
                }
                break;
            case R.id.block_view:
                // Blocking goes through a confirmation dialog and unblocking does not; both
                // re-read the ban list after UPDATE_BTN_DELAY to flip the button.
                if (!isUserBlocked.get()) {
                    DialogCallback dialogCallback = new DialogCallback() {
                        @Override
                        public void onComplete(String text, Object data) {
                            mPresenter.block(peerId);
                            configureBlockButton(UPDATE_BTN_DELAY);
                        }
                    };
                    showDeleteUserDialog(mABPeerItem, dialogCallback);
                } else {
                    mPresenter.unblock(peerId);
                    configureBlockButton(UPDATE_BTN_DELAY);
                }
                break;
            case R.id.my_account_view:
                mPresenter.myAccount();
                break;
            case R.id.logout:
                // The library logout runs first, then the helper receives the activity through a
                // weak reference.
                DialogCallback dialogCallback = new DialogCallback() {
                    @Override
                    public void onComplete(String text, Object data) {
                        LibUtils.getInstance().logOut(false, false);
                        LogoutHelper.INSTANCE.logout(new WeakReference<>(requireActivity()));
                    }
                };
                TCAlertDialog builder = new TCAlertDialog();
                builder.showAlertDialog(requireActivity(), com.prilavel.media.R.string.title_agree,
                        com.prilavel.media.R.string.logout_confirmation_msg, com.prilavel.media.R.string.exit_btn,
                        getSecondAccentColor(), getSecondAccentColor(),
                        dialogCallback, com.prilavel.media.R.string.cancel
                );
                break;
            case R.id.changeAvatarBtn:
                // With camera permission and a connected camera, the picture activity starts; with
                // permission but no camera, a toast explains why; otherwise permission is
                // requested and onPermissionsResult continues the flow.
                if (requireActivity() instanceof TvBaseActivity) {
                    TvBaseActivity activity = (TvBaseActivity) getActivity();
                    if (TvBaseActivity.hasPermission("camera")) {
                        if (mPresenter.isCameraConnected()) {
                            takePicture();
                        } else {
                            AlertGenerator.showToast(getResources().getString(
                                    com.prilavel.media.R.string.camera_is_not_connected) + ". " + getResources().getString(
                                    com.prilavel.media.R.string.unable_to_make_picture));
                        }
                    } else {
                        activity.requestCameraPermission();
                    }
                }
                break;
            case R.id.tariff_plan:
                // Builds the account URL from its existing query, adding call_id and k only when
                // the user id and session key are non-empty, and opens it in WebActivity titled
                // with the plan menu name.
                Runnable loader = () -> {
                    String accountUrl = PropertiesChecker.getAccountUrl().trim();

                    String userId = MyProfile.getMyId();
                    List<UrlPair> query = UrlBuilder.getUrlQueryList(accountUrl);
                    if (userId != null && userId.length() > 0) {
                        query.add(UrlPair.createUrlPair("call_id", userId));
                    }

                    String sessionKey = LibUtils.getInstance().getLoginSessionKey();
                    if (sessionKey != null && sessionKey.length() > 0) {
                        query.add(UrlPair.createUrlPair("k", sessionKey));
                    }
                    String url = UrlBuilder.getParametrizedUrl(accountUrl, query, false);
                    Intent intent = new Intent(App.getAppContext(), WebActivity.class);
                    intent.putExtra(CustomIntent.EXTRA_WINDOW_NAME,
                            getResources().getString(com.prilavel.media.R.string.menu_plan));
                    intent.putExtra(CustomIntent.EXTRA_URL, url);
                    startActivity(intent);
                };
                // Posted to the main looper, so the page opens after the current click handling
                // returns.
                mHandler.post(loader);
                break;
        }
    }

    /**
     * Sticky, so the latest connection state is delivered as soon as onResume registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventFSMStateChanged(EventFSMStateChanged event) {
        connectionState = event.getNewState();
    }

    @Subscribe
    public void onEventMainThread(EventPeerAdded event) {
        String peerId = event.getPeerId();
        if (TextUtils.equals(peerId, this.peerId)) {
            if (displayName != null) {
                LibUtils.getInstance().setPeerDisplayName(peerId, displayName);
            }
            changeDeleteButtonMode(0);
        }
    }

    /**
     * The sticky event is removed after use so it is not delivered again on the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMyPictureUpdated(EventMyPictureUpdated event) {
        checkAvatar(event.Contact);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventPictureUpdated(EventPictureUpdated event) {
        checkAvatar(event.Contact);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ViewCompat.F(v, hasFocus ? 20.0f : 0f);
        v.setTranslationZ(hasFocus ? 20.f : 0f);
    }

    @Override
    public boolean onGenericMotion(View v, MotionEvent event) {
        if ((event.getActionButton() != MotionEvent.BUTTON_PRIMARY)) {
            return false;
        }
        if (!(event.getAction() == MotionEvent.ACTION_BUTTON_PRESS)) {
            return false;
        }
        if (v == null) {
            return false;
        }
        onClick(v);
        return true;
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_CALL) {
                if (mPresenter.isConference()
                      && mABPeerItem != null
                      && SelectedPeersIdsHolder.getInstance()
                      .containsForId(mABPeerItem.getNormalizedPeerId())) {
                    AlertGenerator.showToast(com.prilavel.media.R.string.user_already_in_the_conference);
                    requireActivity().finish();
                } else {
                    mPresenter.call(peerId);
                }
            }
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            event.getKeyCode();
        }
        return false;
    }

    @Override
    public void onPause() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        setOnDpadKeyListener(false);
        super.onPause();
    }

    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            if (permissions[i].equals(Manifest.permission.CAMERA) &&
                    grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                VideoDeviceManager.Instance().SetCameraPermission(true);
                if (mPresenter != null) {
                    mPresenter.startTakingPictureActivity();
                }
            } else if (VCEngine.getManagers().getAppLogic().getConferenceManager().isIdle()) {
                AlertGenerator.showToast(com.prilavel.media.R.string.permissions_denied);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        VideoDeviceManager.Instance().RequestVideoDeviceList();
        TvUserProfileActivity activity;
        activity = (TvUserProfileActivity) getActivity();
        if (mPresenter.isConference()) {
            mCallBtn.setVisibility(View.GONE);
        }
        if (Objects.requireNonNull(activity).mLaunchedFromConferenceInterlocutorsMenu) {
            mChatBtn.requestFocus();
        }
        setOnDpadKeyListener(true);
    }

    @Override
    public void onStart() {
        // The resulting sticky EventContactsLoaded triggers setupContactButtons again.
        super.onStart();
        ContactGuiFiller.INSTANCE.requestPeersList();
    }

    @Override
    public void setOnDpadKeyListener(boolean enabled) {
        TvUserProfileActivity activity;
        if (getActivity() != null && getActivity() instanceof TvUserProfileActivity) {
            activity = (TvUserProfileActivity) getActivity();
        } else {
            activity = null;
        }

        if (activity == null) {
            return;
        }

        if (enabled) {
            activity.setOnDpadKeyListener(this);
        } else {
            activity.unbindDpadListener(null);
        }
    }

    /**
     * Leaves the company field and its label hidden when the company is null or empty.
     */
    public void updateCompanyInfo() {
        String companyInfo;
        companyInfo = LibUtils.getInstance().getCompany(peerId);
        if (companyInfo == null || companyInfo.equals("")) {
            return;
        }
        mCompanyInfo.setText(companyInfo);
        mCompanyInfo.setVisibility(View.VISIBLE);
        mCompanyDescription.setVisibility(View.VISIBLE);
    }

    public void updateStatus() {
        ivUserStatus.updateStatus();    // Updating status icon

        // Uses the full realPeerId, unlike the other lookups, which use the trimmed peerId.
        tvUserStatus.setText(PeerStatusHelper.getPeerStatusDescActiveTime(realPeerId));
    }

    /**
     * Picture updates for any other contact are ignored, so only this profile's avatar changes.
     */
    private void checkAvatar(ContactInfo contact) {
        if (contact != null && contact.GetId().equals(peerId)) {
            avatarView.setImageBitmap(contact.GetRoundedBitmapLarge());
        }
    }

    @Subscribe
    public void onEventMainThread(EventContactDeleted event) {
        String peerId = event.Contact.GetId();
        if (TextUtils.equals(peerId, this.peerId)) {
            changeDeleteButtonMode(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventVideoDeviceList event) {
        deviceList = event.DeviceList;
        mChangeAvatarButton.setVisibility(!deviceList.isEmpty() && mMyContact ? View.VISIBLE : View.GONE);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventContactsLoaded event) {
        setupContactButtons();
    }
}
