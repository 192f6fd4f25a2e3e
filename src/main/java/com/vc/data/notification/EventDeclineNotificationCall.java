/*
 * Empty class that declares no fields, constructors or methods.
 */
package com.vc.data.notification;

public class EventDeclineNotificationCall {
}
