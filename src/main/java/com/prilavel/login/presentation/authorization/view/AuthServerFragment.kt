/*
 * Runs the first login step, where the user picks one of three modes (cloud, corporate or own
 * server) and types an email, login or server address. The mode LiveData in AuthServerViewModel
 * drives the screen layout, and the next action sends the input to the shared login view model.
 * For corporate and server modes that action only starts a connection, and the base class's
 * server-state callbacks then carry the flow on to the password or login screen. The
 * isButtonClicked and isStartConnection flags link the two halves, and both must be cleared once a
 * navigation decision is made. A layout listener also lifts the add-server button above the soft
 * keyboard.
 */
package com.prilavel.login.presentation.authorization.view

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.prilavel.login.domain.SavedDataType
import com.prilavel.login.domain.conference.ConferenceSessionData
import com.prilavel.login.domain.server.ServerState
import com.prilavel.login.presentation.authorization.model.AuthMethod
import com.prilavel.login.presentation.authorization.model.Cloud
import com.prilavel.login.presentation.authorization.model.Corporate
import com.prilavel.login.presentation.authorization.model.Server
import com.prilavel.login.presentation.authorization.model.UndefinedMode
import com.prilavel.login.presentation.authorization.view.adapter.LocalServersAdapter
import com.prilavel.login.presentation.authorization.viewmodel.AuthServerViewModel
import com.prilavel.login.presentation.common.BaseLoginFragment
import com.prilavel.login.presentation.login.LoginFragment
import com.prilavel.login.presentation.password.view.PasswordFragment
import com.prilavel.login.presentation.socials.SocialNetworkAdapter
import com.prilavel.login.presentation.views.TextProgressButton
import com.prilavel.media.R
import com.prilavel.videochat.databinding.FragmentAuthServerBinding
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.views.SnackBar
import com.vc.utils.convertvalues.MeasurementsHelper
import java.util.Objects
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class AuthServerFragment : BaseLoginFragment<FragmentAuthServerBinding>() {

    companion object {
        private const val TAG = "AuthServerFragment"
        private const val ARG_RESET_SERVER = "reset_server"
        private const val DIALOG_TAG = "detected_corporate_account"
        /**
         * Upper bound in milliseconds for waiting on a defined auth method in the manifest after a
         * corporate connection; when it runs out the method is treated as UNDEFINED, which leads
         * to the password screen.
         */
        private const val AUTH_METHOD_TIMEOUT = 2000L

        /**
         * Clears the conference session data before navigating; resetServer is read only when the
         * fragment is first created (see onCreate).
         */
        fun navigate(controller: NavController, resetServer: Boolean = false) {
            ConferenceSessionData.reset()

            controller.navigate(
                /* resid = */ com.prilavel.videochat.R.id.action_to_auth_server,
                /* args = */ bundleOf(ARG_RESET_SERVER to resetServer),
                /* navOptions = */ null
            )
        }
    }

    private val authViewModel by viewModels<AuthServerViewModel>()

    private lateinit var localServersAdapter: LocalServersAdapter
    private var snackBar: SnackBar? = null

    /**
     * Becomes true only once invokeAction has issued a request, so onServerAvailable can tell a
     * server that was already reachable from the reply to this screen's own request; onDestroyView
     * resets it.
     */
    private var isStartConnection: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked only on first creation, so a configuration change does not repeat the reconnect
        // and mode switch done by parseArguments.
        if (savedInstanceState == null) parseArguments(requireArguments())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        observeViewModel()
        setupKeyboardListener()
    }

    override fun onServerConnecting(connection: ServerState.Connection) {
        super.onServerConnecting(connection)
        // While a custom server is connecting the mode switcher stops taking clicks; the
        // available, unavailable and no-network callbacks below turn it back on.
        val isCustomServer = connection.type.isCustomServer()
        binding?.modeSwitcher?.isClickable = !isCustomServer
    }

    override fun onServerAvailable(available: ServerState.Available) {
        // Reacts only after the user has pressed the action button; other availability updates go
        // straight to the base handling.
        if (isButtonClicked) {
            // No request from this screen yet, so the pending action runs now, and the early
            // return skips the base handling and leaves the switcher as it was.
            if (!isStartConnection) {
                invokeAction()
                return
            } else when (authViewModel.currentMode) {
                Cloud -> {
                    // In cloud mode a custom server reply means the address belongs to a corporate
                    // domain, so the user is offered a choice in a dialog; the click flag is
                    // cleared either way.
                    if (available.type.isCustomServer()) {
                        customServerConnectDialog(available.domain)
                    }
                    isButtonClicked = false
                }
                Corporate -> {
                    // Waits for the first manifest whose method is not UNDEFINED, for at most 2000
                    // ms; SOCIAL_ONLY opens the login screen and any other result, the timeout
                    // included, opens the password screen. The click flag is cleared at once,
                    // before this coroutine ends.
                    viewLifecycleOwner.lifecycleScope.launch {
                        val method = withTimeoutOrNull(AUTH_METHOD_TIMEOUT.milliseconds) {
                            loginViewModel.manifest
                                .asFlow()
                                .filterNotNull()
                                .map { it.first }
                                .first { it != AuthMethod.UNDEFINED }
                        } ?: AuthMethod.UNDEFINED

                        if (method == AuthMethod.SOCIAL_ONLY) LoginFragment.navigate(this@AuthServerFragment.findNavController())
                        else PasswordFragment.navigate(this@AuthServerFragment.findNavController())
                    }
                    isButtonClicked = false
                }
                Server -> {
                    LoginFragment.navigate(NavHostFragment.findNavController(this))
                    isButtonClicked = false
                }
                // Unlike the other branches, this one leaves isButtonClicked set.
                UndefinedMode -> {
                    Log.d(TAG, "Режим не определен")
                }
            }
        }

        super.onServerAvailable(available)
        // Runs after the base handling so the switcher ends up clickable again.
        binding?.modeSwitcher?.isClickable = true
    }

    override fun onServerUnavailable(unavailable: ServerState.Unavailable) {
        binding?.modeSwitcher?.isClickable = true
        super.onServerUnavailable(unavailable)
    }

    override fun onNetworkDisable(network: ServerState.NoNetwork) {
        super.onNetworkDisable(network)
        binding?.modeSwitcher?.isClickable = true
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAuthServerBinding {
        return FragmentAuthServerBinding.inflate(inflater, container, false)
    }

    override fun invokeAction() {
        val connection = loginViewModel.serverState.value
        // With no network or an undefined state nothing is sent and isStartConnection stays false,
        // so a later availability callback will call this method again.
        if (connection is ServerState.NoNetwork || connection == ServerState.Undefined) return

        isStartConnection = true

        when (authViewModel.currentMode) {
            Cloud -> {
                // Авторизация из облака
                if (loginViewModel.processCloudAuthBy(inputText)) {
                    PasswordFragment.navigate(NavHostFragment.findNavController(this))
                    isButtonClicked = false
                }
            }
            Corporate -> {
                // Корпоративное подключение
                loginViewModel.processCustomAuthBy(inputText)
            }
            Server -> {
                // Кастомное подключение
                loginViewModel.connectCustomServer(inputText,false)
            }
            UndefinedMode -> {
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initUi() {
        binding?.apply {
            modeSwitcher.setOnCheckedChangeListener { _, isChecked -> switchAuthMode(isChecked) }
            // The error view and the add-server button call switchAuthMode with no argument, and
            // the switch decides the new mode from that null.
            error.setOnClickListener { switchAuthMode() }
            btnAddServer.setOnClickListener { switchAuthMode() }
            localServersAdapter = LocalServersAdapter(Objects.requireNonNull(requireContext()))
            listViewLocalServers.adapter = localServersAdapter
            // A null value clears the field, an empty value falls back to the item's display
            // string, and any other value is used as is; the cursor is then put at the end.
            listViewLocalServers.setOnItemClickListener { _, _, position, _ ->
                val value = localServersAdapter.getValue(position)
                val text = if (value == null) {
                    null
                } else if (value.isEmpty()) {
                    localServersAdapter.getItem(position) as String?
                } else { value}
                editText.setText(text)
                editText.setSelection(editText.text.length)
            }
        }
    }

    private fun observeViewModel() {
        // Every mode change clears the previous error before the layout for the new mode is built.
        authViewModel.mode.observe(viewLifecycleOwner) { mode ->
            loginViewModel.resetError()

            when (mode) {
                UndefinedMode -> Log.d(TAG, "Режим не определен")
                Cloud -> setupCloudAuthUi()
                Corporate -> setupCorporateAuthUi()
                Server -> setupSelectServerUi()
            }
        }

        authViewModel.localServers.observe(viewLifecycleOwner) { servers ->
            localServersAdapter.clear()
            localServersAdapter.submitData(servers)
            updateLocalServersVisibility()
        }

        // Manifest changes can show or hide the social buttons, and saved-data changes refill the
        // input suggestions.
        loginViewModel.manifest.observe(viewLifecycleOwner){ updateSocialsViews() }
        loginViewModel.savedData.observe(viewLifecycleOwner)  { updateEditTextAdapter() }
    }

    /**
     * In server mode back returns to the previous mode through the view model instead of leaving
     * the screen; every other mode navigates up.
     */
    val backCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            when (authViewModel.currentMode) {
                Cloud, Corporate, UndefinedMode -> {
                    this@AuthServerFragment.findNavController().navigateUp()
                }
                Server -> {
                    authViewModel.switchAuthMode()
                }
            }
        }
    }

    private fun updateSocialsViews() {
        // Social sign-in is offered only in cloud mode, and only if a manifest exists and its
        // second element, the network list, is not empty; each failed check hides the views.
        if(authViewModel.mode.value !is Cloud) {
            hideSocialsViews()
            return
        }

        val manifest = loginViewModel.manifest.value
                ?: run {
                    hideSocialsViews()
                    return
        }

        val networks = manifest.second
        if (networks.isEmpty()) {
            hideSocialsViews()
            return
        }

        showSocialsViews()
        configureSocialsAdapter(networks, SocialNetworkAdapter.LayoutType.FLEX)
    }

    /**
     * Обновление списков серверов/почт
     */
    private fun updateEditTextAdapter() {
        // Saved data is a map keyed by SavedDataType; server mode reads the SERVERS entry as
        // address-to-value pairs and the other modes read the EMAILS set. A value of another type
        // fails the safe cast and leaves the adapter unchanged.
        val savedServers  = loginViewModel.savedData.value ?: return

        if (authViewModel.mode.value is Server) {
            (savedServers[SavedDataType.SERVERS] as? Map<String, String>)?.let { setServersAdapter(it) }
        } else (savedServers[SavedDataType.EMAILS] as? Set<String>)?.let {
            setEditTextAdapter(it.toList())
        }
    }

    /**
     * Перключение /авторизация в облако/
     */
    private fun setupCloudAuthUi() {
        binding?.apply {
            tvTitle.text = getStringFromRes(R.string.sign_in)
            tvSubtitle.text = getStringFromRes(R.string.enter_email_or_id)
            editText.hint = getStringFromRes(R.string.email_example)

            btnNext?.let {
                if (it is TextProgressButton) it.setText(R.string.next)
            }

            // Cloud mode hides the add-server button and the local server list, while corporate
            // mode below shows the button.
            btnAddServer.visibility = View.GONE
            tvLocalServers.visibility = View.GONE
            cardLocalServers.visibility = View.GONE
        }

        // The shared refresh calls come after the binding changes because they read the new mode
        // from the view model.
        updateEditTextAdapter()
        updateLocalServersVisibility()
        updateSocialsViews()
        hideSoftKeyboard()
    }

    /**
     * Перключение /авторизация в корпоративный портал/
     */
    private fun setupCorporateAuthUi() {
        binding?.apply {
            tvTitle.text = getStringFromRes(R.string.sign_in)
            tvSubtitle.text = getStringFromRes(R.string.enter_corporate_email_or_login)
            editText.hint = getStringFromRes(R.string.email_example)

            btnNext?.let {
                if (it is TextProgressButton) it.setText(R.string.next)
            }

            btnAddServer.visibility = View.VISIBLE
            tvLocalServers.visibility = View.GONE
            cardLocalServers.visibility = View.GONE
        }

        updateEditTextAdapter()
        updateLocalServersVisibility()
        updateSocialsViews()
        hideSoftKeyboard()
    }

    /*
     * Прослушка переключения клавиатуры
     */
    private var keyboardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private fun setupKeyboardListener() {
        val binding = binding ?: return
        val root = binding.root

        // Local to the listener closure, so only a change between shown and hidden starts an
        // animation.
        var keyboardShown = false

        keyboardLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            context ?: return@OnGlobalLayoutListener
            // In landscape the listener returns early, so keyboardShown is not updated there.
            if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) return@OnGlobalLayoutListener // Игнорируем ландшафт

            val r = android.graphics.Rect()
            root.getWindowVisibleDisplayFrame(r)

            val screenHeight = root.rootView.height
            val keypadHeight = screenHeight - r.bottom

            // The keyboard counts as shown when the hidden part is over 15% of the root height:
            // root 2000 px with a visible bottom of 1200 gives 800 px, which is above 300 px, so
            // it is shown.
            val isNowVisible = keypadHeight > screenHeight * 0.15
            if (isNowVisible != keyboardShown) {
                keyboardShown = isNowVisible

                if (isNowVisible) {
                    // Posted so the measurement runs after the resize layout pass. For example, a
                    // button bottom at 1400 px with a visible bottom at 1200 px and 16 dp equal to
                    // 48 px gives translationY -248 px.
                    binding.btnAddServer.post {
                        // Поднимаем кнопку над клавиатурой
                        val visibleFrame = android.graphics.Rect()
                        root.getWindowVisibleDisplayFrame(visibleFrame)

                        val loc = IntArray(2)
                        binding.btnAddServer.getLocationOnScreen(loc)

                        val buttonBottom = loc[1] + binding.btnAddServer.height
                        val overlap = buttonBottom - visibleFrame.bottom
                        val translation = -(overlap + MeasurementsHelper.dpToPx(16)).toFloat()

                        binding.btnAddServer.animate().translationY(translation).setDuration(200).start()
                    }
                } else binding.btnAddServer.animate().translationY(0f).setDuration(200).start()
            }
        }

        root.viewTreeObserver.addOnGlobalLayoutListener(keyboardLayoutListener)
    }

    override fun onDestroyView() {
        val connection = loginViewModel.serverState.value
        // Cleared so that a new view starts with no pending request from this screen.
        isStartConnection = false

        // If the last custom server could not be reached, leaving the screen reconnects to the
        // online server.
        if (connection is ServerState.Unavailable) loginViewModel.connectOnline()

        // The listener is removed while the binding still exists; after super the root view can no
        // longer be reached.
        binding?.root?.viewTreeObserver?.let {
            keyboardLayoutListener?.let { listener ->
                it.removeOnGlobalLayoutListener(listener)
            }
        }
        keyboardLayoutListener = null


        super.onDestroyView()
    }

    /**
     * Перключение /выбор сервера/
     */
    private fun setupSelectServerUi() {
        binding?.apply {
            tvTitle.text = getStringFromRes(R.string.connection)
            tvSubtitle.text = getStringFromRes(R.string.enter_organization_server_address)
            editText.hint = getStringFromRes(R.string.server_example)

            btnNext?.let {
                if (it is TextProgressButton) it.setText(R.string.next)
            }

            // Unlike the other two layouts, this one leaves the local server views to
            // updateLocalServersVisibility.
            btnAddServer.visibility = View.GONE
        }

        updateEditTextAdapter()
        updateLocalServersVisibility()
        updateSocialsViews()
        hideSoftKeyboard()
    }

    /**
     * Обновленние видимости виджета
     */
    private fun updateLocalServersVisibility() {
        // The list and its title are shown only in server mode with at least one local server; a
        // null list counts as empty.
        val shouldShow = authViewModel.mode.value is Server &&
                authViewModel.localServers.value?.isNotEmpty() == true

        binding?.tvLocalServers?.isVisible = shouldShow
        binding?.cardLocalServers?.isVisible = shouldShow
    }

    /**
     * Событие переключения режима /авторизация в облако/авторизация в корпоративную сеть/выбор сервера/
     */
    private fun switchAuthMode(isChecked: Boolean? = null) {
        // The input is cleared first so text typed for one mode does not carry over to the next.
        editText?.setText(null)
        authViewModel.switchAuthMode(isChecked)
    }

    /**
     * Разбор приходящих аргументов
     */
    private fun parseArguments(args: Bundle) {
        // Only a true flag reconnects online and switches the mode; a missing key or false does
        // nothing.
        if (args.containsKey(ARG_RESET_SERVER) && args.getBoolean(ARG_RESET_SERVER)) {
            loginViewModel.connectOnline()
            switchAuthMode()
        }
    }

    override fun onPause() {
        super.onPause()
        // The callback is active only while the fragment is resumed, so back presses reach other
        // handlers when it is paused.
        backCallback.remove()
    }

    override fun onResume() {
        super.onResume()

        // Removing it first keeps one registration when onResume runs again with the same view
        // lifecycle.
        backCallback.remove()
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
    }

    /**
     * Диалоговое окно кастомной авторизации
     */
    private fun customServerConnectDialog(
        domain: String,
    ) {
        // The fragment manager comes from the host activity; if the context is not an
        // AppCompatActivity, no dialog is shown.
        val fragmentManager = (context as? AppCompatActivity)
            ?.supportFragmentManager ?: return

        // The tag check stops a second dialog from appearing if the server reports availability
        // again while one is open.
        if (fragmentManager.findFragmentByTag(DIALOG_TAG) == null) {
            val title = R.string.title_agree
            val msg = getString(R.string.detected_corporate_account, domain)

            val firstColor = requireContext().getColor(R.color.Primary)
            val secondColor = requireContext().getColor(R.color.Primary)

            val dialogFragment = TCDialog()

            dialogFragment.setOnlyLightTheme()


            val callbackPositive: DialogCallback = object : DialogCallback {
                // Agreeing keeps the corporate connection and goes to the password screen.
                override fun onComplete(method: String?, result: Any) = PasswordFragment.navigate(this@AuthServerFragment.findNavController())
            }

            val callbackNegative: DialogCallback = object : DialogCallback {
                // Declining goes back to the online server and asks for a code for the same input.
                override fun onComplete(method: String?, result: Any) = connectToOnlineAndRequestCode()
            }

            dialogFragment
                .addTitle(title)
                .addMessage(msg)
                .addPositiveButton(R.string.msg_connect, firstColor, secondColor, callbackPositive)
                .addNegativeButton(R.string.title_continue_btn, callbackNegative)
                .setCancellableOutside(false)
                .show(fragmentManager, DIALOG_TAG)
        }
    }

    /**
     * Подключение к онлайн и запрос кода
     */
    private fun connectToOnlineAndRequestCode() {
        loginViewModel.connectOnline()
        // Navigates only when the code request returns true; otherwise the user stays on this
        // screen.
        if (loginViewModel.requestCode(inputText)) PasswordFragment.navigate(NavHostFragment.findNavController(this))
    }
}
