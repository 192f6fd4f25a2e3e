/*
 * Fade-in animation listener that shows the controller's view at start. At the end it pins full
 * opacity and clears the controller's animation and that animation's listener.
 */
package unnamed;

import android.view.View;

final class FadeInListener extends AnimationListenerAdapter {
    final FadeViewController owner;

    FadeInListener(FadeViewController controller) {
        this.owner = controller;
    }

    @Override
    public final void onAnimationStart() {
        FadeViewController controller = this.owner;
        // Value 0 is View.VISIBLE.
        controller.fadeView.setVisibility(0);
        if (controller.fadeView.getParent() instanceof View) {
            View parent = (View) controller.fadeView.getParent();
            int marker = ViewInsetsHelper.marker;
            // Asks the parent to dispatch window insets again now that the view is visible.
            parent.requestApplyInsets();
        }
    }

    @Override
    public final void onAnimationEnd() {
        FadeViewController controller = this.owner;
        controller.fadeView.setAlpha(1.0f);
        controller.fadeAnimation.setListener(null);
        controller.fadeAnimation = null;
    }
}
