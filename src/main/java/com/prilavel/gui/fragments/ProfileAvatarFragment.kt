/*
 * Shows an avatar full screen and zoomable inside a dialog fragment, either a contact's picture or
 * a group chat's composite picture. onViewCreated sets the order: parseParams picks peerId and
 * isChat, getContact loads contactInfo for non-chats, initToolbar fills the title and buttons,
 * then Glide loads the bitmap into a ZoomImageView. On the user's own profile the edit button
 * opens a menu dialog with tag 11, and mMenuListener turns the chosen item into an AvatarManager
 * or JNI call. The system UI is darkened in onCreate and reset through setSystemUiColor in
 * onDismiss.
 */
package com.prilavel.gui.fragments

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.vc.gui.activities.UserProfile
import com.prilavel.gui.logic.AvatarManager
import com.prilavel.gui.logic.TypeOfImage
import com.prilavel.gui.popups.PopupFactory
import com.prilavel.gui.popups.PopupType
import com.prilavel.videochat.R
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.MyProfile
import com.vc.intent.CustomIntent
import com.vc.gui.dialogs.AlertGenerator
import com.vc.gui.dialogs.menu.MenuDialogCallBack
import com.vc.gui.dialogs.menu.MenuDialogConfiguration
import com.vc.gui.dialogs.menu.MenuDialogFragment
import com.vc.gui.dialogs.menu.MenuDialogListener
import com.vc.gui.dialogs.menu.SimpleMenuDialogListener
import com.vc.gui.logic.AvatarHelper
import com.vc.gui.logic.ImageSwipeController
import com.vc.gui.logic.ScreenValueGetter
import com.vc.gui.logic.SystemUiController
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.views.AvatarView
import com.vc.gui.views.zoom_image.ZoomImageAttacher
import com.vc.gui.views.zoom_image.ZoomImageView
import com.vc.jnilib.chat.JniChatManager
import com.vc.model.VCEngine
import unnamed.ContactsManagerProvider
import imageoptions.ImageOptions
import androidx.appcompat.content.res.AppCompatResources

class ProfileAvatarFragment : DialogFragment(), ThemeChangeListener, MenuDialogCallBack {

    private var peerId: String? = null
    /**
     * Set to the displayed bitmap's height, or null when no bitmap was produced.
     */
    private var avatarHeight: Int? = 0
    /**
     * True only when peerId came from EXTRA_CHAT_ID; contactInfo then stays uninitialized, so
     * every read of it is guarded by this flag.
     */
    private var isChat = false

    private lateinit var toolbar: Toolbar
    private lateinit var profileActivity: Activity
    private lateinit var contactInfo: ContactInfo
    private lateinit var userName: TextView
    private lateinit var layout: RelativeLayout
    private lateinit var imageView: ZoomImageView
    private lateinit var viewAttacher: ZoomImageAttacher

    /**
     * Each avatar action targets MyProfile.getMyRealId(), while isMyProfile compares against
     * MyProfile.getMyId().
     */
    private val mMenuListener: MenuDialogListener = object : SimpleMenuDialogListener() {
        override fun onMenuItemClick(menuItemId: Int) {
            when (menuItemId) {
                MENU_AVATAR_SELECT_FROM_LIB ->
                    AvatarManager.setAvatar(
                        MyProfile.getMyRealId(),
                        requireActivity().activityResultRegistry,
                        TypeOfImage.FROM_LIBRARY
                    )

                MENU_AVATAR_MAKE_PHOTO ->
                    AvatarManager.setAvatar(
                        MyProfile.getMyRealId(),
                        requireActivity().activityResultRegistry,
                        TypeOfImage.TAKE_PHOTO
                    )
                // Deletion needs confirmation: WipeMyPicture runs only from the alert's positive
                // callback, and null is passed for the other callback.
                MENU_AVATAR_DELETE_AVATAR -> {
                    AlertGenerator().alert(requireContext(), com.prilavel.media.R.string.are_you_sure_delete_avatar,
                        { VCEngine.getManagers().appLogic.jniManager.WipeMyPicture() }, null)
                }
            }
        }
    }

    /**
     * Builds the menu only for tag 11, the tag showSetAvatarDialog passes, and returns null for
     * any other tag. The upload item is always added; on a device without a camera and with no
     * avatar set, it is the only item.
     */
    override fun onConfigureMenuDialog(tag: Int, cause: Bundle?): MenuDialogConfiguration? =
        if (11 == tag) {
            MenuDialogConfiguration().apply {
                addMenuItem(
                    MENU_AVATAR_SELECT_FROM_LIB,
                    getString(com.prilavel.media.R.string.upload_photo_btn)
                )
                    .setTitle(requireContext().getString(R.string.change_group_chat_photo))
                    .setMenuListener(mMenuListener)
                    .setPeerId(MyProfile.getMyRealId())
                // profileActivity is assigned in initToolbar, which runs before the edit button
                // can be tapped.
                if (profileActivity.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    addMenuItem(MENU_AVATAR_MAKE_PHOTO, getString(com.prilavel.media.R.string.take_photo_btn))
                }
                if (MyProfile.GetContact().HasAvatar()) {
                    addMenuItem(MENU_AVATAR_DELETE_AVATAR, getString(com.prilavel.media.R.string.delete_btn))
                }
            }
        } else null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.my_profile_avatar_fragment_layout, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemUiController.getInstance().darkenSystemUi(requireActivity())
    }

    /**
     * Order matters: parseParams sets peerId and isChat, which getContact and initToolbar read,
     * and getContact must run before initToolbar because the non-chat title comes from
     * contactInfo.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parseParams()
        getContact(isMyProfile())
        initToolbar(view)
        layout = view.findViewById(R.id.layout)

        val imageContext: Context = requireContext()
        // The zoom view is built in code and added to the layout so that it fills the parent.
        imageView = ZoomImageView(imageContext)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layout.addView(imageView)

        // A chat avatar is composed at screen height; a contact uses its big bitmap.
        val bitmap = if (isChat) getChatAvatar() else contactInfo.GetBitmapBig()
        avatarHeight = bitmap?.height
        Glide.with(requireContext())
            .load(bitmap)
            .apply(ImageOptions().withDefaults())
            .into(imageView)

        viewAttacher = ZoomImageAttacher(imageView)
        viewAttacher.update(true)
        // A tap on the image toggles the toolbar
        viewAttacher.setOnClickListener {
            if (toolbar.visibility == View.VISIBLE) {
                // -170 px slides the toolbar up, and it becomes GONE only when the animation ends,
                // so a tap during the slide still sees VISIBLE and hides it again.
                hideToolbar(toolbar, -170)
            } else {
                showToolbar(toolbar)
            }
        }
        // The swipe controller is created with the root view and the attacher; this fragment keeps
        // no reference to it.
        ImageSwipeController(requireContext(), imageView.rootView as ViewGroup, imageView, viewAttacher, null)
    }

    private fun getChatAvatar() : Bitmap? {
        // The screen height in pixels caps the size of the composed chat avatar.
        val maxAvatarSize: Int = ScreenValueGetter.getScreenHeight(requireActivity().windowManager)
        return AvatarHelper.getMultiAvatarForGroupChat(
            peerId,
            maxAvatarSize,
            AvatarView.AvatarType.CHAT
        )
    }

    override fun onStart() {
        super.onStart()
        // The dialog window is resized here, where it exists, so that the dialog covers the whole
        // screen.
        setDialogParams()
    }

    private fun setDialogParams() {
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun initToolbar(view: View) {
        toolbar = view.findViewById(R.id.preview_toolbar)
        // The toolbar content is inflated without a parent and then added to the toolbar.
        val inflater: View = LayoutInflater.from(activity).inflate(R.layout.profile_avatar_toolbar_layout, null)
        toolbar.addView(inflater)
        userName = inflater.findViewById(R.id.user_name)
        profileActivity = requireActivity()
        val btnMore = inflater.findViewById<ImageButton>(R.id.btn_more)
        val btnEdit = inflater.findViewById<ImageButton>(R.id.btn_edit_profile)
        val title: String? = if (isChat) {
            JniChatManager.GetInstance().GetChatTitle(peerId)
        } else {
            contactInfo.GetDisplayName()
        }
        userName.text = title
        btnMore.setOnClickListener {
            // The save-to-gallery popup is offered only when peerId is known.
            peerId?.let { PopupFactory.show(PopupType.SAVE_TO_GALLERY, toolbar, it) }
        }
        // The edit button is shown and wired only on the user's own profile; otherwise it keeps
        // its layout visibility.
        if (isMyProfile()) {
            btnEdit.visibility = View.VISIBLE
            btnEdit.setOnClickListener { showSetAvatarDialog() }
        }
        toolbar.setNavigationIcon(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_arrow_back))
        toolbar.setNavigationOnClickListener { dismiss() }
    }

    private fun showSetAvatarDialog() {
        // Requires the host to be a UserProfile activity; the menu opens only while that activity
        // allows avatar uploads.
        if ((profileActivity as UserProfile).isUploadAvatarEnabled) {
            MenuDialogFragment.showMenuDialog(this, 11, null)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        SystemUiController.getInstance().setSystemUiColor(requireActivity())
    }

    private fun getContact(isMyProfile: Boolean) {
        // Chats have no contact, so contactInfo is left unset.
        if (isChat) return
        contactInfo = if (isMyProfile) {
            MyProfile.GetContact()
        } else {
            ContactsManagerProvider.getInstance().GetContactNotNull(peerId)
        }
    }

    /**
     * If the host profile fragment carries EXTRA_PEER_ID "abc", then peerId is "abc" and isChat
     * stays false. Otherwise, when this fragment has arguments, peerId becomes EXTRA_CHAT_ID,
     * which may be null, and isChat becomes true. With no arguments, peerId stays null and isChat
     * stays false.
     */
    private fun parseParams() {
        peerId = requireActivity().supportFragmentManager
            .findFragmentById(R.id.user_profile_fragment_container)?.arguments?.getString(CustomIntent.EXTRA_PEER_ID)
        if (peerId == null) {
            arguments?.let {
                peerId = it.getString(CustomIntent.EXTRA_CHAT_ID)
                isChat = true
            }
        }
    }

    /**
     * The comparison is case-sensitive, and a null peerId matches only a null own id.
     */
    private fun isMyProfile(): Boolean = peerId.equals(MyProfile.getMyId(), ignoreCase = false)

    private fun showToolbar(toolbar: View) {
        toolbar.visibility = View.VISIBLE
        toolbar.animate()
            .translationY(0f)
            .setDuration(600)
            .start()
    }

    private fun hideToolbar(v: View, offset: Int) {
        // The toolbar becomes GONE after the 600 ms slide, so it stops taking touches only once it
        // is off screen.
        v.animate().translationY(offset.toFloat()).setDuration(600)
            .withEndAction { v.visibility = View.GONE }.start()
    }

    companion object {
        /**
         * Item ids for the avatar menu, matched in mMenuListener; they must stay distinct.
         */
        private const val MENU_AVATAR_SELECT_FROM_LIB = 51
        private const val MENU_AVATAR_MAKE_PHOTO = 52
        private const val MENU_AVATAR_DELETE_AVATAR = 53
    }

}
