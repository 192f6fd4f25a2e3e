/*
 * Extension info carrying the new chat title string.
 */
package com.vc.jnilib.chat;

public class JniEditChatTitle extends JniExtInfo {

    public String title;

    public JniEditChatTitle(String title) {
        this.title = title;
    }
}
