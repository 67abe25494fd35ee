/*
 * Base activity that runs the launch-time prompts in runStartupChecks. It counts launches in the
 * default shared preferences and offers a rating dialog from the third launch on. It offers an
 * update whenever the installed version name differs from SplashActivity.latestVersion. It can
 * also show a dialog promoting another app, with a banner of five images that advances on its own.
 * Remote values are read from static fields of SplashActivity when runStartupChecks runs. The
 * banner position, page count and pager are static, and the timer that drives them stops when the
 * promo dialog is dismissed or the activity is destroyed.
 */
package com.vellavik.blurphotoeditor.helpers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellavik.blurphotoeditor.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends AppCompatActivity {

	private NetworkChecker networkChecker;
	/**
	 * Static, so it is shared by every activity instance and holds whichever view captureRootView
	 * stored last.
	 */
	public static View rootView;
	private String versionName;
	/**
	 * Index of the next page the timer will show; being static, it carries over between instances
	 * and between promo dialogs.
	 */
	private static int currentPage =0;
	private static int pageCount =0;
	CirclePageIndicator pageIndicator;
	private ArrayList<String> bannerImages = new ArrayList<>();
	/**
	 * Cancelled by the install button, and its dismissal stops the banner timer.
	 */
	AlertDialog newAppDialog = null;
	AlertDialog updateDialog = null;
	private static ViewPager bannerPager;
	private Timer timer;

	/**
	 * Needs bannerPager and pageIndicator assigned first, from the new-app dialog layout, and
	 * newAppDialog created.
	 * pageCount is 5 because five banner slots are always added.
	 */
	private void setupBanner() {
		//for banner
		bannerImages.add(SplashActivity.firstBannerImage);
		bannerImages.add(SplashActivity.secondBannerImage);
		bannerImages.add(SplashActivity.thirdBannerImage);
		bannerImages.add(SplashActivity.fourthBannerImage);
		bannerImages.add(SplashActivity.fifthBannerImage);
		pageCount = bannerImages.size();

		bannerPager.setAdapter(new BannerPagerAdapter(this, bannerImages));
		pageIndicator.setViewPager(bannerPager);
		float density = getResources().getDisplayMetrics().density;
		pageIndicator.setRadius(5 * density);
		final Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Wraps after the last page: with five images, showing page 4 sets currentPage to
				// 5 through onPageSelected, and the next tick resets it to 0.
				if (currentPage == pageCount) {
					currentPage = 0;
				}
				// Shows the page at currentPage and then adds one to it; onPageSelected then sets
				// the same value again.
				bannerPager.setCurrentItem(currentPage++, true);
			}
		};
		// The timer fires every 3000 ms after a 3000 ms delay until the new-app dialog closes or the
		// activity is destroyed. Its thread only posts, so the page change runs on the thread that
		// created the handler.
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				handler.post(runnable);
			}
		}, 3000, 3000);
		newAppDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				timer.cancel();
			}
		});
		pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				// A page change, by a swipe or by a tick, sets the auto-advance position so the next
				// tick continues after the page shown.
				currentPage = page + 1;
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer is only assigned in setupBanner, so it is null when this instance never showed the
		// promo dialog.
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * ExitActivity calls this after setContentView and then passes rootView to BannerHelper.
	 */
	public void captureRootView(){
		rootView = this.getWindow().getDecorView().getRootView();
	}
	protected void runStartupChecks() {
		networkChecker = new NetworkChecker(this);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Launch counter, read, incremented and committed on every call, so the first call stores
		// 1 and the third stores 3.
		int run = pref.getInt("firstTime",0);
		run = run+1;
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("firstTime", run);
		editor.commit();

		// The rating prompt needs a connection, a count of at least 3 and no "rateit" key; this
		// method writes that key only after feedback is submitted.
		if(networkChecker.isConnected() && run>=3 && !pref.contains("rateit")) {
			new RatingDialog.RatingDialogBuilder(this)
					.setStarCount(5)
					.setThreshold(4.0f)
					.setMessage("How was your experience with us? Please rate the app.")
					.setMessageColor(R.color.black)
					.setNotNowText("Not Now")
					.setNeverText("Never")
					.setNeverColor(R.color.white)
					.setNotNowColor(R.color.grey_500)
					.setFeedbackTitle("Submit Feedback")
					.setFeedbackHint("Tell us where we can improve")
					.setSubmitText("Submit")
					.setCancelText("Cancel").setCancelColor(R.color.accent)
					.setPositiveButtonBackground(R.drawable.button_selector_positive)
					.setNegativeButtonBackground(R.drawable.button_selector_negative)
					.setRatingListener(new RatingDialog.RatingListener() {
						@Override
						public void onRatingSelected(float rating, boolean thresholdCleared) {
						}
					})
					.setFeedbackListener(new RatingDialog.FeedbackListener() {
						@Override
						public void onFeedbackSubmitted(String feedback) {

							// Collects the kernel version, incremental build, API level, device,
							// model and product, which are appended under a separator after the
							// user's text in the mail body.
							String appName = getString(R.string.app_name);
							String androidOs = System.getProperty("os.version");
							String androidOsIncremental = Build.VERSION.INCREMENTAL;
							String apiLevel = Build.VERSION.SDK_INT + "";
							String device = Build.DEVICE;
							String model = Build.MODEL;
							String product = Build.PRODUCT;
							//Getting Device info
							String bugMail = "Device Info:" +
									"\n OS Version: "+ androidOs+"("+androidOsIncremental + ")" +
									"\n OS API Level: " + apiLevel +
									"\n Device: " + device +
									"\n Model (and Product): " + model + " ("+ product + ")";

							//Creating Email Content
							Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
									"mailto", "feedback@app.example", null));
							// The subject is the app name followed by "-Feedback".
							email.putExtra(Intent.EXTRA_SUBJECT, appName+"-Feedback");
							email.putExtra(Intent.EXTRA_TEXT, feedback+"\n\n_______________________________________"+bugMail);

							//This will show all the app which will take email intent
							startActivity(Intent.createChooser(email, "Send email..."));
							//Saving preferences
							SharedPreferences.Editor editor = pref.edit();
							// Once this key exists, the rating condition above is false on every
							// later launch.
							editor.putBoolean("rateit", true);
							editor.commit();
						}
					})
					.create()
					.show();
		}

		// check for new version
		try {
			versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if(networkChecker.isConnected()) {
			// A plain string comparison, so any difference from SplashActivity.latestVersion,
			// older or newer, shows the dialog, and it shows again on each call until the two
			// match.
			if(!versionName.equals(SplashActivity.latestVersion)) {
				LayoutInflater inflater =(LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
				View v = inflater.inflate(R.layout.dialog_update, null);
				TextView dialogButtonNo = v.findViewById(R.id.dialog_button_negative);
				TextView dialogButtonYes = v.findViewById(R.id.dialog_button_positive);
				AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
				builder.setView(v);
				updateDialog = builder.create();
				dialogButtonNo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						updateDialog.cancel();
					}
				});
				dialogButtonYes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens this package's store details page through a market URI built from
						// the package name, then closes the dialog.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BaseActivity.this.getPackageName())));
						updateDialog.cancel();
					}
				});
				updateDialog.show();
			}
		}

		// app in banner
		SharedPreferences dialogShown = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor etor = dialogShown.edit();

		if(run == 0){
			SharedPreferences.Editor sharedPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
			sharedPreferencesEditor.putString("applink",SplashActivity.newAppLink);
			sharedPreferencesEditor.commit();
		}
		else {
			// A stored link that differs from SplashActivity.newAppLink means a different app is
			// being promoted, so "appnew" is cleared and the dialog can show again.
			String str = PreferenceManager.getDefaultSharedPreferences(this).getString("applink", "");
			if(!str.equals(SplashActivity.newAppLink)) {
				etor.putBoolean("appnew",false);
				etor.commit();
			}
		}
		// "appnew" becomes true once the install button is pressed for the current link; when the
		// key is absent it reads as false.
		Boolean newAppHandled = dialogShown.getBoolean("appnew",false);
		etor.putBoolean("appnew",newAppHandled);
		// showNewApp is a string flag compared with "true", and the dialog needs it and an
		// unhandled link together.
		if ((newAppHandled == false) && SplashActivity.showNewApp.equals("true")) {
			LayoutInflater inflater =(LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.newapp, null);
			ImageView image = v.findViewById(R.id.app_icon);
			image.setImageBitmap(SplashActivity.newAppIcon);
			TextView text = v.findViewById(R.id.appname);
			text.setText(SplashActivity.newAppName);
			TextView dloads = v.findViewById(R.id.appuser);
			dloads.setText(String.valueOf(SplashActivity.newAppUsers));
			TextView descr = v.findViewById(R.id.txt_desc);
			descr.setText(String.valueOf(SplashActivity.newAppDescription));
			ImageView installButton = v.findViewById(R.id.btn_install);
			installButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(SplashActivity.newAppLink));
					startActivity(intent);
					// Cancelling fires the dismiss listener set in setupBanner, which stops the
					// banner timer.
					newAppDialog.cancel();
					SharedPreferences.Editor etor = dialogShown.edit();
					etor.putBoolean("appnew",true);
					etor.commit();
					// Stores the link just acted on, so the comparison above keeps the dialog
					// hidden until SplashActivity.newAppLink changes.
					SharedPreferences.Editor sharedPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(getApplication()).edit();
					sharedPreferencesEditor.putString("applink",SplashActivity.newAppLink);
					sharedPreferencesEditor.commit();
				}
			});
			// The pager, the indicator and newAppDialog must all be assigned before setupBanner,
			// which uses each of them.
			bannerPager = v.findViewById(R.id.pager);
			pageIndicator = v.findViewById(R.id.indicator);
			AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
			builder.setView(v);
			newAppDialog = builder.create();
			newAppDialog.show();
			//setup banner
			setupBanner();
		}
	}

}
