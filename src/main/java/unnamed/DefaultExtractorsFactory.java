/*
 * Builds an ordered array of media extractors for a stream, guided by its Content-Type header and
 * its URI. createExtractors maps the header's MIME type to a type number and asks UriFileType for
 * another. It calls addExtractorsFor first for those two, then for every remaining type in
 * extractorOrder, so each type is added at most once per call. addExtractorsFor reads the
 * configuration fields written by the setters, and both run under the instance lock. Two
 * reflective ExtensionLoaders supply optional extractors.
 */
package unnamed;

import android.net.Uri;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
   /**
    * Bits 1 and 2 set flags of both MP4 extractors in case 8. It defaults to 3, both bits set.
    */
   private int mp4Flags;
   /**
    * True by default. When false, the Mp3, MP4, fragmented MP4, Matroska and FLV extractors each
    * get an extra flag: 2, 32, 16, 1 and 1.
    */
   private boolean constantBitrateSeeking;
   /**
    * 0 unless setSubtitleExtractorFlags sets it to 1, and passed to H264Reader.
    */
   private int subtitleMode;
   /**
    * Set to an empty list the first time case 11 runs, then reused by later Matroska extractors.
    */
   private ImmutableList2<AudioFormatConfig> pendingTracks;
   /**
    * 0 unless setAmrExtractorFlags sets it to 1, and passed to TextSubtitleExtractor.
    */
   private int amrMode;
   /**
    * Shared by the Mp3, MP4, fragmented MP4, Matroska and FLV extractors built after it is set.
    */
   private TrackOutputFactory parserFactory;

   private static final ExtensionLoader primaryExtensionLoader;
   private static final ExtensionLoader fallbackExtensionLoader;
   /**
    * 21 type numbers covering 0 to 21 except 13, which matches the loop bound in createExtractors.
    */
   private static final int[] extractorOrder;

   public DefaultExtractorsFactory() {
      super();
      parserFactory = new TrackOutputFactory();
      constantBitrateSeeking = true;
      mp4Flags = 3;
   }

   /**
    * Appends the extractors for one type number. Case 8 adds two, while case 13 and unknown
    * numbers add none, as does case 15 when no extension class is found.
    */
   private void addExtractorsFor(int type, ArrayList list) {
      int mp4Bits;
      switch (type) {
         case 0:
            list.add(new AdtsExtractor());
            return;
         case 1:
            list.add(new Ac3Extractor());
            return;
         case 2:
            list.add(new Ac4Extractor());
            return;
         case 3:
            list.add(new AmrExtractor());
            return;
         case 4:
            // The primary loader gets constructor argument 0. When it returns null, an
            // OggExtractor takes its place.
            Extractor primaryExtractor = primaryExtensionLoader.load(new Object[]{0});
            if (primaryExtractor != null) {
               list.add(primaryExtractor);
            } else {
               list.add(new OggExtractor());
            }

            return;
         case 5:
            list.add(new FlacExtractor());
            return;
         case 6:
            list.add(new Mp3Extractor(parserFactory, constantBitrateSeeking ? 0 : 2));
            return;
         case 7:
            list.add(new WavExtractor(0));
            return;
         case 8:
            // Example with the default mp4Flags 3 and constant bitrate seeking on: Mp4Extractor
            // gets 64|128 = 192 and FragmentedMp4Extractor gets 32|128 = 160. With seeking off
            // they become 224 and 176.
            int flags = mp4Flags;
            mp4Bits = 0;
            if ((flags & 1) != 0) {
               mp4Bits = 64;
            }

            if ((flags & 2) != 0) {
               mp4Bits |= 128;
            }

            mp4Bits |= constantBitrateSeeking ? 0 : 32;
            list.add(new Mp4Extractor(parserFactory, mp4Bits, ImmutableList2.empty(), null));
            // The bits are rebuilt because the fragmented extractor takes flag bit 1 as 32 rather
            // than 64.
            flags = mp4Flags;
            mp4Bits = 0;
            if ((flags & 1) != 0) {
               mp4Bits = 32;
            }

            mp4Bits |= (flags & 2) != 0 ? 128 : 0;
            int fragmentedBits = mp4Bits;
            if (!constantBitrateSeeking) {
               fragmentedBits = mp4Bits | 16;
            }

            list.add(new FragmentedMp4Extractor(parserFactory, fragmentedBits));
            return;
         case 9:
            list.add(new TsExtractor());
            return;
         case 10:
            list.add(new WebmExtractor());
            return;
         case 11:
            if (pendingTracks == null) {
               pendingTracks = ImmutableList2.empty();
            }

            list.add(
               new MatroskaExtractor(
                  constantBitrateSeeking ? 0 : 1,
                  parserFactory,
                  new TimestampAdjuster(0L),
                  new ExtractorOutputSink(pendingTracks)
               )
            );
            return;
         case 12:
            list.add(new PsExtractor());
            return;
         case 13:
         default:
            return;
         case 14:
            list.add(new H264Reader(subtitleMode));
            return;
         case 15:
            Extractor fallbackExtractor = fallbackExtensionLoader.load();
            if (fallbackExtractor != null) {
               list.add(fallbackExtractor);
            }

            return;
         case 16:
            list.add(new FlvExtractor(constantBitrateSeeking ? 0 : 1, parserFactory));
            return;
         case 17:
            list.add(new JpegExtractor());
            return;
         case 18:
            list.add(new PngExtractor());
            return;
         case 19:
            list.add(new WebpExtractor());
            return;
         case 20:
            list.add(new TextSubtitleExtractor(amrMode));
            return;
         case 21:
            list.add(new Mp4AudioExtractor());
      }
   }

   // Extractors for the file types from the Content-Type header and the URI come first, then the rest in default order.
   @Override
   public synchronized Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
      int[] order = extractorOrder;
      ArrayList<Extractor> extractors = new ArrayList<>(21);

      // -1 means no type. The variable is reused later as the loop value.
      int fileType = -1;
      List<String> responseHeader = responseHeaders.get("Content-Type");
      String responseHeaderMimeType;
      int headerFileType;
      headerLookup: {
         // Only the first Content-Type value counts, and it is normalized before the switch
         // compares it.
         responseHeaderMimeType = responseHeader != null && !responseHeader.isEmpty() ? responseHeader.get(0) : null;
         if (responseHeaderMimeType != null) {
            responseHeaderMimeType = AudioEncodingMapper.normalize(responseHeaderMimeType);
            switch(responseHeaderMimeType) {
               case "audio/midi":
                  headerFileType = 15;
                  break headerLookup;
               case "audio/mpeg":
                  headerFileType = 7;
                  break headerLookup;
               case "audio/mp4":
               case "video/mp4":
               case "application/mp4":
                  headerFileType = 8;
                  break headerLookup;
               case "audio/x-matroska":
               case "video/x-matroska":
               case "video/webm":
               case "audio/webm":
                  headerFileType = 6;
                  break headerLookup;
               case "video/mp2p":
                  headerFileType = 10;
                  break headerLookup;
               case "audio/amr":
               case "audio/amr-wb":
               case "audio/3gpp":
                  headerFileType = 3;
                  break headerLookup;
               case "video/mp2t":
                  headerFileType = 11;
                  break headerLookup;
               case "application/webm":
                  headerFileType = 6;
                  break headerLookup;
               case "audio/flac":
                  headerFileType = 4;
                  break headerLookup;
               case "audio/ogg":
                  headerFileType = 9;
                  break headerLookup;
               case "audio/wav":
                  headerFileType = 12;
                  break headerLookup;
               case "image/jpeg":
                  headerFileType = 14;
                  break headerLookup;
               case "audio/ac3":
               case "audio/eac3":
               case "audio/eac3-joc":
                  headerFileType = 0;
                  break headerLookup;
               case "audio/ac4":
                  headerFileType = 1;
                  break headerLookup;
               case "video/x-flv":
                  headerFileType = 5;
                  break headerLookup;
               case "image/heic":
               case "image/heif":
                  headerFileType = 20;
                  break headerLookup;
               case "image/webp":
                  headerFileType = 18;
                  break headerLookup;
               case "image/avif":
                  headerFileType = 21;
                  break headerLookup;
               case "image/bmp":
                  headerFileType = 19;
                  break headerLookup;
               case "image/png":
                  headerFileType = 17;
                  break headerLookup;
               case "text/vtt":
                  headerFileType = 13;
                  break headerLookup;
               case "video/x-msvideo":
                  headerFileType = 16;
                  break headerLookup;
               default:
                  headerFileType = fileType;
                  break headerLookup;
            }
         }

         // Reached only when there is no MIME type, because every switch case leaves the labelled
         // block. An unknown MIME type goes to default and also yields -1.
         headerFileType = fileType;
      }

      if (headerFileType != -1) {
         addExtractorsFor(headerFileType, extractors);
      }

      int uriFormat = UriFileType.inferType(uri);
      // Skipped when equal to the header type, so a type named by both sources is added once.
      if (uriFormat != -1 && uriFormat != headerFileType) {
         addExtractorsFor(uriFormat, extractors);
      }

      // Example: header type 8 and URI type 11 put the type 8 extractors first, then type 11, then
      // the other 19 entries of extractorOrder in their listed order.
      for(int i = 0; i < 21; ++i) {
         fileType = order[i];
         if (fileType != headerFileType && fileType != uriFormat) {
            addExtractorsFor(fileType, extractors);
         }
      }

      return extractors.toArray(new Extractor[0]);
   }

   @Override
   public synchronized Extractor[] getExtractors() {
      // With an empty URI and no headers the header type stays -1, so the order depends on what
      // UriFileType infers for Uri.EMPTY and on extractorOrder.
      return createExtractors(Uri.EMPTY, new HashMap<>());
   }

   public void setMp4Flags(int flags) {
      synchronized (this) {
         this.mp4Flags = flags;
      }
   }

   @Deprecated
   public void setConstantBitrateSeekingEnabled(boolean enabled) {
      synchronized (this) {
         this.constantBitrateSeeking = enabled;
      }
   }

   public synchronized void setAmrExtractorFlags() {
      amrMode = 1;
   }

   public synchronized void setSubtitleExtractorFlags() {
      subtitleMode = 1;
   }

   public void setParserFactory(TrackOutputFactory parserFactory) {
      synchronized (this) {
         this.parserFactory = parserFactory;
      }
   }

   static {
      // The primary loader backs case 4 and the fallback loader backs case 15.
      primaryExtensionLoader = new ExtensionLoader(new FlacExtractorLoader());
      fallbackExtensionLoader = new ExtensionLoader(new PlatformCompatHelper());
      extractorOrder = new int[]{5, 4, 12, 8, 3, 10, 9, 11, 6, 2, 0, 1, 7, 16, 15, 14, 17, 18, 19, 20, 21};
   }

   // Creates an optional extractor by reflection; once its class is missing, no further attempts are made.
   static final class ExtensionLoader {
      private final ConstructorSupplier constructorSupplier;
      private final AtomicBoolean loadFailed;

      public ExtensionLoader(ConstructorSupplier constructorSupplier) {
         this.constructorSupplier = constructorSupplier;
         this.loadFailed = new AtomicBoolean(false);
      }

      /**
       * Looks the constructor up on each call until a lookup throws ClassNotFoundException. From
       * then on loadFailed stays true and null is returned at once. Other lookup exceptions are
       * wrapped in RuntimeException and leave the flag unset.
       */
      public Extractor load(Object... constructorParams) {
         Constructor<? extends Extractor> constructor = null;
         // The flag is read and set under its own monitor, so once a failure is recorded no later
         // caller attempts the lookup.
         synchronized(this.loadFailed) {
            if (!this.loadFailed.get()) {
               try {
                  constructor = this.constructorSupplier.getExtractorConstructor();
               } catch (ClassNotFoundException e) {
                  this.loadFailed.set(true);
               } catch (Exception e) {
                  throw new RuntimeException("Error instantiating extension", e);
               }
            }
         }

         if (constructor == null) {
            return null;
         } else {
            // Instantiation runs outside the lock. A failure there goes to
            // SecurityHelper.throwIllegalState along with its cause.
            try {
               return (Extractor)constructor.newInstance(constructorParams);
            } catch (Exception e) {
               SecurityHelper.throwIllegalState("Unexpected error creating extractor", e);
               return null;
            }
         }
      }

      public interface ConstructorSupplier {
         Constructor<? extends Extractor> getExtractorConstructor()
            throws InvocationTargetException, IllegalAccessException, NoSuchMethodException, ClassNotFoundException;
      }
   }
}
