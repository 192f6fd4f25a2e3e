/*
 * Pools bitmaps by allocation size. An LruPool holds the bitmaps keyed by byte count, and a
 * TreeMap counts how many pooled bitmaps share each byte count. putBitmap adds to both. getBitmap
 * picks the smallest stored size that fits and takes a bitmap of that size. evictBitmap removes
 * the pool's last entry. Each removal lowers the matching count through decrementSize, so the map
 * follows the pool's contents. Only kind 1 builds the pool and the map, and the pooling methods
 * rely on them.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public final class BitmapPoolStrategy {
   public final int kind;
   private Object pool;
   private Serializable sizes;

   public BitmapPoolStrategy(int kind) {
      this.kind = kind;
      // Only kind 1 sets up the size-keyed pool.
      switch (kind) {
         case 1:
            this.pool = new LruPool();
            this.sizes = new TreeMap();
            return;
         default:
            return;
      }
   }

   /**
    * Lowers the count for this size by one and removes the key when the count was 1, so ceilingKey
    * in getBitmap does not offer a size with no bitmap left behind it.
    */
   private final void decrementSize(int size) {
      Map sizes = (TreeMap)this.sizes;
      int count = ((Number)MapUtil.getValue(sizes, size)).intValue();
      if (count == 1) {
         sizes.remove(Integer.valueOf(size));
      } else {
         sizes.put(size, count - 1);
      }

   }

   static BitmapPool getPool(BitmapPoolStrategy strategy) {
      return (BitmapPool)strategy.pool;
   }

   static Integer getMaxSize(BitmapPoolStrategy strategy) {
      return (Integer)strategy.sizes;
   }

   public Bitmap evictBitmap() {
      Bitmap bitmap = (Bitmap)((LruPool)this.pool).removeLast();
      if (bitmap != null) {
         this.decrementSize(bitmap.getAllocationByteCount());
      }

      return bitmap;
   }

   @Override
   public String toString() {
      switch (this.kind) {
         case 1:
            StringBuilder builder = new StringBuilder();
            builder.append("SizeStrategy: entries=");
            builder.append((LruPool)this.pool);
            builder.append(", sizes=");
            builder.append((TreeMap)this.sizes);
            return builder.toString();
         default:
            return super.toString();
      }
   }

   public Bitmap getBitmap(int width, int height, Bitmap.Config config) {
      // Byte count of the requested bitmap is width times height times bytes per pixel. For
      // example, 100 x 100 in RGB_565 gives 20000, and any config not listed counts as 4 bytes per
      // pixel.
      int size = width * height * (config == Bitmap.Config.ALPHA_8 ? 1
            : config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444 ? 2
            : config == Bitmap.Config.RGBA_F16 ? 8 : 4);
      Integer ceiling = (Integer)((TreeMap)this.sizes).ceilingKey(size);
      if (ceiling != null) {
         // A larger pooled size is used only up to four times the request. For 20000, a ceiling of
         // 80000 is taken, but 90000 is dropped and the exact size 20000 is looked up instead.
         if (ceiling > size * 4) {
            ceiling = null;
         }

         if (ceiling != null) {
            size = ceiling;
         }
      }

      Bitmap bitmap = (Bitmap)((LruPool)this.pool).get(size);
      if (bitmap != null) {
         this.decrementSize(size);
         // The reused bitmap is reshaped to the requested width, height and config, which is how a
         // larger allocation can serve a smaller request.
         bitmap.reconfigure(width, height, config);
      }

      return bitmap;
   }

   public void putBitmap(Bitmap bitmap) {
      int size = BitmapPool2.getAllocationByteCountCompat(bitmap);
      ((LruPool)this.pool).put(size, bitmap);
      TreeMap sizes = (TreeMap)this.sizes;
      Integer current = (Integer)sizes.get(size);
      int count;
      if (current != null) {
         count = current + 1;
      } else {
         count = 1;
      }

      sizes.put(size, count);
   }

   public void setPool(BitmapPool pool) {
      this.pool = pool;
   }

   public void setMaxSize(Integer maxSize) {
      this.sizes = maxSize & Integer.MAX_VALUE;
   }
}
