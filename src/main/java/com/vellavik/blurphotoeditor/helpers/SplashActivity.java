/*
 * Decides at start whether to fetch the promotion config, fills the static fields from it on a
 * background thread, and opens HomeActivity once the fetch ends, whatever its result. Without a
 * network it opens HomeActivity at once. The fields live for the whole process, so values from one
 * fetch stay until the next fetch overwrites them.
 */
package com.vellavik.blurphotoeditor.helpers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;

import com.vellavik.blurphotoeditor.HomeActivity;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Launcher: fetches the promotion config that BaseActivity reads (latest version, new app and its
 * banners) when a network is reported, then opens HomeActivity.
 */
public class SplashActivity extends Activity {

	public static String latestVersion;
	// Stays "false" unless the config says otherwise, so a failed fetch shows no new-app dialog.
	public static String showNewApp = "false";
	public static String newAppName;
	public static String newAppUsers;
	public static String newAppDescription;
	public static String newAppLink;
	public static Bitmap newAppIcon;
	public static String firstBannerImage;
	public static String secondBannerImage;
	public static String thirdBannerImage;
	public static String fourthBannerImage;
	public static String fifthBannerImage;

	private String configUrl = "https://promo.example/config.json";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// NetworkChecker only reports a connection. The fetch itself can still fail, and the task
		// handles that.
		if (new NetworkChecker(this).isConnected()) {
			new ConfigFetchTask().execute(configUrl);
		} else {
			openHome();
		}
	}

	/**
	 * finish takes the splash off the back stack, so back from HomeActivity does not return here.
	 */
	private void openHome() {
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}

	class ConfigFetchTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpResponse response = httpClient.execute(new HttpGet(params[0]));
				if (response.getStatusLine().getStatusCode() == 200) {
					JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity()));
					latestVersion = json.getString("version");
					newAppName = json.getString("app_name");
					newAppUsers = json.getString("app_users");
					newAppDescription = json.getString("app_description");
					newAppLink = json.getString("app_link");
					firstBannerImage = json.getString("banner1");
					secondBannerImage = json.getString("banner2");
					thirdBannerImage = json.getString("banner3");
					fourthBannerImage = json.getString("banner4");
					fifthBannerImage = json.getString("banner5");
					HttpResponse icon = httpClient.execute(new HttpGet(json.getString("app_icon")));
					// decodeStream gives null when the body is not a picture, and newAppIcon then
					// holds null.
					newAppIcon = BitmapFactory.decodeStream(icon.getEntity().getContent());
					// Set last, so the dialog is only asked for when everything it shows is here.
					showNewApp = json.getString("show_new_app");
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean status) {
			// status is ignored, so success and failure both go on to HomeActivity.
			openHome();
		}
	}
}
