/*
 * Shows the finished image passed in by file path and offers saving it or sending it to other
 * apps, alongside a grid of promoted apps loaded from a remote JSON list. onCreate decodes the
 * file named by the intent extra into the shared bitmap field, wires the four buttons to onClick,
 * and starts AppFetchTask when a network is reported. onClick routes by view id: the share paths
 * first insert the bitmap into MediaStore through saveBitmapToUri, while the save path runs
 * SaveImageTask. AppFetchTask fills appList in the background, ordered by ArrangeComparator, and
 * only then builds the adapter, so ItemClickListener indexes the same list the grid shows.
 */
package com.vellavik.blurphotoeditor;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.vellavik.blurphotoeditor.helpers.ActivityHelper;
import com.vellavik.blurphotoeditor.helpers.AppGridAdapter;
import com.vellavik.blurphotoeditor.helpers.AppInfo;
import com.vellavik.blurphotoeditor.helpers.BannerHelper;
import com.vellavik.blurphotoeditor.helpers.BaseActivity;
import com.vellavik.blurphotoeditor.helpers.InterstitialHelper;
import com.vellavik.blurphotoeditor.utils.AppConstants;
import com.vellavik.blurphotoeditor.utils.BitmapSaver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinalImageSaveActivity extends BaseActivity implements View.OnClickListener {

    public static String TAG = FinalImageSaveActivity.class.getSimpleName();
    Button facebookButton, saveButton, shareButton, whatsAppButton;
    String filePath;
    /**
     * Mutable ARGB_8888 copy of the decoded file, set once in onCreate and read by every share and
     * save path; it stays null if the file could not be read, and those paths then receive null.
     */
    Bitmap bitmap = null;
    GridView gridView;
    /**
     * Filled by AppFetchTask on its background thread and handed to AppGridAdapter only in
     * onFetchFinished; grid positions map one-to-one onto its indices.
     */
    ArrayList<AppInfo> appList;
    AppGridAdapter adapter;
    /**
     * Returns true whenever an active network entry exists; it does not query the connection state
     * any further.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
    /**
     * Inserts the bitmap into the shared MediaStore images collection under the title "Title" and
     * parses the returned string as a Uri, so every share adds one more gallery entry.
     */
    public Uri saveBitmapToUri(Context context, Bitmap bmp) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, "Title",null);
        return Uri.parse(path);
    }
    @Override
    public void onBackPressed() {
        ActivityHelper.onUserAction(getApplicationContext());
        super.onBackPressed();
    }
    /**
     * Source of the promoted-app list, passed to AppFetchTask as params[0].
     */
    private String jsonUrl = "https://promo.example/NamePicAcc.json";
    @Override
    public void onClick(View view) {


        // This button shares to the com.instagram.android package: the intent is pinned to that
        // package, then resolved to a concrete activity before launch.
        if (view.getId() == R.id.btnFacebook) {
            ActivityHelper.onUserAction(getApplicationContext());

            Intent instagramIntent = new Intent(Intent.ACTION_SEND);
            instagramIntent.setType("image/*");
            Uri uri = saveBitmapToUri(FinalImageSaveActivity.this, bitmap);
            instagramIntent.putExtra(Intent.EXTRA_STREAM, uri);
            instagramIntent.setPackage("com.instagram.android");

            // Only activities that accept the default category are listed.
            List<ResolveInfo> infoList = getPackageManager().queryIntentActivities(instagramIntent, PackageManager.MATCH_DEFAULT_ONLY);
            boolean instagramFound = false;

            for (ResolveInfo info : infoList) {
                if (info.activityInfo.packageName.startsWith("com.instagram.android")) {
                    instagramFound = true;
                    // The first matching activity is made explicit with setClassName, so
                    // startActivity opens it directly without a chooser.
                    instagramIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    break;
                }
            }
            // With no match a toast is shown instead of launching, since starting an intent that
            // no activity handles would throw ActivityNotFoundException.
            if (instagramFound)
            {startActivity(instagramIntent);}
            else
            {

                Toast.makeText(this, "Instagram App is not installed", Toast.LENGTH_LONG).show();
            }


        }

        // Restricted to the com.whatsapp package, and carries both the share text with
        // AppConstants.shareLink and the MediaStore image URI.
        if (view.getId() == R.id.btnWhatsApp) {

            ActivityHelper.onUserAction(getApplicationContext());
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("image/*");
            i.setPackage("com.whatsapp");
            i.putExtra(Intent.EXTRA_TEXT, "Download and Share app with friends "+AppConstants.shareLink);
            Uri uri = saveBitmapToUri(this, bitmap);
            i.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(i, "Share image using"));

            try {
                startActivity(i);
            } catch (ActivityNotFoundException e){
                // Shown when no activity in com.whatsapp accepts the send.
                Toast.makeText(this, "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
            }

        }

        if (view.getId() == R.id.btnShare)
        {
            ActivityHelper.onUserAction(this.getApplicationContext());
            Uri uri = saveBitmapToUri(getApplicationContext(), bitmap);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.putExtra(Intent.EXTRA_TEXT, AppConstants.shareLink);
            startActivity(Intent.createChooser(share, "Share Image"));



        }
        if (view.getId() == R.id.btnSave)
        {
            ActivityHelper.onUserAction(this.getApplicationContext());
            // Saving goes through SaveImageTask so that a progress dialog is up until its
            // onPostExecute dismisses it.
            new SaveImageTask().execute();

        }
    }

    /**
     * Order of calls: onPreExecute shows a non-cancelable dialog on the main thread,
     * doInBackground calls saveImage, and onPostExecute routes to onSaveFinished, which dismisses
     * the dialog and shows the toast.
     */
    class SaveImageTask extends AsyncTask<String ,String,String> {
        ProgressDialog progressDialog;
        /**
         * Posts the BitmapSaver call to the main thread with runOnUiThread and returns null
         * straight away, so the background step only queues the work.
         */
        protected String saveImage(String... args) {
            runOnUiThread(new Runnable() {
               @Override
                public void run() {
                   BitmapSaver bitmapSaver = new BitmapSaver();
                   bitmapSaver.saveBitmap(FinalImageSaveActivity.this,bitmap);
                }
            });
            return null;
        }

        /**
         * Calls the base onPostExecute, dismisses the dialog created in onPreExecute and shows the
         * success toast; the toast text does not depend on result.
         */
        protected void onSaveFinished(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Save successfully", Toast.LENGTH_LONG).show();
        }



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(FinalImageSaveActivity.this);
            progressDialog.setMessage("please wait Image is Saving........");
            // Non-cancelable, so the dialog stays up until onSaveFinished dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return saveImage(params);
        }

        protected void onPostExecute(final String result) {
            onSaveFinished(result);
        }
    }






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status-bar colouring needs API 21; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = FinalImageSaveActivity.this.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));



        }
        // The layout must be attached before the findViewById calls below, which otherwise return
        // null.
        setContentView(R.layout.activity_imagesave_final);
        captureRootView();
        BannerHelper.showInLayout(getApplicationContext(), this.rootView, R.id.topLayout);
        InterstitialHelper.load(getApplicationContext(), this.rootView);
        ActivityHelper.onUserAction(this.getApplicationContext());
        gridView = findViewById(R.id.grid_view);
        appList = new ArrayList<>();
        // The listener is attached before any data exists; it reads appList only at click time,
        // after AppFetchTask has filled it.
        gridView.setOnItemClickListener(new ItemClickListener());
        // Without a reported network the fetch is skipped and the grid never gets an adapter, so
        // it stays empty.
        if (isNetworkAvailable()) {

            AppFetchTask fetchTask = new AppFetchTask();
            fetchTask.execute(jsonUrl);
        }
        saveButton = findViewById(R.id.btnSave);
        shareButton = findViewById(R.id.btnShare);
        facebookButton = findViewById(R.id.btnFacebook);
        whatsAppButton = findViewById(R.id.btnWhatsApp);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        whatsAppButton.setOnClickListener(this);
        // Path of the image to show; a missing extra yields null, and new File(null) then throws
        // inside the try.
        filePath = getIntent().getStringExtra(AppConstants.imagePathExtra);
        try {
            File f = new File(filePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 10;
            options.inMutable = true;
            FileInputStream in = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // copy(ARGB_8888, true) gives a mutable bitmap; if decoding returned null this call
            // throws, the catch logs it, and bitmap remains null.
            bitmap= bitmap.copy(Bitmap.Config.ARGB_8888, true);
            ((ImageView) findViewById(R.id.final_image)).setImageBitmap(bitmap);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens the tapped app's store link with ACTION_VIEW; position indexes appList directly
     * because the adapter wraps that same list.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Any failure here, such as a bad position or no activity able to open the link, is
            // swallowed, so the tap does nothing.
            try {
                Intent iWebView = new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(position).getStoreLink().toString()));
                iWebView.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector leaves only action, category and data for
                // resolution, so any browsable handler of the link can open it.
                iWebView.setComponent(null);
                iWebView.setSelector(null);
                startActivity(iWebView);
            } catch (Exception e) {

            }

        }

    }
    /**
     * Started from onCreate only when a network is reported; doInBackground builds appList and
     * returns whether a 200 response was fully parsed, and onPostExecute sets up the grid either
     * way.
     */
    class AppFetchTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {


                HttpResponse response = new DefaultHttpClient().execute(new HttpGet(params[0]));
                // Any other status skips parsing and falls through to return false.
                if (response.getStatusLine().getStatusCode() == 200) {
                    JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity()));
                    // Entries sit under the "attend" key; a missing key throws JSONException,
                    // which is caught below.
                    JSONArray appsJson = json.getJSONArray("attend");
                    JSONArray sortedJsonArray = new JSONArray();

                    List<JSONObject> jsonValues = new ArrayList<JSONObject>();
                    for (int i = 0; i < appsJson.length(); i++) {
                        jsonValues.add(appsJson.getJSONObject(i));
                    }
                    // Collections.sort is stable, so entries with the same arrange id keep their
                    // server order.
                    Collections.sort(jsonValues, new ArrangeComparator());

                    // Each sorted entry is copied into sortedJsonArray and read back at the same
                    // index, so appJson is jsonValues.get(i).
                    for (int i = 0; i < appsJson.length(); i++) {
                        sortedJsonArray.put(jsonValues.get(i));
                        JSONObject appJson = sortedJsonArray.getJSONObject(i);
                        AppInfo appInfo = new AppInfo();

                        appInfo.setAppName(appJson.getString("at_app_name"));
                        appInfo.setStoreLink(appJson.getString("at_store_link"));
                        appInfo.setArrangeId(appJson.getString("at_arrange_id"));
                        appInfo.setAccountNo(appJson.getString("at_account_no"));
                        appInfo.setAttachment(appJson.getString("at_attachment"));
                        // One app name is dropped outright; of the rest only entries whose
                        // at_arrange_id string is exactly "1" are kept, so "01" would be left out
                        // even though it sorts as 1.
                        if (appInfo.getAppName().equals("Rangoli & Mehndi Designs"))
                        {

                        }
                        else  if(appInfo.getArrangeId().equals("1"))
                        {
                           // appList grows here, off the main thread; an exception partway through
                           // leaves the entries added so far in place.
                           appList.add(appInfo);
                        }

                    }
                    return true;
                }
            } catch (ParseException e1) {
                e1.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            // Reached on a non-200 status or after any caught exception.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean status) {
            onFetchFinished(status);
        }

        /**
         * The adapter is built over appList whatever the status, so a partial list from a failed
         * parse is still shown, followed by the failure toast.
         */
        private void onFetchFinished(Boolean status) {
            adapter = new AppGridAdapter(getApplicationContext(), R.layout.start_griditem, appList);
            gridView.setAdapter(adapter);
            if (!status) {
                Toast.makeText(getApplicationContext(), "Unable to fetch data from server", Toast.LENGTH_SHORT).show();
            }
        }
    }
    // Orders entries by ascending "at_arrange_id".
    public class ArrangeComparator implements Comparator<JSONObject> {

        @Override
        public int compare(JSONObject o1, JSONObject o2) {
            return compareJsonObjects(o1, o2);
        }

        public int compareJsonObjects(JSONObject o1, JSONObject o2){
            return compareArrangeIds(o1, o2);
        }


        /**
         * Compares the ids as integers through getInt, which also parses numeric strings: for "2"
         * and "10", 2 < 10 gives -1, so "2" sorts first, unlike plain string order. If either
         * value is missing or not numeric, the JSONException is caught and the pair counts as
         * equal (0).
         */
        public int compareArrangeIds(JSONObject o1, JSONObject o2) {
            int result = 0;
            try {
                if(o1.getInt("at_arrange_id") > o2.getInt("at_arrange_id")){
                    result = 1;
                }else if(o1.getInt("at_arrange_id") < o2.getInt("at_arrange_id")){
                    result =-1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
