/*
 * Models the rows of a list in the about-conference dialog. Each subclass pairs an item type and
 * title with the fields one row layout needs, such as subtitle, icon, button colors or checkbox
 * state. Callbacks receive the row's type, so a single handler can tell rows apart.
 */
package com.prilavel.tv.gui.fragments.about_conference_dialog.view

import com.prilavel.tv.gui.fragments.about_conference_dialog.model.AboutConferenceItemType

/**
 * Because the class is sealed, a `when` over it can cover all seven subclasses without an else
 * branch. Each subclass overrides type and title in its own constructor, so both take part in that
 * subclass's equals and copy.
 */
sealed class AboutConferenceItemUi(
    open val type: AboutConferenceItemType,
    open val title: String,
) {

    data class TitleSubtitleAndIcon(
        override val type: AboutConferenceItemType,
        override val title: String,
        val subtitle: String,
        val icon: Int,
        val onClick: (AboutConferenceItemType) -> Unit,
    ) : AboutConferenceItemUi(type, title)

    data class TitleSubtitleAndButton(
        override val type: AboutConferenceItemType,
        override val title: String,
        val subtitle: String,
        val buttonText: String,
        val buttonColor: Int,
        val textColor: Int,
        val onClick: (AboutConferenceItemType) -> Unit,
    ) : AboutConferenceItemUi(type, title)

    data class TwoTitleSubtitleAndButton(
        override val type: AboutConferenceItemType,
        override val title: String,
        val secondTitle: String,
        val subtitle: String,
        val buttonText: String,
        val buttonColor: Int,
        val textColor: Int,
        val onClick: (AboutConferenceItemType) -> Unit,
    ) : AboutConferenceItemUi(type, title)

    /**
     * onClick defaults to an empty lambda here and in the next two classes, so these rows can be
     * built without a handler; the other four require one.
     */
    data class TitleAndSubtitle(
        override val type: AboutConferenceItemType,
        override val title: String,
        val subtitle: String,
        val onClick: (AboutConferenceItemType) -> Unit = {},
    ) : AboutConferenceItemUi(type, title)

    data class TwoTitleAndSubtitle(
        override val type: AboutConferenceItemType,
        override val title: String,
        val secondTitle: String,
        val subtitle: String,
        val onClick: (AboutConferenceItemType) -> Unit = {},
    ) : AboutConferenceItemUi(type, title)

    data class TitleAndIcon(
        override val type: AboutConferenceItemType,
        override val title: String,
        val icon: Int,
        val onClick: (AboutConferenceItemType) -> Unit = {},
    ) : AboutConferenceItemUi(type, title)

    /**
     * isChecked is read-only, so showing a toggle needs a new instance, for example copy(isChecked
     * = !isChecked).
     */
    data class TitleAndCheckbox(
        override val type: AboutConferenceItemType,
        override val title: String,
        val isChecked: Boolean,
        val onClick: (AboutConferenceItemType) -> Unit,
    ) : AboutConferenceItemUi(type, title)

}
