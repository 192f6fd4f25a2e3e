/*
 * Carries the arguments for opening a chat screen as a Parcelable, so they can travel in an
 * Intent. Nullable constructor inputs become empty strings. Every construction, unparcelling
 * included, logs an error for inconsistent ids but does not reject them. Fields are written and
 * read in one fixed order: chatId, isP2P, peerId, chatTitle, showMessageAtStart,
 * openFromNotification.
 */
package com.vc.data.chat

import android.os.Parcel
import android.os.Parcelable
import com.vc.utils.log.AppLogger
import android.util.Log

class ChatIntentData(
    chatId: String?,
    isP2P: Boolean,
    peerId: String?,
    chatTitle: String?,
    showMessageAtStart: String? = "",
    openFromNotification: Boolean = false
) : Parcelable {

    val chatId: String = if (chatId != null) chatId else ""
    val peerId: String = if (peerId != null) peerId else ""
    val chatTitle: String = if (chatTitle != null) chatTitle else ""
    val isP2P: Boolean = isP2P
    val showMessageAtStart: String
    val openFromNotification: Boolean

    /**
     * This shorter form leaves the title and the start message empty and sets openFromNotification
     * to false.
     */
    constructor(
        chatId: String?,
        isP2P: Boolean,
        peerId: String?
    ) : this(chatId, isP2P, peerId, "", "", false)

    constructor(
        chatId: String?,
        isP2P: Boolean,
        peerId: String?,
        showMessageAtStart: String? = ""
    ) : this(chatId, isP2P, peerId, "", showMessageAtStart, false)

    init {
        this.showMessageAtStart = if (showMessageAtStart != null) showMessageAtStart else ""
        this.openFromNotification = openFromNotification
        checkValues()
    }

    /**
     * Only logs. An empty chat id is accepted for a one-to-one chat when the peer id is set:
     * chatId "" with isP2P true and a peer id passes, while chatId "" with isP2P false and a peer
     * id logs the group error.
     */
    fun checkValues() {
        val logError: String =
            if (this.chatId.isEmpty() && this.peerId.isEmpty())
                "Chat id and the peer id cannot be empty!"
            else if (!this.isP2P && this.chatId.isEmpty())
                "Group chat cannot be without chat id"
            else ""

        if (logError.isNotEmpty()) {
            AppLogger.e(TAG, logError)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(chatId)
        // Booleans are written as a single byte, 1 or 0; the reader treats any non-zero byte as
        // true.
        dest.writeByte((if (isP2P) 1 else 0).toByte())
        dest.writeString(peerId)
        dest.writeString(chatTitle)
        dest.writeString(showMessageAtStart)
        dest.writeByte((if (openFromNotification) 1 else 0).toByte())
    }

    constructor(`in`: Parcel) : this(
        chatId = `in`.readString(),
        isP2P = `in`.readByte().toInt() != 0,
        peerId = `in`.readString(),
        chatTitle = `in`.readString(),
        showMessageAtStart = `in`.readString(),
        openFromNotification = readOpenFromNotification(`in`)
    )

    companion object {
        private const val TAG = "ChatIntentData"
        @JvmField
        val CREATOR: Parcelable.Creator<ChatIntentData> =
            object : Parcelable.Creator<ChatIntentData> {
                override fun createFromParcel(`in`: Parcel): ChatIntentData {
                    return ChatIntentData(`in`)
                }

                override fun newArray(size: Int): Array<ChatIntentData?> {
                    return arrayOfNulls(size)
                }
            }

        // Any exception while reading the final byte yields false instead of failing the unparcel.
        private fun readOpenFromNotification(`in`: Parcel): Boolean {
            return try {
                `in`.readByte() != 0.toByte()
            } catch (e: Exception) {
                Log.e(TAG, "read openFromNotification failed, use default: " + e.message)
                false
            }
        }
    }
}
