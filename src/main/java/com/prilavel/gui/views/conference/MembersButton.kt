/*
 * Shows the conference's member count and up to four avatars in a themed button. init inflates the
 * layout, gathers the four avatar views in display order, hides them and applies the theme. After
 * that, updateAvatars and updateCount refresh the content.
 */
package com.prilavel.gui.views.conference

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.prilavel.videochat.databinding.MembersBtnLayoutBinding
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.views.AvatarView

class MembersButton: FrameLayout, ThemeChangeListener {
    private lateinit var binding: MembersBtnLayoutBinding
    /**
     * Sentinel for no participant limit.
     */
    private val NO_LIMITS = -1
    private lateinit var mutableAvatarViews: Array<AvatarView>

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun hideAvatarViews() {
        mutableAvatarViews.forEach { avatar ->
            avatar.visibility = GONE
        }
    }

    /**
     * These colors replace the ones set by setTheme until setTheme runs again.
     */
    private fun highlightIfNeed(needHighlightBtn: Boolean) {
        val tintColor = if (needHighlightBtn) {
            getSecondAccentColor()
        } else {
            getPrimaryColor()
        }
        with(binding) {
            btnMembers.setStrokeColor(tintColor)
            tvMembersCount.setTextColor(tintColor)
        }
    }

    private fun init() {
        binding = MembersBtnLayoutBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)

        with(binding) {
            mutableAvatarViews = arrayOf(
                firstAvatarView,
                secondAvatarView,
                thirdAvatarView,
                fourthAvatarView
            )
        }
        // The avatar views start hidden until updateAvatars supplies bitmaps.
        hideAvatarViews()
        setTheme()
    }

    override fun setTheme() {
        with(binding) {
            btnMembers.setCardBackgroundColor(getBackgroundColor())
            btnMembers.setStrokeColor(getPrimaryColor())
            tvMembersCount.setTextColor(getPrimaryColor())
        }
    }

    fun updateAvatars(avatars: Collection<Bitmap>) {
        // Hiding every view first stops slots from an earlier, longer list from staying visible:
        // after six bitmaps and then two, only the first two slots show.
        hideAvatarViews()
        var idx = 0
        // Bitmaps beyond the four avatar views are dropped, taken in the collection's iteration
        // order.
        avatars.take(mutableAvatarViews.size).forEach { avatar ->
            mutableAvatarViews[idx].setImageBitmap(avatar)
            mutableAvatarViews[idx].visibility = VISIBLE
            if (idx > 3) return
            ++idx
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateCount(participantCount: Int, participantLimitForConference: Int = NO_LIMITS) {
        binding.tvMembersCount.text = if (participantLimitForConference == NO_LIMITS) {
            highlightIfNeed(false)
            participantCount.toString()
        } else {
            highlightIfNeed(participantCount > participantLimitForConference)
            "$participantCount/$participantLimitForConference"
        }
    }
}
