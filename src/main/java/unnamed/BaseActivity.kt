package unnamed

/**
 * Base of the newer screens (the main screen, the root notice); a FragmentHostActivity, so that
 * dialogs shown from their fragments get the fragment manager.
 */
open class BaseActivity : FragmentHostActivity()
