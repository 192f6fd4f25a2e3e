/*
 * Shows a popup anchored to a view that describes the Pro license and offers a button to request a
 * license, renew it or learn more. show() inflates the binding once and reuses it, builds the
 * PopupWindow through PopupHelper and reads the conf_slots property, then fills in the texts and
 * buttons. The window must exist before the close and request listeners are attached, and the
 * property must be loaded before the request-button check reads it. On a free server, fixed texts
 * and a browser link replace the license state; otherwise the profile's ExtStatus picks one of
 * three license layouts.
 */
package com.prilavel.gui.popups

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.PopupWindow

import com.prilavel.gui.profile.model.state.LicenseState
import com.prilavel.media.R
import com.prilavel.videochat.databinding.UserProfileProDescriptionPopupBinding
import com.vc.data.contacts.ExtStatus
import com.vc.data.contacts.MyProfile
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.views.SnackBar
import com.vc.jnilib.FSM
import com.vc.jnilib.JniMethods

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Objects

import unnamed.ContactsManagerProvider

class ProLicensePopup(private val anchorView : View, val isServerFree: Boolean = false) : ThemeChangeListener {

    private var _binding: UserProfileProDescriptionPopupBinding? = null
    private lateinit var popupWindow: PopupWindow
    /**
     * Bit flags parsed from conf_slots; they stay 0 when the property is empty, which hides the
     * request button.
     */
    private var proStatusProperty: Int = 0

    companion object {
        const val FREE_SERVER_KEY = "Free"
    }

    private val binding: UserProfileProDescriptionPopupBinding
        get() = _binding ?: error("UserProfileProDescriptionPopupBinding is null")

    fun show() {
        if (_binding == null)
            _binding = UserProfileProDescriptionPopupBinding.inflate(LayoutInflater.from(anchorView.context))

        initPopupWindow()
        loadProStatusProperty()
        setupLicenseStatus()
        setupRequestLicenseButton()
        setupCloseButton()
        setupPopupBackground()
    }

    private fun initPopupWindow() {
        popupWindow = PopupHelper.getInitializedPopupWindow(binding.root, anchorView, PopupType.PRO_LICENSE)
        PopupHelper.setupPopupViewSettings(binding.root, popupWindow, anchorView, PopupType.PRO_LICENSE)
    }

    private fun loadProStatusProperty() {
        // An empty property leaves the earlier value in place; a non-numeric value makes toInt
        // throw NumberFormatException.
        if (FSM.GetProperty("conf_slots").isEmpty())
            return

        proStatusProperty = FSM.GetProperty("conf_slots").toInt()
    }


    private fun setupLicenseStatus() {
        if(isServerFree) {
            binding.proStatusPopupStatusDescription.visibility = GONE
            binding.tvRequestLicence.setText(R.string.btn_learn_more)
            binding.proStatusPopupHeader.setText(R.string.pro_free_header)
            binding.proStatusPopupText1.setText(R.string.pro_free_text1)
            binding.proStatusPopupText2.setText(R.string.pro_free_text2)
            binding.proStatusPopupText3.setText(R.string.pro_free_text3)
        } else{
            val status = MyProfile.GetContact().GetExtStatus()
            // The when covers the three LicenseState values, chosen from the current profile's
            // ExtStatus.
            when (LicenseState.fromExtStatus(status)) {
                LicenseState.NO_LICENSE -> setupNoLicenseStatus()
                LicenseState.PERMANENT -> setupPermanentLicenseStatus()
                LicenseState.TEMPORARY_LICENSE -> setupTemporaryLicenseStatus(status)
            }
        }
    }

    /**
     * Only recolors the description and retitles the button; the description text stays as the
     * layout sets it.
     */
    private fun setupNoLicenseStatus() {
        binding.proStatusPopupStatusDescription.setTextColor(anchorView.context.getColor(com.prilavel.videochat.R.color.tv_login_screen_accent_red_color))
        binding.tvRequestLicence.setText(R.string.pro_license_request_license)
    }

    private fun setupPermanentLicenseStatus() {
        binding.proStatusPopupStatusDescription.setText(R.string.pro_license_status_permanent)
        binding.proStatusPopupStatusDescription.setTextColor(anchorView.context.getColor(com.prilavel.videochat.R.color.theme_green_normal))
    }

    private fun setupTemporaryLicenseStatus(status: ExtStatus?) {
        binding.proStatusPopupStatusDescription.setTextColor(anchorView.context.getColor(com.prilavel.videochat.R.color.theme_green_normal))

        // the conf slots value holds the expiry time in seconds
        val confSlots = status?.GetConfSlots()?.toLongOrNull()
        // Seconds become milliseconds, so 1700000000 becomes 1700000000000; a null status or a
        // non-numeric value gives 0, which formats as the start of the epoch.
        val temporaryLicenceExpireTime: Long = if (status == null || confSlots == null) 0 else confSlots * 1000

        // Uses the first locale of the current configuration, so month names follow the device
        // language.
        val formattedDateTime =
            SimpleDateFormat(
                "dd MMM yyyy, HH:mm",
                anchorView.context.resources.configuration.locales[0]
            ).format(Date(temporaryLicenceExpireTime))
        binding.proStatusPopupStatusDescription.text = anchorView.context.getString(
            R.string.pro_license_status_temporary, formattedDateTime
        )
        binding.tvRequestLicence.setText(R.string.pro_license_renew_license)
    }

    private fun setupPopupBackground() {
        val wrappedDrawable = anchorView.context.getDrawable(com.prilavel.videochat.R.drawable.user_info_pro_status_popup_background)
        if (wrappedDrawable != null) {
            // The tint comes from a theme attribute and is applied on every show; if the drawable
            // cannot be loaded, the layout's own background stays.
            wrappedDrawable.setTint(getColorAttr(R.attr.background_1))
            binding.popupRootLayout.background = wrappedDrawable
        }

    }

    private fun setupCloseButton() {
        // Relies on popupWindow having been set by initPopupWindow earlier in show().
        binding.ivClose.setOnClickListener { popupWindow.dismiss() }
    }

    private fun setupRequestLicenseButton() {
        // Both branches show and tint the button; they differ only in the click action, which
        // either opens the Pro link or requests a slot.
        if (shouldShowRequestLicenseButton()) {
            if(isServerFree){
                binding.tvRequestLicence.visibility = VISIBLE
                binding.tvRequestLicence.background.setTint(getFirstAccentColor())
                binding.tvRequestLicence.setOnClickListener { openBrowser() }
            } else{
                binding.tvRequestLicence.visibility = VISIBLE
                binding.tvRequestLicence.background.setTint(getFirstAccentColor())
                binding.tvRequestLicence.setOnClickListener { onRequestLicenseClick() }
            }
        }
    }

    private fun onRequestLicenseClick() {
        // A slot is requested only in the conference or normal FSM state; in any other state a
        // snackbar says the request is unavailable, and the popup closes either way.
        if (FSM.GetRealState() != FSM.State.conference && FSM.GetRealState() != FSM.State.normal)
            SnackBar.Builder(Objects.requireNonNull(anchorView.context)).
            setDrawable(com.prilavel.videochat.R.drawable.pro_no_license).
            setText(R.string.unable_request_pro_license).
            setBottomMargin(0).
            build().show()
        else {
            if(!isServerFree)
                JniMethods().RequestConfSlot()
        }

        popupWindow.dismiss()
    }

    private fun openBrowser(){
        try {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(anchorView.context.getString(R.string.pro_link)))
            // NEW_TASK lets startActivity run from a non-Activity context; any failure, such as no
            // app to handle the link, is only logged.
            browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            browserIntent.addCategory(Intent.CATEGORY_BROWSABLE)
            browserIntent.setPackage(null)
            anchorView.context.startActivity(browserIntent)
        } catch (e: Exception) {
            Log.d("ERROR", e.message ?: "Error on try open link")
        }
    }

    /**
     * Infix and binds tighter than !=, so the mask is applied before the comparison: a value of 3
     * gives 2 and passes, while 5 gives 0 and fails. A missing contact yields a null status, which
     * is passed on to fromExtStatus.
     */
    private fun shouldShowRequestLicenseButton(): Boolean {
        val contact = ContactsManagerProvider
            .getInstance()
            .GetContact(MyProfile.getMyId())
            ?.GetExtStatus()

        // flag 2 of the conf_slots property allows requesting a license
        return proStatusProperty and 2 != 0 && LicenseState.fromExtStatus(contact) != LicenseState.PERMANENT
    }
}
