package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.view.Window;

/**
 * Deferred task that restyles the system bars. It asks each BarStyle's dark-mode detector about
 * the view's current Resources. It then hands both styles, the activity window, the view and the
 * two answers to the controller.
 */
public final class WindowThemeUpdater implements Runnable {
    public final SystemBarController controller;
    public final BarStyle primaryStyle;
    public final BarStyle secondaryStyle;
    public final HostActivity activity;
    public final View view;

    public WindowThemeUpdater(SystemBarController controller, BarStyle primaryStyle, BarStyle secondaryStyle, HostActivity activity, View view) {
        this.controller = controller;
        this.primaryStyle = primaryStyle;
        this.secondaryStyle = secondaryStyle;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        Window window = this.activity.getWindow();
        // getClass acts as a null check: a null window or null resources throws
        // NullPointerException here, before anything is applied.
        window.getClass();
        BarStyle primaryStyle = this.primaryStyle;
        Action1<Resources, Boolean> primaryDetector = primaryStyle.getDarkModeDetector();
        View view = this.view;
        Resources resources = view.getResources();
        resources.getClass();
        // Detectors run when the task executes rather than at construction, so they see whatever
        // resources the view has at that moment.
        boolean booleanValue = primaryDetector.invoke(resources).booleanValue();
        BarStyle secondaryStyle = this.secondaryStyle;
        Action1<Resources, Boolean> secondaryDetector = secondaryStyle.getDarkModeDetector();
        // Resources are fetched again from the same view for the second detector.
        Resources resources2 = view.getResources();
        resources2.getClass();
        this.controller.apply(primaryStyle, secondaryStyle, window, view, booleanValue, secondaryDetector.invoke(resources2).booleanValue());
    }
}
