/*
 * Binds the views of the user_profile_info_layout resource to typed final fields, so callers reach
 * them without doing their own lookups. inflate builds the view tree from the layout and hands its
 * root to bind. bind looks up each required id in a fixed order, casts each result to its field's
 * type and stops at the first id it cannot find. When every lookup succeeds, bind passes all the
 * views to the private constructor, whose fields never change after that, and getRoot returns the
 * ScrollView that holds them. When a lookup fails, bind builds a message from the id's resource
 * name and passes it to BindingErrorReporter.report; if report returns, bind returns null, so
 * callers must be ready for a null binding.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prilavel.videochat.R;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.StatusView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, since the constructor is private. As a result, every field of a
 * returned binding refers to a view that was found under the root it was built from.
 */
public final class UserProfileInfoLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding interface requires. Its type
   * is ScrollView because bind casts the root to ScrollView before calling the constructor.
   */
  private final ScrollView rootView;

  /**
   * Each public field is assigned once in the constructor and is never null in a binding returned
   * by bind, because any null lookup ends bind before construction. Each field's declared type
   * must match the class of the view behind its id, or the cast in bind throws ClassCastException.
   */
  public final LinearLayout abInfoButton;

  public final ImageView abInfoButtonImage;

  public final TextView abInfoButtonText;

  /**
   * One of three AvatarView fields, together with ivAvatar and zoomedAvatar. Each is looked up
   * separately under its own id, so the layout must hold three distinct AvatarView instances.
   */
  public final AvatarView backgroundTransparentAvatar;

  public final ConstraintLayout block1;

  public final RelativeLayout block2;

  public final ImageButton buttonAudioCall;

  public final ImageButton buttonChat;

  public final ImageButton buttonVideoCall;

  public final ConstraintLayout buttonsContainer;

  public final TextView contactStatusTV;

  public final TextView displayNameTV;

  public final RelativeLayout infoRoot;

  public final TextView infoTvExtendedStatus;

  public final TextView infoTvId;

  public final TextView infoTvLastName;

  public final TextView infoTvName;

  public final TextView infoTvOrganization;

  public final TextView infoTvPhoneHome;

  public final TextView infoTvPhoneMobile;

  public final TextView infoTvPhoneOther;

  public final TextView infoTvPhoneWork;

  public final AvatarView ivAvatar;

  public final StatusView ivStatus;

  public final ConstraintLayout layoutExtendedStatus;

  public final ConstraintLayout layoutGroups;

  public final ConstraintLayout layoutId;

  public final ConstraintLayout layoutLastName;

  public final ConstraintLayout layoutName;

  public final ConstraintLayout layoutOrganization;

  public final ConstraintLayout layoutPhoneHome;

  public final ConstraintLayout layoutPhoneMobile;

  /**
   * Declared as LinearLayout while the other layoutPhone fields are ConstraintLayout. Changing the
   * view class in the layout without changing this type makes the cast in bind fail.
   */
  public final LinearLayout layoutPhoneOther;

  public final ConstraintLayout layoutPhoneWork;

  public final ConstraintLayout layoutPlanName;

  public final ConstraintLayout layoutProInfo;

  public final LinearLayout layoutUserInfo;

  public final ImageView proStatusUserProfileShape;

  public final TextView proStatusUserProfileText;

  public final RelativeLayout rlAvatar;

  public final ImageView shareContactBtn;

  /**
   * Typed as ViewPager2, and userProfileInfoTabs below as TabLayout. Both are bound only as views
   * here, and nothing in this class connects them to each other.
   */
  public final ViewPager2 tabContentHandler;

  public final TextView textView4;

  public final TextView titlePlanName;

  public final TextView titleTvExt;

  public final TextView titleTvGroups;

  public final TextView titleTvId;

  public final TextView titleTvLastName;

  public final TextView titleTvName;

  public final TextView titleTvOrganization;

  public final TextView titleTvPhoneHome;

  public final TextView titleTvPhoneMobile;

  public final TextView titleTvPhoneOther;

  public final TextView titleTvPhoneWork;

  public final TextView tvPlanName;

  public final ProgressBar updateAvatarProgress;

  public final TabLayout userProfileInfoTabs;

  public final TextView userProfileProDescription;

  /**
   * Last of the lookups in bind, so it is checked only after every other field's view has been
   * found.
   */
  public final AvatarView zoomedAvatar;

  /**
   * Takes one argument per field, in the same order as the field declarations. bind must pass its
   * local views in exactly this order, because many neighbouring parameters share a type and a
   * swap would still compile.
   */
  private UserProfileInfoLayoutBinding(ScrollView rootView,
      LinearLayout abInfoButton, ImageView abInfoButtonImage,
      TextView abInfoButtonText, AvatarView backgroundTransparentAvatar,
      ConstraintLayout block1, RelativeLayout block2,
      ImageButton buttonAudioCall, ImageButton buttonChat,
      ImageButton buttonVideoCall, ConstraintLayout buttonsContainer,
      TextView contactStatusTV, TextView displayNameTV,
      RelativeLayout infoRoot, TextView infoTvExtendedStatus,
      TextView infoTvId, TextView infoTvLastName, TextView infoTvName,
      TextView infoTvOrganization, TextView infoTvPhoneHome,
      TextView infoTvPhoneMobile, TextView infoTvPhoneOther,
      TextView infoTvPhoneWork, AvatarView ivAvatar, StatusView ivStatus,
      ConstraintLayout layoutExtendedStatus, ConstraintLayout layoutGroups,
      ConstraintLayout layoutId, ConstraintLayout layoutLastName,
      ConstraintLayout layoutName, ConstraintLayout layoutOrganization,
      ConstraintLayout layoutPhoneHome, ConstraintLayout layoutPhoneMobile,
      LinearLayout layoutPhoneOther, ConstraintLayout layoutPhoneWork,
      ConstraintLayout layoutPlanName, ConstraintLayout layoutProInfo,
      LinearLayout layoutUserInfo, ImageView proStatusUserProfileShape,
      TextView proStatusUserProfileText, RelativeLayout rlAvatar,
      ImageView shareContactBtn, ViewPager2 tabContentHandler,
      TextView textView4, TextView titlePlanName, TextView titleTvExt,
      TextView titleTvGroups, TextView titleTvId,
      TextView titleTvLastName, TextView titleTvName,
      TextView titleTvOrganization, TextView titleTvPhoneHome,
      TextView titleTvPhoneMobile, TextView titleTvPhoneOther,
      TextView titleTvPhoneWork, TextView tvPlanName,
      ProgressBar updateAvatarProgress, TabLayout userProfileInfoTabs,
      TextView userProfileProDescription, AvatarView zoomedAvatar) {
    // Plain assignments with no null checks. The guarantee that each value is present comes
    // entirely from bind.
    this.rootView = rootView;
    this.abInfoButton = abInfoButton;
    this.abInfoButtonImage = abInfoButtonImage;
    this.abInfoButtonText = abInfoButtonText;
    this.backgroundTransparentAvatar = backgroundTransparentAvatar;
    this.block1 = block1;
    this.block2 = block2;
    this.buttonAudioCall = buttonAudioCall;
    this.buttonChat = buttonChat;
    this.buttonVideoCall = buttonVideoCall;
    this.buttonsContainer = buttonsContainer;
    this.contactStatusTV = contactStatusTV;
    this.displayNameTV = displayNameTV;
    this.infoRoot = infoRoot;
    this.infoTvExtendedStatus = infoTvExtendedStatus;
    this.infoTvId = infoTvId;
    this.infoTvLastName = infoTvLastName;
    this.infoTvName = infoTvName;
    this.infoTvOrganization = infoTvOrganization;
    this.infoTvPhoneHome = infoTvPhoneHome;
    this.infoTvPhoneMobile = infoTvPhoneMobile;
    this.infoTvPhoneOther = infoTvPhoneOther;
    this.infoTvPhoneWork = infoTvPhoneWork;
    this.ivAvatar = ivAvatar;
    this.ivStatus = ivStatus;
    this.layoutExtendedStatus = layoutExtendedStatus;
    this.layoutGroups = layoutGroups;
    this.layoutId = layoutId;
    this.layoutLastName = layoutLastName;
    this.layoutName = layoutName;
    this.layoutOrganization = layoutOrganization;
    this.layoutPhoneHome = layoutPhoneHome;
    this.layoutPhoneMobile = layoutPhoneMobile;
    this.layoutPhoneOther = layoutPhoneOther;
    this.layoutPhoneWork = layoutPhoneWork;
    this.layoutPlanName = layoutPlanName;
    this.layoutProInfo = layoutProInfo;
    this.layoutUserInfo = layoutUserInfo;
    this.proStatusUserProfileShape = proStatusUserProfileShape;
    this.proStatusUserProfileText = proStatusUserProfileText;
    this.rlAvatar = rlAvatar;
    this.shareContactBtn = shareContactBtn;
    this.tabContentHandler = tabContentHandler;
    this.textView4 = textView4;
    this.titlePlanName = titlePlanName;
    this.titleTvExt = titleTvExt;
    this.titleTvGroups = titleTvGroups;
    this.titleTvId = titleTvId;
    this.titleTvLastName = titleTvLastName;
    this.titleTvName = titleTvName;
    this.titleTvOrganization = titleTvOrganization;
    this.titleTvPhoneHome = titleTvPhoneHome;
    this.titleTvPhoneMobile = titleTvPhoneMobile;
    this.titleTvPhoneOther = titleTvPhoneOther;
    this.titleTvPhoneWork = titleTvPhoneWork;
    this.tvPlanName = tvPlanName;
    this.updateAvatarProgress = updateAvatarProgress;
    this.userProfileInfoTabs = userProfileInfoTabs;
    this.userProfileProDescription = userProfileProDescription;
    this.zoomedAvatar = zoomedAvatar;
  }

  /**
   * Returns the same ScrollView on every call. This is the view a caller adds to a hierarchy or
   * returns from a fragment's view-creation method.
   */
  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with no parent and no attachment. Because the parent
   * is null, the inflater has no parent to build layout parameters from, so the root gets none
   * until it is added somewhere.
   */
  public static UserProfileInfoLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or parent.addView throws
   * NullPointerException. When it is false, parent may be null and is used only during inflation.
   */
  public static UserProfileInfoLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passes the parent but false for attaching, so the inflater can use the parent to create
    // layout parameters for the root without adding it. Attachment is done separately below, so
    // that both paths reach bind with the same unattached-or-attached root.
    View root = inflater.inflate(R.layout.user_profile_info_layout, parent, false);
    // When the flag is true, the root is added as the last child of parent before bind runs. A
    // later null from bind therefore leaves an added but unbound view in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding's result is passed straight through, so this inflate can return null whenever
    // bind does.
    return bind(root);
  }

  /**
   * Works on any view, not only one just inflated here. The view must be a ScrollView and must
   * contain every required id below it, or bind either throws on a cast or reports the first
   * missing id.
   */
  public static UserProfileInfoLayoutBinding bind(View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Labelled block: each break jumps past the constructor call to the reporting code after the
    // block. At that point id still holds the value assigned just before the failed lookup.
    missingId: {
      // Assigning id before each lookup is what lets the reporting code name the view that was
      // missing. If the assignment came after the lookup, the message would name the previous id.
      id = R.id.abInfoButton;
      // ViewBindings.findChildViewById returns null when no view with that id is found. The cast
      // runs first, so a view of the wrong class throws ClassCastException here instead of being
      // reported as missing.
      LinearLayout abInfoButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (abInfoButton == null) {
        break missingId;
      }

      id = R.id.abInfoButtonImage;
      ImageView abInfoButtonImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (abInfoButtonImage == null) {
        break missingId;
      }

      id = R.id.abInfoButtonText;
      TextView abInfoButtonText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (abInfoButtonText == null) {
        break missingId;
      }

      // The resource id names use underscores (background_transparent_avatar, block_1, info_root),
      // while the fields use camel case. The mapping from id to field is fixed by these lines, not
      // derived from the names.
      id = R.id.background_transparent_avatar;
      AvatarView backgroundTransparentAvatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundTransparentAvatar == null) {
        break missingId;
      }

      id = R.id.block_1;
      ConstraintLayout block1 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (block1 == null) {
        break missingId;
      }

      id = R.id.block_2;
      RelativeLayout block2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (block2 == null) {
        break missingId;
      }

      id = R.id.buttonAudioCall;
      ImageButton buttonAudioCall = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonAudioCall == null) {
        break missingId;
      }

      id = R.id.buttonChat;
      ImageButton buttonChat = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonChat == null) {
        break missingId;
      }

      id = R.id.buttonVideoCall;
      ImageButton buttonVideoCall = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonVideoCall == null) {
        break missingId;
      }

      id = R.id.buttonsContainer;
      ConstraintLayout buttonsContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.contactStatusTV;
      TextView contactStatusTV = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contactStatusTV == null) {
        break missingId;
      }

      id = R.id.displayNameTV;
      TextView displayNameTV = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (displayNameTV == null) {
        break missingId;
      }

      id = R.id.info_root;
      RelativeLayout infoRoot = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoRoot == null) {
        break missingId;
      }

      id = R.id.info_tv_extended_status;
      TextView infoTvExtendedStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoTvExtendedStatus == null) {
        break missingId;
      }

      id = R.id.info_tv_id;
      TextView infoTvId = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoTvId == null) {
        break missingId;
      }

      id = R.id.info_tv_last_name;
      TextView infoTvLastName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoTvLastName == null) {
        break missingId;
      }

      id = R.id.info_tv_name;
      TextView infoTvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoTvName == null) {
        break missingId;
      }

      id = R.id.info_tv_organization;
      TextView infoTvOrganization = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoTvOrganization == null) {
        break missingId;
      }

      id = R.id.info_tv_phone_home;
      TextView infoTvPhoneHome = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoTvPhoneHome == null) {
        break missingId;
      }

      id = R.id.info_tv_phone_mobile;
      TextView infoTvPhoneMobile = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoTvPhoneMobile == null) {
        break missingId;
      }

      id = R.id.info_tv_phone_other;
      TextView infoTvPhoneOther = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoTvPhoneOther == null) {
        break missingId;
      }

      id = R.id.info_tv_phone_work;
      TextView infoTvPhoneWork = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoTvPhoneWork == null) {
        break missingId;
      }

      // Example: if the layout lacks iv_avatar but has every view checked earlier, id equals
      // R.id.iv_avatar when this break runs, and later views such as iv_status are never looked
      // up.
      id = R.id.iv_avatar;
      AvatarView ivAvatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_status;
      StatusView ivStatus = (StatusView) ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.layout_extended_status;
      ConstraintLayout layoutExtendedStatus = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutExtendedStatus == null) {
        break missingId;
      }

      id = R.id.layout_groups;
      ConstraintLayout layoutGroups = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutGroups == null) {
        break missingId;
      }

      id = R.id.layout_id;
      ConstraintLayout layoutId = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutId == null) {
        break missingId;
      }

      id = R.id.layout_last_name;
      ConstraintLayout layoutLastName = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutLastName == null) {
        break missingId;
      }

      id = R.id.layout_name;
      ConstraintLayout layoutName = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.layout_organization;
      ConstraintLayout layoutOrganization = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutOrganization == null) {
        break missingId;
      }

      id = R.id.layout_phone_home;
      ConstraintLayout layoutPhoneHome = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoneHome == null) {
        break missingId;
      }

      id = R.id.layout_phone_mobile;
      ConstraintLayout layoutPhoneMobile = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoneMobile == null) {
        break missingId;
      }

      // Looked up and cast as LinearLayout, matching the field type, unlike the ConstraintLayout
      // casts of the neighbouring phone layouts.
      id = R.id.layout_phone_other;
      LinearLayout layoutPhoneOther = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoneOther == null) {
        break missingId;
      }

      id = R.id.layout_phone_work;
      ConstraintLayout layoutPhoneWork = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoneWork == null) {
        break missingId;
      }

      id = R.id.layout_plan_name;
      ConstraintLayout layoutPlanName = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPlanName == null) {
        break missingId;
      }

      id = R.id.layout_pro_info;
      ConstraintLayout layoutProInfo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutProInfo == null) {
        break missingId;
      }

      id = R.id.layout_user_info;
      LinearLayout layoutUserInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutUserInfo == null) {
        break missingId;
      }

      id = R.id.pro_status_user_profile_shape;
      ImageView proStatusUserProfileShape = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (proStatusUserProfileShape == null) {
        break missingId;
      }

      id = R.id.pro_status_user_profile_text;
      TextView proStatusUserProfileText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (proStatusUserProfileText == null) {
        break missingId;
      }

      id = R.id.rl_avatar;
      RelativeLayout rlAvatar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlAvatar == null) {
        break missingId;
      }

      id = R.id.share_contact_btn;
      ImageView shareContactBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (shareContactBtn == null) {
        break missingId;
      }

      id = R.id.tabContentHandler;
      ViewPager2 tabContentHandler = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (tabContentHandler == null) {
        break missingId;
      }

      // Required like every other id here; there are no optional lookups, so removing any one of
      // these views from the layout makes bind fail.
      id = R.id.textView4;
      TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.title_plan_name;
      TextView titlePlanName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titlePlanName == null) {
        break missingId;
      }

      id = R.id.title_tv_ext;
      TextView titleTvExt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTvExt == null) {
        break missingId;
      }

      id = R.id.title_tv_groups;
      TextView titleTvGroups = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTvGroups == null) {
        break missingId;
      }

      id = R.id.title_tv_id;
      TextView titleTvId = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTvId == null) {
        break missingId;
      }

      id = R.id.title_tv_last_name;
      TextView titleTvLastName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTvLastName == null) {
        break missingId;
      }

      id = R.id.title_tv_name;
      TextView titleTvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTvName == null) {
        break missingId;
      }

      id = R.id.title_tv_organization;
      TextView titleTvOrganization = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTvOrganization == null) {
        break missingId;
      }

      id = R.id.title_tv_phone_home;
      TextView titleTvPhoneHome = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTvPhoneHome == null) {
        break missingId;
      }

      id = R.id.title_tv_phone_mobile;
      TextView titleTvPhoneMobile = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTvPhoneMobile == null) {
        break missingId;
      }

      id = R.id.title_tv_phone_other;
      TextView titleTvPhoneOther = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTvPhoneOther == null) {
        break missingId;
      }

      id = R.id.title_tv_phone_work;
      TextView titleTvPhoneWork = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTvPhoneWork == null) {
        break missingId;
      }

      id = R.id.tv_plan_name;
      TextView tvPlanName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }

      id = R.id.update_avatar_progress;
      ProgressBar updateAvatarProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (updateAvatarProgress == null) {
        break missingId;
      }

      id = R.id.user_profile_info_tabs;
      TabLayout userProfileInfoTabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (userProfileInfoTabs == null) {
        break missingId;
      }

      id = R.id.user_profile_pro_description;
      TextView userProfileProDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userProfileProDescription == null) {
        break missingId;
      }

      // Final required lookup. A layout missing both this view and an earlier one is reported only
      // for the earlier one, because checking stops at the first failure.
      id = R.id.zoomedAvatar;
      AvatarView zoomedAvatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (zoomedAvatar == null) {
        break missingId;
      }

      // Reached only when all lookups above found a view. The root cast to ScrollView happens
      // here, after the lookups, so a non-ScrollView root with all children present throws
      // ClassCastException at this line.
      return new UserProfileInfoLayoutBinding((ScrollView) rootView, abInfoButton, abInfoButtonImage,
          abInfoButtonText, backgroundTransparentAvatar, block1, block2, buttonAudioCall,
          buttonChat, buttonVideoCall, buttonsContainer, contactStatusTV, displayNameTV, infoRoot,
          infoTvExtendedStatus, infoTvId, infoTvLastName, infoTvName, infoTvOrganization,
          infoTvPhoneHome, infoTvPhoneMobile, infoTvPhoneOther, infoTvPhoneWork, ivAvatar, ivStatus,
          layoutExtendedStatus, layoutGroups, layoutId, layoutLastName, layoutName,
          layoutOrganization, layoutPhoneHome, layoutPhoneMobile, layoutPhoneOther, layoutPhoneWork,
          layoutPlanName, layoutProInfo, layoutUserInfo, proStatusUserProfileShape,
          proStatusUserProfileText, rlAvatar, shareContactBtn, tabContentHandler, textView4,
          titlePlanName, titleTvExt, titleTvGroups, titleTvId, titleTvLastName, titleTvName,
          titleTvOrganization, titleTvPhoneHome, titleTvPhoneMobile, titleTvPhoneOther,
          titleTvPhoneWork, tvPlanName, updateAvatarProgress, userProfileInfoTabs,
          userProfileProDescription, zoomedAvatar);
    }
    // Runs only after a break out of the labelled block. getResourceName turns the numeric id into
    // its full resource name, so the message shows which layout id was missing, not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name. Any side effect such as
    // logging or throwing belongs to BindingErrorReporter.report.
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // Reached only if report returns normally. The caller then receives null instead of a binding,
    // and inflate passes that null on unchanged.
    return null;
  }
}
