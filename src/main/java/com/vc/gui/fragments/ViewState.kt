/*
 * Six named view states for fragments, with no data or behavior.
 */
package com.vc.gui.fragments

enum class ViewState
{
    ReadOnly,

    Base,

    Search,
    Selected,
    Record,

    SHOW_PINNED;
}
