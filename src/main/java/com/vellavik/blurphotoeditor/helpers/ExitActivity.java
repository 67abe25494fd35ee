/*
 * Exit screen with a random gradient background, a banner, a yes button that closes the app, a no
 * button that returns home, and a grid of other apps from a remote JSON catalog. onCreate wires
 * the listeners and starts AppListTask only when an active network exists. The task downloads the
 * catalog on a background thread, sorts its entries by at_arrange_id, keeps those that pass the
 * filter and adds them to the shared apps list. onPostExecute then binds that list to the grid on
 * the UI thread, so a grid position is also an index into apps. Back and the no button both go to
 * HomeActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.vellavik.blurphotoeditor.helpers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.vellavik.blurphotoeditor.HomeActivity;
import com.vellavik.blurphotoeditor.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends BaseActivity {
    GridView appGrid;
    AppGridAdapter adapter;
    /**
     * Filled by AppListTask in the background and bound to the grid afterwards; item clicks read
     * it by grid position.
     */
    ArrayList<AppInfo> apps;
    ImageButton yesButton,noButton;

    private String appListUrl = "https://apps.example/catalog/apps.json";

    @Override
    public void onBackPressed() {
        // If HomeActivity is already in the task, CLEAR_TOP removes the activities above it
        // instead of stacking a new copy.
        Intent intent = new Intent(this.getApplicationContext(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_activity);

        try {
            Random rand = new Random();
            // Two opaque colors, each channel drawn from 0 to 255; BOTTOM_TOP runs the gradient
            // from color1 at the bottom to color2 at the top.
            int color1 = Color.argb(255,rand.nextInt(256), rand.nextInt(256), rand.nextInt(256));
            int color2 = Color.argb(255,rand.nextInt(256), rand.nextInt(256), rand.nextInt(256));

            try {
                // Any exception here, such as a missing rl_main view, is swallowed and the layout
                // keeps its own background.
                findViewById(R.id.rl_main).setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{color1, color2}));
            } catch (Exception e) {
            }
        } catch (Exception e) {
            e.getStackTrace();
        }

        // rootView has to be captured before BannerHelper receives it.
        captureRootView();
        BannerHelper.loadBanner(getApplicationContext(), rootView, R.id.topLayout);

        appGrid = findViewById(R.id.listapp);
        apps = new ArrayList<AppInfo>();
        yesButton = findViewById(R.id.btn_yes);
        noButton = findViewById(R.id.btn_no);
        yesButton.setOnClickListener(new YesButtonListener(this));
        noButton.setOnClickListener(new HomeButtonListener(this));
        appGrid.setOnItemClickListener(new AppItemClickListener(this));
        // Without a network no task runs, and the grid is left with no adapter.
        if (isNetworkAvailable()){
            new AppListTask(this).execute(appListUrl);
        }
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network; any non-null result
        // counts as available, whatever its connection state.
        if (activeNetInfo != null) {
          return true;
        }
        else{
          return false;
        }
    }

    class YesButtonListener implements View.OnClickListener {
        final ExitActivity activity;

        YesButtonListener(ExitActivity exitActivity) {
            activity = exitActivity;
        }
        @Override
        public void onClick(View view) {
            // Broadcasts the "ACTION_CLOSE" action to any receiver registered for it before this
            // activity finishes.
            final Intent closeIntent = new Intent("ACTION_CLOSE");
            activity.sendBroadcast(closeIntent);
            activity.finish();
            // On API 16 and up, finishAffinity also finishes the activities below this one that
            // share its affinity.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                activity.finishAffinity();
        }
    }

    class HomeButtonListener implements View.OnClickListener {
        final ExitActivity activity;

        HomeButtonListener(ExitActivity exitActivity) {
            activity = exitActivity;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(activity.getApplicationContext(), HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.finish();
            activity.startActivity(intent);
        }
    }

    class AppItemClickListener implements AdapterView.OnItemClickListener {
        final ExitActivity activity;

        AppItemClickListener(ExitActivity exitActivity) {
            activity = exitActivity;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Opens the entry's store link; any exception, such as a bad position or an
                // unparsable link, is swallowed and the click does nothing.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.apps.get(position).getStoreLink().toString())));
            } catch (Exception e) {
            }
        }
    }

    class AppListTask extends AsyncTask<String, Void, Boolean> {
        final ExitActivity activity;

        AppListTask(ExitActivity exitActivity) {
            activity = exitActivity;
        }
        @Override
        protected Boolean doInBackground(String... url) {
            return fetchApps(url);
        }

        private Boolean fetchApps(String... url) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                // Only the first URL argument is used.
                HttpGet get = new HttpGet(url[0]);
                HttpResponse resp = httpClient.execute(get);
                // Any status other than 200 skips parsing and returns false, which shows the
                // toast.
                if (resp.getStatusLine().getStatusCode() == 200) {
                    String data = EntityUtils.toString(resp.getEntity());
                    JSONObject jsonObject = new JSONObject(data);
                    // The entries are read from the "attend" array of the top-level object.
                    JSONArray jsonArray = jsonObject.getJSONArray("attend");
                    JSONArray jsonArrayCopy = new JSONArray();
                    List<JSONObject> jsonValues = new ArrayList<JSONObject>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonValues.add(jsonArray.getJSONObject(i));
                    }
                    // Ascending by at_arrange_id: ids 3, 1, 2 are visited as 1, 2, 3.
                    Collections.sort( jsonValues, new ArrangeIdComparator(activity));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonArrayCopy.put(jsonValues.get(i));
                        // jsonArrayCopy receives the sorted objects in order, so index i reads the
                        // i-th sorted entry.
                        JSONObject object = jsonArrayCopy.getJSONObject(i);
                        AppInfo appInfo = new AppInfo();
                        appInfo.setAppName(object.getString("at_app_name"));
                        appInfo.setStoreLink(object.getString("at_store_link"));
                        appInfo.setArrangeId(object.getString("at_arrange_id"));
                        appInfo.setAccountNo(object.getString("at_account_no"));
                        appInfo.setAttachment(object.getString("at_attachment"));

                        // Skips the entry with the excluded app name and keeps only entries whose
                        // arrange id is the string "1".
                        if(!appInfo.getAppName().equals("Rangoli & Mehndi Designs")) {
                            if(appInfo.getArrangeId().equals("1")) apps.add(appInfo);
                        }
                    }
                    // True even when no entry passes the filter, so the grid is just empty and no
                    // toast appears.
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached on a non-200 status or on any exception; entries added before the failure
            // stay in apps.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            populateGrid(success);
        }

        private void populateGrid(Boolean success) {
            // The adapter is set even on failure, so the grid shows whatever entries were added
            // before it.
            adapter = new AppGridAdapter(activity.getApplicationContext(), R.layout.start_griditem, apps);
            appGrid.setAdapter(adapter);
            if (!success) {
                Toast.makeText(activity.getApplicationContext(), "Unable to fetch data from server", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
    /**
     * Orders catalog objects by integer at_arrange_id; getInt also accepts numeric strings such as
     * "2".
     */
    public class ArrangeIdComparator implements Comparator<Object> {

        final ExitActivity activity;
        public ArrangeIdComparator(ExitActivity exitActivity){
            activity = exitActivity;
        }
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareObjects((JSONObject)lhs, (JSONObject)rhs);
        }
        public int compareObjects(JSONObject object1, JSONObject object2) {
            return compareArrangeId(object1, object2);
        }
        public int compareArrangeId(JSONObject object1, JSONObject object2) {
            // If either id is missing or not numeric, the caught JSONException leaves comp at 0
            // and the pair counts as equal.
            int comp = 0;
            try {
                if ( object1.getInt("at_arrange_id") > object2.getInt("at_arrange_id") )
                    comp = 1;
                else
                if ( object1.getInt("at_arrange_id") < object2.getInt("at_arrange_id") )
                    comp = -1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return comp;
        }
    }
}
