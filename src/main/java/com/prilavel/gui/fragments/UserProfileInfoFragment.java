/*
 * Shows a profile page for another contact or for the user: name, id, status, phones, groups,
 * licence details and call and chat buttons, plus a calls tab for other people. The peer id is
 * read from the arguments of the fragment held in user_profile_fragment_container.
 * onViewCreatedImpl binds views and fills the first content. onResumeImpl re-reads the id, reloads
 * the avatar, refreshes and rebuilds the group chips. Main-thread event handlers call updateUI,
 * updateUserInfo, updateUserStatus or setupCallButtons when an event concerns this peer, all
 * sharing mPeerId, the mInUpdate guard and mPictureIsBeingUpdated.
 */
package com.prilavel.gui.fragments;

import contacts.ContactsManagerAccess;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prilavel.app.App;
import com.vc.gui.activities.UserProfile;
import com.prilavel.gui.fragments.profile.CallsTab;
import com.prilavel.gui.fragments.profile.ProfileViewPagerAdapter;
import com.prilavel.gui.logic.AvatarManager;
import com.prilavel.gui.logic.ConferenceInvitationHandler;
import com.prilavel.gui.logic.TypeOfImage;
import com.prilavel.gui.popups.PopupFactory;
import com.prilavel.gui.popups.PopupType;
import com.prilavel.videochat.R;
import com.vc.data.MediaForShareHolder;
import com.vc.data.SharePeerHolder;
import com.vc.data.conference.ParticipantItem;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.FullStatus;
import com.vc.data.contacts.GroupInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerStatusHelper;
import com.vc.data.contacts.PhoneInfo;
import com.vc.intent.CustomIntent;
import com.vc.events.EventCheckInet;
import com.vc.events.EventConfSlotResult;
import com.vc.events.EventContactBlocked;
import com.vc.events.EventContactDeleted;
import com.vc.events.EventContactUnblocked;
import com.vc.events.EventContactsAdded;
import com.vc.events.EventDetailsArrived;
import com.vc.events.EventExtStatusUpdated;
import com.vc.events.EventInviteToMultiSent;
import com.vc.events.EventLocalLogout;
import com.vc.events.EventMyDetailsArrived;
import com.vc.events.EventMyPictureUpdated;
import com.vc.events.EventParticipantsListChanged;
import com.vc.events.EventPeerDetailsUpdated;
import com.vc.events.EventRejectReceived;
import com.vc.events.EventUpdateFormOrder;
import com.vc.events.EventUserRightUpdated;
import com.vc.gui.activities.WebActivity;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.dialogs.menu.MenuDialogCallBack;
import com.vc.gui.dialogs.menu.MenuDialogConfiguration;
import com.vc.gui.dialogs.menu.MenuDialogFragment;
import com.vc.gui.dialogs.menu.MenuDialogListener;
import com.vc.gui.fragments.CtlAppStateFragment;
import com.vc.gui.logic.AvatarHelper;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.StatusView;
import com.vc.interfaces.IContactsManager;
import com.vc.interfaces.observer.CallTypeChooserActionListener;
import com.vc.jnilib.FSM;
import com.vc.jnilib.JniMethods;
import com.vc.model.ActivitySwitcher;
import com.vc.model.ClientRights;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;
import com.vc.utils.log.AppLogger;
import com.vc.utils.network.UrlBuilder;
import com.vc.utils.network.UrlPair;
import com.vc.utils.txt.AppName;
import com.vc.utils.txt.CompClipboardManager;
import com.vc.utils.txt.LinkHelper;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserProfileInfoFragment extends CtlAppStateFragment implements
        MenuDialogCallBack, CallTypeChooserActionListener, ThemeChangeListener {
    private static final String TAG = UserProfileInfoFragment.class.getSimpleName();
    public static final int AVATAR_WIDTH = 320;
    public static final int AVATAR_HEIGHT = 320;

    /**
     * Item codes for the avatar menu built in onConfigureMenuDialog. AvatarMenuListener switches
     * on the same values as literals, so both places must change together.
     */
    private static final int MENU_AVATAR_SELECT_FROM_LIB = 51;
    private static final int MENU_AVATAR_MAKE_PHOTO = 52;
    private static final int MENU_AVATAR_DELETE_AVATAR = 53;

    public static final String TEMP_AVATAR_FILE_NAME = "temp_avatar.jpg";

    /**
     * Main-looper handler: tariff clicks are posted to it, and the picture timeout runnable is
     * removed from it, so its work runs on the UI thread.
     */
    private final Handler mProfileHandler = new Handler(Looper.getMainLooper());
    /**
     * Peer whose profile is shown. getInstance sets it, and parseParams overwrites it from the
     * container fragment's arguments when the view is created and on every resume.
     */
    private String mPeerId;
    /**
     * Re-entrancy flag for updateUI; true only while an update is running.
     */
    private boolean mInUpdate;
    private TextView tvDisplayName;
    private StatusView mStatusView;
    private TextView tvStatus;
    private TextView tvName;
    private TextView tvLastName;
    private TextView tvLastNameTitle;
    private TextView tvOrganization;
    private TextView tvPlanName;
    private TextView tvId;
    private TextView tvPhoneMobile;
    private TextView tvPhoneHome;
    private TextView tvPhoneWork;
    private TextView tvPhoneOther;

    private TextView tvNameTitle;
    private TextView tvTitleOrganization;
    private TextView tvPlanTitle;
    private TextView tvTitleId;
    private TextView tvTitlePhoneHome;
    private TextView tvTitlePhoneWork;
    private TextView tvTitlePhoneNumber;

    /**
     * When true at resume, the avatar menu is opened once and the flag is cleared.
     */
    private boolean mNeedSetAvatar;

    private AvatarView mAvatar;
    private AvatarView mBackgroundAvatar;
    private LinearLayout popupView;

    private ImageButton mBtnAudioCall;
    private ImageButton mBtnVideoCall;
    private ImageButton mBtnChat;

    private LinearLayout abInfoButton;
    private TextView abInfoButtonText;
    private ImageView abInfoButtonImage;

    private TabLayout tabs;
    private ViewPager2 tabContentHandler;

    private View layoutFN;
    private View layoutLN;
    private View layoutId;
    private View layoutOrganization;
    private View layoutPlan;
    private View layoutPhoneMobile;
    private View layoutPhoneHome;
    private View layoutPhoneWork;
    private View layoutPhoneOther;

    private ImageView mShareBtn;

    private UserProfile mActivity;

    private static final String PEER_ID_KEY = "peerId";

    /**
     * While true, onResumeImpl leaves the avatar views alone; hideProgress is what clears it.
     */
    private volatile boolean mPictureIsBeingUpdated;
    private ProgressBar mUpdatePicProgress;
    private ViewGroup rootView;
    private ConstraintLayout layoutGroupsRow;
    /**
     * Exactly the views setupGroupsPlate added to layoutGroupsRow, kept so the next pass removes
     * them and leaves the layout's own children.
     */
    private final List<View> mGroupsPlateViews = new ArrayList<>();

    /**
     * Bit flags from the conf_slots property. Bit 1 turns on the licence section in
     * setupProLicenseMode, and bit 2 offers the request button in the licence popup; the value
     * stays 0 when the property is empty.
     */
    private int proStatusProperty = 0;

    private ConstraintLayout layoutExtendedStatus;
    private TextView textExtendedStatus;
    private TextView titleTvExt;

    /**
     * Posting defers openTariffPage to a later pass of the main loop instead of running it inside
     * the click dispatch.
     */
    private final View.OnClickListener tariffClickListener = v -> mProfileHandler.post(this::openTariffPage);
    /**
     * Fallback that ends the upload spinner. onEventMainThread(EventMyPictureUpdated) removes it
     * from mProfileHandler, so it only runs if that event does not come first.
     */
    private final Runnable mUpdatePictureByTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            hideProgress();
            // The avatar is reloaded only in logged-in online mode; otherwise only the spinner
            // goes away.
            if (App.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode()) {
                mAvatar.setRoundedBitmapById(mPeerId);
            }
        }
    };

    private final View.OnClickListener myAvatarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With a camera, an existing own avatar opens the full avatar view and a missing one
            // opens the change-avatar menu. Without any camera the click goes straight to
            // AvatarManager with TAKE_PHOTO.
            if (mActivity.getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                if (MyProfile.GetContact().HasAvatar())
                    new ProfileAvatarFragment().show(getChildFragmentManager(), ProfileAvatarFragment.class.getSimpleName());
                else {
                    showSetAvatarDialog();
                }
            } else {
                AvatarManager.INSTANCE.setAvatar(mPeerId, requireActivity().getActivityResultRegistry(), TypeOfImage.TAKE_PHOTO);
            }
        }
    };

    /**
     * Click handler for another person's avatar: it opens the full view only for a known contact
     * with an avatar, otherwise the tap does nothing.
     */
    private final View.OnClickListener profileAvatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContactInfo contact = getContactsManager().GetContact(mPeerId);
            if (contact != null && contact.HasAvatar()) {
                new ProfileAvatarFragment().show(getChildFragmentManager(), ProfileAvatarFragment.class.getSimpleName());
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_profile_info_layout, container, false);
    }

    @Override
    public void onViewCreatedImpl(View view, Bundle savedInstanceState) {
        // Order matters: the peer id must be read before the views and content calls use it, and
        // initViews must bind every view before updateUserInfo, setupCallButtons and initTabs
        // touch them.
        parseParams();
        initViews(view);
        // An empty property keeps proStatusProperty at 0, and a non-numeric one makes
        // Integer.parseInt throw NumberFormatException. For "3" both bit 1 and bit 2 are set.
        if (!FSM.GetProperty("conf_slots").isEmpty()) {
            proStatusProperty = Integer.parseInt((FSM.GetProperty("conf_slots")));
        }
        mShareBtn.setOnClickListener(v -> {
            // A contact unknown to the contacts manager is shared with an empty display name.
            MediaForShareHolder.getInstance().setPlainText(LinkHelper.newProfileUrl(mPeerId,
                    getDisplayName()));
            // Text, the immediate-share flag and the peer id go into shared holders before the
            // main activity starts. REORDER_TO_FRONT brings an existing instance forward instead
            // of stacking a new one.
            MediaForShareHolder.getInstance().setShareImmediately(true);
            SharePeerHolder.getInstance().setPeerId(mPeerId);
            Intent intent = new Intent(requireContext(), App.getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            requireActivity().startActivity(intent);
        });
        updateUserInfo();
        setupCallButtons();
        initTabs();
    }

    @Override
    public void onResumeImpl() {
        // Subscription starts here and ends in onPauseImpl, so the event handlers below run only
        // while the page is resumed.
        register();
        // The old id is kept to detect that the container's arguments now name another peer. In
        // that case this destination is popped and navigated to again, building a fresh fragment
        // for the new peer.
        String peerId = mPeerId;
        parseParams();
        if (!peerId.equals(mPeerId)) {
            NavHostFragment navHostFragment = (NavHostFragment)
                    requireActivity().getSupportFragmentManager().findFragmentById(R.id.user_profile_fragment_container);
            if (navHostFragment != null) {
                NavController navController = navHostFragment.getNavController();
                navController.popBackStack(R.id.userProfileInfoFragment, true);
                navController.navigate(R.id.userProfileInfoFragment, null, null);
            }
        }

        // Details are requested from the contacts manager on every resume when a peer id is set.
        if (mPeerId != null) {
            getContactsManager().RequestDetails(mPeerId);
        }

        // An unknown contact gets AvatarHelper's bitmap, a known one the rounded bitmap by id. The
        // background avatar shows, center-cropped, only when an avatar exists for the id, and is
        // hidden otherwise.
        if (!mPictureIsBeingUpdated) {
            if (getContactsManager().GetContact(mPeerId) == null) {
                mAvatar.setImageBitmap(AvatarHelper.getUserAvatar(mPeerId));
            } else {
                mAvatar.setRoundedBitmapById(mPeerId);
            }
            if (mAvatar.hasAvatarById(mPeerId)) {
                mBackgroundAvatar.setBitmapById(mPeerId);
                mBackgroundAvatar.setAvatarScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                mBackgroundAvatar.setVisibility(View.GONE);
            }
        }
        // Cleared before the dialog opens, so one request gives one menu.
        if (mNeedSetAvatar) {
            mNeedSetAvatar = false;
            showSetAvatarDialog();
        }
        // Content, theme colours and group chips are refreshed last so they work on the views and
        // avatar state set above.
        updateUI();
        setTheme();
        setupGroupsPlate();
    }

    @Override
    protected void onPauseImpl() {
        super.onPauseImpl();
        unregister();
    }

    /**
     * The id is passed through RemoveInstance before being stored, but parseParams replaces
     * mPeerId with the raw argument value once the view is created.
     */
    public static UserProfileInfoFragment getInstance(String peerId, UserProfile activity) {
        UserProfileInfoFragment userProfileInfoFragment = new UserProfileInfoFragment();
        peerId = VCEngine.getManagers().getAppLogic().getJniManager().RemoveInstance(peerId);
        userProfileInfoFragment.mPeerId = peerId;
        return userProfileInfoFragment;
    }

    protected boolean isMyProfile() {
        // Case-insensitive match against the own id; a null peer id is never the own profile.
        return mPeerId != null && mPeerId.equalsIgnoreCase(MyProfile.getMyId());
    }

    // Lets the avatar menu listener read the peer id
    static String getPeerId(UserProfileInfoFragment fragment) {
        return fragment.mPeerId;
    }

    public void showSetAvatarDialog() {
        // The menu opens only when the activity allows avatar upload. Config 11 is the code
        // onConfigureMenuDialog answers.
        if (mActivity.isUploadAvatarEnabled()) {
            MenuDialogFragment.showMenuDialog(UserProfileInfoFragment.this, 11, null);
        }
    }

    private IContactsManager getContactsManager() {
        return ContactsManagerAccess.get();
    }

    private void parseParams() {
        // The id comes from the arguments of the fragment found in
        // user_profile_fragment_container, not from this fragment's own arguments. requireNonNull
        // makes a missing container fragment fail at once with NullPointerException.
        FragmentManager fm = requireActivity().getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.user_profile_fragment_container);
        Objects.requireNonNull(fragment);
        mPeerId = fragment.getArguments().getString(CustomIntent.EXTRA_PEER_ID);
    }

    private void initViews(View view) {
        // The host is cast once here; a host that is not a UserProfile throws ClassCastException.
        mActivity = (UserProfile) requireActivity();

        tvName = view.findViewById(R.id.info_tv_name);
        tvId = view.findViewById(R.id.info_tv_id);
        tvLastName = view.findViewById(R.id.info_tv_last_name);
        tvOrganization = view.findViewById(R.id.info_tv_organization);
        tvPlanName = view.findViewById(R.id.tv_plan_name);

        layoutPhoneHome = view.findViewById(R.id.layout_phone_home);
        layoutPhoneMobile = view.findViewById(R.id.layout_phone_mobile);
        layoutPhoneWork = view.findViewById(R.id.layout_phone_work);
        layoutPhoneOther = view.findViewById(R.id.layout_phone_other);
        layoutFN = view.findViewById(R.id.layout_name);
        layoutLN = view.findViewById(R.id.layout_last_name);
        layoutId = view.findViewById(R.id.layout_id);
        layoutOrganization = view.findViewById(R.id.layout_organization);
        layoutPlan = view.findViewById(R.id.layout_plan_name);

        tvPhoneMobile = view.findViewById(R.id.info_tv_phone_mobile);
        tvPhoneHome = view.findViewById(R.id.info_tv_phone_home);
        tvPhoneWork = view.findViewById(R.id.info_tv_phone_work);
        tvPhoneOther = view.findViewById(R.id.info_tv_phone_other);

        mAvatar = view.findViewById(R.id.iv_avatar);
        mShareBtn = view.findViewById(R.id.share_contact_btn);
        tvDisplayName = view.findViewById(R.id.displayNameTV);
        tvPlanTitle = view.findViewById(R.id.title_plan_name);
        tvTitleId = view.findViewById(R.id.title_tv_id);
        // The id title text comes from AppName formatting rather than from the layout.
        tvTitleId.setText(AppName.format(com.prilavel.media.R.string.tv_user_prof_prilavel_id_field));
        layoutGroupsRow = view.findViewById(R.id.layout_groups);
        tvNameTitle = view.findViewById(R.id.title_tv_name);
        tabs = view.findViewById(R.id.user_profile_info_tabs);
        // The licence popup content is inflated once, left unattached, and reused by every
        // PopupWindow that checkLicenseStatus opens.
        popupView = (LinearLayout) LayoutInflater.from(requireContext()).inflate(
                R.layout.user_profile_pro_description_popup, rootView, false);
        tvLastNameTitle = view.findViewById(R.id.title_tv_last_name);
        tvTitleOrganization = view.findViewById(R.id.title_tv_organization);
        tvTitlePhoneNumber = view.findViewById(R.id.title_tv_phone_mobile);
        tvTitlePhoneWork = view.findViewById(R.id.title_tv_phone_work);
        tvTitlePhoneHome = view.findViewById(R.id.title_tv_phone_home);

        tvStatus = view.findViewById(R.id.contactStatusTV);
        mStatusView = view.findViewById(R.id.iv_status);

        mBtnAudioCall = view.findViewById(R.id.buttonAudioCall);
        tabContentHandler = view.findViewById(R.id.tabContentHandler);
        mBtnVideoCall = view.findViewById(R.id.buttonVideoCall);
        mBtnChat = view.findViewById(R.id.buttonChat);

        mUpdatePicProgress = view.findViewById(R.id.update_avatar_progress);
        rootView = view.findViewById(R.id.info_root);

        mBackgroundAvatar = view.findViewById(R.id.background_transparent_avatar);
        abInfoButton = view.findViewById(R.id.abInfoButton);
        abInfoButtonImage = view.findViewById(R.id.abInfoButtonImage);
        abInfoButtonText = view.findViewById(R.id.abInfoButtonText);

        // The plan name is clickable only when an account URL has been saved.
        if (isPlanNameReference()) {
            tvPlanName.setOnClickListener(tariffClickListener);
        }

        layoutExtendedStatus = view.findViewById(R.id.layout_extended_status);
        textExtendedStatus = view.findViewById(R.id.info_tv_extended_status);
        titleTvExt = view.findViewById(R.id.title_tv_ext);

    }

    private boolean isPlanNameReference() {
        return PropertiesChecker.isSavedAccountUrl();
    }

    // Opens the account page with the own id and the login session key as query parameters
    private void openTariffPage() {
        // Example: with own id "u1" and a session key, the trimmed account URL keeps its existing
        // query pairs and gains call_id=u1 and k with the key. An empty or null id or key is left
        // out.
        String accountUrl = PropertiesChecker.getAccountUrl();
        String myId = MyProfile.getMyId();
        String url = accountUrl.trim();
        List<UrlPair> urlQueryList = UrlBuilder.getUrlQueryList(url);
        if (myId != null && !myId.isEmpty()) {
            urlQueryList.add(UrlPair.createUrlPair("call_id", myId));
        }
        String loginSessionKey = LibUtils.getInstance().getLoginSessionKey();
        if (loginSessionKey != null && !loginSessionKey.isEmpty()) {
            urlQueryList.add(UrlPair.createUrlPair("k", loginSessionKey));
        }
        String parametrizedUrl = UrlBuilder.getParametrizedUrl(url, urlQueryList, false);
        Intent intent = new Intent(requireContext(), WebActivity.class);
        // The web activity gets the plan menu title as its window name and the built URL.
        intent.putExtra(CustomIntent.EXTRA_WINDOW_NAME,
                getResources().getString(com.prilavel.media.R.string.menu_plan));
        intent.putExtra(CustomIntent.EXTRA_URL, parametrizedUrl);
        startActivity(intent);
    }

    private void initTabs() {
        // The own profile has no tabs; for others the tab strip and the pager are both made
        // visible.
        if (isMyProfile()) {
            return;
        }
        tabs.setVisibility(View.VISIBLE);
        tabContentHandler.setVisibility(View.VISIBLE);

        // The peer id reaches the adapter in a bundle under PEER_ID_KEY.
        final Bundle bundle = new Bundle();
        bundle.putString(PEER_ID_KEY, mPeerId);

        // One page and one title, kept in the same order, so the mediator's position 0 puts the
        // calls title on the CallsTab page.
        List<Fragment> fragments = List.of(new Fragment[]{new CallsTab()});
        List<String> tabItems = List.of(new String[]{ContextCompat.g(com.prilavel.media.R.string.user_profile_tab_calls, requireContext())});

        ProfileViewPagerAdapter adapter = new ProfileViewPagerAdapter(requireActivity(), fragments, bundle);
        tabContentHandler.setAdapter(adapter);
        new TabLayoutMediator(tabs, tabContentHandler, (tab, position) ->
                tab.o(tabItems.get(position))
        ).a();
    }

    private void updateUI() {
        // A call made while an update is running returns at once. The finally block clears the
        // flag even if updateUserInfo throws.
        if (mInUpdate) {
            return;
        }
        mInUpdate = true;
        try {
            mActivity.supportInvalidateOptionsMenu();
            updateUserInfo();
        } finally {
            mInUpdate = false;
        }
    }

    private void setupAvatarPlate() {
        // Upload enabled means the own-avatar click handler. Otherwise a blocked user gets the
        // address-book button as an unblock button, over the add button updateUserInfo may have
        // set, and the avatar only opens the viewer.
        if (mActivity.isUploadAvatarEnabled()) {
            mAvatar.setOnClickListener(myAvatarOnClickListener);
        } else {
            if (mActivity.userIsBlocked()) {
                abInfoButton.setVisibility(View.VISIBLE);
                abInfoButtonText.setText(com.prilavel.media.R.string.unblock);
                abInfoButtonImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_block_user));
                abInfoButton.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.user_profile_ab_unblock_button));
                abInfoButtonText.setTextColor(getSecondAccentColor());
                abInfoButtonImage.setColorFilter(UserProfileInfoFragment.this.getSecondAccentColor());
                abInfoButton.setOnClickListener(v -> LibUtils.getInstance().unblockUser(mPeerId));
            }
            mAvatar.setOnClickListener(profileAvatarClickListener);
        }
    }

    /**
     * Always shows the row and sets the number. When b is true the number is underlined and a tap
     * opens the phone popup anchored to it.
     */
    private void updatePhoneView(View layout, TextView number, String task, boolean b) {
        layout.setVisibility(View.VISIBLE);
        number.setText(task);
        if (b) {
            number.setPaintFlags(number.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            number.setOnClickListener(view ->
                    PopupFactory.INSTANCE.show(PopupType.USER_PROFILE_PHONE, task, requireActivity(), number));
        }
    }

    private void updateUserPhones(ContactInfo contactInfo) {
        if (contactInfo == null) {
            return;
        }
        // Iterates a copy of the phone list. Two phones of the same type write the same row, so
        // the later one is what stays on screen, text and listener alike.
        ArrayList<PhoneInfo> phoneInfoArrayList = new ArrayList<PhoneInfo>(contactInfo.getPhonesInfo());
        AppLogger.d(TAG, "updateUserPhones: " + phoneInfoArrayList);
        // The right to call phone numbers is read once and applies to every number.
        boolean canCallToPhone = (ClientRights.currentRights().callToMobileNumbers);

        for (PhoneInfo phoneInfo : phoneInfoArrayList) {
            switch (phoneInfo.GetType()) {
                case HOME ->
                        updatePhoneView(layoutPhoneHome, tvPhoneHome, phoneInfo.GetPhone(), canCallToPhone);
                case MOBILE ->
                        updatePhoneView(layoutPhoneMobile, tvPhoneMobile, phoneInfo.GetPhone(), canCallToPhone);
                case WORK ->
                        updatePhoneView(layoutPhoneWork, tvPhoneWork, phoneInfo.GetPhone(), canCallToPhone);
                case OTHER ->
                        updatePhoneView(layoutPhoneOther, tvPhoneOther, phoneInfo.GetPhone(), canCallToPhone);
            }
        }
    }

    private void setupProAvatar() {
        // Reveals the pro badge views and sets the avatar to 106 dp square, for example 318 px at
        // 480 dpi.
        View shape = rootView.findViewById(R.id.pro_status_user_profile_shape);
        View text = rootView.findViewById(R.id.pro_status_user_profile_text);
        shape.setVisibility(View.VISIBLE);
        text.setVisibility(View.VISIBLE);
        mAvatar.getLayoutParams().height = convertDpToPixel(106);
        mAvatar.getLayoutParams().width = convertDpToPixel(106);
    }

    private void setupProLicenseMode() {
        // Only bit 1 of proStatusProperty matters here: values 1 or 3 show the licence section,
        // while 0 or 2 do not.
        if ((proStatusProperty & 1) != 0) {
            checkLicenseStatus();
        }
    }

    /**
     * Runs on every resume and replaces the Flow and chips added to layoutGroupsRow by the
     * previous pass. Skipped for the own profile and for unknown contacts.
     */
    private void setupGroupsPlate() {
        for (View groupView : mGroupsPlateViews) {
            layoutGroupsRow.removeView(groupView);
        }
        mGroupsPlateViews.clear();
        ContactInfo contactInfo = getContactsManager().GetContact(mPeerId);
        if (isMyProfile() || contactInfo == null) {
            return;
        }
        // Group ids with no GroupInfo are dropped, so there may be fewer chips than ids. The row
        // is made visible even when no group remains.
        int groupsIds[] = contactInfo.GetGroups();
        layoutGroupsRow.setVisibility(View.VISIBLE);
        ArrayList<GroupInfo> groups = new ArrayList<>();
        for (int groupId : groupsIds) {
            GroupInfo groupInfo = VCEngine.getManagers().getData().getContactsManager().GetGroup(groupId);
            if (groupInfo != null) {
                groups.add(groupInfo);
            }
        }

        // A new Flow with a generated id is made on each pass and recorded in mGroupsPlateViews so
        // the next pass can remove it.
        Flow flow = new Flow(requireActivity());
        flow.setId(View.generateViewId());
        flow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        flow.y();
        flow.r();
        flow.s(convertDpToPixel(8));
        flow.w(convertDpToPixel(8));
        flow.v();
        flow.u();
        flow.t();
        flow.x();
        flow.setForegroundGravity(Gravity.START);
        layoutGroupsRow.addView(flow);
        mGroupsPlateViews.add(flow);

        // The ConstraintSet calls run only after the flow is in the layout, since they use its id
        // together with the groups title and a 4 dp value.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.e(layoutGroupsRow);

        constraintSet.g(R.id.title_tv_groups, flow.getId(), convertDpToPixel(4));

        constraintSet.c(layoutGroupsRow);

        // One slot per kept group, filled in list order as each chip gets its generated id. The
        // filled array goes to the flow after the loop.
        int viewsId[] = new int[groups.size()];

        int i = 0;
        for (GroupInfo group : groups) {
            // Each chip is a single-line TextView at most 13 ems wide and ellipsized at the end.
            // It has 17 sp text, 8 and 4 dp padding and a shape background tinted with the
            // secondary main colour.
            TextView textView = new TextView(requireActivity());
            ConstraintLayout.a_2 params = new ConstraintLayout.a_2();
            params.setMarginEnd(convertDpToPixel(8));
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.START);
            textView.setId(View.generateViewId());
            ShapeAppearanceModel shapeAppearanceModel = new ShapeAppearanceModel();
            ShapeAppearanceModel.Builder builder = new ShapeAppearanceModel.Builder(shapeAppearanceModel);
            builder.q(convertDpToPixel(6));
            MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(builder.build());
            // The colour list has a single state, state_active, and the drawable's state is set to
            // that same state.
            final int[][] states = new int[][]{
                    new int[]{android.R.attr.state_active}
            };
            final int[] colors = new int[]{
                    getSecondaryMainColor()
            };
            materialShapeDrawable.E(new ColorStateList(states, colors));
            materialShapeDrawable.setState(states[0]);
            textView.setBackground(materialShapeDrawable);

            textView.setTextColor(getPrimaryTextColor());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            textView.setPadding(convertDpToPixel(8), convertDpToPixel(4),
                    convertDpToPixel(8), convertDpToPixel(4));
            textView.setSingleLine(true);
            textView.setMaxEms(13);
            textView.setEllipsize(TextUtils.TruncateAt.END);

            textView.setText(group.GetName());
            layoutGroupsRow.addView(textView);
            mGroupsPlateViews.add(textView);
            viewsId[i++] = textView.getId();
        }
        flow.m(viewsId);
    }

    private int convertDpToPixel(float dp) {
        // Scales by system densityDpi over the 160 dpi default and truncates. For example, 8 dp
        // gives 24 px at 480 dpi and 12 px at 240 dpi; 106 dp at 420 dpi gives 278.25, so 278.
        return (int) (dp * ((float) Resources.getSystem().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    private void updateUserStatus() {
        ContactInfo contactInfo = getContactsManager().GetContact(mPeerId);

        // Special contacts get no status indicator at all. An unknown contact goes on with
        // BAD_STATUS, and the own profile uses the own combined status.
        if (contactInfo != null && contactInfo.GetSpecialContact() != ContactInfo.SpecialContact.SC_NONE) {
            mStatusView.setVisibility(View.GONE);
            return;
        }

        FullStatus fs = contactInfo == null ? FullStatus.BAD_STATUS : contactInfo.GetFullStatus();
        FullStatus.CombinedStatus status =
                isMyProfile() ? fs.GetMyCombinedStatus() : fs.GetCombinedStatus();
        mStatusView.setStatus(5, status, true);
    }

    public void updateUserInfo() {
        final String peerId = mPeerId;
        final String fn = LibUtils.getInstance().getFirstName(peerId);
        ContactInfo contactInfo = getContactsManager().GetContact(peerId);

        // Status text is set even when the contact is unknown.
        tvStatus.setText(PeerStatusHelper.getPeerStatusDescActiveTime(mPeerId));

        // The id row first shows the RemoveInstance form. For a known contact,
        // controlRowsVisibility later replaces it with the stored peer id.
        String shownId = VCEngine.getManagers().getAppLogic().getJniManager().RemoveInstance(peerId);

        tvId.setText(shownId);

        String name = getDisplayName();
        // A missing or empty display name shows the peer id. A name equal to the peer id leaves
        // the previous text; for example name "bob" with peer id "bob" sets nothing.
        if (name == null || name.isEmpty()) {
            tvDisplayName.setText(peerId);
        } else {
            if (!name.equals(peerId)) {
                tvDisplayName.setText(name);
            }
        }

        // Other people not yet in the address book get an add button that adds them and refreshes.
        // setupAvatarPlate runs later and may turn it into the unblock button.
        if (!isMyProfile() && !getContactsManager().IsInAB(mPeerId)) {
            abInfoButton.setVisibility(View.VISIBLE);
            abInfoButtonText.setText(com.prilavel.media.R.string.add_user);
            abInfoButtonImage.setImageDrawable(ContextCompat.getDrawable(mActivity,
                    R.drawable.tv_add_participant));
            abInfoButtonImage.setColorFilter(getPrimaryColor());
            abInfoButton.setBackground(ContextCompat.getDrawable(mActivity,
                    R.drawable.user_profile_ab_add_button));
            abInfoButtonText.setTextColor(getPrimaryColor());
            abInfoButton.setOnClickListener(v -> {
                mActivity.addToAb(peerId);
                updateUI();
            });
        } else {
            abInfoButton.setVisibility(View.GONE);
        }

        // First name from LibUtils. For a known contact, controlRowsVisibility overwrites it with
        // the contact's own first name.
        tvName.setText(fn);

        controlRowsVisibility(peerId);

        updateUserPhones(contactInfo);

        setupAvatarPlate();
        updateUserStatus();
    }

    private String getDisplayName() {
        // Unknown contacts give an empty string, never null.
        ContactInfo contactInfo = getContactsManager().GetContact(mPeerId);
        if (contactInfo != null) {
            return contactInfo.GetDisplayName();
        }
        return "";
    }

    private void setupCallButtons() {
        // Own profile: all three buttons hidden, and the licence section is set up instead.
        if (isMyProfile()) {
            mBtnChat.setVisibility(View.GONE);
            mBtnAudioCall.setVisibility(View.GONE);
            mBtnVideoCall.setVisibility(View.GONE);
            setupProLicenseMode();
        } else {
            mBtnChat.setOnClickListener(v -> mActivity.openChat(mPeerId));

            ConferenceInvitationHandler conferenceInvitationHandler = ConferenceInvitationHandler.INSTANCE;
            // No ongoing call gives plain audio and video buttons. In a one-to-one call the audio
            // button becomes add-to-call, expanding to a conference, or is disabled when the peer
            // can't be invited.
            if (!conferenceInvitationHandler.isCallNow()) {
                mBtnAudioCall.setOnClickListener(v -> makeCall(false));
                mBtnVideoCall.setOnClickListener(v -> makeCall(true));
            } else if (conferenceInvitationHandler.isP2P()) {
                mBtnVideoCall.setVisibility(View.GONE);
                mBtnAudioCall.setImageDrawable(ContextCompat
                        .getDrawable(mActivity, R.drawable.add_to_call));
                if (conferenceInvitationHandler.canInvitePeerToP2P(mPeerId, false)) {
                    ArrayList<String> peers = new ArrayList<>();
                    peers.add(mPeerId);
                    mBtnAudioCall.setOnClickListener(v -> conferenceInvitationHandler.expandP2PToConference(peers));
                } else {
                    disableButton(mBtnAudioCall);
                }
            } else if (conferenceInvitationHandler.isConference()) {
                // && binds tighter than ||, so the add-to-call button shows when the user has
                // rights, the peer may be invited and is not ringing. It also shows, on its own,
                // whenever isPeerOutOfConference is true.
                if (conferenceInvitationHandler.hasMeConferenceRights() &&
                        conferenceInvitationHandler.canInvitePeerToConference(mPeerId, false) &&
                        !isPeerInRingingPeers() || isPeerOutOfConference()) {
                    mBtnVideoCall.setVisibility(View.GONE);
                    mBtnAudioCall.setBackground(ContextCompat.getDrawable(mActivity,
                            R.drawable.ic_user_profile_call_btn));
                    mBtnAudioCall.setImageDrawable(ContextCompat
                            .getDrawable(mActivity, R.drawable.add_to_call));
                    mBtnAudioCall.setOnClickListener(v -> invitePeerToConference());
                } else {
                    // A ringing peer also loses the video button; both buttons are disabled either
                    // way.
                    if(isPeerInRingingPeers()) {
                        mBtnVideoCall.setVisibility(View.GONE);
                    }
                    disableButton(mBtnAudioCall);
                    disableButton(mBtnVideoCall);
                }
            }
        }
    }

    private boolean isPeerInRingingPeers() {
        // Absent from ParticipantsStorage means false. 1000 is the order that
        // invitePeerToConference writes.
        ParticipantItem ringingParticipant = ParticipantsStorage.INSTANCE.getParticipantById(mPeerId);
        if (ringingParticipant == null) {
            return false;
        }
        return ringingParticipant.getOrder() == 1000;
    }

    private boolean isPeerOutOfConference() {
        // Same lookup; true only for order 4.
        ParticipantItem ringingParticipant = ParticipantsStorage.INSTANCE.getParticipantById(mPeerId);
        if (ringingParticipant == null) {
            return false;
        }
        return ringingParticipant.getOrder() == 4;
    }

    private void disableButton(ImageButton imageButton) {
        // Removing the listener makes taps do nothing, and the background turns to the disabled
        // colour.
        imageButton.setOnClickListener(null);
        imageButton.setBackgroundColor(ContextCompat.getColor(mActivity,
                com.prilavel.media.R.color.DisabledDarkNoAlpha));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventContactDeleted event) {
        // TextUtils.equals also handles a null id on either side.
        if (TextUtils.equals(event.Contact.GetId(), mPeerId)) {
            updateUI();
        }
    }

    private void invitePeerToConference() {
        ArrayList<String> peers = new ArrayList<>();
        peers.add(mPeerId);
        // The peer is added to storage only when missing, then given order 1000, which makes
        // isPeerInRingingPeers true for it, before the invitation goes out.
        if (!ParticipantsStorage.INSTANCE.isPeerInParticipants(mPeerId)) {
            ParticipantsStorage.INSTANCE.add(peers);
        }
        ParticipantItem participant = ParticipantsStorage.INSTANCE.getParticipantById(mPeerId);
        if (participant != null) participant.setOrder(1000);
        ConferenceInvitationHandler.INSTANCE.invitePeers(peers);
    }

    @Override
    public void actionSelectOrOnlyNow(int action, String data) {
    }

    @Override
    public void actionCancelOrAlways(int action, String data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Camera request. Every result must be granted. An empty result array counts as
            // denied.
            case 2368: {
                boolean granted = grantResults.length > 0;
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
                if (granted) {
                    AvatarManager.INSTANCE.setAvatar(mPeerId, requireActivity().getActivityResultRegistry(), TypeOfImage.TAKE_PHOTO);
                } else AlertGenerator.showToast(com.prilavel.media.R.string.video_permission);
                break;
            }
            case 2348: {
                // Only the first result is checked here. An empty array or a denial shows the
                // storage permission toast; otherwise the library picker starts.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    AlertGenerator.showToast(com.prilavel.media.R.string.storage_permission);
                } else {
                    AvatarManager.INSTANCE.setAvatar(mPeerId, requireActivity().getActivityResultRegistry(), TypeOfImage.FROM_LIBRARY);
                }
                break;
            }
        }
    }

    /**
     * One listener shared by every avatar menu built in onConfigureMenuDialog.
     */
    private final MenuDialogListener mMenuListener = new AvatarMenuListener(this);

    @Override
    public MenuDialogConfiguration onConfigureMenuDialog(int config, Bundle b) {
        switch (config) {
            case 11:
                MenuDialogConfiguration dlg = new MenuDialogConfiguration();

                // Upload is always listed. Take photo appears only with a camera, and delete only
                // when the own contact has an avatar; other config codes return null.
                dlg.addMenuItem(MENU_AVATAR_SELECT_FROM_LIB, getString(com.prilavel.media.R.string.upload_photo_btn))
                        .setTitle(getResources().getString(com.prilavel.media.R.string.change_avatar))
                        .setMenuListener(mMenuListener)
                        .setPeerId(mPeerId);
                if (mActivity.getPackageManager()
                        .hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    dlg.addMenuItem(MENU_AVATAR_MAKE_PHOTO, getString(com.prilavel.media.R.string.take_photo_btn));
                }
                if (MyProfile.GetContact().HasAvatar()) {
                    dlg.addMenuItem(MENU_AVATAR_DELETE_AVATAR, getString(com.prilavel.media.R.string.delete_btn));
                }
                return dlg;
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMyPictureUpdated e) {
        // A picture update ends the spinner and cancels the pending timeout runnable.
        hideProgress();
        mProfileHandler.removeCallbacks(mUpdatePictureByTimeoutRunnable);
    }

    private void hideProgress() {
        // Clearing the flag lets the next resume reload the avatar views.
        mPictureIsBeingUpdated = false;
        mUpdatePicProgress.setVisibility(View.GONE);
    }

    @Override
    public void setTheme() {
        // The interface's default theme handling runs first, then each view is recoloured from the
        // current theme attributes.
        ThemeChangeListener.super.setTheme();
        mStatusView.getBackground().setColorFilter(new PorterDuffColorFilter(
                getColorAttr(com.prilavel.media.R.attr.background_1), PorterDuff.Mode.SRC_IN));
        rootView.setBackgroundColor(getColorAttr(com.prilavel.media.R.attr.background_1));
        tvDisplayName.setTextColor(getColorAttr(com.prilavel.media.R.attr.primaryText));
        tvStatus.setTextColor(getColorAttr(com.prilavel.media.R.attr.secondaryText));
        tvNameTitle.setTextColor(getColorAttr(com.prilavel.media.R.attr.secondaryText));
        tvName.setTextColor(getColorAttr(com.prilavel.media.R.attr.primaryText));
        tvLastNameTitle.setTextColor(getColorAttr(com.prilavel.media.R.attr.secondaryText));
        tvLastName.setTextColor(getColorAttr(com.prilavel.media.R.attr.primaryText));
        tvTitleOrganization.setTextColor(getColorAttr(com.prilavel.media.R.attr.secondaryText));
        tvOrganization.setTextColor(getColorAttr(com.prilavel.media.R.attr.primaryText));
        tvPlanTitle.setTextColor(getColorAttr(com.prilavel.media.R.attr.secondaryText));
        tvPlanName.setTextColor(getColorAttr(com.prilavel.media.R.attr.accent_4));
        tvTitlePhoneNumber.setTextColor(getColorAttr(com.prilavel.media.R.attr.secondaryText));
        tvTitlePhoneHome.setTextColor(getColorAttr(com.prilavel.media.R.attr.secondaryText));
        tvTitlePhoneWork.setTextColor(getColorAttr(com.prilavel.media.R.attr.secondaryText));
        tvPhoneHome.setTextColor(getColorAttr(com.prilavel.media.R.attr.primaryText));
        tvPhoneMobile.setTextColor(getColorAttr(com.prilavel.media.R.attr.primaryText));
        tvTitleId.setTextColor(getColorAttr(com.prilavel.media.R.attr.secondaryText));
        tvId.setTextColor(getColorAttr(com.prilavel.media.R.attr.primaryText));
        mShareBtn.setColorFilter(getColorAttr(com.prilavel.media.R.attr.icon_color), PorterDuff.Mode.SRC_IN);
        // The groups title is looked up here because no field holds it.
        TextView titleTv = rootView.findViewById(R.id.title_tv_groups);
        titleTv.setTextColor(getColorAttr(com.prilavel.media.R.attr.secondaryText));
        titleTvExt.setTextColor(getColorAttr(com.prilavel.media.R.attr.secondaryText));
        textExtendedStatus.setTextColor(getColorAttr(com.prilavel.media.R.attr.primaryText));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventContactsAdded e) {
        AppLogger.i(TAG, "EventContactsAdded");
        // Refreshes once per matching contact in the batch. The sticky event is then removed so it
        // is not delivered again to later subscribers.
        for (final ContactInfo contact : e.Contacts) {
            if (contact.GetId().equals(mPeerId)) {
                updateUI();
            }
        }
        EventBus.getDefault().removeStickyEvent(e);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventLocalLogout event) {
        AppLogger.i(TAG, "Receive EventLogout");
        // A local logout leaves the profile for the main activity.
        mActivity.skipToMainActivity();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUpdateFormOrder event) {
        AppLogger.i(TAG, "Receive EventUpdateFormOrder");
        // A form-order event hands over to the urgent activity, as does an internet-check event
        // below.
        ActivitySwitcher.showUrgentActivity(mActivity, null);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCheckInet event) {
        AppLogger.i(TAG, "Receive EventCheckInet");
        ActivitySwitcher.showUrgentActivity(mActivity, null);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventExtStatusUpdated event) {
        AppLogger.i(TAG, "Receive EventExtStatusUpdated");
        // Only the status indicator is refreshed, not the whole page.
        for (final ContactInfo contact : event.Contacts) {
            if (contact.GetId().equals(mPeerId)) {
                updateUserStatus();
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUserRightUpdated event) {
        AppLogger.i(TAG, "Receive EventUserRightUpdated");
        // Rights and peer detail updates refresh the page without checking which peer they
        // concern.
        updateUI();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventPeerDetailsUpdated event) {
        AppLogger.i(TAG, "Receive EventPeerDetailsUpdated");
        updateUI();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventContactUnblocked event) {
        AppLogger.i(TAG, "Receive EventBanListUpdated");
        // Block and unblock both refresh only for this peer, and setupAvatarPlate then decides
        // whether the unblock button shows.
        if (event.Contact.GetId().equals(mPeerId)) {
            updateUI();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventContactBlocked event) {
        AppLogger.i(TAG, "Receive EventBanListUpdated");
        if (event.Contact.GetId().equals(mPeerId)) {
            updateUI();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventDetailsArrived event) {
        AppLogger.i(TAG, "EventDetailsArrived");
        // With a peer id the info is rebuilt directly, then updateUI rebuilds it again unless an
        // update is already running.
        if (mPeerId != null) {
            updateUserInfo();
        }
        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMyDetailsArrived event) {
        AppLogger.i(TAG, "EventMyDetailsArrived");
        if (mPeerId != null) {
            updateUserInfo();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventParticipantsListChanged event) {
        AppLogger.i(TAG, "EventParticipantsListChanged");
        // Call buttons are rebuilt only when this peer is among the added or removed participants.
        if (Arrays.stream(event.getAddedParticipants()).anyMatch(p -> p.GetId().equals(mPeerId)) ||
                Arrays.stream(event.getRemovedParticipants()).anyMatch(p -> p.GetId().equals(mPeerId))) {
            setupCallButtons();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventInviteToMultiSent event) {
        // Once an invite to this peer is sent, the audio button is disabled.
        if (event.peerId.equals(mPeerId)) {
            disableButton(mBtnAudioCall);
        }
    }

    private void checkEditGroupVisibility(View parentLayout, TextView textView, String data) {
        // Both are hidden first, so a null or empty value leaves the row and text gone.
        parentLayout.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);

        if (data == null || data.isEmpty()) {
            return;
        }
        parentLayout.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        textView.setText(data);
        // Tap-to-copy is set only for the id, first name, last name and organization rows; this
        // method gives the other rows no listener.
        if (parentLayout.getId() == R.id.layout_id ||
            parentLayout.getId() == R.id.layout_name ||
            parentLayout.getId() == R.id.layout_last_name ||
            parentLayout.getId() == R.id.layout_organization) {
           parentLayout.setOnClickListener(v -> copyData(data));
        }
    }

    private void copyData(String data) {
        // The value is used both as the clip label and as the copied text.
        CompClipboardManager.getInstance().setText(requireActivity(), data, data);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventRejectReceived event) {
        if (event.PeerId.equals(mPeerId)) {
            setupCallButtons();
        }
    }

    private void checkLicenseStatus() {
        // The own contact's conf slots value is "forever", empty, or seconds since the epoch,
        // matched by the switch below.
        String status = getContactsManager().GetContact(MyProfile.getMyId()).GetExtStatus().GetConfSlots();
        View layoutProInfo = rootView.findViewById(R.id.layout_pro_info);
        Button requestLicenseButton = popupView.findViewById(R.id.request_license);
        TextView proStatusDescriptionTV = popupView.findViewById(R.id.pro_status_popup_status_description);
        View popupRootLayout = popupView.findViewById(R.id.popup_root_layout);
        View popupBackground = popupView.findViewById(R.id.popupBackground);
        layoutProInfo.setVisibility(View.VISIBLE);
        proStatusDescriptionTV.setTextColor(ContextCompat.getColor(
                VCEngine.appInfo().getAppCtx(), R.color.tv_login_screen_accent_red_color));
        requestLicenseButton.setText(com.prilavel.media.R.string.pro_license_request_license);

        // Each tap builds a new focusable full-screen PopupWindow around the shared popupView. Its
        // dismiss button and background both close it.
        layoutProInfo.setOnClickListener(v1 -> {
            PopupWindow popup = new PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true
            );
            popup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL, 0, 0);

            Drawable bgDrawable = ContextCompat.getDrawable(
                    VCEngine.appInfo().getAppCtx(), R.drawable.user_info_pro_status_popup_background
            );
            if (bgDrawable != null) bgDrawable.setTint(getColorAttr(com.prilavel.media.R.attr.background_1));
            popupRootLayout.setBackground(bgDrawable);

            popup.setClippingEnabled(false);
            popup.update();
            // Request button only with bit 2 set and a non-permanent licence. For example,
            // proStatusProperty 3 with status "" shows it, while 1, or any value with "forever",
            // does not.
            if (((proStatusProperty & 2) != 0)
                    && !status.equals("forever")) {
                requestLicenseButton.setVisibility(View.VISIBLE);
                requestLicenseButton.setOnClickListener(v2 -> {
                    // Requesting a slot also dismisses the popup and refreshes the page.
                    new JniMethods().RequestConfSlot();
                    popup.dismiss();
                    updateUI();
                });
            }

            popupView.findViewById(R.id.popup_dismiss).
                    setOnClickListener(v2 -> popup.dismiss());
            popupBackground.setOnClickListener(v2 -> popup.dismiss());
        });
        // Permanent gives the permanent text, pro avatar and a green status. Empty gives the
        // no-licence text in red. Any other value is formatted as an expiry time, and the button
        // reads renew.
        switch (status) {
            case "forever" -> {
                ((TextView) rootView.findViewById(R.id.user_profile_pro_description))
                        .setText(com.prilavel.media.R.string.pro_license_status_permanent);
                setupProAvatar();
                proStatusDescriptionTV.setText(com.prilavel.media.R.string.pro_license_status_permanent);
                proStatusDescriptionTV.setVisibility(View.VISIBLE);
                proStatusDescriptionTV.setTextColor(ContextCompat.getColor(
                        VCEngine.appInfo().getAppCtx(), R.color.theme_green_normal));
            }
            case "" -> {
                ((TextView) rootView.findViewById(R.id.user_profile_pro_description))
                        .setText(com.prilavel.media.R.string.pro_license_status_no_license);
                proStatusDescriptionTV.setTextColor(ContextCompat.getColor(
                        VCEngine.appInfo().getAppCtx(), R.color.tv_login_screen_accent_red_color));
                requestLicenseButton.setText(com.prilavel.media.R.string.pro_license_request_license);
            }
            default -> {
                TextView userProfileProDescription =
                        rootView.findViewById(R.id.user_profile_pro_description);
                // Seconds are multiplied by 1000 for milliseconds, for example "90" becomes 90000.
                // The date uses the first configured locale, and a non-numeric value makes
                // Long.parseLong throw.
                String ts = String.format(getResources().getString(com.prilavel.media.R.string.pro_license_status_temporary),
                        new SimpleDateFormat("dd MMM yyyy, hh:mm", getResources().getConfiguration().getLocales().get(0)).format(
                                new Date(new Timestamp(Long.parseLong(status) * 1000L).getTime())));
                userProfileProDescription.setText((ts));
                proStatusDescriptionTV.setTextColor(
                        ContextCompat.getColor(
                                VCEngine.appInfo().getAppCtx(),
                                R.color.theme_green_normal
                        )
                );
                proStatusDescriptionTV.setText((ts));

                requestLicenseButton.setText(com.prilavel.media.R.string.pro_license_renew_license);

                setupProAvatar();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConfSlotResult result) {
        // Only the own profile reacts to a slot result.
        if (!isMyProfile()) {
            return;
        }
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.pro_request_snackbar,
                rootView, false);
        TextView tvSnackBar = layout.findViewById(R.id.tv_text);
        ImageView icStatus = layout.findViewById(R.id.ic_status);

        String confSlotsStatusResult = getContactsManager().GetContact(MyProfile.getMyId()).GetExtStatus().GetConfSlots();
        // A granted slot with an empty or permanent status returns before any snackbar or licence
        // refresh. A timed status shows its expiry, and a refusal shows the no-licence text.
        if (result.HasSlot) {
            if (confSlotsStatusResult.isEmpty()) {
                return;
            }
            if (confSlotsStatusResult.equals("forever")) {
                return;
            }
            icStatus.setImageDrawable(ContextCompat.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.pro_license_success));
            Context ctx = VCEngine.appInfo().getAppCtx();
            // Same seconds-to-milliseconds conversion and locale as in checkLicenseStatus.
            String ts = String.format(ContextCompat.g(
                    com.prilavel.media.R.string.pro_license_accept_request_until, ctx),
                    new SimpleDateFormat("dd MMM yyyy, hh:mm", getResources().getConfiguration().getLocales().get(0)).format(
                            new Date(new Timestamp(Long.parseLong(confSlotsStatusResult) * 1000L).getTime())));

            tvSnackBar.setText(ts);
        } else {
            icStatus.setImageDrawable(ContextCompat.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.pro_no_license));
            Context ctx = VCEngine.appInfo().getAppCtx();
            tvSnackBar.setText(ContextCompat.g(
                    com.prilavel.media.R.string.pro_license_status_no_license, ctx));
        }

        // The custom layout is added at index 0 of the SnackbarLayout over a transparent
        // background, with raw pixel padding of 8, 100, 8 and 32.
        Snackbar mySnackbar = Snackbar.z(rootView, "");
        mySnackbar.q().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) mySnackbar.q();
        snackbarLayout.setPadding(8, 100, 8, 32);
        snackbarLayout.addView(layout, 0);
        mySnackbar.C();

        // The licence section is rebuilt afterwards to reflect the new status.
        setupProLicenseMode();
    }

    private void controlRowsVisibility(String peerId) {
        // Nothing changes for an unknown contact; otherwise each row is shown or hidden by its own
        // value.
        ContactInfo contactInfo = getContactsManager().GetContact(peerId);
        if (contactInfo == null) {
            return;
        }
        checkEditGroupVisibility(layoutExtendedStatus, textExtendedStatus, contactInfo.GetExtStatus().GetDescription());
        checkEditGroupVisibility(layoutId, tvId, peerId);
        checkEditGroupVisibility(layoutFN, tvName, contactInfo.GetFirstName());
        checkEditGroupVisibility(layoutLN, tvLastName, contactInfo.GetLastName());
        checkEditGroupVisibility(layoutOrganization, tvOrganization, contactInfo.GetCompany());
        // The plan row takes the tariff name from LibUtils rather than from the contact.
        checkEditGroupVisibility(layoutPlan, tvPlanName, LibUtils.getInstance().getTariffName(peerId));
    }

    private void makeCall(boolean videoCall) {
        // videoCall is true from the video button and false from the audio button.
        ContactActions.makeCall(requireContext(), mPeerId, videoCall, false);
    }
}
