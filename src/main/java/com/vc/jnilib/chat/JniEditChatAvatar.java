/*
 * Extension info carrying the new chat avatar as raw bytes.
 */
package com.vc.jnilib.chat;

public class JniEditChatAvatar extends JniExtInfo {

	public byte[] data;

	public JniEditChatAvatar(byte[] data) {
		this.data = data;
	}
}
