package unnamed;

import android.os.Looper;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Keeps a weakly held set of all instances. */
@Deprecated
public abstract class LifecycleRegistry {
  private static final Set<LifecycleRegistry> REGISTRY = Collections.newSetFromMap(new WeakHashMap<>());

  /** Returns the live registry set itself, not a copy. */
  public static Set<LifecycleRegistry> getInstances() {
    synchronized (REGISTRY) {
      return REGISTRY;
    }
  }

  @Deprecated
  public interface Observer extends ObserverBase {

  }

  @Deprecated
  public interface Callback extends CallbackBase {
  }

  public Looper getLooper() {
    throw new UnsupportedOperationException();
  }
}
