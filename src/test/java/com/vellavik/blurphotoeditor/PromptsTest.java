/*
 * Robolectric tests of the three prompts HomeActivity can show on launch: the rating dialog, the
 * update prompt and the new-app dialog. Each test launches HomeActivity one or more times through
 * launchHome. launchHome clears Robolectric's record of shown dialogs first, so shownWith sees
 * only the dialogs of the latest launch. Within a test, the default SharedPreferences carry the
 * flags that decide whether a prompt comes back ("firstTime", "rateit", "appnew"). The static
 * SplashActivity fields that drive the update and new-app prompts are set before each test.
 */
package com.vellavik.blurphotoeditor;

import static com.vellavik.blurphotoeditor.TestSupport.idleUntil;
import static com.vellavik.blurphotoeditor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vellavik.blurphotoeditor.helpers.RatingDialog;
import com.vellavik.blurphotoeditor.helpers.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class PromptsTest {
    /**
     * The app's default preferences, read back to check the flags the prompts write.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * The SplashActivity fields are static, so they outlive a test in the same JVM. With
     * latestVersion "1.0", a launch shows no update prompt, as updatePromptOnlyForAnotherVersion
     * checks.
     */
    @Before
    public void freshProcess() {
        SplashActivity.showNewApp = "false";
        SplashActivity.latestVersion = "1.0";
    }

    private HomeActivity launchHome() {
        // Without this reset, shownWith could find a still-showing dialog from an earlier launch.
        ShadowDialog.reset();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    // The dialog of this launch that shows the view with this id, or null.
    private static Dialog shownWith(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static void click(Dialog dialog, int viewId) {
        dialog.findViewById(viewId).performClick();
        // Runs the work the click posted, such as a dismiss or a started activity, before the test
        // asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratingPromptFromTheThirdLaunchMailsTheFeedback() {
        // The first two launches show no rating prompt; only the third does.
        launchHome();
        launchHome();
        assertNull(shownWith(R.id.rating_bar));
        HomeActivity home = launchHome();
        Dialog rating = shownWith(R.id.rating_bar);
        assertTrue(rating instanceof RatingDialog);
        TextView message = (TextView) rating.findViewById(R.id.rating_message);
        assertEquals("How was your experience with us? Please rate the app.", message.getText().toString());
        assertEquals(home.getResources().getColor(R.color.black), message.getCurrentTextColor());
        assertEquals(home.getResources().getColor(R.color.grey_500), ((TextView) rating.findViewById(R.id.rating_not_now)).getCurrentTextColor());
        assertEquals(5, ((RatingBar) rating.findViewById(R.id.rating_bar)).getNumStars());

        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(1);
        // A one-star rating keeps the dialog open and reveals the feedback box.
        assertEquals(View.VISIBLE, rating.findViewById(R.id.feedback_group).getVisibility());
        assertEquals("Tell us where we can improve", ((EditText) rating.findViewById(R.id.feedback_text)).getHint().toString());
        ((EditText) rating.findViewById(R.id.feedback_text)).setText("Too slow");
        click(rating, R.id.feedback_submit);

        // The mail intent comes wrapped in a chooser, under EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("feedback@app.example", email.getData().getSchemeSpecificPart());
        // The body begins with the typed feedback and a newline; whatever follows is not checked.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("Too slow\n"));
        // Sending feedback sets "rateit", the same flag that "Never" sets in
        // notNowOnlyClosesAndNeverEndsThePrompt, where it stops the prompt from coming back.
        assertTrue(prefs.getBoolean("rateit", false));
        assertFalse(rating.isShowing());
    }

    @Test
    public void topRatingOpensTheStorePage() {
        // With "firstTime" preset to 5, the first launch of this test already shows the prompt.
        prefs.edit().putInt("firstTime", 5).commit();
        HomeActivity home = launchHome();
        Dialog rating = shownWith(R.id.rating_bar);
        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(5);
        // Setting five stars alone opens the store page and closes the dialog, with no submit
        // click.
        assertEquals("market://details?id=com.vellavik.blurphotoeditor", shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(rating.isShowing());
    }

    @Test
    public void notNowOnlyClosesAndNeverEndsThePrompt() {
        prefs.edit().putInt("firstTime", 5).commit();
        launchHome();
        // "Not now" leaves "rateit" unset, so the next launch shows the prompt again.
        click(shownWith(R.id.rating_bar), R.id.rating_not_now);
        assertNull(shownWith(R.id.rating_bar));
        assertFalse(prefs.contains("rateit"));

        launchHome();
        click(shownWith(R.id.rating_bar), R.id.rating_never);
        assertTrue(prefs.getBoolean("rateit", false));
        launchHome();
        // After "Never", later launches show no rating prompt.
        assertNull(shownWith(R.id.rating_bar));
    }

    @Test
    public void updatePromptOnlyForAnotherVersion() {
        launchHome();
        // The update prompt is found by its positive button; with the version at "1.0" it does not
        // appear.
        assertNull(shownWith(R.id.dialog_button_positive));

        SplashActivity.latestVersion = "2.0";
        launchHome();
        click(shownWith(R.id.dialog_button_negative), R.id.dialog_button_negative);
        // The negative button only closes the prompt. The next launch shows it again.
        assertNull(shownWith(R.id.dialog_button_positive));

        HomeActivity home = launchHome();
        click(shownWith(R.id.dialog_button_positive), R.id.dialog_button_positive);
        assertEquals("market://details?id=com.vellavik.blurphotoeditor", shadowOf(home).getNextStartedActivity().getDataString());
        assertNull(shownWith(R.id.dialog_button_positive));
    }

    @Test
    public void newAppDialogFromTheConfigInstallsAndTurnsItsBanners() {
        // Runs the real splash screen, whose fetch fills the new-app fields. Home is then built
        // from the intent the splash started.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Clears the splash's dialogs so that only home's dialogs are searched.
        ShadowDialog.reset();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();

        Dialog newApp = shownWith(R.id.pager);
        assertEquals("Sketch Maker", ((TextView) newApp.findViewById(R.id.appname)).getText().toString());
        assertEquals("10,000+", ((TextView) newApp.findViewById(R.id.appuser)).getText().toString());
        assertEquals("Turn photos into pencil sketches.", ((TextView) newApp.findViewById(R.id.txt_desc)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) newApp.findViewById(R.id.app_icon)).getDrawable()).getBitmap());
        ViewPager pager = (ViewPager) newApp.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        // Index 2 is the third of the five banners.
        assertEquals("https://promo.example/img/banner3.png", pager.getAdapter().getItem(2));
        // the first tick shows page 0 again, then one page every 3 s
        waitUntil(() -> pager.getDisplayedChild() == 1);
        // Times how long page 1 stays up before page 2 appears. With a 3 s period the gap should
        // be near 3000 ms; the 4500 ms bound leaves slack for the polling in waitUntil.
        long pageOneShown = System.currentTimeMillis();
        waitUntil(() -> pager.getDisplayedChild() == 2);
        assertTrue(System.currentTimeMillis() - pageOneShown < 4500);

        click(newApp, R.id.btn_install);
        assertEquals("market://details?id=com.example.sketchmaker", shadowOf(home).getNextStartedActivity().getDataString());
        // Installing also stores the link and sets "appnew".
        assertTrue(prefs.getBoolean("appnew", false));
        assertEquals("market://details?id=com.example.sketchmaker", prefs.getString("applink", null));
        // the closed dialog's banners stop turning
        int shown = pager.getDisplayedChild();
        // idleUntil must run out its 4000 ms, more than one 3 s period, without the page changing.
        assertFalse(idleUntil(() -> pager.getDisplayedChild() != shown, 4000));
        launchHome();
        // After the install, a later launch shows no new-app dialog.
        assertNull(shownWith(R.id.pager));
    }
}
