/*
 * Extension info naming the participant who left the chat.
 */
package com.vc.jnilib.chat;

public class JniLeaveChat extends JniExtInfo {

	public JniLeaveChat(String leftParticipant) {
		this.leftParticipant = leftParticipant;
	}
	public String leftParticipant;
}
