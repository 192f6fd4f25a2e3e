/*
 * Pairs a page address with its title, and either one may be null.
 */
package com.prilavel.gui.model.states

data class WebPageState(
    val url: String?,
    val title: String?
) {
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is WebPageState) return false

        if(url != other.url) return false
        if(title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        // A null url or title contributes 0, so equal states always hash equally.
        var result = url?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }
}
