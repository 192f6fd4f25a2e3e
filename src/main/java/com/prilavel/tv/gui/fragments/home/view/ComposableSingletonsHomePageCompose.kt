/*
 * Supplies stored composable lambdas for the home page. One renders an item through m84.c with a
 * padded, rounded modifier. The other builds a complete home page from fixed sample data: one
 * UpcomingConference is wrapped into ConferenceListState.Conferences through av7. HomePageUI then
 * gets a closed sidebar, a hidden participants panel, a QR code page state, the default search
 * state and callbacks that do nothing.
 */
package com.prilavel.tv.gui.fragments.home.view

import com.prilavel.tv.gui.fragments.home.state.ConferenceListState
import com.prilavel.tv.gui.fragments.home.state.HomePageState
import com.prilavel.tv.gui.fragments.home.state.ParticipantsPanelState
import com.prilavel.tv.gui.sidebar.LocalSidebarStateListener
import com.prilavel.tv.gui.sidebar.SidebarState
import com.prilavel.tv.gui.sidebar.SidebarStateListener
import com.prilavel.upcomig_conferences.domain.entity.UpcomingConference
import com.prilavel.upcomig_conferences.domain.sealed.VideoLecture
import com.prilavel.upcomig_conferences.presentation.model.SearchConferenceState
import com.vc.gui.compose.PrilavelTheme
import androidx.compose.runtime.Composable
import unnamed.av7
import unnamed.cm5
import unnamed.e77
import unnamed.h16
import unnamed.`in`
import unnamed.m84
import unnamed.pc3
import unnamed.z74

/**
 * Both values are created once with the object and reused. homePageSample reads
 * LocalSidebarStateListener.current, so it uses whatever listener the surrounding composition
 * provides. Its date and time arguments are fixed strings, not read from a clock.
 */
internal object ComposableSingletonsHomePageCompose {

    /**
     * Item content with a 16 padded, theme-rounded modifier.
     */
    val conferenceCardContent: @Composable `in`.(z74) -> Unit = { item ->
        m84.c(
            item,
            null,
            h16.b(
                pc3.j(cm5.a_4, 16.0f),
                e77.a(PrilavelTheme.dimens.cardsRoundingDimen)
            )
        )
    }

    /**
     * Home page filled with one sample conference.
     */
    val homePageSample: @Composable () -> Unit = {
        val listener: SidebarStateListener = LocalSidebarStateListener.current
        val conferences = arrayOf(
            UpcomingConference(
                "1", "daily", "Conference", "1", "Test User", null, 10L, 11L,
                "Today", VideoLecture, 10, 100, null, "Test Description", "10 - 11", false, false, 10, null, true, true,
                "11"
            )
        )
        val conferenceList = ConferenceListState.Conferences(av7.b().c(conferences.asList()))
        HomePageUI(
            listener,
            SidebarState.SidebarClosed,
            ParticipantsPanelState.Hidden,
            "15.01.2026",
            "14:53",
            conferenceList,
            HomePageState.QrCode(),
            null,
            350,
            SearchConferenceState.Default,
            { _ -> },
            {},
            { _ -> }
        )
    }
}
