/*
 * Shows a TV profile screen for a single peer, a conference or the current user, and connects its
 * buttons to calling, chat, address-book, block and account actions. onCreate resolves peerId, the
 * ContactInfo, the ABPeerItem and the presenter. onCreateView then inflates the layout, and
 * setUp/initViews choose the own-profile or peer-profile branch from the myContact flag that
 * getInfo sets. Clicks, primary mouse-button presses and the call key all go through onClick or
 * onKeyDown to the presenter, ContactActions or confirmation dialogs. Between onResume and onPause
 * the fragment is registered on the default EventBus. Its contact, picture, FSM-state and
 * video-device handlers rewrite shared fields such as connectionState, deviceList and contactInfo,
 * and these fields decide what later clicks do.
 */
package com.prilavel.tv.gui.fragments;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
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

import androidx.fragment.app.Fragment;

import com.prilavel.app.App;
import com.prilavel.gui.logic.ConferenceInvitationHandler;
import com.prilavel.tv.gui.activities.TvUserProfileActivity;
import com.prilavel.tv.gui.widget.TvStatusView;
import com.prilavel.tv.presenters.impl.TvUserProfilePresenter;
import com.prilavel.tv.utils.PermissionsManagerDelegate;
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
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.utils.LibUtils;
import com.vc.utils.LogoutHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.network.UrlBuilder;
import com.vc.utils.network.UrlPair;
import com.vc.utils.txt.AppName;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ContactsManagerProvider;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One instance serves as the click, generic-motion, focus, D-pad and permission-result listener
 * for every action button, so each callback tells buttons apart by the view passed in.
 */
public class UserProfileTvFragment extends Fragment implements View.OnClickListener, TvUserProfileActivity.OnPermissionsResultObserver, View.OnGenericMotionListener, OnDpadKeyListener, View.OnFocusChangeListener, ThemeChangeListener {
    private static final String TAG = UserProfileTvFragment.class.getSimpleName();

    /**
     * Cached by getInfo, which returns it unchanged once it is non-null. onEventMyPictureUpdated
     * replaces it for the own profile.
     */
    private ContactInfo contactInfo;
    // True when the shown profile is the current user's own profile
    private boolean myContact = false;
    private AvatarView avatarView;
    private String peerId;
    private ABPeerItem abPeerItem;
    private TvStatusView ivUserStatus;
    private TextView tvUserStatus;
    /**
     * Bound to the main looper. onDestroyView removes every pending post, so a tariff-link task
     * queued just before the view is destroyed never runs.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private FrameLayout userStatusView;

    /**
     * Full id as stored on TvUserProfileActivity, possibly with a "/" suffix. peerId keeps only
     * the part before the first "/", while the status text in updateStatus uses this full form.
     */
    private String realPeerId;
    private String conferenceName;
    /**
     * True means the delete button removes the peer from the address book; false means it adds the
     * peer. Written in setupAddButton and read in onClick.
     */
    private final AtomicBoolean isDeleteButtonMode = new AtomicBoolean(false);
    /**
     * Mirrors the ban-list result of the last updateBlockButtonState run. onClick uses it to
     * choose between a confirmation dialog (block) and an immediate unblock.
     */
    private final AtomicBoolean isUserBlocked = new AtomicBoolean(false);

    private String conferenceChatId;

    private TextView callBtn, logoutBtn, chatBtn, deleteBtn, blockBtn, myDnTextView;
    private TextView myAccountBtn;
    private View btnContainer, changeAvatarButton;
    private TextView companyField;
    private TextView companyFieldDescription;
    /**
     * Starts at none, so a call click only shows the offline toast until an EventFSMStateChanged
     * reports normal. The event is sticky, so the last state arrives as soon as the fragment
     * registers.
     */
    private FSM.State connectionState = FSM.State.none;
    /**
     * Set in onCreate to true exactly when the activity intent carries a conference-name extra.
     */
    private Boolean isConferenceProfile = false;

    /**
     * Replaced whole by onEventVideoDeviceList. While it is empty, the change-avatar button stays
     * hidden.
     */
    private ArrayList<VideoDevice> deviceList = new ArrayList<>();;

    private TvUserProfilePresenter presenter;

    /**
     * Loads a separate animator instance for each of the two views instead of sharing one object
     * between them.
     */
    @SuppressLint("NewApi")
    private void addStateListAnimator() {
        StateListAnimator stateListAnimatorBtn = AnimatorInflater.loadStateListAnimator(App.getAppContext(), R.animator.button_lift_on_animator);
        StateListAnimator callBtn = AnimatorInflater.loadStateListAnimator(App.getAppContext(), R.animator.button_lift_on_animator);
        logoutBtn.setStateListAnimator(stateListAnimatorBtn);
        btnContainer.setStateListAnimator(callBtn);
    }

    /**
     * Only a contact whose id equals peerId changes the avatar, so picture events for other
     * contacts and null contacts are ignored.
     */
    private void checkAvatar(ContactInfo contactInfo) {
        if (contactInfo != null && contactInfo.GetId().equals(peerId)) {
            avatarView.setImageBitmap(contactInfo.GetRoundedBitmapLarge());
        }
    }

    /**
     * Posting to blockBtn defers the refresh to the view's UI queue. After block or unblock, the
     * label and icon are therefore redrawn once the current handler has finished.
     */
    private void configureBlockButton() {
        blockBtn.post(this::updateBlockButtonState);
    }

    private IContactsManager getContactsManager() {
        return ContactsManagerProvider.getContactsManager();
    }

    /**
     * Decides myContact as a side effect. For example, peerId "alice" with own id "alice@srv/tv"
     * passes isMe, so MyProfile's contact is used and the contacts manager is only a fallback. For
     * any other id the contacts manager is asked. Null comes back when peerId is null and no own
     * contact applies.
     */
    private ContactInfo getInfo() {
        if (contactInfo != null) {
            return contactInfo;
        }

        myContact = isMe(peerId);
        if (myContact) {
            contactInfo = MyProfile.GetContact();

            if (contactInfo == null && peerId != null) {
                contactInfo = getContactsManager().GetContact(peerId);
            }
        } else {
            if (peerId != null) {
                contactInfo = getContactsManager().GetContact(peerId);
            }

            // A contact found by id may still turn out to be the user's own, either as the same
            // MyProfile object or through isMe on its stored id.
            if (!myContact && contactInfo != null) {
                myContact = contactInfo == MyProfile.GetContact() || isMe(contactInfo.GetId());
            }
        }
        return contactInfo;
    }

    /**
     * Must run after onCreate, because it reads presenter, abPeerItem and myContact. Every action
     * button gets the same click, generic-motion and focus listeners, so mouse presses and focus
     * lift behave the same everywhere.
     */
    private void initViews(View view) {
        btnContainer = view.findViewById(R.id.btnContainer);
        avatarView = view.findViewById(R.id.avatar);
        // Draws a generic rounded avatar when no contact was found. Otherwise the contact's own
        // large bitmap is shown.
        checkAvatar();

        callBtn = view.findViewById(R.id.call_view);
        callBtn.setOnClickListener(this);
        callBtn.setOnGenericMotionListener(this);
        callBtn.setOnFocusChangeListener(this);

        TextView prilavelIdField = view.findViewById(R.id.prilavelIdFieldDescription);
        // The label text is a format resource filled in through AppName.format.
        prilavelIdField.setText(AppName.format(com.prilavel.media.R.string.tv_user_prof_prilavel_id_field));

        chatBtn = view.findViewById(R.id.chat_view);
        chatBtn.setOnClickListener(this);
        chatBtn.setOnGenericMotionListener(this);
        chatBtn.setOnFocusChangeListener(this);

        deleteBtn = view.findViewById(R.id.delete_view);
        deleteBtn.setOnClickListener(this);
        deleteBtn.setOnGenericMotionListener(this);
        deleteBtn.setOnFocusChangeListener(this);

        blockBtn = view.findViewById(R.id.block_view);
        blockBtn.setOnClickListener(this);
        blockBtn.setOnGenericMotionListener(this);
        blockBtn.setOnFocusChangeListener(this);

        myAccountBtn = view.findViewById(R.id.my_account_view);
        myAccountBtn.setOnClickListener(this);
        myAccountBtn.setOnGenericMotionListener(this);
        myAccountBtn.setOnFocusChangeListener(this);

        logoutBtn = view.findViewById(R.id.logout);
        logoutBtn.setOnClickListener(this);
        logoutBtn.setOnGenericMotionListener(this);
        logoutBtn.setOnFocusChangeListener(this);

        userStatusView = view.findViewById(R.id.tv_user_status_container);
        tvUserStatus = view.findViewById(R.id.tv_user_status_tv);
        ivUserStatus = view.findViewById(R.id.tv_user_status_iv);
        ivUserStatus.setPeerItem(abPeerItem);

        changeAvatarButton = view.findViewById(R.id.changeAvatarBtn);
        changeAvatarButton.setOnClickListener(this);
        changeAvatarButton.setOnFocusChangeListener(this);
        myDnTextView = view.findViewById(R.id.myDn);

        ((TvUserProfileActivity) requireActivity()).setOnPermissionsResultObserver(this);

        // Only a peer profile subscribes the presenter to status changes; the own profile shows no
        // status row.
        if (myContact) setUpMyProfile(view);
        else {
            presenter.subscriptStatusChange();
            setUpUserProfile(view);
        }

        companyFieldDescription = view.findViewById(R.id.companyFieldDescription);
        companyField = view.findViewById(R.id.companyField);
        TextView idField = view.findViewById(R.id.idField);
        TextView mobileNumberField = view.findViewById(R.id.mobileNumberField);
        TextView workingNumberField = view.findViewById(R.id.workingNumberField);
        TextView homeNumberField = view.findViewById(R.id.homeNumberField);

        // Must come after companyField and companyFieldDescription are found above, since it
        // writes to both.
        updateCompanyInfo();
        idField.setText(peerId);
        // Iterates over a copy of the phone list, and requireNonNull throws if the item has no
        // contact info. When several phones share a type, the last one wins because each
        // overwrites the same field. Types other than the three below leave their rows hidden.
        for (PhoneInfo pi : new ArrayList<>(Objects.requireNonNull(abPeerItem.getContactInfo()).getPhonesInfo())) {
            switch (pi.GetType()) {
                case HOME:
                    homeNumberField.setText(pi.GetPhone());
                    homeNumberField.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.homeNumberFieldDescription)
                            .setVisibility(View.VISIBLE);
                    break;
                case WORK:
                    workingNumberField.setText(pi.GetPhone());
                    workingNumberField.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.workingNumberFieldDescription)
                            .setVisibility(View.VISIBLE);
                    break;
                case MOBILE:
                    mobileNumberField.setText(pi.GetPhone());
                    mobileNumberField.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.mobileNumberFieldDescription)
                            .setVisibility(View.VISIBLE);
                    break;
            }
        }

        addStateListAnimator();

        // Runs last, so for a conference it overrides whatever the profile setup chose: a group
        // avatar replaces the contact one, and the delete, block, status and change-avatar views
        // are hidden.
        if (isConferenceProfile) {
            avatarView.setImageBitmap(AvatarHelper.getMultiAvatar(peerId, AvatarView.AvatarType.CONFERENCE, true));
            deleteBtn.setVisibility(View.GONE);
            blockBtn.setVisibility(View.GONE);
            userStatusView.setVisibility(View.GONE);
            changeAvatarButton.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the parts before "/" case-insensitively. When only one side has "@", that side is
     * cut at "@" first. Example: "Bob/1" against own "bob@srv/2" gives "Bob" against "bob@srv",
     * then "Bob" against "bob", so true. When both sides have "@" with different domains the
     * result is false, and so is an empty value on either side.
     */
    private boolean isMe(String userName) {
        boolean result = false;
        String myPeerId = MyProfile.getMyId();

        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(myPeerId)) {
            String pid = userName.split("/")[0];
            String myId = myPeerId.split("/")[0];

            if (pid.equalsIgnoreCase(myId)) {
                result = true;
            } else if (!pid.contains("@") && myId.contains("@")) {
                myId = myId.split("@")[0];
                result = pid.equalsIgnoreCase(myId);
            } else if (pid.contains("@") && !myId.contains("@")) {
                pid = pid.split("@")[0];
                result = pid.equalsIgnoreCase(myId);
            }
        }

        return result;
    }

    /**
     * Queries the presenter's ban list on every call rather than trusting isUserBlocked, then
     * rewrites the flag, the icon and the label together.
     */
    private void updateBlockButtonState() {
        Drawable drawableBlock;
        boolean isBlocked = presenter.isUserInBanList(peerId);
        if (isBlocked) {
            isUserBlocked.set(true);
            drawableBlock = requireContext().getDrawable(R.drawable.tv_ic_unblock_user);
            blockBtn.setText(com.prilavel.media.R.string.unblock);
        } else {
            isUserBlocked.set(false);
            drawableBlock = requireContext().getDrawable(R.drawable.tv_profile_ic_block);
            blockBtn.setText(com.prilavel.media.R.string.block);
        }
        blockBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableBlock, null, null, null);
    }

    /**
     * Called through deleteBtn.post from setupAddButton, together with isDeleteButtonMode set to
     * false.
     */
    private void applyAddButtonState() {
        Drawable plusIcon = requireContext().getDrawable(R.drawable.tv_ic_add_user);
        deleteBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(plusIcon, null, null, null);
        deleteBtn.setText(com.prilavel.media.R.string.add_user);
    }

    /**
     * Called through deleteBtn.post from setupAddButton, together with isDeleteButtonMode set to
     * true.
     */
    private void applyDeleteButtonState() {
        Drawable deleteIcon = requireContext().getDrawable(R.drawable.tv_profile_ic_delete);
        deleteBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(deleteIcon,null, null, null);
        deleteBtn.setText(com.prilavel.media.R.string.delete_btn);
    }

    /**
     * The call button shows only while the presenter reports idle and the profile is not the
     * user's own. It is rerun in onResume and on every session-state change observed in onCreate.
     */
    private void setCallBtnVisibility() {
        final int visibility;
        if (presenter.isIdle() && !myContact) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        callBtn.setVisibility(visibility);
    }

    /**
     * The activity is told about an own profile before the views are built.
     */
    private void setUp(View v) {
        if (myContact) {
            ((TvUserProfileActivity) requireActivity()).setProfileType(true);
        }
        initViews(v);
    }

    /**
     * The display name falls back in order: contact name, then the address-book item name, then
     * the raw peerId. deviceList may still be empty here, so the change-avatar button can appear
     * later through onEventVideoDeviceList.
     */
    private void setUpMyProfile(View view) {
        callBtn.setVisibility(View.GONE);
        chatBtn.setVisibility(View.GONE);
        deleteBtn.setVisibility(View.GONE);
        blockBtn.setVisibility(View.GONE);
        logoutBtn.setVisibility(View.VISIBLE);

        changeAvatarButton.setVisibility(deviceList.isEmpty() ? View.GONE : View.VISIBLE);
        myDnTextView.setVisibility(View.VISIBLE);

        if (contactInfo != null && !TextUtils.isEmpty(contactInfo.GetDisplayName())) {
            myDnTextView.setText(contactInfo.GetDisplayName());
        } else if (abPeerItem != null && !TextUtils.isEmpty(abPeerItem.getItemDisplayName())) {
            myDnTextView.setText(abPeerItem.getItemDisplayName());
        } else {
            myDnTextView.setText(peerId);
        }

        // The my-account button exists only when a profile URL is saved. Initial focus goes to it,
        // or to logout when it is hidden, so the D-pad always starts on a visible button.
        if (!PropertiesChecker.isSavedProfileUrl()) {
            myAccountBtn.setVisibility(View.GONE);
            logoutBtn.requestFocus();
        } else {
            myAccountBtn.setVisibility(View.VISIBLE);
            myAccountBtn.requestFocus();
        }

        TextView tariffTitle = view.findViewById(R.id.tarif_plan_description);
        TextView tariffTv = view.findViewById(R.id.tariff_plan);

        tariffTv.setOnClickListener(this);
        // The tariff link recolours on focus instead of using the lift animation the other buttons
        // get from onFocusChange.
        tariffTv.setOnFocusChangeListener((focusedView, hasFocus) -> {
            if (hasFocus) {
                tariffTv.setTextColor(requireContext().getColor(R.color.tv_profile_button_pressed));
            } else {
                tariffTv.setTextColor(requireContext().getColor(R.color.tv_main_text_color));
            }
        });

        String tariffPlanName = LibUtils.getInstance().getTariffName(peerId);
        if (tariffPlanName != null && !tariffPlanName.isEmpty()) {
            SpannableString spannableString = new SpannableString(tariffPlanName);
            // The underline spans the whole tariff name, from index 0 to its length.
            spannableString.setSpan(new UnderlineSpan(), 0, tariffPlanName.length(), 0);
            tariffTv.setText(spannableString);
            tariffTv.setVisibility(View.VISIBLE);
            tariffTitle.setVisibility(View.VISIBLE);
        } else {
            tariffTv.setVisibility(View.GONE);
            tariffTitle.setVisibility(View.GONE);
        }
    }

    /**
     * For a conference, only the conference name is shown. The add, block and status setup runs
     * for individual peers only.
     */
    private void setUpUserProfile(View view) {
        TextView userDn = view.findViewById(R.id.user_dn);
        if (!isConferenceProfile) {
            userDn.setText(abPeerItem.getItemDisplayName());
            setupAddButton(contactInfo);
            configureBlockButton();
            myDnTextView.setVisibility(View.GONE);
            userStatusView.setVisibility(View.VISIBLE);
            updateStatus();
        } else {
            userDn.setText(conferenceName);
        }

        changeAvatarButton.setVisibility(View.GONE);
    }

    /**
     * Decides the add/delete button. A null contact closes the activity. An empty peer list from
     * ContactGuiFiller hides the button; the list is requested in onStart, and later events call
     * this again. A peer that is neither in the address book nor banned gets add mode and a toast.
     * Otherwise delete mode needs the add/delete right and an editable contact, or the button is
     * hidden.
     */
    private void setupAddButton(ContactInfo ci) {
        if (myContact)
            return;

        if (ci == null) {
            requireActivity().finish();
            AppLogger.i(TAG, "Contact info must be not null. PeerId: " + peerId);
        } else {
            if (ContactGuiFiller.INSTANCE.getPeerList().isEmpty()) {
                deleteBtn.setVisibility(View.GONE);
            } else {
                boolean isInAb = getContactsManager().IsInAB(peerId);
                boolean isBlocked = presenter.isUserInBanList(peerId);
                if (!isInAb && !isBlocked) {
                    isDeleteButtonMode.set(false);
                    deleteBtn.post(this::applyAddButtonState);
                    AlertGenerator.showToast(com.prilavel.media.R.string.msg_user_is_not_ab);
                } else if (ClientRights.currentRights().addOrDeleteContacts && ci.IsEditable()) {
                    isDeleteButtonMode.set(true);
                    deleteBtn.post(this::applyDeleteButtonState);
                } else {
                    deleteBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows nothing for a null id. Only the positive button removes the contact; the address-book
     * events that follow then refresh the button.
     */
    private void showDeleteFromAbDialog(final String tcId) {
        if (tcId != null)
            new TCDialog()
                    .addMessage(String.format(requireContext().getString(com.prilavel.media.R.string.delete_contact_dialog), abPeerItem.getItemDisplayName()))
                    .addPositiveButton(com.prilavel.media.R.string.delete_btn, 0, getSecondAccentColor(), (key, value) -> {
                        ContactActions.removeFromAddressBook(tcId);
                    })
                    .addNegativeButton(com.prilavel.media.R.string.cancel)
                    .show(requireActivity().getSupportFragmentManager(), getClass().getName());
    }

    /**
     * Despite its name, this asks for confirmation to block the user. The callback runs only on
     * the positive button.
     */
    private void showDeleteUserDialog(ABPeerItem abPeerItem, DialogCallback dialogCallback) {
        new TCDialog()
                .addMessage(String.format(requireContext().getString(com.prilavel.media.R.string.block_user_question), abPeerItem.getItemDisplayName()))
                .addPositiveButton(com.prilavel.media.R.string.block, 0, getSecondAccentColor(), dialogCallback)
                .addNegativeButton(com.prilavel.media.R.string.cancel)
                .show(requireActivity().getSupportFragmentManager(), getClass().getName());
    }

    private void takePicture() {
        presenter.startTakingPictureActivity();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Each case matches a button id wired in initViews or setUpMyProfile.
        switch (v.getId()) {
            case R.id.call_view:
                // Calls are allowed only while the FSM state is normal. Conference items go to the
                // conference invitation handler, and other items are called by peerId.
                if (connectionState == FSM.State.normal) {
                    if (abPeerItem.getItemType() == AddressBookItem.ItemType.CONFERENCE_MULTI) {
                        ConferenceInvitationHandler.INSTANCE.onTvConferenceBtnCallClicked(abPeerItem);
                    } else {
                        presenter.call(peerId);
                    }
                } else {
                    AlertGenerator.showToast(com.prilavel.media.R.string.offline_call_toast);
                }
                break;
            case R.id.chat_view:
                if (isConferenceProfile) {
                    presenter.openConferenceChat(conferenceChatId);
                } else {
                    presenter.openP2PChat(abPeerItem.getPeerId());
                }
                break;
            case R.id.delete_view:
                if (peerId != null) {
                   // Removal uses the item's own peer id, while adding uses the trimmed peerId.
                   if (isDeleteButtonMode.get()) {
                       showDeleteFromAbDialog(abPeerItem.getPeerId());
                   } else {
                       ContactActions.addToAddressBook(peerId);
                   }
                }
                break;
            case R.id.block_view:
                // Blocking waits for confirmation, but unblocking happens at once. Both paths
                // refresh the button through configureBlockButton.
                if (!isUserBlocked.get()) {
                    DialogCallback callback = new DialogCallback() {
                        @Override
                        public void onComplete(String key, Object value) {
                            presenter.block(peerId);
                            configureBlockButton();
                        }
                    };
                    showDeleteUserDialog(abPeerItem, callback);
                } else {
                    presenter.unblock(peerId);
                    configureBlockButton();
                }
                break;
            case R.id.my_account_view:
                presenter.myAccount();
                break;
            case R.id.logout:
                // After confirmation, the library logout runs first, and then LogoutHelper
                // receives only a weak reference to the activity.
                DialogCallback logoutCallback = new DialogCallback() {
                    @Override
                    public void onComplete(String key, Object value) {
                        LibUtils.getInstance().logOut(false, false);
                        LogoutHelper.INSTANCE.logout(new WeakReference<>(requireActivity()));
                    }
                };

                new TCAlertDialog()
                        .showAlertDialog(
                                requireActivity(),
                                com.prilavel.media.R.string.title_agree,
                                com.prilavel.media.R.string.logout_confirmation_msg,
                                com.prilavel.media.R.string.exit_btn,
                                getSecondAccentColor(),
                                getSecondAccentColor(),
                                logoutCallback,
                                com.prilavel.media.R.string.cancel
                                );
                break;
            case R.id.changeAvatarBtn:
                // Without the camera permission, it requests the permission and returns. The
                // picture flow continues later in onPermissionsResult if the permission is
                // granted.
                if (PermissionsManagerDelegate.hasPermission("camera")) {
                    if (!presenter.isCameraConnected()) {
                        String text = getResources().getString(com.prilavel.media.R.string.camera_is_not_connected) + ". " + getResources().getString(com.prilavel.media.R.string.unable_to_make_picture);
                        AlertGenerator.showToast(text);
                    } else {
                        takePicture();
                    }
                } else {
                    PermissionsManagerDelegate.requestCameraPermission(requireActivity());
                    return;
                }

                break;
            case R.id.tariff_plan:
                // Posted to the main handler. It keeps the account URL's existing query pairs and
                // adds call_id and k, each only when non-empty, then opens the result in
                // WebActivity titled with the plan menu string.
                handler.post(() -> {
                    String url = PropertiesChecker.getAccountUrl();
                    String callId = MyProfile.getMyId();
                    url = url.trim();
                    List<UrlPair> params = UrlBuilder.getUrlQueryList(url);

                    if (callId != null && !callId.isEmpty()) {
                        params.add(UrlPair.createUrlPair("call_id", callId));
                    }

                    String k = LibUtils.getInstance().getLoginSessionKey();
                    if (k != null && !k.isEmpty()) {
                        params.add(UrlPair.createUrlPair("k", k));
                    }

                    String urlLoginRedirect = UrlBuilder.getParametrizedUrl(url, params, false);
                    final Intent viewMyProfileIntent = new Intent(App.getAppContext(), WebActivity.class);
                    viewMyProfileIntent.putExtra(CustomIntent.EXTRA_WINDOW_NAME, getResources().getString(com.prilavel.media.R.string.menu_plan));
                    viewMyProfileIntent.putExtra(CustomIntent.EXTRA_URL, urlLoginRedirect);
                    startActivity(viewMyProfileIntent);
                });

                break;
        }
    }

    /**
     * Order matters here: peerId must be set before getInfo, getInfo before the ABPeerItem
     * fallback, and the presenter last. Example: "carol@srv/tv1" becomes peerId "carol@srv".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        realPeerId = TvUserProfileActivity.peerId;

        if (realPeerId != null) {
            peerId = realPeerId.split("/")[0];
        }

        ContactInfo ci = getInfo();
        conferenceName = requireActivity().getIntent().getStringExtra(CustomIntent.EXTRA_CONF_NAME);
        conferenceChatId = requireActivity().getIntent().getStringExtra(CustomIntent.EXTRA_CHAT_ID);
        isConferenceProfile = conferenceName != null;

        // The "peer_descr" extra takes priority. Otherwise the item is built from the contact, or
        // from the raw id when no contact exists. With neither an extra nor an id, the activity is
        // finished and onCreateView returns null.
        abPeerItem = requireActivity().getIntent().getParcelableExtra("peer_descr");
        if (abPeerItem == null && realPeerId != null) {
            if (ci == null) {
                abPeerItem = ABPeerItem.CREATOR.createAbPeerItem(realPeerId);
            } else {
                abPeerItem = ABPeerItem.CREATOR.createAbPeerItem(ci);
            }

            if (isConferenceProfile && abPeerItem != null) {
                abPeerItem.setItemType(AddressBookItem.ItemType.CONFERENCE_MULTI);
            }
        } else if (abPeerItem == null) {
            AlertGenerator.showToast("Peer Description is Empty");
            requireActivity().finish();
        }
        presenter = new TvUserProfilePresenter(this);

        // Observed with the fragment as lifecycle owner, so updates stop when the fragment is
        // destroyed.
        SessionInfo.getSessionStateLiveData().observe(this, sessionState -> setCallBtnVisibility());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null avoids setUp on an activity that onCreate is already finishing.
        if (abPeerItem == null) {
            return null;
        }
        // Theme resource id for the profile layout
        Context contextThemeWrapper = new ContextThemeWrapper(getContext(), 2132149127);
        LayoutInflater localInflater = LayoutInflater.from(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.tv_user_profile, container, false);
        setUp(view);
        // Video state is requested after setUp so the views exist before any reply arrives.
        VideoDeviceManager.Instance().RequestVideoState();
        return view;
    }

    /**
     * Presenter and pending main-thread tasks are released with the view, because both refer to
     * views that are about to go away.
     */
    @Override
    public void onDestroyView() {
        presenter.unbind();
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Uses the default posting thread mode, so it runs on whichever thread posted the deletion.
     */
    @Subscribe
    public void onEventContactDeleted(EventContactDeleted eventContactDeleted) {
        ContactInfo ci = eventContactDeleted.Contact;
        if (TextUtils.equals(peerId, ci != null ? ci.GetId() : null) && !myContact) {
            setupAddButton(contactInfo);
        }
    }

    /**
     * Sticky, so the last load event is delivered again at each registration in onResume, and the
     * add/delete button is rechecked every time the screen returns.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventContactsLoaded(EventContactsLoaded eventContactsLoaded) {
        if (!isConferenceProfile && !myContact) {
            setupAddButton(contactInfo);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventFSMStateChanged(EventFSMStateChanged event) {
        connectionState = event.getNewState();
    }

    /**
     * This handler and onEventPeerAdded receive the same event type, so both run for one event.
     * This one skips the myContact check, but setupAddButton returns early for the own profile
     * anyway.
     */
    @Subscribe
    public void onEventMainThread(EventPeerAdded eventPeerAdded) {
        // Like onEventPeerAdded, this checks peerId for null.
        if (peerId != null && peerId.equals(eventPeerAdded.getPeerId())) {
            setupAddButton(contactInfo);
        }
    }

    /**
     * Only the own profile adopts the event's contact and name. The avatar check applies to any
     * profile whose id matches. Removing the sticky event stops it from being delivered again at
     * the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMyPictureUpdated(EventMyPictureUpdated eventMyPictureUpdated) {
        if (myContact) {
            ContactInfo myContact = eventMyPictureUpdated.Contact;
            if (myContact != null) {
                contactInfo = myContact;
                if (myDnTextView != null && !TextUtils.isEmpty(contactInfo.GetDisplayName())) {
                    myDnTextView.setText(contactInfo.GetDisplayName());
                }
            }
        }
        checkAvatar(eventMyPictureUpdated.Contact);
        EventBus.getDefault().removeStickyEvent(eventMyPictureUpdated);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventPeerAdded(EventPeerAdded eventPeerAdded) {
        if (peerId != null && peerId.equals(eventPeerAdded.getPeerId()) && !myContact) {
            setupAddButton(contactInfo);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventPictureUpdated(EventPictureUpdated eventPictureUpdated) {
        checkAvatar(eventPictureUpdated.Contact);
        // Removed so the same picture event is not replayed at the next registration.
        EventBus.getDefault().removeStickyEvent(eventPictureUpdated);
    }

    /**
     * Answers the device-list request made in onResume. The change-avatar button needs both the
     * own profile and at least one device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoDeviceList(EventVideoDeviceList eventVideoDeviceList) {
        deviceList = eventVideoDeviceList.DeviceList;
        changeAvatarButton.setVisibility(!deviceList.isEmpty() && myContact ? View.VISIBLE : View.GONE);
    }

    /**
     * Focused buttons rise to 20 on both elevation and translation Z, and drop back to 0 when
     * focus leaves.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        float value = hasFocus
                ? 20.0F
                : 0.0F;
        v.setElevation(value);
        v.setTranslationZ(value);
    }

    /**
     * Only a primary-button press is turned into a click. Any other motion returns false, so the
     * view's normal handling still applies.
     */
    @Override
    public boolean onGenericMotion(View v, MotionEvent event) {
        int action = event.getActionButton();
        if (action != MotionEvent.BUTTON_PRIMARY) {
            return false;
        }

        if (event.getAction() != MotionEvent.ACTION_BUTTON_PRESS) {
            return false;
        }

        if (v == null) {
            return false;
        }

        onClick(v);
        return true;
    }

    /**
     * The call key normally calls the peer. During an active session, a peer already among the
     * selected ids gets a toast and the screen closes instead. Always returns false, so the
     * activity still treats the key as unhandled.
     */
    @Override
    public boolean onKeyDown(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_CALL) {
            if (!presenter.isIdle() && abPeerItem != null &&
                    SelectedPeersIdsHolder.getInstance().containsForId(abPeerItem.getNormalizedPeerId())) {
                AlertGenerator.showToast(com.prilavel.media.R.string.user_already_in_the_conference);
                requireActivity().finish();
            } else {
                presenter.call(peerId);
            }
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            event.getKeyCode();
        }
        return false;
    }

    /**
     * Mirrors onResume: the bus and the D-pad listener are attached only while the fragment is
     * resumed.
     */
    @Override
    public void onPause() {
        if (EventBus.getDefault()
                .isRegistered(this)) {
            EventBus.getDefault()
                    .unregister(this);
        }
        setOnDpadKeyListener(false);
        super.onPause();
    }

    /**
     * A granted camera entry enables camera use in the device manager and starts the picture flow.
     * Any other entry, whether a denial or another permission, shows a toast only during a group
     * session.
     */
    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            if (permissions[i].equals(Manifest.permission.CAMERA) && (grantResults[i] == PackageManager.PERMISSION_GRANTED)) {
                VideoDeviceManager.Instance().SetCameraPermission(true);
                if (presenter != null) {
                    presenter.startTakingPictureActivity();
                }
            } else if (SessionInfo.isGroup()) {
                AlertGenerator.showToast(com.prilavel.media.R.string.permissions_denied);
            }
        }
    }

    /**
     * Registration comes before the device-list request so the reply cannot arrive while nothing
     * is subscribed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        VideoDeviceManager.Instance().RequestVideoDeviceList();
        setCallBtnVisibility();

        TvUserProfileActivity activity = (TvUserProfileActivity) getActivity();
        Objects.requireNonNull(activity);
        // When the activity was opened from the conference participants menu, focus starts on the
        // chat button.
        if (activity.mLaunchedFromConferenceInterlocutorsMenu) {
            chatBtn.requestFocus();
        }
        setOnDpadKeyListener(true);
    }

    /**
     * Requests the peer list checked by setupAddButton. The button is decided again when later
     * contact events arrive.
     */
    @Override
    public void onStart() {
        super.onStart();
        ContactGuiFiller.INSTANCE.requestPeersList();
    }

    /**
     * Does nothing unless the fragment is attached to a TvUserProfileActivity, so detached calls
     * from onPause are ignored.
     */
    @Override
    public void setOnDpadKeyListener(boolean set_listener) {
        Activity activity = null;
        if (getActivity() != null && (getActivity() instanceof TvUserProfileActivity)) {
            activity = getActivity();
        }

        if (activity == null) {
            return;
        }

        if (set_listener) {
            ((TvUserProfileActivity) activity).setOnDpadKeyListener(this);
        } else {
            ((TvUserProfileActivity) activity).unbindDpadListener(null);
        }
    }

    /**
     * The company row appears only for a non-empty company name. Otherwise the fields keep their
     * layout visibility.
     */
    public void updateCompanyInfo() {
        String company = LibUtils.getInstance().getCompany(peerId);
        if (company != null && !company.isEmpty()) {
            companyField.setText(company);
            companyField.setVisibility(View.VISIBLE);
            companyFieldDescription.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The icon comes from the status view bound to abPeerItem in initViews, and the text from the
     * full realPeerId.
     */
    public void updateStatus() {
        ivUserStatus.updateStatus();
        tvUserStatus.setText(PeerStatusHelper.getPeerStatusDescActiveTime(realPeerId));
    }

    /**
     * Falls back to a generic rounded avatar built from peerId when no contact was found.
     */
    private void checkAvatar() {
        if(contactInfo == null) {
            avatarView.setImageBitmap(AvatarHelper.getAnyAvatarRounded(peerId));
        } else {
            checkAvatar(contactInfo);
        }
    }
}
