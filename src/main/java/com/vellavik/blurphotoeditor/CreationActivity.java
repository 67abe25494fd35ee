/*
 * Lists the .png files of the album folder under external storage, shows the first by name in the
 * large view and every one in the thumbnail strip. Each file gets its own ScrollImageLoader. That
 * loader is used once for the thumbnail and again by that thumbnail's click listener, so a tap
 * reloads the large view from the same path.
 */
package com.vellavik.blurphotoeditor;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellavik.blurphotoeditor.helpers.BaseActivity;
import com.vellavik.blurphotoeditor.utils.AppConstants;
import com.veinhorn.scrollgalleryview.loader.MediaLoader;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

/**
 * Album: the pictures saved in the app's folder, the first one large and each as a thumbnail; a
 * tap on a thumbnail shows that picture large.
 */
public class CreationActivity extends BaseActivity {

    ImageView bigImage;
    // Nothing waits for a picture to finish loading.
    private final MediaLoader.SuccessCallback loaded = new MediaLoader.SuccessCallback() {
        @Override
        public void onSuccess() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        bigImage = findViewById(R.id.big_image);
        LinearLayout thumbnails = findViewById(R.id.thumbnails);
        // listFiles returns null when the folder is missing or unreadable. The suffix test is
        // case-sensitive, so a name ending in .PNG is left out.
        File[] pictures = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".png");
            }
        });
        // A missing folder and a folder with no matching file both end here, with the empty text
        // shown and no thumbnails.
        if (pictures == null || pictures.length == 0) {
            findViewById(R.id.empty_text).setVisibility(View.VISIBLE);
            return;
        }
        // File order is by path name, and that order decides which picture opens large.
        Arrays.sort(pictures);
        new ScrollImageLoader(pictures[0].getPath()).loadMedia(this, bigImage, loaded);
        for (File picture : pictures) {
            final ScrollImageLoader loader = new ScrollImageLoader(picture.getPath());
            ImageView thumbnail = new ImageView(this);
            thumbnails.addView(thumbnail);
            loader.loadThumbnail(this, thumbnail, loaded);
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loader.loadMedia(CreationActivity.this, bigImage, loaded);
                }
            });
        }
    }
}
