/*
 * Base event holding one ContactInfo, created through a protected constructor by subclasses or
 * package code.
 */
package com.vc.events;

import com.vc.data.contacts.ContactInfo;

public class EventSingleContactBase {

    public final ContactInfo Contact;
	
	protected EventSingleContactBase(ContactInfo info){
        this.Contact = info;
	}
}
