/*
 * Adds an image to the progress button that follows its state. The drawable is read once from the
 * ProgressButton styleable attributes, and each state callback updates the image before handing
 * off to the base class. When enabled or disabled, the image is shown and tinted with the matching
 * text color. During progress it is removed from layout.
 */
package com.prilavel.login.presentation.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.BtnProgressBinding
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat

class ImageProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ProgressButton(context, attrs, defStyleAttr) {

    private var image: Drawable? = null

    override val binding = BtnProgressBinding.inflate(LayoutInflater.from(context), this, true)

    override fun initAttributes(
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) {
        // The TypedArray is only read here and recycled after use; the base class gets the same attrs
        // and reads its own values.
        val arr = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton, defStyleAttr, 0)
        image = arr.getDrawable(R.styleable.ProgressButton_image)
        arr.recycle()
        // The image is assigned before the base call, so it is already set if the base class runs
        // a state callback while reading its own attributes.
        super.initAttributes(attrs, defStyleAttr)
    }

    override fun onDisabled() {
        binding.image.run {
            visibility = VISIBLE
            setImageDrawable(image)
            // SRC_IN keeps the drawable's alpha shape and replaces its colors, so an icon of any
            // color ends up in the disabled text color.
            colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(disableTextColor, BlendModeCompat.SRC_IN)
        }
        super.onDisabled()
    }

    override fun onEnabled() {
        binding.image.run {
            visibility = VISIBLE
            setImageDrawable(image)
            colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(enableTextColor, BlendModeCompat.SRC_IN)
        }
        super.onEnabled()
    }

    override fun onProgress() {
        binding.image.visibility = GONE
        super.onProgress()
    }
}
