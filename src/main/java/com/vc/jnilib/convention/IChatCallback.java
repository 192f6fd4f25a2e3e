package com.vc.jnilib.convention;

import com.vc.jnilib.data.ChatV2MessageJni;

/**
 * Chat callbacks interface. Passes information about the chat events received from the native engine to the Java side
 */
public interface IChatCallback {
	
	/** Registration tag used for callbacks registration. */
	public static final String REG_TAG = "com.prilavel.videochat.VSJActivityChatHelper";
	
	/** Called when a chat message is received. */
	public void OnChatMessageReceived(ChatV2MessageJni message);
	
	/** Called when a chat message to group is requested */
	public void OnChatGroupMessageRequest();
	
	/** Called when a chat message to contact is requested */
	public void OnChatMessageRequest(String userDisplayName);
	
	/** Called when a conference chat message is received */
	public void OnChatMessageReceived(String conferenceTitle, String userDisplayName, String text, long millisTime);
	
	/** Provides file transfer status updates of a chat file-message */
	public void OnChatFileTransferStatusUpdate(ChatV2MessageJni.MessageId messageId, int param1, int param2, boolean isIncomingFile);
	
	/** Called when a file download of a chat message has started */
	public void OnFileDownloadStarted(ChatV2MessageJni.MessageId messageId, String param1, String param2);
	
	/** Called when a file message has been sent */
	public void OnFileMessageSent(ChatV2MessageJni message, ChatV2MessageJni.MessageId localMessageId);
	
	/** Called when slideshow play command received */
	public void OnSlideShowPlay(final String url, final String slideshowId, final String returnLink, final String imageFormat,
			                    final int N, final int F, final int L, final int F2);

	/** Called when slideshow stop command received */
	public void OnSlideShowStop(final String errorText);

	/**
	 * This returns an int for the participant identified by rawId. It is the only method in this
	 * interface that returns a value.
	 */
	public int GetVideoRecordState(String rawId);
	/**
	 * The three record request callbacks match the methods with the same names in
	 * JniCommandManager.
	 */
	public void OnRecordRequestReceived(String participantId);
	public void OnRecordRequestAccepted(String participantId);
	public void OnRecordRequestRejected(String participantId);
}
