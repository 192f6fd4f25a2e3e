package com.prilavel.gui.activities

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.preference.PreferenceManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import java.lang.ref.WeakReference
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.snackbar.Snackbar
import com.prilavel.data.NewCallsStorage
import com.prilavel.data.UnreadMissedMsgStorage
import com.prilavel.domain.MissedMsgObserver
import com.prilavel.gui.composable.web.WebBottomSheet
import com.prilavel.gui.composable.web.WebLoadController
import com.prilavel.gui.extended_status.view.ExtendedStatusFragment
import com.prilavel.gui.fragments.ConfPasswordDialogFragment
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.profile.view.fragment.ProfileFragment
import com.prilavel.gui.profile_bottom_sheet.view.ProfileBottomSheet
import com.prilavel.login.presentation.guest.view.GuestLoginFragment
import com.prilavel.gui.logic.ConferenceRequestEventSubscriber
import com.prilavel.gui.logic.DownloadSnackBarManager
import com.prilavel.gui.logic.FragmentChangedListener
import com.prilavel.gui.toolbars.network.NetworkToolbar
import com.prilavel.gui.views.DisableNotificationsBottomSheet
import com.prilavel.gui.main.navigateSingleTop
import com.prilavel.media.R as MediaR
import com.prilavel.receivers.TimeChangeReceiver
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.ActivityMainBinding
import com.vc.data.MediaForShareHolder
import com.vc.data.SharePeerHolder
import com.vc.data.chat.ChatIntentData
import com.vc.data.conference.ParticipantsStorage
import com.vc.data.contacts.MyProfile
import com.vc.data.enums.RejectCause
import com.vc.data.enums.TerminationCause
import com.vc.data.preference.PreferencesManager
import com.vc.intent.CustomIntent
import com.vc.notification.data.NotificationActions
import com.vc.notification.data.NotificationExtras
import com.vc.events.EventBadLibsVersion
import com.vc.events.EventChangeUnreadCounter
import com.vc.events.EventConferenceDeleted
import com.vc.events.EventConferenceDeletedWithCause
import com.vc.events.EventConferencePasswordRequired
import com.vc.events.EventLocalLogout
import com.vc.events.EventLogoutNotify
import com.vc.events.EventSelectOff
import com.vc.events.EventShowDisableNotificationsBottomSheet
import com.vc.events.EventThemeChange
import com.vc.events.EventTimeZoneChanged
import com.vc.events.conference.EventOpenProfile
import com.vc.events.conference.EventRequestGuestName
import com.vc.events.visicall.EventRequestCall
import com.vc.events.visicall.EventRequestChat
import com.vc.events.visicall.EventRequestProfile
import com.vc.gui.activities.DeepLinkSchemeHelper
import com.vc.gui.compose.PrilavelTheme
import com.vc.gui.dialogs.BadLibsVersionDialog
import com.vc.gui.logic.OnBackPressedActivityAction
import com.vc.gui.logic.OnBackPressedForActivity
import com.vc.gui.logic.SystemUiController
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.logic.actions.ContactActions
import com.vc.jnilib.FSM
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.listeners.OpenWebListener
import com.vc.model.ActivitySwitcher
import com.vc.model.ChatItemsHolder
import com.vc.model.VCEngine
import com.vc.service.ExternalSchemeHelperService
import com.vc.storages.MissedCallsObserver
import com.vc.storages.UnreadMissedCallsStorage
import com.vc.utils.LogoutHelper
import com.vc.utils.log.AppLogger
import com.vc.utils.txt.AppName
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BaseActivity
import java.util.TimeZone

class MainActivity : BaseActivity(),
    FragmentChangedListener.NavViewManager,
    MissedMsgObserver,
    MissedCallsObserver,
    ThemeChangeListener,
    OnBackPressedActivityAction,
    OpenWebListener {

    companion object {
        private val TAG = "MainActivity"
        private const val KEY_CHAT_INTENT = "KEY_CHAT_INTENT"
        private const val KEY_NAV_CURRENT_ID = "KEY_NAV_CURRENT_ID"
        private const val TAG_SET_AVATAR_DIALOG = "TAG_SET_AVATAR_DIALOG"
        private const val CHANGE_COLOR_DURATION = 400L
        private const val REPEAT_CHANGE_COLOR_DURATION = 1000L
    }

    private lateinit var timeChangeReceiver: TimeChangeReceiver
    private lateinit var pm: PreferencesManager
    private lateinit var binding: ActivityMainBinding
    private var needShowAvatarDialog = true

    private lateinit var appBarLayout: View
    lateinit var materialToolbar: MaterialToolbar

    lateinit var navController: NavController
    private var navHostFragment: NavHostFragment? = null

    private val navViewIds = setOf(
        R.id.navigation_calls,
        R.id.navigation_conference_actions,
        R.id.navigation_chats,
        R.id.navigation_settings,
    )

    private var conferenceItemColorRunnable: Runnable? = null

    private var isColored = false
    private var hasChatIntent = false
    private var shouldLaunchChatAfterRestart = false

    private var currentChatId = ""

    var onDoubleClickListener: ((MenuItem) -> Unit)? = null

    private val confRequestSubscriber: ConferenceRequestEventSubscriber by lazy {
        ConferenceRequestEventSubscriber(this)
    }

    private var googleSignInClient: GoogleSignInClient? = null

    private lateinit var downloadSnackBarManager: DownloadSnackBarManager

    /** Whether my profile's sheet, which the toolbar's avatar opens, shows. */
    private var isProfileSheetShown by mutableStateOf(false)

    /** The address and title of the page the web sheet shows, or null while it is closed. */
    private var webPage by mutableStateOf<Pair<String, String>?>(null)

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // LIFE CYCLE
    ////////////////////////////////////////////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge to edge is enabled before super.onCreate, so the window is configured before any
        // view or fragment is created.
        SystemUiController.getInstance().enableEdgeToEdge(this)
        super.onCreate(savedInstanceState)
        if (PreferencesManager.getInstance().isAppLocked) com.prilavel.gui.pincode.view.activity.PinCodeActivity.launch(this, com.prilavel.gui.pincode.model.EnterPasswordScreen)

        // Restores the chat intent flag and the selected tab id. The tab id is compared against
        // the tapped item in the nav listener, so losing it would let the current tab be handled
        // as a new selection.
        if (savedInstanceState != null) {
            hasChatIntent = savedInstanceState.getBoolean(KEY_CHAT_INTENT)
            FragmentChangedListener.getInstance(lifecycle).currentNavViewId =
                savedInstanceState.getInt(KEY_NAV_CURRENT_ID)
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        SystemUiController.getInstance().setWindowInsets(this)

        addPseudoCallIfNeeded()
        pm = PreferencesManager(this)
        // The avatar dialog is considered only when no profile image was recorded as set and this
        // is the first login for the current profile id.
        needShowAvatarDialog = if (!pm.hasProfileImageAlreadySet()) pm.isFirstLogin(MyProfile.GetInfo().GetId()) else false
        // Stores a baseline time zone on first launch, so EventTimeZoneChanged can compare against
        // it and recreate only on a real change.
        if (pm.isFirstAppLaunch()) pm.setCurrentTimeZone(TimeZone.getDefault().id)
        initNavViews()
        initProfileSheet()
        initWebSheet()

        attachObservers()
        downloadSnackBarManager = DownloadSnackBarManager(WeakReference(this))
        downloadSnackBarManager.openFavoriteChatCallback = { launchFragment(Intent().putExtra(CustomIntent.EXTRA_CHAT_INTENT, it)) }
        registerReceiver()
        OnBackPressedForActivity.setOnBackPressed(this)
        // Must come after initNavViews, because navController is a lateinit that is assigned
        // there.
        navController.addOnDestinationChangedListener(FragmentChangedListener.getInstance(lifecycle))
        openProfileIfNeed() // once the navigation is set up: a phone's profile is one of its screens
    }

    override fun onDestroy() {
        detachObservers()
        downloadSnackBarManager.unregister()
        unregisterReceiver(timeChangeReceiver)
        super.onDestroy()
    }

    /**
     * When the chat linked to the current call is shown again,
     * going back from it returns to the call
     */
    override fun onRestart() {
        super.onRestart()
        // Marks the chat as the one tied to the current call, so that onBackPressedAction sends
        // the user back to the call instead of only navigating up, the same way a chat opened from
        // an intent does.
        if (navController.currentDestination?.id == R.id.chatFragment && currentChatId == ChatManagerHelper.getLinkedChatIdForCurrentCall())
            shouldLaunchChatAfterRestart = true
    }

    /** The right panel's controller in tablet mode (the tablet_mode_container host), else null. */
    val rightNavController: NavController?
        get() = (supportFragmentManager.findFragmentById(R.id.tablet_mode_container) as? NavHostFragment)?.navController

    /** Closes the screen shown in the right panel; clearAll leaves only the panel's placeholder. */
    fun closeRightPanelFragment(clearAll: Boolean = false) {
        val controller = rightNavController ?: return
        if (clearAll || !controller.popBackStack()) navigateSingleTop(controller, R.id.rightPanelPlaceholderFragment, popUpToStart = true)
    }

    fun hideAppBar() {
        appBarLayout.visibility = View.GONE
    }

    fun showAppBar() {
        appBarLayout.visibility = View.VISIBLE
    }

    val connectionProgressBar: ProgressBar get() = binding.pbConnection

    val networkTextView: TextView get() = binding.tvConnection

    val networkImageView: ImageView get() = binding.ivNoNetwork

    override fun onStart() {
        super.onStart()
        // Registering in onStart delivers any sticky events posted while the activity was stopped.
        // Handlers that remove their event run only once; the others run again on every start.
        EventBus.getDefault().register(this)
        showMIUILockScreenDialog()
        showSetAvatarDialogIfNeed()
        setTheme()
        // Handles the intent again on every start. The handlers strip the extras they consume so
        // that repeats stay harmless.
        launchFragment(intent)
        confRequestSubscriber.subscribeEvents()
        VCEngine.getManagers().appLogic.checkNetworkHelper.requestNetworkState()
        VCEngine.getManagers().appLogic.getJniManager().ForceH264ForGroupConference(pm.getUseHWEncoderInConference())
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        // Stops the repeating tint animation of the conference item. Otherwise the runnable keeps
        // posting itself while the activity is stopped.
        conferenceItemColorRunnable?.let { VCEngine.getHandler().handler.removeCallbacks(it) }
        confRequestSubscriber.unsubscribeEvents()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        launchFragment(intent)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        outState.putInt(KEY_NAV_CURRENT_ID, FragmentChangedListener.getInstance(lifecycle).currentNavViewId)
        outState.putBoolean(KEY_CHAT_INTENT, hasChatIntent)
        super.onSaveInstanceState(outState, outPersistentState)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // NAVIGATION
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private fun initNavViews() {
        appBarLayout = binding.topAppBar
        materialToolbar = binding.topAppBar

        val navView = binding.navView

        navHostFragment =
            supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        navController = (navHostFragment as NavHostFragment).navController

        val appBarConfiguration = AppBarConfiguration(navViewIds)
        materialToolbar.setupWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)
        navView.setOnItemSelectedListener { item ->
            NetworkToolbar.setupNetworkViews(materialToolbar, true)

            val isSelected =
                item.itemId == FragmentChangedListener.getInstance(lifecycle).currentNavViewId

            // Returning false keeps the tab from being handled as a new selection. A second tap on
            // the current tab only reaches onDoubleClickListener.
            if (isSelected) {
                // tab is already selected: only the double click listener handles it
                onDoubleClickListener?.invoke(item)
                return@setOnItemSelectedListener false
            }

            // When a call is active, the conference tab brings the call screen to the front.
            // Execution still reaches the navigate call below, so the tab's destination is opened
            // as well.
            if (item.itemId == R.id.navigation_conference_actions && !VCEngine.getManagers().appLogic.conferenceManager.isIdle()) {
                returnToCall()
            } else if (item.itemId == R.id.navigation_chats) {
                // always launch chats fragment as new
                val options =
                    NavOptions.Builder().setPopUpTo(R.id.navigation_chats, true).build()
                navController.navigate(R.id.navigation_chats, null, options)
                return@setOnItemSelectedListener true
            }
            navController.navigate(item.itemId)
            true
        }

    }

    private fun initProfileSheet() {
        binding.profileAvatar.setOnClickListener { isProfileSheetShown = true }
        binding.profileSheetHost.setContent {
            if (isProfileSheetShown) PrilavelTheme {
                ProfileBottomSheet(
                    onSettings = { binding.navView.selectedItemId = R.id.navigation_settings },
                    onAbout = { navController.navigate(R.id.action_to_about) },
                    onDndSettings = { ExtendedStatusFragment.navigate(navController, rightNavController, isTabletMode(), true) },
                    onStatusSettings = { ExtendedStatusFragment.navigate(navController, rightNavController, isTabletMode()) },
                    onDismiss = { isProfileSheetShown = false },
                    onProfileClick = { ProfileFragment.navigate(navController, rightNavController, isTabletMode(), MyProfile.getMyId()) }
                )
            }
        }
    }

    /** Shows the page in the web sheet; its close, collapse and dismiss all close it. */
    override fun onOpenWeb(url: String, title: String, favicon: Drawable?) {
        webPage = url to title
    }

    @OptIn(ExperimentalMaterial3Api::class)
    private fun initWebSheet() {
        binding.webBottomSheetHost.setContent {
            webPage?.let { page ->
                val scope = rememberCoroutineScope()
                val web = remember(page) { WebLoadController(this, scope) }
                val close = { web.close(); webPage = null }
                LaunchedEffect(page) { web.openUrl(page.first, close, { handler, _ -> handler.cancel() }, { _, _ -> false }, {}, {}) }
                web.webView?.let { view ->
                    PrilavelTheme {
                        WebBottomSheet(page.second, view, !web.isPageLoading, rememberModalBottomSheetState(skipPartiallyExpanded = true),
                            close, web.errorDescription, web::reload, close, close)
                    }
                }
            }
        }
    }

    private fun launchFragment(intent: Intent?) {
        // Pending forward or share data takes priority over whatever the intent asks for. The
        // intent is not handled at all in that case.
        if (ChatItemsHolder.getInstance().isForwardMode() || MediaForShareHolder.getInstance().hasDataToShare())
            navController.navigate(R.id.sharingFragment)
        else if (intent != null) {
            handleIntent(intent)
        }
    }

    private fun handleIntent(intent: Intent) {
        when {
            intent.hasExtra(CustomIntent.ACTION_OPEN_CONFERENCE_MEMBERS) ->
                navController.navigate(R.id.conferenceMembersFragment)

            intent.hasExtra(CustomIntent.ACTION_ADD_USERS) -> {
                val bundle = bundleOf(
                    "WHERE_TO_ADD" to "ADD_TO_CONFERENCE",
                    "IS_SHOW_PSEUDO" to false
                )
                navController.navigate(R.id.addUserFragment, bundle)
            }

            intent.hasExtra(CustomIntent.ACTION_OPEN_CALLS_HISTORY) || intent.action == NotificationActions.OPEN_CALLS_HISTORY -> {
                // The missed-call notification's tap names the calls history by its action, stripped as it is consumed.
                intent.action = null
                navController.navigate(R.id.navigation_calls)
            }

            // The missed-call notification's Call action calls the sender back.
            intent.action == NotificationActions.CALLBACK -> {
                intent.action = null
                ContactActions.makeCall(this, intent.getStringExtra(NotificationExtras.CALLBACK_ID), false, false)
            }

            intent.hasExtra(CustomIntent.ACTION_OPEN_CHATS_LIST) &&
                    intent.getBooleanExtra(CustomIntent.ACTION_OPEN_CHATS_LIST, false) -> {
                // The extra is removed so repeated calls from onStart do not navigate again. The
                // current destination check avoids pushing a duplicate chats screen.
                intent.removeExtra(CustomIntent.ACTION_OPEN_CHATS_LIST)
                if (navController.currentDestination?.id != R.id.navigation_chats)
                    navController.navigate(R.id.navigation_chats)
            }

            hasChatIntent(intent) -> {
                val chatIntent = when {
                    intent.hasExtra(CustomIntent.EXTRA_CHAT_INTENT) -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                            intent.getParcelableExtra(
                                CustomIntent.EXTRA_CHAT_INTENT,
                                ChatIntentData::class.java
                            )
                        else
                            @Suppress("DEPRECATION")
                            intent.getParcelableExtra(CustomIntent.EXTRA_CHAT_INTENT)
                    }

                    intent.hasExtra(CustomIntent.EXTRA_CHAT) -> @Suppress("DEPRECATION") intent.getParcelableExtra<com.vc.data.chat.ChatPage>(CustomIntent.EXTRA_CHAT)!!
                        .let { ChatIntentData(it.chatId, !it.isGroup, it.participantId) } // the older callers' ChatPage

                    else -> ChatIntentData(
                        intent.getStringExtra(CustomIntent.EXTRA_CHAT_ID),
                        intent.getBooleanExtra(CustomIntent.EXTRA_CHAT_ISP2P, true),
                        intent.getStringExtra(CustomIntent.EXTRA_CHAT_PEER_ID)
                    )
                }

                // On API 33 and later getParcelableExtra can return null, so currentChatId is only
                // updated when a value was actually read.
                @Suppress("SENSELESS_COMPARISON")
                if (chatIntent != null)
                    currentChatId = chatIntent.chatId

                // Strips the chat extras so the same intent does not reopen the chat. onStart
                // calls launchFragment with the activity's intent every time it runs, so without
                // this the chat would open again after each return to the foreground.
                removeChatIntent(intent)

                // Single top reuses a chat screen that is already on top instead of stacking
                // another one.
                val options = NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .build()
                navController.navigate(
                    R.id.chatFragment,
                    bundleOf(
                        CustomIntent.EXTRA_CHAT_INTENT to chatIntent
                    ),
                    options
                )
                // open from missed call notification
                if (intent.hasExtra(CustomIntent.ACTION_MISSED_CALL_NOTIFICATION_CLEAR)) {
                    VCEngine.getManagers().data.notificationsStorage
                        .removeNotification(
                            intent.getStringExtra(CustomIntent.ACTION_MISSED_CALL_NOTIFICATION_CLEAR),
                            false
                        )
                }
            }

            intent.hasExtra(CustomIntent.ACTION_OPEN_CONFERENCE_RECORDERS) ->
                navController.navigate(R.id.conference_record_fragment)
        }
    }

    private fun hasChatIntent(intent: Intent): Boolean {
        // Side effect: the flag is set only for the parcel form of the chat extra, not for the
        // plain chat id form. It is saved in onSaveInstanceState and later decides whether back
        // from the chat returns to the call.
        hasChatIntent = intent.hasExtra(CustomIntent.EXTRA_CHAT_INTENT)
        return intent.hasExtra(CustomIntent.EXTRA_CHAT_INTENT) ||
                intent.hasExtra(CustomIntent.EXTRA_CHAT) || intent.hasExtra(CustomIntent.EXTRA_CHAT_ID)
    }

    private fun removeChatIntent(intent: Intent) {
        when {
            intent.hasExtra(CustomIntent.EXTRA_CHAT_INTENT) ->
                intent.removeExtra(CustomIntent.EXTRA_CHAT_INTENT)

            intent.hasExtra(CustomIntent.EXTRA_CHAT) -> intent.removeExtra(CustomIntent.EXTRA_CHAT)

            intent.hasExtra(CustomIntent.EXTRA_CHAT_ID) -> {
                intent.removeExtra(CustomIntent.EXTRA_CHAT_ID)
                intent.removeExtra(CustomIntent.EXTRA_CHAT_ISP2P)
                intent.removeExtra(CustomIntent.EXTRA_CHAT_PEER_ID)
            }
        }
    }

    /**
     * This method adds a pseudo missed call if
     * application is launched from a deep link
     */
    private fun addPseudoCallIfNeeded() {
        // Must run before openProfileIfNeed, which clears idFromDeepLink.
        ExternalSchemeHelperService.idFromDeepLink?.let(DeepLinkSchemeHelper::addPseudoMissedCall)
    }

    /**
     * Opens the profile requested by a deep link,
     * then clears the deep link data
     */
    private fun openProfileIfNeed() {
        ExternalSchemeHelperService.commandAction.let { commandAction ->
            if (commandAction != null && commandAction == "profile") {
                ExternalSchemeHelperService.idFromDeepLink?.let { id -> showProfile(id, false) }
            }
        }
        // The deep link data is cleared on every onCreate, even when it was not used. This keeps a
        // later recreation, such as after a theme or time zone change, from adding the pseudo call
        // or opening the profile again.
        ExternalSchemeHelperService.commandAction = null
        ExternalSchemeHelperService.idFromDeepLink = null
    }

    fun returnToCall() {
        startActivity(
            Intent(this, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CALL)).apply {
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            }
        )
    }

    override fun onSupportNavigateUp(): Boolean {
        // Falls back to the default handling when the nav graph has nothing to pop.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // OBSERVERS
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private fun attachObservers() {
        UnreadMissedMsgStorage.attachObserver(this)
        onMissedMsgUpdated("", 0) // the chats badge drawn from the counts the storage already holds
        UnreadMissedCallsStorage.attachObserver(this)
        NewCallsStorage.registerNewCallsStorage()
    }

    private fun detachObservers() {
        UnreadMissedMsgStorage.detachObserver(this)
        UnreadMissedCallsStorage.detachObserver(this)
    }

    override fun onMissedMsgUpdated(id: String, count: Int) {
        // A preference picks the badge meaning: the number of chats with unread messages, or the
        // total count of unread messages.
        when (PreferenceManager.getDefaultSharedPreferences(this)
            .getBoolean(getString(MediaR.string.pr_cb_key_show_messages_instead_of_chats), false)) {
            false -> setNavViewBadge(R.id.navigation_chats, UnreadMissedMsgStorage.getUnreadChatMessages().size)
            true -> setNavViewBadge(R.id.navigation_chats, UnreadMissedMsgStorage.getUnreadMessagesCount())
        }
    }

    override fun onMissedCallsDeleted() {
        setNavViewBadge(R.id.navigation_calls, 0)
    }

    override fun onMissedCallUpdated(id: String, count: Int) {
        var total = 0
        // The calls badge shows the sum over all entries, not the count passed in. For example,
        // entries 2, 1 and 3 give a badge of 6.
        for (i in UnreadMissedCallsStorage.getMissedCalls().values) {
            total += i
        }
        setNavViewBadge(R.id.navigation_calls, total)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // MIUI LOCK SCREEN, AVATAR DIALOG
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private fun showMIUILockScreenDialog() {
        if (!pm.isMIUILockScreenRequestShown()) {
            // The flag is stored before the MIUI check, so the question is asked at most once, and
            // on other devices it is never asked.
            pm.setMIUILockScreenRequestShown(true)
            if (VCEngine.getDevPreset().isMIUI()) {
                val dialog = AlertDialog.Builder(this).create()
                dialog.setTitle(getString(MediaR.string.miui_dialog_title))
                dialog.setMessage(AppName.format(MediaR.string.miui_dialog_message))
                dialog.setButton(
                    AlertDialog.BUTTON_POSITIVE, getString(MediaR.string.allow)
                ) { _, _ ->
                    try {
                        startActivity(
                            Intent("miui.intent.action.APP_PERM_EDITOR")
                                .putExtra("extra_pkgname", packageName)
                        )
                    } catch (ex: ActivityNotFoundException) {
                        AppLogger.e(TAG, "MIUI activity not found: " + ex.message)
                    } catch (ex: Exception) {
                        AppLogger.e(TAG, "start MIUI exception " + ex.message)
                    }
                }
                dialog.show()
            }
        }
    }

    private fun showSetAvatarDialog() {
    }

    private fun showSetAvatarDialogIfNeed() {
        // Compares by enum order: any state declared at or after normal counts as normal.
        val isFsmStateNormal = FSM.GetState().ordinal >= FSM.State.normal.ordinal
        AppLogger.d(TAG_SET_AVATAR_DIALOG, "is fsm state normal =  $isFsmStateNormal")
        if (isFsmStateNormal && needShowAvatarDialog) {
            // The avatar check waits 1000 ms. needShowAvatarDialog is cleared only inside the
            // delayed block, so an onStart within that window can schedule a second check.
            VCEngine.getHandler().postDelayed( {
                val isAvatarExists = MyProfile.GetContact().HasAvatar()
                AppLogger.d(TAG_SET_AVATAR_DIALOG, "is avatar exists = $isAvatarExists")
                if (isAvatarExists) {
                    pm.profileImageHasSet(true)
                    needShowAvatarDialog = false
                    AppLogger.d(TAG_SET_AVATAR_DIALOG, "avatar exists ,return")
                    return@postDelayed
                }
                // The profile image is recorded as set before the dialog is shown, so the dialog
                // is not offered again on later launches.
                pm.profileImageHasSet(true)
                showSetAvatarDialog()
                AppLogger.d(TAG_SET_AVATAR_DIALOG, "set avatar dialog has showed")
                needShowAvatarDialog = false
            }, 1000)
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // VIEW SETUP
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private fun showBottomNavigationView() {
        binding.navView.visibility = View.VISIBLE
        binding.delimiter2.visibility = View.VISIBLE
    }

    private fun hideBottomNavigationView() {
        binding.navView.visibility = View.GONE
        binding.delimiter2.visibility = View.GONE
    }

    override fun setBottomNavBarVisibility(isVisible: Boolean) {
        if (isVisible) showBottomNavigationView()
        else hideBottomNavigationView()
    }

    override fun setTopDelimiterVisibility(isVisible: Boolean) {
        binding.delimiter.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun getNavViewColor(isEnabled: Boolean): ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        )
        val colors = when (isEnabled) {
            true -> intArrayOf(getPrimaryColor(), getIconColor())
            // When disabled, selected and unselected states share one color, so the selection is
            // not shown.
            false -> intArrayOf(getFourthAccentColor(), getFourthAccentColor())
        }
        return ColorStateList(states, colors)
    }

    private fun setNavViewBadge(menuResId: Int, count: Int) {
        val badge = binding.navView.getOrCreateBadge(menuResId)
        // A zero or negative count hides the badge instead of showing 0.
        if (count > 0) {
            badge.isVisible = true
            badge.backgroundColor = getSecondAccentColor()
            badge.number = count
        } else {
            badge.isVisible = false
        }
    }

    @SuppressLint("RestrictedApi")
    private fun setupNavViewColors() {
            // With no call, all icons use the normal tint. During a call, the conference item's
            // icon blinks instead.
            if (VCEngine.getManagers().appLogic.conferenceManager.isIdle()) {
                binding.navView.itemIconTintList = getNavViewColor(true)
            } else {
                // Relies on the menu view being the first child of the bottom navigation view, and
                // on each of its children being an item view.
                val bottomNavigationMenuView = binding.navView.getChildAt(0) as BottomNavigationMenuView
                val count = bottomNavigationMenuView.childCount

                for (i in 0 until count) {
                    val itemView = bottomNavigationMenuView.getChildAt(i) as BottomNavigationItemView

                    // The conference item is found by its content description. Matching depends on
                    // that text equaling the nav title string.
                    if (itemView.contentDescription == getString(MediaR.string.nav_view_title_conference_actions)) {
                        // Only the newest runnable is kept in this field. Since setTheme runs on
                        // every start and theme change, an earlier runnable that is still posted
                        // cannot be removed through it.
                        conferenceItemColorRunnable = object : Runnable {
                            override fun run() {
                                // Each run flips the direction and animates for 400 ms, then runs
                                // again after 1000 ms. The icon holds each color for about 600 ms
                                // between fades.
                                isColored = !isColored
                                val colorFrom = if (isColored) getFourthAccentColor() else getIconColor()
                                val colorTo = if (isColored) getIconColor() else getFourthAccentColor()

                                val colorAnimation =
                                    ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo).apply {
                                        duration = CHANGE_COLOR_DURATION
                                    }
                                colorAnimation.addUpdateListener { animator ->
                                    val color = animator.animatedValue as Int
                                    itemView.setIconTintList(ColorStateList.valueOf(color))
                                }

                                colorAnimation.start()
                                VCEngine.getHandler().postDelayed(this, REPEAT_CHANGE_COLOR_DURATION)
                            }
                        }.apply { VCEngine.getHandler().post(this) }
                    } else {
                        binding.navView.itemIconTintList = getNavViewColor(true)
                    }
                }
            }
    }

    @SuppressLint("RestrictedApi")
    override fun setTheme() {
        // Calls the interface's default setTheme, not the AppCompatActivity one that takes a
        // resource id.
        super<ThemeChangeListener>.setTheme()
        SystemUiController.getInstance().setSystemUiColor(this)
        binding.root.setBackgroundColor(getBackgroundColor())

        val navView = binding.navView
        navView.setBackgroundColor(getBackgroundColor())

        setupNavViewColors()
        navView.itemTextColor = getNavViewColor(true)
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        )
        val colors = intArrayOf(
            getIconTabsBack(),
            Color.TRANSPARENT
        )
        navView.itemRippleColor = ColorStateList(states, colors)

        navView.run {
            // Existing badges are recolored to match the new theme. getBadge returns null for tabs
            // that never had one, so no badge is created here.
            for (menuResId in navViewIds) {
                getBadge(menuResId)?.apply { backgroundColor = getSecondAccentColor() }
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // BUS
    ////////////////////////////////////////////////////////////////////////////////////////////////

    // A link's request from the engine (VisicallHandler.RequestCall/RequestChat/RequestProfile) on the shown main screen.
    // A TCBaseActivity registered too takes it first (priority) and removes the sticky event: one handler acts on a link.
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN, priority = -1)
    fun onEventMainThread(event: EventRequestCall) {
        // Removing the sticky event keeps the call from being placed again on the next onStart.
        if (EventBus.getDefault().removeStickyEvent(event)) ContactActions.makeCall(this, event.peerId, false, false)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN, priority = -1)
    fun onEventMainThread(event: EventRequestChat) {
        if (EventBus.getDefault().removeStickyEvent(event)) // the chat as a new intent of this screen brings it
            launchFragment(Intent().putExtra(CustomIntent.EXTRA_CHAT_INTENT, ChatIntentData(ChatManagerHelper.getChatIdByPeerId(event.peerId), true, event.peerId)))
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN, priority = -1)
    fun onEventMainThread(event: EventRequestProfile) {
        if (EventBus.getDefault().removeStickyEvent(event)) showProfile(event.peerId, false)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventLocalLogout) {
        // This sticky event is not removed here.
        LogoutHelper.logout(WeakReference(this))
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventLogoutNotify) {
        googleSignOut()
        LogoutHelper.logout(WeakReference(this))
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventConferenceDeleted) {
        if (navController.currentDestination?.id == R.id.conferenceMembersFragment)
            navController.navigate(R.id.navigation_chats)
        binding.navView.itemIconTintList = getNavViewColor(true)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventTimeZoneChanged) {
        // Recreates only on a real change from the stored zone, then drops the event so it is not
        // handled again.
        if (event.timeZone != pm.getCurrentTimeZone()) {
            pm.setCurrentTimeZone(event.timeZone)
            recreate()
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventBadLibsVersion) {
        BadLibsVersionDialog().show(supportFragmentManager, "BadLibsVersionDialog")
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventThemeChange) {
        // With the system theme, the screen is recreated unless a chat is open. In a chat the
        // event stays sticky and only the colors are reapplied, so it is handled again on the next
        // start.
        if (pm.isSystemTheme() && navController.currentDestination?.id != R.id.chatFragment) {
            recreate()
            EventBus.getDefault().removeStickyEvent(event)
        }
        setTheme()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventChangeUnreadCounter(event: EventChangeUnreadCounter) {
        // Recomputes the chats badge from storage. The id and count arguments are not used by
        // onMissedMsgUpdated.
        onMissedMsgUpdated("", 0)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRequestGuestName(event: EventRequestGuestName) {
        // The guest name form is added over android.R.id.content, outside the nav graph, and back
        // pops it off the fragment back stack.
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, GuestLoginFragment.newInstance(event.Domain, event.ConfId, event.Title))
            .addToBackStack("GuestLoginFragment")
            .commit()
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onConferencePasswordRequired(event: EventConferencePasswordRequired) {
        // The dialog is shown only for the password required cause, but the event is removed in
        // every case.
        if (event.joinResult == RejectCause.CONFERENCE_PASSWORD_REQUIRED)
            ConfPasswordDialogFragment.getInstance(event.confId).show(supportFragmentManager, "")
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * With no thread mode given, this handler runs on the posting thread while it touches views.
     */
    @Subscribe(sticky = true)
    @SuppressLint("RestrictedApi")
    fun onEventConferenceDeletedWithCause(event: EventConferenceDeletedWithCause) {
        if (TerminationCause.FromInt(event.cause) == TerminationCause.TERMINATED_BY_FREE_LIC_CONF_SLOT) {
            val inflater = layoutInflater
            val promoView = inflater.inflate(R.layout.pro_request_snackbar, binding.fragmentContainer, false)
            // The empty text is replaced by the custom layout inserted at index 0. The default
            // background is made transparent so only the custom view shows.
            val snackbar = Snackbar.make(binding.fragmentContainer, "", Snackbar.LENGTH_LONG)
            val snackbarView = snackbar.view as Snackbar.SnackbarLayout

            promoView.apply {
                (findViewById<View>(R.id.tv_text) as TextView).text = ContextCompat.getString(VCEngine.appInfo().getAppCtx(), MediaR.string.pro_license_remove_by_admin)
                (findViewById<View>(R.id.ic_status) as ImageView).setImageDrawable(ContextCompat.getDrawable(VCEngine.appInfo().getAppCtx(),
                    R.drawable.pro_no_license))
            }

            snackbar.view.setBackgroundColor(Color.TRANSPARENT)
            // Padding values are raw pixels, not dp.
            snackbarView.setPadding(8, 100, 8, 32)
            snackbarView.addView(promoView, 0)

            snackbar.show()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventOpenProfile(event: EventOpenProfile) {
        showProfile(event.PeerId, false)
        EventBus.getDefault().removeStickyEvent(event)
    }

    /** A popup's "Disable chat notifications" (a chat row's, a chat's or a group's page) asks to mute its chat: the sheet of mute options shows, and the option picked mutes the chat. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventShowDisableNotificationsBottomSheet) {
        val root = binding.root as ViewGroup
        root.addView(ComposeView(this).apply {
            setContent {
                PrilavelTheme {
                    DisableNotificationsBottomSheet(
                        hideOnlyMentions = ChatManagerHelper.isP2PChat(event.chatId), // a group's members mention one another
                        onOption = { option -> ChatManagerHelper.muteChat(event.chatId, option); root.removeView(this) },
                        onDismiss = { root.removeView(this) }
                    )
                }
            }
        })
    }

    private fun showProfile(peerId: String, isShowSetAvatarDialog: Boolean) {
        // USER_PROFILE is the TV's profile screen; a phone opens the profile page as its contacts tab does
        val screen = VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.USER_PROFILE)
            ?: return ProfileFragment.navigate(navController, rightNavController, isTabletMode(), peerId)
        val intent = Intent(this, screen).apply {
            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            putExtra(CustomIntent.EXTRA_PEER_ID, peerId)
            putExtra(CustomIntent.EXTRA_SET_AVATAR, isShowSetAvatarDialog)
        }
        startActivity(intent)
    }

    override fun onBackPressedAction(backCallback: OnBackPressedCallback) {
        // Removes the last view added to the toolbar, if any.
        if (materialToolbar.getChildAt(materialToolbar.childCount - 1) != null) {
            materialToolbar.removeViewAt(materialToolbar.childCount - 1)
        }
        // Leaving a screen by back drops pending share data. A peer waiting in the share holder
        // gets its profile opened once, and then it is cleared.
        MediaForShareHolder.getInstance().clear()
        if (SharePeerHolder.getInstance().hasPeerId()) {
            val peerId = SharePeerHolder.getInstance().peerId
            showProfile(peerId, false)
            SharePeerHolder.getInstance().clear()
        }

        val destinationId = navController.currentDestination?.id
        val conferenceManager = VCEngine.getManagers().appLogic.conferenceManager
        val hasActiveCall = !conferenceManager.isIdle()
        val isChatDestination = destinationId == R.id.navigation_chats

        // Back on the chats list leaves the screen: it returns to an active call, or finishes the
        // activity when there is none.
        if (isChatDestination) {
            if (hasActiveCall) returnToCall() else finish()
            return
        }

        // A chat opened from an intent, or shown again as the call's linked chat, and the members
        // screen both return to the active call instead of navigating up.
        val launchedFromChatIntent = destinationId == R.id.chatFragment && (hasChatIntent || shouldLaunchChatAfterRestart)
        val inConferenceMembers = destinationId == R.id.conferenceMembersFragment

        if ((launchedFromChatIntent || inConferenceMembers) && hasActiveCall) {
            returnToCall()
            return
        }

        // Back on the dialer does nothing at all.
        if (destinationId == R.id.dialerFragment) {
            return
        } else if (destinationId == R.id.createConferenceFragment) {
            // Leaving conference creation discards the participants collected so far.
            ParticipantsStorage.clear()
        }

        // Clears any selection mode before navigating up.
        EventBus.getDefault().post(EventSelectOff())
        // A sent forward leaves the Sharing page under the chosen chat nothing to share: back lands on the chat it began in.
        if (destinationId == R.id.chatFragment && navController.previousBackStackEntry?.destination?.id == R.id.sharingFragment
            && !ChatItemsHolder.getInstance().isForwardMode) navController.popBackStack(R.id.sharingFragment, true)
        else onSupportNavigateUp()
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // HELPERS
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private fun registerReceiver() {
        timeChangeReceiver = TimeChangeReceiver()
        val timeChangeFilter = IntentFilter(Intent.ACTION_TIMEZONE_CHANGED)
        timeChangeFilter.addAction(Intent.ACTION_TIME_CHANGED)
        // From API 33, a receiver registered at runtime must state whether it is exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(
                timeChangeReceiver,
                timeChangeFilter,
                Context.RECEIVER_EXPORTED
            )
        else
            registerReceiver(timeChangeReceiver, timeChangeFilter)
    }

    private fun googleSignOut() {
        // The sign-in client is built the first time it is needed, so signOut always has a client
        // to call.
        if (googleSignInClient == null) {
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build()
                .let { googleSignInOptions ->
                    googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions)
                }
        }
        googleSignInClient?.signOut()
    }
}
