package com.prilavel.gui.fragments.settings

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.Fragment

import com.prilavel.gui.activities.LoginActivity
import com.prilavel.gui.logic.LoginNavigator
import com.prilavel.media.R as ResourceIds
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.AboutPageBinding
import com.vc.events.EventThemeChange
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.VCEngine
import com.vc.utils.PackageHelper
import com.vc.utils.log.AppLogger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AboutFragment : Fragment(), ThemeChangeListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views after they
     * are destroyed.
     */
    private var _binding: AboutPageBinding? = null
    /**
     * Throws when read outside that window, for example from a callback that arrives after
     * onDestroyView.
     */
    private val binding: AboutPageBinding
        get() = _binding ?: throw RuntimeException("AboutPageBinding == null")
    private val TAG = "AboutFragment"


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = AboutPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun hideBackground() {
        val orientation = this.resources.configuration.orientation

        // Landscape removes the background image from layout; any other orientation, including
        // undefined, shows it.
        binding.aboutBackground.visibility =
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) View.GONE else View.VISIBLE
    }

    private fun isRussianLocaleResources(): Boolean {
        // Only the first locale in the configured list decides. With Russian first, the language
        // is "ru" and the Russian background is used; any other first language gets the English
        // one.
        val locale = this.resources.configuration.locales[0]

        return locale.language == "ru"
    }

    private fun setLocaleBackground() {
        val drawable =
            if (isRussianLocaleResources())
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_about_page_ru)
            else
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_about_page_en)

        // SRC_IN keeps the drawable's shape and alpha but replaces its colors with the primary
        // color. A null drawable skips tinting and clears the image below.
        drawable?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            getPrimaryColor(),
            BlendModeCompat.SRC_IN
        )

        binding.aboutBackground.setImageDrawable(drawable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before setupUi; both need the binding created in onCreateView.
        setLocaleBackground()
        setupUi()
    }

    private fun setupUi() {
        // Only a LoginActivity host gets the toolbar swap; any other host gets just the text setup
        // below.
        if (requireActivity() is LoginActivity) {
            val activity = requireActivity() as LoginActivity
            activity.toolbar.visibility = View.GONE
            binding.root.setBackgroundColor(
                ContextCompat.getColor(
                    VCEngine.appInfo().appCtx,
                    R.color.BackgroundColor
                )
            )

            binding.toolbar.apply {
                visibility = View.VISIBLE
                // Navigates back to the main login fragment, then shows the activity toolbar that
                // was hidden above.
                setNavigationOnClickListener {
                    LoginNavigator.getInstance()
                        .showMainLoginFragment((requireActivity() as LoginActivity).supportFragmentManager)
                    (requireActivity() as LoginActivity).toolbar.visibility = View.VISIBLE
                }
                setTitle(ResourceIds.string.about)
            }
        }

        val versionName =
            PackageHelper.getVersionName(requireContext(), true).toString()

        binding.tvAllRights.apply {
            setText(ResourceIds.string.all_rights_reserved)
            setTextColor(getPrimaryColor())
        }

        binding.tvAppVersion.apply {
            text = versionName
            setTextColor(getPrimaryColor())
        }
    }

    /**
     * Re-checks the orientation and reloads the locale background, since either may differ in
     * newConfig.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        hideBackground()
        setLocaleBackground()
    }

    override fun onStart() {
        super.onStart()
        // Registering a sticky subscriber delivers the last EventThemeChange at once, so setTheme
        // may run during register and again two lines below.
        EventBus.getDefault().register(this)
        hideBackground()
        setTheme()
    }

    override fun onStop() {
        super.onStop()
        // Unregistering here, which comes before onDestroyView clears the binding, keeps events
        // from reaching setTheme without a view.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * MAIN thread mode is needed because setTheme touches views. Sticky delivery makes a theme
     * change posted while the screen was stopped take effect at the next onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventThemeChange) {
        AppLogger.i(TAG, "EventThemeChange")
        setTheme()
    }

    override fun setTheme() {
        super.setTheme()

        // Background and logo get the same SRC_IN filter, so their shapes stay but their colors
        // follow getPrimaryColor().
        binding.aboutBackground.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                getPrimaryColor(),
                BlendModeCompat.SRC_IN
            )
        )
        binding.logo.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                getPrimaryColor(),
                BlendModeCompat.SRC_IN
            )
        )
    }
}
