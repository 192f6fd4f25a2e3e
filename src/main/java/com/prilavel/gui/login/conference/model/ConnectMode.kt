/*
 * Parcelable root of the connection modes, so that a mode can be carried in a Bundle.
 */
package com.prilavel.gui.login.conference.model

import android.os.Parcelable

sealed class ConnectMode : Parcelable
