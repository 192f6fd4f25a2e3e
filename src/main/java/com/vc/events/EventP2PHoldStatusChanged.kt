/*
 * Carries an array of InstanceInfo entries describing a P2P hold status change.
 */
package com.vc.events

import com.vc.data.contacts.InstanceInfo

class EventP2PHoldStatusChanged(val list: Array<InstanceInfo>)
