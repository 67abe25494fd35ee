/*
 * Drives CropActivity with real PNG files in a temporary folder. It follows Done to the intent for
 * FinalImageSaveActivity and decodes that intent's file to read the kept size.
 */
package com.vellavik.blurphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.vellavik.blurphotoeditor.utils.AppConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(AppTestRunner.class)
public class CropTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CropActivity crop(String path) {
        return Robolectric.buildActivity(CropActivity.class, new Intent().putExtra("pic", path)).setup().get();
    }

    /**
     * The width assertion confirms the decoded picture is 200 wide, so the coordinates used below
     * are picture pixels.
     */
    private CropActivity cropOf200x100Picture() throws Exception {
        File picture = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropActivity crop = crop(picture.getPath());
        assertEquals(200, ((ImageView) crop.findViewById(R.id.crop_image)).getDrawable().getIntrinsicWidth());
        return crop;
    }

    // Done, then the size of the picture that arrives on the result screen.
    private int[] done(CropActivity crop) {
        crop.findViewById(R.id.btnDone).performClick();
        Intent result = shadowOf(crop).getNextStartedActivity();
        assertEquals(FinalImageSaveActivity.class.getName(), result.getComponent().getClassName());
        Bitmap kept = BitmapFactory.decodeFile(result.getStringExtra(AppConstants.imagePathExtra));
        return new int[]{kept.getWidth(), kept.getHeight()};
    }

    @Test
    public void dragKeepsExactlyTheMarkedPart() throws Exception {
        CropActivity crop = cropOf200x100Picture();
        ImageView image = (ImageView) crop.findViewById(R.id.crop_image);
        // picture points (20, 10) and (120, 60), where the ImageView shows them
        float[] points = {20, 10, 120, 60};
        // The forward image matrix turns picture points into view points. CropActivity's inverse
        // matrix maps them back, so the crop is exact to the pixel.
        image.getImageMatrix().mapPoints(points);
        // The drag starts at the lower-right point and ends at the upper-left one, which exercises
        // the min and max ordering. The up event repeats the last move point.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, points[2], points[3], 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, points[0], points[1], 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, points[0], points[1], 0));
        int[] size = done(crop);
        // From (20, 10) to (120, 60) is 100 wide and 50 high.
        assertEquals(100, size[0]);
        assertEquals(50, size[1]);
    }

    @Test
    public void withoutDragTheWholePictureIsKept() throws Exception {
        // With no touch at all, cropRect stays null and the whole 200 by 100 picture is written.
        int[] size = done(cropOf200x100Picture());
        assertEquals(200, size[0]);
        assertEquals(100, size[1]);
    }

    @Test
    public void unreadablePictureIsToldAndClosed() {
        // The file does not exist, so decoding fails and the activity must toast and finish.
        CropActivity crop = crop(new File(folder.getRoot(), "missing.jpg").getPath());
        assertEquals("Unable to open the picture", ShadowToast.getTextOfLatestToast());
        assertTrue(crop.isFinishing());
    }
}
