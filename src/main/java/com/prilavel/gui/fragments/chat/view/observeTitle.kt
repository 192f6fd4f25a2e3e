package com.prilavel.gui.fragments.chat.view

import unnamed.yp

suspend fun observeTitle(fragment: ChatFragment) {
    // Suspends for as long as the title flow keeps emitting.
    fragment.viewModel.title.collect(TitleCollector(fragment))
    yp.c()
}
