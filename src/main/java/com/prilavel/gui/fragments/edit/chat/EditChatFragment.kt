/*
 * Drives the screen for editing a group chat's name and avatar, backed by a view model owned by
 * the parent fragment so the edits outlive this fragment's view. On first creation it passes the
 * chat id from its arguments to the view model. It then fills the name field, sends every
 * keystroke to validation, and shows the avatar and any name error the view model publishes. It
 * leaves the screen once shouldCloseScreen emits true. All binding access must happen between
 * onCreateView and onDestroyView.
 */
package com.prilavel.gui.fragments.edit.chat

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.prilavel.gui.dialogs.SelectAvatarDialog
import com.prilavel.gui.fragments.edit.Default
import com.prilavel.gui.fragments.edit.Empty
import com.prilavel.gui.fragments.edit.Limit
import com.prilavel.media.R.string
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.EditGroupChatLayoutBinding
import com.vc.intent.CustomIntent
import com.vc.gui.logic.AvatarHelper
import com.vc.gui.logic.ThemeChangeListener

class EditChatFragment : Fragment(), ThemeChangeListener {

    // Scoped to the parent fragment so the editor state is shared with it
    private val viewModel: EditChatViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: EditGroupChatLayoutBinding? = null
    private val binding: EditGroupChatLayoutBinding
        get() = _binding ?: throw RuntimeException("EditGroupChatLayoutBinding == null")

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            viewModel.validateInput(s)
        }

        override fun afterTextChanged(s: Editable) = Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation: setChatId reloads the stored name and avatar, so calling it
        // again after recreation would discard unsaved edits held by the parent-scoped view model.
        if (savedInstanceState == null) {
            parseParams(requireArguments())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = EditGroupChatLayoutBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        observeViewModel()
        setTheme()
    }

    override fun setTheme() {
        binding.let { binding ->
            binding.lineBelowAvatarLayout.setBackgroundColor(getSettingsBackgroundColor())
            binding.setNewAvatarTextView.let { view ->
                view.setTextColor(getPrimaryColor())
                // Index 0 is the left compound drawable; SRC_IN keeps its shape but replaces its
                // colour with the primary colour.
                view.compoundDrawables[0].colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    getPrimaryColor(),
                    BlendModeCompat.SRC_IN
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        viewModel.canReset(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // isRemoving is false when the fragment is only being recreated, such as on rotation, so
        // the shared editor state is cleared only when the screen is actually left.
        if (isRemoving) {
            viewModel.resetData()
        }
    }

    private fun initUi() {
        binding.etChatName.let { editText ->
            editText.setText(viewModel.name)
            // The watcher is added after setText, so filling in the initial name does not trigger
            // validation.
            editText.addTextChangedListener(textWatcher)
        }

        binding.setNewAvatarTextView.setOnClickListener {
            SelectAvatarDialog.navigate(findNavController())
        }
    }

    private fun observeViewModel() {
        // The round bitmap goes in the avatar slot, while the full bitmap, centre-cropped, fills
        // the background behind it.
        viewModel.avatar.observe(viewLifecycleOwner) { bitmap ->
            val circleBitmap = AvatarHelper.getCircleBitmap(bitmap)
            binding.ivAvatar.setImageBitmap(circleBitmap)
            binding.backgroundTransparentAvatar.apply {
                setImageBitmap(bitmap)
                setAvatarScaleType(ImageView.ScaleType.CENTER_CROP)
            }
        }

        viewModel.errorInputName.observe(viewLifecycleOwner) {
            val message = when (it) {
                Default -> null
                Empty -> getString(string.group_chat_name_empty_err)
                Limit -> {
                    // The message shows the current length against the limit, for example 70 and
                    // 64; the length is null if the field has no text.
                    val charCount = binding.etChatName.text?.length
                    getString(string.characters_beyond_limit, charCount, viewModel.charsLimit)
                }
            }
            // A null message clears any error shown on the field.
            binding.etChatName.setError(message)
        }

        viewModel.shouldCloseScreen.observe(viewLifecycleOwner) { shouldClose ->
            if (shouldClose) {
                findNavController().navigateUp()
            }
        }
    }

    private fun parseParams(args: Bundle) {
        // A missing chat id argument becomes an empty string.
        viewModel.setChatId(args.getString(CustomIntent.EXTRA_CHAT_ID, ""))
    }

    companion object {

        /**
         * Puts the chat id under EXTRA_CHAT_ID, the key parseParams reads on first creation.
         */
        fun navigate(controller: NavController, chatId: String) {
            controller.navigate(
                R.id.action_to_editChatFragment,
                bundleOf(
                    CustomIntent.EXTRA_CHAT_ID to chatId
                )
            )
        }
    }
}
