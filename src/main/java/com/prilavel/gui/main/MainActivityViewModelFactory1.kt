/*
 * Function object that returns the given activity's default ViewModelProvider.Factory, read each
 * time it is invoked.
 */
package com.prilavel.gui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MainActivityViewModelFactory1(private val thisViewModels: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return thisViewModels.defaultViewModelProviderFactory
    }
}
