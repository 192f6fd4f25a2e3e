/*
 * Shows a full-width avatar picker with three actions: load a photo from the library, take one
 * with the camera, or remove the current avatar. show() creates the TCDialog and registers a view
 * builder. The builder inflates the binding, wires clicks in initUi and then colours views in
 * setTheme; both of these read binding. The binding lives from that inflation until the dismiss
 * callback clears it. Removal is reported only as a fragment result on the dialog's parent
 * fragment manager. The two pick actions hand off to SelectImageHelper and then dismiss.
 */
package com.prilavel.gui.dialogs

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import com.prilavel.gui.logic.SelectImageHelper
import com.prilavel.media.R
import com.prilavel.videochat.databinding.DialogSelectAvatarBinding
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.dialogs.tc_dialogs.elements.DialogController
import com.vc.gui.logic.AvatarHelper
import com.vc.gui.logic.ThemeChangeListener
import com.vc.utils.ConfigurationHelper
import unnamed.ErrorLogger
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.os.bundleOf
import unnamed.FragmentHostActivity

class SelectAvatarDialog : ThemeChangeListener {

    /**
     * REQUEST_KEY is the key a listener on the parent fragment manager uses to read the removal
     * result, whose bundle holds RESULT_AVATAR_REMOVED set to true.
     */
    companion object {
        const val REQUEST_KEY = "REQUEST_KEY"
        const val RESULT_AVATAR_REMOVED = "avatar_removed"
    }

    /**
     * Set inside the dialog's view builder and reset to null on dismiss. Any code that reads
     * binding must run between those two points.
     */
    private var _binding: DialogSelectAvatarBinding? = null
    /**
     * Accessing binding outside that window fails through ErrorLogger rather than returning
     * null.
     */
    private val binding get() = _binding ?: ErrorLogger.fail("DialogSelectAvatarBinding is null")

    /**
     * Holds -1 until show() stores the pixel size.
     */
    private var imageSize: Int = -1
    /**
     * Assigned in show() before the dialog is shown, which the delete click listener relies on
     * when it reads parentFragmentManager.
     */
    private lateinit var dialogFragment: TCDialog

    private fun getCircleAvatar(uploadedImage: Bitmap?): Bitmap? {
        return AvatarHelper.getCircleBitmap(uploadedImage)
    }

    /**
     * A null bitmap is passed on to AvatarHelper.getCircleBitmap unchanged. Each pick action
     * builds its own SelectImageHelper on the activity's result registry and then dismisses
     * through the controller.
     */
    fun initUi(activity: FragmentHostActivity, isAvatarExist: Boolean, bitmap: Bitmap?, controller: DialogController) {
        binding.run {
            groupChatAvatarView.setImageBitmap(getCircleAvatar(bitmap))

            loadPhotoClayout.setOnClickListener {
                SelectImageHelper(activity.activityResultRegistry).selectAvatarFromLib()
                controller.dismiss()
            }
            takeAPhotoClayout.setOnClickListener {
                SelectImageHelper(activity.activityResultRegistry).selectAvatarFromCamera()
                controller.dismiss()
            }
            deletePhotoClayout.run {
                // The delete row is hidden when there is no avatar to remove.
                visibility = if (isAvatarExist) View.VISIBLE else View.GONE
                setOnClickListener {
                    // Reports the removal to the parent fragment as a fragment result
                    dialogFragment.parentFragmentManager.setFragmentResult(REQUEST_KEY,
                        bundleOf(
                            RESULT_AVATAR_REMOVED to true
                        )
                    )
                    controller.dismiss()
                }
            }
        }
    }

    /**
     * Tints the two action icons with iconColor in SRC_IN mode, so each icon keeps its shape but
     * takes only that colour.
     */
    override fun setTheme() {
        binding.run {
            mainChangePhotoDialogLayout.setBackgroundColor(backgroundColor)

            changeGroupChatAvatar.setTextColor(primaryTextColor)
            loadAGroupChatAvatar.setTextColor(primaryTextColor)
            takeAPhoto.setTextColor(primaryTextColor)
            uploadPhotoImage.drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(iconColor, BlendModeCompat.SRC_IN))
            takePhotoImage.drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(iconColor, BlendModeCompat.SRC_IN))
        }
    }

    fun show(activity: FragmentHostActivity, isAvatarExist: Boolean, bitmap: Bitmap?) {
        // Dimension resources are floats, and toInt truncates them, e.g. 72.6 becomes 72. Android
        // TV mode takes the profile avatar size, and any other mode takes the tab height.
        imageSize = (if (ConfigurationHelper.isAndroidTvMode(activity)) activity.resources.getDimension(R.dimen.user_profile_avatar_size) else activity.resources.getDimension(R.dimen.tab_height)).toInt()

        dialogFragment = TCDialog().apply {
            addView(
                build@{ context, controller ->
                    _binding = DialogSelectAvatarBinding.inflate(LayoutInflater.from(activity))

                    initUi(activity, isAvatarExist, bitmap, controller)

                    setTheme()

                    return@build binding.root.rootView
                },
                true,
                TCBaseDialog.GravityParams.FULL_WIDTH_SIZE_VIEW,
                arrayListOf(0, 0, 0, 0),
                null
            )

            addOnDismissCallback(object : DialogCallback {
                override fun onComplete(key: String?, value: Any) {
                    _binding = null
                }
            })
        }

        dialogFragment.show(activity.supportFragmentManager, Companion::class.java.name)
    }
}
