package com.mivorio.dev706007.app808693;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decoded asset images, kept in memory up to an eighth of the app's memory class. A miss starts
 * decoding the asset off the main thread and answers null; the result is cached and handed to
 * the request on the main thread.
 */
public final class ImageCache {

    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> cache;
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();

    private ImageCache(int maxBytes) {
        cache = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            instance = new ImageCache(manager.getMemoryClass() * 1024 * 1024 / 8);
        }
        return instance;
    }

    /**
     * Returns the cached drawable for the asset file, or null while it loads for the request.
     */
    public BitmapDrawable getDrawable(final String file, final ThumbnailLoadRequest request) {
        BitmapDrawable cached = cache.get(file);
        ImageView view = request == null ? null : request.getView();
        if (cached != null || view == null) return cached;

        final AssetManager assets = view.getContext().getAssets();
        final Resources resources = view.getResources();
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = assets.open(file);
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException x) {
                    Log.w("ImageCache", "Unable to read " + file, x);
                }
                // A missing or unreadable asset leaves the view as it is.
                if (bitmap == null) return;
                final BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        cache.put(file, drawable);
                        request.deliver(drawable);
                    }
                });
            }
        });
        return null;
    }
}
