/*
 * Holds one page record received from native code, decoding the UTF-8 id and title bytes into
 * strings.
 */
package com.vc.jnilib.data;

import com.vc.utils.txt.FormatHelper;

public class CharV2PageJni{

	public final String pageId;
	public final boolean isMultiRecipient;
	private long m_lastUpdateTime;
	public final String title;
	private final static String EMPTY_STR = "";

	public CharV2PageJni(byte[] pageId, long lastUpdateTime, boolean isMultiRecipient, byte[] title) {
		this.pageId = makeNotNull(FormatHelper.fromUTF8(pageId));
		this.isMultiRecipient = isMultiRecipient;
		this.m_lastUpdateTime = lastUpdateTime;
		this.title = makeNotNull(FormatHelper.fromUTF8(title));
	}

	private String makeNotNull(String s) {
		// A null decode result becomes the empty string, so pageId and title are never null.
		return s == null ? EMPTY_STR : s;
	}

}
