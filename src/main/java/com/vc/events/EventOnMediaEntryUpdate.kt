/*
 * Describes one media entry change by its folder id, its index and a MediaEntryAction.
 */
package com.vc.events

import com.vc.data.enums.MediaEntryAction

class EventOnMediaEntryUpdate(val folderId: Int, val index: Int, val action: MediaEntryAction)
