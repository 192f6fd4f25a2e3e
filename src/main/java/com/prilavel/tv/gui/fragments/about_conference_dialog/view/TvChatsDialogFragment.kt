package com.prilavel.tv.gui.fragments.about_conference_dialog.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.prilavel.videochat.R
import com.prilavel.tv.gui.fragments.chat.chat_lists.TvChatsListFragment

/**
 * Dialog that shows the TV chat list with this dialog's arguments; with "is_share_conference_mode"
 * the list sends the conference link to the chosen chat and dismisses this dialog, which it finds
 * by its tag (TvAboutConferenceDialog.CHAT_LIST_FRAGMENT).
 */
class TvChatsDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply { id = R.id.fragment_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(view.id, TvChatsListFragment().apply { arguments = requireArguments() })
                .commit()
        }
    }
}
