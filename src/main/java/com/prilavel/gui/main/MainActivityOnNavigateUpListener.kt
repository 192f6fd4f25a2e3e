/*
 * Adapts a no-argument Boolean function to AppBarConfiguration's navigate-up listener, returning
 * whatever that function returns.
 */
package com.prilavel.gui.main

import androidx.navigation.ui.AppBarConfiguration

@Suppress("UnusedPrivateClass")
class MainActivityOnNavigateUpListener(private val function: () -> Boolean) : AppBarConfiguration.OnNavigateUpListener {
    override fun onNavigateUp(): Boolean {
        return function.invoke()
    }
}
