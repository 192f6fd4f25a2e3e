package com.prilavel.gui.fragments.chat.view

import unnamed.yp

suspend fun observeSubTitle(fragment: ChatFragment) {
    // Suspends for as long as the subtitle flow keeps emitting.
    fragment.viewModel.subTitle.collect(SubTitleCollector(fragment))
    yp.c()
}
