/*
 * Creates either a group chat or a contact group from a single name field and then hands off the
 * preselected members. onCreate reads the mode and member IDs from the arguments. onCreateDialog
 * builds a themed AlertDialog around the inflated binding. The create button starts creation, and
 * the result comes back later as a sticky EventBus event, which is handled only between onStart
 * and onStop. That handler adds the preselected members or navigates to the add-user screen, then
 * dismisses. A cropped avatar also arrives as a sticky event, is kept as bytes, and is applied
 * only when a group chat is created.
 */
package com.prilavel.gui.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import contacts.ContactsManagerAccess
import com.prilavel.gui.logic.SelectImageHelper
import com.prilavel.gui.logic.events.EventImageWasSelectedAndCropped
import com.prilavel.media.R as ResourceIds
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.DialogCreateGroupChatBinding
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventGroupCreated
import com.vc.events.EventSelectOff
import com.vc.events.chat.EventOnOwnGroupChatCreated
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.model.VCEngine
import com.vc.utils.log.AppLogger
import kotlin.math.max
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A dialog to create a group chat.
 */
class CreateGroupChatDialog : DialogFragment(), ThemeChangeListener {

    /**
     * Set in onCreateDialog and cleared in onDestroyView; the binding accessor throws outside that
     * window, so event handlers and click callbacks must only run while the dialog view exists.
     */
    private var _binding: DialogCreateGroupChatBinding? = null
    private val binding: DialogCreateGroupChatBinding
        get() = _binding ?: throw RuntimeException("DialogCreateGroupChatBinding is null")

    /**
     * Stays null until an EventImageWasSelectedAndCropped arrives; only the group chat creation
     * handler reads it, so the contact-group path never uses an avatar.
     */
    private var selectedImageByteArray: ByteArray? = null

    /**
     * A flag to know what mode to switch to: chat group or user group.
     */
    private var isGroupChat = true

    /**
     * A list of selected participants.
     */
    private var peersId: MutableList<String> = mutableListOf()

    /**
     * Only afterTextChanged acts: it compares the full length with an integer resource limit and
     * shows an error formatted with both numbers. For example, with a limit of 100 and 105
     * characters typed, the error receives 105 and 100. It only warns and does not stop creation.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable) {
            with(binding) {
                val limit = tfName.resources.getInteger(R.integer.chat_characters_limit)
                if (s.length > limit) {
                    tfName.isErrorEnabled = true
                    tfName.error = getString(ResourceIds.string.characters_beyond_limit, s.length, limit)
                } else {
                    tfName.isErrorEnabled = false
                    tfName.error = null
                }
            }
        }
    }

    /**
     * Must run before onCreateDialog, because initUi and the click handlers branch on isGroupChat
     * and peersId, which parseParams sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parseParams()
    }

    /**
     * Inflation has to come before setView, initUi and the listener setup, since all of them go
     * through the binding accessor, which throws while _binding is null.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        val builder = initAlertDialog(activity)
        _binding = DialogCreateGroupChatBinding.inflate(requireActivity().layoutInflater)
        builder.setView(binding.root)
        initUi()
        with(binding) {
            btnCreate.setOnClickListener { createGroupClick(this@CreateGroupChatDialog, it) }
            btnCancel.setOnClickListener { cancelDialogClick(this@CreateGroupChatDialog, it) }
        }
        return builder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the dialog does not hold views after they are destroyed.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // The handlers are sticky, so a creation or image event posted while the dialog was
        // stopped is delivered again as soon as it registers here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // Unregistering pairs with onStart; events posted after this wait as sticky events until
        // the next onStart.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Handle the group chat creation event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnOwnGroupChatCreated) {
        // The avatar is set first, so it is applied even when the code then navigates away. With
        // preselected peers, each one is added to the new chat by id and selection mode is
        // switched off. With no peers, the user is sent to the add-user screen with the chat id.
        // Removing the sticky event stops it from firing again on the next registration.
        AppLogger.d(TAG, "EventOnOwnGroupChatCreated group chat id ${event.chatId}")

        selectedImageByteArray?.also {
            JniChatManager.GetInstance().SetChatAvatar(event.chatId, it)
        }

        if (peersId.isNotEmpty()) {
            peersId.forEach {
                JniChatManager.GetInstance().AddParticipant(event.chatId, it, null, false)
            }
            EventBus.getDefault().post(EventSelectOff())
        } else {
            findNavController().navigate(
                R.id.action_dialogCreateGroupChat_to_addUserFragment,
                bundleOf(
                    "WHERE_TO_ADD" to "ADD_TO_EXISTING_GROUP_CHAT",
                    "ITEM_ID" to event.chatId,
                    "IS_SHOW_PSEUDO" to false
                )
            )
        }
        dismiss()
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Handle the group creation event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventGroupCreated) {
        // This mirrors the chat handler, except that the selected avatar is ignored here and the
        // group id is passed to navigation as a string.
        AppLogger.d(TAG, "EventGroupCreated group id ${event.Group.GetId()}")
        if (peersId.isNotEmpty()) {
            peersId.forEach {
                ContactsManagerAccess.getContactsManager().AddUserToGroup(event.Group.GetId(), it)
            }
            EventBus.getDefault().post(EventSelectOff())
        } else {
            findNavController().navigate(
                R.id.action_dialogCreateGroupChat_to_addUserFragment,
                bundleOf(
                    "WHERE_TO_ADD" to "ADD_TO_NEW_GROUP",
                    "ITEM_ID" to event.Group.GetId().toString(),
                    "IS_SHOW_PSEUDO" to false
                )
            )
        }
        dismiss()
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Handle the event that was sent from the select avatar screen.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventImageWasSelectedAndCropped) {
        // Stores the image bytes and refreshes the preview; the same bytes are sent as the chat
        // avatar once the chat exists.
        selectedImageByteArray = SelectImageHelper.getByteArrayFromPath(event.imagePath)
        setSelectedChatAvatar()
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Get a rounded version of the [bitmap].
     *
     * @param bitmap the origin image to make a rounded version from.
     *
     * @return a rounded drawable version of the bitmap.
     */
    private fun getRoundedBitmapDrawable(bitmap: Bitmap?): RoundedBitmapDrawable {
        // The radius is half of the larger side: a 200x100 bitmap gets a radius of 100f. For a
        // null bitmap, the drawable is returned with no radius set.
        val drawable = RoundedBitmapDrawableFactory.create(
            VCEngine.appInfo().appCtx.resources,
            bitmap
        )
        bitmap?.let {
            val bracket = max(it.width, it.height)
            drawable.cornerRadius = bracket / 2.0f
        }
        return drawable
    }

    /**
     * Init an alert dialog according to the current theme.
     *
     * @param activity the activity to show dialog in.
     *
     * @return an alert dialog builder.
     */
    private fun initAlertDialog(activity: Activity): android.app.AlertDialog.Builder =
        if (PreferencesManager(VCEngine.appInfo().appCtx).getSavedTheme(true) == "THEME_DARK") {
            // Only the exact saved value "THEME_DARK" selects the dark style; any other value
            // falls to the light style.
            android.app.AlertDialog.Builder(activity, ResourceIds.style.DialogRoundDark)
        } else {
            android.app.AlertDialog.Builder(activity, ResourceIds.style.DialogRoundLight)
        }

    /**
     * Init UI according to the current theme.
     */
    private fun initUi() {
        // Title, hints and avatar visibility all switch on isGroupChat, so this must run after
        // parseParams.
        with(binding) {
            // set background color for dialog
            root.setBackgroundColor(backgroundColor)

            // set dialog title
            tvTitle.text =
                getString(if (isGroupChat) ResourceIds.string.title_create_new_chat else ResourceIds.string.title_create_new_group)
            tvTitle.setTextColor(primaryTextColor)

            val ivSelectedAvatar = ivSelectedAvatar
            // Only chat mode offers avatar picking; in group mode the avatar view is removed from
            // the layout.
            if (isGroupChat) {
                // set avatar background
                ivSelectedAvatar.background.colorFilter =
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(primaryColor, BlendModeCompat.SRC_ATOP)
                ivSelectedAvatar.setOnClickListener { pickAvatarClick(this@CreateGroupChatDialog, it) }
            } else {
                ivSelectedAvatar.visibility = View.GONE
            }

            // change input layout accent color and text color
            val states = arrayOf(
                intArrayOf(android.R.attr.state_focused),
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(),
            )
            // Colors match states by index, and ColorStateList takes the first matching state:
            // focused gives primary_1, and enabled or the empty catch-all state gives
            // secondaryText.
            val colors = intArrayOf(
                getColorAttr(ResourceIds.attr.primary_1),
                getColorAttr(ResourceIds.attr.secondaryText),
                getColorAttr(ResourceIds.attr.secondaryText),
            )

            // set name text inputLayout hint
            tfName.hint = getString(
                if (isGroupChat) ResourceIds.string.group_chat_name_hint else ResourceIds.string.group_name_first_hint
            )

            tfName.boxStrokeColorStateList = ColorStateList(states, colors)

            // The same state list drives both the box stroke and the idle hint, so both change
            // color on focus together.
            tfName.defaultHintTextColor = ColorStateList(states, colors)

            // set name text inputLayout hint
            etName.hint = getString(
                if (isGroupChat) {
                    // In chat mode, the inner hint reuses the empty-name error text that
                    // createGroupClick shows.
                    ResourceIds.string.group_chat_name_empty_err
                } else {
                    ResourceIds.string.group_name_hint
                }
            )
            etName.setHintTextColor(getColorAttr(ResourceIds.attr.secondaryText))

            // set Text Color
            etName.setTextColor(primaryTextColor)
            etName.addTextChangedListener(textWatcher)

            // set buttons color
            btnCreate.backgroundTintList = ColorStateList.valueOf(primaryColor)
            btnCancel.setTextColor(primaryTextColor)
        }
    }

    /**
     * Parse params sent to the dialog.
     */
    private fun parseParams() {
        // requireArguments throws when there are no arguments, and the explicit key check throws
        // when the mode is absent, so the default of true on the next line is never used.
        val args = requireArguments()
        if (!args.containsKey(IS_GROUP_CHAT_CREATE_MODE)) {
            throw RuntimeException("Param create mode is absent")
        }
        isGroupChat = args.getBoolean(IS_GROUP_CHAT_CREATE_MODE, true)
        // If no member list is given, peersId is empty, which makes both creation handlers
        // navigate to the add-user screen instead of adding members.
        args.getStringArrayList("EXTRA_MEMBERS_LIST")?.also {
            peersId = it.toMutableList()
        } ?: run { peersId = mutableListOf() }
    }

    /**
     * Set a selected avatar image.
     */
    private fun setSelectedChatAvatar() {
        selectedImageByteArray?.also {
            // BitmapFactory returns null for bytes it cannot decode; the rounded drawable is then
            // built from null with no corner radius.
            val avatarImageBitmap = BitmapFactory.decodeByteArray(it, 0, it.size)
            with(binding.ivSelectedAvatar) {
                // Clears the foreground image so the rounded avatar set as the background is
                // visible.
                setImageDrawable(null)
                background = getRoundedBitmapDrawable(avatarImageBitmap)
            }
        }
    }

    companion object {

        private const val TAG = "CreateGroupChatDialog"
        /**
         * Public so callers can put the required mode flag into the dialog arguments.
         */
        const val IS_GROUP_CHAT_CREATE_MODE = "IS_GROUP_CHAT_CREATE_MODE"

        /**
         * Handle the 'create' button click.
         */
        private fun createGroupClick(dialog: CreateGroupChatDialog, @Suppress("UNUSED_PARAMETER") view: View) {

            // Only an empty field is rejected; a null text compares as not true and goes on to
            // creation.
            if (dialog.binding.etName.text?.isEmpty() == true) {
                with(dialog.binding.tfName) {
                    isErrorEnabled = true
                    error = dialog.getString(
                        if (dialog.isGroupChat) {
                            ResourceIds.string.group_chat_name_empty_err
                        } else {
                            ResourceIds.string.group_name_hint
                        }
                    )
                }
            } else {
                // The chat API is used only in chat mode and only when the new chat API is active;
                // otherwise even chat mode creates a contact group. The chat name is trimmed,
                // newlines become spaces, and it is cut to 256 characters, so " Team\nA " becomes
                // "Team A".
                if (dialog.isGroupChat && ChatManagerHelper.isNewChatApi()) {
                    JniChatManager.GetInstance().CreateGroupChat(
                        dialog.binding.etName.text.toString()
                            .trim()
                            .replace('\n', ' ', true)
                            .let { if (it.length > 256) it.substring(0, 256) else it },
                        null
                    )
                } else {
                    // The raw, untrimmed text is passed on; the outcome arrives later through the
                    // EventGroupCreated handler.
                    ContactsManagerAccess.getContactsManager().CreateGroup(dialog.binding.etName.text.toString())
                }
            }
        }

        /**
         * Handle the 'cancel' button click.
         */
        private fun cancelDialogClick(dialog: CreateGroupChatDialog, @Suppress("UNUSED_PARAMETER") view: View) {
            // Dismissing here creates nothing, so no creation event follows.
            dialog.dismiss()
        }

        /**
         * Handle the 'pick avatar' button click.
         */
        @Suppress("UNUSED_PARAMETER")
        private fun pickAvatarClick(dialog: CreateGroupChatDialog, view: View) {
            // Nothing comes back from this call; the chosen image reaches the dialog only through
            // the sticky EventImageWasSelectedAndCropped handler.
            SelectImageHelper(dialog.requireActivity().activityResultRegistry).selectAvatarFromLib()
        }
    }
}
