/*
 * Reads and writes a peer's presence details through the native JNI managers, and turns status
 * codes into PeerStatus values and display text. The writer methods send keyed extended-status
 * values, in-cloud state or device type, as VariantData. The reader methods take the description
 * and device type from the per-peer status in LibUtils and combine them with a status code into a
 * PeerStatusInfo. getStatusWithDevice and getBaseStatus undo each other for the ONLINE and BUSY
 * forms. getPeerStatusDescActiveTime turns a contact's FullStatus into localized text or a
 * last-active time string.
 */
package com.vc.data.contacts;

import android.content.Context;

import com.prilavel.media.R;
import com.vc.data.enums.PeerStatus;
import com.vc.jnilib.data.VariantData;
import com.vc.model.VCEngine;
import com.vc.utils.ChatUtils;
import com.vc.utils.LibUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.JniManagerProvider;

public class PeerStatusHelper
{
	private static final String TAG = "PeerStatusHelper";
	
	/**
	 * Keys under which extended-status values are stored; of these, this class itself writes only
	 * STATUS_IN_CLOUD and STATUS_DEVICE_TYPE.
	 */
	public static final String STATUS_EXT = "ext_status";
	public static final String STATUS_EMOJI = "emoji";
	public static final String STATUS_AWAY = "status_away";
	public static final String STATUS_DESCRIPTION = "status_description";
	public static final String STATUS_DND = "status_do_not_disturb";
	public static final String STATUS_IN_CLOUD = "in_cloud";
	public static final String STATUS_DEVICE_TYPE = "device_type";

	public static final String LAST_ONLINE_TIME = "last_online_time";

	/**
	 * The offline in-cloud value is written as the string "0" wrapped in VariantData, while the
	 * in-cloud value is an int.
	 */
	public static final String IN_CLOUD_STATUS_OFFLINE = "0";
	public static final int IN_CLOUD_STATUS_IN_CLOUD = 1;

	/**
	 * Does nothing for a null contact; otherwise it writes the offline value both into the
	 * contact's own status object and, by contact id, through the app-logic JNI manager.
	 */
	public static void clearInCloudStatus(ContactInfo con)
	{
		if (con == null) return;

		JniManagerProvider
				.getJniManager()
				.UpdateStatus(con.GetStatus(), STATUS_IN_CLOUD, new VariantData(IN_CLOUD_STATUS_OFFLINE));
		VCEngine
				.getManagers()
				.getAppLogic()
				.getJniManager()
				.SetExtStatus(con.GetId(), STATUS_IN_CLOUD, new VariantData(IN_CLOUD_STATUS_OFFLINE));
	}

	/**
	 * Writes the fixed device-type value 10 for the local user's id; clearDeviceTypeStatus below
	 * writes 0 for a given contact instead.
	 */
	public static void setDeviceTypeStatus()
	{
		JniManagerProvider
				.getJniManager()
				.SetExtStatus(MyProfile.getMyId(), STATUS_DEVICE_TYPE, new VariantData(10));
	}

	public static void clearDeviceTypeStatus(ContactInfo con)
	{
		if (con == null) return;
		JniManagerProvider
				.getJniManager()
				.SetExtStatus(con.GetId(), STATUS_DEVICE_TYPE, new VariantData(0));
	}

	/**
	 * The peer's status as a PeerStatus with its device form, plus the description and device
	 * type from its extended status.
	 */
	public static PeerStatusInfo getStatusInfoInstance(FullStatus status, String peerId)
	{
		return new PeerStatusInfo(PeerStatus.getType(status.GetCombinedStatus().ToInt()), status.GetDescription(), status.GetDeviceType());
	}

	/**
	 * Looks up the device type once and uses it both to pick the device form of the status and as
	 * the stored device type; the description needs a second LibUtils lookup.
	 */
	public static PeerStatusInfo getStatusInfoInstance(int status, String peerId)
	{
		int deviceType = getDeviceTypeStatus(peerId);
		return new PeerStatusInfo(getStatusWithDevice(status, deviceType), getStatusDesc(peerId), deviceType);
	}

	public static String getStatusDesc(String peerId)
	{
		return LibUtils.getInstance().getStatus(peerId).GetDescription();
	}

	public static int getDeviceTypeStatus(String peerId)
	{
		return LibUtils.getInstance().getStatus(peerId).GetDeviceType();
	}

	/**
	 * ONLINE and BUSY on a phone or a terminal become their PHONE and SIP forms, as in
	 * FullStatus.GetCombinedStatus; other statuses stay as they are.
	 */
	public static PeerStatus getStatusWithDevice(Integer status, int deviceType)
	{
		PeerStatus type = PeerStatus.getType(status);
		boolean busy = type == PeerStatus.BUSY;
		// A device type matching neither MOBILE nor TERMINAL leaves ONLINE and BUSY unchanged; for
		// example ONLINE with MOBILE gives ONLINE_PHONE, BUSY with TERMINAL gives BUSY_SIP.
		if (busy || type == PeerStatus.ONLINE) {
			if (deviceType == ExtStatus.MOBILE) return busy ? PeerStatus.BUSY_PHONE : PeerStatus.ONLINE_PHONE;
			if (deviceType == ExtStatus.TERMINAL) return busy ? PeerStatus.BUSY_SIP : PeerStatus.ONLINE_SIP;
		}
		return type;
	}

	/**
	 * The status without its device form: PHONE and SIP forms become ONLINE or BUSY.
	 */
	public static int getBaseStatus(PeerStatusInfo info)
	{
		switch (info.getPeerStatus()) {
			case ONLINE_PHONE:
			case ONLINE_SIP:
				return PeerStatus.ONLINE.toInt();
			case BUSY_PHONE:
			case BUSY_SIP:
				return PeerStatus.BUSY.toInt();
			default:
				return info.getPeerStatus().toInt();
		}
	}

	/**
	 * Builds the local user's info from MyProfile's contact, taking the status from
	 * GetMyCombinedStatus rather than GetCombinedStatus.
	 */
	public PeerStatusInfo getMyProfileStatusInfo()
	{
		FullStatus status = MyProfile.GetContact().GetFullStatus();
		return new PeerStatusInfo(PeerStatus.getType(status.GetMyCombinedStatus().ToInt()), status.GetDescription(), status.GetDeviceType());
	}

    /**
     * Returns an empty string when the contacts manager has no contact for the id.
     */
    public static String getPeerStatusDescActiveTime(String contactId)
    {
        String out = "";

        ContactInfo contact =  VCEngine.getManagers().getData().getContactsManager().GetContact(contactId);
        if (contact != null)
        {
            out = getPeerStatusDescActiveTime(contact);
        }

        return out;
    }

    public static String getPeerStatusDescActiveTime(ContactInfo contact)
    {
        String out = "";
        if (contact == null) return out;

        Context context = VCEngine.appInfo().getAppCtx();
        FullStatus fullStatus = contact.GetFullStatus();
        long lastOnline = fullStatus.GetLastTimeOnline();

        // Statuses whose text is shown even when a last-online time is known; together with the
        // online list below they are the statuses that never get a last-active string.
        List<FullStatus.CombinedStatus> nonExistingStatusList = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(
                FullStatus.CombinedStatus.BUSY_PHONE,
                FullStatus.CombinedStatus.BUSY,
                FullStatus.CombinedStatus.BUSY_SIP,
                FullStatus.CombinedStatus.PUBLIC,
                FullStatus.CombinedStatus.VIP_PUBLIC,
                FullStatus.CombinedStatus.MULTIHOST
        )));
        List<FullStatus.CombinedStatus> onlineStatusesList = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(
                FullStatus.CombinedStatus.ONLINE,
                FullStatus.CombinedStatus.ONLINE_SIP,
                FullStatus.CombinedStatus.ONLINE_PHONE
        )));

        // The last-active string is used only when a positive last-online time exists and the
        // status is in neither list, so AWAY with a time of 0 falls through to the away text while
        // AWAY with a positive time shows the time.
        if (lastOnline > 0 && !(nonExistingStatusList.contains(fullStatus.GetCombinedStatus())) && !(onlineStatusesList.contains(fullStatus.GetCombinedStatus())))
        {
            out =  ChatUtils.makeLastActiveTimeStr(lastOnline);
            return out;
        }

        // Any status without a case here, such as one added to the enum later, falls back to the
        // unknown-status text.
        switch (fullStatus.GetCombinedStatus())
        {
            case ONLINE:
                out = context.getString(R.string.user_online_status);
                break;
            case BUSY:
            case BUSY_SIP:
                out = context.getString(R.string.user_busy_status);
                break;
            case MULTIHOST:
                out = context.getString(R.string.user_conference_owner_status);
                break;
            case DND:
                out = context.getString(R.string.user_do_not_disturb_status);
                break;
            case PUBLIC:
            case VIP_PUBLIC:
                out = context.getString(R.string.profile_status_in_conference);
                break;
            case LOGOFF:
                out = context.getString(R.string.user_offline_status);
                break;
            case AWAY:
                out = context.getString(R.string.user_away_status);
                break;
            case ONLINE_SIP:
                out = context.getString(R.string.profile_status_online_sip);
                break;
            case ONLINE_PHONE:
                out = context.getString(R.string.user_online_from_phone_status);
                break;
            case IN_CLOUD:
                out = context.getString(R.string.profile_status_in_cloud);
                break;
            case BUSY_PHONE:
                out = context.getString(R.string.user_busy_from_phone_status);
                break;
            default:
                out = context.getString(R.string.user_unknown_status);
                break;
        }
        return out;
    }
}
