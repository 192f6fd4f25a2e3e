/*
 * Record of one call entry built from raw native values. The constructor turns integer codes for
 * conference type, state and termination cause into enums once, and the other methods answer
 * questions from the stored fields. The direction code drives isIncoming, isOutgoing, isMissed and
 * isMissedOnRecipientSide. The conference type decides whether the entry is point-to-point or
 * multi-party, and that split chooses which identifier getIdFull returns and whether shouldIgnore
 * can be true. Equality, hashing and toString all work on one field set that leaves out
 * termination cause and linked chat.
 */
package com.vc.jnilib.data;

import com.vc.data.enums.JniConferenceType;
import com.vc.data.enums.TerminationCause;

import java.util.Objects;

public class CallInfoJni {

    /**
     * Codes stored in m_direction; any other value makes isIncoming, isOutgoing and isMissed all
     * false.
     */
    public static final int       DIRECTION_IN   = 0;
    public static final int       DIRECTION_OUT  = 1;
    public static final int       DIRECTION_MISS = 2;
    public final int              REQUEST_TYPE_ALL    = 0;
    public final int              REQUEST_TYPE_READ   = 1;
    public final int              REQUEST_TYPE_UNREAD = 2;
    private final long            m_id;
    private final int             m_direction;
    JniConferenceType             m_confType;
    private final String          m_peerId;
    private final boolean         m_readDone;
    private final long            m_startTime;
    private final long            m_endTime;
    private final long            m_duration;
    private final String          m_conferenceId;          /**< Дополнительно содержит id конфы (для мульти) */
    private final String          m_conferenceCallId;      /**< Дополнительно содержит id звонка в конфе (для мульти) */
    private final String          m_conferenceName;
    State                         m_state;
    private final boolean         m_isModerator;
    private final TerminationCause m_terminationCause;
    private final String          m_linkedChat;

    /**
     * State.get maps unknown state codes to conf_deleted, while the conference type and
     * termination cause codes are resolved by their own enum lookups.
     */
    public CallInfoJni(long id, int direction, int confType, String peerId, boolean readDone, long startTime, long endTime, long duration, String conferenceId, String conferenceCallId, String conferenceName, int state, boolean isModerator, int terminationCause, String linkedChat)
    {
        super();
        m_id = id;
        m_direction = direction;
        m_confType = JniConferenceType.getType(confType);
        m_peerId = peerId;
        m_readDone = readDone;
        m_startTime = startTime;
        m_endTime = endTime;
        m_duration = duration;
        m_conferenceId = conferenceId;
        m_conferenceCallId = conferenceCallId;
        m_conferenceName = conferenceName;
        m_state = State.get(state);
        m_isModerator = isModerator;
        m_terminationCause = TerminationCause.FromInt(terminationCause);
        m_linkedChat = linkedChat;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        CallInfoJni jni = (CallInfoJni) obj;
        // Enum fields are compared by identity and strings null-tolerantly through Objects.equals.
        // Termination cause and linked chat take no part, so two entries that differ only there
        // are equal.
        return m_id == jni.m_id &&
                m_direction == jni.m_direction &&
                m_readDone == jni.m_readDone &&
                m_startTime == jni.m_startTime &&
                m_endTime == jni.m_endTime &&
                m_duration == jni.m_duration &&
                m_isModerator == jni.m_isModerator &&
                m_confType == jni.m_confType &&
                Objects.equals(m_peerId, jni.m_peerId) &&
                Objects.equals(m_conferenceId, jni.m_conferenceId) &&
                Objects.equals(m_conferenceCallId, jni.m_conferenceCallId) &&
                Objects.equals(m_conferenceName, jni.m_conferenceName) &&
                m_state == jni.m_state;
    }

    public int getDirection() {
        return m_direction;
    }

    public long getId() {
        return m_id;
    }

    public String getIdFull() {
        // Multi-party entries return the conference call id, or the conference id when the call id
        // is empty; point-to-point entries return the peer id. For example, conferenceCallId ""
        // with conferenceId "c1" yields "c1". Both conference strings must be non-null for multi
        // entries.
        return isMulti() ? getM_conferenceCallId().isEmpty() ? getM_conferenceId() : getM_conferenceCallId() : getPeerId();
    }

    public String getLinkedChat() {
        return m_linkedChat;
    }

    public JniConferenceType getM_confType() {
        return m_confType;
    }

    public String getM_conferenceCallId() {
        return m_conferenceCallId;
    }

    public String getM_conferenceId() {
        return m_conferenceId;
    }

    public String getM_conferenceName() {
        return m_conferenceName;
    }

    public int getM_direction() {
        return m_direction;
    }

    public long getM_endTime() {
        return m_endTime;
    }

    public long getM_id() {
        return m_id;
    }

    public long getM_startTime() {
        return m_startTime;
    }

    public State getM_state() {
        return m_state;
    }

    public String getPeerId() {
        return m_peerId;
    }

    public TerminationCause getTerminationCause() {
        return m_terminationCause;
    }

    @Override
    public int hashCode() {
        // Uses the same thirteen fields as equals, so equal entries hash alike.
        int hash = (Objects.hash(
                m_id,
                m_direction,
                m_confType,
                m_peerId,
                m_readDone,
                m_startTime,
                m_endTime,
                m_duration,
                m_conferenceId,
                m_conferenceCallId,
                m_conferenceName,
                m_state,
                m_isModerator));
        return hash;
    }

    public boolean isIncoming() {
        return m_direction == DIRECTION_IN;
    }

    public boolean isM_isModerator() {
        return m_isModerator;
    }

    public boolean isM_readDone() {
        return m_readDone;
    }

    public boolean isMissed() {
        return m_direction == DIRECTION_MISS;
    }

    /**
     * Only outgoing entries can qualify, and such an entry counts as missed unless its end time is
     * strictly after its start time. For example, start 100 and end 100 gives true, while end 160
     * gives false.
     */
    public boolean isMissedOnRecipientSide() {
        boolean missed = true;
        if (m_direction != DIRECTION_OUT) {
            return false;
        }
        if (m_endTime > m_startTime) {
            missed = false;
        }
        return missed;
    }

    /**
     * Every conference type other than the two private ones counts as multi.
     */
    public boolean isMulti() {
        return !isP2P();
    }

    public boolean isOutgoing() {
        return m_direction == DIRECTION_OUT;
    }

    public boolean isP2P() {
        switch (m_confType) {
            case CT_PRIVATE:
            case CT_PRIVATE_DIRECTLY:
                return true;
            default:
                return false;
        }
    }

    public boolean shouldIgnore() {
        // True for a multi-party entry whose conference id and name are both empty; point-to-point
        // entries never qualify. Both strings must be non-null when the entry is multi.
        return isMulti() && getM_conferenceId().isEmpty() && getM_conferenceName().isEmpty();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CallInfoJni{");
        sb.append("m_id=").append(m_id);
        sb.append(", m_direction=").append(m_direction);
        sb.append(", m_confType=").append(m_confType);
        sb.append(", m_peerId='").append(m_peerId).append('\'');
        sb.append(", m_readDone=").append(m_readDone);
        sb.append(", m_startTime=").append(m_startTime);
        sb.append(", m_endTime=").append(m_endTime);
        sb.append(", m_duration=").append(m_duration);
        sb.append(", m_conferenceId='").append(m_conferenceId).append('\'');
        sb.append(", m_conferenceCallId='").append(m_conferenceCallId).append('\'');
        sb.append(", m_conferenceName='").append(m_conferenceName).append('\'');
        sb.append(", m_state=").append(m_state);
        sb.append(", m_isModerator=").append(m_isModerator);
        sb.append('}');
        return sb.toString();
    }

    /**
     * The array position of each constant equals its numeric code for 0 through 10.
     */
    public enum State {
        in_progress(0),
        invite_sent(1),
        invite_received(2),
        invite_to_multi_sent(3),
        invite_to_multi_received(4),
        reqinvite_sent(5),
        reqinvite_received(6),
        accept_sent(7),
        accept_received(8),
        join_sent(9),
        join_received(10),
        conf_deleted(999);

        private static final State[] cache = values();
        private final int m_value;

        State(int value) {
            m_value = value;
        }

        public static State get(int index) {
            // Looks up by array position, not by m_value. Indices 0 to 10 return the matching
            // state and index 11 is conf_deleted itself. Anything negative or 12 and above, such
            // as 999, also falls back to conf_deleted.
            return (index < 0 || index >= cache.length) ? conf_deleted : cache[index];
        }
    }
}
