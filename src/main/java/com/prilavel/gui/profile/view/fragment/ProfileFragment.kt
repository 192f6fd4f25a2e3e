/*
 * Shows one contact's profile as a RecyclerView grid and ties the grid adapter's callbacks to
 * view-model actions, dialogs and navigation. onCreate reads the peer id from the arguments before
 * the view model is first touched, because the view-model factory reads that id. onViewCreated
 * attaches the adapter, starts flow collectors that run only while the view is resumed, and sets
 * the click handlers. The toolbar switches between a collapsed profile toolbar and an expanded
 * chat-content toolbar with tabs, and that state is kept across stop and start. A Compose QR sheet
 * is shown or hidden by one observable flag, and tablet mode decides which toolbar and which
 * navigation controller are used.
 */
package com.prilavel.gui.profile.view.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.features.forward.presentation.fragments.SelectTransferModeFragment
import com.prilavel.gui.dialogs.SelectAvatarDialog
import com.prilavel.gui.fragments.avatar.view.AvatarFragment
import com.prilavel.gui.fragments.chat.ChatItemDetailsFragment
import com.prilavel.gui.fragments.chat.view.ChatFragment
import com.prilavel.gui.fragments.chatcontent.model.ChatContentToolbarState
import com.prilavel.gui.fragments.chatcontent.view.ChatContentFragment
import com.prilavel.gui.logic.binders.TabsBinder
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.main.navigateSingleTop
import com.prilavel.gui.main.chats.view.FoldersFragment
import com.prilavel.gui.popups.PopupFactory
import com.prilavel.gui.popups.PopupType
import com.prilavel.gui.profile.model.state.GetLicenceProcessFailed
import com.prilavel.gui.profile.model.state.TempLicenseGotten
import com.prilavel.gui.profile.model.type.TabType
import com.prilavel.gui.profile.view.adapter.ProfileAdapter
import com.prilavel.gui.profile.view.animator.ProfileItemAnimator
import com.prilavel.gui.profile.viewmodel.ProfileViewModel
import com.prilavel.gui.scanner.view.QrScannerFragment
import com.prilavel.gui.toolbars.ToolbarHelper
import com.prilavel.utils.StoragePermission
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.UserProfileLayoutBinding
import com.vc.data.MediaForShareHolder
import com.vc.data.SharePeerHolder
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.MyProfile
import com.vc.intent.CustomIntent
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.logic.actions.ContactActions
import com.vc.gui.views.SnackBar
import com.vc.jnilib.JniMethods
import com.vc.jnilib.chat.JniChatItem
import com.vc.listeners.OpenWebListener
import com.vc.model.VCEngine
import com.vc.utils.txt.LinkHelper
import java.util.Objects.requireNonNull
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import unnamed.BaseActivity
import unnamed.ContactsManagerProvider
import unnamed.ErrorLogger

class ProfileFragment : Fragment(), ThemeChangeListener {

	/**
	 * Layout-manager state saved just before a tab switch, and restored after the expanded toolbar
	 * is rebuilt.
	 */
	private var scrollState: Parcelable? = null
	/**
	 * The factory lambda runs on first access and reads peerId then, so nothing may touch
	 * viewModel before parseParams has run in onCreate.
	 */
	internal val viewModel by viewModels<ProfileViewModel> { createViewModelFactory() }
	private var peerId = ""
	private var storagePermission :StoragePermission? = null
	/**
	 * EXPANDED or COLLAPSED is set only by the two toolbar methods below, and it is null while the
	 * fragment is stopped.
	 */
	internal var currentToolbarState: ChatContentToolbarState? = null
	private var toolbarStateBeforeStop: ChatContentToolbarState? = null
	internal var recyclerViewUploadedItems = 100
	private var _viewBinding: UserProfileLayoutBinding? = null
	/**
	 * Throws IllegalStateException when read before onCreateView or after onDestroyView; callbacks
	 * that can outlive the view check _viewBinding instead.
	 */
	private val binding get() = checkNotNull(_viewBinding) { "UserProfileLayoutBinding == null" }
	/**
	 * Created once per fragment with the tab current at first use; the same adapter is attached
	 * again each time the view is recreated.
	 */
	internal val profileAdapter by lazy {
		ProfileAdapter(viewModel.getCurrentTab())
	}

	companion object {
		/**
		 * Returns without navigating when the peer id is empty or the contact is unknown. Tablet
		 * mode uses the tablet controller with the singleTop flag, and phone mode uses the main
		 * controller with the options. A missing controller is reported through ErrorLogger rather
		 * than thrown.
		 */
		fun navigate(
			navController: NavController?,
			tabletNavController: NavController?,
			isTabletMode: Boolean,
			peerId: String,
			options: NavOptions? = null,
			singleTop: Boolean = false
		) {
			if (peerId.isEmpty()) return

			val contact = VCEngine.getManagers().getData().getContactsManager().GetContact(peerId)
			if (contact == null) return

			// Details for the contact are requested before navigating to its profile.
			ContactsManagerProvider.get().RequestDetails(contact.GetId())
			val bundle = bundleOf(CustomIntent.EXTRA_PEER_ID to peerId)
			if (isTabletMode) {
				tabletNavController?.navigateSingleTop(R.id.action_to_userProfileFragment,
					bundle,
					singleTop)
					?: ErrorLogger.report("TabletNavController is required in tablet mode")

			} else {
				navController?.navigate(R.id.action_to_userProfileFragment, bundle, options)
					?: ErrorLogger.report("NavController is required in non-tablet mode")

			}
		}
	}

	private fun createViewModelFactory(): ViewModelProvider.Factory {
		val application = requireActivity().application

		return ProfileViewModel.provideFactory(application, peerId)
	}

	/**
	 * Shows the profile info toolbar and hides the expanded tabs; the web-link callback turns an
	 * optional title resource into text, or "" when there is none.
	 */
	internal fun collapseChatContentToolbar() {
		val toolbar = toolbar
		val navController = NavHostFragment.findNavController(this)
		ToolbarHelper.setUserProfileInfoToolbar(toolbar,
			peerId,
			navController,
			requireActivity().isTabletMode()) { url, titleRes ->
			val title = if (titleRes != null) getString(titleRes) else ""
			(requireActivity() as OpenWebListener).onOpenWeb(url, title)
		}
		toolbar.visibility = View.VISIBLE
		binding.expandedTabs.visibility = View.GONE
		currentToolbarState = ChatContentToolbarState.COLLAPSED
	}

	/**
	 * Leaves the toolbar unchanged when no tab is selected. The add-tab lambda reads the chat id
	 * again when it is clicked, rather than using the chatId captured here.
	 */
	internal fun expandChatContentToolbar() {
		val currentTab = viewModel.getCurrentTab() ?: return
		val toolbar = toolbar
		val chatId = viewModel.getChatId()
		val avatar = viewModel.getAvatar()

		val addNewTab: () -> Unit = {
			ChatContentFragment.navigate(findNavController(),
				currentTab,
				viewModel.getChatId())
		}
		ToolbarHelper.setChatExpandedToolbar(toolbar,
			chatId,
			viewModel.contact,
			currentTab,
			avatar,
			addNewTab)
		binding.expandedTabs.visibility = View.VISIBLE
		currentToolbarState = ChatContentToolbarState.EXPANDED
	}

	/**
	 * Tablet mode uses the fragment's own toolbar and phone mode uses the activity's toolbar, so
	 * the host must be a MainActivity when not in tablet mode.
	 */
	private val toolbar
		get() =
			if (requireActivity().isTabletMode()) {
				binding.toolbar
			} else {
				(activity as MainActivity).materialToolbar
			}

	/**
	 * Binds the tab strip to viewModel.tabsItem; selecting a tab refreshes the adapter through
	 * updateTabsForType.
	 */
	internal fun updateExpandedTabs() {
		TabsBinder.bind(binding.userProfileInfoTabs,
			binding.lineBelowTabLayout,
			binding.root,
			viewModel.tabsItem,
			null) { tabType ->
			updateTabsForType(tabType)
		}
	}

	private fun updateTabsForType(tabType: TabType) {
		// The enabled tabs are refreshed before the selection changes; they are passed as null
		// when tabsItem is null.
		profileAdapter.updateTabs(viewModel.tabsItem?.enableTabs, tabType)
		profileAdapter.setTab(tabType)
	}

	private fun initUi() {
		val contactInfo = ContactsManagerProvider.get().GetContact(peerId)
		setupCallButtons()
		setupAdapterFunctions(contactInfo)
	}

	/**
	 * peerId stays "" when the extra is absent, which later makes the companion navigate return
	 * early; toString() turns a null string value into the text "null".
	 */
	private fun parseParams() {
		val bundle = requireArguments()
		if (bundle.containsKey(CustomIntent.EXTRA_PEER_ID)) {
			peerId = bundle.getString(CustomIntent.EXTRA_PEER_ID).toString()
		} else {
			ErrorLogger.report("Param peer id is absent")
		}
	}

	/**
	 * Compose state: writing it recomposes the qrContainer content built in onCreateView.
	 */
	private var showQrSheet by mutableStateOf(false)

	private fun setupAdapterFunctions(contactInfo: ContactInfo?) {

		profileAdapter.onActionButtonClick = { viewModel.actionButtonClick() }
		// Opens the full avatar when the contact has one; otherwise only the user's own profile
		// opens the avatar picker with the current bitmap, and other profiles do nothing.
		profileAdapter.onAvatarClick = { avatarView ->
			if (contactInfo != null && contactInfo.HasAvatar()) {
				AvatarFragment().apply {
					arguments = bundleOf(CustomIntent.EXTRA_PEER_ID to contactInfo.GetId())
				}.show(childFragmentManager, "AvatarFragment")

			} else if (peerId == MyProfile.getMyId()) {
				SelectAvatarDialog().show(requireActivity() as BaseActivity,
					false,
					avatarView.bitmap)
			}
		}
		profileAdapter.onPhoneClick = { phoneNumber, view ->
			PopupFactory.show(PopupType.USER_PROFILE_PHONE, view, phoneNumber) { selectedPhone ->
				ContactActions.makePhoneCall(activity, selectedPhone, "")
			}
		}
		profileAdapter.onEmailClick = { emailAddress, view ->
			PopupFactory.show(PopupType.EMAIL_PROFILE, view, emailAddress) {
				// The address goes into a mailto URI; if no app handles ACTION_SENDTO, a snackbar
				// is shown instead of crashing.
				Intent(Intent.ACTION_SENDTO).apply {
					data = Uri.parse("mailto:$emailAddress")
					try {
						startActivity(this)

					} catch (e: ActivityNotFoundException) {
						showNoSuitableApplicationSnackBar()
					}
				}
			}
		}
		// Your own profile opens the QR sheet, and any other contact shares a profile link.
		profileAdapter.onProfileShareClick = {
			when (contactInfo?.GetId() == MyProfile.getMyId()) {
				true -> { showQrSheet = true }
				else -> shareProfile(contactInfo)
			}
		}

		profileAdapter.onItemDownloadStateChanged = { position ->
			binding.rvProfile.post {
				profileAdapter.notifyItemChanged(position)
			}
		}

		profileAdapter.onTabSwitched = onTabSwitched@{ tabType ->
			if (_viewBinding == null) return@onTabSwitched
			scrollState = binding.rvProfile.layoutManager?.onSaveInstanceState()
			viewModel.setCurrentTab(tabType)
			lifecycleScope.launch { updateExpandedTabs() }
			// Only an expanded toolbar shows the current tab, so only then is it rebuilt, followed
			// by restoring the scroll saved above.
			if (currentToolbarState == ChatContentToolbarState.EXPANDED) {
				expandChatContentToolbar()
				binding.rvProfile.layoutManager?.onRestoreInstanceState(scrollState)
			}
		}
		profileAdapter.onBossClick = { bossPeerId ->
			navigateToProfile(bossPeerId)
		}
		profileAdapter.onCallForwardingClick = { navigateToSharingWithTransfer()
		}
		profileAdapter.openFileClick = {
			showItemDetails(it)
		}
		profileAdapter.openMediaClick = {
			showMediaDetails(it)
		}
	}
	/**
	 * Reuses the companion navigate with default options and no singleTop, so the boss's profile
	 * opens as a new destination.
	 */
	private fun navigateToProfile(profilePeerId: String){
		val controller = findNavController()
		val secondaryNav = (requireActivity() as MainActivity).rightNavController
		navigate(controller,
			secondaryNav,
			requireActivity().isTabletMode(),
			profilePeerId)
	}
	private fun navigateToSharingWithTransfer(){
		val controller = findNavController()
		val secondaryNav = (requireActivity() as MainActivity).rightNavController
		SelectTransferModeFragment.navigate(
			controller,
			secondaryNav,
			requireActivity().isTabletMode()
		)
	}
	/**
	 * The details viewer gets only the tapped file, while showMediaDetails passes the whole media
	 * list and starts at the tapped item's id.
	 */
	private fun showItemDetails(item: JniChatItem) {
		ChatItemDetailsFragment.newInstance(
			arrayListOf(item),
			item.id
		).show(childFragmentManager, "ChatItemDetailsFragment")
	}

	private fun showMediaDetails(item: JniChatItem) {
		ChatItemDetailsFragment.newInstance(
			viewModel.getMediaListToView(),
			item.id
		).show(childFragmentManager, "ChatItemDetailsFragment")
	}

	private fun setupCallButtons() {
		profileAdapter.onChatBtnClick = { viewModel.openChatButtonClick() }
		profileAdapter.onCallBtnClick = { viewModel.callBtnClick() }
		profileAdapter.onVideoCallBtnClick = { viewModel.videoCallClick() }
		profileAdapter.onOpenShareFragment = { openSharingFragment() }
	}

	/**
	 * Shared by the share button, shareProfile and the view model's share-message event.
	 */
	private fun openSharingFragment() {
		val rootNav = NavHostFragment.findNavController(this)
		val tabletNav = (requireActivity() as MainActivity).rightNavController
		FoldersFragment.navigateToSharing(
			rootNav,
			tabletNav,
			requireActivity().isTabletMode())
	}

	private fun setupGridLayoutManager() {
		// Landscape gives 6 columns and portrait 3; media cells take one span, every other row the whole row.
		val (isLand, spans) = with(binding.rvProfile) {
			(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) to 6
		}.let { (isLand, spans) ->
			isLand to (if (isLand) spans else 3)
		}

		// Each call builds a new manager, so a view recreated after rotation picks up the span
		// count for the new orientation.
		GridLayoutManager(requireContext(), spans)
			.apply {
				spanSizeLookup = ProfileSpanSizeLookup(binding.rvProfile, spans)
			}
			.also { binding.rvProfile.layoutManager = it }
	}

	internal suspend fun loadUploadedItems() = viewModel.loadChatItems()

	private fun setupRecyclerView() {
		binding.rvProfile.apply {
			// The permission helper is handed over before the adapter is attached; it is null on
			// Android 10 and later.
			profileAdapter.storagePermission = storagePermission
			adapter = profileAdapter
			setupGridLayoutManager()
			itemAnimator = ProfileItemAnimator()
			addOnScrollListener(object : RecyclerView.OnScrollListener() {
			})
			// The scroll listener gets both the list and this fragment.
			addOnScrollListener(ProfileScrollListener(this, this@ProfileFragment))
		}
	}

	/**
	 * Fills the share holders with a profile link, the immediate-share flag and the peer id, then
	 * opens the sharing screen.
	 */
	private fun shareProfile(contactInfo: ContactInfo?) {
		MediaForShareHolder.getInstance()
			.setPlainText(LinkHelper.newProfileUrl(contactInfo?.GetId(), contactInfo?.GetDisplayName()))
		MediaForShareHolder.getInstance().setShareImmediately(true)
		SharePeerHolder.getInstance().setPeerId(contactInfo?.GetId())
		openSharingFragment()
	}

	/**
	 * Shown when getting a license fails on a tariff other than "Free".
	 */
	private fun showGetLicenceProcessFailedSnackBar() {
		SnackBar.Builder(requireNonNull(requireContext()))
			.setDrawable(R.drawable.pro_no_license)
			.setText(com.prilavel.media.R.string.pro_license_status_no_license)
			.setBottomMargin(0)
			.build()
			.show()
	}

	/**
	 * Shown when no installed app can handle the email intent.
	 */
	private fun showNoSuitableApplicationSnackBar() {
		SnackBar.Builder(requireNonNull(requireActivity()))
			.setDrawable(R.drawable.pro_no_license)
			.setText(com.prilavel.media.R.string.no_suitable_application)
			.build()
			.show()
	}

	/**
	 * Confirms a temporary license and shows the given expiry text.
	 */
	private fun showTempLicenseGottenSnackBar(licenceExpireDate: String) {
		SnackBar.Builder(requireNonNull(requireContext()))
			.setDrawable(R.drawable.pro_license_success)
			.setText(com.prilavel.media.R.string.pro_license_accept_request_until, licenceExpireDate)
			.setBottomMargin(0)
			.build()
			.show()
	}

	/**
	 * Tied to the view lifecycle: the collectors are cancelled when the view drops below RESUMED
	 * and started again on resume, and they end with the view.
	 */
	private fun observeViewModel() {
		viewLifecycleOwner.lifecycleScope.launch {
			repeatOnLifecycle(Lifecycle.State.RESUMED) {
				// Each observer collects forever, so every one gets its own coroutine
				launch { observeProfileItems() }
				launch { observeLicenseCallbackState() }
				launch { observeMedia() }
				launch { observeFiles() }
				launch { observeCalls() }
				launch { observeShareMessage() }
				launch { observeOpenChat() }
				launch { observeMakeCall() }
			}
		}
	}

	/**
	 * Each emission is handed to the adapter under the CALLS tab; observeFiles and observeMedia do
	 * the same for their own tabs.
	 */
	internal suspend fun observeCalls() {
		viewModel.calls
			.collect { calls ->
				profileAdapter.addProfileChatItems(calls, TabType.CALLS)
			}
	}

	internal suspend fun observeFiles() {
		viewModel.files
			.collect { files ->
				profileAdapter.addProfileChatItems(files, TabType.FILES)
			}
	}

	internal suspend fun observeMedia() {
		viewModel.media
			.collect { media ->
				profileAdapter.addProfileChatItems(media, TabType.MEDIA)
			}
	}

	/**
	 * TempLicenseGotten shows the success snackbar with its date. On failure, the "Free" tariff
	 * gets the PRO_LICENSE popup and other tariffs get the failure snackbar. Any other state is
	 * ignored.
	 */
	internal suspend fun observeLicenseCallbackState() {
		viewModel.licenseCallbackFlow
			.collect { state ->
				if (state is TempLicenseGotten) {
					showTempLicenseGottenSnackBar(state.licenceExpireDate)

				} else if (state == GetLicenceProcessFailed) {
					when (JniMethods().GetTariffName() == "Free") {
						true -> {
							PopupFactory.show(PopupType.PRO_LICENSE, binding.getRoot(), true)
						}
						else -> {
							showGetLicenceProcessFailedSnackBar()
						}
					}
				}
			}
	}

	internal suspend fun observeMakeCall() {
		// The two values of each emitted pair are passed to the status-checked call helper,
		// followed by false.
		viewModel.shouldMakeCall
			.collect { data ->
				ContactActions.makeCallWithStatusCheck(requireActivity(),
					data.first,
					data.second,
					false)
			}
	}

	internal suspend fun observeOpenChat() {
		// Each emission opens the chat, using the tablet controller when in tablet mode.
		viewModel.shouldOpenChat
			.collect { chatData ->
				val controller = findNavController()
				val secondaryNav = (requireActivity() as MainActivity).rightNavController

				ChatFragment.navigate(controller,
					secondaryNav,
					requireActivity().isTabletMode(), chatData)
			}
	}

	internal suspend fun observeProfileItems() {
		// Null emissions are skipped, so the adapter keeps its last list until a real one arrives.
		viewModel.profileItems
			.filterNotNull()
			.collect { profileItems ->
				profileAdapter.submitList(profileItems)
			}
	}

	internal suspend fun observeShareMessage() {
		viewModel.shouldShareMessage
			.collect {
				openSharingFragment()
			}
	}


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// parseParams must come before loadInfo, because loadInfo is the first access to viewModel
		// and the factory needs peerId.
		parseParams()
		viewModel.loadInfo()
		// The storage-permission helper is created only below Android 10 (Q), while the fragment
		// is being created.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			storagePermission = StoragePermission(this, { })
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		_viewBinding = UserProfileLayoutBinding.inflate(inflater)

		// Re-read on each recomposition: the sheet appears only while showQrSheet is true, and its
		// callbacks either switch to the scanner or just close the sheet.
		binding.qrContainer.setContent {
			when {
				showQrSheet -> {
					val qrCode = viewModel.generateMyProfileQr(primaryColor)
					QrCodeShareBottomSheet(
						MyProfile.getMyId(),
						qrCode,
						{
							openQrScanner()// switch to qr scanner
						},
						{ showQrSheet = false }
					)
				}
			}
		}
		return binding.getRoot()
	}

	private fun openQrScanner() {
		// Does nothing once the fragment is detached; otherwise it hides the sheet before
		// navigating.
		val context = context ?: return

		showQrSheet = false
		QrScannerFragment.navigate(
			context,
			NavHostFragment.findNavController(this),
			(requireActivity() as MainActivity).rightNavController)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Detaching the fragment-owned adapter lets the old RecyclerView be released; this must
		// come before clearing the binding it reads.
		binding.rvProfile.adapter = null
		_viewBinding = null
		// A new view starts with no saved toolbar state.
		toolbarStateBeforeStop = null
	}

	override fun onStart() {
		super.onStart()
		// Restores the saved state only if nothing has set a new state since the fragment stopped.
		if (currentToolbarState == null) currentToolbarState = toolbarStateBeforeStop
	}

	override fun onStop() {
		super.onStop()
		// Cleared while stopped and restored on start, so tab switches after returning still
		// rebuild an expanded toolbar that is shown.
		toolbarStateBeforeStop = currentToolbarState
		currentToolbarState = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// The collectors started here run only once the view is resumed, which is after the
		// recycler and the click handlers are set up.
		super.onViewCreated(view, savedInstanceState)
		setupRecyclerView()
		observeViewModel()
		initUi()
	}
}
