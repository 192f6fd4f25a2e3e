/*
 * Holds one contact's profile text, presence and extended status, phone numbers, rights, tariff
 * data and avatar access, keyed by a peer id fixed at construction. Its setters are private and
 * are not called by the class's own methods. Public getters read the stored fields, and avatar
 * calls go through a BitmapCache made for the same peer. getPhonesInfo merges three phone sources
 * into one list without repeated numbers, and status text and icon are chosen from the combined
 * status that GetFullStatus builds.
 */
package com.vc.data.contacts;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.prilavel.media.R;
import com.vc.data.enums.PhoneType;
import com.vc.data.enums.PresenceStatus;
import com.vc.model.ClientRights;
import com.vc.model.VCEngine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppContextProvider;
import android.os.Build;

public final class ContactInfo
{
	/**
	 * Values kept in mUpdateFlag; a new contact starts with cfNewUser.
	 */
	public final static int cfUserExists = 1;
	public final static int cfNewUser = 2;

	private final String mPeerId;
	private final BitmapCache mAvatar;

	private String mDisplayName = "";
	private String mFirstName = "";
	private String mMiddleName = "";
	private String mLastName = "";
	private String mCompany = "";
	private String mDepartment = "";
	private String mJob = "";
	private String mBranch = "";
	private String mEmail = "";
	private String mAddress = "";
	private String mBossId = "";
	private String mPhone = "";
	private String mTariffName = "";
    /**
     * Keyed by each PhoneInfo's UUID, so SetPhones keeps only the last of several phones sharing
     * one UUID.
     */
    private final HashMap<String, PhoneInfo> mPhones = new HashMap<>();

	private PresenceStatus mPresenceStatus = PresenceStatus.UNDEFINED;
	private int mUpdateFlag = cfNewUser;
	private int mTariffRestrictions = 0;
	private boolean mDetailsReceived = false;
	private boolean mEditable = false;
	private boolean mIsInAB = false;
	private boolean mBlocked = false;
	private String[] mSipNumbers = new String[0], mH323Numbers = new String[0]; // empty array instead of null for bindings
	private ExtStatus mExtStatus = new ExtStatus();
	private int[] mGroups = new int[0];
	private SpecialContact mSpecial = SpecialContact.SC_NONE;
	private ClientRights mRights =  new ClientRights();

	/**
	 * Stays null until SetPhonesArray is called; GetPhoneArray returns it as is, and getPhonesInfo
	 * checks for null.
	 */
	private Phone[] mPhonesArray;

	public enum SpecialContact
	{
		SC_SIP(R.drawable.ic_sip),
		SC_H323(R.drawable.ic_h323),
		SC_RTSP(R.drawable.ic_rtsp),
		SC_TEL(R.drawable.ic_phone),
		SC_CONFERENCE(R.drawable.ic_conf),
		SC_NONE(0);

		private static final SpecialContact[] cache;

		static
		{
			cache = values();
		}

		public static SpecialContact FromInt(int value)
		{
			// Maps by ordinal: 0 gives SC_SIP, 4 gives SC_CONFERENCE and 5 gives SC_NONE. Any
			// value outside 0 to 5 also gives SC_NONE, whose resource id is 0.
			if (value >= 0 && value < cache.length)
				return cache[value];
			return SC_NONE;
		}

		SpecialContact(int res_id)
		{
			mResId = res_id;
		}

		public int GetResId()
		{
			return mResId;
		}

		private final int mResId;
	}

	/**
	 * The avatar cache is created once here and lives as long as this contact, so ClearAvatar
	 * empties it without replacing it.
	 */
	public ContactInfo(String peer_id)
	{
		mPeerId = peer_id;
		mAvatar = new BitmapCache(peer_id);
	}

	private BitmapCache GetBitmapCache()
	{
		return mAvatar;
	}
	
	/**
	 * Text setters pass values through this so those fields hold "" rather than null, which
	 * HasDisplayName and getPhonesInfo rely on when calling isEmpty.
	 */
	private String MakeNonNull(String str)
	{
		return (str == null) ? "" : str;
	}
	
	private void SetBlocked(boolean blocked)
	{
		mBlocked = blocked;
	}

	private void SetDetailsReceived(boolean received)
	{
		mDetailsReceived = received;
	}

	private void SetDisplayName(String displayName)
	{
		displayName = MakeNonNull(displayName);
		
		if (!displayName.equals(mDisplayName))
		{
			mDisplayName = displayName;
		}
	}

	private void SetEditable(boolean editable)
	{
		mEditable = editable;
	}

	private void SetExtStatus(ExtStatus extStatus)
	{
		mExtStatus = extStatus;
	}

	private void SetGroups(int[] groups)
	{
		mGroups = groups;
	}

	private void SetIsInAB(boolean isInAB)
	{
		mIsInAB = isInAB;
	}

	private void SetNumbers(String[] sipNumbers, String[] h323Numbers)
	{
		mSipNumbers = sipNumbers;
		mH323Numbers = h323Numbers;
	}

	/**
	 * phones must not be null; the map is cleared first so phones missing from the new array do
	 * not survive.
	 */
	private void SetPhones(PhoneInfo[] phones){
		mPhones.clear();
		for(PhoneInfo phoneInfo : phones){
			mPhones.put(phoneInfo.GetUUID(), phoneInfo);
		}
	}

	private void SetPhonesArray(Phone[] phones) {
		mPhonesArray = phones;
	}

	private void SetPresenceStatus(int status)
	{
		mPresenceStatus = PresenceStatus.FromInt(status);
	}

	private void SetRestrictions(int restrictions)
	{
		mTariffRestrictions = restrictions;
	}

	private void SetRights(int rights)
	{
		mRights = new ClientRights(rights);
	}

	private void SetSpecialContact(int specialContact)
	{
		mSpecial = SpecialContact.FromInt(specialContact);
	}

	/**
	 * Sets both tariff fields; SetTariffName and SetRestrictions each overwrite one of them.
	 */
	private void SetTariff(String tariffName, int tariffRestrictions)
	{
		mTariffName = tariffName;
		mTariffRestrictions = tariffRestrictions;
	}

	private void SetTariffName(String tariffName)
	{
		mTariffName = tariffName;
	}

	private void SetTextInfo(String firstName, String middleName, String lastName, String company, String department, String job, String branch,
	                         String email, String address, String bossId, String phone)
	{
		mFirstName = MakeNonNull(firstName);
		mMiddleName = MakeNonNull(middleName);
		mLastName = MakeNonNull(lastName);
		mCompany = MakeNonNull(company);
		mDepartment = MakeNonNull(department);
		mJob = MakeNonNull(job);
		mBranch = MakeNonNull(branch);
		mEmail = MakeNonNull(email);
		mAddress = MakeNonNull(address);
		mBossId = MakeNonNull(bossId);
		mPhone = MakeNonNull(phone);
	}

	private void SetUpdateFlag(int updateFlag)
	{
		mUpdateFlag = updateFlag;
	}

	public void ClearAvatar()
	{
		GetBitmapCache().Clear();
	}

	public String GetAddress()
	{
		return mAddress;
	}

	/**
	 * Size classes 0, 1 and 2 back GetBitmap, GetBitmapBig and GetBitmapLarge; the Rounded getters
	 * pass the same classes with isRounded set, which BitmapCache keys separately.
	 */
	public Bitmap GetBitmap()
	{
		return GetBitmapCache().GetBitmap(0, false);
	}

	public Bitmap GetBitmapBig()
	{
		return GetBitmapCache().GetBitmap(1, false);
	}

	public Bitmap GetBitmapLarge()
	{
		return GetBitmapCache().GetBitmap(2, false);
	}

	public String GetBossId()
	{
		return mBossId;
	}

	public String GetBranch()
	{
		return mBranch;
	}

	public String GetCompany()
	{
		return mCompany;
	}

	public String GetDepartment()
	{
		return mDepartment;
	}

	public String GetDisplayName()
	{
		return mDisplayName;
	}

	public String GetDisplayNameWithEmoji()
	{
		String emoji = mExtStatus.GetEmoji();
		// With no emoji the plain name is returned; otherwise the name, a space and the emoji are
		// joined, so "Ann" with emoji E gives "Ann E".
		return (emoji.isEmpty()) ? mDisplayName : String.join("", mDisplayName, " ", emoji);
	}
	public String GetEmail()
	{
		return mEmail;
	}

	public ExtStatus GetExtStatus()
	{
		// With no status set, this returns a new default ExtStatus each time and does not store
		// it.
		return mExtStatus == null ? new ExtStatus() : mExtStatus;
	}

	public String GetFirstName()
	{
		return mFirstName;
	}

	public FullStatus GetFullStatus()
	{
		// Built fresh on every call from the current presence and extended status.
		return new FullStatus(mPresenceStatus, mExtStatus);
	}

	public int[] GetGroups()
	{
		return mGroups;
	}

	public String[] GetH323Numbers()
	{
		return mH323Numbers;
	}

	public String GetId()
	{
		return mPeerId;
	}

	public String GetJob()
	{
		return mJob;
	}

	public String GetLastName()
	{
		return mLastName;
	}

	public String GetMiddleName()
	{
		return mMiddleName;
	}

	public String GetPhone()
	{
		return mPhone;
	}

	public Phone[] GetPhoneArray() {
		return mPhonesArray;
	}

	public Collection<PhoneInfo> GetPhones()
	{
		// Returns the HashMap's live values view, so later SetPhones calls show through it, and
		// its iteration order is not defined.
		return mPhones.values();
	}

	/**
	 * Returns new PhoneInfo copies in this order: mPhone as type OTHER with an empty UUID and not
	 * editable, then the mPhones entries, then mPhonesArray, skipping any number already added.
	 * For example, mPhone "100", mPhones holding "100" and "200", and array "200", "300", "300"
	 * give "100", "200", "300".
	 */
	public ArrayList<PhoneInfo> getPhonesInfo() {
		int phoneCount = mPhone.isEmpty() ? 0 : 1;
		// The total of all three sources is only an initial capacity; the final list is shorter
		// when numbers repeat.
		int size = phoneCount + mPhones.size() + (mPhonesArray != null ? mPhonesArray.length : 0);
		ArrayList<PhoneInfo> allNewPhones = new ArrayList<>(size);
		ArrayList<String> allDifferentBareNumbers = new ArrayList<>(size);
		if (!mPhone.isEmpty()) {
			allNewPhones.add(new PhoneInfo("", mPhone, PhoneType.OTHER.ordinal(), false));
			allDifferentBareNumbers.add(mPhone);
		}

		if (!mPhones.isEmpty()) {
			for (Map.Entry<String, PhoneInfo> entry : mPhones.entrySet()) {
				PhoneInfo old = entry.getValue();
				// Numbers are compared as exact strings, so "100" and "+100" are both kept; order
				// among map entries follows HashMap iteration.
				if (!allDifferentBareNumbers.contains(old.GetPhone())){
					// The copy keeps the stored entry's UUID, type and editable flag.
					allNewPhones.add(new PhoneInfo(old.GetUUID(), old.GetPhone(), old.GetType().ordinal(), old.IsEditable()));
					allDifferentBareNumbers.add(old.GetPhone());
				}
			}
		}

		if (mPhonesArray != null) {
			for (Phone old : mPhonesArray) {
				// Numbers from the array are checked against earlier ones and recorded, so
				// repeats within the array are dropped.
				if (!allDifferentBareNumbers.contains(old.Number)) {
					allNewPhones.add(new PhoneInfo("", old.Number, old.Type, false));
					allDifferentBareNumbers.add(old.Number);
				}
			}
		}

		return allNewPhones;
	}

	public ClientRights GetRights()
	{
		return mRights;
	}

	public Bitmap GetRoundedBitmap()
	{
		return GetBitmapCache().GetBitmap(0, true);
	}

	public Bitmap GetRoundedBitmapBig()
	{
		return GetBitmapCache().GetBitmap(1, true);
	}

	public Bitmap GetRoundedBitmapLarge()
	{
		return GetBitmapCache().GetBitmap(2, true);
	}

	public String[] GetSipNumbers()
	{
		return mSipNumbers;
	}

	public SpecialContact GetSpecialContact()
	{
		return mSpecial;
	}

	public PresenceStatus GetStatus()
	{
		return mPresenceStatus == null ? PresenceStatus.UNDEFINED : mPresenceStatus;
	}

	public String GetTariffName()
	{
		return mTariffName;
	}

	public int GetTariffRestrictions()
	{
		return mTariffRestrictions;
	}

	public int GetUpdateFlag()
	{
		return mUpdateFlag;
	}

	public boolean HasAvatar()
	{
		return GetBitmapCache().HasAvatar();
	}

	public boolean HasDetails()
	{
		return mDetailsReceived;
	}

	public boolean HasDisplayName()
	{
		// False when the name is empty or just equals the peer id, e.g. name "u1" for peer "u1".
		return !mDisplayName.isEmpty() && !mDisplayName.equals(mPeerId);
	}

	public boolean IsBlocked()
	{
		return mBlocked;
	}

	public boolean IsEditable()
	{
		return mEditable;
	}

	public boolean IsInAB()
	{
		return mIsInAB;
	}

	/**
	 * Raw phone entry whose Type int getPhonesInfo passes unchanged to PhoneInfo.
	 */
	public static class Phone
	{
		public int Type;
		public String Number;

		public Phone(int type, String number)
		{
			Type = type;
			Number = number;
		}
	}

	public Drawable getStatusDrawable() {
		int resId = VCEngine.appInfo().getGuiHelper().getContactResources().getStatusResId(this.GetFullStatus().GetCombinedStatus());
		Resources resources = AppContextProvider.getResources();
		int sdkInt = Build.VERSION.SDK_INT;
		// A null theme means theme attributes inside the drawable are not resolved.
		return resources.getDrawable(resId,null);
	}

	public String getStatusText() {
		int resId;
		FullStatus status = this.GetFullStatus();
		// PUBLIC, BUSY and VIP_PUBLIC all read as in conference; any status not listed here gets
		// the offline text.
		switch (status.GetCombinedStatus()) {
			case ONLINE_PHONE:
				resId = R.string.profile_status_online_phone;
				break;
			case ONLINE_SIP:
				resId = R.string.profile_status_online_sip;
				break;
			case DND:
				resId = R.string.profile_status_dnd;
				break;
			case IN_CLOUD:
				resId = R.string.profile_status_in_cloud;
				break;
			case ONLINE:
				resId = R.string.profile_status_online;
				break;
			case PUBLIC:
			case BUSY:
			case VIP_PUBLIC:
				resId = R.string.profile_status_in_conference;
				break;
			case MULTIHOST:
				resId = R.string.profile_status_conference_holder;
				break;
			case AWAY:
				resId = R.string.user_away_status;
				break;
			default:
				resId = R.string.profile_status_offline;
		}
		return VCEngine.appInfo().getAppCtx().getResources().getString(resId);
	}

}
