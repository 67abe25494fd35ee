/*
 * Start screen that takes a photo from the camera or the gallery, resolves it to a file path and
 * hands it to CropActivity, and opens CreationActivity for the album. onCreate restores the
 * pending camera URI, sets up the window and ad helpers, asks for storage and camera permissions
 * when any is missing, and wires three buttons to onClick. onClick launches the camera (request
 * code 1) or the picker (code 2) for a result, and onActivityResult maps each code back to a
 * MediaStore query. Permission replies arrive in onRequestPermissionsResult under code 200, which
 * confirms, asks again, or points the user to the app settings page.
 */
package com.vellavik.blurphotoeditor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.vellavik.blurphotoeditor.helpers.ActivityHelper;
import com.vellavik.blurphotoeditor.helpers.BannerHelper;
import com.vellavik.blurphotoeditor.helpers.BaseActivity;
import com.vellavik.blurphotoeditor.helpers.ExitActivity;
import com.vellavik.blurphotoeditor.helpers.InterstitialHelper;

public class HomeActivity extends BaseActivity implements View.OnClickListener {



    /**
     * cameraImageUri is the MediaStore row created before the camera launch and must outlive a
     * recreation of this activity; galleryImageUri holds the picker's returned URI.
     */
    private Uri cameraImageUri, galleryImageUri;

    ImageView cameraButton, galleryButton , albumButton;



    /**
     * Shows msg with an OK button that runs listener; Cancel finishes this activity, so declining
     * the request closes the start screen.
     */
    private void showDialog(String msg, android.content.DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg).setPositiveButton("OK", listener).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Requests all three permissions under code 200, the value onRequestPermissionsResult switches
     * on; the array order (write, read, camera) fixes the grantResults indices read there.
     */
    private void requestAppPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA
        }, 200);
    }

    /**
     * True only when all three permissions are granted; one missing is enough to trigger the
     * request in onCreate.
     */
    private boolean hasAppPermissions() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so no crop screen opens.
        if (resultCode == RESULT_OK) {

            // Code 1 is the camera capture; the photo was written to cameraImageUri, created
            // before launch and kept in the saved state, so the intent data is not used.
            if (requestCode == 1) {
                ContentResolver contentResolver = getContentResolver();
                String[] projections = {MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.MediaColumns.DATA};
                Cursor cursor = contentResolver.query(cameraImageUri, projections, null, null, null);
                // The DATA column gives the file path that is passed on in the "pic" extra; a null
                // cursor or an empty result would throw here.
                cursor.moveToFirst();
                String picturePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                cursor.close();
                Intent intent = new Intent(getApplicationContext(), CropActivity.class);
                intent.putExtra("pic", picturePath);
                // The "index" extra distinguishes the source: 0 for the camera here, 1 for the
                // gallery below.
                intent.putExtra("index", 0);
                startActivity(intent);
            } else if (requestCode == 2) {
                // Only the single URI from getData is read, even though the picker was started
                // with EXTRA_ALLOW_MULTIPLE.
                galleryImageUri = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(galleryImageUri, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                Intent intent = new Intent(getApplicationContext(), CropActivity.class);
                intent.putExtra("pic", picturePath);
                intent.putExtra("index", 1);
                startActivity(intent);
            }
        }
    }


    @Override
    public void onBackPressed() {
        ActivityHelper.onUserAction(this.getApplicationContext());
        // The default back handling runs first, then ExitActivity is started with CLEAR_TOP; any
        // failure to start it, including a missing class, is swallowed so back still completes.
        super.onBackPressed();
        try {
            Intent intent = new Intent(getApplicationContext(),ExitActivity.class);
            intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        catch (NoClassDefFoundError e2)
        {

        }
        catch (Exception e3){

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCamera) {
            // Inserting empty ContentValues reserves a new image row in external storage; its URI
            // goes to the camera as EXTRA_OUTPUT so the photo is written into that row.
            ContentValues values = new ContentValues();
            cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            // Request code 1 matches the camera branch in onActivityResult.
            startActivityForResult(intent, 1);
        }

        if (v.getId() == R.id.btnGallery) {
            Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent1.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,true);
            // Request code 2 matches the gallery branch in onActivityResult.
            startActivityForResult(intent1, 2);

        }
        if (v.getId() == R.id.btnAlbum)
        {
            Intent intent = new Intent(this, CreationActivity.class);
            startActivity(intent);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back at the start of onCreate, so a camera result that arrives after recreation can
        // still query the reserved row.
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring before anything else keeps cameraImageUri valid for an onActivityResult that
        // follows a recreation.
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = HomeActivity.this.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));



        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.content_start);

        runStartupChecks();
        captureRootView();

        BannerHelper.show(getApplicationContext(), rootView);
        InterstitialHelper.load(getApplicationContext(), rootView);
        ActivityHelper.onUserAction(this.getApplicationContext());

        // Asks only when at least one permission is missing; the answer arrives later in
        // onRequestPermissionsResult.
        if(!hasAppPermissions())
        {
            requestAppPermissions();
        }
        albumButton = findViewById(R.id.btnAlbum);
        albumButton.setOnClickListener(this);

        cameraButton = findViewById(R.id.btnCamera);
        cameraButton.setOnClickListener(this);

        galleryButton = findViewById(R.id.btnGallery);
        galleryButton.setOnClickListener(this);
    }

    @Override

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 200:
                // An empty grantResults means the request was interrupted, so nothing is shown.
                if (grantResults.length > 0) {
                    boolean storageWriteAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean storageReadAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean cameraAccepted = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    // All three must be granted for the confirmation toast; otherwise, on API 23
                    // and up, the user is asked again or sent to settings, and on older APIs
                    // nothing further happens.
                    if (storageWriteAccepted && storageReadAccepted && cameraAccepted) {
                        Toast.makeText(this, "Permission Granted, Now you can access all features of app.", Toast.LENGTH_SHORT).show();
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // True means the user denied one of them without choosing "don't ask
                        // again", so asking again in-app can still work.
                        if (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                || shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                                || shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA)) {
                            // OK re-requests all three under code 200, so the answer comes back to
                            // this same method; the break after it skips the settings dialog
                            // below.
                            showDialog("You need to allow access to all the permissions", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                                android.Manifest.permission.CAMERA
                                        }, 200);
                                    }
                                }
                            });
                            break;
                        }
                        // Reached when no rationale applies, meaning the denials are permanent;
                        // the only way left is the app's details page in system settings, opened
                        // through the package URI.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("You need to allow access to all required permission to use the application").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        });
                        builder.create().show();
                    }

                }


                break;
            default:
                break;
        }
    }


}
