/*
 * Singleton SelectionKey; every reference is the same instance.
 */
package com.prilavel.gui.fragments.search.model

import com.prilavel.utills.selection.model.SelectionKey

object SearchKey : SelectionKey
