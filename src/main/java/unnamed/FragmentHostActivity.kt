package unnamed

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of every activity that hosts fragments and dialogs: callers cast the current activity to it
 * to reach its support fragment manager, and SystemUiController hands window insets through it to
 * the fragment on top of the navigation host.
 */
open class FragmentHostActivity : AppCompatActivity()
