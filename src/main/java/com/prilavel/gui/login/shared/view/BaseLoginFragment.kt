/*
 * Adds an optional social sign-in area to the input fragment: a heading and a list, both looked up
 * by id after the base class has set up its views. configureSocialsAdapter fills the list with a
 * layout manager and adapter built for the same layout type. Item clicks either open the
 * registration activity or navigate to a social network screen. The two view references are
 * dropped after the base class clears its own.
 */
package com.prilavel.gui.login.shared.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.prilavel.app.App
import com.prilavel.gui.login.authorization.model.SocialNetwork
import com.prilavel.gui.login.authorization.model.SocialNetworkType
import com.prilavel.gui.login.authorization.view.SocialNetworkAdapter
import com.prilavel.gui.login.authorization.view.SocialNetworkAdapter.LayoutType
import com.prilavel.gui.login.authorization.view.SocialNetworkFragment
import com.prilavel.videochat.R
import com.vc.model.ActivitySwitcher
import com.vc.utils.log.AppLogger

abstract class BaseLoginFragment<Binding : ViewBinding> : BaseInputFragment<Binding>() {

    protected var rvSocialNetworks: RecyclerView? = null
    protected var tvSignWith: TextView? = null

    override fun onDestroyView() {
        super.onDestroyView()
        tvSignWith = null
        rvSocialNetworks = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each lookup has its own try, so a failure is logged and the other view is still
        // assigned.
        try {
            tvSignWith = view.findViewById(R.id.tvSignWith)
        } catch (e: Exception) {
            AppLogger.printStackTraceE(e)
        }
        try {
            rvSocialNetworks = view.findViewById<RecyclerView>(R.id.rvSocialNetworks)
        } catch (e: Exception) {
            AppLogger.printStackTraceE(e)
        }
    }

    private fun createFlexLayoutManager(): FlexboxLayoutManager {
        // Items are laid out in rows with even space around them; vertical scrolling is off, so
        // the list does not scroll by itself.
        return object : FlexboxLayoutManager(requireContext()) {
            override fun canScrollVertically(): Boolean = false
        }.apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.SPACE_AROUND
        }
    }

    private fun createLayoutManager(layoutType: LayoutType): RecyclerView.LayoutManager =
        when (layoutType) {
            LayoutType.LINEAR -> createLinearLayoutManager()
            LayoutType.FLEX -> createFlexLayoutManager()
        }

    private fun createLinearLayoutManager(): LinearLayoutManager {
        // As with the flex layout, vertical scrolling is turned off.
        return object : LinearLayoutManager(requireContext()) {
            override fun canScrollVertically(): Boolean = false
        }
    }

    private fun createSocialNetworkAdapter(items: List<SocialNetwork>, layoutType: LayoutType): SocialNetworkAdapter {
        return SocialNetworkAdapter(items, layoutType).apply {
            // Every adapter gets the same click handler below.
            setOnItemClick(::handleSocialNetworkClick)
        }
    }

    private fun handleSocialNetworkClick(social: SocialNetwork) {
        // The TC type starts the registration activity that App returns; every other type
        // navigates to SocialNetworkFragment with the chosen item.
        when (social.type) {
            SocialNetworkType.TC -> {
                val intent = Intent(activity, App.getActivity(ActivitySwitcher.ActivityType.REGISTER))
                startActivity(intent)
            }
            else -> {
                SocialNetworkFragment.navigate(findNavController(), social)
            }
        }
    }

    fun configureSocialsAdapter(socialNetworks: List<SocialNetwork>, type: LayoutType) {
        var type = type
        // A single network always uses the linear layout, whatever type was asked for; for
        // example, one item with FLEX gets a full-width linear list.
        if (socialNetworks.size == 1) {
            type = LayoutType.LINEAR
        }
        // Nothing happens when the list view was not found. The layout manager and adapter share
        // the same type.
        rvSocialNetworks?.also { recyclerView ->
            recyclerView.layoutManager = createLayoutManager(type)
            recyclerView.adapter = createSocialNetworkAdapter(socialNetworks, type)
            // Mirrors the list vertically.
            recyclerView.scaleY = -1f
            // A linear list fills the parent width, while a flex list wraps its content.
            recyclerView.layoutParams.width = if (type == LayoutType.LINEAR) {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    /**
     * The heading and the list are always hidden or shown together.
     */
    fun hideSocialsViews() {
        tvSignWith?.visibility = View.GONE
        rvSocialNetworks?.visibility = View.GONE
    }

    fun showSocialsViews() {
        tvSignWith?.visibility = View.VISIBLE
        rvSocialNetworks?.visibility = View.VISIBLE
    }
}
