/*
 * Base TV activity that wraps each lifecycle callback. Each callback traces itself, calls super,
 * and runs an overridable Impl hook unless the cached applicability is NO. It then does shared
 * work such as registering receivers or starting and stopping the video and audio controller. The
 * applicability result is cached and checked again whenever an earlier lifecycle event arrives.
 * While the activity is started, the call-dialog state from TvSessionViewModel is shown in a
 * single TvCallDialog, and on one device type the Home, Power and volume keys are intercepted.
 */
package com.prilavel.tv.gui.activities

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.prilavel.gui.dialogs.SleepOrRebootDialog
import com.prilavel.gui.dialogs.TvCallDialog
import com.prilavel.receivers.TimeChangeReceiver
import com.prilavel.tv.utils.PermissionsManagerDelegate
import com.prilavel.tv.utils.TvActivitySwitcher
import com.prilavel.tv.video_audio_controllers.TvVideoAudioController
import com.vc.gui.logic.SystemUiController
import com.vc.gui.sessions.tv.TvCallDialogState
import com.vc.gui.sessions.tv.TvSessionViewModel
import com.vc.hwlib.DeviceInfo
import com.vc.model.VCEngine
import com.vc.model.session_manager.instances.SessionInfo
import com.vc.utils.GAHelper
import com.vc.utils.log.TraceHelper
import com.vc.utils.remote_controller.HomeClickReceiver
import kotlinx.coroutines.launch
import unnamed.FragmentHostActivity

open class TvBaseActivity : FragmentHostActivity() {

	/**
	 * Cached applicability result: NOT_CHECKED forces a new evaluation, and only NO makes the
	 * lifecycle overrides skip their Impl hooks.
	 */
	enum class Apps2LcMap {
		NOT_CHECKED,
		NO,
		YES,
		PARTIALLY,
	}

	private val viewModel by viewModels<TvSessionViewModel>()
	private var appStateApplicable = Apps2LcMap.NOT_CHECKED
    /**
     * Dialog for the current Shown call state, or null after a Hidden state.
     */
    internal var callDialog: TvCallDialog? = null
	/**
	 * Starts at ON_ANY, which sorts after every other Lifecycle.Event, so the first real event
	 * always compares lower.
	 */
	private var lastLCEvent = Lifecycle.Event.ON_ANY

	private fun getAppStateApplicability(lifecycleEvent: Lifecycle.Event): Apps2LcMap {
		return Apps2LcMap.NOT_CHECKED
	}

	// Re-evaluates applicability when the lifecycle moves back to an earlier event
	private fun appStateApplicability(lastLCEvent: Lifecycle.Event): Apps2LcMap {
        // Events compare by declaration order (CREATE, START, RESUME, PAUSE, STOP, DESTROY, ANY);
        // e.g. onPause stores ON_PAUSE, then onResume passes the lower ON_RESUME, which forces a
        // new check.
        if (lastLCEvent < this.lastLCEvent) {
            appStateApplicable = Apps2LcMap.NOT_CHECKED
        }
        if (appStateApplicable == Apps2LcMap.NOT_CHECKED) {
            appStateApplicable = getAppStateApplicability(lastLCEvent)
			if (appStateApplicable == Apps2LcMap.NOT_CHECKED) {
				// getAppStateApplicability returns NOT_CHECKED for every event, so this branch
				// decides: if showUrgentActivity returns true the hooks are skipped (NO),
				// otherwise they run (YES).
				appStateApplicable = if (TvActivitySwitcher.showUrgentActivity(this, null)) {
					Apps2LcMap.NO
				} else {
					Apps2LcMap.YES
				}
			}
        }
		this.lastLCEvent = lastLCEvent
		return appStateApplicable
	}

	private fun hideSystemUiIfNeed() {
		if (DeviceInfo.isMinrray()) {
			VCEngine.getHandler().post { SystemUiController.getInstance().hideSystemUI(this) }
		}
	}

	private fun registerReceivers() {
		// On this device the Home key is handled in dispatchKeyEvent, so HomeClickReceiver is not
		// registered; unregisterReceivers must keep the same condition.
		if (!DeviceInfo.IsVideoBarPrilaVel025()) {
			HomeClickReceiver.registerReceiver(this)
		}
		TimeChangeReceiver.registerReceiver(this)
	}

	private fun setSystemUiVisiblyListener() {
		if (DeviceInfo.isMinrray()) {
			// Hides the system UI again on each insets dispatch and returns the insets unchanged,
			// so they are not consumed.
			ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view: View, windowInsets: WindowInsetsCompat ->
				hideSystemUiIfNeed()
				windowInsets
			}
		}
	}

	private fun unregisterReceivers() {
		if (!DeviceInfo.IsVideoBarPrilaVel025()) {
			HomeClickReceiver.unregisterReceiver(this)
		}
		TimeChangeReceiver.unregisterReceiver(this)
	}

	override fun dispatchKeyEvent(event: KeyEvent): Boolean {
		// Handling applies only on this device and only on ACTION_DOWN; every event still reaches
		// super afterwards, so none is consumed here.
		if (DeviceInfo.IsVideoBarPrilaVel025()) {
			val code = event.keyCode
			val context = VCEngine.appInfo().appCtx
			if (event.action == KeyEvent.ACTION_DOWN) {
				when (code) {
					KeyEvent.KEYCODE_HOME -> {
						// Home opens TvMainActivity only while the session is idle; NEW_TASK is
						// needed because the launch goes through the application context, not this
						// activity.
						if (SessionInfo.isIdle()) {
							val intent = Intent(context, TvMainActivity::class.java)
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
							context.startActivity(intent)
						}
					}

					KeyEvent.KEYCODE_POWER -> SleepOrRebootDialog().show(this)
					KeyEvent.KEYCODE_VOLUME_UP,
					KeyEvent.KEYCODE_VOLUME_DOWN,
					->{
						val audioManager = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
						// Passes AudioManager.ADJUST_RAISE (1) or ADJUST_LOWER (-1) and shows the
						// system volume panel.
						audioManager.adjustVolume(if (code == KeyEvent.KEYCODE_VOLUME_UP) 1 else -1, AudioManager.FLAG_SHOW_UI)
					}

					else -> {}
                }
			}
		}
		return super.dispatchKeyEvent(event)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		TraceHelper.traceActivityLifeCycle()
		super.onCreate(savedInstanceState)
		GAHelper.trackScreen(javaClass.simpleName)
		hideSystemUiIfNeed()
        // A NO result skips only onCreateImpl; the insets listener, view-model subscriptions and
        // state collector below are set up either way.
        if (appStateApplicability(Lifecycle.Event.ON_CREATE) != Apps2LcMap.NO) {
            onCreateImpl(savedInstanceState)
        }
		setSystemUiVisiblyListener()
		viewModel.initSubscribes()

		lifecycleScope.launch {
			repeatOnLifecycle(Lifecycle.State.STARTED) {
				launch {
					viewModel.uiState.collect {
						when (it) {
							// Hidden dismisses and drops the dialog, so a later Shown state builds
							// a new one.
							TvCallDialogState.Hidden -> {
								callDialog?.dismiss()
								callDialog = null
							}

							is TvCallDialogState.Shown -> {
								val cd = callDialog
								// The first Shown state creates the dialog and routes its actions
								// to the view model; later Shown states re-render the same dialog
								// with the new model.
								if (cd == null) {
                                    TvCallDialog({ a -> viewModel.onAction(a) }, it.model).also {
										it.show(this@TvBaseActivity)
                                        callDialog = it
									}
                                } else {
                                    callDialog?.render(this@TvBaseActivity, it.model)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    protected open fun onCreateImpl(savedInstanceState: Bundle?) {}

	override fun onDestroy() {
		TraceHelper.traceActivityLifeCycle()
		super.onDestroy()
        if (appStateApplicability(Lifecycle.Event.ON_DESTROY) != Apps2LcMap.NO) {
            onDestroyImpl()
        }
    }

    protected open fun onDestroyImpl() {}

	override fun onPause() {
		TraceHelper.traceActivityLifeCycle()
        super.onPause()
        if (appStateApplicability(Lifecycle.Event.ON_PAUSE) != Apps2LcMap.NO) {
            onPauseImpl()
        }
        // Stopped on every pause whatever the applicability, pairing with subscribeToEvents in
        // onResume.
        TvVideoAudioController.stopController()
    }

    protected open fun onPauseImpl() {}

	override fun onPostResume() {
		TraceHelper.traceActivityLifeCycle()
        super.onPostResume()
        // Reads the cached field without checking again, so onPostResume follows the decision
        // onResume just made.
        if (appStateApplicable != Apps2LcMap.NO) {
            onPostResumeImpl()
        }
    }

    protected open fun onPostResumeImpl() {}

	override fun onRestart() {
		TraceHelper.traceActivityLifeCycle()
        super.onRestart()
        // ON_START sorts below the ON_STOP stored by onStop, so the check is redone; the onStart
        // that follows reuses that answer, since ON_START is not lower than itself.
        if (appStateApplicability(Lifecycle.Event.ON_START) != Apps2LcMap.NO) {
            onRestartImpl()
        }
    }

    protected open fun onRestartImpl() {}

	override fun onResume() {
		TraceHelper.traceActivityLifeCycle()
        super.onResume()
        if (appStateApplicability(Lifecycle.Event.ON_RESUME) != Apps2LcMap.NO) {
            onResumeImpl()
        }
        TvVideoAudioController.subscribeToEvents()
    }

    protected open fun onResumeImpl() {}

    override fun onStart() {
		TraceHelper.traceActivityLifeCycle()
        super.onStart()
        if (appStateApplicability(Lifecycle.Event.ON_START) != Apps2LcMap.NO) {
            onStartImpl()
        }
        // Paired with unregisterReceivers in onStop, so receivers stay registered only while the
        // activity is started.
        registerReceivers()
    }

    protected open fun onStartImpl() {}

	override fun onStop() {
		TraceHelper.traceActivityLifeCycle()
        super.onStop()
        if (appStateApplicability(Lifecycle.Event.ON_STOP) != Apps2LcMap.NO) {
            onStopImpl()
        }
        unregisterReceivers()
        callDialog?.dismiss()
    }

    protected open fun onStopImpl() {}

    /** Asks for the camera and microphone not yet granted; the answer goes to onRequestingPermissionsResult. */
    fun requestCameraAndAudioPermissions() = PermissionsManagerDelegate.requestCameraAndAudioPermissions(this, null)

    fun requestAudioPermission() = PermissionsManagerDelegate.requestAudioPermission(this)

    companion object {
        /** The TV screens' answer to a permission request: the device managers learn it, a denial shows a toast. */
        @JvmStatic
        fun onRequestingPermissionsResult(permissions: Array<String>, grantResults: IntArray): Boolean =
            PermissionsManagerDelegate.onRequestingPermissionsResult(permissions, grantResults)
    }
}
