/*
 * Shows one text view holding the settings type string, read from the fragment arguments under
 * SETTINGS_TYPE. The arguments are parsed in onCreate, which runs before onCreateView, so type is
 * set before the view reads it.
 */
package com.prilavel.gui.fragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.prilavel.videochat.R

class AdvancedSettingFragment : Fragment() {
    /**
     * Holds "null" only until parseParams runs, which either replaces it or throws.
     */
    private var type: String = "null"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        parseParams()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_advanced_setting, container, false)

        val testText = view.findViewById<TextView>(R.id.test_text)
        testText.text = type

        return view
    }

    private fun parseParams() {
        // requireArguments throws if the fragment was created without a Bundle.
        val args = requireArguments()
        if (args.containsKey(SETTINGS_TYPE)) {
            val typeArg = args.getString(SETTINGS_TYPE)
            // The string template turns a stored null into the text "null".
            type = "$typeArg"
        } else {
            throw RuntimeException("Param SETTINGS_TYPE is absent")
        }
    }

}
