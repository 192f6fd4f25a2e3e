/*
 * Session holds what is known about one call or conference as an immutable value in which every
 * field is nullable and null means not yet known. A Session is never changed in place. mergeWith
 * overlays another partial Session field by field, and withSnapshot derives fields from a
 * SessionSnapshot, and each returns a new instance. The memberRights bit set that withSnapshot
 * fills while the conference is active or on hold is what checkConferencePermission later reads.
 * toString renders the state as a readable line.
 */
package com.vc.model.session_manager.instances

import com.vc.data.conference.SessionSnapshot
import com.vc.data.contacts.ContactInfo
import com.vc.jnilib.CMRFlags
import com.vc.jnilib.data.LanguageCode
import com.vc.model.session_manager.AccessType
import com.vc.model.session_manager.DevicePolicy
import com.vc.model.session_manager.SessionDirection
import com.vc.model.session_manager.SessionType
import java.util.BitSet

/**
 * Every constructor parameter defaults to null, so callers can build partial instances that carry
 * only the fields an event reports. Those instances are then combined through mergeWith.
 */
data class Session(
    val sessionID: String? = null,
    val direction: SessionDirection? = null,
    val startSessionTime: Long? = null,
    val peerID: String? = null,
    val sessionType: SessionType? = null,
    val devicePolicyType: DevicePolicy? = null,
    val interlocutor: ContactInfo? = null,
    val interlocutorHoldStatus: Boolean? = null,
    val accessType: AccessType? = null,
    val connectionURL: String? = null,
    val memberRights: BitSet? = null,
    val speechSupport: Boolean? = null,
    val vadSupport: Boolean? = null,
    val waitingRoomSupport: Boolean? = null,
    val translationSupport: Boolean? = null,
    val myTranslationStatus: Boolean? = null,
    val chatId: String? = null,
    val topic: String? = null,
    val vadStatus: Boolean? = null,
    val myWaitingRoomStatus: Boolean? = null,
    val translationList: List<LanguageCode>? = null,
    val autoInviteAccept: Boolean? = null,
    val isRemarkDisabled: Boolean? = null
) {
    /**
     * Без известных прав участника (memberRights == null) разрешение не выдаётся.
     */
    fun checkConferencePermission(permission: CMRFlags): Boolean {
        if (memberRights == null) return false
        // memberRights is smart-cast to non-null here, so the flag check always receives a real
        // BitSet.
        return CMRFlags.checkCMRFlag(memberRights, permission)
    }

    /**
     * A non-null field of other wins, and a null field of other keeps this instance's value. With
     * topic = "A" here, other.topic = null gives "A" and other.topic = "B" gives "B". A false
     * Boolean in other still overrides true, because only null falls through. A field can never be
     * reset to null through a merge.
     */
    fun mergeWith(other: Session): Session {
        val mergeSessionID = other.sessionID ?: sessionID
        val mergeDirection = other.direction ?: direction
        val mergeStartSessionTime = other.startSessionTime ?: startSessionTime
        val mergePeerID = other.peerID ?: peerID
        val mergeSessionType = other.sessionType ?: sessionType
        val mergeDevicePolicyType = other.devicePolicyType ?: devicePolicyType
        val mergeInterlocutor = other.interlocutor ?: interlocutor
        val mergeInterlocutorHoldStatus = other.interlocutorHoldStatus ?: interlocutorHoldStatus
        val mergeAccessType = other.accessType ?: accessType
        val mergeConnectionURL = other.connectionURL ?: connectionURL
        val mergeMemberRights = other.memberRights ?: memberRights
        val mergeSpeechSupport = other.speechSupport ?: speechSupport
        val mergeVADSupport = other.vadSupport ?: vadSupport
        val mergeWaitingRoomSupport = other.waitingRoomSupport ?: waitingRoomSupport
        val mergeTranslationSupport = other.translationSupport ?: translationSupport
        val mergeMyTranslationStatus = other.myTranslationStatus ?: myTranslationStatus
        val mergeChatID = other.chatId ?: chatId
        val mergeTopic = other.topic ?: topic
        val mergeVADStatus = other.vadStatus ?: vadStatus
        val mergeMyWaitingRoomStatus = other.myWaitingRoomStatus ?: myWaitingRoomStatus
        val mergeTranslationList = other.translationList ?: translationList
        val mergeAutoInviteAccept = other.autoInviteAccept ?: autoInviteAccept
        val mergeRemarkDisabled = other.isRemarkDisabled ?: isRemarkDisabled
        // The arguments are positional, so their order must match the primary constructor exactly.
        // A new trailing field that is left out of this call compiles anyway and silently falls
        // back to its default of null.
        return Session(
            mergeSessionID,
            mergeDirection,
            mergeStartSessionTime,
            mergePeerID,
            mergeSessionType,
            mergeDevicePolicyType,
            mergeInterlocutor,
            mergeInterlocutorHoldStatus,
            mergeAccessType,
            mergeConnectionURL,
            mergeMemberRights,
            mergeSpeechSupport,
            mergeVADSupport,
            mergeWaitingRoomSupport,
            mergeTranslationSupport,
            mergeMyTranslationStatus,
            mergeChatID,
            mergeTopic,
            mergeVADStatus,
            mergeMyWaitingRoomStatus,
            mergeTranslationList,
            mergeAutoInviteAccept,
            mergeRemarkDisabled
        )
    }

    /**
     * The interlocutor appears only through its display name rather than the whole contact object.
     * Each segment after the first starts with ", " so that the fields read as one comma-separated
     * list.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("Session[")
            .append("id=$sessionID")
            .append(", направление=$direction")
            .append(", старт=$startSessionTime")
            .append(", peer=$peerID")
            .append(", тип=$sessionType")
            .append(", аудио/видео=$devicePolicyType")
            .append(", собеседник=${interlocutor?.GetDisplayName()}")
            .append(", собеседник в холде=${interlocutorHoldStatus}")
            .append(", доступ=$accessType")
            .append(", ссылка=$connectionURL")
            .append(", права=$memberRights")
            .append(", реплики=$speechSupport")
            .append(", VAD=$vadSupport")
            .append(", VAD статус=$vadStatus")
            .append(", зал ожидания=$waitingRoomSupport")
            .append(", я в зале=$myWaitingRoomStatus")
            .append(", перевод=$translationSupport")
            .append(", я переводчик=$myTranslationStatus")
            .append(", языки перевода=$translationList")
            .append(", чат=$chatId")
            .append(", название=$topic")
            .append(", авто принятие=$autoInviteAccept")
            .append("]")
        return builder.toString()
    }

    /**
     * Применяет снимок состояния [snapshot] к сессии: заполняет тип, доступ,
     * направление, ссылку, чат и название. Время старта, права и флаги
     * возможностей обновляются только для активной конференции или удержания.
     */
    fun withSnapshot(snapshot: SessionSnapshot): Session {
        // Only the CONFERENCE and ON_HOLD states count as active. In any other state only the base
        // fields below are refreshed.
        val isActiveConference = snapshot.lifecycle.state == SessionSnapshot.State.CONFERENCE ||
            snapshot.lifecycle.state == SessionSnapshot.State.ON_HOLD

        // The session type and access type are overwritten from the snapshot's form flags on every
        // call, whatever they were before.
        val resolvedType = if (snapshot.form.p2p) SessionType.P2P else SessionType.Conference
        val resolvedAccess = if (snapshot.form.public) AccessType.Public else AccessType.Private
        // A direction that is already known is kept. The snapshot's outgoing flag is used only
        // while direction is still null, so the direction is fixed by the first snapshot that sets
        // it.
        val resolvedDirection = direction ?: if (snapshot.lifecycle.outgoing) {
            SessionDirection.OutComing
        } else {
            SessionDirection.Incoming
        }

        // An empty string from the snapshot falls back to the current value. With meta.topic = ""
        // and topic = "Standup", the result stays "Standup". If both are missing, the result can
        // still be null.
        val resolvedTopic = snapshot.meta.topic.ifEmpty { topic }
        val resolvedConnectionUrl = snapshot.meta.joinUrl.ifEmpty { connectionURL }
        val resolvedChatId = snapshot.meta.chatId.ifEmpty { chatId }

        // copy keeps every field that is not listed, such as peerID, interlocutor and
        // translationList.
        val base = copy(
            direction = resolvedDirection,
            sessionType = resolvedType,
            accessType = resolvedAccess,
            connectionURL = resolvedConnectionUrl,
            chatId = resolvedChatId,
            topic = resolvedTopic
        )

        return if (isActiveConference) {
            base.copy(
                startSessionTime = startSessionTime ?: System.currentTimeMillis(),
                interlocutorHoldStatus = if (snapshot.form.p2p) {
                    snapshot.rights.interlocutorOnHold
                } else {
                    interlocutorHoldStatus
                },
                memberRights = CMRFlags.getBitSet(snapshot.rights.cmrFlags),
                speechSupport = snapshot.features.remarkEnabled,
                vadSupport = snapshot.features.vadSupported,
                waitingRoomSupport = snapshot.features.waitingRoomEnabled,
                translationSupport = snapshot.features.translationMode,
                vadStatus = snapshot.features.vadEnabled,
                myWaitingRoomStatus = snapshot.features.iamInWaitingRoom,
                myTranslationStatus = snapshot.features.iamTranslator,
            )
        } else {
            // Outside an active state, the start time, rights and feature flags keep their
            // previous values and are not cleared.
            base
        }
    }
}
