package com.vc.gui.views

/**
 * Sent message status
 */
enum class ChatItemStatus {
    /**
     * Constants are listed in progression order, from not yet delivered through delivered to read.
     */
    Waiting,
    Delivered,
    Read
}
