/*
 * The test starts from the launcher intent. Each started intent with an explicit component is
 * built as an activity by its class name, and the loop waits up to 5 s for that screen to open
 * another. The last screen's window is drawn into a bitmap. Each showing dialog is drawn centred
 * over a darkened copy of what is already drawn. The text of every visible non-empty TextView goes
 * into the printed report, screen first, then each dialog.
 */
package com.vellavik.blurphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app from the manifest's launcher, follows the screens it opens as Android would,
 * prints the screen reached and what it shows, and draws it into target/start-screen.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(AppTestRunner.class)
public class StartApp {

    /**
     * Walks the view tree depth first and appends each visible, non-empty TextView's text quoted
     * on its own line. Subclasses such as buttons and edit fields count as TextViews.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append("  \"").append(((TextView) view).getText()).append("\"\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Peeks without consuming. An intent without a component, such as a chooser or a store link,
     * does not count, so the walk stops on the screen that sent it.
     */
    private static boolean opensAppScreen(Activity screen) {
        Intent next = shadowOf(screen).peekNextStartedActivity();
        return next != null && next.getComponent() != null;
    }

    @Test
    public void start() throws Exception {
        Intent next = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.vellavik.blurphotoeditor");
        Activity screen = null;
        while (next != null) {
            System.out.println("Started: " + next.getComponent().getShortClassName());
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // a screen that opens no other within 5 s is the one reached
            final Activity current = screen;
            TestSupport.idleUntil(() -> opensAppScreen(current), 5000);
            // Here the intent is consumed and becomes the next screen to build.
            next = opensAppScreen(screen) ? shadowOf(screen).getNextStartedActivity() : null;
        }
        StringBuilder shown = new StringBuilder();
        View decor = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        decor.draw(canvas);
        texts(decor, shown);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                // each dialog over the dimmed screen
                View dialogDecor = dialog.getWindow().getDecorView();
                // Each dialog dims everything drawn so far, including earlier dialogs.
                canvas.drawColor(0x99000000);
                canvas.save();
                // Centres the dialog. For example, a 480-wide screen and a 400-wide dialog shift
                // it right by (480 - 400) / 2 = 40.
                canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
                dialogDecor.draw(canvas);
                canvas.restore();
                shown.append(" dialog:\n");
                texts(dialogDecor, shown);
            }
        }
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached: " + screen.getClass().getSimpleName() + "\n" + shown + "Picture: target/start-screen.png");
    }
}
