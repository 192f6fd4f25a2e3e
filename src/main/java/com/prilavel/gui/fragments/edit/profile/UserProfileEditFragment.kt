/*
 * Shows and edits one contact's profile. onCreate reads the peer id from the arguments and loads
 * the contact; once the view exists, setupUi fills four text fields, hides the ones that cannot be
 * edited, and shows status, avatar and theme colours. EventBus events arrive only between onResume
 * and onPause: they refresh the avatar, or save the field texts for the matching contact. Avatar
 * changes go through a chooser dialog, built once per view and reconfigured on every tap of
 * setNewAvatarTextView; its delete row opens a second confirmation dialog.
 */
package com.prilavel.gui.fragments.edit.profile

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.video.j_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.prilavel.gui.logic.AvatarManager
import com.prilavel.gui.logic.TypeOfImage
import com.prilavel.gui.logic.events.EventSaveProfileChanges
import com.prilavel.media.R as ResourceIds
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.EditUserProfileLayoutBinding
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.FullStatus
import com.vc.data.contacts.MyProfile
import com.vc.data.enums.PhoneType
import com.vc.intent.CustomIntent
import com.vc.events.EventMyPictureUpdated
import com.vc.events.EventPictureUpdated
import com.vc.gui.logic.AvatarHelper
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.views.AvatarView
import com.vc.interfaces.IContactsManager.EditableFields
import com.vc.model.VCEngine
import com.vc.utils.ConfigurationHelper
import com.vc.utils.convertvalues.MeasurementsHelper
import contacts.ContactsManagerAccess
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserProfileEditFragment : Fragment(), ThemeChangeListener {

    /**
     * Read from the arguments under EXTRA_PEER_ID; null when there are no arguments or no such
     * key. Compared with MyProfile.getMyId() to decide whether the own profile is being shown.
     */
    private var peerId: String? = null
    /**
     * Loaded in onCreate and reloaded on every updateUserPicture, so it can change while the view
     * is alive; every reader goes through ?. and handles null.
     */
    private var contactInfoAboutUser: ContactInfo? = null

    private var _binding: EditUserProfileLayoutBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * RuntimeException instead of returning null.
     */
    private val binding get() = _binding ?: throw RuntimeException("EditUserProfileLayoutBinding == null")

    /**
     * Set in updateUserPicture from a dimension resource. Only whether it is null is used: when
     * null, no avatar is fetched and getCircleBitmap receives null.
     */
    private var imageSize: Int? = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUi()
    }

    /**
     * Sticky, so the last picture event posted while the fragment was paused is delivered again on
     * register in onResume. Events for other contacts are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventPictureUpdated) {
        if(event.Contact.GetId() != peerId) return
        updateUserPicture()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventSaveProfileChanges) {
        // Saves only when the event's peer id equals the loaded contact's id. The sticky event is
        // removed in every case, so the next register does not replay it and save a second time.
        val id = event.getPeerId()
        if (id == contactInfoAboutUser?.GetId()) {
            saveProfileChanges()
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventMyPictureUpdated) {
        updateUserPicture()
    }

    companion object {
        const val TAG = "UserProfileEditFragment"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: initContactInfoByPeerId looks the contact up by peerId, which parseParams
        // sets.
        parseParams()
        initContactInfoByPeerId()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = EditUserProfileLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // On leaving, asks the contacts manager for fresh details of this peer, so other screens
        // can pick up saved changes.
        ContactsManagerAccess.getInstance().RequestDetails(peerId)
    }

    override fun onResume() {
        super.onResume()
        // Registration follows onResume/onPause, so handlers run only while the fragment is
        // resumed and the binding exists.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun setTheme() {
        // ColorStateList takes the first state set that matches. A focused field gets
        // primaryColor, an enabled unfocused field gets secondaryTextColor, and the empty set is
        // the fallback for every other case.
        val statesTextField = arrayOf(
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf()
        )

        val colorTextField = intArrayOf(
            primaryColor,
            secondaryTextColor,
            secondaryTextColor
        )

        val colorStateListTextFields = ColorStateList(statesTextField, colorTextField)

        val textFields = listOf(
            binding.tfDisplayName,
            binding.tfName,
            binding.tfSurname,
            binding.tfOrganization
        )

        textFields.forEach {
            it.setBoxStrokeColorStateList(colorStateListTextFields)
            it.setDefaultHintTextColor(colorStateListTextFields)
        }

        val textEdits = listOf(
            binding.etDisplayName,
            binding.etName,
            binding.etSurname,
            binding.etOrganization
        )

        for(textEdit in textEdits){
            textEdit.setTextColor(secondaryTextColor)
        }

        with(binding.setNewAvatarTextView) {
            setTextColor(primaryColor)
            // compoundDrawables is ordered left, top, right, bottom, so index 0 is the left
            // drawable, which is tinted with SRC_IN.
            compoundDrawables[0].setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN)
        }

        binding.mainLayout.setBackgroundColor(backgroundColor)
        binding.lineBelowAvatarLayout.setBackgroundColor(settingsBackgroundColor)
    }

    /**
     * A field is hidden when the contacts manager reports it as not editable, or when the shown
     * peer is not the own profile and the field is not etDisplayName. Example: for another
     * contact, etName is hidden even if EF_FIRST_NAME is editable. Fields are only hidden here,
     * never made visible again.
     */
    private fun checkIfNeedToHideEditTextByProperty(editText: TextInputEditText, editableField: EditableFields) {
        val contactsManager = VCEngine.getManagers().data.contactsManager
        val isEditable = contactsManager.IsEditable(editableField)

        if (!isEditable || ((peerId != MyProfile.getMyId()) && (binding.etDisplayName != editText))) {
            editText.visibility = View.GONE
        }
    }

    private fun disableEditTexts() {
        val editTextsWithContacts = mapOf(
            binding.etDisplayName to EditableFields.EF_DISPLAY_NAME,
            binding.etName to EditableFields.EF_FIRST_NAME,
            binding.etSurname to EditableFields.EF_LAST_NAME,
            binding.etOrganization to EditableFields.EF_COMPANY,
        )

        // Walks the map by index over a fresh key list. Each text edit gets the visibility check
        // and a focus listener that switches its text to primaryTextColor while focused and back
        // to secondaryTextColor afterwards.
        for (index in editTextsWithContacts.entries.indices) {
            val key = editTextsWithContacts.keys.toList()[index]

            editTextsWithContacts[key]?.let {
                checkIfNeedToHideEditTextByProperty(key, it)
            }

            key.setOnFocusChangeListener { _, focus ->
                if(focus){
                    key.setTextColor(primaryTextColor)
                }else{
                    key.setTextColor(secondaryTextColor)
                }
            }
        }

    }

    /**
     * With no contact loaded, every getter yields null and each field is set to empty text.
     */
    private fun fillFields() {
        binding.etDisplayName.setText(contactInfoAboutUser?.GetDisplayName())
        binding.etName.setText(contactInfoAboutUser?.GetFirstName())
        binding.etSurname.setText(contactInfoAboutUser?.GetLastName())
        binding.etOrganization.setText(contactInfoAboutUser?.GetCompany())
    }

    /**
     * Copies the phone list and returns the number of the first MOBILE entry. Returns an empty
     * string when there is no contact, no phone list or no mobile phone.
     */
    private fun getMobilePhoneString(): String {
        val phoneInfoList = contactInfoAboutUser?.let { contactInfo ->
            contactInfo.getPhonesInfo()?.let { ArrayList(it) }
        }

        for (phone in phoneInfoList ?: emptyList()) {
            if (phone.GetType() == PhoneType.MOBILE) return phone.GetPhone()
        }
        return ""
    }

    /**
     * Tapping the delete row opens the confirmation dialog and closes the chooser.
     */
    private fun getDeleteLayoutOnClickListener(dialog: Dialog): View.OnClickListener =
        View.OnClickListener { view -> handleShowDeleteAvatarDialogClick(this, dialog, view) }

    private fun getSetNewAvatarTextViewClickListener(dialog: Dialog): View.OnClickListener {
        // The chooser's root layout is looked up once, when the listener is created, so each tap
        // can resize that same layout.
        val mainLayout = dialog.findViewById<ConstraintLayout>(R.id.mainChangePhotoDialogLayout)

        return View.OnClickListener { view -> handleSetNewAvatarClick(this, dialog, mainLayout, view) }
    }

    /**
     * 224dp when the delete row is shown and 176dp when it is hidden, a difference of 48dp. The
     * params object is assigned back so that the new height is applied.
     */
    private fun changeHeightOfDialogLayout(constraintLayout: ConstraintLayout, isAnBigger: Boolean) {
        val layoutParams = constraintLayout.layoutParams
        if (isAnBigger) {
            layoutParams.height = MeasurementsHelper.dpToPx(224)
        } else {
            layoutParams.height = MeasurementsHelper.dpToPx(176)
        }
        constraintLayout.layoutParams = layoutParams
    }

    private fun initContactInfoByPeerId() {
        contactInfoAboutUser = ContactsManagerAccess.getInstance().GetContactNotNull(peerId)
    }

    /**
     * Built once per setupUi call, but shown only from the click listener; its content is
     * re-rendered on every show.
     */
    private fun initEditAvatarDialog() {
        val dialog = Dialog(binding.setNewAvatarTextView.context)
        dialog.setContentView(R.layout.dialog_select_avatar)

        setThemeToDialog(dialog)

        // listeners
        setupEditAvatarDialogClickListener(dialog)
    }

    /**
     * Decides whether the chooser offers the delete row.
     */
    private fun isUserAvatarEmpty(): Boolean = AvatarHelper.getUserAvatar(peerId) == null

    private fun parseParams() {
        arguments?.let {
            peerId = it.getString(CustomIntent.EXTRA_PEER_ID)
        }
    }

    private fun saveProfileChanges() {
        // Sends the contact id and the current text of all four fields, hidden ones included; a
        // hidden field still holds the text that fillFields put into it.
        j_2.a().SaveProfile(
            contactInfoAboutUser?.GetId(),
            binding.etDisplayName.text.toString(),
            binding.etName.text.toString(),
            binding.etSurname.text.toString(),
            binding.etOrganization.text.toString(),
            ""
        )
    }

    private fun setColorFilter(drawable: Drawable, color: Int) {
        drawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    private fun setThemeToDeleteDialog(dialog: Dialog) {
        val constraintLayout =
            dialog.findViewById<ConstraintLayout>(R.id.mainDeleteAvatarDialogLayout)
        val deleteButton = dialog.findViewById<TextView>(R.id.confirm)
        val sureToDeleteTextView = dialog.findViewById<TextView>(R.id.sureToDelete)
        val cancelTextView = dialog.findViewById<TextView>(R.id.cancelTextView)

        // The delete confirmation dialog is themed here because it is inflated fresh each time it
        // opens.
        constraintLayout.setBackgroundColor(backgroundColor)
        deleteButton.setTextColor(primaryTextColor)
        sureToDeleteTextView.setTextColor(primaryTextColor)
        cancelTextView.setTextColor(primaryTextColor)
    }

    private fun setThemeToDialog(dialog: Dialog) {
        dialog.findViewById<ConstraintLayout>(R.id.mainChangePhotoDialogLayout)
            .setBackgroundColor(backgroundColor)
        dialog.findViewById<TextView>(R.id.change_group_chat_avatar)
            .setTextColor(primaryTextColor)
        dialog.findViewById<TextView>(R.id.load_a_group_chat_avatar)
            .setTextColor(primaryTextColor)
        dialog.findViewById<TextView>(R.id.take_a_photo).setTextColor(
            primaryTextColor
        )

        val eventLoadPhotoImageView = dialog.findViewById<ImageView>(R.id.upload_photo_image)
        val eventTakePhotoImageView = dialog.findViewById<ImageView>(R.id.take_photo_image)

        // The ImageView drawables are tinted in place with iconColor using SRC_IN.
        val drawableLoad: Drawable = eventLoadPhotoImageView.drawable
        setColorFilter(drawableLoad, iconColor)

        val drawableTake = eventTakePhotoImageView.drawable
        setColorFilter(drawableTake, iconColor)
    }

    private fun setupChangeAvatarVisibility() {
        val userId = contactInfoAboutUser?.GetId()
        // The change-avatar link stays visible only on the own profile; with no contact loaded,
        // the id is null and the link is hidden unless getMyId is also null.
        if (userId != MyProfile.getMyId()) {
            binding.setNewAvatarTextView.visibility = View.GONE
        }
    }

    private fun setupDeleteAvatarDialog(dialog: Dialog) {
        dialog.findViewById<TextView>(R.id.acceptTextView).setOnClickListener { view ->
            handleConfirmDeleteAvatarClick(
                this,
                dialog,
                view
            )
        }
        dialog.findViewById<TextView>(R.id.cancelTextView)
            .setOnClickListener { view -> handleCancelDeleteAvatarClick(dialog, view) }
    }

    private fun setupEditAvatarDialogClickListener(dialog: Dialog) {
        binding.setNewAvatarTextView.setOnClickListener(getSetNewAvatarTextViewClickListener(dialog))
    }

    private fun setupProAvatar() {
        val slots = this.contactInfoAboutUser?.let { contactInfo ->
            val extStatus = contactInfo.GetExtStatus()
            extStatus?.GetConfSlots()
        }

        // Treated as pro when the conference-slot string from the extended status is non-empty; a
        // missing contact, status or slot string counts as 0. A pro contact gets the badge and
        // text shown and the avatar set to 106dp square. Nothing here resets these, so the
        // enlargement stays for the life of the view.
        val hasProStatus = (slots?.length ?: 0) > 0

        if (hasProStatus) {
            val isMarkAsPro = binding.proStatusUserProfileShape
            val textImContainProStatus = binding.proStatusUserProfileText
            isMarkAsPro.visibility = View.VISIBLE
            textImContainProStatus.visibility = View.VISIBLE
            val targetSizeInPixels = MeasurementsHelper.dpToPx(106)
            // Changes the fields of the existing params object; the new size shows once the view
            // is laid out again.
            with(binding.ivAvatar.layoutParams) {
                height = targetSizeInPixels
                width = targetSizeInPixels
            }
        }
    }

    private fun setupSetNewAvatarDialog(dialog: Dialog) {
        val avatarView = dialog.findViewById<AvatarView>(R.id.groupChatAvatarView)

        // The avatar is fetched only when imageSize is non-null, as in updateUserPicture; the
        // chooser preview uses the same size check.
        val imageSizeHelper = this.imageSize?.let {
            AvatarHelper.getUserAvatar(contactInfoAboutUser?.GetId())
        }

        val bitmap = AvatarHelper.getCircleBitmap(imageSizeHelper)
        avatarView.setImageBitmap(bitmap)

        val loadPhotoLayout = dialog.findViewById<ConstraintLayout>(R.id.load_photo_clayout)

        loadPhotoLayout.setOnClickListener { view -> handleLibraryAvatarClick(this, dialog, view) }

        val takePhotoLayout = dialog.findViewById<ConstraintLayout>(R.id.take_a_photo_clayout)

        takePhotoLayout.setOnClickListener { view -> handleTakePhotoAvatarClick(this, dialog, view) }
    }

    private fun setupUi() {
        // fillFields runs before disableEditTexts hides fields, and setTheme runs last, after all
        // visibility changes, to colour the views that remain.
        fillFields()
        initEditAvatarDialog()
        disableEditTexts()
        updateUserStatus()
        setupChangeAvatarVisibility()
        updateUserPicture()

        setTheme()
    }

    private fun updateUserPicture() {
        // Reloads the contact, so setupProAvatar and later saves see the latest data for peerId.
        contactInfoAboutUser = ContactsManagerAccess.getInstance().GetContactNotNull(peerId)

        // On Android TV the avatar uses user_profile_avatar_size; otherwise it uses tab_height.
        val resourceId = if(ConfigurationHelper.isAndroidTvMode(context))
            ResourceIds.dimen.user_profile_avatar_size
        else ResourceIds.dimen.tab_height

        // Null when the fragment has no context, which also skips the avatar fetch below.
        imageSize = context?.resources?.getDimension(resourceId)?.toInt()

        val imageSizeHelper = imageSize?.let {
            AvatarHelper.getUserAvatar(contactInfoAboutUser?.GetId())
        }

        val bitmap = AvatarHelper.getCircleBitmap(imageSizeHelper)
        val myTransparentAvatarView = binding.backgroundTransparentAvatar
        myTransparentAvatarView.setBitmapById(contactInfoAboutUser?.GetId())

        binding.ivAvatar.setImageBitmap(bitmap)
        binding.backgroundTransparentAvatar.setAvatarScaleType(ImageView.ScaleType.CENTER_CROP)

        setupProAvatar()
    }

    private fun updateUserStatus() {
        // A missing contact gives BAD_STATUS. The own profile uses GetMyCombinedStatus, and any
        // other contact uses GetCombinedStatus.
        val fullStatus = if (contactInfoAboutUser == null) {
            FullStatus.BAD_STATUS
        } else contactInfoAboutUser?.GetFullStatus()

        val userId = MyProfile.getMyId()
        val combinedStatus =
            if (userId == contactInfoAboutUser?.GetId()) fullStatus?.GetMyCombinedStatus()
            else fullStatus?.GetCombinedStatus()

        binding.ivStatus.setStatus(5, combinedStatus, true)
    }

//    -----------------------------CLICK LISTENERS HANDLERS--------------------------

    private fun handleConfirmDeleteAvatarClick(fragment: UserProfileEditFragment, dialog: Dialog, view: View) {
        // At every call site, fragment is this, so apply only scopes the calls. The avatar is
        // deleted only when a contact is loaded; the dialog is dismissed in every case.
        fragment.apply {
            (contactInfoAboutUser)?.let { contactInfo ->
                AvatarManager.deleteAvatar(contactInfo.GetId())
            }
        }

        dialog.dismiss()
    }

    private fun handleCancelDeleteAvatarClick(dialog: Dialog, view: View) = dialog.dismiss()

    private fun handleTakePhotoAvatarClick(fragment: UserProfileEditFragment, dialog: Dialog, view: View) {
        fragment.apply {
            // Starts the camera flow through the activity's result registry for this contact id,
            // then closes the chooser at once.
            contactInfoAboutUser?.let { contactInfo ->
                AvatarManager.setAvatar(
                    contactInfo.GetId(),
                    requireActivity().activityResultRegistry,
                    TypeOfImage.TAKE_PHOTO
                )
            }
        }
        dialog.dismiss()
    }

    private fun handleLibraryAvatarClick(fragment: UserProfileEditFragment, dialog: Dialog, view: View) {
        fragment.apply {
            // Same as the camera handler, but with FROM_LIBRARY to pick an existing image.
            contactInfoAboutUser?.let { contactInfo ->
                AvatarManager.setAvatar(
                    contactInfo.GetId(),
                    requireActivity().activityResultRegistry,
                    TypeOfImage.FROM_LIBRARY
                )
            }
        }
        dialog.dismiss()
    }

    private fun handleSetNewAvatarClick(
        fragment: UserProfileEditFragment,
        dialog: Dialog,
        mainLayout: ConstraintLayout,
        view: View
    ) {
        fragment.apply {
            // Each show rebuilds the preview and row listeners, then checks for an avatar again,
            // so the delete row and dialog height match the current avatar.
            setupSetNewAvatarDialog(dialog)
            val deletePhotoLayout = dialog.findViewById<ConstraintLayout>(R.id.delete_photo_clayout)

            val userAvatarIsEmpty = isUserAvatarEmpty()

            if (userAvatarIsEmpty) {
                deletePhotoLayout.visibility = View.GONE
                changeHeightOfDialogLayout(mainLayout, false)
            } else {
                deletePhotoLayout.visibility = View.VISIBLE
                changeHeightOfDialogLayout(mainLayout, true)
                deletePhotoLayout.setOnClickListener(getDeleteLayoutOnClickListener(dialog))
            }
            dialog.show()
        }
    }

    private fun handleShowDeleteAvatarDialogClick(
        fragment: UserProfileEditFragment,
        dialog: Dialog,
        view: View
    ) {
        fragment.apply {
            // A new confirmation dialog is created on every tap; the chooser is dismissed after it
            // is shown.
            val deleteNewAvatarDialog = Dialog(binding.setNewAvatarTextView.context)
            deleteNewAvatarDialog.setContentView(R.layout.delete_group_chat_avatar_dialog)

            setThemeToDeleteDialog(deleteNewAvatarDialog)
            setupDeleteAvatarDialog(deleteNewAvatarDialog)

            deleteNewAvatarDialog.show()
        }

        dialog.dismiss()
    }
}
