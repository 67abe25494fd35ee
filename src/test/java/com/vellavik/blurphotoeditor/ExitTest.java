/*
 * Checks the exit screen against the promotion server that the runner starts. It covers the app
 * grid and its icons, a tap opening the store, the toast when a list cannot be used, and where
 * Yes, No and back lead. Network loads are asynchronous, so grid contents and icons are awaited
 * with waitUntil.
 */
package com.vellavik.blurphotoeditor;

import static com.vellavik.blurphotoeditor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellavik.blurphotoeditor.helpers.ExitActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import promo.PromoServer;

import java.io.File;
import java.nio.file.Files;

@RunWith(AppTestRunner.class)
public class ExitTest {
    @Rule
    public TemporaryFolder brokenServer = new TemporaryFolder();

    private ExitActivity exit() {
        return Robolectric.buildActivity(ExitActivity.class).setup().get();
    }

    private void assertOpensHome(ExitActivity exit) {
        assertTrue(exit.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gridShowsTheKeptAppsWithIconsAndOpensTheTappedOne() {
        ExitActivity exit = exit();
        GridView grid = (GridView) exit.findViewById(R.id.listapp);
        // The grid is expected to show exactly two apps from the served list, in this order.
        waitUntil(() -> grid.getChildCount() == 2);
        assertEquals("Collage Maker", ((TextView) grid.getChildAt(0).findViewById(R.id.appname)).getText().toString());
        assertEquals("Name Art", ((TextView) grid.getChildAt(1).findViewById(R.id.appname)).getText().toString());
        ImageView icon = (ImageView) grid.getChildAt(0).findViewById(R.id.app_icon);
        // Icons arrive through Picasso after the text, so the drawable is awaited until it is 48
        // pixels wide.
        waitUntil(() -> icon.getDrawable() != null && icon.getDrawable().getIntrinsicWidth() == 48);

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The tapped app's own package is opened in the store through a market details URI.
        assertEquals("market://details?id=com.example.collage", store.getDataString());
    }

    @Test
    public void failedListsShowTheToast() throws Exception {
        File catalog = brokenServer.newFolder("catalog");
        // Only catalog/apps.json exists under this root, so any other list requested from it is
        // not found.
        Files.write(new File(catalog, "apps.json").toPath(), "{\"attend\": [{\"at_app_name\": \"No Link\"}]}".getBytes());
        File served = PromoServer.root;
        // PromoServer.root is a single static shared with the running server, so pointing it here
        // changes what the app fetches. The finally block restores it for the tests that follow.
        PromoServer.root = brokenServer.getRoot();
        try {
            // an entry without its keys
            GridView grid = (GridView) exit().findViewById(R.id.listapp);
            waitUntil(() -> grid.getAdapter() != null);
            assertEquals("Unable to fetch data from server", ShadowToast.getTextOfLatestToast());
            assertEquals(0, grid.getAdapter().getCount());

            // no list at all (404) on the result screen
            ShadowToast.reset();
            // The reset drops the earlier toast, so the next assertion sees only the result
            // screen's own toast.
            FinalImageSaveActivity result = Robolectric.buildActivity(FinalImageSaveActivity.class).setup().get();
            waitUntil(() -> ((GridView) result.findViewById(R.id.grid_view)).getAdapter() != null);
            assertEquals("Unable to fetch data from server", ShadowToast.getTextOfLatestToast());
        } finally {
            PromoServer.root = served;
        }
    }

    @Test
    public void yesClosesTheApp() {
        ExitActivity exit = exit();
        exit.findViewById(R.id.btn_yes).performClick();
        assertTrue(exit.isFinishing());
        // Yes is expected to finish the screen and to send ACTION_CLOSE as the application's first
        // broadcast.
        assertEquals("ACTION_CLOSE", shadowOf(exit.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void noAndBackReturnHome() {
        ExitActivity exit = exit();
        exit.findViewById(R.id.btn_no).performClick();
        assertOpensHome(exit);

        // A fresh ExitActivity is built because the first one has already finished.
        exit = exit();
        exit.onBackPressed();
        assertOpensHome(exit);
    }
}
