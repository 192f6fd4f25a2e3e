package com.vc.events

/**
 * Enum of two message kinds; declaration order fixes their ordinal values.
 */
enum class TransferMessage {
    NO_CONNECTION,
    FILE_TRANSFER_ERROR,
}
