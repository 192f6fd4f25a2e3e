package com.prilavel.features.forward.presentation.fragments

import android.graphics.Bitmap

/**
 * Данные адресата переадресации вызовов для отображения.
 */
data class TransferRecipient(
    val id: String,
    val displayName: String,
    val statusText: String,
    val avatar: Bitmap?,
    val statusDrawable: Bitmap?,
)
