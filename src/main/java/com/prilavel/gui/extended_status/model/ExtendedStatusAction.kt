/*
 * Lists the events the status screen can send. Objects cover navigation, dialog, clear, save and
 * exit steps, and data classes carry an emoji, text, duration, flag or status.
 */
package com.prilavel.gui.extended_status.model

sealed interface ExtendedStatusAction {
    data object OnDeleteError : ExtendedStatusAction
    data object OnMainOpen : ExtendedStatusAction
    data object OnRecommendedOpen : ExtendedStatusAction
    data object OnDurationOpen : ExtendedStatusAction
    data object OnDismissDialog : ExtendedStatusAction
    data object OnClearStatus : ExtendedStatusAction
    data object OnSaveStatus : ExtendedStatusAction
    data object OnExit : ExtendedStatusAction
    data object OnExitWithoutSaving : ExtendedStatusAction

    data class OnEmojiSelected(val emoji: String) : ExtendedStatusAction
    data class OnTextChanged(val text: String) : ExtendedStatusAction
    /**
     * Both payloads here are nullable, so null is a valid value for these events.
     */
    data class OnDurationApply(val duration: ExtendedStatusDurationType?) : ExtendedStatusAction
    data class OnDndApply(val isDnd: Boolean?) : ExtendedStatusAction
    data class OnSavedStatusDeleted(val status: ExtendedStatus) : ExtendedStatusAction
    data class OnRecommendedSelected(val status: ExtendedStatus) : ExtendedStatusAction
}
