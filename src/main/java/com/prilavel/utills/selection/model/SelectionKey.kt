/*
 * Marker type whose instances key sessions in the selection registry.
 */
package com.prilavel.utills.selection.model

interface SelectionKey
