package com.prilavel.gui

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString

/** Taps and typing on the Compose nodes a window shows (merged, as a user sees them), as Compose's test rules do. */
object ComposeNodes {
    fun nodes(view: View, out: MutableList<SemanticsNode> = mutableListOf()): List<SemanticsNode> {
        fun walk(n: SemanticsNode) { out.add(n); n.children.forEach(::walk) }
        if (view is ViewRootForTest) walk(view.semanticsOwner.rootSemanticsNode)
        if (view is ViewGroup) for (i in 0 until view.childCount) nodes(view.getChildAt(i), out)
        return out
    }

    fun clickable(n: SemanticsNode) = n.config.contains(SemanticsActions.OnClick) && !n.config.contains(SemanticsProperties.Disabled)

    /** Taps the enabled node that shows the text. */
    fun click(view: View, text: String) {
        nodes(view).first { clickable(it) && it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == text } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        MainScreen.idle()
    }

    /** The texts and descriptions of the node that has the focus (a TV remote's). */
    fun focused(view: View): List<String> = nodes(view).filter { it.config.getOrNull(SemanticsProperties.Focused) == true }
        .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } + it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }

    /** Types the text into the window's text field. */
    fun type(view: View, text: String) {
        nodes(view).first { it.config.contains(SemanticsActions.SetText) }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        MainScreen.idle()
    }
}
