/*
 * Tests of SplashActivity's start-up. Its fetch from PromoServer fills static config fields, and
 * the splash then opens HomeActivity. The fetch finds nothing when the server's root folder is
 * empty, and there is no fetch at all when no network is active. In both cases home still opens.
 * launch waits for the started intent and checks that it targets HomeActivity.
 */
package com.vellavik.blurphotoeditor;

import static com.vellavik.blurphotoeditor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.vellavik.blurphotoeditor.helpers.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import promo.PromoServer;

import java.io.File;

@RunWith(AppTestRunner.class)
public class StartTest {
    @Rule
    public TemporaryFolder emptyServer = new TemporaryFolder();

    /**
     * Runs both before and after each test, so the static config neither comes in from nor leaks
     * into other tests in the JVM.
     */
    @Before
    @After
    public void freshProcess() {
        SplashActivity.showNewApp = "false";
        SplashActivity.latestVersion = null;
    }

    private Intent launch() {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void launcherFillsTheConfigAndOpensHome() {
        launch();
        // Every value comes from the config PromoServer serves. The icon is decoded, and its width
        // of 48 shows that.
        assertEquals("2.0", SplashActivity.latestVersion);
        assertEquals("true", SplashActivity.showNewApp);
        assertEquals("Sketch Maker", SplashActivity.newAppName);
        assertEquals("10,000+", SplashActivity.newAppUsers);
        assertEquals("Turn photos into pencil sketches.", SplashActivity.newAppDescription);
        assertEquals("market://details?id=com.example.sketchmaker", SplashActivity.newAppLink);
        assertEquals(48, SplashActivity.newAppIcon.getWidth());
        assertEquals("https://promo.example/img/banner1.png", SplashActivity.firstBannerImage);
        assertEquals("https://promo.example/img/banner5.png", SplashActivity.fifthBannerImage);
    }

    @Test
    public void missingConfigStillOpensHomeWithoutNewAppDialog() {
        File served = PromoServer.root;
        // Serves an empty temporary folder, so the config fetch finds nothing. The static root is
        // restored in finally so other tests get the real config.
        PromoServer.root = emptyServer.getRoot();
        try {
            Intent home = launch();
            // With no config, latestVersion stays null.
            assertNull(SplashActivity.latestVersion);
            Robolectric.buildActivity(HomeActivity.class, home).setup();
            // the update prompt is the only dialog: its layout has no new-app icon
            assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.app_icon));
        } finally {
            PromoServer.root = served;
        }
    }

    @Test
    public void withoutNetworkHomeOpensAtOnce() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash starts home during setup without waiting, and the
        // config fields keep their reset values.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        assertFalse("true".equals(SplashActivity.showNewApp));
        assertNull(SplashActivity.latestVersion);
    }
}
