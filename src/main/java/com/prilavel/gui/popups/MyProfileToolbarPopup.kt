/*
 * Builds the overflow popup for the user's own profile toolbar. show() inflates the layout, gets a
 * PopupWindow from PopupHelper anchored to the toolbar, wires the buttons against that window,
 * then passes root, window and anchor back to PopupHelper with the MY_PROFILE_TOOLBAR type. Each
 * button closes the window after acting. Editing goes through the NavController, while the account
 * entry goes through the caller's onOpenUrl callback.
 */
package com.prilavel.gui.popups

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.prilavel.gui.fragments.edit.profile.view.EditProfileFragment
import com.prilavel.media.R
import com.prilavel.videochat.databinding.MyProfileToolbarMoreLayoutBinding
import com.vc.interfaces.IContactsManager
import com.vc.jnilib.FSM
import com.vc.model.PropertiesChecker
import com.vc.model.VCEngine
import com.vc.utils.webtools.util.WebToolsUtil
import androidx.navigation.NavController

class MyProfileToolbarPopup(
    private var toolbar: View,
    private var peerId: String?,
    private var navController: NavController,
    private val onOpenUrl: (url: String, titleRes: Int) -> Unit,
) {

    companion object {

        private const val PROFILE_URL_PROPERTY_KEY = "profile_url"
    }

    private var _binding: MyProfileToolbarMoreLayoutBinding? = null

    /**
     * Throws IllegalStateException through error() if read before show() has inflated the layout.
     */
    private val binding: MyProfileToolbarMoreLayoutBinding
        get() = _binding ?: error("MyProfileToolbarMoreLayoutBinding is null")

    private fun isEditableAnyField(): Boolean {
        val editableFields = listOf(
            IContactsManager.EditableFields.EF_DISPLAY_NAME,
            IContactsManager.EditableFields.EF_FIRST_NAME,
            IContactsManager.EditableFields.EF_LAST_NAME,
            IContactsManager.EditableFields.EF_COMPANY
        )

        // Returns true as soon as the contacts manager reports any one of the four name or company
        // fields as editable, and false only if none of them is.
        return editableFields.any { field ->
            VCEngine.getManagers().data.contactsManager.IsEditable(field)
        }
    }

    private fun setupMyProfilePopupButtons(
        window: PopupWindow,
        peerId: String?,
        navController: NavController
    ) {
        binding.editProfile.setOnClickListener {
            // A null peerId skips navigation, but the window is still dismissed.
            peerId?.let {
                EditProfileFragment.navigate(navController, peerId)
            }
            window.dismiss()
        }
        binding.personalAccount.let { view ->
            val urlFromFsm = FSM.GetProperty(PROFILE_URL_PROPERTY_KEY)
            // The account entry is shown only when the FSM property is non-null and non-empty.
            // Otherwise it is GONE and gets no click listener.
            if (urlFromFsm.isNullOrEmpty()) {
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
                view.setOnClickListener {
                    // The opened URL comes from PropertiesChecker with auth parameters appended,
                    // not from the FSM value checked above.
                    onOpenUrl(
                        WebToolsUtil.appendAuthParamsToUrl(PropertiesChecker.getProfileUrl()),
                        R.string.menu_my_account_title
                    )
                    window.dismiss()
                }
            }
        }

        binding.root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    fun show() {
        if (_binding == null) {
            _binding = MyProfileToolbarMoreLayoutBinding.inflate(LayoutInflater.from(toolbar.context))
        }

        val popupWindow = PopupHelper.getInitializedPopupWindow(
            binding.root,
            toolbar, PopupType.MY_PROFILE_TOOLBAR
        )

        // This runs after the window exists, so each click handler can dismiss it, and before the
        // final PopupHelper setup.
        setupMyProfilePopupButtons(popupWindow, peerId, navController)

        PopupHelper.setupPopupViewSettings(
            binding.root,
            popupWindow,
            toolbar,
            PopupType.MY_PROFILE_TOOLBAR
        )
    }
}
