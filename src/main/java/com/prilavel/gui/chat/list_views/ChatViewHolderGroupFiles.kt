/*
 * Shows one chat message that bundles several files or images, together with an optional comment,
 * inside a recycled list row. bindViews sets the tail and width, rebuilds the child views inside
 * filesContainer, then binds the comment text, mode and theme. Images are laid out as square tiles
 * in up to three rows of one, two or four tiles; other files are stacked in a vertical chain. Each
 * child view is tagged with its file id, which selection updates use to find it again. Clicks on
 * the whole bubble go to the group listener, and clicks on single entries go to the file listener.
 */
package com.prilavel.gui.chat.list_views

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.iterator
import com.prilavel.gui.model.chat.listitems.ChatItemFactory
import com.prilavel.gui.model.chat.listitems.ChatItemFilesGroup
import com.prilavel.media.R
import com.prilavel.model.ChatLinkMovementMethod
import com.prilavel.videochat.databinding.ChatItemGroupFilesBinding
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.chat.JniChatItem
import com.vc.model.VCEngine
import com.vc.utils.convertvalues.MeasurementsHelper
import com.vc.utils.log.AppLogger

/**
 * Holder for group items
 */
class ChatViewHolderGroupFiles private constructor(
    private val binding: ChatItemGroupFilesBinding,
    private val parentView: ViewGroup,
    private val groupItemsClickListener: ItemClickListener?,
    val fileClickListener: FileClickListener?,
    replyClickListener: ChatItemViewHolder.ReplyClickListener?
) : ChatItemViewHolder(
    binding.root, groupItemsClickListener,
    replyClickListener
), UnBindingViewHolder, ThemeChangeListener, SelectableTextHolder {
    /**
     * Routes link taps in the comment text to the group listener; built once per holder and
     * attached or detached by enableMovementMethod.
     */
    private val movementMethod: ChatLinkMovementMethod
    /**
     * Width in pixels that image tiles divide among themselves; it is recomputed in bindViews
     * before the file views are built.
     */
    var availableWidth: Int = 0
    /**
     * Number of image rows, from 1 to 3, derived from the file count by setLastRowValue.
     */
    var lastRow: Int = 1

    init {

        movementMethod = ChatLinkMovementMethod(object :
            ChatLinkMovementMethod.LinkClickListener {
            override fun onLinkClicked(link: String, isUrl: Boolean) {
                groupItemsClickListener?.onLinkClick(binding.tvItemText, link, isUrl)
            }

            override fun onLinkLongClicked(
                indexes: Pair<Int, Int>,
                text: String
            ) {
                groupItemsClickListener?.onLinkLongClick(binding.tvItemText, indexes, text)
            }

            // The touch hit no link, so the bubble itself gets the click or long click and behaves
            // as if the plain cloud was tapped.
            override fun hasNotLinks(isLongClick: Boolean) {
                if (isLongClick) {
                    itemCloud.performLongClick()
                } else {
                    itemCloud.callOnClick()
                }
            }
        })
    }

    /**
     * Runs after the child views are built, so the container, the bubble and the checkbox act on
     * the group as a whole.
     */
    private fun bindFilesClickListeners() {
        binding?.let {
            setClickListener(it.filesContainer, it.chatItemView, it.cbSelect)
            setLongClickListener(it.filesContainer, it.chatItemView, it.cbSelect)
        }
    }

    /**
     * Looks a child up by the tag set to its file id during setup; returns null when no child
     * carries that id.
     */
    private fun getFileView(itemId: String?): SelectedView? {
        return binding.filesContainer?.findViewWithTag<View>(itemId) as SelectedView?
    }
    /**
     * Each click toggles the group's selection: REMOVE when the holder is already selected,
     * otherwise ADD, and the whole group item is passed along.
     */
    private fun setClickListener(vararg view: View?) {
        if (groupItemsClickListener != null) {
            for (v in view) {
                v?.run {
                    setOnClickListener {
                        groupItemsClickListener.onChatItemClick(
                            it,
                            getFileGroupItem(),
                            if (this@ChatViewHolderGroupFiles.isSelected()) SelectItemAction.REMOVE else SelectItemAction.ADD
                        )
                    }
                }
            }
        }
    }

    /**
     * Counts 1 and 2 give one row, 3 to 6 give two rows, and 7 and more give three. This matches
     * the row splits in setupImagesViews.
     */
    private fun setLastRowValue(itemCount: Int) {
        lastRow = when {
            itemCount < 3 -> {
                1
            }
            itemCount < 7 -> {
                2
            }
            else -> {
                3
            }
        }
    }

    private fun setLongClickListener(vararg view: View?) {
        if (groupItemsClickListener != null) {
            for (v in view) {
                // Returning true consumes the long press, so no ordinary click follows it.
                v?.run { setOnLongClickListener { groupItemsClickListener.onChatItemLongClick(getFileGroupItem());return@setOnLongClickListener true } }
            }
        }
    }

    fun getFileGroupItem(): ChatItemFilesGroup {
        // The cast throws if the bound item is not a files group; every other group accessor here
        // depends on it.
        return chatItem as ChatItemFilesGroup
    }

    override fun getSelectableTextView(): SelectableTextView? {
        return binding?.tvItemText
    }

    /**
     * The time background shows only for an image group without a comment. That is the same case
     * in which setTimeTextColor switches the time to white.
     */
    private fun setTimeBackground() {
        binding.timeBackground?.let {
            it.visibility =
                if (getFileGroupItem().hasComment() || !getFileGroupItem().isGroupOfImages) View.GONE
                else View.VISIBLE
        }

    }

    /**
     * Own messages anchor the container between the outgoing border line and the parent end, with
     * bias 1 and an 8dp end margin. Other messages sit between the avatar and the incoming border
     * line, with bias 0 and an 8dp start margin.
     */
    private fun setupConstraintParams() {
        val params = binding.filesContainer.layoutParams as ConstraintLayout.LayoutParams
        val paramsOuter = binding.chatItemView.layoutParams as ViewGroup.MarginLayoutParams


        if (chatItem.jniChatItem.isMy) {
            params.startToEnd = binding.borderLineOutgoingItem.id
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            params.marginEnd = MeasurementsHelper.dpToPx(8)
            params.marginStart = 0
            params.horizontalBias = 1f

            paramsOuter.marginStart = 0
        } else {
            params.startToEnd = binding.avatar.id
            params.endToEnd = binding.borderLineIncomingItem.id
            params.marginEnd = 0
            params.marginStart = MeasurementsHelper.dpToPx(8)
            params.horizontalBias = 0f

            // Incoming rows pull the outer view 48dp to the start; setSelectedCheckBoxVisibility
            // shifts the same view by 48dp while checkboxes are shown.
            paramsOuter.marginStart = -MeasurementsHelper.dpToPx(48)
        }

        // Image groups take the full width; file lists use MATCH_CONSTRAINT, so they stretch
        // between the start and end constraints set above.
        if (getFileGroupItem().isGroupOfImages) {
            params.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        } else {
            params.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        }

        binding.root.layoutParams = paramsOuter
        binding.filesContainer.layoutParams = params
    }

    /**
     * Builds a vertical chain: each view's top links to the previous child and its bottom to the
     * next view's pre-generated id. The first view is tied to the parent top and the last to the
     * parent bottom. This relies on the container being emptied first, because it reads the
     * previous view by child index.
     */
    private fun setupFilesViews() {
        binding?.filesContainer?.let {
            val files = getFileGroupItem().fileItems
            val size = getFileGroupItem().filesCount
            var lastId = View.NO_ID
            var itemId = View.NO_ID
            for (i in 0..<size) {
                val jniFileItem = files[i]
                if (lastId == View.NO_ID) lastId = View.generateViewId()
                val fileView = FileGroupItemView(it.context).apply {
                    id = lastId
                    // The tag holds the file id, so getFileView and the selection code can find
                    // this view later.
                    tag = jniFileItem.id
                }

                // The id generated here is used by the next view, so the current view can be chained to it
                itemId = View.generateViewId()
                lastId = itemId
                val fileViewParams = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                    if (i == 0) {
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    } else {
                        // Child i - 1 is the view added in the previous pass, which holds only
                        // because bindFileViews cleared the container beforehand.
                        topToBottom = it.getChildAt(i - 1).id
                    }
                    if (i < size - 1) {
                        bottomToTop = itemId
                    } else {
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    if (i == size - 1) {
                        bottomMargin = MeasurementsHelper.dpToPx(0)
                    }
                }

                fileView.layoutParams = fileViewParams
                fileView.bind(jniFileItem)

                // The bubble, the checkbox and the view itself all open the file the view
                // currently holds; nothing happens if it holds none.
                if (fileClickListener != null) {
                    fileView.binding?.let { it.chatItemView?.setOnClickListener { fileView.jniChatItem?.let { item -> fileClickListener.onFileClick(item) } } }
                    fileView.binding?.let { it.cbSelect?.setOnClickListener { fileView.jniChatItem?.let { item -> fileClickListener.onFileClick(item) } } }
                    fileView.setOnClickListener { fileView.jniChatItem?.let { item -> fileClickListener.onFileClick(item) } }
                }

                if (groupItemsClickListener != null) {
                    fileView.binding?.let { fileBinding ->
                        fileBinding.btnMenu?.let { button ->
                            val item = ChatItemFactory.create(jniFileItem)
                            button.setOnClickListener {
                                item?.let {
                                    groupItemsClickListener.onChatItemClick(
                                        button,
                                        it,
                                        SelectItemAction.ANY
                                    )
                                }
                            }
                        }
                    }
                    fileView.binding?.let {
                        // Long press reports the single file rather than the group and always
                        // consumes the event.
                        it.chatItemView?.setOnLongClickListener {
                            if (fileView.jniChatItem != null) {
                                fileView.jniChatItem?.let {
                                    groupItemsClickListener.onItemLongClick(it)
                                }
                            }
                            return@setOnLongClickListener true
                        }
                    }
                }

                it.addView(fileView)
            }
        }
    }

    /**
     * Adds one row of tiles. Width is 0 and height is itemWidth, so each tile takes a share of the
     * row and stays square: with availableWidth 800, one tile is 800px high, two tiles are 400px
     * and four are 200px. Rows after the first hang below whatever child was added last.
     */
    private fun setupImagesInRow(rowNumber: Int, items: List<JniChatItem>) {
        // Only rows of four tiles shrink the action view to a fixed 58dp square.
        val isSingleMediaItem = items.size == 4
        val rowHeight = MeasurementsHelper.dpToPx(58)
        binding?.filesContainer?.let {
            val itemCount = items.size
            // Read before this row adds anything, so it is the last tile of the row above, or 0
            // when the container is empty.
            val previousItemId =
                if (it.childCount == 0) 0 else it.getChildAt(it.childCount - 1).id
            val itemWidth = if (items.size == 1) availableWidth else
                if (items.size == 2) availableWidth / 2 else availableWidth / 4
            var lastId = View.NO_ID
            var itemId = View.NO_ID
            for (i in 0..<itemCount) {
                val jniFileItem = items[i]
                if (lastId == View.NO_ID) lastId = View.generateViewId()
                val fileView = ImageGroupItemView(it.context).apply {
                    id = lastId
                    tag = jniFileItem.id
                }

                AppLogger.d("setupImagesInRow", "Row number - $rowNumber, view count - ${it.childCount}, view i - $i , id - ${fileView.id}")
                // The id generated here is used by the next view, so the current view can be chained to it
                itemId = View.generateViewId()
                lastId = itemId
                val fileViewParams = ConstraintLayout.LayoutParams(0, itemWidth).apply {
                    if (rowNumber == 1) {
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    } else {
                        topToBottom = previousItemId
                    }
                    if (i == 0) {
                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    } else {
                        // Inside the loop the last child is the tile added in the previous pass,
                        // so tiles chain from start to end within the row.
                        startToEnd = it.getChildAt(it.childCount - 1).id
                    }
                    if (i == items.size - 1) {
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    } else {
                        // Links this tile's end to the id the next tile will take; the last tile
                        // is tied to the parent end instead.
                        if (itemId > 0) endToStart = itemId
                    }
                }
                if (isSingleMediaItem) {
                    fileView.binding?.chatFileActionView?.root?.layoutParams?.let {
                        it.height = rowHeight
                        it.width = rowHeight
                    }
                }
                fileView.layoutParams = fileViewParams
                fileView.bind(jniFileItem)

                if (fileClickListener != null) {
                    fileView.binding?.let { it.imageView?.setOnClickListener { fileView.jniChatItem?.let { item -> fileClickListener.onFileClick(item) } } }
                    fileView.binding?.let { it.cbSelect?.setOnClickListener { fileView.jniChatItem?.let { item -> fileClickListener.onFileClick(item) } } }
                }
                if (groupItemsClickListener != null) {
                    fileView.binding?.let {
                        it.imageView?.setOnLongClickListener {
                            if (fileView.jniChatItem != null) {
                                // Reports the item captured for this tile, as long as the view
                                // still holds an item.
                                groupItemsClickListener.onItemLongClick(jniFileItem)
                            }
                            return@setOnLongClickListener true
                        }
                    }
                }

                it.addView(fileView)
            }
        }
    }

    /**
     * Splits the files into rows so that the counts add up: 3 is 1+2, 5 is 1+4, 7 is 1+2+4, 8 is
     * 2+2+4, 9 is 1+4+4 and 10 is 2+4+4. Odd counts start with a single wide tile. Counts outside
     * 1 to 10 add no tiles.
     */
    private fun setupImagesViews() {
        val group = chatItem as ChatItemFilesGroup

        // This value is replaced right away by setLastRowValue below.
        lastRow = 3

        AppLogger.e("setupImagesInRow", "number - " + group.filesCount)
        setLastRowValue(group.filesCount)
        when (group.filesCount) {
            1 -> {
                setupImagesInRow(1, listOf(group.getJniItem(0)))
            }

            2 -> {
                setupImagesInRow(1, group.getItemsRange(0, 2))
            }
            3 -> {
                setupImagesInRow(1, listOf(group.getJniItem(0)))
                setupImagesInRow(2, group.getItemsRange(1, 2))
            }
            4 -> {
                setupImagesInRow(1, group.getItemsRange(0, 2))
                setupImagesInRow(2, group.getItemsRange(2, 2))
            }
            5 -> {
                setupImagesInRow(1, listOf(group.getJniItem(0)))
                setupImagesInRow(2, group.getItemsRange(1, 4))
            }
            6 -> {
                setupImagesInRow(1, group.getItemsRange(0, 2))
                setupImagesInRow(2, group.getItemsRange(2, 4))
            }
            7 -> {
                setupImagesInRow(1, listOf(group.getJniItem(0)))
                setupImagesInRow(2, group.getItemsRange(1, 2))
                setupImagesInRow(3, group.getItemsRange(3, 4))
            }
            8 -> {
                setupImagesInRow(1, group.getItemsRange(0, 2))
                setupImagesInRow(2, group.getItemsRange(2, 2))
                setupImagesInRow(3, group.getItemsRange(4, 4))
            }
            9 -> {
                setupImagesInRow(1, listOf(group.getJniItem(0)))
                setupImagesInRow(2, group.getItemsRange(1, 4))
                setupImagesInRow(3, group.getItemsRange(5, 4))
            }
            10 -> {
                setupImagesInRow(1, group.getItemsRange(0, 2))
                setupImagesInRow(2, group.getItemsRange(2, 4))
                setupImagesInRow(3, group.getItemsRange(6, 4))
            }
        }
    }

    /**
     * The order matters. Constraints are set first, old children are removed so that the
     * index-based chaining starts fresh on a recycled holder, then the children are built, and the
     * group-level listeners come last.
     */
    fun bindFileViews() {
        setupConstraintParams()
        binding?.filesContainer?.removeAllViews()
        if (getFileGroupItem().isGroupOfImages) setupImagesViews()
        else setupFilesViews()
        bindFilesClickListeners()
    }

    /**
     * A selection left over from the previous item is suspended and its touch handling removed, so
     * it does not carry over to the new text.
     */
    override fun bindText() {
        binding?.tvItemText?.let { tv ->
            if (tv.textSelection != null) {
                tv.textSelection?.suspendSelection()
                tv.setOnTouchListener(null)
                tv.textSelection = null
                tv.isClickable = false
                tv.isFocusable = false
            }
            val text = getFileGroupItem().comment
            // No comment hides the text view entirely; a comment shows it with link handling
            // enabled.
            if (text != null) {
                tv.visibility = View.VISIBLE
                tv.text = text
                enableMovementMethod(true)
            } else {
                tv.visibility = View.GONE
            }
        }
    }

    override fun bindViews() {
        super.bindViews()

        binding?.let {
            // The tail and the pin button are picked by message direction before the base setTail
            // runs.
            tail = if(chatItem.jniChatItem.isMy) it.tailOut else it.tail
            buttonPinMessage = if(chatItem.jniChatItem.isMy) it.buttonShowMessageOut else it.buttonShowMessageIn
        }

        super.setTail()

        // For example, a parent 1000px wide gives 750px for own messages and 800px for others. It
        // must be set before bindFileViews, because the image rows read it.
        availableWidth = if (jniChatItem.isMy) {
            (parentView.measuredWidth * .75).toInt()
        } else {
            (parentView.measuredWidth * .8).toInt()
        }

        bindFileViews()
        bindText()
        bindItemMode()

        groupItemsClickListener?.run { super.setAvatarClickListener(this) }

        setTheme()
    }

    /**
     * Attaching the shared movement method makes links clickable; passing null removes link
     * handling from the comment.
     */
    override fun enableMovementMethod(enable: Boolean) {
        if (enable) {
            if (binding?.tvItemText != null) {
                binding?.tvItemText?.movementMethod = movementMethod
            }
        } else {
            if (binding?.tvItemText != null) {
                binding?.tvItemText?.movementMethod = null
            }
        }
    }

    override fun setAvatar() {
        // INVISIBLE hides the avatar on own messages while still keeping its space in the layout.
        if (jniChatItem.isMy) binding?.avatar?.visibility = View.INVISIBLE else super.setAvatar()
    }


    override fun setSelected(selected: Boolean, isAll: Boolean) {
        this.selected = selected
        updateCheckboxSelected(isAll)
    }

    /**
     * Besides the group checkbox, this shifts incoming bubbles 48dp to the end and passes the
     * visibility down to every child that is a SelectedView.
     */
    override fun setSelectedCheckBoxVisibility(isVisible: Boolean) {
        binding?.cbSelect?.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        binding?.chatItemView?.translationX =
            if (!jniChatItem.isMy && isVisible) MeasurementsHelper.dpToPx(48).toFloat() else 0.0f
        binding?.let {
            it.filesContainer?.let {
                for (view in it) {
                    if (view is SelectedView) {
                        (view as SelectedView).setSelectedCheckBoxVisibility(isVisible)
                    }
                }
            }

        }
    }


    /**
     * Each file view is marked selected if its id is in the set, and child checkboxes show
     * whenever anything is selected. For example, two ids selected out of three files gives isAll
     * false; the group's own state comes from allItemsSelected.
     */
    fun setSelectedItemsInGroup(selectedViews: Set<String>) {
        var isAll = true
        val group = getFileGroupItem()

        for (item in group.fileItems) {
            val view = getFileView(item.id)
            if (view != null) {
                view.setSelected(selectedViews.contains(item.id), false)
                view.setSelectedCheckBoxVisibility(selectedViews.isNotEmpty())
            }
        }

        if (selectedViews.size != getFileGroupItem().filesCount) {
            isAll = false
        }
        setSelected(group.allItemsSelected(selectedViews), isAll)
    }

    /**
     * Hides both tails, then applies the item's tail visibility only to the tail matching the
     * message direction.
     */
    override fun setTail() {
        binding?.let {
            it.tailOut?.visibility = View.GONE
            it.tail?.visibility = View.GONE
            (if (chatItem.jniChatItem.isMy) it.tailOut else it.tail)?.visibility = chatItem.tailVisibility
        }

    }

    /**
     * Comment colours are applied only when a comment exists; the time colour and time background
     * are refreshed on every call.
     */
    override fun setTheme() {
        super<ChatItemViewHolder>.setTheme()
        changeCheckBoxStrokeColor()

        val group = chatItem as ChatItemFilesGroup
        if (group.hasComment()) {
            binding?.tvItemText?.setTextColor(group.primaryTextColor)
            binding?.tvItemText?.setLinkTextColor(group.primaryColor)
        }
        setTimeTextColor()
        setTimeBackground()
    }

    override fun setTimeTextColor() {
        // White time text is used over images that carry no comment, and the secondary colour is
        // used otherwise.
        binding?.tvItemTime?.setTextColor(if(!getFileGroupItem().hasComment() && getFileGroupItem().isGroupOfImages) VCEngine.appInfo().appCtx.getColor(R.color.TextWhiteColor) else secondaryTextColor)
    }

    /**
     * The row is highlighted when it is selected or contains found text.
     */
    override fun setupBackground() {
        view?.run {
            setBackgroundColor(
                if (selected || getFileGroupItem().containsFoundText) colorSelected else colorDef
            )
        }
    }

    /**
     * Unbinding is passed on to each child that supports it; the group holder releases nothing of
     * its own.
     */
    override fun unBind() {
        binding?.let {
            it.filesContainer?.let {
                for (view in it) {
                    if (view is UnBindingViewHolder) {
                        (view as UnBindingViewHolder).unBind()
                    }
                }

            }

        }
    }

    companion object {
        /**
         * The constructor is private, so this is the only way to create the holder.
         */
        @JvmStatic
        fun newInstance(
            binding: ChatItemGroupFilesBinding,
            parentView: ViewGroup,
            itemClickListener: ItemClickListener?,
            fileClickListener: FileClickListener?,
            replyClickListener: ChatItemViewHolder.ReplyClickListener?
        ): ChatViewHolderGroupFiles {
            return ChatViewHolderGroupFiles(
                binding,
                parentView,
                itemClickListener,
                fileClickListener,
                replyClickListener
            )
        }
    }
}
