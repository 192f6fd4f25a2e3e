/*
 * Drives ListAdapter diffing for conference participants. Two rows are the same participant when
 * their ids match, and they are unchanged only when order, display name, rounded avatar and
 * snapshot info all match. For changed rows it also reports, as a PeerPayload, which of those four
 * aspects differ.
 */
package com.prilavel.gui.logic.adapters.conference

import androidx.recyclerview.widget.DiffUtil

import com.vc.data.conference.ParticipantItem

class ConferenceMembersDiffCallback : DiffUtil.ItemCallback<ParticipantItem>() {
    override fun areContentsTheSame(
        oldItem: ParticipantItem,
        newItem: ParticipantItem
    ): Boolean {
        // A null old avatar makes the contents count as changed every time, because a non-null
        // bitmap is required before sameAs is called.
        val oldBitmap = oldItem.contactInfo.GetRoundedBitmap()
        return (
                oldItem.order == newItem.order &&
                        oldItem.contactInfo.GetDisplayName() == newItem.contactInfo.GetDisplayName() &&
                        oldBitmap != null && oldBitmap.sameAs(newItem.contactInfo.GetRoundedBitmap()) &&
                        oldItem.snapshotInfo == newItem.snapshotInfo)

    }

    override fun areItemsTheSame(
        oldItem: ParticipantItem,
        newItem: ParticipantItem
    ): Boolean {
        return oldItem.id == newItem.id
    }

    override fun getChangePayload(oldItem: ParticipantItem, newItem: ParticipantItem): Any? {
        val oldBitmap = oldItem.contactInfo.GetRoundedBitmap()
        return PeerPayload(
            snapShotChanged = oldItem.snapshotInfo != newItem.snapshotInfo,
            displayNameChanged = oldItem.contactInfo.GetDisplayName() != newItem.contactInfo.GetDisplayName(),
            avatarChanged = !(oldBitmap != null && oldBitmap.sameAs(newItem.contactInfo.GetRoundedBitmap())),
            orderChanged = oldItem.order != newItem.order
        )
    }

    /**
     * Each flag defaults to false; getChangePayload sets all four flags from the same comparisons
     * that areContentsTheSame uses.
     */
    data class PeerPayload(
        val snapShotChanged: Boolean = false,
        val displayNameChanged: Boolean = false,
        val avatarChanged: Boolean = false,
        val orderChanged: Boolean = false,
    )


}
