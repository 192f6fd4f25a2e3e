package com.vc.data.chat;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vc.data.contacts.MyProfile;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;

/**
 * Parcelable description of a chat screen. P2P pages hold one participant. Group pages hold a
 * title and a participant list.
 */
public final class ChatPage implements Parcelable {

    private static final String EMPTY_STR = "";
    private static final String TAG = ChatPage.class.getSimpleName();

    public String chatId;
    public boolean isGroup;
    private long date;
    private int unreadCount;
    public String title;
    /** The other side of a P2P chat; same as getParticipantId(). */
    public String interlocutorId;
    /** Same as isGroup. */
    public boolean isMultiRecipient;
    @NonNull
    private ArrayList<String> participantsList = new ArrayList<>();
    private String mUid;

    private static final String UID_FORMAT = "title: %1$s isGroup: %2$b chatId: %3$s";


    public static final Creator<ChatPage> CREATOR = new Creator<ChatPage>() {
        @Override
        public ChatPage createFromParcel(Parcel in) {
            return new ChatPage(in);
        }

        @Override
        public ChatPage[] newArray(int size) {
            return new ChatPage[size];
        }
    };

    /**
     * For P2P, an id containing "@" is taken to be a peer id rather than a chat id. It is logged,
     * and the real chat id is looked up from the peer.
     */
    public static ChatPage createChatPage(String chatId) {
        ChatPage chatPage;
        if (!ChatManagerHelper.isP2PChat(chatId)) {
            //group
            String chatTitle = ChatManagerHelper.getGroupChatTitle(chatId);
            ArrayList<String> participants = ChatManagerHelper.getParticipants(chatId);
            chatPage = new ChatPage(chatId, chatTitle, participants);
        } else {
            //P2P
            String participantId;
            String normChatId;

            if (chatId.contains("@")) {
                AppLogger.w(TAG, "Wrong chat id!" + chatId);
                participantId = chatId;
                normChatId = ChatManagerHelper.getP2PChatIdByPeer(chatId);

            } else {
                participantId = ChatManagerHelper.getPeerIdByChatId(chatId);
                normChatId = chatId;
            }

            chatPage = new ChatPage(participantId, normChatId);
        }

        return chatPage;
    }

    private String getParticipantsString() {
        StringBuilder builder = new StringBuilder();
        if (participantsList != null) {
            for (String s : participantsList) {
                builder.append(s);
                builder.append(", ");
            }
        }
        return builder.toString();
    }

    private String makeNotNull(@Nullable String value) {
        return value == null ? EMPTY_STR : value;
    }

    @NonNull
    private ArrayList<String> makeNotNull(@Nullable ArrayList<String> value) {
        return value == null ? new ArrayList<String>() : value;
    }

    /**
     * Cuts everything from the first '/', for example "u@host/res" becomes "u@host". Null passes
     * through unchanged.
     */
    private String normalizeId(@Nullable String value) {
        return value != null && value.contains("/") ?
                value.substring(0, value.indexOf('/'))
                : value;
    }

    public ChatPage(String participantId, String chatId) {
        this.participantsList.add(normalizeId(makeNotNull(participantId)));
        this.chatId = makeNotNull(chatId);
        this.isGroup = false;
        this.date = 0;
        this.unreadCount = 0;
        this.title = EMPTY_STR;
        // The uid is built from the raw participantId, not the normalized one. A null id shows as
        // "null", e.g. "title: null isGroup: false chatId: c1".
        mUid = String.format(UID_FORMAT, participantId, false, chatId);
        interlocutorId = getParticipantId();
    }

    public ChatPage(String interlocutorId, String chatId, boolean isMultiRecipient) {
        this(interlocutorId, chatId, 0, isMultiRecipient, EMPTY_STR);
    }

    public ChatPage(String interlocutorId, String chatId, long date, boolean isMultiRecipient, String title) {
        this(interlocutorId, chatId, date, isMultiRecipient, 0, title);
    }

    /**
     * A page as stored in the chat history: P2P pages keep interlocutorId as their participant,
     * group pages start with no participants.
     */
    public ChatPage(String interlocutorId, String chatId, long date, boolean isMultiRecipient, int unreadCount, String title) {
        this(interlocutorId, chatId);
        if (isMultiRecipient) {
            participantsList = new ArrayList<>();
        }
        this.isGroup = isMultiRecipient;
        this.isMultiRecipient = isMultiRecipient;
        this.date = date;
        this.unreadCount = unreadCount;
        this.title = makeNotNull(title);
        mUid = String.format(UID_FORMAT, this.title, isGroup, this.chatId);
    }

    public ChatPage(String chatId, String chatTitle, ArrayList<String> p) {
        this.chatId = makeNotNull(chatId);
        isGroup = true;
        title = makeNotNull(chatTitle);
        mUid = String.format(UID_FORMAT, title, isGroup, chatId);
        participantsList = makeNotNull(p);
        isMultiRecipient = true;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them: chatId, isGroup, date,
     * unreadCount, title, list. Changing either side alone corrupts the data.
     */
    public ChatPage(Parcel dest) {
        chatId = makeNotNull(dest.readString());
        isGroup = dest.readInt() != 0;
        date = dest.readLong();
        unreadCount = dest.readInt();
        title = dest.readString();
        ArrayList<String> tmpArr = new ArrayList<>();
        ArrayList tmp = dest.readArrayList(ChatPage.class.getClassLoader());
        // List entries are stored as strings through toString.
        for (Object s : tmp) {
            tmpArr.add(s.toString());
        }
        participantsList = makeNotNull(tmpArr);

        if (!isGroup && (participantsList.get(0) == null) && (TextUtils.isEmpty(participantsList.get(0)))) {
            throw new IllegalArgumentException("participantId = " + (participantsList.get(0) == null ? "null" : participantsList.get(0)) + " chatId = " + chatId + " isGroup = " + isGroup);
        }

        mUid = String.format(UID_FORMAT, title, isGroup, chatId);
        interlocutorId = getParticipantId();
        isMultiRecipient = isGroup;
    }

    @NonNull
    public String getUid() {
        return mUid;
    }

    /**
     * Returns "" rather than null when there is no first participant.
     */
    public String getParticipantId() {
        return participantsList.isEmpty() ? "" : participantsList.get(0) != null ? participantsList.get(0) : "";
    }

    @NonNull
    public ArrayList<String> getParticipantsList() {
        return participantsList;
    }

    /**
     * This replaces the list and keeps the caller's reference, so later changes to that list show
     * up here.
     */
    public void addParticipants(@NonNull ArrayList<String> participantsList) {
        this.participantsList = participantsList;
    }

    /**
     * Appends participants, skipping the user's own normalized id. Duplicates are not filtered.
     */
    public void addParticipants(@NonNull String[] participants) {
        for (String s : participants) {
            if (!MyProfile.getNormalizeMyId().equals(s)) {
                participantsList.add(s);
            }
        }
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnread(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public boolean isUnread() {
        return unreadCount > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(chatId);
        dest.writeInt(isGroup ? 1 : 0);
        dest.writeLong(date);
        dest.writeInt(unreadCount);
        dest.writeString(title);
        dest.writeList(participantsList);
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDate() {
        return date;
    }

    /**
     * Stamps the page with the current time when shown.
     */
    public void onShow() {
        setDate(System.currentTimeMillis());
    }

    @Override
    public String toString() {
        return "ChatPage participants = " + getParticipantsString() +
                ", chatId=" + chatId +
                ", isGroup=" + isGroup +
                ", title=" + title +
                ", date=" + DateTimeHelper.getDateTimeInPreferredFormat(date) +
                ", unreadCount=" + unreadCount +
                "]";
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((chatId == null) ? 0 : chatId.hashCode());
        result = prime * result + ((participantsList == null) ? 0 : participantsList.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (isGroup ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ChatPage other = (ChatPage) obj;
        if (chatId == null) {
            if (other.chatId != null)
                return false;
        } else if (!chatId.equals(other.chatId))
            return false;
        if (participantsList == null) {
            if (other.participantsList != null)
                return false;
        } else {
            // Participants are matched by size and membership, so order does not matter. A null
            // entry in this list would throw.
            boolean foundMatch;

            if (participantsList.size() != other.participantsList.size()) {
                return false;
            }
            for (String participant : participantsList) {
                foundMatch = false;
                for (String participantOther : other.participantsList) {
                    if (participant.equals(participantOther)) {
                        foundMatch = true;
                        break;
                    }
                }
                if (!foundMatch) {
                    return false;
                }
            }
        }
        return isGroup == other.isGroup;
    }
}
