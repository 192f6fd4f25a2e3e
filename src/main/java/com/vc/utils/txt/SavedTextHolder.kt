/*
 * Keeps the first text passed to saveText; later saves are ignored until clear() empties it and
 * allows saving again.
 */
package com.vc.utils.txt

class SavedTextHolder {
    var wasSave: Boolean = false
        private set
    var text: String = ""
        private set

    fun clear() {
        wasSave = false
        text = ""
    }

    fun saveText(text: String) {
        if (wasSave) return
        wasSave = true
        this.text = text
    }
}
