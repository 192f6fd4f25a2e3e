/*
 * Resolves Android data binding requests for this app's layouts. A layout resource id is first
 * turned into a small internal id through a sparse lookup table. The internal id selects one of
 * three switch methods. There, the root view's tag string is compared with the tag of each layout
 * variant before the matching binding class is constructed. A reverse table turns a view tag back
 * into its layout resource id, and a third table gives names for binding field ids. The three
 * static tables are filled in static initializers and are read, not changed, by the methods.
 */
package com.prilavel.videochat;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.databinding.AbCallMenuBindingImpl;
import com.prilavel.videochat.databinding.AboutPageBindingImpl;
import com.prilavel.videochat.databinding.ActionsPopupBindingImpl;
import com.prilavel.videochat.databinding.ActivityMainBindingImpl;
import com.prilavel.videochat.databinding.ActivityMainBindingSw600dpW720dpImpl;
import com.prilavel.videochat.databinding.AdvantagesItemBindingImpl;
import com.prilavel.videochat.databinding.ArchiveListItemBindingImpl;
import com.prilavel.videochat.databinding.AvatarFragmentLayoutBindingImpl;
import com.prilavel.videochat.databinding.CallListItemBindingImpl;
import com.prilavel.videochat.databinding.ChangeAvatarPopupBindingImpl;
import com.prilavel.videochat.databinding.ChatContentFragmentBindingImpl;
import com.prilavel.videochat.databinding.ChatInfoItemBindingImpl;
import com.prilavel.videochat.databinding.ChatInfoPeerPopupBindingImpl;
import com.prilavel.videochat.databinding.ChatItemPopupLayoutBindingImpl;
import com.prilavel.videochat.databinding.ChatItemQuotePopupLayoutBindingImpl;
import com.prilavel.videochat.databinding.ChatItemSurveyInBindingImpl;
import com.prilavel.videochat.databinding.ChatItemSurveyOutBindingImpl;
import com.prilavel.videochat.databinding.ChatListItemBindingImpl;
import com.prilavel.videochat.databinding.ComposableFragmentBindingImpl;
import com.prilavel.videochat.databinding.ConferenceMemberConnectedBindingImpl;
import com.prilavel.videochat.databinding.ConferenceMemberDisconnectedBindingImpl;
import com.prilavel.videochat.databinding.ConferenceMemberOnHoldBindingImpl;
import com.prilavel.videochat.databinding.ConferenceMemberPendingBindingImpl;
import com.prilavel.videochat.databinding.ConferenceModeItemBindingImpl;
import com.prilavel.videochat.databinding.ConferenceModeLayoutBindingImpl;
import com.prilavel.videochat.databinding.ContactListItemBindingImpl;
import com.prilavel.videochat.databinding.ContactPopupBindingImpl;
import com.prilavel.videochat.databinding.ContactsPopupBindingImpl;
import com.prilavel.videochat.databinding.EditUserProfileLayoutBindingImpl;
import com.prilavel.videochat.databinding.EditUserProfileToolbarCustomViewBindingImpl;
import com.prilavel.videochat.databinding.EditableProfilePropertyItemBindingImpl;
import com.prilavel.videochat.databinding.EmailClickPopupBindingImpl;
import com.prilavel.videochat.databinding.FileItemLayoutBindingImpl;
import com.prilavel.videochat.databinding.FilePopupLayoutBindingImpl;
import com.prilavel.videochat.databinding.FragmentCallPageBindingImpl;
import com.prilavel.videochat.databinding.FragmentChatOwnerTransferBindingImpl;
import com.prilavel.videochat.databinding.FragmentChatPageBindingImpl;
import com.prilavel.videochat.databinding.FragmentConferenceLoginBindingImpl;
import com.prilavel.videochat.databinding.FragmentConferenceLoginBindingLandImpl;
import com.prilavel.videochat.databinding.FragmentConferenceMembersBindingImpl;
import com.prilavel.videochat.databinding.FragmentConferencePasswordBindingImpl;
import com.prilavel.videochat.databinding.FragmentConferencePasswordBindingLandImpl;
import com.prilavel.videochat.databinding.FragmentCreateConferenceBindingImpl;
import com.prilavel.videochat.databinding.FragmentDialerBindingImpl;
import com.prilavel.videochat.databinding.FragmentDialerBindingLandImpl;
import com.prilavel.videochat.databinding.FragmentEquipmentBindingImpl;
import com.prilavel.videochat.databinding.FragmentEquipmentBindingLandImpl;
import com.prilavel.videochat.databinding.FragmentGuestLoginBindingImpl;
import com.prilavel.videochat.databinding.FragmentGuestLoginBindingLandImpl;
import com.prilavel.videochat.databinding.FragmentItemInfoBindingImpl;
import com.prilavel.videochat.databinding.FragmentProfileCallsTabBindingImpl;
import com.prilavel.videochat.databinding.FragmentProfileFilesTabBindingImpl;
import com.prilavel.videochat.databinding.FragmentSearchBindingImpl;
import com.prilavel.videochat.databinding.FragmentSelectChatBindingImpl;
import com.prilavel.videochat.databinding.FragmentSettingsPageBindingImpl;
import com.prilavel.videochat.databinding.GroupChatActionButtonBindingImpl;
import com.prilavel.videochat.databinding.GroupChatFragmentBindingImpl;
import com.prilavel.videochat.databinding.GroupChatInfoItemBindingImpl;
import com.prilavel.videochat.databinding.GroupChatSwitchersItemBindingImpl;
import com.prilavel.videochat.databinding.GroupListItemBindingImpl;
import com.prilavel.videochat.databinding.InviteLinksItemBindingImpl;
import com.prilavel.videochat.databinding.ItemDragFolderBindingImpl;
import com.prilavel.videochat.databinding.ItemRemovableBindingImpl;
import com.prilavel.videochat.databinding.ItemSelectFolderBindingImpl;
import com.prilavel.videochat.databinding.ItemSocialNetworkBindingImpl;
import com.prilavel.videochat.databinding.LoaderListItemBindingImpl;
import com.prilavel.videochat.databinding.MailToPopupLayoutBindingImpl;
import com.prilavel.videochat.databinding.MembersBtnLayoutBindingImpl;
import com.prilavel.videochat.databinding.MoreInChatToolbarPopupLayoutBindingImpl;
import com.prilavel.videochat.databinding.MyProfileIdClickPopupBindingImpl;
import com.prilavel.videochat.databinding.MyProfileToolbarMoreLayoutBindingImpl;
import com.prilavel.videochat.databinding.NoParticipantsItemBindingImpl;
import com.prilavel.videochat.databinding.OverlayConferencePopupLayoutBindingImpl;
import com.prilavel.videochat.databinding.PhoneClickPopupBindingImpl;
import com.prilavel.videochat.databinding.PhoneListItemBindingImpl;
import com.prilavel.videochat.databinding.PlaybackPopupBindingImpl;
import com.prilavel.videochat.databinding.PopupArchiveListItemBindingImpl;
import com.prilavel.videochat.databinding.PopupFolderTabOptionsBindingImpl;
import com.prilavel.videochat.databinding.PopupFolderToolbarBindingImpl;
import com.prilavel.videochat.databinding.PopupGroupChatAvatarBindingImpl;
import com.prilavel.videochat.databinding.PopupMessageLinkBindingImpl;
import com.prilavel.videochat.databinding.PopupRecentChatBindingImpl;
import com.prilavel.videochat.databinding.PopupSettingsFolderBindingImpl;
import com.prilavel.videochat.databinding.PreviewChatItemBindingImpl;
import com.prilavel.videochat.databinding.ProfileActionButtonBindingImpl;
import com.prilavel.videochat.databinding.ProfileAddStatusItemBindingImpl;
import com.prilavel.videochat.databinding.ProfileButtonsBindingImpl;
import com.prilavel.videochat.databinding.ProfileCallForwardingItemBindingImpl;
import com.prilavel.videochat.databinding.ProfileDetailInfoItemBindingImpl;
import com.prilavel.videochat.databinding.ProfileGroupsItemBindingImpl;
import com.prilavel.videochat.databinding.ProfileInfoItemBindingImpl;
import com.prilavel.videochat.databinding.ProfileMediaItemBindingImpl;
import com.prilavel.videochat.databinding.ProfileProLicenseBindingImpl;
import com.prilavel.videochat.databinding.ProfileStatusItemBindingImpl;
import com.prilavel.videochat.databinding.ProfileTabsItemBindingImpl;
import com.prilavel.videochat.databinding.ProfileUserCallItemBindingImpl;
import com.prilavel.videochat.databinding.RemoveAllCallsPopupLayoutBindingImpl;
import com.prilavel.videochat.databinding.SearchDirectoryBtnBindingImpl;
import com.prilavel.videochat.databinding.SearchPlaceholderItemBindingImpl;
import com.prilavel.videochat.databinding.SelectChatPageToolbarPopupBindingImpl;
import com.prilavel.videochat.databinding.SettingsItemBindingImpl;
import com.prilavel.videochat.databinding.TitleListItemBindingImpl;
import com.prilavel.videochat.databinding.UserProfileLayoutBindingImpl;
import com.prilavel.videochat.databinding.UserProfileProDescriptionPopupBindingImpl;
import com.prilavel.videochat.databinding.UserProfileToolbarMoreLayoutBindingImpl;
import com.prilavel.videochat.databinding.ConfPasswordDialogBindingImpl;
import com.prilavel.videochat.databinding.DialogCreateGroupChatBindingImpl;
import com.prilavel.videochat.databinding.EditGroupChatLayoutBindingImpl;
import com.prilavel.videochat.databinding.EditGroupFragmentBindingImpl;
import com.prilavel.videochat.databinding.FragmentConferenceActionsBindingImpl;
import com.prilavel.videochat.databinding.FragmentConferenceActionsBindingLandImpl;
import com.prilavel.videochat.databinding.MoreInFavChatPopupLayoutBindingImpl;
import com.prilavel.videochat.databinding.SearchResultListItemBindingImpl;
import com.prilavel.videochat.databinding.SearchResultLoaderBindingImpl;
import com.prilavel.videochat.databinding.SearchResultPlaceholderItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import unnamed.ErrorLogger;

/**
 * Maps layout ids and view tags to the generated binding classes of this app.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal ids must stay unique and contiguous from 1, because getDataBinder picks the dispatch
   * method by dividing the id by 50. Ids 1 to 50 go to internalGetViewDataBinding0 and ids 51 to
   * 99 go to internalGetViewDataBinding1; ids 100 to 108 go to internalGetViewDataBinding2. A layout
   * added as id 109 or higher yields null unless it gets a case there.
   */
  private static final int LAYOUT_ABCALLMENU = 1;

  private static final int LAYOUT_ABOUTPAGE = 2;

  private static final int LAYOUT_ACTIONSPOPUP = 3;

  /**
   * Two tags reach this id: the default activity_main and its sw600dp-w720dp qualified variant.
   * Both share this constant and one R.layout entry, but internalGetViewDataBinding0 builds a
   * different binding class for each, chosen by the folder prefix in the view's tag.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 4;

  private static final int LAYOUT_ADVANTAGESITEM = 5;

  private static final int LAYOUT_ARCHIVELISTITEM = 6;

  private static final int LAYOUT_AVATARFRAGMENTLAYOUT = 7;

  private static final int LAYOUT_CALLLISTITEM = 8;

  private static final int LAYOUT_CHANGEAVATARPOPUP = 9;

  private static final int LAYOUT_CHATCONTENTFRAGMENT = 10;

  private static final int LAYOUT_CHATINFOITEM = 11;

  private static final int LAYOUT_CHATINFOPEERPOPUP = 12;

  private static final int LAYOUT_CHATITEMPOPUPLAYOUT = 13;

  private static final int LAYOUT_CHATITEMQUOTEPOPUPLAYOUT = 14;

  private static final int LAYOUT_CHATITEMSURVEYIN = 15;

  private static final int LAYOUT_CHATITEMSURVEYOUT = 16;

  private static final int LAYOUT_CHATLISTITEM = 17;

  private static final int LAYOUT_COMPOSABLEFRAGMENT = 18;

  private static final int LAYOUT_CONFERENCEMEMBERCONNECTED = 19;

  private static final int LAYOUT_CONFERENCEMEMBERDISCONNECTED = 20;

  private static final int LAYOUT_CONFERENCEMEMBERONHOLD = 21;

  private static final int LAYOUT_CONFERENCEMEMBERPENDING = 22;

  private static final int LAYOUT_CONFERENCEMODEITEM = 23;

  private static final int LAYOUT_CONFERENCEMODELAYOUT = 24;

  private static final int LAYOUT_CONTACTLISTITEM = 25;

  private static final int LAYOUT_CONTACTPOPUP = 26;

  private static final int LAYOUT_CONTACTSPOPUP = 27;

  private static final int LAYOUT_EDITUSERPROFILELAYOUT = 28;

  private static final int LAYOUT_EDITUSERPROFILETOOLBARCUSTOMVIEW = 29;

  private static final int LAYOUT_EDITABLEPROFILEPROPERTYITEM = 30;

  private static final int LAYOUT_EMAILCLICKPOPUP = 31;

  private static final int LAYOUT_FILEITEMLAYOUT = 32;

  private static final int LAYOUT_FILEPOPUPLAYOUT = 33;

  private static final int LAYOUT_FRAGMENTCALLPAGE = 34;

  private static final int LAYOUT_FRAGMENTCHATOWNERTRANSFER = 35;

  private static final int LAYOUT_FRAGMENTCHATPAGE = 36;

  /**
   * One of the layouts with a landscape variant, as are the password, dialer, equipment and guest
   * login layouts below and the conference actions layout at 104. Each of these has one internal
   * id but two accepted tags and two binding classes in its dispatch case.
   */
  private static final int LAYOUT_FRAGMENTCONFERENCELOGIN = 37;

  private static final int LAYOUT_FRAGMENTCONFERENCEMEMBERS = 38;

  private static final int LAYOUT_FRAGMENTCONFERENCEPASSWORD = 39;

  private static final int LAYOUT_FRAGMENTCREATECONFERENCE = 40;

  private static final int LAYOUT_FRAGMENTDIALER = 41;

  private static final int LAYOUT_FRAGMENTEQUIPMENT = 42;

  private static final int LAYOUT_FRAGMENTGUESTLOGIN = 43;

  private static final int LAYOUT_FRAGMENTITEMINFO = 44;

  private static final int LAYOUT_FRAGMENTPROFILECALLSTAB = 45;

  private static final int LAYOUT_FRAGMENTPROFILEFILESTAB = 46;

  private static final int LAYOUT_FRAGMENTSEARCH = 47;

  private static final int LAYOUT_FRAGMENTSELECTCHAT = 48;

  private static final int LAYOUT_FRAGMENTSETTINGSPAGE = 49;

  /**
   * Last case in internalGetViewDataBinding0's switch. If this layout were renumbered above 50,
   * its case would have to move to internalGetViewDataBinding1. Otherwise that method would find
   * no match and return its trailing null.
   */
  private static final int LAYOUT_GROUPCHATACTIONBUTTON = 50;

  /**
   * First id handled by internalGetViewDataBinding1, so this constant and its case must stay
   * together in that method for the division in getDataBinder to find it.
   */
  private static final int LAYOUT_GROUPCHATFRAGMENT = 51;

  private static final int LAYOUT_GROUPCHATINFOITEM = 52;

  private static final int LAYOUT_GROUPCHATSWITCHERSITEM = 53;

  private static final int LAYOUT_GROUPLISTITEM = 54;

  private static final int LAYOUT_INVITELINKSITEM = 55;

  private static final int LAYOUT_ITEMDRAGFOLDER = 56;

  private static final int LAYOUT_ITEMREMOVABLE = 57;

  private static final int LAYOUT_ITEMSELECTFOLDER = 58;

  private static final int LAYOUT_ITEMSOCIALNETWORK = 59;

  private static final int LAYOUT_LOADERLISTITEM = 60;

  private static final int LAYOUT_MAILTOPOPUPLAYOUT = 61;

  private static final int LAYOUT_MEMBERSBTNLAYOUT = 62;

  private static final int LAYOUT_MOREINCHATTOOLBARPOPUPLAYOUT = 63;

  private static final int LAYOUT_MYPROFILEIDCLICKPOPUP = 64;

  private static final int LAYOUT_MYPROFILETOOLBARMORELAYOUT = 65;

  private static final int LAYOUT_NOPARTICIPANTSITEM = 66;

  private static final int LAYOUT_OVERLAYCONFERENCEPOPUPLAYOUT = 67;

  private static final int LAYOUT_PHONECLICKPOPUP = 68;

  private static final int LAYOUT_PHONELISTITEM = 69;

  private static final int LAYOUT_PLAYBACKPOPUP = 70;

  private static final int LAYOUT_POPUPARCHIVELISTITEM = 71;

  private static final int LAYOUT_POPUPFOLDERTABOPTIONS = 72;

  private static final int LAYOUT_POPUPFOLDERTOOLBAR = 73;

  private static final int LAYOUT_POPUPGROUPCHATAVATAR = 74;

  private static final int LAYOUT_POPUPMESSAGELINK = 75;

  private static final int LAYOUT_POPUPRECENTCHAT = 76;

  private static final int LAYOUT_POPUPSETTINGSFOLDER = 77;

  private static final int LAYOUT_PREVIEWCHATITEM = 78;

  private static final int LAYOUT_PROFILEACTIONBUTTON = 79;

  private static final int LAYOUT_PROFILEADDSTATUSITEM = 80;

  private static final int LAYOUT_PROFILEBUTTONS = 81;

  private static final int LAYOUT_PROFILECALLFORWARDINGITEM = 82;

  private static final int LAYOUT_PROFILEDETAILINFOITEM = 83;

  private static final int LAYOUT_PROFILEGROUPSITEM = 84;

  private static final int LAYOUT_PROFILEINFOITEM = 85;

  private static final int LAYOUT_PROFILEMEDIAITEM = 86;

  private static final int LAYOUT_PROFILEPROLICENSE = 87;

  private static final int LAYOUT_PROFILESTATUSITEM = 88;

  private static final int LAYOUT_PROFILETABSITEM = 89;

  private static final int LAYOUT_PROFILEUSERCALLITEM = 90;

  private static final int LAYOUT_REMOVEALLCALLSPOPUPLAYOUT = 91;

  private static final int LAYOUT_SEARCHDIRECTORYBTN = 92;

  private static final int LAYOUT_SEARCHPLACEHOLDERITEM = 93;

  private static final int LAYOUT_SELECTCHATPAGETOOLBARPOPUP = 94;

  private static final int LAYOUT_SETTINGSITEM = 95;

  private static final int LAYOUT_TITLELISTITEM = 96;

  private static final int LAYOUT_USERPROFILELAYOUT = 97;

  private static final int LAYOUT_USERPROFILEPRODESCRIPTIONPOPUP = 98;

  /**
   * Highest id still routed by division. (99 - 1) / 50 = 1 sends it to
   * internalGetViewDataBinding1, whose switch must therefore keep this case.
   */
  private static final int LAYOUT_USERPROFILETOOLBARMORELAYOUT = 99;

  /**
   * Besides naming this layout, this constant is the cutoff tested in getDataBinder. Ids below it
   * are divided by 50, and ids at or above it are sent to index 2. Changing its value moves that
   * cutoff with it.
   */
  private static final int LAYOUT_CONFPASSWORDDIALOG = 100;

  private static final int LAYOUT_DIALOGCREATEGROUPCHAT = 101;

  private static final int LAYOUT_EDITGROUPCHATLAYOUT = 102;

  private static final int LAYOUT_EDITGROUPFRAGMENT = 103;

  /**
   * Accepts a default and a landscape tag. Its case in internalGetViewDataBinding2 tests the
   * default tag first and the landscape tag second.
   */
  private static final int LAYOUT_FRAGMENTCONFERENCEACTIONS = 104;

  private static final int LAYOUT_MOREINFAVCHATPOPUPLAYOUT = 105;

  private static final int LAYOUT_SEARCHRESULTLISTITEM = 106;

  private static final int LAYOUT_SEARCHRESULTLOADER = 107;

  /**
   * Largest internal id in use. A new layout would take the next value, needs a put in the static
   * block below and a case in internalGetViewDataBinding2, and its tag must also go into
   * InnerLayoutIdLookup.
   */
  private static final int LAYOUT_SEARCHRESULTPLACEHOLDERITEM = 108;

  /**
   * Maps a layout resource id to the internal id. Values start at 1 so that 0, which
   * SparseIntArray.get returns for an absent key, can stand for a layout this mapper does not
   * handle.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(99);

  static {
    // Keys are R.layout resource ids and values are the internal constants above. SparseIntArray
    // keeps its keys sorted, so the order of these put calls does not affect lookups. A layout
    // with no entry here reads back as 0 in both getDataBinder methods, and they treat it as
    // unknown.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ab_call_menu, LAYOUT_ABCALLMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.about_page, LAYOUT_ABOUTPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.actions_popup, LAYOUT_ACTIONSPOPUP);
    // Only one entry is needed for activity_main even though it has two variants. Variant
    // selection happens later, from the view tag, not from the resource id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.advantages_item, LAYOUT_ADVANTAGESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.archive_list_item, LAYOUT_ARCHIVELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.avatar_fragment_layout, LAYOUT_AVATARFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.call_list_item, LAYOUT_CALLLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.change_avatar_popup, LAYOUT_CHANGEAVATARPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_content_fragment, LAYOUT_CHATCONTENTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_info_item, LAYOUT_CHATINFOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_info_peer_popup, LAYOUT_CHATINFOPEERPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_item_popup_layout, LAYOUT_CHATITEMPOPUPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_item_quote_popup_layout, LAYOUT_CHATITEMQUOTEPOPUPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_item_survey_in, LAYOUT_CHATITEMSURVEYIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_item_survey_out, LAYOUT_CHATITEMSURVEYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_list_item, LAYOUT_CHATLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.composable_fragment, LAYOUT_COMPOSABLEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conference_member_connected, LAYOUT_CONFERENCEMEMBERCONNECTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conference_member_disconnected, LAYOUT_CONFERENCEMEMBERDISCONNECTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conference_member_on_hold, LAYOUT_CONFERENCEMEMBERONHOLD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conference_member_pending, LAYOUT_CONFERENCEMEMBERPENDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conference_mode_item, LAYOUT_CONFERENCEMODEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conference_mode_layout, LAYOUT_CONFERENCEMODELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contact_list_item, LAYOUT_CONTACTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contact_popup, LAYOUT_CONTACTPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contacts_popup, LAYOUT_CONTACTSPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_user_profile_layout, LAYOUT_EDITUSERPROFILELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_user_profile_toolbar_custom_view, LAYOUT_EDITUSERPROFILETOOLBARCUSTOMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.editable_profile_property_item, LAYOUT_EDITABLEPROFILEPROPERTYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.email_click_popup, LAYOUT_EMAILCLICKPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.file_item_layout, LAYOUT_FILEITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.file_popup_layout, LAYOUT_FILEPOPUPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_call_page, LAYOUT_FRAGMENTCALLPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat_owner_transfer, LAYOUT_FRAGMENTCHATOWNERTRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat_page, LAYOUT_FRAGMENTCHATPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_conference_login, LAYOUT_FRAGMENTCONFERENCELOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_conference_members, LAYOUT_FRAGMENTCONFERENCEMEMBERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_conference_password, LAYOUT_FRAGMENTCONFERENCEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_create_conference, LAYOUT_FRAGMENTCREATECONFERENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialer, LAYOUT_FRAGMENTDIALER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_equipment, LAYOUT_FRAGMENTEQUIPMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_guest_login, LAYOUT_FRAGMENTGUESTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_item_info, LAYOUT_FRAGMENTITEMINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile_calls_tab, LAYOUT_FRAGMENTPROFILECALLSTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile_files_tab, LAYOUT_FRAGMENTPROFILEFILESTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search, LAYOUT_FRAGMENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_chat, LAYOUT_FRAGMENTSELECTCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_page, LAYOUT_FRAGMENTSETTINGSPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_chat_action_button, LAYOUT_GROUPCHATACTIONBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_chat_fragment, LAYOUT_GROUPCHATFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_chat_info_item, LAYOUT_GROUPCHATINFOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_chat_switchers_item, LAYOUT_GROUPCHATSWITCHERSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_list_item, LAYOUT_GROUPLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.invite_links_item, LAYOUT_INVITELINKSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_drag_folder, LAYOUT_ITEMDRAGFOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_removable, LAYOUT_ITEMREMOVABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_folder, LAYOUT_ITEMSELECTFOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_social_network, LAYOUT_ITEMSOCIALNETWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loader_list_item, LAYOUT_LOADERLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mail_to_popup_layout, LAYOUT_MAILTOPOPUPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.members_btn_layout, LAYOUT_MEMBERSBTNLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.more_in_chat_toolbar_popup_layout, LAYOUT_MOREINCHATTOOLBARPOPUPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_profile_id_click_popup, LAYOUT_MYPROFILEIDCLICKPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_profile_toolbar_more_layout, LAYOUT_MYPROFILETOOLBARMORELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.no_participants_item, LAYOUT_NOPARTICIPANTSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.overlay_conference_popup_layout, LAYOUT_OVERLAYCONFERENCEPOPUPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.phone_click_popup, LAYOUT_PHONECLICKPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.phone_list_item, LAYOUT_PHONELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.playback_popup, LAYOUT_PLAYBACKPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_archive_list_item, LAYOUT_POPUPARCHIVELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_folder_tab_options, LAYOUT_POPUPFOLDERTABOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_folder_toolbar, LAYOUT_POPUPFOLDERTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_group_chat_avatar, LAYOUT_POPUPGROUPCHATAVATAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_message_link, LAYOUT_POPUPMESSAGELINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_recent_chat, LAYOUT_POPUPRECENTCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_settings_folder, LAYOUT_POPUPSETTINGSFOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.preview_chat_item, LAYOUT_PREVIEWCHATITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_action_button, LAYOUT_PROFILEACTIONBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_add_status_item, LAYOUT_PROFILEADDSTATUSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_buttons, LAYOUT_PROFILEBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_call_forwarding_item, LAYOUT_PROFILECALLFORWARDINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_detail_info_item, LAYOUT_PROFILEDETAILINFOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_groups_item, LAYOUT_PROFILEGROUPSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_info_item, LAYOUT_PROFILEINFOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_media_item, LAYOUT_PROFILEMEDIAITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_pro_license, LAYOUT_PROFILEPROLICENSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_status_item, LAYOUT_PROFILESTATUSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_tabs_item, LAYOUT_PROFILETABSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_user_call_item, LAYOUT_PROFILEUSERCALLITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.remove_all_calls_popup_layout, LAYOUT_REMOVEALLCALLSPOPUPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_directory_btn, LAYOUT_SEARCHDIRECTORYBTN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_placeholder_item, LAYOUT_SEARCHPLACEHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.select_chat_page_toolbar_popup, LAYOUT_SELECTCHATPAGETOOLBARPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_item, LAYOUT_SETTINGSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.title_list_item, LAYOUT_TITLELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_profile_layout, LAYOUT_USERPROFILELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_profile_pro_description_popup, LAYOUT_USERPROFILEPRODESCRIPTIONPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_profile_toolbar_more_layout, LAYOUT_USERPROFILETOOLBARMORELAYOUT);
    // Entries for internal ids 100 to 108 follow the alphabetical run above; their position in
    // this block has no effect, since the sparse array orders keys itself.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conf_password_dialog, LAYOUT_CONFPASSWORDDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_create_group_chat, LAYOUT_DIALOGCREATEGROUPCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_group_chat_layout, LAYOUT_EDITGROUPCHATLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_group_fragment, LAYOUT_EDITGROUPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_conference_actions, LAYOUT_FRAGMENTCONFERENCEACTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.more_in_fav_chat_popup_layout, LAYOUT_MOREINFAVCHATPOPUPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_result_list_item, LAYOUT_SEARCHRESULTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_result_loader, LAYOUT_SEARCHRESULTLOADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_result_placeholder_item, LAYOUT_SEARCHRESULTPLACEHOLDERITEM);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Initial capacity 1 matches the single mapper added. The listed mapper comes from the data
    // binding library's base adapters, which lets the data binding runtime also ask it about
    // layouts and field ids this class does not list.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Reverse of a binding field id. The name string is read from InnerBrLookup, so
   * convertBrIdToString(13) returns "item" and convertBrIdToString(25) returns "searchResultItem".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Delegates to a SparseArray, which returns null for an id it does not hold, so any id outside
    // 0 to 25 yields null.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Each case compares the view's tag with the one or two tag strings known for that layout. A
   * match constructs that binding from the component and the view. A miss passes the received tag
   * to ErrorLogger.report and returns null. An id without a case leaves the switch and reaches the
   * trailing null.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
        View view, int internalId, Object tag) {
    // internalId is the value from INTERNAL_LAYOUT_ID_LOOKUP, not the R.layout resource id.
    // getDataBinder passes the looked-up value, and passing a raw resource id here would match
    // none of these small constants.
    switch(internalId) {
        // Trace: R.layout.ab_call_menu looks up to 1, (1 - 1) / 50 = 0 selects this method, and a
        // root view tagged "layout/ab_call_menu_0" yields an AbCallMenuBindingImpl built from the
        // caller's component and view.
        case  LAYOUT_ABCALLMENU: {
          // The string literal is the receiver of equals, so a tag that is not a String, such as
          // an Integer, compares false instead of being cast. A null tag cannot reach here,
          // because getDataBinder throws on it first.
          if ("layout/ab_call_menu_0".equals(tag)) {
            return new AbCallMenuBindingImpl(component, view);
          }
          // String concatenation converts the tag with String.valueOf, so the message carries the
          // tag's toString text. The report is made only after every tag this layout accepts has
          // failed to match.
          ErrorLogger.report("The tag for ab_call_menu is invalid. Received: " + tag);
          // Returning null instead of throwing lets getDataBinder hand the null straight back to
          // its caller, so a mismatched tag ends with no binding rather than an exception from
          // this method.
          return null;
        }
        case  LAYOUT_ABOUTPAGE: {
          if ("layout/about_page_0".equals(tag)) {
            return new AboutPageBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for about_page is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_ACTIONSPOPUP: {
          if ("layout/actions_popup_0".equals(tag)) {
            return new ActionsPopupBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for actions_popup is invalid. Received: " + tag);
          return null;
        }
        // The tag encodes the resource folder the view was inflated from, and that prefix decides
        // which binding class is built. Each accepted variant gets its own equals test before the
        // shared report.
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          // Example: a view tagged "layout-sw600dp-w720dp/activity_main_0" fails the default test
          // above and builds an ActivityMainBindingSw600dpW720dpImpl here. Any other tag falls
          // through to the report.
          if ("layout-sw600dp-w720dp/activity_main_0".equals(tag)) {
            return new ActivityMainBindingSw600dpW720dpImpl(component, view);
          }
          ErrorLogger.report("The tag for activity_main is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_ADVANTAGESITEM: {
          if ("layout/advantages_item_0".equals(tag)) {
            return new AdvantagesItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for advantages_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_ARCHIVELISTITEM: {
          if ("layout/archive_list_item_0".equals(tag)) {
            return new ArchiveListItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for archive_list_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_AVATARFRAGMENTLAYOUT: {
          if ("layout/avatar_fragment_layout_0".equals(tag)) {
            return new AvatarFragmentLayoutBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for avatar_fragment_layout is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_CALLLISTITEM: {
          if ("layout/call_list_item_0".equals(tag)) {
            return new CallListItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for call_list_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_CHANGEAVATARPOPUP: {
          if ("layout/change_avatar_popup_0".equals(tag)) {
            return new ChangeAvatarPopupBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for change_avatar_popup is invalid. Received: " + tag);
          return null;
        }
        // Example: R.layout.chat_content_fragment maps to 10, and (10 - 1) / 50 = 0. A matching
        // tag builds a ChatContentFragmentBindingImpl, and a tag spelled for another layout is
        // reported and yields null.
        case  LAYOUT_CHATCONTENTFRAGMENT: {
          if ("layout/chat_content_fragment_0".equals(tag)) {
            return new ChatContentFragmentBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for chat_content_fragment is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_CHATINFOITEM: {
          if ("layout/chat_info_item_0".equals(tag)) {
            return new ChatInfoItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for chat_info_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_CHATINFOPEERPOPUP: {
          if ("layout/chat_info_peer_popup_0".equals(tag)) {
            return new ChatInfoPeerPopupBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for chat_info_peer_popup is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_CHATITEMPOPUPLAYOUT: {
          if ("layout/chat_item_popup_layout_0".equals(tag)) {
            return new ChatItemPopupLayoutBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for chat_item_popup_layout is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_CHATITEMQUOTEPOPUPLAYOUT: {
          if ("layout/chat_item_quote_popup_layout_0".equals(tag)) {
            return new ChatItemQuotePopupLayoutBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for chat_item_quote_popup_layout is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_CHATITEMSURVEYIN: {
          if ("layout/chat_item_survey_in_0".equals(tag)) {
            return new ChatItemSurveyInBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for chat_item_survey_in is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_CHATITEMSURVEYOUT: {
          if ("layout/chat_item_survey_out_0".equals(tag)) {
            return new ChatItemSurveyOutBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for chat_item_survey_out is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_CHATLISTITEM: {
          if ("layout/chat_list_item_0".equals(tag)) {
            return new ChatListItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for chat_list_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_COMPOSABLEFRAGMENT: {
          if ("layout/composable_fragment_0".equals(tag)) {
            return new ComposableFragmentBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for composable_fragment is invalid. Received: " + tag);
          return null;
        }
        // Example: R.layout.conference_member_connected maps to 19, and (19 - 1) / 50 = 0 routes
        // it here. The sibling cases for disconnected, on hold and pending each test their own tag
        // in the same way.
        case  LAYOUT_CONFERENCEMEMBERCONNECTED: {
          if ("layout/conference_member_connected_0".equals(tag)) {
            return new ConferenceMemberConnectedBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for conference_member_connected is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_CONFERENCEMEMBERDISCONNECTED: {
          if ("layout/conference_member_disconnected_0".equals(tag)) {
            return new ConferenceMemberDisconnectedBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for conference_member_disconnected is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_CONFERENCEMEMBERONHOLD: {
          if ("layout/conference_member_on_hold_0".equals(tag)) {
            return new ConferenceMemberOnHoldBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for conference_member_on_hold is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_CONFERENCEMEMBERPENDING: {
          if ("layout/conference_member_pending_0".equals(tag)) {
            return new ConferenceMemberPendingBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for conference_member_pending is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_CONFERENCEMODEITEM: {
          if ("layout/conference_mode_item_0".equals(tag)) {
            return new ConferenceModeItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for conference_mode_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_CONFERENCEMODELAYOUT: {
          if ("layout/conference_mode_layout_0".equals(tag)) {
            return new ConferenceModeLayoutBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for conference_mode_layout is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_CONTACTLISTITEM: {
          if ("layout/contact_list_item_0".equals(tag)) {
            return new ContactListItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for contact_list_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_CONTACTPOPUP: {
          if ("layout/contact_popup_0".equals(tag)) {
            return new ContactPopupBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for contact_popup is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_CONTACTSPOPUP: {
          if ("layout/contacts_popup_0".equals(tag)) {
            return new ContactsPopupBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for contacts_popup is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_EDITUSERPROFILELAYOUT: {
          if ("layout/edit_user_profile_layout_0".equals(tag)) {
            return new EditUserProfileLayoutBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for edit_user_profile_layout is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_EDITUSERPROFILETOOLBARCUSTOMVIEW: {
          if ("layout/edit_user_profile_toolbar_custom_view_0".equals(tag)) {
            return new EditUserProfileToolbarCustomViewBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for edit_user_profile_toolbar_custom_view is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_EDITABLEPROFILEPROPERTYITEM: {
          if ("layout/editable_profile_property_item_0".equals(tag)) {
            return new EditableProfilePropertyItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for editable_profile_property_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_EMAILCLICKPOPUP: {
          if ("layout/email_click_popup_0".equals(tag)) {
            return new EmailClickPopupBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for email_click_popup is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_FILEITEMLAYOUT: {
          if ("layout/file_item_layout_0".equals(tag)) {
            return new FileItemLayoutBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for file_item_layout is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_FILEPOPUPLAYOUT: {
          if ("layout/file_popup_layout_0".equals(tag)) {
            return new FilePopupLayoutBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for file_popup_layout is invalid. Received: " + tag);
          return null;
        }
        // Example: R.layout.fragment_call_page maps to 34, and (34 - 1) / 50 = 0. The only
        // accepted tag is the default-folder one, so a landscape-tagged view of this layout would
        // be reported as invalid.
        case  LAYOUT_FRAGMENTCALLPAGE: {
          if ("layout/fragment_call_page_0".equals(tag)) {
            return new FragmentCallPageBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for fragment_call_page is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_FRAGMENTCHATOWNERTRANSFER: {
          if ("layout/fragment_chat_owner_transfer_0".equals(tag)) {
            return new FragmentChatOwnerTransferBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for fragment_chat_owner_transfer is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_FRAGMENTCHATPAGE: {
          if ("layout/fragment_chat_page_0".equals(tag)) {
            return new FragmentChatPageBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for fragment_chat_page is invalid. Received: " + tag);
          return null;
        }
        // In this case the default tag is tested first, while the password, dialer, equipment and
        // guest login cases test the landscape tag first. Because the two strings differ, the
        // order of the tests does not change which class is built.
        case  LAYOUT_FRAGMENTCONFERENCELOGIN: {
          if ("layout/fragment_conference_login_0".equals(tag)) {
            return new FragmentConferenceLoginBindingImpl(component, view);
          }
          // Example: "layout-land/fragment_conference_login_0" fails the default test above and
          // builds a FragmentConferenceLoginBindingLandImpl here.
          if ("layout-land/fragment_conference_login_0".equals(tag)) {
            return new FragmentConferenceLoginBindingLandImpl(component, view);
          }
          ErrorLogger.report("The tag for fragment_conference_login is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_FRAGMENTCONFERENCEMEMBERS: {
          if ("layout/fragment_conference_members_0".equals(tag)) {
            return new FragmentConferenceMembersBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for fragment_conference_members is invalid. Received: " + tag);
          return null;
        }
        // The landscape tag is tested first here. Either tag builds the binding class of its own
        // variant, and both share internal id 39.
        case  LAYOUT_FRAGMENTCONFERENCEPASSWORD: {
          if ("layout-land/fragment_conference_password_0".equals(tag)) {
            return new FragmentConferencePasswordBindingLandImpl(component, view);
          }
          if ("layout/fragment_conference_password_0".equals(tag)) {
            return new FragmentConferencePasswordBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for fragment_conference_password is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_FRAGMENTCREATECONFERENCE: {
          if ("layout/fragment_create_conference_0".equals(tag)) {
            return new FragmentCreateConferenceBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for fragment_create_conference is invalid. Received: " + tag);
          return null;
        }
        // Example: R.layout.fragment_dialer maps to 41, and (41 - 1) / 50 = 0. A tag of
        // "layout-land/fragment_dialer_0" picks FragmentDialerBindingLandImpl at this first test,
        // while "layout/fragment_dialer_0" reaches the second.
        case  LAYOUT_FRAGMENTDIALER: {
          if ("layout-land/fragment_dialer_0".equals(tag)) {
            return new FragmentDialerBindingLandImpl(component, view);
          }
          if ("layout/fragment_dialer_0".equals(tag)) {
            return new FragmentDialerBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for fragment_dialer is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_FRAGMENTEQUIPMENT: {
          if ("layout-land/fragment_equipment_0".equals(tag)) {
            return new FragmentEquipmentBindingLandImpl(component, view);
          }
          if ("layout/fragment_equipment_0".equals(tag)) {
            return new FragmentEquipmentBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for fragment_equipment is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_FRAGMENTGUESTLOGIN: {
          if ("layout-land/fragment_guest_login_0".equals(tag)) {
            return new FragmentGuestLoginBindingLandImpl(component, view);
          }
          if ("layout/fragment_guest_login_0".equals(tag)) {
            return new FragmentGuestLoginBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for fragment_guest_login is invalid. Received: " + tag);
          return null;
        }
        // Example: R.layout.fragment_item_info maps to 44, and (44 - 1) / 50 = 0. Only
        // "layout/fragment_item_info_0" is accepted.
        case  LAYOUT_FRAGMENTITEMINFO: {
          if ("layout/fragment_item_info_0".equals(tag)) {
            return new FragmentItemInfoBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for fragment_item_info is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_FRAGMENTPROFILECALLSTAB: {
          if ("layout/fragment_profile_calls_tab_0".equals(tag)) {
            return new FragmentProfileCallsTabBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for fragment_profile_calls_tab is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_FRAGMENTPROFILEFILESTAB: {
          if ("layout/fragment_profile_files_tab_0".equals(tag)) {
            return new FragmentProfileFilesTabBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for fragment_profile_files_tab is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_FRAGMENTSEARCH: {
          if ("layout/fragment_search_0".equals(tag)) {
            return new FragmentSearchBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for fragment_search is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_FRAGMENTSELECTCHAT: {
          if ("layout/fragment_select_chat_0".equals(tag)) {
            return new FragmentSelectChatBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for fragment_select_chat is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_FRAGMENTSETTINGSPAGE: {
          if ("layout/fragment_settings_page_0".equals(tag)) {
            return new FragmentSettingsPageBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for fragment_settings_page is invalid. Received: " + tag);
          return null;
        }
        // Last case of this method, for id 50. Its tag test follows the same match-or-report rule
        // as the cases above.
        case  LAYOUT_GROUPCHATACTIONBUTTON: {
          if ("layout/group_chat_action_button_0".equals(tag)) {
            return new GroupChatActionButtonBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for group_chat_action_button is invalid. Received: " + tag);
          return null;
        }
    }
    // Every id from 1 to 50 has a case above, so getDataBinder does not reach this line. Java
    // still requires a return after a switch without a default.
    return null;
  }

  /**
   * Same case shape as internalGetViewDataBinding0. Each layout handled here accepts a single tag,
   * so each case has one equals test before its report.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
        View view, int internalId, Object tag) {
    switch(internalId) {
        // Example: R.layout.group_chat_fragment maps to 51, and (51 - 1) / 50 = 1 routes it to
        // this method rather than to internalGetViewDataBinding0.
        case  LAYOUT_GROUPCHATFRAGMENT: {
          if ("layout/group_chat_fragment_0".equals(tag)) {
            return new GroupChatFragmentBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for group_chat_fragment is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_GROUPCHATINFOITEM: {
          if ("layout/group_chat_info_item_0".equals(tag)) {
            return new GroupChatInfoItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for group_chat_info_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_GROUPCHATSWITCHERSITEM: {
          if ("layout/group_chat_switchers_item_0".equals(tag)) {
            return new GroupChatSwitchersItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for group_chat_switchers_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_GROUPLISTITEM: {
          if ("layout/group_list_item_0".equals(tag)) {
            return new GroupListItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for group_list_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_INVITELINKSITEM: {
          if ("layout/invite_links_item_0".equals(tag)) {
            return new InviteLinksItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for invite_links_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_ITEMDRAGFOLDER: {
          if ("layout/item_drag_folder_0".equals(tag)) {
            return new ItemDragFolderBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for item_drag_folder is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_ITEMREMOVABLE: {
          if ("layout/item_removable_0".equals(tag)) {
            return new ItemRemovableBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for item_removable is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_ITEMSELECTFOLDER: {
          if ("layout/item_select_folder_0".equals(tag)) {
            return new ItemSelectFolderBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for item_select_folder is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_ITEMSOCIALNETWORK: {
          if ("layout/item_social_network_0".equals(tag)) {
            return new ItemSocialNetworkBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for item_social_network is invalid. Received: " + tag);
          return null;
        }
        // Example: R.layout.loader_list_item maps to 60, and (60 - 1) / 50 = 1. A view tagged
        // "layout/loader_list_item_0" yields a LoaderListItemBindingImpl.
        case  LAYOUT_LOADERLISTITEM: {
          if ("layout/loader_list_item_0".equals(tag)) {
            return new LoaderListItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for loader_list_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_MAILTOPOPUPLAYOUT: {
          if ("layout/mail_to_popup_layout_0".equals(tag)) {
            return new MailToPopupLayoutBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for mail_to_popup_layout is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_MEMBERSBTNLAYOUT: {
          if ("layout/members_btn_layout_0".equals(tag)) {
            return new MembersBtnLayoutBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for members_btn_layout is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_MOREINCHATTOOLBARPOPUPLAYOUT: {
          if ("layout/more_in_chat_toolbar_popup_layout_0".equals(tag)) {
            return new MoreInChatToolbarPopupLayoutBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for more_in_chat_toolbar_popup_layout is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_MYPROFILEIDCLICKPOPUP: {
          if ("layout/my_profile_id_click_popup_0".equals(tag)) {
            return new MyProfileIdClickPopupBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for my_profile_id_click_popup is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_MYPROFILETOOLBARMORELAYOUT: {
          if ("layout/my_profile_toolbar_more_layout_0".equals(tag)) {
            return new MyProfileToolbarMoreLayoutBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for my_profile_toolbar_more_layout is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_NOPARTICIPANTSITEM: {
          if ("layout/no_participants_item_0".equals(tag)) {
            return new NoParticipantsItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for no_participants_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_OVERLAYCONFERENCEPOPUPLAYOUT: {
          if ("layout/overlay_conference_popup_layout_0".equals(tag)) {
            return new OverlayConferencePopupLayoutBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for overlay_conference_popup_layout is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_PHONECLICKPOPUP: {
          if ("layout/phone_click_popup_0".equals(tag)) {
            return new PhoneClickPopupBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for phone_click_popup is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_PHONELISTITEM: {
          if ("layout/phone_list_item_0".equals(tag)) {
            return new PhoneListItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for phone_list_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_PLAYBACKPOPUP: {
          if ("layout/playback_popup_0".equals(tag)) {
            return new PlaybackPopupBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for playback_popup is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_POPUPARCHIVELISTITEM: {
          if ("layout/popup_archive_list_item_0".equals(tag)) {
            return new PopupArchiveListItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for popup_archive_list_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_POPUPFOLDERTABOPTIONS: {
          if ("layout/popup_folder_tab_options_0".equals(tag)) {
            return new PopupFolderTabOptionsBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for popup_folder_tab_options is invalid. Received: " + tag);
          return null;
        }
        // Example: R.layout.popup_folder_toolbar maps to 73, and (73 - 1) / 50 = 1. A view whose
        // tag names any other layout gets a report and null, not a different binding.
        case  LAYOUT_POPUPFOLDERTOOLBAR: {
          if ("layout/popup_folder_toolbar_0".equals(tag)) {
            return new PopupFolderToolbarBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for popup_folder_toolbar is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_POPUPGROUPCHATAVATAR: {
          if ("layout/popup_group_chat_avatar_0".equals(tag)) {
            return new PopupGroupChatAvatarBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for popup_group_chat_avatar is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_POPUPMESSAGELINK: {
          if ("layout/popup_message_link_0".equals(tag)) {
            return new PopupMessageLinkBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for popup_message_link is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_POPUPRECENTCHAT: {
          if ("layout/popup_recent_chat_0".equals(tag)) {
            return new PopupRecentChatBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for popup_recent_chat is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_POPUPSETTINGSFOLDER: {
          if ("layout/popup_settings_folder_0".equals(tag)) {
            return new PopupSettingsFolderBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for popup_settings_folder is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_PREVIEWCHATITEM: {
          if ("layout/preview_chat_item_0".equals(tag)) {
            return new PreviewChatItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for preview_chat_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_PROFILEACTIONBUTTON: {
          if ("layout/profile_action_button_0".equals(tag)) {
            return new ProfileActionButtonBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for profile_action_button is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_PROFILEADDSTATUSITEM: {
          if ("layout/profile_add_status_item_0".equals(tag)) {
            return new ProfileAddStatusItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for profile_add_status_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_PROFILEBUTTONS: {
          if ("layout/profile_buttons_0".equals(tag)) {
            return new ProfileButtonsBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for profile_buttons is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_PROFILECALLFORWARDINGITEM: {
          if ("layout/profile_call_forwarding_item_0".equals(tag)) {
            return new ProfileCallForwardingItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for profile_call_forwarding_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_PROFILEDETAILINFOITEM: {
          if ("layout/profile_detail_info_item_0".equals(tag)) {
            return new ProfileDetailInfoItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for profile_detail_info_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_PROFILEGROUPSITEM: {
          if ("layout/profile_groups_item_0".equals(tag)) {
            return new ProfileGroupsItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for profile_groups_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_PROFILEINFOITEM: {
          if ("layout/profile_info_item_0".equals(tag)) {
            return new ProfileInfoItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for profile_info_item is invalid. Received: " + tag);
          return null;
        }
        // Example: R.layout.profile_media_item maps to 86, and (86 - 1) / 50 = 1. Only the
        // default-folder tag is accepted.
        case  LAYOUT_PROFILEMEDIAITEM: {
          if ("layout/profile_media_item_0".equals(tag)) {
            return new ProfileMediaItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for profile_media_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_PROFILEPROLICENSE: {
          if ("layout/profile_pro_license_0".equals(tag)) {
            return new ProfileProLicenseBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for profile_pro_license is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_PROFILESTATUSITEM: {
          if ("layout/profile_status_item_0".equals(tag)) {
            return new ProfileStatusItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for profile_status_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_PROFILETABSITEM: {
          if ("layout/profile_tabs_item_0".equals(tag)) {
            return new ProfileTabsItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for profile_tabs_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_PROFILEUSERCALLITEM: {
          if ("layout/profile_user_call_item_0".equals(tag)) {
            return new ProfileUserCallItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for profile_user_call_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_REMOVEALLCALLSPOPUPLAYOUT: {
          if ("layout/remove_all_calls_popup_layout_0".equals(tag)) {
            return new RemoveAllCallsPopupLayoutBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for remove_all_calls_popup_layout is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_SEARCHDIRECTORYBTN: {
          if ("layout/search_directory_btn_0".equals(tag)) {
            return new SearchDirectoryBtnBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for search_directory_btn is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_SEARCHPLACEHOLDERITEM: {
          if ("layout/search_placeholder_item_0".equals(tag)) {
            return new SearchPlaceholderItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for search_placeholder_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_SELECTCHATPAGETOOLBARPOPUP: {
          if ("layout/select_chat_page_toolbar_popup_0".equals(tag)) {
            return new SelectChatPageToolbarPopupBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for select_chat_page_toolbar_popup is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_SETTINGSITEM: {
          if ("layout/settings_item_0".equals(tag)) {
            return new SettingsItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for settings_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_TITLELISTITEM: {
          if ("layout/title_list_item_0".equals(tag)) {
            return new TitleListItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for title_list_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_USERPROFILELAYOUT: {
          if ("layout/user_profile_layout_0".equals(tag)) {
            return new UserProfileLayoutBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for user_profile_layout is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_USERPROFILEPRODESCRIPTIONPOPUP: {
          if ("layout/user_profile_pro_description_popup_0".equals(tag)) {
            return new UserProfileProDescriptionPopupBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for user_profile_pro_description_popup is invalid. Received: " + tag);
          return null;
        }
        // Last case of this method, for id 99, the largest id below the cutoff of 100 that
        // getDataBinder still divides by 50.
        case  LAYOUT_USERPROFILETOOLBARMORELAYOUT: {
          if ("layout/user_profile_toolbar_more_layout_0".equals(tag)) {
            return new UserProfileToolbarMoreLayoutBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for user_profile_toolbar_more_layout is invalid. Received: " + tag);
          return null;
        }
    }
    // Ids 51 to 99 each have a case above, so getDataBinder does not reach this line.
    return null;
  }

  /**
   * Handles internal ids 100 to 108 in the same way as internalGetViewDataBinding0.
   */
  private final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component,
        View view, int internalId, Object tag) {
    switch(internalId) {
        // Example: R.layout.conf_password_dialog maps to 100. This is not below the cutoff, so
        // index 2 is chosen without division and the view comes here.
        case  LAYOUT_CONFPASSWORDDIALOG: {
          if ("layout/conf_password_dialog_0".equals(tag)) {
            return new ConfPasswordDialogBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for conf_password_dialog is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_DIALOGCREATEGROUPCHAT: {
          if ("layout/dialog_create_group_chat_0".equals(tag)) {
            return new DialogCreateGroupChatBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for dialog_create_group_chat is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_EDITGROUPCHATLAYOUT: {
          if ("layout/edit_group_chat_layout_0".equals(tag)) {
            return new EditGroupChatLayoutBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for edit_group_chat_layout is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_EDITGROUPFRAGMENT: {
          if ("layout/edit_group_fragment_0".equals(tag)) {
            return new EditGroupFragmentBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for edit_group_fragment is invalid. Received: " + tag);
          return null;
        }
        // Example: R.layout.fragment_conference_actions maps to 104, which gives index 2. A
        // default tag builds FragmentConferenceActionsBindingImpl at this test.
        case  LAYOUT_FRAGMENTCONFERENCEACTIONS: {
          if ("layout/fragment_conference_actions_0".equals(tag)) {
            return new FragmentConferenceActionsBindingImpl(component, view);
          }
          // A landscape-tagged view of the same layout builds
          // FragmentConferenceActionsBindingLandImpl here, after the default test has failed.
          if ("layout-land/fragment_conference_actions_0".equals(tag)) {
            return new FragmentConferenceActionsBindingLandImpl(component, view);
          }
          ErrorLogger.report("The tag for fragment_conference_actions is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_MOREINFAVCHATPOPUPLAYOUT: {
          if ("layout/more_in_fav_chat_popup_layout_0".equals(tag)) {
            return new MoreInFavChatPopupLayoutBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for more_in_fav_chat_popup_layout is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_SEARCHRESULTLISTITEM: {
          if ("layout/search_result_list_item_0".equals(tag)) {
            return new SearchResultListItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for search_result_list_item is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_SEARCHRESULTLOADER: {
          if ("layout/search_result_loader_0".equals(tag)) {
            return new SearchResultLoaderBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for search_result_loader is invalid. Received: " + tag);
          return null;
        }
        case  LAYOUT_SEARCHRESULTPLACEHOLDERITEM: {
          if ("layout/search_result_placeholder_item_0".equals(tag)) {
            return new SearchResultPlaceholderItemBindingImpl(component, view);
          }
          ErrorLogger.report("The tag for search_result_placeholder_item is invalid. Received: " + tag);
          return null;
        }
    }
    // Index 2 takes every id from 100 upward, so this is where a known id without a case ends.
    return null;
  }

  /**
   * Entry point for a single root view. It converts layoutId through INTERNAL_LAYOUT_ID_LOOKUP and
   * checks that the view has a tag. It then hands the component, view, internal id and tag to one
   * of the three dispatch methods and returns their result, a binding or null, unchanged.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get answers 0 for a layout id not in the table, and no constant above is 0,
    // so 0 reliably marks an unknown layout.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An unknown layout skips the tag check and falls to the final null, so an untagged view of
    // such a layout does not throw.
    if(localizedLayoutId > 0) {
      // Only the root view's tag is read here; the tags of child views play no part in choosing
      // the binding class.
      final Object tag = view.getTag();
      // A missing tag is an error, and no binding is built.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      } else {
        // ids 1 to 99 are split over methods of 50 layouts each (internal ids start at 1); ids 100
        // to 108 all go to the third method, which holds their cases
        int methodIndex = localizedLayoutId < LAYOUT_CONFPASSWORDDIALOG ? (localizedLayoutId - 1) / 50 : 2;
        // Worked example: id 50 gives (50 - 1) / 50 = 0, id 51 gives 50 / 50 = 1, and id 99 gives
        // 98 / 50 = 1, and ids 100 to 108 give 2. No other index can occur, so there is no
        // default case.
        switch(methodIndex) {
          // Index 0 covers ids 1 to 50. The internal id, not the index, is passed on, because the
          // cases switch on the internal constants.
          case 0: {
            return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
          }
          case 1: {
            return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
          }
          case 2: {
            return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
          }
        }
      }
    }
    // Reached only for a layout id absent from the lookup. For a known id, the computed index is
    // 0, 1 or 2, and each of those cases returns.
    return null;
  }

  /**
   * Maps a root view tag back to its R.layout id through InnerLayoutIdLookup. Qualified variants
   * share their layout's id, so "layout-land/fragment_dialer_0" and "layout/fragment_dialer_0"
   * both give R.layout.fragment_dialer. A result of 0 means no match.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning 0 before the lookup gives a null tag the same answer as an unknown tag, and it
    // means InnerLayoutIdLookup need not be touched for a null tag.
    if (tag == null) {
      return 0;
    }
    // HashMap lookup on the exact tag string. A near miss, such as a different suffix or folder
    // prefix, finds nothing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // tmpVal is unboxed only after the null test, because unboxing a null Integer would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Variant that receives an array of root views for one layout. Only views[0] is examined, and
   * only for whether it has a tag when the layout id is known to this mapper.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below is never read on an
    // empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Same rule as the single-view method: a known layout whose first view has no tag throws
      // RuntimeException with the same message.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every call to this method that does not throw returns null, for known and unknown layout ids
    // alike.
    return null;
  }

  /**
   * Holds the id-to-name table read by convertBrIdToString. As a nested static class, it is
   * initialized the first time convertBrIdToString reads sKeys, not when DataBinderMapperImpl
   * itself loads.
   */
  private static class InnerBrLookup {
    /**
     * Field ids run from 0 to 25 with no gaps. Id 0 is "_all".
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(25);

    static {
      sKeys.put(0, "_all");
      // Ids 1 to 24 follow the alphabetical order of their names, so the numbering does not have
      // to track any order elsewhere in this class.
      sKeys.put(1, "actionButton");
      sKeys.put(2, "advantagesItem");
      sKeys.put(3, "archive");
      sKeys.put(4, "buttons");
      sKeys.put(5, "callItem");
      sKeys.put(6, "chatItem");
      sKeys.put(7, "contact");
      sKeys.put(8, "contactItem");
      sKeys.put(9, "currentTab");
      sKeys.put(10, "fileItem");
      sKeys.put(11, "groupItem");
      sKeys.put(12, "infoItem");
      sKeys.put(13, "item");
      sKeys.put(14, "participant");
      sKeys.put(15, "peerItem");
      sKeys.put(16, "phoneItem");
      sKeys.put(17, "previewItem");
      sKeys.put(18, "proLicense");
      sKeys.put(19, "profileItem");
      sKeys.put(20, "property");
      sKeys.put(21, "searchPlaceholderItem");
      sKeys.put(22, "settingsItem");
      sKeys.put(23, "socialNetwork");
      sKeys.put(24, "titleItem");
      // The last id breaks the alphabetical run; lookups go by id alone, so the name order does
      // not affect convertBrIdToString.
      sKeys.put(25, "searchResultItem");
    }
  }

  /**
   * Holds the tag-to-layout table read by getLayoutId. Like InnerBrLookup, it is initialized on
   * its first use, which only a non-null tag passed to getLayoutId triggers.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are full tag strings, including the resource folder prefix and the _0 suffix; values
     * are R.layout ids. Seven layouts appear under two keys each, so this table has more keys than
     * INTERNAL_LAYOUT_ID_LOOKUP has entries.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(105);

    static {
      // Each key here must equal, character for character, the literal tested in the matching
      // dispatch case. A key present here but absent there makes getLayoutId succeed while
      // getDataBinder reports the same tag as invalid.
      sKeys.put("layout/ab_call_menu_0", R.layout.ab_call_menu);
      sKeys.put("layout/about_page_0", R.layout.about_page);
      sKeys.put("layout/actions_popup_0", R.layout.actions_popup);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      // Maps the qualified activity_main tag to the same R.layout.activity_main as the default
      // tag. The variant only matters later, in the dispatch case.
      sKeys.put("layout-sw600dp-w720dp/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/advantages_item_0", R.layout.advantages_item);
      sKeys.put("layout/archive_list_item_0", R.layout.archive_list_item);
      sKeys.put("layout/avatar_fragment_layout_0", R.layout.avatar_fragment_layout);
      sKeys.put("layout/call_list_item_0", R.layout.call_list_item);
      sKeys.put("layout/change_avatar_popup_0", R.layout.change_avatar_popup);
      sKeys.put("layout/chat_content_fragment_0", R.layout.chat_content_fragment);
      sKeys.put("layout/chat_info_item_0", R.layout.chat_info_item);
      sKeys.put("layout/chat_info_peer_popup_0", R.layout.chat_info_peer_popup);
      sKeys.put("layout/chat_item_popup_layout_0", R.layout.chat_item_popup_layout);
      sKeys.put("layout/chat_item_quote_popup_layout_0", R.layout.chat_item_quote_popup_layout);
      sKeys.put("layout/chat_item_survey_in_0", R.layout.chat_item_survey_in);
      sKeys.put("layout/chat_item_survey_out_0", R.layout.chat_item_survey_out);
      sKeys.put("layout/chat_list_item_0", R.layout.chat_list_item);
      sKeys.put("layout/composable_fragment_0", R.layout.composable_fragment);
      sKeys.put("layout/conference_member_connected_0", R.layout.conference_member_connected);
      sKeys.put("layout/conference_member_disconnected_0", R.layout.conference_member_disconnected);
      sKeys.put("layout/conference_member_on_hold_0", R.layout.conference_member_on_hold);
      sKeys.put("layout/conference_member_pending_0", R.layout.conference_member_pending);
      sKeys.put("layout/conference_mode_item_0", R.layout.conference_mode_item);
      sKeys.put("layout/conference_mode_layout_0", R.layout.conference_mode_layout);
      sKeys.put("layout/contact_list_item_0", R.layout.contact_list_item);
      sKeys.put("layout/contact_popup_0", R.layout.contact_popup);
      sKeys.put("layout/contacts_popup_0", R.layout.contacts_popup);
      sKeys.put("layout/edit_user_profile_layout_0", R.layout.edit_user_profile_layout);
      sKeys.put("layout/edit_user_profile_toolbar_custom_view_0", R.layout.edit_user_profile_toolbar_custom_view);
      sKeys.put("layout/editable_profile_property_item_0", R.layout.editable_profile_property_item);
      sKeys.put("layout/email_click_popup_0", R.layout.email_click_popup);
      sKeys.put("layout/file_item_layout_0", R.layout.file_item_layout);
      sKeys.put("layout/file_popup_layout_0", R.layout.file_popup_layout);
      sKeys.put("layout/fragment_call_page_0", R.layout.fragment_call_page);
      sKeys.put("layout/fragment_chat_owner_transfer_0", R.layout.fragment_chat_owner_transfer);
      sKeys.put("layout/fragment_chat_page_0", R.layout.fragment_chat_page);
      sKeys.put("layout/fragment_conference_login_0", R.layout.fragment_conference_login);
      // The landscape conference login tag shares R.layout.fragment_conference_login with the
      // default tag above it.
      sKeys.put("layout-land/fragment_conference_login_0", R.layout.fragment_conference_login);
      sKeys.put("layout/fragment_conference_members_0", R.layout.fragment_conference_members);
      // Landscape keys for the password, dialer, equipment and guest login layouts come before
      // their default keys here. HashMap ignores insertion order, so this ordering has no effect
      // on lookups.
      sKeys.put("layout-land/fragment_conference_password_0", R.layout.fragment_conference_password);
      sKeys.put("layout/fragment_conference_password_0", R.layout.fragment_conference_password);
      sKeys.put("layout/fragment_create_conference_0", R.layout.fragment_create_conference);
      sKeys.put("layout-land/fragment_dialer_0", R.layout.fragment_dialer);
      sKeys.put("layout/fragment_dialer_0", R.layout.fragment_dialer);
      sKeys.put("layout-land/fragment_equipment_0", R.layout.fragment_equipment);
      sKeys.put("layout/fragment_equipment_0", R.layout.fragment_equipment);
      sKeys.put("layout-land/fragment_guest_login_0", R.layout.fragment_guest_login);
      sKeys.put("layout/fragment_guest_login_0", R.layout.fragment_guest_login);
      sKeys.put("layout/fragment_item_info_0", R.layout.fragment_item_info);
      sKeys.put("layout/fragment_profile_calls_tab_0", R.layout.fragment_profile_calls_tab);
      sKeys.put("layout/fragment_profile_files_tab_0", R.layout.fragment_profile_files_tab);
      sKeys.put("layout/fragment_search_0", R.layout.fragment_search);
      sKeys.put("layout/fragment_select_chat_0", R.layout.fragment_select_chat);
      sKeys.put("layout/fragment_settings_page_0", R.layout.fragment_settings_page);
      sKeys.put("layout/group_chat_action_button_0", R.layout.group_chat_action_button);
      sKeys.put("layout/group_chat_fragment_0", R.layout.group_chat_fragment);
      sKeys.put("layout/group_chat_info_item_0", R.layout.group_chat_info_item);
      sKeys.put("layout/group_chat_switchers_item_0", R.layout.group_chat_switchers_item);
      sKeys.put("layout/group_list_item_0", R.layout.group_list_item);
      sKeys.put("layout/invite_links_item_0", R.layout.invite_links_item);
      sKeys.put("layout/item_drag_folder_0", R.layout.item_drag_folder);
      sKeys.put("layout/item_removable_0", R.layout.item_removable);
      sKeys.put("layout/item_select_folder_0", R.layout.item_select_folder);
      sKeys.put("layout/item_social_network_0", R.layout.item_social_network);
      sKeys.put("layout/loader_list_item_0", R.layout.loader_list_item);
      sKeys.put("layout/mail_to_popup_layout_0", R.layout.mail_to_popup_layout);
      sKeys.put("layout/members_btn_layout_0", R.layout.members_btn_layout);
      sKeys.put("layout/more_in_chat_toolbar_popup_layout_0", R.layout.more_in_chat_toolbar_popup_layout);
      sKeys.put("layout/my_profile_id_click_popup_0", R.layout.my_profile_id_click_popup);
      sKeys.put("layout/my_profile_toolbar_more_layout_0", R.layout.my_profile_toolbar_more_layout);
      sKeys.put("layout/no_participants_item_0", R.layout.no_participants_item);
      sKeys.put("layout/overlay_conference_popup_layout_0", R.layout.overlay_conference_popup_layout);
      sKeys.put("layout/phone_click_popup_0", R.layout.phone_click_popup);
      sKeys.put("layout/phone_list_item_0", R.layout.phone_list_item);
      sKeys.put("layout/playback_popup_0", R.layout.playback_popup);
      sKeys.put("layout/popup_archive_list_item_0", R.layout.popup_archive_list_item);
      sKeys.put("layout/popup_folder_tab_options_0", R.layout.popup_folder_tab_options);
      sKeys.put("layout/popup_folder_toolbar_0", R.layout.popup_folder_toolbar);
      sKeys.put("layout/popup_group_chat_avatar_0", R.layout.popup_group_chat_avatar);
      sKeys.put("layout/popup_message_link_0", R.layout.popup_message_link);
      sKeys.put("layout/popup_recent_chat_0", R.layout.popup_recent_chat);
      sKeys.put("layout/popup_settings_folder_0", R.layout.popup_settings_folder);
      sKeys.put("layout/preview_chat_item_0", R.layout.preview_chat_item);
      sKeys.put("layout/profile_action_button_0", R.layout.profile_action_button);
      sKeys.put("layout/profile_add_status_item_0", R.layout.profile_add_status_item);
      sKeys.put("layout/profile_buttons_0", R.layout.profile_buttons);
      sKeys.put("layout/profile_call_forwarding_item_0", R.layout.profile_call_forwarding_item);
      sKeys.put("layout/profile_detail_info_item_0", R.layout.profile_detail_info_item);
      sKeys.put("layout/profile_groups_item_0", R.layout.profile_groups_item);
      sKeys.put("layout/profile_info_item_0", R.layout.profile_info_item);
      sKeys.put("layout/profile_media_item_0", R.layout.profile_media_item);
      sKeys.put("layout/profile_pro_license_0", R.layout.profile_pro_license);
      sKeys.put("layout/profile_status_item_0", R.layout.profile_status_item);
      sKeys.put("layout/profile_tabs_item_0", R.layout.profile_tabs_item);
      sKeys.put("layout/profile_user_call_item_0", R.layout.profile_user_call_item);
      sKeys.put("layout/remove_all_calls_popup_layout_0", R.layout.remove_all_calls_popup_layout);
      sKeys.put("layout/search_directory_btn_0", R.layout.search_directory_btn);
      sKeys.put("layout/search_placeholder_item_0", R.layout.search_placeholder_item);
      sKeys.put("layout/select_chat_page_toolbar_popup_0", R.layout.select_chat_page_toolbar_popup);
      sKeys.put("layout/settings_item_0", R.layout.settings_item);
      sKeys.put("layout/title_list_item_0", R.layout.title_list_item);
      sKeys.put("layout/user_profile_layout_0", R.layout.user_profile_layout);
      sKeys.put("layout/user_profile_pro_description_popup_0", R.layout.user_profile_pro_description_popup);
      sKeys.put("layout/user_profile_toolbar_more_layout_0", R.layout.user_profile_toolbar_more_layout);
      // Tags for internal ids 100 to 108 follow the alphabetical run, matching the order of the
      // constants. Their position in a HashMap has no effect.
      sKeys.put("layout/conf_password_dialog_0", R.layout.conf_password_dialog);
      sKeys.put("layout/dialog_create_group_chat_0", R.layout.dialog_create_group_chat);
      sKeys.put("layout/edit_group_chat_layout_0", R.layout.edit_group_chat_layout);
      sKeys.put("layout/edit_group_fragment_0", R.layout.edit_group_fragment);
      sKeys.put("layout/fragment_conference_actions_0", R.layout.fragment_conference_actions);
      // The second of the two keys for fragment_conference_actions. Both resolve to one layout id,
      // and getDataBinder then picks the landscape binding from the tag itself.
      sKeys.put("layout-land/fragment_conference_actions_0", R.layout.fragment_conference_actions);
      sKeys.put("layout/more_in_fav_chat_popup_layout_0", R.layout.more_in_fav_chat_popup_layout);
      sKeys.put("layout/search_result_list_item_0", R.layout.search_result_list_item);
      sKeys.put("layout/search_result_loader_0", R.layout.search_result_loader);
      // Final entry. A layout added to the dispatch methods also needs its tag or tags here, or
      // getLayoutId returns 0 for it.
      sKeys.put("layout/search_result_placeholder_item_0", R.layout.search_result_placeholder_item);
    }
  }
}
