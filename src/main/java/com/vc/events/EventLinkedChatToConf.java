/*
 * Links a conference id to a chat id, both held as public final strings.
 */
package com.vc.events;

public class EventLinkedChatToConf
{
    public final String ConfId;
    public final String ChatId;

    public EventLinkedChatToConf(String confId, String chatId)
    {
        ConfId = confId;
        ChatId = chatId;
    }
}
