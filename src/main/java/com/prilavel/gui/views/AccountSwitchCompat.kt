package com.prilavel.gui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * The switch on the server screen that turns between the account sign-in modes.
 */
class AccountSwitchCompat @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwitchCompat(context, attrs)
