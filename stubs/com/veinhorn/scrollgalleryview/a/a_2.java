// Stand-in for ScrollGalleryView's MediaLoader interface (minified name
// com.veinhorn.scrollgalleryview.a.a_2) and its SuccessCallback a_3.
package com.veinhorn.scrollgalleryview.a;

import android.content.Context;
import android.widget.ImageView;

public interface a_2 {

    // loadMedia: the full picture
    void a(Context context, ImageView imageView, a_3 callback);

    // loadThumbnail
    void b(Context context, ImageView imageView, a_3 callback);

    interface a_3 {
        // onSuccess
        void a();
    }
}
