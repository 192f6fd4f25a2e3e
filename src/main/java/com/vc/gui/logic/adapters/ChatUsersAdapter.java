/*
 * Lists the members of a chat in the group-editing screen, reusing GroupUsersAdapter's rows and
 * adding chat-specific changes on each bind. Besides the base binding, each row hides its call
 * button and shows a blocked badge when the member is in the app ban list. It shows a creator
 * badge when the chat state is 2 and the member is the chat's creator. Tapping another member
 * starts a chat activity for them, while the user's own row gets no click handler and no delete
 * button. setChatId should be called before binding so the creator lookup uses this chat's id.
 */
package com.vc.gui.logic.adapters;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vc.data.chat.ChatPage;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.gui.fragments.EditGroupFragment;
import androidx.appcompat.content.res.AppCompatResources;
import com.vc.gui.logic.listview.GroupMemberViewHolder;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.data.ContactGroupDescription;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.prilavel.videochat.R;

import java.util.List;

public class ChatUsersAdapter extends GroupUsersAdapter {
	/**
	 * Used only to ask the native chat manager for this chat's creator.
	 */
	private String chatId = "";

	public ChatUsersAdapter(EditGroupFragment editGroupFragment, ContactGroupDescription contactGroupDescription) {
		super(editGroupFragment, contactGroupDescription);
		
	}

	@Override
	public String getContactId(int position) {
		return super.getContactId(position);
	}

	@Override
	public List<PeerDescription> getGroupMembers() {
		return super.getGroupMembers();
	}

	@Override
	public int getItemCount() {
		return super.getItemCount();
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}

	public void setChatId(String chatId)
	{
		this.chatId = chatId;
	}

	@Override
	public void setGroupMembers(List<PeerDescription> mGroupMembers) {
		super.setGroupMembers(mGroupMembers);
	}

	@Override
	public void onBindViewHolder(GroupMemberViewHolder holder, int position) {
		// The base bind runs first, and the changes below are applied on top of it.
		super.onBindViewHolder(holder, position);
        final PeerDescription peerDesc = holder.getmPeerDesc();
        
        // Ids are compared against the normalized own id. The user cannot delete themself or open
        // a chat with themself.
        if (peerDesc.getId().equals(MyProfile.getNormalizeMyId())) {
            holder.setDeleteBtnVisible(false);
        }
        else {
        	// Without delete rights the first button is hidden. The click listener is set on every
        	// bind because holders are recycled.
        	if (!fragment.canDelete())
        		holder.hideFirstButton();
        	holder.itemView.setOnClickListener(
    				v -> onMemberClick(this, holder, v));
        }
        
        holder.hideCallBtn();
        // show blocked icon if user in appBanList
        if (VCEngine.getManagers().getAppLogic().getJniManager().IsInBanListWithLog(peerDesc.getId())) {
            holder.getListItem().showRightCornerImage(R.drawable.ic_user_blocked);
        }
        else {
            holder.getListItem().hideRightCornerImage();
        }
        
        // The creator is only asked for in chat state 2. Otherwise the drawable is cleared, so a
        // recycled row does not keep another member's badge.
        if (JniChatManager.getChatState() == 2 &&
				JniChatManager.GetInstance().GetChatCreator(chatId).equals(peerDesc.getId())) {
        	holder.getListItem().setSecondLineCompoundDrawable(AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_chat_creator));
        }
        else
        	holder.getListItem().setSecondLineCompoundDrawable(null);
	}

	@Override
	public GroupMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return super.onCreateViewHolder(parent, viewType);
	} 
	
	private void handleMemberClick(GroupMemberViewHolder holder, View view) 
    {
		openChat(holder.getmPeerDesc());
    }
	
	/**
	 * Static wrapper called by the row click lambda. The view argument is passed through, but
	 * handleMemberClick does not use it.
	 */
	public static void onMemberClick(ChatUsersAdapter cua, GroupMemberViewHolder holder, View view) {
		cua.handleMemberClick(holder, view);
	}
	
	private void openChat(final PeerDescription peerDesc) {
		// Returns without opening anything for the user's own entry.
		if (peerDesc.getId().equals(MyProfile.getNormalizeMyId())) {
            return;
        }
        // show chat
        final ChatPage chatPage;
        // In chat state 2 the second ChatPage value comes from PeerIdChat. Otherwise the peer id
        // is used for both values.
        if (JniChatManager.getChatState() == 2)
			chatPage = new ChatPage(peerDesc.getId(), JniChatManager.GetInstance().PeerIdChat(peerDesc.getId()));
		else
        	chatPage = new ChatPage(peerDesc.getId(), peerDesc.getId());
        
        final Intent chatIntent = new Intent(VCEngine.appInfo().getAppCtx(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CHAT));
        // NEW_TASK is required because the activity is started from the application context, not
        // from an Activity. CLEAR_TOP reuses an existing chat activity in the task and closes the
        // activities above it.
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        chatIntent.putExtra("CHAT", chatPage);
        VCEngine.appInfo().getAppCtx().startActivity(chatIntent);
	}
}
