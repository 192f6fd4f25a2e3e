package androidx.leanback.preference;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

/**
 * Stand-in for leanback-preference's LeanbackSettingsFragmentCompat (androidx.leanback:leanback-preference
 * is not served): a settings pane whose preference screens are child fragments, one replacing the
 * other on a back stack. The subclass opens the first screen and handles screen, fragment and dialog
 * requests of its preference fragments, which find it as their parent fragment.
 */
public abstract class LeanbackSettingsFragmentCompat extends Fragment
        implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback,
        PreferenceFragmentCompat.OnPreferenceStartScreenCallback,
        PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback {
    private final int containerId = View.generateViewId();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout pane = new FrameLayout(inflater.getContext()) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Back returns to the pane's screen before, as the library's settings root view does; with none, it goes on
                return event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && getChildFragmentManager().popBackStackImmediate() || super.dispatchKeyEvent(event);
            }
        };
        pane.setId(containerId);
        return pane;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            onPreferenceStartInitialScreen();
        }
    }

    /** Called when the pane is first shown: the subclass starts its first preference fragment. */
    public abstract void onPreferenceStartInitialScreen();

    /** Shows a preference screen (or a picker standing for a dialog); Back returns to the one before. */
    public void startPreferenceFragment(@NonNull Fragment fragment) {
        boolean first = getChildFragmentManager().findFragmentById(containerId) == null;
        androidx.fragment.app.FragmentTransaction transaction =
                getChildFragmentManager().beginTransaction().replace(containerId, fragment);
        if (!first) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /** Dialogs the subclass does not show itself are not shown. */
    @Override
    public boolean onPreferenceDisplayDialog(@NonNull PreferenceFragmentCompat caller, Preference pref) {
        return false;
    }
}
