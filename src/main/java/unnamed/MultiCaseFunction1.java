package unnamed;

import androidx.compose.ui.state.ToggleableState;

import com.prilavel.model.audio_player.AudioPlayerHolder;

public final class MultiCaseFunction1 implements Action1 {
  public final int kind;
  public final Object first;

  public MultiCaseFunction1(Object first, int kind) {
    this.kind = kind;
    this.first = first;
  }

  @Override
  public final Object invoke(Object obj) {
    Unit unit;
    int kind = this.kind;

    switch (kind) {
      case 0:
        return AudioPlayerHolder.handleToggle((AudioPlayerHolder) this.first, (Boolean) obj);
      case 1:
        ScrollInfoHolder holder = (ScrollInfoHolder) this.first;
        LayerScope layer = (LayerScope) obj;
        float offset = holder.info().offset();
        float limit = holder.info().bounds().extent();
        float overscroll;
        if (offset < limit) {
          overscroll = limit - offset;
        } else {
          overscroll = 0.0f;
        }
        // Scale is h / (h + overscroll), where h is the float in the low 32 bits of layer.size().
        // For example, h 100, offset 20 and limit 50 give overscroll 30 and scale 100/130 ≈ 0.77;
        // with no overscroll the scale is 1.
        layer.setScale(overscroll > 0.0f
            ? 1.0f / ((Float.intBitsToFloat((int) (layer.size() & 4294967295L)) + overscroll)
            / Float.intBitsToFloat((int) (4294967295L & layer.size()))) : 1.0f);
        layer.setTransformOrigin(TransformOrigins.of(0.5f, 0.0f));
        unit = Unit.INSTANCE;
        break;
      case 2:
        DrawingScope drawScope = (DrawingScope) obj;
        long r = ((EmptyPaddingValues) ((AnimatedFloatState) this.first).getValue()).packedValue();
        float length = drawScope.dpToPx(34.0f);
        float strokeWidth = drawScope.dpToPx(14.0f);
        float f = strokeWidth / 2.0f;
        // Points are packed with x as raw float bits in the high 32 and y in the low 32. Both ends
        // reuse the low half of size() as y, and x runs from stroke/2 to 34dp − stroke/2, so at 2
        // px per dp the line spans 14 to 54.
        float startY = Float.intBitsToFloat((int) (drawScope.size() & 4294967295L));
        long start = (long) Float.floatToRawIntBits(f) << 32
            | (Float.floatToRawIntBits(startY) & 4294967295L);
        float endY = Float.intBitsToFloat((int) (drawScope.size() & 4294967295L));
        DrawingScope.drawLine(
            drawScope,
            r,
            start,
            ((long) Float.floatToRawIntBits(length - f) << 32) | (Float.floatToRawIntBits(endY) & 4294967295L),
            strokeWidth, 480);
        unit = Unit.INSTANCE;
        break;
      default:
        ContentEmitter emitter = (ContentEmitter) this.first;
        Boolean checked = ((ToggleRequest) obj).getChecked();
        boolean handled;
        // A null checked value leaves the state untouched and returns false; otherwise On or Off
        // is set and true is returned.
        if (checked != null) {
          ItemBinder.setToggleState(emitter, checked.booleanValue() ? ToggleableState.On : ToggleableState.Off);
          handled = true;
        } else {
          handled = false;
        }
        return handled;
    }
    return unit;
  }
}
