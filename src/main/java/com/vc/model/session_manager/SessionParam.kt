/*
 * Names each readable session property as a singleton key, so callers can pass one typed object to
 * read a value from a Session. Every key implements extract by reading one field through a safe
 * call, so a null session yields null instead of throwing. Because the interface is sealed, the
 * set of keys is fixed to those declared here, which lets when-expressions over them be
 * exhaustive.
 */
package com.vc.model.session_manager

import com.vc.data.contacts.ContactInfo
import com.vc.jnilib.data.LanguageCode
import com.vc.model.session_manager.instances.Session
import java.util.BitSet

/**
 * Universal way to extract session params
 */
sealed interface SessionParam<T> {
    /**
     * T is already nullable here, so a null result cannot tell a missing session apart from a
     * session that has no interlocutor.
     */
    object Interlocutor : SessionParam<ContactInfo?> {
        override fun extract(session: Session?) = session?.interlocutor
    }

    /**
     * The time comes back boxed as Long?, and null means there was no session.
     */
    object StartSessionTime : SessionParam<Long> {
        override fun extract(session: Session?) = session?.startSessionTime
    }

    object Type : SessionParam<SessionType> {
        override fun extract(session: Session?) = session?.sessionType
    }

    object PeerID : SessionParam<String> {
        override fun extract(session: Session?) = session?.peerID
    }

    object SessionId : SessionParam<String> {
        override fun extract(session: Session?) = session?.sessionID
    }

    object ChatId : SessionParam<String> {
        override fun extract(session: Session?) = session?.chatId
    }

    object Topic : SessionParam<String> {
        override fun extract(session: Session?) = session?.topic
    }

    object VadSupport : SessionParam<Boolean> {
        override fun extract(session: Session?) = session?.vadSupport
    }

    object VadStatus : SessionParam<Boolean> {
        override fun extract(session: Session?) = session?.vadStatus
    }

    object DevicePolicyType : SessionParam<DevicePolicy> {
        override fun extract(session: Session?) = session?.devicePolicyType
    }

    object ConnectionURL : SessionParam<String> {
        override fun extract(session: Session?) = session?.connectionURL
    }

    object AutoInviteAccept : SessionParam<Boolean> {
        override fun extract(session: Session?) = session?.autoInviteAccept
    }

    object AccessSessionType : SessionParam<AccessType> {
        override fun extract(session: Session?) = session?.accessType
    }

    object MemberRights : SessionParam<BitSet> {
        override fun extract(session: Session?) = session?.memberRights
    }

    object InterlocutorHoldStatus : SessionParam<Boolean> {
        override fun extract(session: Session?) = session?.interlocutorHoldStatus
    }

    object TranslationSupport : SessionParam<Boolean> {
        override fun extract(session: Session?) = session?.translationSupport
    }

    object SpeechSupport : SessionParam<Boolean> {
        override fun extract(session: Session?) = session?.speechSupport
    }

    object WaitingRoomSupport : SessionParam<Boolean> {
        override fun extract(session: Session?) = session?.waitingRoomSupport
    }

    object MyWaitingRoomStatus : SessionParam<Boolean> {
        override fun extract(session: Session?) = session?.myWaitingRoomStatus
    }

    object MyTranslationStatus : SessionParam<Boolean> {
        override fun extract(session: Session?) = session?.myTranslationStatus
    }

    object Direction : SessionParam<SessionDirection> {
        override fun extract(session: Session?) = session?.direction
    }

    /**
     * As with the other keys, a null session gives null here, not an empty list.
     */
    object TranslationList : SessionParam<List<LanguageCode>> {
        override fun extract(session: Session?) = session?.translationList
    }

    /**
     * This is the contract every key shares. The result is T? even when the key's T is non-null,
     * because a null session produces null; for example, Type.extract(null) returns null, not a
     * SessionType.
     */
    fun extract(session: Session?): T?
}
