/*
 * Immutable snapshot of a chat preview: its id, owner, title, avatar bitmap, participant count and
 * whether moderation is on. The only way to build one from outside is the static create factory,
 * which passes its arguments unchanged to the private constructor.
 */
package com.vc.jnilib.chat;

import android.graphics.Bitmap;

public class JniChatPreview {
    public final String ChatId;	//	< идентификатор чата
    public final String Owner;	//	< владелец чата
    public final String Title;	//	< название чата
    public final Bitmap Avatar; //   < аватарка чата
    public final long   ParticipantsCount; //	< количество участников
    public final boolean Moderation;			//	< включена ли модерация для чата

    private JniChatPreview(String ChatId, String Owner, String Title, Bitmap Avatar, long ParticipantsCount, boolean Moderation) {
        this.ChatId = ChatId;
        this.Owner = Owner;
        this.Title = Title;
        this.Avatar = Avatar;
        this.ParticipantsCount = ParticipantsCount;
        this.Moderation = Moderation;
    }

    /**
     * Performs no checks, so null strings and the Bitmap reference are stored as given.
     */
    public static JniChatPreview create(String ChatId, String Owner, String Title, Bitmap Avatar, long ParticipantsCount, boolean Moderation) {
        return new JniChatPreview(ChatId, Owner, Title, Avatar, ParticipantsCount, Moderation);
    }
}
