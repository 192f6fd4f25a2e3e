/*
 * Shows the About screen: a locale-specific background image, a logo, rights text and the app
 * version, all tinted with the theme's primary color. onViewCreated picks the background, sets up
 * the toolbar for the hosting activity, then tints through setTheme. Between onStart and onStop
 * the fragment listens on the default EventBus, so a theme change re-runs setTheme on the main
 * thread. The companion navigate opens this screen through the tablet or phone nav controller.
 */
package com.prilavel.gui.main.settings.view

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.prilavel.login.presentation.main.view.LoginActivity
import androidx.navigation.fragment.findNavController
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.main.navigateSingleTop
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.AboutPageBinding
import com.vc.events.EventThemeChanged
import com.vc.gui.logic.ThemeChangeListener
import com.vc.utils.PackageHelper
import com.vc.utils.log.AppLogger
import org.greenrobot.eventbus.ThreadMode
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.appcompat.content.res.AppCompatResources
import unnamed.ErrorLogger
import org.greenrobot.eventbus.EventBus
import androidx.navigation.NavController
import org.greenrobot.eventbus.Subscribe

/**
 * Fragment representing "About application" layout
 */
class AboutFragment : Fragment(), ThemeChangeListener {
    private val TAG = "AboutFragment"

    /**
     * Set in onCreateView; every later use is null-checked, so work without a bound view is
     * skipped.
     */
    private var binding: AboutPageBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AboutPageBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setLocaleBackground()
        setupUi()
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered guard avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        // Orientation may have changed while stopped, so background visibility is recomputed on
        // each start.
        hideBackground()
    }

    override fun onStop() {
        super.onStop()
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Reapplies both the orientation-dependent visibility and the locale-dependent image,
        // since either can change with the new configuration.
        hideBackground()
        setLocaleBackground()
    }

    private fun hideBackground() {
        // True in landscape, so the background image is gone in landscape and visible in any other
        // orientation.
        val isPortraitMode = requireContext().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        binding?.aboutBackground?.visibility = if(isPortraitMode) View.GONE else View.VISIBLE
    }

    /**
     * Set proper background for current locale
     */
    private fun setLocaleBackground() {
        // A primary locale whose language is "ru" selects the Russian image; any other language,
        // for example "en" or "de", gets the English one.
        val resId = if(isRussianLocaleResources()) R.drawable.bg_about_page_ru else R.drawable.bg_about_page_en
        requireContext().getDrawable(resId)?.apply {
            colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getPrimaryColor(), BlendModeCompat.SRC_IN)
        }.also {
            binding?.aboutBackground?.setImageDrawable(it)
        }
    }

    private fun isRussianLocaleResources(): Boolean {
        val primaryLocale = requireContext().resources.configuration.locales[0]
        return primaryLocale.language == "ru"
    }

    /**
     * Implementing toolbar and version data
     */
    private fun setupUi() {
        binding?.let { binding ->
            when(requireActivity()) {
                is LoginActivity -> {
                    (requireActivity() as LoginActivity).toolbar.visibility = View.GONE

                    binding.root.setBackgroundColor(requireContext().getColor(R.color.BackgroundColor))

                    binding.toolbar.run {
                        visibility = View.VISIBLE
                        setNavigationOnClickListener {
                            // The login screens are destinations of the login nav graph, so going
                            // up returns to the one About was opened from.
                            findNavController().navigateUp()
                            (requireActivity() as LoginActivity).toolbar.visibility = View.VISIBLE
                        }
                        title = context.getText(com.prilavel.media.R.string.about)
                    }
                }
                else -> if (requireActivity().isTabletMode()) {
                    binding.toolbar.run {
                        visibility = View.VISIBLE
                        setBackgroundColor(getBackgroundColor())
                        setTitleTextColor(getHeaderElementsColor())
                        setNavigationIcon(AppCompatResources.getDrawable(context, com.prilavel.media.R.drawable.ic_close_24))
                        // Mutating gives this toolbar its own drawable state, so the tint below
                        // does not change other users of the same icon resource.
                        navigationIcon?.mutate()
                        binding.toolbar.navigationIcon!!.setTint(getHeaderElementsColor())
                        setNavigationOnClickListener {
                            (requireActivity() as MainActivity).closeRightPanelFragment()
                        }
                        title = context.getText(com.prilavel.media.R.string.about)
                    }
                }
            }

            val versionName = PackageHelper.getVersionName(requireContext(), true).toString()
            binding.tvAllRights.run {
                text = getString(com.prilavel.media.R.string.all_rights_reserved, "2026")
                setTextColor(getPrimaryColor())
            }

            binding.tvAppVersion.run {
                text = versionName
                setTextColor(getPrimaryColor())
            }
        }

        setTheme()
    }

    /**
     * SRC_IN keeps each image's alpha shape and paints it in the primary color; with no view bound
     * nothing happens.
     */
    override fun setTheme() {
        binding?.let { binding ->
            binding.aboutBackground.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getPrimaryColor(), BlendModeCompat.SRC_IN))
            binding.logo.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getPrimaryColor(), BlendModeCompat.SRC_IN))
        }
    }

    /**
     * Sticky delivery means the last posted theme change arrives right at registration in onStart,
     * not only changes posted later.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventThemeChanged) {
        AppLogger.i(TAG, "EventThemeChange")
        setTheme()
    }

    companion object {
        /**
         * Opens the about screen through the tablet or the phone navigation controller
         */
        fun navigate(
            navigation: NavController?,
            navControllerTablet: NavController?,
            isTablet: Boolean
        ) {

            // The tablet path uses navigateSingleTop on the tablet controller, the phone path a
            // plain navigate; a null controller makes the safe call yield null, so the elvis
            // branch logs an error instead.
            if (isTablet) {
                navControllerTablet?.navigateSingleTop(
                    R.id.action_to_about,
                    null,
                    false
                ) ?: run { ErrorLogger.logError("TabletNavController is required in tablet mode") }
            } else {
                navigation?.navigate(
                    R.id.action_to_about,
                    null,
                    null
                    ) ?: run { ErrorLogger.logError("NavController is required in non-tablet mode") }
            }
        }
    }
}
