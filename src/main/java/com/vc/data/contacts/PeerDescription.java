/*
 * Represents one peer in the address book, call history or chat list: a raw id, a cached
 * normalized id, status info, flags and a last-activity date with its formatted text. Much
 * identity data is pulled on demand rather than stored: getDisplayName caches a name from
 * AudioEngine, getId maps the raw id through the JNI manager, and first name, last name and
 * organization are queried each time. Most constructors call setId first, because normalization
 * and status lookup read PeerId, and then reject an empty id. Equality and hashing use the raw
 * PeerId, while compareTo returns 0 for matching origin ids and otherwise orders by status
 * priority, lowercase display name, then origin id.
 */
package com.vc.data.contacts;

import engine.AudioEngine;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vc.data.enums.JniConferenceType;
import com.vc.data.enums.PeerStatus;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.data.CallInfoJni;
import com.vc.model.SearchMatch;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;
import com.vc.utils.log.AppLogger;
import com.prilavel.videochat.R;

//-------------------------------------------
public class PeerDescription extends AddressBookItem implements Comparable<PeerDescription>, Parcelable, Cloneable {
//-------------------------------------------
  private static final String TAG = "PeerDescription";
  /**
   * Fixed saturation and brightness for peer avatar colours; neither is read in this class, and
   * only the hue from getAvatarBackgroundColorHue varies per peer.
   */
  public static final float PEER_AVATAR_SATURATION = 0.41f;
  public static final float PEER_AVATAR_BRIGHTNESS = 0.83f;

  /**
   * Raw id as given; equals, hashCode and toString use it unchanged, while getId maps it through
   * the JNI manager on every call.
   */
  private String PeerId;
  private String DisplayName;
  private String Group = "";
  /**
   * Cache of AudioEngine.RemoveInstance(PeerId), refreshed by setId and filled lazily by
   * getNormalizedPeerId when null or empty.
   */
  private String NormalizedPeerId = null;
  /**
   * Starts as UNDEFINED with empty text and device type -1, so status getters have an object to
   * read before any status is set.
   */
  private PeerStatusInfo peerStatusInfo = new PeerStatusInfo(PeerStatus.UNDEFINED,"", -1);

  private SearchMatch searchMatch;
  private JniChatItem jniChatItem;
  private CallInfoJni callInfo;

  private boolean isRecent;
  private boolean isEditable;
  /**
   * True when the peer is outside the address book; isInAB returns its negation.
   */
  private boolean External;

  private int notifyType;
  private int callType;
  /**
   * lastDate and lastDateStr are written together only by setLastDate, so they stay in step.
   */
  private long lastDate;
  private String lastDateStr;
  /**
   * Defaults to CALL; constructors that take a type int replace it via ItemType.valueOf.
   */
  private ItemType addressBookItemType = ItemType.CALL;

  //========================================================================
  public static class Builder
  {
    /**
     * One instance is created up front and every setter mutates it, so build returns that same
     * object and later setter calls still change it.
     */
    private final PeerDescription mPeer;

    //-------------------------------------------
    public Builder()
    {
      mPeer = new PeerDescription();
    }

    //-------------------------------------------
    public Builder setId(String peerId)
    {
      mPeer.setId(peerId);
      return this;
    }

    //-------------------------------------------
    public Builder setDn(String dn)
    {
      // setDisplayName has an empty body, so this leaves the name to be fetched later by
      // getDisplayName.
      mPeer.setDisplayName(dn);
      return this;
    }

    //-------------------------------------------
    public Builder setStatus(int statusValue)
    {
      // The status helper reads PeerId, so call setId before setStatus for the id to reach it.
      mPeer.updateStatusInfo(statusValue);
      return this;
    }

    //-------------------------------------------
    public Builder setCallType(int callType)
    {
      mPeer.setCallType(callType);
      return this;
    }

    //-------------------------------------------
    public Builder setNotifyType(int notifyType)
    {
      mPeer.setNotifyType(notifyType);
      return this;
    }

    //-------------------------------------------
    public Builder setDate(long date)
    {
      // Stores both the normalised timestamp and its formatted string.
      mPeer.setLastDate(date);
      return this;
    }

    //-------------------------------------------
    public PeerDescription build()
    {
      return mPeer;
    }

  }

  //-------------------------------------------
  public static PeerStatus getStatusPriority(PeerStatus status) {
  //-------------------------------------------
    switch (status){
      // UNDEFINED, INVALID and LOGOFF keep their own value; every other status, ONLINE included,
      // collapses to BUSY, so compareTo ranks all those states alike.
      case UNDEFINED:
      case INVALID:
      case LOGOFF:
        return status;
      default:
        return PeerStatus.BUSY;
    }// switch
  }

  //-------------------------------------------
  public static int getStatusPriority(int status) { return getStatusPriority(PeerStatus.getType(status)).toInt(); }

  //-------------------------------------------
  public static String getId(String id)
  {
    // Null or empty input is logged and yields an empty string instead of an exception.
    if (id == null || id.isEmpty())
    {
      AppLogger.e(TAG, "Invalid alias/id = " + id);
      return "";
    }

    // The JNI manager maps an alias or id to its origin id; a null or empty answer is logged and
    // also turned into an empty string.
    String originId = VCEngine.getManagers().getAppLogic().getJniManager().GetPeerId(id);
    if (originId == null || originId.isEmpty())
    {
      AppLogger.e(TAG, "Invalid origin id for alias/id. id = " + originId + " alias/id = " + id);
      return "";
    }

    return originId;
  }

  //-------------------------------------------
  public int getBaseStatus()
  {
    return PeerStatusHelper.getBaseStatus(peerStatusInfo);
  }

  //-------------------------------------------
  public PeerDescription()
  {
    super();
  }

  //-------------------------------------------
  public PeerDescription(String id)
  {
    // A null or empty id skips setId, leaving PeerId and NormalizedPeerId null.
    if (!TextUtils.isEmpty(id))
    {
      setId(id);
    }
  }

  //-------------------------------------------
  public PeerDescription(String peerId, int peerStatus, long lastDate)
  {
    setId(peerId);
    setLastDate(lastDate);
    // The int named peerStatus goes to ItemType.valueOf, so it sets the item type; peerStatusInfo
    // keeps its UNDEFINED default.
    this.addressBookItemType = ItemType.valueOf(peerStatus);

    if (TextUtils.isEmpty(PeerId))
      throw new IllegalArgumentException("Invalid id = " + PeerId);
  }

  //-------------------------------------------
  public PeerDescription(String id, int status, String dn, boolean external_)
  {
    setId(id);
    this.setDisplayName(dn);
    // Built after setId because the helper receives this.PeerId.
    this.peerStatusInfo = PeerStatusHelper.getStatusInfoInstance(status, this.PeerId);

    External = external_;

    if (TextUtils.isEmpty(PeerId))
      throw new IllegalArgumentException("Invalid id = "+PeerId);
  }

  //-------------------------------------------
  @Override
  public PeerDescription clone() {
    // Rebuilds through the five-argument constructor, so only id, status, External and type carry
    // over; group, notify type, call type, recent, editable and searchMatch return to defaults,
    // and the name is fetched again.
    PeerDescription clone = new PeerDescription(PeerId
                                               ,peerStatusInfo.getPeerStatus().toInt()
                                               ,DisplayName
                                               ,External
                                               ,addressBookItemType.getValue());
    // The chat item and call info are shared by reference; each setter also rewrites lastDate, so
    // when both exist the call's start time wins because it is set last.
    if (null != jniChatItem) { clone.setJniChatItem(jniChatItem); }
    if (null != callInfo) { clone.setCallInfo(callInfo); }

    return clone;
  } // clone()

  //-------------------------------------------
  public PeerDescription(String peerId, int statusId, String peerDisplayName, boolean isPartnerOrContact, int peerType) // Constructor
  {
    setId(peerId);
    this.setDisplayName(peerDisplayName);
    this.addressBookItemType = ItemType.valueOf(peerType);
    this.External = isPartnerOrContact;
    this.peerStatusInfo = PeerStatusHelper.getStatusInfoInstance(statusId, this.PeerId);

    if (TextUtils.isEmpty(PeerId))
      throw new IllegalArgumentException("Invalid id = "+PeerId);
  }

  //-------------------------------------------
  public PeerDescription(String peerId, String dn, int type) // Constructor
  {
    setId(peerId);
    this.setDisplayName(dn);
    this.addressBookItemType = ItemType.valueOf(type);
    // External is true for any type other than CALL and CHAT; a CHAT type gives External false, so
    // isInAB returns true.
    this.External = ((type != ItemType.CALL.value)
                       && (type != ItemType.CHAT.value));

    if (TextUtils.isEmpty(PeerId))
      throw new IllegalArgumentException("Invalid id = "+PeerId);
  }

  //-------------------------------------------
  public PeerDescription(String id, String dn)
  {
    this.setId(id);
    // The status is looked up by LibUtils with the raw id argument, then wrapped by the helper
    // with the stored PeerId.
    this.setStatusInfo(PeerStatusHelper.getStatusInfoInstance(LibUtils.getInstance().getStatus(id)
                                                             ,this.PeerId
                                                             )
                      );
    this.setDisplayName(dn);

    if (TextUtils.isEmpty(PeerId))
      throw new IllegalArgumentException("Invalid id = "+PeerId);
  }

  //-------------------------------------------
  public static int getAvatarBackgroundColorHue(String id) {
    // Null or empty ids get the fixed hue 168.
    if ((id == null) || (id.isEmpty())) { return 168; }
    // The first character modulo 15 picks one of 15 hues in steps of 24, from 0 to 336; for 'A'
    // (65), 65 % 15 = 5, giving 120.
    int i = (id.charAt(0) % 15) * 24;

    return (i);
  }

  //-------------------------------------------
  private void setLastDate(long longDate)
  {
    // The timestamp is normalised by DateTimeHelper, while the display string is formatted from
    // the unmodified input with the app context and the yesterday-time string resource.
    this.lastDate = com.vc.utils.convertvalues.DateTimeHelper.castToTimestampPatternLength(longDate);
    this.lastDateStr = com.vc.utils.convertvalues.DateTimeHelper.getAppFormattedDateTime(longDate, VCEngine.appInfo().getAppCtx(), R.string.msg_yesterday_time);
  }

  //-------------------------------------------
  public void Update(String id, String normalizedId, int t, String displayName, boolean editable)
  {
    // Assigns PeerId directly instead of through setId, so NormalizedPeerId comes from the
    // argument; if that is empty, getNormalizedPeerId recomputes it later.
    this.PeerId = id;
    this.NormalizedPeerId = normalizedId;
    this.setDisplayName(displayName);
    // Forces External false, making isInAB true; status and item type are left as they were.
    this.External = false;
    this.isEditable = editable;

    if (TextUtils.isEmpty(PeerId))
      throw new IllegalArgumentException("Invalid id = "+PeerId);
  }


  //-------------------------------------------//---------------------------------
  public static final Creator<PeerDescription> CREATOR = new Creator<PeerDescription>()
  {
    @Override
    public PeerDescription createFromParcel(Parcel in)
    {
      // Delegates to the private Parcel constructor, which reads fields in writeToParcel order.
      return new PeerDescription(in);
    }

    @Override
    public PeerDescription[] newArray(int size)
    {
      return new PeerDescription[size];
    }
  };

  //-------------------------------------------
  private PeerDescription(Parcel in)
  {
    // Only id, display name and status travel through a parcel; every other field comes back at
    // its default.
    super();

    // Reads must stay in write order. writeToParcel writes id, name, status, and they are read
    // back in that order.
    setId(in.readString());
    setDisplayName(in.readString());
    this.peerStatusInfo = PeerStatusHelper.getStatusInfoInstance(in.readInt(), this.PeerId);

    if (TextUtils.isEmpty(PeerId))
      throw new IllegalArgumentException("Invalid id = "+PeerId);
  }

  //-------------------------------------------
  @Override
  public int describeContents()
  {
    // 0 means the parcel carries no file descriptors.
    return 0;
  }
  //-------------------------------------------//---------------------------------




  //-------------------------------------------
  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(PeerId);
    // getDisplayName may query the engine, so the resolved name is written, although the reading
    // side passes it to the empty setDisplayName.
    dest.writeString(getDisplayName());
    dest.writeInt(this.peerStatusInfo.getPeerStatus().toInt());
  }

  //-------------------------------------------
  public boolean equals(Object o)
  {
    if(o == this) return true;
    if(o == null) return false;
    // Requires the exact same class, so a subclass instance never equals a plain PeerDescription.
    if(!(o.getClass() == getClass())) return false;
    PeerDescription pd = (PeerDescription) o;
    // Equality uses the raw PeerId only, matching hashCode; status, name and type are ignored.
    boolean equalss = PeerId.equals(pd.PeerId);
    return(equalss);
  }

  //-------------------------------------------
  public String getId()
  {
    // Returns the origin id from the JNI manager rather than the stored raw id, or an empty string
    // when the lookup fails.
    return getId(PeerId);
  }

  //-------------------------------------------
  public int getStatus()
  {
    // A peer with no id reports status 0.
    if (PeerId == null)
      return 0;

    // The user's own entry, matched by comparing the raw PeerId with the normalised own id,
    // reports the live profile status instead of the stored one.
    if (PeerId.equals(MyProfile.getNormalizeMyId()))
      return new PeerStatusHelper().getMyProfileStatusInfo().getPeerStatus().toInt();

    return peerStatusInfo.getPeerStatus().toInt();
  }

  //-------------------------------------------
  public String getDisplayName()
  {
    if (DisplayName == null || DisplayName.isEmpty())
    {
      // Fetched from the engine on first use and cached; a null answer is stored as empty, so the
      // engine is asked again on each call until it returns a name.
      DisplayName = AudioEngine.getInstance().GetDisplayName(this.PeerId);

      if (DisplayName == null)
      {
        DisplayName = "";
      }

    }

    return DisplayName;
  }

  //-------------------------------------------
  public String getFirstName()
  {
    // First name, last name and organization are asked of the engine on every call and not cached.
    return AudioEngine.getInstance().GetFirstName(this.PeerId);
  }

  //-------------------------------------------
  public String getLastName()
  {
    return AudioEngine.getInstance().GetLastName(this.PeerId);
  }

  //-------------------------------------------
  public String getOrganization()
  {
    return AudioEngine.getInstance().GetCompany(this.PeerId);
  }

  //-------------------------------------------
  public String getPeerIdWithoutProcessing()
  {
    // Gives the stored id without the JNI mapping that getId applies.
    return this.PeerId;
  }

  //-------------------------------------------
  public String getNormalizedPeerId()
  {
    if (null == NormalizedPeerId || NormalizedPeerId.isEmpty())
    {
      NormalizedPeerId = AudioEngine.getInstance().RemoveInstance(this.PeerId);
    }

    return NormalizedPeerId;
  }

  //-------------------------------------------
  public String getLastDateStr()
  {
    return lastDateStr;
  }

  //-------------------------------------------
  public long getLastDate()
  {
    return this.lastDate;
  }

  //-------------------------------------------
  public SearchMatch getSearchMatch()
  {
    return this.searchMatch;
  }

  //-------------------------------------------
  public JniChatItem getJniChatItem()
  {
    return jniChatItem;
  }

  //-------------------------------------------
  public void setId(String id)
  {
    PeerId = id;
    // Each id change recomputes the normalised id, so the cache follows PeerId.
    NormalizedPeerId = AudioEngine.getInstance().RemoveInstance(this.PeerId);
  }

  //-------------------------------------------
  // no-op: getDisplayName() resolves the name from the engine
  private void setDisplayName(String dn)
  {
  }

  //-------------------------------------------
  public void setJniChatItem(JniChatItem jniChatItem)
  {
    this.jniChatItem = jniChatItem;
    // A null chat item resets the last date to 0 rather than keeping the old one.
    this.setLastDate(jniChatItem != null ? jniChatItem.time : 0);
  }

  //-------------------------------------------
  public void setSearchMatch(SearchMatch m)
  {
    this.searchMatch = m;
  }

  //-------------------------------------------
  public CallInfoJni getCallInfo()
  {
    return callInfo;
  }

  //-------------------------------------------
  public boolean isConference()
  {
    // Needs callInfo to be set first; only CT_MULTISTREAM counts as a conference.
    if (callInfo.getM_confType() == JniConferenceType.CT_MULTISTREAM)
    {
      return true;
    }

    return false;
  }

  //-------------------------------------------
  public void setCallInfo(CallInfoJni callInfo)
  {
    this.callInfo = callInfo;
    // callInfo must be non-null here; its start time becomes the last date.
    this.setLastDate(callInfo.getM_startTime());
  }

  //-------------------------------------------
  public void setCallType(int callType)
  {
    this.callType = callType;
  }

  //-------------------------------------------
  public boolean isEditable()
  {
    return isEditable;
  }

  //-------------------------------------------
  public void setEditable(boolean editable)
  {
    this.isEditable = editable;
  }

  //-------------------------------------------
  public boolean isInAB()
  {
    return !External;
  }

  //-------------------------------------------
  @Override
  public int hashCode()
  {
    // Hashes the raw PeerId as equals compares it; PeerId must be non-null.
    return PeerId.hashCode();
  }

  //-------------------------------------------
  @Override
  public String toString()
  {
    // Builds the text up to "Group=" and passes it with the group and closing bracket to
    // AudioEngine.finishDescription.
    return AudioEngine.finishDescription(
            new StringBuilder("PeerDescription ["+
                             "PeerId" +"="+PeerId+", "+
                             "Status" +"="+peerStatusInfo.toString()+", "+
                             "DisplayName" +"="+DisplayName+", "+
                             "External" +"="+ External+", "+
                             "mType" +"="+ addressBookItemType.value+", "+
                             "Group" +"="
                            ),
                            this.Group,
                            "]");
  }

  //-------------------------------------------
  public ItemType getType()
  {
    return this.addressBookItemType;
  }

  //-------------------------------------------
  public void setType(ItemType type)
  {
    addressBookItemType = type;
  }

  //-------------------------------------------
  @Override
  public String getGroupName()
  {
    return Group;
  }

  //-------------------------------------------
  public void setGroup(String group)
  {
    Group = group;
  }

  //-------------------------------------------
  public int getNotifyType()
  {
    return notifyType;
  }

  //-------------------------------------------
  public void setNotifyType(int notifyType)
  {
    this.notifyType = notifyType;
  }

  //-------------------------------------------
  public int getCallType()
  {
    return callType;
  }

  //-------------------------------------------
  @Override
  public boolean isRecent()
  {
    return isRecent;
  }

  //-------------------------------------------
  public PeerStatusInfo getPeerStatusInfo()
  {
    return this.peerStatusInfo;
  }

  //-------------------------------------------
  public void setStatusInfo(PeerStatusInfo statusInfo)
  {
    this.peerStatusInfo = statusInfo;
  }

  //-------------------------------------------
  public void updateStatusInfo(int statusId)
  {
    this.peerStatusInfo = PeerStatusHelper.getStatusInfoInstance(statusId, this.PeerId);
  }

  //-------------------------------------------
  public void setRecent(boolean recent)
  {
    isRecent = recent;
  }

  //-------------------------------------------
  public boolean isOnline()
  {
    // Relies on the numeric order of PeerStatus values: any status whose int is at least ONLINE's
    // counts as online.
    return this.peerStatusInfo.getPeerStatus().toInt() >= PeerStatus.ONLINE.toInt();
  }

  //-------------------------------------------
  @Override
  public int compareTo(PeerDescription another)
  {
    // Ids are compared through getId, so each call does two JNI lookups; matching origin ids end
    // the comparison with 0.
    int result = getId().compareTo(another.getId());
    if (0 == result)
    { // contacts' ids matched
      return 0;
    }

    // by status
    int thisStatus = getStatusPriority(this.peerStatusInfo.getPeerStatus().toInt());
    int anotherStatus = getStatusPriority(another.peerStatusInfo.getPeerStatus().toInt());
    if (thisStatus == anotherStatus)
    { // equal statuses
      // by name
      int byName = getDisplayName().toLowerCase().compareTo(another.getDisplayName().toLowerCase());
      // Equal status priorities fall back to a lowercase display-name comparison, then to the
      // origin-id result already computed.
      if (0 == byName)
      {
        // by id
        return (result);
      } else
        return (byName);
    } else
    { // statuses not equal
      // Subtracting this priority from the other's puts the higher value first; if BUSY's int
      // exceeds LOGOFF's, a busy peer sorts before a logged-off one.
      return anotherStatus - thisStatus;
    }

  }

  //-------------------------------------------
} // class PeerDescription
//-------------------------------------------
