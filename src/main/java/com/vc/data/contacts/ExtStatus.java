/*
 * Holds a contact's extended presence: description, emoji, forwarding settings, device type,
 * camera value, away, DND and cloud flags, last-online time and per-field expiry data. The private
 * constructor and SetValues assign every field in one step. The copy constructor copies field by
 * field and shares the same ExtStatusExpiry object instead of cloning it. Getters only read
 * fields, but mForwardCallId, mForwardType and mForwardTimeout are also public and writable from
 * outside.
 */
package com.vc.data.contacts;

import java.util.Date;

public class ExtStatus {
	/**
	 * String fields start as "", so a default instance returns empty text, which
	 * ContactInfo.GetDisplayNameWithEmoji tests with isEmpty.
	 */
	private String mDescription = "";
	public String mForwardCallId = "";
	private String mTimeoutCallId = "";
	private String mConfSlots = "";
	private String mEmoji = "";
	private int mExtPresenceStatus = 0;
	private int mDeviceType = 0;
	private int mCamera = 0;

	public int mForwardType = 0;
	public int mForwardTimeout = 0;
	private boolean mAway = false;
	private boolean mDND = false;
	private boolean mInCloud = false;

	private long mLastTimeOnline = 0;
	/**
	 * Starts as an empty expiry map, so every expiry getter returns 0 until other expiry data is
	 * assigned.
	 */
	private ExtStatusExpiry mExpiryData = new ExtStatusExpiry();

	// Device type
	static public final int MOBILE = 10;
	static public final int WEB_CLIENT = 15;
	static public final int DESKTOP = 20;
	static public final int TERMINAL = 30;

	// Camera
	static public final int CAMERA_FLAG_PTZ = 2;

	// Ext. Presence status
	static public final int ONLINE = 0;
	/**
	 * IsFreeForChat and IsNotAvailable compare mExtPresenceStatus to these exact codes; IsAway and
	 * IsDND read the separate mAway and mDND flags instead.
	 */
	static public final int FREE_FOR_CHAT = 1;
	static public final int AWAY = 16;
	static public final int NOT_AVAILABLE = 17;
	static public final int DND = 32;

	public ExtStatus() {}
	/**
	 * A null argument leaves every field at its default.
	 */
	public ExtStatus(ExtStatus extStatus) {
		if (extStatus != null) {
			mDescription = extStatus.mDescription;
			mForwardCallId = extStatus.mForwardCallId;
			mTimeoutCallId = extStatus.mTimeoutCallId;
			mConfSlots = extStatus.mConfSlots;
			mExtPresenceStatus = extStatus.mExtPresenceStatus;
			mDeviceType = extStatus.mDeviceType;
			mCamera = extStatus.mCamera;
			mForwardType = extStatus.mForwardType;
			mForwardTimeout = extStatus.mForwardTimeout;
			mAway = extStatus.mAway;
			mDND = extStatus.mDND;
			mEmoji = extStatus.mEmoji;
			mInCloud = extStatus.mInCloud;
			mLastTimeOnline = extStatus.mLastTimeOnline;
			mExpiryData = extStatus.mExpiryData;
		}
	}

	/**
	 * The mobile argument is stored as mDeviceType.
	 */
	private ExtStatus(String description, String forwardCallId, String timeoutCallId, String confSlots, String emoji,
			int extendedStatus, int mobile, int camera, int forwardType, int forwardTimeout,
			boolean away, boolean dnd, boolean inCloud, long lastTimeOnline, ExtStatusExpiry expiryData) {
		SetValues(description, forwardCallId, timeoutCallId, confSlots, emoji, extendedStatus, mobile, camera,
				forwardType, forwardTimeout, away, dnd, inCloud, lastTimeOnline, expiryData);
	}

	/**
	 * Values are stored without null checks, so a null string or expiry passed here is what the
	 * getters later return.
	 */
	private void SetValues(String description, String forwardCallId, String timeoutCallId, String confSlots, String emoji,
			int extendedStatus, int mobile, int camera, int forwardType, int forwardTimeout,
			boolean away, boolean dnd, boolean inCloud, long lastTimeOnline, ExtStatusExpiry expiryData) {
		mDescription = description;
		mForwardCallId = forwardCallId;
		mTimeoutCallId = timeoutCallId;
		mConfSlots = confSlots;
		mEmoji = emoji;
		mExtPresenceStatus = extendedStatus;
		mDeviceType = mobile;
		mCamera = camera;
		mForwardType = forwardType;
		mForwardTimeout = forwardTimeout;
		mAway = away;
		mDND = dnd;
		mInCloud = inCloud;
		mLastTimeOnline = lastTimeOnline;
		mExpiryData = expiryData;
	}

	public int     GetCamera                () { return mCamera; }
	public String  GetConfSlots             () { return mConfSlots; }
	public Date    GetDateLastTimeOnline    () { return new Date(mLastTimeOnline); } // Date expects Unix time, which is in milliseconds, not seconds
	public String  GetDescription           () { return mDescription; }
	public int     GetDeviceType            () { return mDeviceType; }
	public String  GetEmoji                 () { return mEmoji; }
	public ExtStatusExpiry GetExpiryData    () { return mExpiryData; }
	public int     GetExtPresenceStatus     () { return mExtPresenceStatus; }
	public String  GetForwardCallId         () { return mForwardCallId; }
	public int     GetForwardTimeout        () { return mForwardTimeout; }
	public int     GetForwardType           () { return mForwardType; }
	public long    GetLastTimeOnline        () { return mLastTimeOnline; }
	public String  GetTimeoutCallId         () { return mTimeoutCallId; }

	/**
	 * HasCamera is true for any positive value and HasPTZCamera only for exactly 2, so a value of
	 * 3 reports a camera but not PTZ.
	 */
	public boolean HasCamera                () { return mCamera > 0; }
	public boolean HasPTZCamera             () { return mCamera == CAMERA_FLAG_PTZ; }
	public boolean IsAway                   () { return mAway; }
	public boolean IsDND                    () { return mDND; }
	public boolean IsFreeForChat            () { return mExtPresenceStatus == FREE_FOR_CHAT; }
	public boolean IsInCloud                () { return mInCloud; }
	public boolean IsNotAvailable           () { return mExtPresenceStatus == NOT_AVAILABLE; }

}
