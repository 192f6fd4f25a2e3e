/*
 * Stores the given record type, substituting RecordType.None when null is passed, so recordType is
 * never null.
 */
package com.vc.events

import com.vc.data.enums.RecordType

class EventUpdateConfTranscriptionState(
    type: RecordType?,
) {
    val recordType = type ?: RecordType.None
}
