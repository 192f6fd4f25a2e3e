/*
 * One-shot effects the home page emits, all under one sealed root. Navigation and camera effects
 * are grouped in nested sub-interfaces; QR generation, conference connection, participant loading
 * and forced reload sit directly under the root.
 */
package com.prilavel.tv.gui.fragments.home.intent

import android.graphics.Bitmap
import com.prilavel.tv.navigation.TvMainRoutes

sealed interface HomePageEffect {
    interface HomeNavigationEffect: HomePageEffect {
        data class NavigateTo(val destination : TvMainRoutes) : HomeNavigationEffect
        data class StartProfileActivity(val userId : String) : HomeNavigationEffect
        object StartConnectToConferencesActivity : HomeNavigationEffect
        /**
         * The bitmap may be null, so whatever shows the dialog must handle a missing image.
         */
        data class ShowQrDialog(val bitmap : Bitmap?) : HomeNavigationEffect
    }

    data class  GenerateQrCode(val size : Int, val forDialog : Boolean) : HomePageEffect

    interface CameraPageEffect : HomePageEffect {
        data class OpenPtz(val cameraId : String) : CameraPageEffect
        data object OpenSettings : CameraPageEffect
    }
    /**
     * These two toast effects sit at root level but implement HomeNavigationEffect, so they match
     * wherever navigation effects are handled.
     */
    object ShowErrorSearchConferenceToast : HomeNavigationEffect
    object ShowErrorSidePanelToast : HomeNavigationEffect

    data class ConnectToConference(val conferenceId : String) : HomePageEffect
    data class LoadParticipants(val conferenceId : String) : HomePageEffect
    object ForceLoadConferences :  HomePageEffect
}
