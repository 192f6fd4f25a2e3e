/*
 * Decodes a native conference type: the integer type and sub-type become enums through their
 * getType lookups, and the public and audio flags are stored as given.
 */
package com.vc.jnilib.data;

import com.vc.data.enums.GroupConferenceSubType;
import com.vc.data.enums.JniConferenceType;

public class ConfTypeJni {

    public final  JniConferenceType               type;
    public final  GroupConferenceSubType          subType;
    public final  boolean      scopePublic;
    public final  boolean      audio;

    private ConfTypeJni(int type, int subType, boolean scopePublic, boolean audio)
    {
        this.type = JniConferenceType.getType(type);
        this.subType = GroupConferenceSubType.getType(subType);
        this.scopePublic = scopePublic;
        this.audio = audio;
    }
}
