package com.mivorio.dev706007.app808693;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * A view waiting for an asset image. The view's tag names the file while it still waits; a view
 * rebound to another file keeps the drawable of the file it now names.
 */
public final class ThumbnailLoadRequest {

    private final WeakReference<ImageView> viewRef;
    private final String file;

    public ThumbnailLoadRequest(ImageView view, String file) {
        this.viewRef = new WeakReference<>(view);
        this.file = file;
    }

    ImageView getView() {
        return viewRef.get();
    }

    void deliver(BitmapDrawable drawable) {
        ImageView view = viewRef.get();
        if (view != null && file.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
