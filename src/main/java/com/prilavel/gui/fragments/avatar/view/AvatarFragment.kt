/*
 * Shows an avatar full-screen inside a dialog, with zoom and swipe handling on the image and a
 * toolbar that slides away and back when the image is tapped. onViewCreated passes the fragment
 * arguments to the view model, builds the toolbar and inserts a ZoomImageView into layout2. It
 * then starts collectors that push the view model's avatar and title into those views. System UI
 * colours are changed in onCreate and reset in onDismiss.
 */
package com.prilavel.gui.fragments.avatar.view

import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.prilavel.gui.fragments.avatar.viewmodel.AvatarViewModel
import com.prilavel.gui.popups.PopupFactory
import com.prilavel.gui.popups.PopupType
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.AvatarFragmentLayoutBinding
import com.vc.gui.logic.ImageSwipeController
import com.vc.gui.logic.SystemUiController
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.views.zoom_image.ZoomImageAttacher
import com.vc.gui.views.zoom_image.ZoomImageView
import kotlinx.coroutines.launch
import unnamed.ErrorLogger
import androidx.appcompat.content.res.AppCompatResources
import com.bumptech.glide.request.RequestOptions

class AvatarFragment : DialogFragment(), ThemeChangeListener {

    private companion object {
        const val ANIMATE_DURATION = 600L
        const val TRANSLATION_Y_VALUE = -170F
    }

    private var _binding: AvatarFragmentLayoutBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; any access outside that window goes
     * through ErrorLogger.fail instead of returning null.
     */
    private val binding get() = _binding ?: ErrorLogger.fail("AvatarFragmentLayoutBinding == null")

    private lateinit var imageView: ZoomImageView
    private lateinit var attachHelper: ZoomImageAttacher

    private val viewModel by viewModels<AvatarViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemUiController.getInstance().apply {
            coloredSystemUi(requireActivity(), com.prilavel.media.R.color.media_background_color)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = AvatarFragmentLayoutBinding.inflate(inflater)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments, parsing is skipped, so the More button does nothing while
        // viewModel.objectId stays null.
        arguments?.let { viewModel.parseParams(it) }

        initToolbar()

        imageView = ZoomImageView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // Index 0 places the image beneath the layout's other children, so anything added after
        // it, such as the toolbar, is drawn on top.
        binding.layout2.addView(imageView, 0)
        attachHelper = ZoomImageAttacher(imageView).apply {
            update(true)
            // The toggle reads visibility, which hideToolbar sets to GONE only after its animation
            // ends. A second tap during the 600 ms slide-up therefore starts the hide again
            // instead of showing the toolbar.
            setOnClickListener {
                val toolBar = binding.toolbar
                if (toolBar.visibility == View.VISIBLE) {
                    hideToolbar(toolBar)
                } else {
                    showToolbar(toolBar)
                }
            }
        }

        // Attaches swipe handling to the zoomable image
        ImageSwipeController(requireContext(), imageView.rootView as ViewGroup, imageView, attachHelper, null)
        observeViewModel()
    }

    private fun initToolbar() {
        val currentBinding = binding
        with(currentBinding.toolbar) {
            val toolbarLayout = requireActivity().layoutInflater
                .inflate(R.layout.profile_avatar_toolbar_layout, null)
            addView(toolbarLayout)
            // The popup only opens when an objectId was parsed, and its callback dismisses this
            // whole dialog.
            toolbarLayout.findViewById<ImageButton>(R.id.btn_more).setOnClickListener { _ ->
                viewModel.objectId?.let { objectId ->
                    PopupFactory.show(PopupType.SAVE_TO_GALLERY, this, objectId, viewModel.isChat) { dismiss() }
                }
            }
            // The back arrow closes the dialog rather than navigating, so onDismiss restores the
            // system colours.
            navigationIcon = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_arrow_back)
            setNavigationOnClickListener { dismiss() }
        }
    }

    private fun setDialogParams() {
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, stretching the dialog window to full width and height.
        setDialogParams()
    }

    private fun loadAvatarIntoImageView(avatar: Bitmap?) {
        Glide.with(requireContext())
            .load(avatar)
            .apply(RequestOptions())
            .into(imageView)
    }

    private fun setToolbarTitle(userName: String) {
        with(binding.toolbar) {
            findViewById<TextView>(R.id.user_name).text = userName
        }
    }

    private fun observeViewModel() {
        // Each collector gets its own child coroutine, because collect suspends for as long as its
        // flow emits. Sharing one coroutine would mean the title is never collected while the
        // avatar flow is still active.
        lifecycleScope.launch {
            launch { observeAvatar() }
            launch { observeToolbarTitle() }
        }
    }

    private suspend fun observeAvatar() {
        viewModel.avatar.collect {
            loadAvatarIntoImageView(it)
        }
    }

    private suspend fun observeToolbarTitle() {
        viewModel.toolbarTitle.collect {
            setToolbarTitle(it)
        }
    }

    private fun hideToolbar(toolbar: View) {
        // Slides the toolbar up by 170 px, since translationY is in pixels, over 600 ms. The view
        // only becomes GONE once the slide finishes.
        toolbar.animate().translationY(TRANSLATION_Y_VALUE).setDuration(ANIMATE_DURATION).withEndAction {
            toolbar.visibility = View.GONE
        }.start()
    }

    private fun showToolbar(toolbar: View) {
        // Visibility is set first so that the slide back to a translation of 0 can actually be
        // seen.
        toolbar.visibility = View.VISIBLE
        toolbar.animate().translationY(0F).setDuration(ANIMATE_DURATION).start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the view be collected; later access through binding fails via
        // ErrorLogger.
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Undoes the media background colouring applied in onCreate.
        SystemUiController.getInstance().setSystemUiColor(requireActivity())
    }
}
