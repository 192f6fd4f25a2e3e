package unnamed;

import com.prilavel.tv.gui.fragments.conferences.view.screen.TvConferencesModePageKt;

/**
 * Stores a flag and a callback; each invoke passes both to selectOneToAll, reading the flag at
 * call time.
 */
public final class BooleanSupplierAction implements Action0 {
  public final boolean enabled;
  public final Action1 callback;

  public BooleanSupplierAction(boolean enabled, Action1 callback) {
    this.enabled = enabled;
    this.callback = callback;
  }

  @Override
  public final Object invoke() {
    boolean enabled = this.enabled;
    return TvConferencesModePageKt.selectOneToAll(callback, enabled);
  }
}
