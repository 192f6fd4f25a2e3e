/*
 * Hosts a Compose screen for editing call forwarding settings and routes every user change back to
 * SelectTransferModeViewModel. onCreateView builds a ComposeView. CallForwardingScreen collects
 * the ViewModel's uiState and resolves the stored contact id into a TransferRecipient through
 * TransferRepository. CallForwardingScreenContent then renders the on/off switch, the condition
 * radio buttons, the timeout slider and the recipient row, and each interaction is sent as a
 * ForwardAction through model::onAction. A contact id that appears under the key
 * "selected_transfer_contact_id" in the current back stack entry's savedStateHandle is forwarded
 * to the ViewModel as SetTransferContact and then removed, so each selection is applied once.
 */
package com.prilavel.features.forward.presentation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.prilavel.features.forward.presentation.states.ForwardAction
import com.prilavel.features.forward.presentation.viewmodels.SelectTransferModeViewModel
import com.prilavel.gui.fragments.search.view.SearchFragment
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.main.navigateSingleTop
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme
import com.vc.utils.search.SearchTypes
import android.graphics.Bitmap
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import com.prilavel.features.forward.domain.TransferRepository
import com.prilavel.features.forward.presentation.states.SelectTransferModeUIState
import com.prilavel.gui.settings.SettingsCard
import com.prilavel.gui.settings.SettingSwicher
import com.prilavel.gui.settings.RadioButtonElement
import com.prilavel.gui.settings.SliderSetting
import com.vc.data.conference.JniCallForwardingStatus.CallForwardingType
import com.vc.data.contacts.ContactInfo

/**
 * Фрагмент выбора режима переадресации.
 * Отображает экран CallForwardingScreen.
 */
class SelectTransferModeFragment : Fragment() {

    /**
     * Static entry point that opens this screen through whichever navigation controller matches
     * the layout.
     */
    companion object {

        /**
         * Выполняет переход на экран настройки переадресации вызовов:
         * на планшете через правый контроллер навигации, иначе через основной.
         */
        fun navigate(mainNavController: NavController?, rightNavController: NavController?, isTablet: Boolean) {
            // Both controllers are nullable. A null controller for the chosen branch means the
            // call does nothing, with no fallback to the other controller.
            if (isTablet) {
                // On tablets the screen opens in the right panel through navigateSingleTop.
                rightNavController?.navigateSingleTop(R.id.action_to_call_forwarding)
            } else {
                // On phones it is a plain navigate on the main controller with no arguments and no
                // NavOptions.
                mainNavController?.navigate(R.id.action_to_call_forwarding, null, null)
            }
        }
    }

    /**
     * The viewModels() delegate scopes the ViewModel to this fragment. It survives configuration
     * changes but is cleared when the fragment is finally destroyed.
     */
    private val viewModel: SelectTransferModeViewModel by viewModels()

    /**
     * Создаёт корневой элемент экрана: ComposeView, наполняемый Compose-содержимым
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Created in code rather than inflated. MATCH_PARENT in both dimensions lets the Compose
        // content fill the container.
        val composeView = ComposeView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // Evaluated once per onCreateView and captured by the lambdas below, so a mode change only
        // takes effect when the view is recreated.
        val isTabletMode = isTabletMode(requireActivity())

        composeView.setContent {
            PrilavelTheme {

                // Remembered with the fragment as key, so the same lambda instance survives
                // recompositions. The host activity must be a MainActivity, or the cast throws
                // when the callback runs.
                val closeRightPanelAction: () -> Unit = remember(this@SelectTransferModeFragment) {
                    { (requireActivity() as MainActivity).closeRightPanelFragment() }
                }

                // Keyed on isTabletMode as well, so a different layout mode produces a new lambda
                // holding the right flag.
                val navigateToSearchAction: () -> Unit = remember(this@SelectTransferModeFragment, isTabletMode) {
                    {
                        // Hands both controllers, the tablet flag and SearchTypes.TRANSFER to
                        // SearchFragment.navigate, which decides where the search screen opens.
                        SearchFragment.navigate(
                            findNavController(),
                            (requireActivity() as MainActivity).rightNavController,
                            isTabletMode,
                            SearchTypes.TRANSFER
                        )
                    }
                }

                // forIncoming receives the tablet flag. The header row, whose back arrow closes
                // the right panel, therefore appears only in tablet mode.
                CallForwardingScreen(
                    model = viewModel,
                    forIncoming = isTabletMode,
                    onBackClicked = closeRightPanelAction,
                    onAddressBookClicked = navigateToSearchAction
                )
            }
        }

        return composeView
    }

    /**
     * Передаёт выбранного адресата переадресации во ViewModel, когда он появляется в savedStateHandle
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view must exist before observing, because the observer is bound to
        // viewLifecycleOwner.
        super.onViewCreated(view, savedInstanceState)

        // If there is no current back stack entry, no observer is registered and a contact chosen
        // elsewhere never reaches the ViewModel.
        val savedStateHandle = NavHostFragment.findNavController(this).currentBackStackEntry?.savedStateHandle ?: return
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed. The
        // observer is re-attached on each onViewCreated.
        savedStateHandle
            .getLiveData<String?>("selected_transfer_contact_id")
            .observe(viewLifecycleOwner) { contactId ->
                viewModel.onAction(ForwardAction.SetTransferContact(contactId!!))
                // Removing the key after dispatch keeps the same id from being applied again when
                // the view is recreated and a new observer attaches to the handle.
                savedStateHandle.remove<String>("selected_transfer_contact_id")
            }
    }
}

/**
 * Stateful wrapper: it reads the ViewModel, resolves the recipient, and delegates all drawing to
 * CallForwardingScreenContent.
 */
@Composable
fun CallForwardingScreen(
    model: SelectTransferModeViewModel,
    forIncoming: Boolean,
    onBackClicked: () -> Unit,
    onAddressBookClicked: () -> Unit,
) {
    // collectAsState triggers a recomposition each time uiState emits a new
    // SelectTransferModeUIState.
    val state by model.uiState.collectAsState()

    // Keyed on contactID, so the repository lookup runs only when the id changes, not on every
    // recomposition. An empty id gives null without a lookup. An unknown id also gives null
    // through the safe call, and in both cases the content shows the "specify recipient"
    // placeholder. Changes to the same contact's name or status are not picked up until the id
    // changes.
    val contact = remember(state.contactID) {
        if (state.contactID.isEmpty()) null
        else TransferRepository.getContact(state.contactID)?.toTransferRecipient()
    }

    // Passing model::onAction as a plain callback keeps the content free of ViewModel references,
    // which is what lets the preview render it with fixed state.
    CallForwardingScreenContent(
        state = state,
        recipient = contact,
        forIncoming = forIncoming,
        onBackClicked = onBackClicked,
        onAction = model::onAction,
        onAddressBookClicked = onAddressBookClicked
    )
}

/**
 * Stateless apart from the slider's local value. Every change leaves through onAction or the two
 * navigation callbacks.
 */
@Composable
private fun CallForwardingScreenContent(
    state: SelectTransferModeUIState,
    recipient: TransferRecipient?,
    forIncoming: Boolean,
    onBackClicked: () -> Unit,
    onAction: (ForwardAction) -> Unit,
    onAddressBookClicked: () -> Unit = {},
) {
    // Forwarding counts as enabled for any type other than CallFwdNone. This one flag controls
    // both animated sections below.
    val isForwardingEnabled = state.type != CallForwardingType.CallFwdNone
    // The "always" radio is checked only for CallFwdAlways.
    val transferConditionsEnabled = state.type == CallForwardingType.CallFwdAlways
    // The "no reply" radio and the timeout slider are active only for CallFwdTimeout.
    val transferConditionsTimeoutEnabled = state.type == CallForwardingType.CallFwdTimeout

    // Local slider value, re-seeded whenever state.timeout changes. Values below 1 are raised to
    // the slider minimum, so a timeout of 0 shows 1f while 50 shows 50f.
    val timeoutSeconds = remember(state.timeout) {
        mutableFloatStateOf(
            if (state.timeout < 1)
                1f
            else
                state.timeout.toFloat()
        )
    }

    // Root column fills the screen with the settings background. The header and the scrollable
    // body are stacked inside it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(PrilavelTheme.colors.settingBackground)
    ) {
        //TopAppBar
        if (forIncoming) {
            // Header with a back arrow and title, drawn only when forIncoming is true.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(PrilavelTheme.colors.background),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onBackClicked) {
                    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
                Text(
                    text = stringResource(id = R.string.fwd_incoming_title),
                    color = PrilavelTheme.colors.headerElement
                )
            }
        }
        //Body
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
        ) {

            //Forwarding enable switcher
            SettingsCard {
                // Turning the switch on always picks CallFwdAlways, and turning it off sends
                // CallFwdNone. Re-enabling after a timeout setting therefore comes back as
                // "always" rather than restoring the timeout type.
                SettingSwicher(
                    title = stringResource(id = R.string.fwd_incoming_checkbox),
                    hint = stringResource(id = R.string.fwd_will_start_hint),
                    checked = isForwardingEnabled, onCheckedChange = {
                        onAction(
                            ForwardAction.SetForwardType(
                                if (it)
                                    CallForwardingType.CallFwdAlways
                                else
                                    CallForwardingType.CallFwdNone
                            )
                        )
                    }
                )
            }

            //Transfer conditions
            androidx.compose.animation.AnimatedVisibility(visible = isForwardingEnabled) {
                Box {
                    SettingsCard {
                        Column {
                            // Caption above the condition radio buttons.
                            Text(
                                text = stringResource(id = R.string.fwd_conditions),
                                color = PrilavelTheme.colors.primary,
                                style = PrilavelTheme.typo.bodyMain2
                            )
                            //Transfer Always
                            RadioButtonElement(
                                title = stringResource(id = R.string.fwd_always),
                                checked = transferConditionsEnabled,
                                onClick = {
                                    onAction(ForwardAction.SetForwardType(CallForwardingType.CallFwdAlways))
                                },
                            )
                            // Selecting "no reply" sends CallFwdTimeout, which reveals the slider
                            // row below.
                            RadioButtonElement(
                                title = stringResource(id = R.string.fwd_no_reply),
                                checked = transferConditionsTimeoutEnabled,
                                onClick = {
                                    onAction(ForwardAction.SetForwardType(CallForwardingType.CallFwdTimeout))
                                },
                            )
                            // Slider row is shown only while the type is CallFwdTimeout and
                            // animates in and out with that flag.
                            androidx.compose.animation.AnimatedVisibility(visible = transferConditionsTimeoutEnabled) {
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 8.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // Dragging updates only the local value, so the label redraws
                                    // without any action being sent. Release sends
                                    // SaveTransferTimeOut with the value truncated by toLong, so
                                    // 37.8f is saved as 37. The range is fixed at 1 to 99 seconds.
                                    SliderSetting(
                                        modifier = Modifier.weight(1f),
                                        value = timeoutSeconds.floatValue,
                                        min = 1f,
                                        max = 99f,
                                        onValueChange = {
                                            timeoutSeconds.floatValue = it
                                        },
                                        onValueChangeFinished = {
                                            onAction(ForwardAction.SaveTransferTimeOut(timeoutSeconds.floatValue.toLong()))
                                        },
                                    )
                                    // The label truncates the same way as the saved value, so
                                    // 37.8f shows "37s", matching what is sent. The fixed 40dp
                                    // width keeps the slider width steady as the digit count
                                    // changes.
                                    Text(text = "${timeoutSeconds.floatValue.toInt()}s", modifier = Modifier
                                        .padding(start = 8.dp)
                                        .width(40.dp),
                                        color = PrilavelTheme.colors.primaryText,
                                        textAlign = TextAlign.Start)
                                }
                            }
                        }
                    }
                }
            }

            //Transfer to Id
            androidx.compose.animation.AnimatedVisibility(visible = isForwardingEnabled) {
                Box {
                    SettingsCard {
                        Column {
                            //Caption
                            Text(
                                text = stringResource(id = R.string.fwd_forward_to),
                                color = PrilavelTheme.colors.primary
                            )
                            // Crossfades between the recipient row and the placeholder over 220
                            // ms. SizeTransform(clip = false) lets content draw outside the bounds
                            // while the size animates. Because contentKey is the recipient id, a
                            // new TransferRecipient with the same id updates in place without
                            // animating. Only a different id, or a switch to or from null, runs
                            // the transition.
                            AnimatedContent(
                                targetState = recipient,
                                transitionSpec = {
                                    fadeIn(animationSpec = tween(220)) togetherWith
                                        fadeOut(animationSpec = tween(220)) using
                                        SizeTransform(clip = false)
                                },
                                label = "transferRecipient",
                                contentKey = { it?.id },
                            ) { currentRecipient ->
                                if (currentRecipient != null) {
                                    // Tapping the row reopens the address book to pick a
                                    // replacement. The trailing close button sends
                                    // ClearTransferContact instead, because the IconButton handles
                                    // its own click before the row's clickable.
                                    ContactRow(
                                        title = currentRecipient.displayName,
                                        subtitle = currentRecipient.statusText,
                                        avatar = currentRecipient.avatar,
                                        statusBitmap = currentRecipient.statusDrawable,
                                        modifier = Modifier
                                            .padding(top = 8.dp)
                                            .clickable(onClick = onAddressBookClicked),
                                        onClick = {
                                            onAction(ForwardAction.ClearTransferContact())
                                        },
                                    )
                                } else {
                                    // Placeholder shown when no recipient resolves. The whole row
                                    // opens the address book. Because clickable comes before
                                    // padding, the top padding is part of the tap area.
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .clickable(onClick = onAddressBookClicked)
                                            .padding(top = 8.dp),
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        // Edit icon tinted with the theme icon colour, placed
                                        // before the placeholder text.
                                        Icon(
                                            painter = painterResource(id = R.drawable.ic_edit_msg),
                                            contentDescription = null,
                                            tint = PrilavelTheme.colors.icon
                                        )
                                        Text(
                                            text = stringResource(id = R.string.fwd_specify_recipient),
                                            modifier = Modifier.padding(start = 8.dp),
                                            color = PrilavelTheme.colors.primaryText
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Renders the content with fixed state and no ViewModel. forIncoming is false, so the header is
 * hidden, and onAddressBookClicked keeps its empty default.
 */
@Preview
@Composable
private fun CallForwardingScreenPreview() {
    // Both bitmaps are null, so ContactRow draws no avatar and no status badge, only the name, the
    // status text and the close button.
    val recipient = TransferRecipient(
        id = "asd",
        displayName = "Иван Иванов",
        statusText = "В сети",
        avatar = null,
        statusDrawable = null
    )
    PrilavelTheme(isPreview = true) {
        CallForwardingScreenContent(
            state = SelectTransferModeUIState(
                type = CallForwardingType.CallFwdAlways,
                contactID = "asd",
                timeout = 50
            ),
            recipient = recipient,
            forIncoming = false,
            onBackClicked = {},
            onAction = {}
        )
    }
}

/**
 * Stateless row with an optional avatar, a name, an optional subtitle and a trailing close button.
 * The caller supplies the row-wide click through modifier.
 */
@Composable
private fun ContactRow(
    title: String,
    subtitle: String,
    avatar: Bitmap?,
    statusBitmap: Bitmap?,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without an avatar, the whole avatar box is skipped. The status badge is nested inside
        // it, so it is also skipped even when statusBitmap is non-null.
        if (avatar != null) {
            Box {
                // Avatar is cropped to a 48dp circle regardless of the bitmap's aspect ratio.
                Image(
                    bitmap = avatar.asImageBitmap(),
                    contentDescription = stringResource(id = R.string.avatar),
                    modifier = Modifier
                        .wrapContentSize()
                        .size(48.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop,
                )
                if (statusBitmap != null) {
                    // 16dp badge pinned to the avatar's bottom-end corner. The circular
                    // theme-background fill separates the badge from the avatar beneath it.
                    Box(
                        modifier = Modifier
                            .size(16.dp)
                            .align(Alignment.BottomEnd)
                            .background(PrilavelTheme.colors.background, CircleShape)
                    ) {
                        // The 2dp padding leaves a ring of the badge background visible around the
                        // status image.
                        Image(
                            bitmap = statusBitmap.asImageBitmap(),
                            contentDescription = stringResource(id = R.string.avatar),
                            modifier = Modifier
                                .padding(2.dp)
                                .align(Alignment.Center)
                                .clip(CircleShape),
                            contentScale = ContentScale.Crop,
                        )
                    }
                }
            }
        }
        // weight(1f) gives the text column all the remaining width, which keeps the close button
        // at the end. Long text is cut to one line with an ellipsis.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp),
        ) {
            Text(
                text = title,
                color = PrilavelTheme.colors.primaryText,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = PrilavelTheme.typo.bodyMain1
            )
            // An empty subtitle drops the second line entirely. Phone-number recipients always
            // take this path because their status text is empty.
            if (subtitle.isNotEmpty()) {
                Text(
                    text = subtitle,
                    color = PrilavelTheme.colors.secondaryText,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = PrilavelTheme.typo.body1
                )
            }
        }
        // The close button invokes onClick, which the caller uses to clear the recipient.
        IconButton(onClick = onClick) {
            Icon(imageVector = Icons.Filled.Close, contentDescription = null)
        }
    }
}

/**
 * Converts a contact into display data. Phone-number contacts get a cleaned name and no presence
 * information.
 */
private fun ContactInfo.toTransferRecipient(): TransferRecipient {
    // Ids starting with "#tel:" are treated as phone numbers. For them, the status text becomes
    // empty and the status drawable is null. The avatar is kept for every contact.
    val isPhone = GetId().startsWith("#tel:")
    // removePrefix strips "#tel:" only when the name starts with it, so a display name "#tel:555"
    // becomes "555" and other names pass through unchanged.
    return TransferRecipient(
        id = GetId(),
        displayName = GetDisplayName().removePrefix("#tel:"),
        statusText = if (isPhone) "" else getStatusText(),
        avatar = GetBitmap(),
        statusDrawable = if (isPhone) null else getStatusDrawable()?.toBitmap(),
    )
}
