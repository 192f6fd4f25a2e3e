/*
 * Base for login screens that may carry the tvSignWith label and the rvSocialNetworks list. Both
 * views are looked up after the view is created and released when it is destroyed, so
 * showSocialsViews, hideSocialsViews and configureSocialsAdapter do nothing before that point or
 * on layouts without these views. configureSocialsAdapter chooses the layout manager, adapter and
 * width of the list. A click on a network either starts the register activity, navigates to the
 * social network screen or opens its login URL in a custom tab.
 */
package com.prilavel.login.presentation.common

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.view.isVisible
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.prilavel.app.App
import com.prilavel.login.domain.socials.SocialNetwork
import com.prilavel.login.domain.socials.SocialNetworkMode
import com.prilavel.login.domain.socials.SocialNetworkType
import com.prilavel.login.presentation.socials.SocialNetworkAdapter
import com.prilavel.login.presentation.socials.SocialNetworkFragment
import com.prilavel.videochat.R
import com.vc.model.ActivitySwitcher
import com.vc.utils.log.AppLogger

abstract class BaseLoginFragment<Binding : ViewBinding> : BaseInputFragment<Binding>() {

  protected var tvSignWith: TextView? = null
  protected var rvSocialNetworks: RecyclerView? = null

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Each lookup is guarded separately, so a failure for one view does not stop the other.
    try {
      tvSignWith = view.findViewById(R.id.tvSignWith)
    } catch (e: Exception) {
      AppLogger.printStackTraceE(e)
    }
    try {
      rvSocialNetworks = view.findViewById(R.id.rvSocialNetworks)
    } catch (e: Exception) {
      AppLogger.printStackTraceE(e)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    tvSignWith = null
    rvSocialNetworks = null
  }

  fun showSocialsViews() {
    tvSignWith?.isVisible = true
    rvSocialNetworks?.isVisible = true
  }

  fun hideSocialsViews() {
    tvSignWith?.isVisible = false
    rvSocialNetworks?.isVisible = false
  }

  fun configureSocialsAdapter(items: List<SocialNetwork>, layoutType: SocialNetworkAdapter.LayoutType) {
    // A single item always uses the linear layout whatever type was asked for; any other count
    // keeps the requested type.
    val effectiveLayoutType =
      if (items.size == 1) SocialNetworkAdapter.LayoutType.LINEAR else layoutType

    rvSocialNetworks?.run {
      layoutManager = createLayoutManager(effectiveLayoutType)
      adapter = createSocialNetworkAdapter(items, effectiveLayoutType)
      scaleY = -1f

      // Linear rows stretch to the parent width, while the flex list wraps its content.
      layoutParams.width = when (effectiveLayoutType) {
        SocialNetworkAdapter.LayoutType.LINEAR -> ViewGroup.LayoutParams.MATCH_PARENT
        SocialNetworkAdapter.LayoutType.FLEX -> ViewGroup.LayoutParams.WRAP_CONTENT
      }
    }
  }

  private fun createLayoutManager(type: SocialNetworkAdapter.LayoutType): RecyclerView.LayoutManager =
    when (type) {
      SocialNetworkAdapter.LayoutType.LINEAR -> createLinearLayoutManager()
      SocialNetworkAdapter.LayoutType.FLEX -> createFlexLayoutManager()
    }

  /**
   * Scrolling is turned off in both layout managers, so the list cannot scroll vertically by
   * itself.
   */
  private fun createLinearLayoutManager() = object : LinearLayoutManager(requireContext()) {
    override fun canScrollVertically() = false
  }

  private fun createFlexLayoutManager() = object : FlexboxLayoutManager(requireContext()) {
    override fun canScrollVertically() = false
  }.apply {
    flexDirection = FlexDirection.ROW
    // Items flow in rows with equal space around each.
    justifyContent = JustifyContent.SPACE_AROUND
  }

  private fun createSocialNetworkAdapter(items: List<SocialNetwork>, layoutType: SocialNetworkAdapter.LayoutType) =
    SocialNetworkAdapter(items, layoutType)
      .apply { onItemClick = { handleSocialNetworkClick(it) } }

  /**
   * Routes by type first: one type always opens the register activity regardless of mode. Every
   * other type follows its mode, navigating through this fragment's NavController for DEFAULT or
   * opening loginUrl in a custom tab for EXTERNAL.
   */
  private fun handleSocialNetworkClick(item: SocialNetwork) {
    when (item.type) {
      SocialNetworkType.TC -> {
        val intent = Intent(activity, App.getActivity(ActivitySwitcher.ActivityType.REGISTER))
        startActivity(intent)
      }
      else -> {
        when (item.mode) {
          SocialNetworkMode.DEFAULT ->
            SocialNetworkFragment.navigate(NavHostFragment.findNavController(this), item)
          SocialNetworkMode.EXTERNAL -> {
            // Opens the login page in a custom tab
            CustomTabsIntent.Builder()
              .build()
              .apply {
                intent.data = Uri.parse(item.loginUrl)
                // Needs an attached fragment, since requireContext throws otherwise.
                requireContext().startActivity(intent, startAnimationBundle)
              }
          }
        }
      }
    }
  }
}
