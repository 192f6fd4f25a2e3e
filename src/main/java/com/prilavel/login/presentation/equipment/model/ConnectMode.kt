/*
 * Sealed parcelable type telling the equipment view model how to join a conference.
 */
package com.prilavel.login.presentation.equipment.model

import android.os.Parcelable

sealed class ConnectMode : Parcelable
