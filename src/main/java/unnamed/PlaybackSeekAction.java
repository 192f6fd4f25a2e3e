/*
 * Unboxes the Long argument and calls player.s with the stored amount and that time, but only
 * while player.q() is false; it always returns Unit.a.
 */
package unnamed;

public final class PlaybackSeekAction implements Action1 {
   public final float amount;
   public final Playback player;

   public PlaybackSeekAction(Playback player, float amount) {
      this.player = player;
      this.amount = amount;
   }

   @Override
   public final Object invoke(Object value) {
      long timeValue = (Long)value;
      if (!this.player.q()) {
         this.player.s(this.amount, timeValue);
      }

      return Unit.a;
   }
}
