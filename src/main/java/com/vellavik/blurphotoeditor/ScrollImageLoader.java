/*
 * Adapts file-backed images to the scroll gallery's MediaLoader interface, using Picasso for both
 * the full view and the thumbnail. Each loader holds one file path, and LoadCallback passes a
 * successful load on to the gallery's callback.
 */
package com.vellavik.blurphotoeditor;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.veinhorn.scrollgalleryview.loader.MediaLoader;

import java.io.File;

// Loads an image file into the scroll gallery, showing a placeholder meanwhile.
public class ScrollImageLoader implements MediaLoader {
    private String imagePath;

    public ScrollImageLoader(String path) {
        imagePath = path;
    }

    @Override
    public void loadMedia(Context context, ImageView imageView, MediaLoader.SuccessCallback callback) {
        Picasso.with(context)
                .load(new File(imagePath))
                .placeholder(R.drawable.placeholder_image)
                .into(imageView, new ScrollImageLoader.LoadCallback(callback));
    }

    // Same as above, at a fixed 100x100 size.
    @Override
    public void loadThumbnail(Context context, ImageView imageView, MediaLoader.SuccessCallback callback) {
        // centerCrop after resize fills the square and trims the overflow instead of stretching
        // the image.
        Picasso.with(context)
                .load(new File(imagePath))
                .resize(100, 100)
                .placeholder(R.drawable.placeholder_image)
                .centerCrop()
                .into(imageView, new ScrollImageLoader.LoadCallback(callback));
    }

    private static class LoadCallback implements Callback {
        private final MediaLoader.SuccessCallback callback;

        public LoadCallback(MediaLoader.SuccessCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess() {
            callback.onSuccess();
        }

        @Override
        public void onError() {
        }
    }
}
