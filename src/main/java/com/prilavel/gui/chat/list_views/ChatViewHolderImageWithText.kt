/*
 * Binds a chat row that shows an image with text, adding clickable links, selection-aware clicks
 * and long clicks on top of ChatViewHolderImage. bindViews runs the superclass binding, then
 * bindText, then attaches listeners, and unBind removes them and drops the bound item. Link taps
 * go through one ChatLinkMovementMethod that forwards them to the ItemClickListener. Any text
 * selection left on the SelectableTextView is torn down on each rebind.
 */
package com.prilavel.gui.chat.list_views

import android.view.View
import android.widget.TextView
import com.prilavel.gui.model.chat.listitems.ChatItemFilesGroup
import com.prilavel.model.ChatLinkMovementMethod
import com.prilavel.videochat.R

/**
 * The item click listener stays in this class and the superclass gets null; the file and reply
 * listeners are passed up unchanged.
 */
class ChatViewHolderImageWithText(v: View, viewHolderClickListener: ItemClickListener?, fcl: FileClickListener?, clickListener: ChatItemViewHolder.ReplyClickListener?) :
    ChatViewHolderImage(v, null, fcl, clickListener), UnBindingViewHolder, SelectableTextHolder {

    val viewHolderClickListener: ItemClickListener?

    val textView: SelectableTextView

    /**
     * Casts chatItem on every read, so it throws unless the bound item is a ChatItemFilesGroup.
     */
    private val chatItemFilesGroup: ChatItemFilesGroup
        get() = chatItem as ChatItemFilesGroup

    val timeTextView: TextView


    private val movementMethod = ChatLinkMovementMethod(object : ChatLinkMovementMethod.LinkClickListener {
        override fun onLinkClicked(url: String, fromKeyboard: Boolean) {
            viewHolderClickListener?.onLinkClick(textView, url, fromKeyboard)
        }

        override fun onLinkLongClicked(range: Pair<Int, Int>, url: String) {
            viewHolderClickListener?.onLinkLongClick(textView, range, url)
        }

        // A true argument is handled as a long click on the whole item, and false as a click
        // carrying SelectItemAction.ANY.
        override fun hasNotLinks(hasNoLinks: Boolean) {
            if (hasNoLinks) viewHolderClickListener?.onChatItemLongClick(chatItem!!)
            else viewHolderClickListener?.onChatItemClick(textView,chatItemFilesGroup, SelectItemAction.ANY)
        }
    })

    private fun setClickListener(vararg arrViews: View?) {
        viewHolderClickListener?.let { listener ->
            arrViews.forEach {
                it?.apply {
                    setOnClickListener {
                        // The action is read from isSelected at click time: a selected row sends
                        // REMOVE and an unselected one sends ADD.
                        listener.onChatItemClick(it, chatItem!!, if (this@ChatViewHolderImageWithText.isSelected) SelectItemAction.REMOVE else SelectItemAction.ADD)
                    }
                }
            }
        }
    }

    private fun setLongClickListener(vararg arrViews: View?) {
        viewHolderClickListener?.let { listener ->
            arrViews.forEach {
                it?.apply {
                    setOnLongClickListener {
                        listener.onChatItemLongClick(chatItem!!)
                        // Returning true consumes the long press, so no click follows it.
                        true
                    }
                }
            }
        }
    }

    override fun bindText() {
        // A selection still on the view is suspended and detached before the new text is set.
        textView.textSelection?.let {
            it.suspendSelection()
            textView.setOnTouchListener(null)
            textView.textSelection = null
            textView.isClickable = false
            textView.isFocusable = false
        }

        enableMovementMethod(true)

        textView.text = chatItemFilesGroup.text
        textView.setTextColor(primaryTextColor)
        textView.setLinkTextColor(primaryColor)
    }

    override fun bindViews() {
        super.bindViews()
        bindText()

        timeTextView.setTextColor(secondaryTextColor)
        setClickListener(itemView, cbSelect)
        setLongClickListener(itemView, cbSelect, imageView)

        viewHolderClickListener?.let {
            super.setAuthorClickListener(it)
            super.setAvatarClickListener(it)
            super.setForwardFromClickListener(it)
        }
    }

    override fun getSelectableTextView(): SelectableTextView = textView

    init {
        this.viewHolderClickListener = viewHolderClickListener
        textView = v.findViewById(R.id.tv_item_text)
        timeTextView = v.findViewById(R.id.tv_item_time)
    }

    override fun enableMovementMethod(enable: Boolean) {
        if (enable) {
            textView.movementMethod = movementMethod
        } else {
            // A null movement method stops link handling on taps; bindText turns it back on.
            textView.movementMethod = null
        }
    }

    override fun unBind() {
        super.unBind()
        itemView.setOnClickListener(null)
        itemView.setOnLongClickListener(null)
        cbSelect?.setOnClickListener(null)
        cbSelect?.setOnLongClickListener(null)
        // Cleared after the listeners are removed; the click lambdas read chatItem only when they
        // fire.
        chatItem = null
    }

}
