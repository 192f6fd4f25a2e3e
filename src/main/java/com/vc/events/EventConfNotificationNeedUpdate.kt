/*
 * Event carrying one flag: whether the call activity is resumed.
 */
package com.vc.events

class EventConfNotificationNeedUpdate(val callActivityResumed: Boolean)
