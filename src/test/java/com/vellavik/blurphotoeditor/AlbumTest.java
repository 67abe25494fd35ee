/*
 * Checks the album screen end to end. Pictures are written as PNG files into the album folder, the
 * screen is opened from the Home album button, and the large view and thumbnails are compared by
 * drawable size. Loading is asynchronous, so every size check waits with waitUntil.
 */
package com.vellavik.blurphotoeditor;

import static com.vellavik.blurphotoeditor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellavik.blurphotoeditor.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(AppTestRunner.class)
public class AlbumTest {

    private void savePicture(File folder, String name, int width, int height) throws Exception {
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Grants storage and camera permissions before Home is built, so Home makes no permission
     * request. The album is then started from the intent that the button click recorded.
     */
    private CreationActivity albumFromHome() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnAlbum).performClick();
        return Robolectric.buildActivity(CreationActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static int shownWidth(ImageView view) {
        // Returning -1 while no drawable is set keeps the waiting conditions false until a load
        // has finished.
        return view.getDrawable() == null ? -1 : view.getDrawable().getIntrinsicWidth();
    }

    @Test
    public void showsSavedPicturesLargeAndAsThumbnails() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName);
        savePicture(folder, "2026-01-01-10-00-00.png", 60, 40);
        savePicture(folder, "2026-01-01-10-00-01.png", 30, 80);
        CreationActivity album = albumFromHome();
        LinearLayout thumbnails = (LinearLayout) album.findViewById(R.id.thumbnails);
        ImageView big = (ImageView) album.findViewById(R.id.big_image);
        assertEquals(2, thumbnails.getChildCount());
        ImageView second = (ImageView) thumbnails.getChildAt(1);
        // The 60 by 40 file sorts first and opens large. The 30 by 80 picture's thumbnail is
        // expected at 100 by 100, whatever the picture's own size.
        waitUntil(() -> shownWidth(big) == 60 && shownWidth(second) == 100);
        assertEquals(100, second.getDrawable().getIntrinsicHeight());

        second.performClick();
        // Tapping the second thumbnail must replace the large picture with the 30-wide one.
        waitUntil(() -> shownWidth(big) == 30);
    }

    @Test
    public void emptyFolderSaysSo() {
        assertEquals(View.VISIBLE, albumFromHome().findViewById(R.id.empty_text).getVisibility());
    }
}
