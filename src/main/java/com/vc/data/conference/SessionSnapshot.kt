/*
 * SessionSnapshot groups the values of one session into six immutable nested records. Each record
 * stores raw integer codes and exposes typed views as computed properties. These views decode
 * again on every read, and most of them fall back to a default when a code is unknown. toString
 * renders every group into multi-line debug text, using private helpers that turn empty strings
 * and non-positive times into a dash.
 */
package com.vc.data.conference

import com.vc.data.enums.GroupConferenceSubType
import com.vc.data.enums.JniConferenceType
import com.vc.data.enums.JniParticipantRole
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Снимок текущей сессии: идентификация, жизненный цикл, тип,
 * участники и права, возможности и метаданные.
 */
data class SessionSnapshot(
    val identity: Identity,
    val lifecycle: Lifecycle,
    val form: Form,
    val rights: Rights,
    val features: Features,
    val meta: Meta,
) {

    /**
     * Codes come from the explicit value field, not the ordinal. fromInt searches entries for a
     * matching value, so 5 gives CONFERENCE, and 8 or -1 gives NONE.
     */
    enum class State(val value: Int) {
        NONE(0),
        COMING(1),
        ACCEPTING(2),
        PENDING(3),
        OUTGOING_INVITE(4),
        CONFERENCE(5),
        REQUEST_DONE(6),
        ON_HOLD(7);

        companion object {
            /** Неизвестный код даёт [NONE]. */
            @JvmStatic
            fun fromInt(v: Int): State = entries.firstOrNull { it.value == v } ?: NONE
        }
    }

    /** Политика приглашений; код — порядковый номер значения. */
    enum class InvitePolicy {
        /**
         * The code is the ordinal, so reordering or inserting entries changes how the stored
         * invitePolicyValue codes decode.
         */
        EVERYONE,

        ONLY_LEADERS;

        /**
         * getOrNull returns null for both negative and too-large indices. So 1 gives ONLY_LEADERS,
         * while 2 or -1 both decode to EVERYONE.
         */
        companion object {
            /** Код вне диапазона даёт [EVERYONE]. */
            @JvmStatic
            fun fromInt(v: Int): InvitePolicy =
                entries.getOrNull(v) ?: EVERYONE
        }
    }

    /** Область действия зала ожидания; код — порядковый номер значения. */
    enum class WaitingRoomScope {
        /**
         * As with InvitePolicy, declaration order defines the codes 0 to 3. A new entry must go at
         * the end to keep the existing codes stable.
         */
        ALL,

        UNPLANNED,

        STRANGERS,

        GUESTS;

        /**
         * For example, 3 gives GUESTS, while 4 or -1 falls back to ALL.
         */
        companion object {
            /** Код вне диапазона даёт [ALL]. */
            @JvmStatic
            fun fromInt(v: Int): WaitingRoomScope =
                entries.getOrNull(v) ?: ALL
        }
    }

    data class Identity(
        val uniqId: Int,
        val confId: String,
        val confIdVerified: Boolean,
        val inviteId: String,
        val alias: String,
    )

    /**
     * stateValue stays raw, and state is recomputed from it on each access. An unknown code such
     * as 9 reads as NONE, but toString still prints the 9 next to it.
     */
    data class Lifecycle(
        val stateValue: Int,
        val statusFlags: Int,
        /** Звонок исходящий. */
        val outgoing: Boolean,
        val startTimeMs: Long,
        val expireTimeMs: Long,
    ) {
        val state: State get() = State.fromInt(stateValue)
    }

    /**
     * group is derived as the negation of p2p, so the two can never disagree. The type and subtype
     * lookups are delegated to the enum classes on each read.
     */
    data class Form(
        val typeValue: Int,

        val subtypeValue: Int,

        /** 1 — публичная, иначе личная. */
        val scopeValue: Int,

        val p2p: Boolean,
    ) {
        private companion object {
            const val SCOPE_PUBLIC = 1
        }

        val group: Boolean get() = !p2p
        /**
         * Only an exact 1 means public. Any other scopeValue, such as 0 or 2, is treated as
         * personal.
         */
        val `public`: Boolean get() = scopeValue == SCOPE_PUBLIC
        val subtype: GroupConferenceSubType get() = GroupConferenceSubType.getType(subtypeValue)
        val type: JniConferenceType get() = JniConferenceType.getType(typeValue)
    }

    data class Rights(
        val ownerId: String,

        val iamOwner: Boolean,

        /** Сырой код роли участника; роль доступна через [myRole]. */
        val myRoleValue: Int,

        val cmrFlags: Int,

        val maxParticipants: Int,

        val maxCast: Int,

        /** Собеседник в P2P. */
        val peerId: String,

        /** Собеседник на удержании. */
        val interlocutorOnHold: Boolean,
    ) {
        /**
         * Decoding goes through JniParticipantRole.FromInt on every read, so only myRoleValue
         * takes part in equality and copying.
         */
        val myRole: JniParticipantRole get() = JniParticipantRole.FromInt(myRoleValue)
    }

    /** Возможности сессии. */
    data class Features(
        val vadSupported: Boolean,
        val vadEnabled: Boolean,
        val vadVersion: Int,

        val parametricLayouts: Boolean,
        val remarkEnabled: Boolean,
        val translationMode: Boolean,
        val iamTranslator: Boolean,

        val waitingRoomEnabled: Boolean,

        /** Сырой код видимости зала ожидания. Доступен через `waitingRoomScope`. */
        val waitingRoomScopeValue: Int,

        val iamInWaitingRoom: Boolean,

        /** Сырой код политики приглашений. Доступен через `invitePolicy`. */
        val invitePolicyValue: Int,

        /** Битовая маска возможностей (удержание, перевод звонка). */
        val confCaps: Long,
    ) {
        /**
         * The typed policy and scope are recomputed from the raw codes, so copy() needs only the
         * raw fields to change.
         */
        val invitePolicy: InvitePolicy get() = InvitePolicy.fromInt(invitePolicyValue)
        val waitingRoomScope: WaitingRoomScope get() = WaitingRoomScope.fromInt(waitingRoomScopeValue)
        /**
         * Each flag tests a single bit of confCaps and ignores all other bits. For example,
         * confCaps 3 reports both hold and transfer, while 2 reports transfer only.
         */
        val supportsHold: Boolean get() = (confCaps and CAPS_HOLD) != 0L
        val supportsTransfer: Boolean get() = (confCaps and CAPS_TRANSFER) != 0L

        private companion object {
            const val CAPS_HOLD: Long     = 1L
            const val CAPS_TRANSFER: Long = 2L
        }
    }

    data class Meta(
        val topic: String,
        val title: String,
        val joinUrl: String,
        val chatId: String,
    )

    // ============================================================
    //  Отладочный вывод: все поля снимка одной многострочной строкой.
    // ============================================================
    override fun toString(): String = buildString {
        /**
         * The header reuses the decoded state and names the direction and kind of the session, for
         * example an outgoing P2P session.
         */
        val type  = if (form.p2p) "P2P" else "конференция"
        val dir   = if (lifecycle.outgoing) "исходящий" else "входящий"
        append("ConferenceSnapshot #${identity.uniqId} [${lifecycle.state}] $dir $type")

        /**
         * Each section header starts with a newline because the previous line was appended without
         * one.
         */
        append("\n  идентификация:\n")
        append("        uniqId       : ${identity.uniqId}")
        append('\n')
        /**
         * The unverified marker is appended only when confIdVerified is false.
         */
        append("        confId       : ${identity.confId.orDash()}" +
                if (identity.confIdVerified) "" else "  (не верифицирован)")
        append('\n')
        append("        inviteId     : ${identity.inviteId.orDash()}")
        append('\n')
        append("        alias        : ${identity.alias.orDash()}")

        append("\n  жизненный цикл:\n")
        append("        состояние    : ${lifecycle.state} (${lifecycle.stateValue})")
        append('\n')
        /**
         * Flags are printed in unpadded lowercase hexadecimal, so 255 becomes 0xff.
         */
        append("        флаги        : 0x${lifecycle.statusFlags.toString(16)}")
        append('\n')
        /**
         * Zero or negative timestamps print a dash instead of a date.
         */
        append("        старт        : ${lifecycle.startTimeMs.asTime()}")
        append('\n')
        append("        истекает     : ${lifecycle.expireTimeMs.asTime()}")

        append("\n  тип:\n")
        append("        тип/подтип   : ${form.type} / ${form.subtype}")
        append('\n')
        append("        доступ       : ${if (form.`public`) "публичная" else "личная"}")

        append("\n  участники и права:\n")
        append("        владелец     : ${rights.ownerId.orDash()}${if (rights.iamOwner) "  (это я)" else ""}")
        append('\n')
        append("        моя роль     : ${rights.myRole}")
        append('\n')
        append("        CMR-флаги    : 0x${rights.cmrFlags.toString(16)}")
        append('\n')
        append("        лимиты       : участников ${rights.maxParticipants}, подиум ${rights.maxCast}")
        append('\n')
        /**
         * The peer line appears only for P2P sessions. Both branches end with a newline, which is
         * why the features header below has no leading newline, unlike the other headers.
         */
        if (form.p2p) {
            append("        собеседник   : ${rights.peerId.orDash()}" +
                    if (rights.interlocutorOnHold) "  (на удержании)" else "")
            append('\n')
        }

        append("  возможности:\n")
        append("        VAD          : ${features.vadSupported.asSupport()}, ${features.vadEnabled.asOnOff()}, версия ${features.vadVersion}")
        append('\n')
        append("        раскладки    : ${features.parametricLayouts.asOnOff()}")
        append('\n')
        append("        реплики      : ${features.remarkEnabled.asOnOff()}")
        append('\n')
        append("        перевод      : ${features.translationMode.asOnOff()}" +
                if (features.iamTranslator) ", я переводчик" else "")
        append('\n')
        append("        зал ожидания : ${features.waitingRoomEnabled.asOnOff()}, область ${features.waitingRoomScope}" +
                if (features.iamInWaitingRoom) ", я в зале" else "")
        append('\n')
        append("        приглашения  : ${features.invitePolicy}")
        append('\n')
        /**
         * Printing both the raw mask and the decoded bits shows any set bits that neither flag
         * covers.
         */
        append("        caps         : 0x${features.confCaps.toString(16)} (hold ${features.supportsHold.asYesNo()}, transfer ${features.supportsTransfer.asYesNo()})")

        append("\n  метаданные:\n")
        append("        тема         : ${meta.topic.orDash()}")
        append('\n')
        append("        название     : ${meta.title.orDash()}")
        append('\n')
        append("        ссылка       : ${meta.joinUrl.orDash()}")
        append('\n')
        append("        чат          : ${meta.chatId.orDash()}")
    }

    /**
     * These extension helpers are private to the class and serve only the debug text.
     */
    private companion object {
        /**
         * An empty string becomes a dash, so missing identifiers stay visible in the output.
         */
        fun String.orDash(): String = ifEmpty { "—" }

        /**
         * A new SimpleDateFormat is built on each call and formats in the JVM default time zone.
         * Locale.US keeps the digits ASCII. A value of 0 prints a dash.
         */
        fun Long.asTime(): String =
            if (this <= 0L) "—" else SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.US).format(Date(this))

        /**
         * The On/Off, support and yes/no helpers differ only in wording, each matched to the
         * phrase of the line that uses it.
         */
        fun Boolean.asOnOff(): String = if (this) "включён" else "выключен"

        fun Boolean.asSupport(): String = if (this) "поддерживается" else "не поддерживается"

        fun Boolean.asYesNo(): String = if (this) "да" else "нет"
    }
}
