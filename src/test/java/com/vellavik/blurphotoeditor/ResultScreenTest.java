/*
 * Tests of FinalImageSaveActivity, which shows the picture whose path arrives as an extra. Its
 * buttons save the picture as a PNG in the app's external folder, share it through a chooser with
 * a content URI, or send it straight to WhatsApp or Instagram. A grid of other apps opens each
 * app's store link. Every test builds the screen through resultScreen; chooserShare unwraps and
 * checks the share intent of the screen's next started activity.
 */
package com.vellavik.blurphotoeditor;

import static com.vellavik.blurphotoeditor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import com.vellavik.blurphotoeditor.helpers.AppInfo;
import com.vellavik.blurphotoeditor.utils.AppConstants;
import com.vellavik.blurphotoeditor.utils.TempImageWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(AppTestRunner.class)
public class ResultScreenTest {

    private FinalImageSaveActivity resultScreen() throws Exception {
        // Width 30 and height 20 differ, so the tests can tell the shown and saved picture's sides
        // apart.
        Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        String path = TempImageWriter.saveTempImage(picture, RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(FinalImageSaveActivity.class,
                new Intent().putExtra(AppConstants.imagePathExtra, path)).setup().get();
    }

    /**
     * Takes the next started activity, which must be a chooser, and returns the ACTION_SEND intent
     * inside it. The inner intent must carry a content URI stream.
     */
    private Intent chooserShare(FinalImageSaveActivity screen) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        return share;
    }

    @Test
    public void showsThePictureAndSavesItAsPng() throws Exception {
        FinalImageSaveActivity screen = resultScreen();
        ImageView shown = (ImageView) screen.findViewById(R.id.final_image);
        assertEquals(30, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        screen.findViewById(R.id.btnSave).performClick();
        // Saving finishes in background work, so the test waits for the success toast.
        waitUntil(() -> "Save successfully".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName).listFiles();
        // Exactly one file is written. Its decoded height of 20 shows the picture kept its size.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertEquals(20, BitmapFactory.decodeFile(saved[0].getPath()).getHeight());
    }

    @Test
    public void sharesThePictureWithTheAppLink() throws Exception {
        FinalImageSaveActivity screen = resultScreen();
        screen.findViewById(R.id.btnShare).performClick();
        Intent share = chooserShare(screen);
        assertEquals(AppConstants.shareLink, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sharesToWhatsApp() throws Exception {
        FinalImageSaveActivity screen = resultScreen();
        screen.findViewById(R.id.btnWhatsApp).performClick();
        // the direct start that follows the chooser comes out first
        assertEquals("com.whatsapp", shadowOf(screen).getNextStartedActivity().getPackage());
        // chooserShare then takes the chooser, whose inner share intent is also aimed at WhatsApp.
        assertEquals("com.whatsapp", chooserShare(screen).getPackage());
    }

    @Test
    public void sharesToInstagramOnlyWhenItIsInstalled() throws Exception {
        FinalImageSaveActivity screen = resultScreen();
        // The button with id btnFacebook is the Instagram share. With no activity to handle it,
        // the click only shows a toast.
        screen.findViewById(R.id.btnFacebook).performClick();
        assertEquals("Instagram App is not installed", ShadowToast.getTextOfLatestToast());

        ComponentName instagram = new ComponentName("com.instagram.android", "com.instagram.share.ShareActivity");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(instagram);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(instagram, filter);
        screen.findViewById(R.id.btnFacebook).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(instagram, share.getComponent());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void otherAppsGridOpensTheTappedStoreLink() throws Exception {
        FinalImageSaveActivity screen = resultScreen();
        GridView grid = (GridView) screen.findViewById(R.id.grid_view);
        // The grid's adapter appears only after background loading, hence the wait.
        waitUntil(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Collage Maker", ((AppInfo) grid.getAdapter().getItem(0)).getAppName());
        assertEquals("Name Art", ((AppInfo) grid.getAdapter().getItem(1)).getAppName());

        // Position 1 is the second app, so its store link opens.
        grid.performItemClick(null, 1, 1);
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.nameart", store.getDataString());
    }
}
