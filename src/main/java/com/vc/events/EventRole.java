/*
 * Immutable event bundling an instance, a participant role, a role event type, an inquiry answer
 * and a Bitmap, all set once by the constructor.
 */
package com.vc.events;

import android.graphics.Bitmap;

import com.vc.data.contacts.InstanceInfo;
import com.vc.data.enums.JniParticipantRole;
import com.vc.data.enums.JniRoleEventType;
import com.vc.data.enums.JniRoleInquiryAnswer;

public class EventRole {

	public final InstanceInfo Info;
	public final JniParticipantRole Role;
	public final JniRoleEventType EventType;
	public final JniRoleInquiryAnswer InquiryAnswer;
	/**
	 * The Bitmap reference is stored as given, so the receiver shares the sender's bitmap object.
	 */
	public final Bitmap Image;

	public EventRole(InstanceInfo info, JniParticipantRole role, JniRoleEventType eventType,
			JniRoleInquiryAnswer inquiryAnswer, Bitmap image) {
		Info = info;
		Role = role;
		EventType = eventType;
		InquiryAnswer = inquiryAnswer;
		Image = image;
	}
}
