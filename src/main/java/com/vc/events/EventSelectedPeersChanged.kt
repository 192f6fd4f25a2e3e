package com.vc.events

//it emitted  when peerModel delete from CreateChatViewModel.addressBookItemViewModels
class EventSelectedPeersChanged(val removedPeerId: String)
