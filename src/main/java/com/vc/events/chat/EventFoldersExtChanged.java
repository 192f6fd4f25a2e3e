/*
 * Carries an array of folder records, with the array reference kept uncopied.
 */
package com.vc.events.chat;

import com.vc.jnilib.chat.JniRawFolder;

public class EventFoldersExtChanged {

    public final JniRawFolder[] Folders;

    public EventFoldersExtChanged(JniRawFolder[] folders) {
        Folders = folders;
    }
}
