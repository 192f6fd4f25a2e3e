/*
 * Builds menu dialog configurations for chats, conferences, conference members and contacts. Each
 * build method creates a configuration and titles it with the given title, or with the id when
 * that title is empty. It stores the id as the peer id, then reads paired resource arrays of item
 * ids and titles and adds each pair whose visibility check passes, and finally attaches the
 * listener. The checks query engine singletons for mute state, presence, connection mode,
 * conference type and participant roles, so the menu reflects that state at build time. Each title
 * array must be at least as long as its id array.
 */
package com.vc.gui.dialogs.menu;

import unnamed.ContactsManagerProvider;

import android.content.Context;
import android.text.TextUtils;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.contacts.InstanceInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.ConferenceType;
import com.vc.data.enums.JniParticipantRole;
import com.vc.data.enums.LeaderType;
import com.vc.data.enums.PresenceStatus;
import com.vc.interfaces.IContactsManager;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;

public class MenuDialogConfigurationBuilder {

	/**
	 * The title comes from the chat manager's title for the id rather than from the caller.
	 */
	public static MenuDialogConfiguration buildABChatDialog(Context context, String id, SimpleMenuDialogListener listener) {

		MenuDialogConfiguration configuration = new MenuDialogConfiguration();

		setMenuDialogTitle(id, JniChatManager.GetInstance().GetChatTitle(id), configuration);
		configuration.setPeerId(id);

		int[] menuIds = context.getResources().getIntArray(R.array.chat_menu_ids);
		String[] menuTitles = context.getResources().getStringArray(R.array.chat_menu_titles);

		// Titles are read at the same index as ids, so a title array shorter than the id array
		// throws an index exception.
		for(int i = 0; i < menuIds.length; i++) {
			if(isItemVisibleABChatDialog(context, menuIds[i], id)) {
				configuration.addMenuItem(menuIds[i], menuTitles[i]);
			}
		}

		configuration.setMenuListener(listener);

		return configuration;
	}

	public static MenuDialogConfiguration buildABConferenceDialog(Context context, String id, String title, SimpleMenuDialogListener listener) {

		MenuDialogConfiguration configuration = new MenuDialogConfiguration();

		setMenuDialogTitle(id, title, configuration);
		configuration.setPeerId(id);

		int[] menuIds = context.getResources().getIntArray(R.array.conference_item_menu_ids);
		String[] menuTitles = context.getResources().getStringArray(R.array.conference_menu_titles);

		for(int i = 0; i < menuIds.length; i++) {
			if(isItemVisibleABConferenceDialog(context, menuIds[i], id)) {
				configuration.addMenuItem(menuIds[i], menuTitles[i]);
			}
		}

		configuration.setMenuListener(listener);

		return configuration;
	}

	public static MenuDialogConfiguration buildConferenceContactDialog(Context context, String id, String title, SimpleMenuDialogListener listener) {

		MenuDialogConfiguration configuration = new MenuDialogConfiguration();

		setMenuDialogTitle(id, title, configuration);
		configuration.setPeerId(id);

		int[] menuIds = context.getResources().getIntArray(R.array.conference_menu_ids);
		String[] menuTitles = context.getResources().getStringArray(R.array.conference_member_item_menu);

		// The participant is looked up once and passed to every check.
		InstanceInfo contact = LibUtils.getInstance().getInstanceInfo(id);

		// amIReceiver is true whenever the local profile is not a leader.
		boolean amIReceiver = !MyProfile.GetInfo().IsLeader();
		boolean isGroup = VCEngine.getManagers().getAppLogic().getConferenceManager().isGroupCall();

		for(int i = 0; i < menuIds.length; i++) {
			if(isItemVisibleConferenceDialog(context, menuIds[i], contact, amIReceiver, isGroup)) {
				configuration.addMenuItem(menuIds[i], menuTitles[i]);
			}
		}

		configuration.setMenuListener(listener);

		return configuration;
	}

	/**
	 * Only the conference owner gets the full list, and that list is added without any visibility
	 * check. Everyone else gets a single user-details item built from separate integer and string
	 * resources.
	 */
	public static MenuDialogConfiguration buildConferenceContactDialogNotConference(Context context, String id, String title, SimpleMenuDialogListener listener){

		MenuDialogConfiguration configuration = new MenuDialogConfiguration();

		setMenuDialogTitle(id, title, configuration);
		configuration.setPeerId(id);

		boolean iAmRealOwner = VCEngine.getManagers().getAppLogic().getConferenceManager().isConferenceOwner();

		if (iAmRealOwner){

			int[] menuIds = context.getResources().getIntArray(R.array.conference_menu_ids_item_not_conference);
			String[] menuTitles = context.getResources().getStringArray(R.array.conference_member_item_menu_not_conference);

			for(int i = 0; i < menuIds.length; i++) {
				configuration.addMenuItem(menuIds[i], menuTitles[i]);
			}
		}else{
			configuration.addMenuItem(context.getResources().getInteger(R.integer.menu_user_details_not_conference), context.getResources().getString(R.string.menu_user_details));
		}

		configuration.setMenuListener(listener);

		return configuration;
	}




	public static MenuDialogConfiguration buildContactDialog(Context context, String id, String title, SimpleMenuDialogListener listener) {

		MenuDialogConfiguration configuration = new MenuDialogConfiguration();

		setMenuDialogTitle(id, title, configuration);
		configuration.setPeerId(id);

		int[] menuIds = context.getResources().getIntArray(R.array.contact_menu_ids);
		String[] menuTitles = context.getResources().getStringArray(R.array.contact_menu_titles);

		for(int i = 0; i < menuIds.length; i++) {

			if(isItemVisibleContactDialog(context, menuIds[i], id)) {
				configuration.addMenuItem(menuIds[i], menuTitles[i]);
			}
		}

		configuration.setMenuListener(listener);

		return configuration;
	}

	private static IContactsManager getContactsManager() {
		return ContactsManagerProvider.getInstance();
	}

	/**
	 * Start-conference is hidden when the participant list is null or has one member or none. The
	 * enable and disable notification items depend on the same mute state, so exactly one of the
	 * two is shown. Any other id is shown.
	 */
	private static boolean isItemVisibleABChatDialog(Context context, int menuId, String id) {

		if(menuId == context.getResources().getInteger(R.integer.chat_contact_start_conference)) {
			com.vc.jnilib.chat.JniParticipant[] members = JniChatManager.GetInstance().GetAllParticipants(id);
			return !(members == null || members.length <= 1);
		}

        if(menuId == context.getResources().getInteger(R.integer.chat_notification_enable)) {
			return ChatManagerHelper.isMuteChatNotification(id);
		}

        if(menuId == context.getResources().getInteger(R.integer.chat_notification_disable)) {
			return !ChatManagerHelper.isMuteChatNotification(id);
		}

		return true;
	}

	/**
	 * Shows every item whatever its id or the chat state.
	 */
	private static boolean isItemVisibleABConferenceDialog(Context context, int menuId, String id) {
		return true;
	}

	/**
	 * The first three checks compare item ids numerically against resource values. Any id above
	 * menu_user_details is hidden outside a group call. Any id above
	 * menu_receive_participants_video is hidden when the local user is not a leader. Any id above
	 * menu_enable_camera is hidden when the contact is a leader but not a moderator. Each later
	 * toggle pair reads a single flag, so only the item that changes the current state is shown.
	 * Ids matched by no check are shown.
	 */
	private static boolean isItemVisibleConferenceDialog(Context context, int menuId, InstanceInfo contact, boolean amIReceiver, boolean isGroup) {

		if (menuId > context.getResources().getInteger(R.integer.menu_user_details) && !isGroup){
			return false;
		}

		if(menuId > context.getResources().getInteger(R.integer.menu_receive_participants_video) && amIReceiver) {
			return false;
		}

		if(menuId > context.getResources().getInteger(R.integer.menu_enable_camera) && contact.GetRole() == JniParticipantRole.PR_LEADER && contact.GetLeaderType() != LeaderType.LT_MODERATOR) {
			return false;
		}

		// On air means a role conference that is not in autoselector mode. The two podium items
		// need that state and a contact who is not a leader.
		boolean isOnAir = VCEngine.getManagers().getAppLogic().getConferenceManager().getCurrentConferenceType() == ConferenceType.ROLE
				&& !App.getNotFakeManagers().getAppLogic().getConferenceManager().isAutoselector();

        boolean isLeader = contact.IsLeader();

        if(menuId == context.getResources().getInteger(R.integer.menu_remove_from_podium)) {
			return contact.IsOnPodium() && isOnAir && !isLeader;
		}

        if(menuId == context.getResources().getInteger(R.integer.menu_add_to_podium)) {
			return !contact.IsOnPodium() && isOnAir && !isLeader;
		}

		if(menuId == context.getResources().getInteger(R.integer.menu_appoint_as_moderator)) {
			return contact.GetLeaderType() != LeaderType.LT_MODERATOR;
		}

		if(menuId == context.getResources().getInteger(R.integer.menu_remove_from_moderators)) {
			return contact.GetLeaderType() == LeaderType.LT_MODERATOR;
		}

		if(menuId == context.getResources().getInteger(R.integer.menu_mute_microphone)) {
			return contact.GetDeviceStatus().CanSndAudio;
		}

		if(menuId == context.getResources().getInteger(R.integer.menu_unmute_microphone)) {
			return !contact.GetDeviceStatus().CanSndAudio;
		}

		if(menuId == context.getResources().getInteger(R.integer.menu_disable_camera)) {
			return contact.GetDeviceStatus().CanSndVideo;
		}

		if(menuId == context.getResources().getInteger(R.integer.menu_enable_camera)) {
			return !contact.GetDeviceStatus().CanSndVideo;
		}

		if(menuId == context.getResources().getInteger(R.integer.menu_receive_participants_audio)) {
			return !contact.GetDeviceStatus().CanRcvAudio;
		}

		if(menuId == context.getResources().getInteger(R.integer.menu_dont_receive_participants_audio)) {
			return contact.GetDeviceStatus().CanRcvAudio;
		}

		if(menuId == context.getResources().getInteger(R.integer.menu_receive_participants_video)) {
			return !contact.GetDeviceStatus().CanRcvVideo;
		}

		if(menuId == context.getResources().getInteger(R.integer.menu_dont_receive_participants_video)) {
			return contact.GetDeviceStatus().CanRcvVideo;
		}

		if(menuId == context.getResources().getInteger(R.integer.menu_stop_displaying_content)) {
			return contact.GetStopContentAbility();
		}

		if (menuId == context.getResources().getInteger(R.integer.menu_unpin_peer)){
			// Pin items need a role conference that is in autoselector mode.
			return contact.IsPinned() && VCEngine.getManagers().getAppLogic().getConferenceManager().getCurrentConferenceType() == ConferenceType.ROLE && VCEngine.getManagers().getAppLogic().getConferenceManager().isAutoselector();
		}

		if (menuId == context.getResources().getInteger(R.integer.menu_pin_peer)){
			return !contact.IsPinned() && VCEngine.getManagers().getAppLogic().getConferenceManager().getCurrentConferenceType() == ConferenceType.ROLE && VCEngine.getManagers().getAppLogic().getConferenceManager().isAutoselector();
		}

		return true;
	}

	/**
	 * Unlike the other checks, an id matched by no rule is hidden. Call and join appear only in
	 * online mode, and the contact's presence decides between them: join when it is MULTIHOST,
	 * call otherwise. Offline, both fall through to false.
	 */
	private static boolean isItemVisibleContactDialog(Context context, int menuId, String id) {

		boolean connectionMode = VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode();
		
		if(connectionMode) {
			if (menuId == context.getResources().getInteger(R.integer.menu_contact_call)) {
				return VCEngine.getManagers().getData().getContactsManager().GetContact(id).GetStatus() != PresenceStatus.MULTIHOST;
			}

			if(menuId == context.getResources().getInteger(R.integer.menu_contact_join)) {
				return VCEngine.getManagers().getData().getContactsManager().GetContact(id).GetStatus() == PresenceStatus.MULTIHOST;
			}
		}

		if(menuId == context.getResources().getInteger(R.integer.menu_contact_chat)) {
			return true;
		}

		if(menuId == context.getResources().getInteger(R.integer.menu_contact_information)) {
			return true;
		}

		// Add and delete are offered only online. Delete also needs an editable contact, and a
		// contact that cannot be edited falls through to the final false.
		if(connectionMode) {
			if(menuId == context.getResources().getInteger(R.integer.menu_contact_add_to_ab)) {
				return !getContactsManager().IsInAB(id);
			}

			if(menuId == context.getResources().getInteger(R.integer.menu_contact_delete_from_ab)) {
				if(getContactsManager().GetContact(id).IsEditable()) {
					return getContactsManager().IsInAB(id);
				}
			}
		}

		// The peer id is first mapped to its chat id, and that chat's mute state decides which of
		// the two notification items appears.
		if(menuId == context.getResources().getInteger(R.integer.menu_contact_chat_notification_enable)) {
			return ChatManagerHelper.isMuteChatNotification(ChatManagerHelper.getChatIdByPeerId(id));
		}

		if(menuId == context.getResources().getInteger(R.integer.menu_contact_chat_notification_disable)) {
			return !ChatManagerHelper.isMuteChatNotification(ChatManagerHelper.getChatIdByPeerId(id));
		}

		return false;
	}

	/**
	 * TextUtils.isEmpty treats both null and "" as empty, so a missing title falls back to the id.
	 */
	private static void setMenuDialogTitle(String id, String title, MenuDialogConfiguration configuration) {
		if(TextUtils.isEmpty(title)) {
			configuration.setTitle(id);
		} else {
			configuration.setTitle(title);
		}
	}
}
