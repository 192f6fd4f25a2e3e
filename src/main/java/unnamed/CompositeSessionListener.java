/*
 * Fans each a(builder) call out to the listeners in list order. The list holds one
 * CctEventTransport when settings.c() is true at construction; otherwise it stays empty and a does
 * nothing.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

public final class CompositeSessionListener implements SessionListener {
   final ArrayList listeners = new ArrayList();

   public CompositeSessionListener(Context context, SessionSettings settings) {
      if (settings.c()) {
         this.listeners.add(new CctEventTransport(context, settings));
      }

   }

   @Override
   public final void a(EncoderBuilder builder) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         SessionListener listener = (SessionListener)iterator.next();
         listener.a(builder);
      }

   }
}
