/*
 * Chat participant with an id, a participant type and an optional role, where -1 is the field
 * default.
 */
package com.vc.jnilib.chat;

public class JniParticipant {

    public String partId; //  < идентификатор участника

    public ParticipantType type = ParticipantType.undef;//  < тип идентификатора
    public int roleId = -1;//  < опциональный параметр, роль участника

    /**
     * The type arrives as an ordinal and is decoded by ParticipantType.FromInt, so codes outside 0
     * to 2 become undef.
     */
    private JniParticipant(String partId, int type, int role) {
        this.partId = partId;
        this.type = ParticipantType.FromInt(type);
        this.roleId = role;
    }

    /**
     * Inverse of FromInt: returns the ordinal of the current type.
     */
    private int GetType() {
        return type.ordinal();
    }

    public enum ParticipantType {
        undef,
        client,
        server,
        ;

        private static final ParticipantType[] cache = ParticipantType.values();

        public static ParticipantType FromInt(int res) {
            if (res >= 0 && res < cache.length) {
                return cache[res];
            }
            return undef;
        }
    }
}
