/*
 * Builds the enter, exit and size transition data for one element from up to three optional
 * animations and bundles them into the h43 returned by create. A missing animation leaves its slot
 * null. The enter and exit animations each get two objects built from the same state and scope
 * pair. The size animation gets a size taken from the state's target or the scope's target,
 * depending on whether the transition is still in PreEnter.
 */
package unnamed;

import androidx.compose.animation.EnterExitState;

public final class AnimatedVisibilityTransition implements TransitionModifierFactory {
    public final Playback.Animation2 enterAnimation;
    public final Playback.Animation2 exitAnimation;
    public final Playback transition;
    public final ElementInfo state;
    public final AnimatedScope animatedVisibilityScope;
    public final Playback.Animation2 sizeAnimation;

    public AnimatedVisibilityTransition(Playback.Animation2 enterAnimation, Playback.Animation2 exitAnimation, Playback transition, ElementInfo visibleState, AnimatedScope animatedVisibilityScope, Playback.Animation2 sizeAnimation) {
        this.enterAnimation = enterAnimation;
        this.exitAnimation = exitAnimation;
        this.transition = transition;
        this.state = visibleState;
        this.animatedVisibilityScope = animatedVisibilityScope;
        this.sizeAnimation = sizeAnimation;
    }

    @Override
    public final ur3 create() {
        Playback.Animation2.Data exitTransition;
        wp8 size;
        Playback.Animation2 enter = this.enterAnimation;
        Playback.Animation2.Data enterTransition = null;
        Playback.Animation2.Data sizeTransition = null;
        if (enter != null) {
            enterTransition = enter.animate(new f43(this.state, this.animatedVisibilityScope), new g43(this.state, this.animatedVisibilityScope));
        }
        Playback.Animation2 exit = this.exitAnimation;
        if (exit != null) {
            exitTransition = exit.animate(new i43(this.state, this.animatedVisibilityScope), new j43(this.state, this.animatedVisibilityScope));
        } else {
            exitTransition = null;
        }
        // Before entering, the state's own target size is preferred and the scope's is the
        // fallback; in every other phase the order is reversed, so the scope's size wins.
        if (this.transition.getState() == EnterExitState.PreEnter) {
            ElementSize elementSize = this.state.getTarget().getSize();
            if (elementSize == null) {
                elementSize = this.animatedVisibilityScope.getTarget().getSize();
            }
            // When neither target reports a size, size stays null and is still passed on to the
            // size animation.
            if (elementSize != null) {
                size = wp8.b(elementSize.getPackedSize());
            } else {
                size = null;
            }
        } else {
            ElementSize elementSize = this.animatedVisibilityScope.getTarget().getSize();
            if (elementSize == null) {
                elementSize = this.state.getTarget().getSize();
            }
            if (elementSize != null) {
                size = wp8.b(elementSize.getPackedSize());
            } else {
                size = null;
            }
        }
        Playback.Animation2 sizeAnim = this.sizeAnimation;
        if (sizeAnim != null) {
            sizeTransition = sizeAnim.animate(k43.r, new cn(size, this.state, this.animatedVisibilityScope, 1));
        }
        return new h43(enterTransition, exitTransition, sizeTransition);
    }
}
