/*
 * Immutable pair of visible-message counts, split into unsynced and synced, which the private
 * constructor takes in that order.
 */
package com.vc.jnilib.chat;

public class JniCountVisibleMessagesResult {
        public final int amountOfUnsyncedMessages;
        public final int amountOfSyncedMessages;

        private JniCountVisibleMessagesResult(int amountOfUnsyncedMessages, int amountOfSyncedMessages) {
                this.amountOfUnsyncedMessages = amountOfUnsyncedMessages;
                this.amountOfSyncedMessages = amountOfSyncedMessages;
        }
}
