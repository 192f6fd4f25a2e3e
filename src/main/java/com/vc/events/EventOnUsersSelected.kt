/*
 * Carries the ids of the selected users as a read-only list of strings.
 */
package com.vc.events

class EventOnUsersSelected(val selectedIds: List<String>)
