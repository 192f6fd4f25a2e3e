/*
 * Runs a QR scanning screen that reads codes from the camera and from gallery images, and adapts
 * its controls to whether the host is the login or the main activity. On view creation it observes
 * the view model, wires buttons for the host, sets the view model's scanner source and asks for
 * camera permission. Picked images go to the view model as URIs, and its decoding states come back
 * through LiveData: Start and Error arm one more camera decode with the view model's callback, and
 * Success resumes the scanner. The binding exists only between onCreateView and onDestroyView.
 */
package com.prilavel.gui.scanner.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.chats.view.FoldersFragment
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.main.navigateSingleTop
import com.prilavel.gui.scanner.model.DecodingResult
import com.prilavel.gui.scanner.model.Error
import com.prilavel.gui.scanner.model.Loading
import com.prilavel.gui.scanner.model.Start
import com.prilavel.gui.scanner.model.Success
import com.prilavel.gui.scanner.viewmodel.QrScannerViewModel
import com.prilavel.gui.scanner.viewmodel.ScannerSource
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.login.presentation.main.view.LoginActivity
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentQrScannerBinding
import com.vc.gui.logic.ThemeChangeListener
import com.vc.utils.log.AppLogger
import unnamed.ErrorLogger
import com.prilavel.media.R as MediaR

class QrScannerFragment : Fragment(), ThemeChangeListener {
    private var _binding: FragmentQrScannerBinding? = null
    /**
     * Throws IllegalStateException when read outside the view lifecycle, for example from a
     * callback that arrives after onDestroyView.
     */
    private val binding get() = _binding ?: error("FragmentQrScannerBinding == null")

    private val viewModel: QrScannerViewModel by viewModels()

    /**
     * Registered as a field initializer, because AndroidX requires result launchers to be
     * registered before the fragment is started. A grant resumes the camera preview right away.
     */
    private val requestCameraPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) binding.scanner.resume() else AppLogger.d(TAG, "Camera permission denied")
    }

    /**
     * Launched only below API 29 from handleGalleryClick. A grant goes straight on to the picker.
     */
    private val requestStoragePermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) openGallery() else AppLogger.d(TAG, "Gallery permission denied")
    }

    /**
     * Only an OK result that carries a URI reaches the view model. A cancelled pick or missing
     * data is dropped without feedback.
     */
    private val galleryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data
                ?.data
                ?.let { uri ->
                    viewModel.decodeImageFromUri(uri)
                }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = FragmentQrScannerBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel()

        launchRightMode()

        // Must run after the nav controller is available, since it reads the previous back-stack
        // entry.
        initScannerContext()

        // The camera is resumed from the permission callback and, once granted, on each resume, so
        // the preview stays idle until the permission is granted; a denial is only logged.
        requestCameraPermission.launch(android.Manifest.permission.CAMERA)
    }

    /**
     * Primary colour fills the titles and buttons, and the light colour tints icons and the
     * gallery text. Only launchMainUi calls it here, so the login layout keeps its own colours.
     */
    override fun setTheme() {
        binding.run {
            title.setTextColor(getPrimaryColor())
            subtitle.setTextColor(getPrimaryColor())

            btnFlashlight.backgroundTintList = ColorStateList.valueOf(getPrimaryColor())
            btnFlashlight.iconTint = ColorStateList.valueOf(getLightColor())

            btnGallery.backgroundTintList = ColorStateList.valueOf(getPrimaryColor())
            btnGallery.iconTint = ColorStateList.valueOf(getLightColor())
            btnGallery.setTextColor(getLightColor())

            btnFlipCamera.backgroundTintList = ColorStateList.valueOf(getPrimaryColor())
            btnFlipCamera.iconTint = ColorStateList.valueOf(getLightColor())
        }
    }

    override fun onResume() {
        super.onResume()

        // Checked again because on first launch onResume can run before the permission dialog is
        // answered. Without the grant the scanner is left paused.
        if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            binding.scanner.resume()
    }

    override fun onPause() {
        super.onPause()

        // Blocks until the scanner has paused, so the camera is released before the fragment
        // leaves the foreground.
        binding.scanner.pauseAndWait()
    }

    override fun onDestroyView() {
        // Resets the host's requested orientation so that no orientation setting outlives this
        // screen.
        requireActivity().requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED

        // Decoding is stopped while the binding still exists, because after the next step every
        // binding access throws.
        binding.scanner.stopDecoding()

        _binding = null

        super.onDestroyView()
    }

    /**
     * The parameter exists only to match the Unit LiveData observer. Under a login host nothing
     * happens.
     */
    private fun handleCloseScreen(ignored: Unit) {
        if (requireContext() is MainActivity) FoldersFragment.navigate(findNavController())
    }

    private fun initScannerContext() {
        // The entry counts as conference mode only when the previous destination is one of these
        // two IDs; a null back-stack entry falls back to the common mode.
        val isConferenceMode = listOf(R.id.navigation_conference_actions, R.id.welcome).contains(findNavController().previousBackStackEntry?.destination?.id)

        viewModel.scannerSource = (
            when {
                requireContext() is LoginActivity -> ScannerSource.LOGIN
                isConferenceMode -> ScannerSource.CONFERENCES
                else -> ScannerSource.ALL
            }
        )

        binding.subtitle.text = when {
            isConferenceMode -> getString(MediaR.string.qr_subtitle)
            else -> getString(MediaR.string.qr_subtitle_common)
        }
    }

    private fun launchRightMode() {
        // Any other host gets no click listeners and no title change.
        when (requireContext()) {
            is LoginActivity -> launchLoginUi()
            is MainActivity -> launchMainUi()
            else -> {}
        }
    }

    private fun launchLoginUi() = with(binding) {
        title.show()
        btnFlashlight.setOnClickListener { toggleTorchLogin() }
        btnFlipCamera.setOnClickListener { flipCameraLogin() }
        btnGallery.setOnClickListener { handleGalleryClick(it) }
    }

    private fun launchMainUi() = with(binding) {
        title.hide()
        setupToolbar()
        btnFlashlight.setOnClickListener {
            toggleTorch()

            // The torch state is read after switchTorch, so the tint shows the new state: the
            // first accent colour when the torch is on, the primary colour when it is off.
            btnFlashlight.backgroundTintList = ColorStateList.valueOf(
                if (requireContext() is MainActivity)
                    (if (scanner.isTorchOn) getFirstAccentColor() else getPrimaryColor())
                else
                    getColor(if (scanner.isTorchOn) MediaR.color.Primary else MediaR.color.Light)
            )

            btnFlashlight.iconTint = ColorStateList.valueOf(
                if (requireContext() is MainActivity)
                    getLightColor()
                else
                    getColor(if (scanner.isTorchOn) MediaR.color.Primary else MediaR.color.Light)
            )
        }
        btnFlipCamera.setOnClickListener { flipCamera() }
        btnGallery.setOnClickListener { handleGalleryClick(it) }

        setTheme()
    }

    /**
     * Apart from the receiver, this does the same as flipCameraLogin's torch counterpart without
     * recolouring; launchMainUi recolours the button itself.
     */
    private fun FragmentQrScannerBinding.toggleTorch() {
        scanner.switchTorch()
    }

    private fun FragmentQrScannerBinding.flipCamera() {
        scanner.flip()
    }

    private fun handleGalleryClick(view: View) {
        // Reading images through the picker needs no storage permission since API 29
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            openGallery()
        else
            requestStoragePermission.launch(android.Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun openGallery() {
        // Opens a picker over external images. The result arrives in galleryLauncher.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        galleryLauncher.launch(intent)
    }

    /**
     * When the torch is on, the button gets a light fill with a primary icon. When it is off, it
     * gets a transparent20 fill with a light icon.
     */
    private fun FragmentQrScannerBinding.toggleTorchLogin() {
        scanner.switchTorch()

        btnFlashlight.backgroundTintList = ColorStateList.valueOf(
            getColor(if (scanner.isTorchOn) MediaR.color.Light else MediaR.color.transparent20)
        )
        btnFlashlight.iconTint = ColorStateList.valueOf(
            getColor(if (scanner.isTorchOn) MediaR.color.Primary else MediaR.color.Light)
        )
    }

    private fun FragmentQrScannerBinding.flipCameraLogin() {
        scanner.flip()
    }

    private fun setupToolbar() {
        // On phones nothing is set up here, and the activity keeps managing its own toolbar.
        if (requireActivity().isTabletMode()) {
            CommonToolbarMethods.setupTabletToolbar(toolbar, getString(MediaR.string.scan_qr_code))
            toolbar.setNavigationOnClickListener {
                (requireActivity() as MainActivity).closeRightPanelFragment()
            }
        }
    }

    /**
     * On phones this casts the activity to MainActivity, so reading it from any other host throws.
     */
    private val toolbar: MaterialToolbar get() =
        if (requireActivity().isTabletMode()) binding.toolbar else (activity as MainActivity).materialToolbar

    private fun observeViewModel() {
        viewModel.run {
            // The observers are bound to viewLifecycleOwner, so they stop at onDestroyView before
            // the binding is cleared.
            decodingResult.observe(viewLifecycleOwner) { handleDecodingResult(it) }
            closeScreen.observe(viewLifecycleOwner) { handleCloseScreen(it) }
        }
    }

    private fun handleDecodingResult(decodingResult: DecodingResult) {
        // The when covers all four states, with Start and Loading matched as objects and Error and
        // Success by type.
        when (decodingResult) {
            Start -> showStartState()
            Loading -> showLoadingState()
            is Error -> showErrorState(decodingResult)
            is Success -> showSuccessState(decodingResult)
        }
    }

    private fun showErrorState(error: Error) = with(binding) {
        AppLogger.e(TAG, error.message)
        // Arms one more single decode so scanning continues after a failure, while the snackbar
        // shows the failure icon and message.
        scanner.decodeSingle(viewModel.barcodeCallback)
        snackbar.show()
        pbLoading.hide()
        ivError.show()
        tvDecodingResult.text = getString(MediaR.string.recognize_failed)
    }

    private fun showLoadingState() = with(binding) {
        snackbar.show()
        pbLoading.show()
        ivError.hide()
        tvDecodingResult.text = getString(MediaR.string.recognizing)
    }

    private fun showStartState() = with(binding) {
        // Arms a single decode with the view model's callback. Each decode must be re-armed by a
        // later Start or Error.
        scanner.decodeSingle(viewModel.barcodeCallback)
        snackbar.hide()
    }

    private fun showSuccessState(success: Success) = with(binding) {
        Log.i(TAG, "Successfully scanned the QR-code: " + success.result)
        // Only restarts the preview. Handling of the decoded value happens in the view model.
        scanner.resume()
        snackbar.hide()
    }

    private fun View.show() {
        visibility = View.VISIBLE
    }

    private fun View.hide() {
        visibility = View.GONE
    }

    /**
     * Resolves the colour with the host context and throws if the fragment is detached.
     */
    private fun getColor(colorId: Int) = requireContext().getColor(colorId)

    companion object {
        private const val TAG = "QrScannerFragment"

        // With a login host, a null navController returns silently. With a main host in tablet
        // mode, the tablet controller is used with single-top navigation, and a missing controller
        // is logged. Any other context does nothing.
        fun navigate(context: Context, navController: NavController?, tabletNavController: NavController?) {
            when (context) {
                is LoginActivity -> navController?.navigate(R.id.action_to_qr_scanner) ?: return
                is MainActivity -> {
                    when (context.isTabletMode()) {
                        true  -> tabletNavController?.navigateSingleTop(R.id.action_to_qr_scanner, null, true) ?: return ErrorLogger.error("TabletNavController is required in tablet mode")
                        false -> navController?.navigate(R.id.action_to_qr_scanner) ?: return ErrorLogger.error(Unit.toString())
                    }
                }
                else -> {}
            }
        }

        // Both known hosts take the same action on the given controller. Any other context does
        // nothing.
        fun navigate(context: Context, navController: NavController) {
            when (context) {
                is LoginActivity -> navController.navigate(R.id.action_to_qr_scanner)
                is MainActivity  -> navController.navigate(R.id.action_to_qr_scanner)
                else             -> {}
            }
        }
    }
}
