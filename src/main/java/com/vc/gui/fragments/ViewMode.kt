/*
 * Enum of five modes, ReadOnly, Base, Search, Selected and Loading, carrying no data.
 */
package com.vc.gui.fragments

enum class ViewMode {
    ReadOnly, Base, Search, Selected, Loading
}
