/*
 * Immutable result of fetching chat items around a point: the items, flags telling whether the
 * start and the end of the chat were reached, and the count of unsynced messages.
 */
package com.vc.jnilib.chat;

public class JniGetItemsAroundResult {
        public final JniChatItem[] items;
        public final boolean startOfChatReached;
        public final boolean endOfChatReachecd;
        public final int amountOfUnsyncedMessages;

        private JniGetItemsAroundResult(JniChatItem[] items, boolean startOfChatReached, boolean endOfChatReachecd,
                                        int amountOfUnsyncedMessages) {
                this.items = items;
                this.startOfChatReached = startOfChatReached;
                this.endOfChatReachecd = endOfChatReachecd;
                this.amountOfUnsyncedMessages = amountOfUnsyncedMessages;
        }
}
