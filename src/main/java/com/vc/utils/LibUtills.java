/*
 * Forwards account, profile, ban-list, status and conference calls to the native
 * JniMethodConvention object, one delegation per method, with no state of its own. The native
 * object is fetched again on every call, and subclasses can override getJniManager to supply
 * another one.
 */
package com.vc.utils;

import com.prilavel.app.App;
import com.vc.data.contacts.PhoneDescription;
import com.vc.jnilib.convention.JniMethodConvention;

import java.util.ArrayList;

public class LibUtills {



	public void addToBanList(String programID) {
		getJniManager().AddToBanList(programID);
	}

	public void removeFromBanList(String programID) {
		getJniManager().RemoveFromBanList(programID);
	}

	public String getLoginSessionKey() {
		return getJniManager().GetLoginSessionKey();
	}

	public boolean isInBanListWithLog(String programID) {
		return getJniManager().IsInBanListWithLog(programID);
	}

	public void logOut(boolean resetSettings) {
		getJniManager().Logout(resetSettings);
	}

	public String getFirstName(String programID) {
		return getJniManager().GetFirstName(programID);
	}

	public String getLastName(String programID) {
		return getJniManager().GetLastName(programID);
	}

	public String getDisplayName(String programID) {
		return getJniManager().GetDisplayName(programID);
	}

	public String getCompany(String programID) {
		return getJniManager().GetCompany(programID);
	}

	/**
	 * The native call takes no argument, so the result does not depend on programID.
	 */
	public String getTariffName(String programID) {
		return getJniManager().GetTariffName();
	}

	/**
	 * tempPhone is passed to the native call, and the list returned here is whatever that call
	 * returns.
	 */
	public ArrayList<PhoneDescription> getPhoneList(String programID, ArrayList<PhoneDescription> tempPhone) {
		return getJniManager().GetPhoneList(programID, tempPhone);
	}

	public void saveProfile(String programID, String displayName, String firstName, String lastname, String company,
			String phone) {
		getJniManager().SaveProfile(programID, displayName, firstName, lastname, company, phone);
	}

	public void setPeerDisplayName(String programID, String displayName) {
		getJniManager().SetPeerDisplayName(programID, displayName);
	}

	public void changePassword(String selfPeerId, String oldPassword, String newPassword, boolean isEncrypt) {
		// The flag is inverted before it is passed, so isEncrypt true reaches ChangePassword as
		// false.
		getJniManager().ChangePassword(selfPeerId, oldPassword, newPassword, !isEncrypt);
	}

	public void setProximity(boolean set) {
		getJniManager().SetProximity(set);
	}

	/**
	 * Returns the native integer status for the peer, and subscribe is passed through as given.
	 */
	public int getStatus(String peerId, boolean subscribe) {
		return getJniManager().GetStatus(peerId, subscribe);
	}

	/**
	 * Resolved through App.getManagers on each call, so the application's managers must be set up
	 * before any method here runs.
	 */
	protected JniMethodConvention getJniManager() {
		return App.getManagers().getAppLogic().getJniManager();
	}

	public int getConferenceType(){
		return getJniManager().GetConferenceType();
	}

}
