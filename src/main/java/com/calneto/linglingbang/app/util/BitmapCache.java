/*
 * Loads image files into bitmaps and keeps them in one process-wide memory cache keyed by path and
 * requested size. On a hit loadBitmap returns the bitmap at once. On a miss it returns null,
 * decodes the file on a single background thread, posts the result to the listener through a
 * Handler, and only then stores it. Decoding first reads only the image dimensions to pick a
 * downsampling factor.
 */
package com.calneto.linglingbang.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapCache {

    public interface OnBitmapLoadedListener {
        void onBitmapLoaded(Bitmap bitmap, String path);
    }

    private static BitmapCache instance = new BitmapCache();
    /**
     * One worker thread, so queued decodes run one at a time in the order they were submitted; the
     * same key requested twice before the first result is cached gets decoded twice.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    private LruCache<String, Bitmap> bitmapCache;

    private BitmapCache() {
        // The budget is in kilobytes: a quarter of the heap limit, so a 256 MB maxMemory gives
        // 65536 KB. sizeOf below must return the same unit.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 4;
        bitmapCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return sizeOfBitmap(key, bitmap);
            }

            protected int sizeOfBitmap(String key, Bitmap value) {
                // Size in KB, e.g. a 1000x1000 ARGB_8888 bitmap has 4000 row bytes, so
                // 4000*1000/1024 = 3906.
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };
    }

    public static BitmapCache getInstance() {
        return instance;
    }

    //不限制大小加载图片
    public Bitmap loadBitmap(final String path, final OnBitmapLoadedListener listener) {
        return loadBitmap(path, null, listener);
    }

    /**
     * Returns the cached bitmap or null. The listener is called only on a miss, later, on the
     * thread whose Looper the Handler binds to, so this must be called from a thread with a Looper
     * such as the main thread.
     */
    public Bitmap loadBitmap(final String path, Point limitSize, final OnBitmapLoadedListener listener) {
        final int reqWidth = limitSize == null ? 0 : limitSize.x;
        final int reqHeight = limitSize == null ? 0 : limitSize.y;
        // A null limit gives 0x0, meaning full size. The same path with different limits is cached
        // under separate keys, e.g. "/a.jpg#0x0" and "/a.jpg#200x200".
        final String key = path + "#" + reqWidth + "x" + reqHeight;
        final Bitmap bitmap = getCachedBitmap(key);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.obj is null when decoding fails, so listeners must accept a null bitmap.
                listener.onBitmapLoaded((Bitmap) msg.obj, path);
            }
        };

        if (bitmap == null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Bitmap loadedBitmap = decodeSampledBitmap(path, reqWidth, reqHeight);
                    Message message = handler.obtainMessage();
                    message.obj = loadedBitmap;
                    handler.sendMessage(message);
                    // Null results and entries cached in the meantime are skipped by cacheBitmap.
                    cacheBitmap(key, loadedBitmap);
                }
            };
            executor.execute(runnable);
        }
        return bitmap;
    }

    private void cacheBitmap(String path, Bitmap bitmap) {
        // The first entry stored for a key is kept, and null bitmaps are never stored.
        if (getCachedBitmap(path) == null && bitmap != null) {
            bitmapCache.put(path, bitmap);
        }
    }

    private Bitmap getCachedBitmap(String path) {
        return bitmapCache.get(path);
    }

    //按比例缩小,如果限制宽高为0,则返回原图
    private Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // With inJustDecodeBounds set, this fills only outWidth and outHeight and allocates no
        // pixels.
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
        // A limit of 0 on either side means no downsampling.
        if (reqWidth == 0 || reqHeight == 0) {
            return 1;
        }
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;

        if (width > reqWidth || height > reqHeight) {
            // These are the rounded ratios of actual to requested size, and the smaller one is
            // used, e.g. 4000x3000 limited to 1000x1000 gives 4 and 3, so 3. A side well under its
            // limit can round to 0, and the decoder treats that as 1.
            final int halfWidth = Math.round((float) width / (float) reqWidth);
            final int halfHeight = Math.round((float) height / (float) reqHeight);

            inSampleSize = halfWidth < halfHeight ? halfWidth : halfHeight;
        }

        return inSampleSize;
    }
}
