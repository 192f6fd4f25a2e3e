/*
 * Registry of transcoders keyed by source and target class; all three public methods synchronize
 * on the registry. If the source is already assignable to the target, no entry is consulted.
 * Otherwise entries are scanned in registration order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class TranscoderRegistry {
   private final ArrayList entries = new ArrayList();

   public final synchronized <Z, R> Transcoder<Z, R> findTranscoder(Class<Z> fromClass, Class<R> toClass) {
      if (toClass.isAssignableFrom(fromClass)) {
         return TranscoderFactory.d();
      } else {
         Iterator iterator = this.entries.iterator();

         TranscoderRegistry.TranscoderEntry entry;
         do {
            if (!iterator.hasNext()) {
               throw new IllegalArgumentException("No transcoder registered to transcode from " + fromClass + " to " + toClass);
            }

            entry = (TranscoderRegistry.TranscoderEntry)iterator.next();
         } while(!entry.handles(fromClass, toClass));

         // The first matching entry wins, so an earlier registration hides a later one for the
         // same pair; no match throws IllegalArgumentException.
         return entry.transcoder;
      }
   }

   public final synchronized ArrayList findTargetTypes(Class fromClass, Class toClass) {
      ArrayList result = new ArrayList();
      if (toClass.isAssignableFrom(fromClass)) {
         result.add(toClass);
         return result;
      } else {
         Iterator iterator = this.entries.iterator();

         while(iterator.hasNext()) {
            TranscoderRegistry.TranscoderEntry entry = (TranscoderRegistry.TranscoderEntry)iterator.next();
            if (entry.handles(fromClass, toClass)) {
               // toClass is added once for each matching entry, so two matching registrations give
               // toClass twice, and no match gives an empty list.
               result.add(toClass);
            }
         }

         return result;
      }
   }

   public final synchronized <Z, R> void register(Class<Z> fromClass, Class<R> toClass, Transcoder<Z, R> transcoder) {
      this.entries.add(new TranscoderRegistry.TranscoderEntry(fromClass, toClass, transcoder));
   }

   private static final class TranscoderEntry<Z, R> {
      private final Class<Z> from;
      private final Class<R> to;
      final Transcoder<Z, R> transcoder;

      TranscoderEntry(Class<Z> from, Class<R> to, Transcoder<Z, R> transcoder) {
         this.from = from;
         this.to = to;
         this.transcoder = transcoder;
      }

      public final boolean handles(Class<?> fromClass, Class<?> toClass) {
         // An entry registered from Object to String matches a request from Integer to
         // CharSequence, because Object accepts Integer and String is a CharSequence.
         return this.from.isAssignableFrom(fromClass) && toClass.isAssignableFrom(this.to);
      }
   }
}
