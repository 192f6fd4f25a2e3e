/*
 * Turns one native chat message into a list-row model, working out its delivery status, time text
 * and author colour, and through the inner ModeContent the reply or forward header shown above the
 * text. The constructor fixes status, time text, author colour and mode content once. After that,
 * the adapter calls the setShow* methods to decide per-row layout such as avatar, tail, offsets,
 * author name and day divider, and reads the matching properties or show* getters when binding.
 * Avatar and author name are fetched only when a setter turns them on.
 */
package com.prilavel.gui.model.chat.listitems

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.format.DateFormat
import android.text.style.URLSpan
import android.view.View

import com.prilavel.gui.logic.UnloadedRepliedMessagesStorage
import com.prilavel.gui.logic.adapters.chat.ChatItemTextHelper
import com.prilavel.media.R
import com.vc.data.chat.VisibleChatsHolder
import com.vc.gui.logic.AvatarHelper
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.views.ChatItemStatus
import com.vc.interfaces.IContactsManager
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.chat.JniChatTypes
import com.vc.model.UrlSpanNoUnderline
import com.vc.model.VCEngine
import com.vc.utils.ChatUtils
import com.vc.utils.LibUtils
import com.vc.utils.convertvalues.DateTimeHelper
import com.vc.utils.convertvalues.MeasurementsHelper

/**
 * isP2PItem only matters when the avatar is hidden: it decides whether the avatar slot collapses
 * or keeps its space.
 */
open class ChatItem(
  val jniChatItem: JniChatItem,
  open val isP2PItem: Boolean,
  open val type: ChatItemType
) : ThemeChangeListener {
  /**
   * Set only in init from chatItemStatus; nothing in this class changes it afterwards.
   */
  var status: ChatItemStatus
    private set
  private var showTimeDivider = false
  /**
   * Assigned in init through setTimeString, so it is always ready after construction; subclasses
   * may rebuild it from another item through the same method.
   */
  open lateinit var timeString: String
  private var timeDividerText: String = ""
  var avatar: Drawable? = null
    private set
  open var authorName: String = ""
  /**
   * Saturation 0.41 and value 0.83 are fixed, so the colour varies only with the hue AvatarHelper
   * returns for the peer id.
   */
  var authorNameColor: Int
  var avatarVisibility: Int = View.GONE
    private set
  var tailVisibility: Int = View.GONE
    private set
  private var topOffset = false
  private var bottomOffset = false
  open var authorNameVisible: Int = View.GONE
  /**
   * Built last in init; as an inner class it reads jniChatItem to derive the reply or forward
   * header.
   */
  val modeContent: ModeContent
  open var isFilesGroup: Boolean = false

  open val id: String
    get() = jniChatItem.id

  private val contactsManager: IContactsManager
    get() = VCEngine.getManagers().data.contactsManager

  private fun getSpannedStringByUserId(userId: String): SpannableString {
    // The native manager formats the input text for the chat currently visible, and the result is
    // parsed as compact HTML into a SpannableString whose spans callers can remove or replace.
    val txt =
      JniChatManager.GetInstance().MsgTextFromInput(userId, VisibleChatsHolder.getInstance().visibleChatId)
    return SpannableString(Html.fromHtml(txt, Html.FROM_HTML_MODE_COMPACT))
  }

  private fun getUserIdWithAt(userId: String): String {
    return "@$userId"
  }

  init {
    status = chatItemStatus
    setTimeString()
    authorNameColor = Color.HSVToColor(
      floatArrayOf(AvatarHelper.getAvatarBackgroundColorHue(jniChatItem.peerId).toFloat(), 0.41f, 0.83f)
    )
    modeContent = ModeContent()
  }

  // Edited messages get the "edited" label in front of the time.
  protected fun setTimeString(item: JniChatItem = jniChatItem) {
    // Both Edit and EditedReply count as edited, and the label carries its own trailing space so
    // it joins the time directly.
    val editedText = if (item.mode == JniChatTypes.MessageMode.Edit
      || item.mode == JniChatTypes.MessageMode.EditedReply
    ) {
      "${VCEngine.appInfo().appCtx.getString(R.string.edited_msg)} "
    } else {
      ""
    }
    timeString = editedText + makeTimeStr(item.time)
  }

  fun showTimeDivider(): Boolean {
    return showTimeDivider
  }

  private fun makeTimeStr(time: Long): String {
    val context = VCEngine.appInfo().appCtx
    // Follows the system 24-hour setting; both branches normalise the timestamp with
    // castToTimestampPatternLength before formatting.
    return if (DateFormat.is24HourFormat(context)) {
      DateTimeHelper.getTimeOfDayString(DateTimeHelper.castToTimestampPatternLength(time))
    } else {
      DateTimeHelper.getTimeOfDayWithSecString12HourFormat(DateTimeHelper.castToTimestampPatternLength(time))
    }
  }

  private val chatItemStatus: ChatItemStatus
    get() = when {
      // Order matters: any message in the favourites chat counts as read whatever its flags, read
      // wins over delivered, and everything else is Waiting.
      ChatManagerHelper.isFavouriteChat(jniChatItem.chatId) || jniChatItem.isReadByOthers -> ChatItemStatus.Read
      jniChatItem.delivered -> ChatItemStatus.Delivered
      else -> ChatItemStatus.Waiting
    }

  private fun setAvatar() {
    // Loads only once; later calls keep the cached drawable even if the contact's picture changed.
    if (avatar == null) {
      setPeerAvatar()
    }
  }

  @SuppressLint("UseKtx")
  fun setPeerAvatar() {
    // Always refetches. An unknown contact leaves the current avatar untouched, while a known
    // contact without a rounded bitmap sets it to null.
    val contact = contactsManager.GetContact(jniChatItem.peerId)
    if (contact != null) {
      avatar = contact.GetRoundedBitmap()?.let {
        BitmapDrawable(
          VCEngine.appInfo().appCtx.resources, it
        )
      }
    }
  }

  fun setShowAuthorName(isAuthorNameVisible: Boolean) {
    authorNameVisible = if (isAuthorNameVisible) View.VISIBLE else View.GONE
    // The name is fetched only when shown; hiding it keeps the last fetched name.
    if (isAuthorNameVisible) authorName = LibUtils.getInstance().getDisplayNameWithEmoji(jniChatItem.peerId)
  }

  fun setShowAvatar(isAvatarVisible: Boolean) {
    // Hidden avatars collapse with GONE in P2P chats but stay INVISIBLE elsewhere, which keeps
    // their width so group rows keep the same indent.
    avatarVisibility = when {
      isAvatarVisible -> View.VISIBLE
      isP2PItem -> View.GONE
      else -> View.INVISIBLE
    }
    if (isAvatarVisible) setAvatar()
  }

  fun setShowBottomOffset(isBottomOffset: Boolean) {
    bottomOffset = isBottomOffset
  }

  fun setShowTail(isTailVisible: Boolean) {
    tailVisibility = if (isTailVisible) View.VISIBLE else View.GONE
  }

  fun setShowTimeDivider(isTimeDividerVisible: Boolean) {
    showTimeDivider = isTimeDividerVisible
    // Divider text is computed only when the divider is turned on and is kept when it is turned
    // off again.
    if (isTimeDividerVisible) timeDividerText = DateTimeHelper.makeDayDividerTxt(jniChatItem.time)
  }

  fun setShowTopOffset(isTopOffset: Boolean) {
    topOffset = isTopOffset
  }

  fun showBottomOffset(): Boolean {
    return bottomOffset
  }

  fun showTopOffset(): Boolean {
    return topOffset
  }

  /**
   * Derives the header state from the message mode once, in init; because a message has one mode,
   * the reply and forward branches never both run.
   */
  open inner class ModeContent {
    var isReply: Boolean = jniChatItem.mode == JniChatTypes.MessageMode.Reply
      || jniChatItem.mode == JniChatTypes.MessageMode.EditedReply
      private set
    var isForward: Boolean = jniChatItem.mode == JniChatTypes.MessageMode.Forward
      private set
    var replyVisibility = View.GONE
    var visibility = View.GONE
    private var textVisibility = View.GONE
    var author: SpannableString? = null
    var authorVisibility = View.GONE
    var replyText: Spanned? = null
    var replyTextVisibility = View.GONE
    var forwardPadding: Int = MeasurementsHelper.dpToPx(8)
    var quoteVisible = View.GONE
    var isReplyStatusRequestSend = false

    init {
      if (isReply) {
        // Header parts are made visible before setReplyText runs, so its decision to hide the
        // author when reply data is missing takes effect.
        replyVisibility = View.VISIBLE
        authorVisibility = View.VISIBLE
        replyTextVisibility = View.VISIBLE
        textVisibility = View.VISIBLE
        setReplyAuthor()
        setReplyText()
        val replyId = jniChatItem.replyId
        // While a status request for the replied message is pending, author and text turn
        // INVISIBLE, keeping their space until the reply loads.
        isReplyStatusRequestSend =
          UnloadedRepliedMessagesStorage.isReplyStatusRequestSend(replyId)
        if (isReplyStatusRequestSend) {
          authorVisibility = View.INVISIBLE
          replyTextVisibility = View.INVISIBLE
        }
        val data = jniChatItem.replyData
        // The quote marker is shown only when the reply quotes a fragment.
        if (data != null && data.IsFragment) quoteVisible = View.VISIBLE
      }
      if (isForward) {
        // A message forwarded from the favourites chat shows no author line and keeps the default
        // 8dp padding; otherwise the author is shown and the padding drops to zero.
        if (!ChatManagerHelper.isFavouriteChat(jniChatItem.fwdChatId)) {
          authorVisibility = View.VISIBLE
          setForwardAuthor()
          forwardPadding = 0
        }
        // Forwards never show reply text.
        replyTextVisibility = View.GONE
      }
    }

    private fun setForwardAuthor() {
      // The forwarder id is sent through native formatting as an @-mention; if that yields a link,
      // only the first URL is kept and reapplied across the whole text, label included.
      val forwardId = jniChatItem.forwardId
      val userId = getUserIdWithAt(forwardId)
      val spanned = getSpannedStringByUserId(userId)
      val spans = spanned.getSpans(0, spanned.length, URLSpan::class.java)
      if (spans.isNotEmpty()) {
        val spanNoUnderline = UrlSpanNoUnderline(spans[0].url)
        // Every span is stripped, not just URL spans, so HTML styling is dropped before the single
        // link span goes on.
        val spansToRemove = spanned.getSpans(0, spanned.length, Any::class.java)
        for (span in spansToRemove) {
          spanned.removeSpan(span)
        }
        val builder = SpannableStringBuilder(
          "${VCEngine.appInfo().appCtx.getString(R.string.forwared_from)} "
        )
        builder.append(spanned)
        builder.setSpan(spanNoUnderline, 0, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        author = SpannableString(builder)
      } else {
        val forwared_from = VCEngine.appInfo().appCtx.getString(R.string.forwared_from)
        val user = LibUtils.getInstance().getDisplayName(jniChatItem.forwardId)
        // Fallback when no link was produced: plain text of the label, the display name and a
        // colon.
        val concat = "$forwared_from $user:"
        author = SpannableString(concat)
      }
    }

    private fun setReplyAuthor() {
      val data = jniChatItem.replyData
      // Missing reply data or an empty peer id gives an empty name, and the span then covers zero
      // characters.
      val id = data?.PeerId ?: ""
      val user = if (id.isNotEmpty()) LibUtils.getInstance().getDisplayName(id) else ""
      val spanned = SpannableStringBuilder(user)
      val spanNoUnderline = UrlSpanNoUnderline("")
      val end = user.length
      spanned.setSpan(spanNoUnderline, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      author = SpannableString(spanned)
    }

    private fun setReplyText() {
      val data = jniChatItem.replyData
      // Without reply data the author is hidden and a placeholder is chosen by replyStatus; any
      // status other than the three handled throws.
      if (data == null) {
        val replyStatus = jniChatItem.replyStatus
        authorVisibility = View.GONE
        replyText = when (replyStatus) {
          JniChatTypes.MessageStatus.undefined ->
            ChatItemTextHelper.getSpannableTextMessageIsUndefined()
          JniChatTypes.MessageStatus.is_deleted ->
            ChatItemTextHelper.getSpannableTextMessageWasDeleted()
          JniChatTypes.MessageStatus.is_unavailable ->
            ChatItemTextHelper.getSpannableTextLoadMessage()
          else -> throw NoWhenBranchMatchedException()
        }
        return
      }
      // The replied message is looked up locally: a non-text item gets a type-based preview, while
      // a text item or one not found uses the stored preview text, styled by the native manager
      // and parsed as HTML.
      val item = ChatManagerHelper.getItem(jniChatItem.chatId, jniChatItem.replyId)
      replyText = if (item != null
        && item.type != JniChatTypes.ItemType.ITText
      ) SpannableString(ChatUtils.makePreviewMsgTxtByChatItemType(item)) else {
        val manager = JniChatManager.GetInstance()
        val message = jniChatItem.replyData?.Preview ?: ""
        Html.fromHtml(manager.StyledMsgText(message), 0)
      }
    }
  }
}
