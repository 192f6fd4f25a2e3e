package unnamed;

import androidx.camera.camera2.adapter.CoroutineAdaptersKt;

import com.prilavel.tv.gui.fragments.dialer.view.TvDialerPageKt;
import com.prilavel.tv.gui.fragments.home.view.TvCameraPageKt;

public final class MultiCaseFunction2 implements Action1 {
  public final int kind;
  public final Object first;
  public final Object second;

  public MultiCaseFunction2(int kind, Object first, Object second) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override
  public final Object invoke(Object obj) {
    int kind = this.kind;
    switch (kind) {
      case 0:
        ProviderHolder holder = (ProviderHolder) this.first;
        // The event is cast but not passed on, so a non-ChatEvent argument still throws
        // ClassCastException here.
        ChatEvent event = (ChatEvent) obj;
        return ProviderHolder.createEntry(holder, this.second);
      case 1:
        return CoroutineAdaptersKt.d((SourceDeferred) this.first, (TargetDeferred) this.second, (Throwable) obj);
      case 2:
        return TvCameraPageKt.createLifecycleDisposer((StateSource2) this.first, (LifecycleEventCallback) this.second, (ChatEvent) obj);
      default:
        return TvDialerPageKt.onSearchTextChanged((TextState) this.first, (TextState) this.second, (String) obj);
    }
  }
}
