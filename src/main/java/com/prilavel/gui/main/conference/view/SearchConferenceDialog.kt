package com.prilavel.gui.main.conference.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prilavel.gui.main.conference.viewmodel.ConferenceActionsViewModel
import com.prilavel.upcomig_conferences.presentation.model.SearchConferenceState
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme

/**
 * Uses the Default state, so the search button shows the arrow icon, and it stays disabled because
 * the query starts empty.
 */
@Preview(showBackground = true)
@Composable
fun PreviewSearchConferenceDialog() {
    val suggestions = listOf("room", "conf@test.com", "https://prilavel.example.com/room")
    SearchConferenceDialogContent(
        state = SearchConferenceState.Default,
        suggestions = suggestions,
        onClickSearchConference = { /* preview no-op */ },
        onDialogDismiss = { /* preview no-op */ }
    )
}

/**
 * Stateful entry point: it takes the search state from the view model and passes everything else
 * to the stateless content, which the preview renders directly.
 */
@Composable
fun SearchConferenceDialog(
    viewModel: ConferenceActionsViewModel = viewModel(),
    listOfSuggestions: List<String>,
    onClickSearchConference: (String) -> Unit,
    onDialogDismiss: () -> Unit
) {
    // Collected as Compose state so the search button switches between its enabled and busy looks
    // as the view model emits.
    val searchConferenceState by viewModel.searchConferenceState.collectAsState()

    SearchConferenceDialogContent(
        state = searchConferenceState,
        suggestions = listOfSuggestions,
        onClickSearchConference = onClickSearchConference,
        onDialogDismiss = onDialogDismiss
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SearchConferenceDialogContent(
    state: SearchConferenceState,
    suggestions: List<String>,
    onClickSearchConference: (String) -> Unit,
    onDialogDismiss: () -> Unit
) {
    PrilavelTheme {

        // A TextFieldValue is used instead of a plain String so a chosen suggestion can place the
        // cursor at its end.
        var query by remember { mutableStateOf(TextFieldValue("")) }
        var shouldShowSuggestions by remember { mutableStateOf(false) }
        // Set when a suggestion is picked; consumed by the effect below once the menu has closed.
        var shouldFocusLater by remember { mutableStateOf(false) }
        val focusRequester = remember { FocusRequester() }

        // Recomputed only when the query value or the suggestion list changes. A blank query shows
        // every suggestion; otherwise a suggestion must contain the text ignoring case and must
        // not equal it, so an exact match disappears once it has been picked or typed in full.
        val filteredSuggestions = remember(query, suggestions) {
            if (query.text.isNotBlank()) suggestions.filter {
                // Comparison ignores case: query "Room" matches "room-42" but hides "ROOM" itself.
                it.contains(query.text, true) && !it.equals(query.text, true)
            } else {
                suggestions
            }
        }

        // Dismissing the dialog only reports to the caller; the query and the menu flags live in
        // remembered state inside the content and are discarded with it.
        Dialog(onDismissRequest = onDialogDismiss) {

            // Handle focus logic only when suggestions window is closed and focus is requested by user
            LaunchedEffect(shouldFocusLater, shouldShowSuggestions) {
                // Focus is requested only after the menu has closed. Requesting it while the popup
                // is still open could leave the focus with the popup instead of the text field.
                // The flag is cleared afterwards so that a later menu toggle does not pull focus
                // again.
                if (shouldFocusLater && !shouldShowSuggestions) {
                    focusRequester.requestFocus()
                    shouldFocusLater = false
                }
            }

            Card(colors = CardDefaults.cardColors(containerColor = PrilavelTheme.colors.secondaryMain)) {
                Column(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_link),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(bottom = 24.dp)
                            .size(24.dp),
                        tint = PrilavelTheme.colors.primary
                    )
                    Text(
                        text = stringResource(com.prilavel.media.R.string.connecting_conference),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 24.dp),
                        color = PrilavelTheme.colors.primaryText,
                        textAlign = TextAlign.Center,
                        style = PrilavelTheme.typo.headline1
                    )
                    Box {
                        // The menu opens only when it was asked to and at least one match is left;
                        // otherwise typing an exact suggestion would show an empty popup.
                        ExposedDropdownMenuBox(
                            expanded = shouldShowSuggestions && filteredSuggestions.isNotEmpty(),
                            onExpandedChange = { shouldShowSuggestions = it },
                        ) {
                            // Any edit reopens the suggestions, even after an item was chosen or
                            // the menu was dismissed.
                            OutlinedTextField(
                                value = query,
                                onValueChange = { newText ->
                                    query = newText
                                    shouldShowSuggestions = true
                                },
                                modifier = Modifier
                                    .menuAnchor()
                                    .fillMaxWidth()
                                    .focusRequester(focusRequester),
                                textStyle = PrilavelTheme.typo.body2,
                                placeholder = { Text("Partner link or meeting ID", maxLines = 1) },
                                trailingIcon = {
                                    // Search button: enabled only for a non-empty query while no search is running
                                    Card(
                                        onClick = { onClickSearchConference(query.text) },
                                        modifier = Modifier
                                            .padding(end = 8.dp)
                                            .align(Alignment.CenterEnd)
                                            .size(40.dp),
                                        enabled = state is SearchConferenceState.Default && query.text.isNotEmpty(),
                                        colors = CardDefaults.cardColors(
                                            containerColor = PrilavelTheme.colors.accent1,
                                            contentColor = Color.White,
                                            disabledContainerColor = Color.White,
                                            disabledContentColor = Color(0x0F000000),
                                        )
                                    ) {
                                        Box(
                                            modifier = Modifier.fillMaxSize(),
                                            contentAlignment = Alignment.Center,
                                        ) {
                                            // Covers every SearchConferenceState case rendered
                                            // here: the arrow while idle, a spinner while a search
                                            // runs. A new state type must be added to this branch.
                                            when (state) {
                                                SearchConferenceState.Default -> {
                                                    Icon(
                                                        painter = painterResource(R.drawable.ic_forward_bold),
                                                        contentDescription = null,
                                                        modifier = Modifier.size(24.dp)
                                                    )
                                                }

                                                is SearchConferenceState.InProgress -> {
                                                    LoadingProgress(color = PrilavelTheme.colors.primary)
                                                }
                                            }
                                        }
                                    }
                                },
                                shape = RoundedCornerShape(8.dp),
                                colors = OutlinedTextFieldDefaults.colors(
                                    focusedContainerColor = Color.White,
                                    unfocusedContainerColor = Color.White,
                                    cursorColor = PrilavelTheme.colors.primary,
                                    focusedBorderColor = PrilavelTheme.colors.primary,
                                    unfocusedBorderColor = PrilavelTheme.colors.secondaryText,
                                )
                            )

                            ExposedDropdownMenu(
                                expanded = shouldShowSuggestions && filteredSuggestions.isNotEmpty(),
                                onDismissRequest = { shouldShowSuggestions = false },
                                containerColor = Color.White,
                            ) {
                                // Sorted alphabetically before truncating, so the menu shows the
                                // first three matches by name, not by list order; e.g. "zoom",
                                // "abc", "mid" with query "m" becomes "mid", "zoom" after
                                // filtering and sorting.
                                filteredSuggestions.sorted().take(3).forEach { suggestion ->
                                    DropdownMenuItem(
                                        text = { Text(text = suggestion) },
                                        onClick = {
                                            query = TextFieldValue(
                                                text = suggestion,
                                                selection = TextRange(suggestion.length)
                                            )
                                            shouldShowSuggestions = false
                                            shouldFocusLater = true
                                        }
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
