/*
 * Describes a chat page. The constructor turns a null page id or title into an empty string,
 * conferenceOwner stays null until it is set, and m_lastUpdateTime remains writable.
 */
package com.vc.jnilib.data;

public class ChatV2PageJni
{
    private static final String EMPTY_STR = "";

    public final String    pageId;
    public final boolean   isMultiRecipient;
    public       long      m_lastUpdateTime;
    public final String    title;
    public       String    conferenceOwner;

    /**
     * Maps null to "" and passes any other string through unchanged.
     */
    private String makeNotNull(String str)
    {
        return (str == null ? EMPTY_STR : str);
    }

    public ChatV2PageJni(String pageId, long dt, boolean isMulti, String title)
    {
        this.pageId = makeNotNull(pageId);
        this.isMultiRecipient = isMulti;
        m_lastUpdateTime = dt;
        this.title = makeNotNull(title);
    }

    public String getConferenceOwner() {
        return conferenceOwner;
    }

    public void setConferenceOwner(String confOwner) {
        this.conferenceOwner = confOwner;
    }
}
