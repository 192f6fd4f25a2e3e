/*
 * Adds a text label with an optional leading icon to ProgressButton. The label text and icon come
 * from XML or setText and are kept in fields. Each enabled or disabled transition rewrites the
 * title from those fields and tints both the text and the icon with that state's color, while the
 * progress state hides the title so only the spinner shows. Every override updates the title first
 * and then calls the base hook, which sets the flags, the spinner and the fill.
 */
package com.prilavel.login.presentation.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.BtnProgressBinding
import com.vc.model.VCEngine

class TextProgressButton @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : ProgressButton(context, attrs, defStyleAttr) {

	/**
	 * The layout is inflated into this view with attachToRoot true, so its views become children
	 * of the button itself.
	 */
	override val binding = BtnProgressBinding.inflate(LayoutInflater.from(context), this, true)

	private var icon: Drawable? = null
	private var btnText: String? = null

	override fun onProgress() {
		with(binding) {
			title.visibility = GONE
		}
		super.onProgress()
	}

	override fun onEnabled() {
		with(binding) {
			title.visibility = VISIBLE
			title.text = btnText
			title.setTextColor(enableTextColor)
			// The same drawable instance serves both states, so each transition reapplies its own
			// tint.
			icon?.setTint(enableTextColor)
			// The icon goes on the start side only; a null icon leaves the title without a
			// drawable.
			title.setCompoundDrawablesWithIntrinsicBounds(
				icon, null, null, null
			)
			title.compoundDrawablePadding =
				VCEngine.appInfo().guiHelper.convertDpToPx(8f).toInt()

		}
		super.onEnabled()
	}

	override fun onDisabled() {
		with(binding) {
			title.visibility = VISIBLE
			title.text = btnText
			title.setTextColor(disableTextColor)
			icon?.setTint(disableTextColor)
			title.setCompoundDrawablesWithIntrinsicBounds(
				icon, null, null, null
			)
			title.compoundDrawablePadding =
				VCEngine.appInfo().guiHelper.convertDpToPx(8f).toInt()

		}
		super.onDisabled()
	}

	override fun initAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
		// The typed array is recycled once read; the base call obtains its own copy of the same
		// attributes.
		context.obtainStyledAttributes(
			attrs, R.styleable.ProgressButton, defStyleAttr, 0
		).apply {
			btnText = getString(R.styleable.ProgressButton_text)
			icon = getDrawable(R.styleable.ProgressButton_text_drawable)
		}.recycle()
		super.initAttributes(attrs, defStyleAttr)
	}

	fun setText(resId: Int) {
		// The text is stored as well as shown, so later enable or disable calls restore this text
		// rather than an older one.
		btnText = context.getString(resId)
		binding.title.text = btnText
	}

	fun setText(text: String?) {
		btnText = text
		binding.title.text = btnText
	}

}
