/*
 * Lets the user drag an image up or down to dismiss its dialog. The zoom attacher moves the view,
 * and this class fades the dialog window's background as the drag distance grows. On release it
 * either snaps the view back or dismisses the dialog. The dialog is the one passed in; failing
 * that, it is the first DialogFragment found by walking down first children from a navigation
 * host. stopPosition, a quarter of the screen height plus the view's height, is both the dismiss
 * threshold and the distance at which the background becomes fully transparent.
 */
package com.vc.gui.logic

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.prilavel.media.R
import com.vc.gui.views.zoom_image.ZoomImageAttacher
import com.vc.model.VCEngine
import kotlin.math.abs
import androidx.core.graphics.ColorUtils
import androidx.appcompat.app.AppCompatActivity

class ImageSwipeController(
    private val imageContext: Context,
    group: ViewGroup,
    view: View,
    attacher: ZoomImageAttacher,
    dialogFragment : DialogFragment?
) {
    private var swipedDialogFragment: DialogFragment? = null
    private var initialY = 0f
    private var stopPosition = 0

    init {
        swipedDialogFragment = dialogFragment ?: getDialog()

        // initialY and stopPosition are still 0 here; the NaN ratio rounds to 0, so the background
        // starts fully opaque.
        changeDialogAlpha(0f)
        // Posted so that initialY is read after layout, when view.top is known.
        group.post { initialY = view.top.toFloat() }
        val invisibleHeight = imageContext.resources.displayMetrics.heightPixels / 4
        stopPosition = invisibleHeight + view.height

        attacher.setOnTouchListener(object : View.OnTouchListener {
            private var dY = 0f
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val moveY = event.rawY
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // dY is the offset between the view's top and the finger, so newPos tracks
                    // where the top would be.
                    dY = view.top - moveY
                }
                val newPos = moveY + dY
                if (event.action == MotionEvent.ACTION_MOVE) {
                    // The attacher has already moved the view; the backdrop fades with its
                    // distance.
                    changeDialogAlpha(view.y)
                }
                if (event.action == MotionEvent.ACTION_UP) {
                    if (event.pointerCount == 1) {
                        // Snaps back if the release point is within stopPosition of zero in either
                        // direction, or if the attacher does not allow dismissal. Otherwise it
                        // dismisses.
                        if ((newPos > -stopPosition
                                    && newPos < stopPosition) || !attacher.isDismissAvailable()
                        ) {
                            view.y = initialY
                            changeDialogAlpha(initialY)
                        }
                        else
                            swipedDialogFragment?.dismiss()
                    }
                }
                // Every touch event is consumed.
                return true
            }
        })
    }

    fun changeDialogAlpha(newValue: Float) {
        // The distance as a fraction of stopPosition, rounded to one decimal. For example, a 200
        // px drag with stopPosition 800 gives 0.25, which rounds to 0.3, so the alpha is 178.
        val alpha = Math.round(abs(initialY - newValue) / stopPosition * 10.toDouble()) / 10.0
        var newAlpha = ((1 - alpha) * 255).toInt()
        // Drags past stopPosition give a fraction above 1, and the negative result is clamped to
        // fully transparent.
        if (newAlpha < 0) {
            newAlpha = 0
        }
        val backgroundColor = ColorUtils.setAlphaComponent(
            VCEngine.appInfo().appCtx.getColor(R.color.media_background_color),
            newAlpha
        )
        swipedDialogFragment?.dialog?.window?.setBackgroundDrawable(ColorDrawable(backgroundColor))
    }

    private fun getDialog() : DialogFragment? {
        var activity = imageContext
        // Unwraps context wrappers until the activity is reached.
        while (activity !is Activity && activity is ContextWrapper) {
            activity = (activity as ContextWrapper).baseContext
        }
        // Throws when the activity is not a AppCompatActivity or has no fragments; null when
        // the first fragment is not a NavHostFragment.
        var rootFragment: Fragment? = (activity as AppCompatActivity)
            .supportFragmentManager.fragments[0].takeIf { it.javaClass.name == NAV_HOST_FRAGMENT }

        // Descends through the first child of each level until a DialogFragment is found, and
        // returns null if the chain ends first.
        while (rootFragment !is DialogFragment)
        {
            if(rootFragment == null)
                return null
            if (rootFragment.childFragmentManager.fragments.isEmpty())
                return null
            rootFragment = rootFragment.childFragmentManager.fragments[0]
        }

        return rootFragment as DialogFragment
    }

    companion object {
        private const val NAV_HOST_FRAGMENT = "androidx.navigation.fragment.NavHostFragment"
    }
}
