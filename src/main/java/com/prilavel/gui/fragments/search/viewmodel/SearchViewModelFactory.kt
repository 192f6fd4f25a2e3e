/*
 * Builds SearchViewModel instances for a ViewModelProvider. Each one gets the two selection
 * sessions, the adding destination and the Application this factory holds.
 */
package com.prilavel.gui.fragments.search.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prilavel.gui.addition.model.AddingParams
import com.prilavel.utills.selection.core.BaseSelectionSession
import com.vc.data.contacts.abitems.ABPeerItem
import unnamed.ErrorLogger

class SearchViewModelFactory(
    private val sessionStrings: BaseSelectionSession<String>,
    private val sessionABPeerItems: BaseSelectionSession<ABPeerItem>,
    private val addDestination: AddingParams,
    private val application: Application,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts requests for SearchViewModel's supertypes, such as
        // ViewModel itself.
        return if (modelClass.isAssignableFrom(SearchViewModel::class.java)) {
            SearchViewModel(
                sessionStrings,
                sessionABPeerItems,
                addDestination,
                application,
            ) as T
        } else {
            // Any other requested class is reported through ErrorLogger.
            ErrorLogger.report("Unknown ViewModel class")
            null as T
        }
    }
}
