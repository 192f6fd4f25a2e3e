/*
 * Wraps one TransferMessage to be shown in a file transfer snack bar.
 */
package com.vc.events

class EventShowFileTransferSnackBar(val transferMessage: TransferMessage)
