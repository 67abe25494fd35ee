// Stand-in for ScrollGalleryView's MediaLoader interface and its SuccessCallback.
package com.veinhorn.scrollgalleryview.loader;

import android.content.Context;
import android.widget.ImageView;

public interface MediaLoader {

    // the full picture
    void loadMedia(Context context, ImageView imageView, SuccessCallback callback);

    void loadThumbnail(Context context, ImageView imageView, SuccessCallback callback);

    interface SuccessCallback {
        void onSuccess();
    }
}
