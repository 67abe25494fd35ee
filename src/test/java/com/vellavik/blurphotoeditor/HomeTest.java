/*
 * Exercises HomeActivity's permission handling, its camera and gallery flows into CropActivity,
 * and the back key. Permission results are fed straight into onRequestPermissionsResult. Dialogs
 * are answered through their buttons, with the main looper idled after each click. Picture results
 * come back through Robolectric's result delivery, and the path sent to CropActivity is compared
 * with the _data column of the MediaStore row involved.
 */
package com.vellavik.blurphotoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import com.vellavik.blurphotoeditor.helpers.ExitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class HomeTest {
    /**
     * Order matters: the request is compared element by element, and the result arrays below index
     * into it. Position 0 is write storage and position 2 is camera.
     */
    private static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    /**
     * These are the values of PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED.
     */
    private static final int GRANTED = 0, DENIED = -1;

    private HomeActivity home(boolean granted) {
        // Permissions are granted before the activity is built, because the request test shows
        // Home checking them while it starts.
        if (granted) {
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    // The _data path of a MediaStore row, read back from Robolectric's media provider.
    private String dataPath(Uri row) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(row, new String[]{"_data"}, null, null, null)) {
            // A false moveToFirst means there is no row, and the assertion turns that into a test
            // failure instead of a cursor error.
            assertTrue(cursor.moveToFirst());
            return cursor.getString(0);
        }
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // AlertDialog delivers button clicks to its listeners through a message, so the looper is
        // idled before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void asksForPermissionsAndToastsWhenAllAreGranted() {
        HomeActivity home = home(false);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Without granted permissions, Home requests all three at once with request code 200.
        assertEquals(200, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        home.onRequestPermissionsResult(200, PERMISSIONS, new int[]{GRANTED, GRANTED, GRANTED});
        assertEquals("Permission Granted, Now you can access all features of app.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void denialWithRationaleAsksAgainOnOkAndClosesOnCancel() {
        HomeActivity home = home(true);
        // With everything granted, Home makes no request of its own.
        assertNull(shadowOf(home).getLastRequestedPermission());
        // Only write storage gets a rationale. The first result, which denies it, leads to the
        // dialog whose OK asks again.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);

        home.onRequestPermissionsResult(200, PERMISSIONS, new int[]{DENIED, GRANTED, GRANTED});
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(200, shadowOf(home).getLastRequestedPermission().requestCode);

        // The second result denies the camera instead, and Cancel on the dialog shown then must
        // finish Home.
        home.onRequestPermissionsResult(200, PERMISSIONS, new int[]{GRANTED, GRANTED, DENIED});
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void denialWithoutRationaleOffersTheSettingsPage() {
        HomeActivity home = home(true);
        // No rationale is set for any permission here, so the dialog sends the user to this app's
        // details page in the system settings.
        home.onRequestPermissionsResult(200, PERMISSIONS, new int[]{DENIED, DENIED, DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You need to allow access to all required permission to use the application", shadowOf(dialog).getMessage());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.vellavik.blurphotoeditor", settings.getDataString());
    }

    @Test
    public void cameraPictureGoesToCrop() {
        HomeActivity home = home(true);
        home.findViewById(R.id.btnCamera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.intent.getAction());
        assertEquals(1, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra("output");
        // A single insert shows that Home creates the MediaStore row the camera writes into before
        // capture starts.
        assertEquals(1, shadowOf(home.getContentResolver()).getInsertStatements().size());

        // The camera returns no data, so the path must come from the output row Home chose. The
        // index extra is 0 for the camera and 1 for the gallery.
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(dataPath(output), crop.getStringExtra("pic"));
        assertEquals(0, crop.getIntExtra("index", -1));
    }

    @Test
    public void cameraPictureSurvivesTheActivityBeingRecreated() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.get().findViewById(R.id.btnCamera).performClick();
        Uri output = shadowOf(controller.get()).getNextStartedActivityForResult().intent.getParcelableExtra("output");
        // recreate destroys the instance and builds a new one from its saved state. Given only the
        // request code, the new instance must still find the row chosen before.
        HomeActivity home = controller.recreate().get();
        home.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(dataPath(output), shadowOf(home).getNextStartedActivity().getStringExtra("pic"));
    }

    @Test
    public void galleryPictureGoesToCrop() {
        HomeActivity home = home(true);
        home.findViewById(R.id.btnGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(2, pick.requestCode);

        // An empty MediaStore row is inserted as the picked picture, and its URI comes back as the
        // result data.
        Uri picked = home.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(dataPath(picked), crop.getStringExtra("pic"));
        assertEquals(1, crop.getIntExtra("index", -1));
    }

    @Test
    public void backOpensTheExitScreen() {
        HomeActivity home = home(true);
        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
