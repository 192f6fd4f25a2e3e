/*
 * Shows the services list as Compose content in this fragment's view, wrapped in PrilavelTheme,
 * and passes each tapped service's url, title and icon to the hosting activity to open.
 */
package com.prilavel.gui.fragments.services.view

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.vc.gui.compose.PrilavelTheme
import com.vc.listeners.OpenWebListener

class ServicesFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                PrilavelTheme {
                    // The hosting activity must implement OpenWebListener or this cast throws; a
                    // null title is sent on as an empty string.
                    Services { url: String, name: String?, drawable: Drawable? ->
                        (requireActivity() as OpenWebListener).onOpenWeb(url, name ?: "", drawable)
                    }
                }
            }
        }
    }
}
