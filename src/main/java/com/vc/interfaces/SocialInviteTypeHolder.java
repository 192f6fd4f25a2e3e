/*
 * Contract for objects that report which social invite type they represent.
 */
package com.vc.interfaces;

import com.vc.data.enums.SocialInviteType;

public interface SocialInviteTypeHolder {
    SocialInviteType getType();
}
