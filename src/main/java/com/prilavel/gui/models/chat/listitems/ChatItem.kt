/*
 * Wraps one native chat item as a list row model. Construction builds the time label, with an
 * edited prefix for edited messages, and derives the author name colour from the peer's avatar
 * hue. It then builds ModeContent, which fills the reply or forward header texts and visibilities.
 * Afterwards callers set row flags through showAuthorName, showAvatar, showTail, the offset
 * setters and isShowTimeDivider, and view holders read the resulting visibility ints and strings.
 * The avatar drawable is loaded from the contacts manager only when first shown.
 */
package com.prilavel.gui.models.chat.listitems

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.format.DateFormat
import android.text.style.URLSpan
import android.view.View
import androidx.core.text.parseAsHtml
import com.prilavel.gui.logic.UnloadedRepliedMessagesStorage
import com.prilavel.gui.logic.adapters.chat.ChatItemTextHelper
import com.prilavel.media.R
import com.prilavel.model.UrlSpanNoUnderline
import com.vc.data.chat.VisibleChatsHolder
import com.vc.gui.logic.AvatarHelper
import com.vc.gui.logic.ThemeChangeListener
import com.vc.interfaces.IContactsManager
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.chat.JniChatTypes
import com.vc.model.VCEngine
import com.vc.utils.ChatUtils
import com.vc.utils.LibUtils
import com.vc.utils.convertvalues.DateTimeHelper
import com.vc.utils.convertvalues.MeasurementsHelper

open class ChatItem(
    val jniChatItem: JniChatItem,
    open val isP2PItem: Boolean,
    open val type: ChatItemType
) : ThemeChangeListener {

    open lateinit var timeString: String

    private var bottomOffset: Boolean = false

    private var topOffset: Boolean = false

    open var avatarVisibility: Int = View.GONE

    open var tailVisibility: Int = View.GONE

    open var authorName: String? = ""

    /**
     * Only the isShowTimeDivider setter writes this, and turning the divider off keeps the
     * previous text.
     */
    var timeDividerText: String = ""
        private set

    open lateinit var statusDrawable: Drawable

    open var authorNameVisible: Int = View.GONE

    var authorNameColor: Int = 0

    var isShowTimeDivider: Boolean = false
        set(value) {
            field = value
            if (value) {
                timeDividerText = DateTimeHelper.makeDayDividerTxt(jniChatItem.time)
            }
        }

    open var avatar: Drawable? = null

    init {
        setTimeString()
        // Saturation 0.41 and value 0.83 are fixed, so only the hue varies per peer, matching the
        // peer's avatar background hue.
        authorNameColor =
            Color.HSVToColor(floatArrayOf(AvatarHelper.getAvatarBackgroundColorHue(jniChatItem.peerId), 0.41f, 0.83f))
    }

    /**
     * This is declared after init, so it is built after timeString and the colour are set; its own
     * init reads jniChatItem immediately.
     */
    open val modeContent = ModeContent()


    private fun getContactsManager(): IContactsManager {
        return VCEngine.getManagers().data.contactsManager
    }

    /**
     * Picks the 24-hour or the 12-hour-with-seconds formatter from the device setting, after
     * passing the time through castToTimestampPatternLength.
     */
    private fun makeTimeStr(time: Long) =
        if (DateFormat.is24HourFormat(VCEngine.appInfo().appCtx)) {
            DateTimeHelper.getTimeOfDayString(DateTimeHelper.castToTimestampPatternLength(time))
        } else {
            DateTimeHelper.getTimeOfDayWithSecString12HourFormat(DateTimeHelper.castToTimestampPatternLength(time))
        }

    private fun setPeerAvatar() {
        // If no contact is found, avatar stays null and the next showAvatar(true) tries the lookup
        // again.
        val contact = getContactsManager().GetContact(jniChatItem.peerId)
        if (contact != null) {
            val bitmap = contact.GetRoundedBitmap()
            avatar = BitmapDrawable(VCEngine.appInfo().appCtx.resources, bitmap)
        }
    }

    open fun getId(): String = jniChatItem.id

    fun showAuthorName(show: Boolean) {
        authorNameVisible = if (show) View.VISIBLE else View.GONE
        authorName = if (show) LibUtils.getInstance().getDisplayName(jniChatItem.peerId) else ""
    }

    fun showAvatar(show: Boolean) {
        // A hidden avatar is GONE in P2P chats but INVISIBLE otherwise, so non-P2P rows keep the
        // avatar's space and stay aligned.
        avatarVisibility = if (!show) if (isP2PItem) View.GONE else View.INVISIBLE else View.VISIBLE
        if (show) setAvatar()
    }

    fun showBottomOffset() = bottomOffset

    fun setShowBottomOffset(bottomOffset: Boolean) {
        this.bottomOffset = bottomOffset
    }

    fun setShowTopOffset(topOffset: Boolean) {
        this.topOffset = topOffset
    }

    fun showTopOffset() = topOffset

    fun showTail(show: Boolean) {
        tailVisibility = if (show) View.VISIBLE else View.GONE
    }

    private fun setAvatar() {
        if (avatar == null) setPeerAvatar()
    }

    private fun setTimeString() {
        // Both Edit and EditedReply get the edited prefix, which is placed in front of the time.
        val editMsg = if (jniChatItem.mode == JniChatTypes.MessageMode.Edit
            || jniChatItem.mode == JniChatTypes.MessageMode.EditedReply
        ) VCEngine.appInfo().appCtx.getString(R.string.edited_msg) else ""
        this.timeString = editMsg + makeTimeStr(jniChatItem.time)

    }

    open inner class ModeContent {

        /**
         * EditedReply counts as a reply, so edited replies still show the quoted header.
         */
        private var isReply = jniChatItem.mode == JniChatTypes.MessageMode.Reply
                || jniChatItem.mode == JniChatTypes.MessageMode.EditedReply
        private var isForward = jniChatItem.mode == JniChatTypes.MessageMode.Forward

        var author: SpannableString? = null
        var replyVisibility = View.GONE
        var visibility = View.GONE
        private var textVisibility = View.GONE
        var authorVisibility = View.GONE
        var replyText: Spanned? = null
        var replyTextVisibility = View.GONE

        /**
         * Default 8 dp; it is set to 0 when a forward author line is shown.
         */
        var forwardPadding: Int = MeasurementsHelper.dpToPx(8)

        init {

            if (isReply) {
                replyVisibility = View.VISIBLE
                authorVisibility = View.VISIBLE
                replyTextVisibility = View.VISIBLE
                textVisibility = View.VISIBLE
                setReplyAuthor()
                setReplyText()
            }

            if (isForward) {
                // In the favourites chat no forward author is shown and the 8 dp padding stays.
                if (!ChatManagerHelper.isFavouriteChat(jniChatItem.chatId)) {
                    authorVisibility = View.VISIBLE
                    setForwardAuthor()
                    forwardPadding = 0
                }
                replyTextVisibility = View.GONE
            }
        }

        private fun setForwardAuthor() {
            // Turns an @-mention of forwardId into markup for the visible chat, which is then
            // parsed as HTML so the name can carry a link.
            val message = JniChatManager.GetInstance().MsgTextFromInput("@" + jniChatItem.forwardId, VisibleChatsHolder.getInstance().visibleChatId)
            val spannable = SpannableString(message.parseAsHtml())
            val span = spannable.getSpans(0, spannable.length, URLSpan::class.java)
            // If a link exists, every span is removed and one non-underlined link to the same URL
            // is applied over the prefix and name.
            if (span.isNotEmpty() && span[0] is URLSpan) {
                val newSpan = UrlSpanNoUnderline((span[0] as URLSpan).url)
                val spans = spannable.getSpans(0, spannable.length, Any::class.java)
                for (span1 in spans) {
                    spannable.removeSpan(span1)
                }

                val replyPrefix = VCEngine.appInfo().appCtx.getString(R.string.forwared_from) + " "
                val replyPrefixSpannable = SpannableStringBuilder(replyPrefix)
                replyPrefixSpannable.append(spannable)
                // The span starts inclusive at the prefix and ends one character before the end of
                // the combined text.
                replyPrefixSpannable.setSpan(newSpan, 0, replyPrefixSpannable.length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                author = SpannableString(replyPrefixSpannable)
            } else {
                // Without a link, the author is plain text: the prefix, the display name and a
                // trailing colon.
                author = SpannableString(
                    VCEngine.appInfo().appCtx.getString(R.string.forwared_from)
                            + " " + LibUtils.getInstance().getDisplayName(jniChatItem.forwardId) + ":"
                )
            }
        }

        private fun setReplyAuthor() {
            author = SpannableString(LibUtils.getInstance().getDisplayName(jniChatItem.replyPeerId))
        }

        private fun setReplyText() {
            // An empty preview marks the replied message as not loaded: its id is recorded, the
            // author line is hidden and placeholder text is shown.
            replyText = if (jniChatItem.replyPreview.isEmpty()) {
                if (!UnloadedRepliedMessagesStorage.uploadedRepliedMessagesSet.contains(jniChatItem.id)) {
                    UnloadedRepliedMessagesStorage.uploadedRepliedMessagesSet.add(jniChatItem.id)
                }
                authorVisibility = View.GONE
                ChatItemTextHelper.spannableTextMessageIsUnavailable
            } else {
                val replyItem = ChatManagerHelper.getItem(jniChatItem.chatId, jniChatItem.replyId)
                // A non-text original found locally gets a type-based preview; a text original or
                // a missing item uses the styled preview.
                if (replyItem != null && replyItem.type != JniChatTypes.ItemType.ITText) {
                    SpannableString(ChatUtils.makePreviewMsgTxtByChatItemType(replyItem))
                } else {
                    // Flag 0 is FROM_HTML_MODE_LEGACY.
                    Html.fromHtml(JniChatManager.GetInstance().StyledMsgText(jniChatItem.replyPreview), 0)
                }
            }
        }
    }
}
