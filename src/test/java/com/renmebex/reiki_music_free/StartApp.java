/*
 * Runs the app once for inspection rather than to check behaviour. It starts AppHost's device and
 * content server, launches SplashScreenActivity with a launcher MAIN intent, follows it to
 * MainActivity and waits for the remote config fetch. It then prints the visible text of the home
 * screen and saves a PNG of the decor view. The server is stopped in a finally block even when a
 * step throws, and native graphics mode with fixed screen qualifiers produces real pixels at a
 * known size.
 */
package com.renmebex.reiki_music_free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.Constants;

/**
 * Starts the app: the content server stand-in on this machine (port 8737, a copy of stubs/content),
 * then SplashScreenActivity under Robolectric as the launcher starts it, on to MainActivity. Prints
 * the visible text of the home screen and writes a screenshot to target/home-screen.png.
 * Not part of the normal test run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.startDevice();
        AppHost.startServer();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
            // One second of main looper time lets the splash start the home intent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent home = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
            // the start's remote config fetch from the content server
            AppHost.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(main)
                    .getString(Constants.fullXmlVersionKey, null) != null);

            View decor = main.getWindow().getDecorView();
            System.out.println("=== Home screen (" + main.getClass().getSimpleName() + ") ===");
            printVisibleText(decor);

            // The bitmap takes the decor view's laid-out size, so the whole window is captured.
            Bitmap screenshot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(screenshot));
            File png = new File("target/home-screen.png");
            // mkdirs creates target/ when it is missing, so the file can be opened.
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            AppHost.stopServer();
        }
    }

    private static void printVisibleText(View view) {
        // A view that is not shown makes isShown false for all its descendants too, so the whole
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Non-empty text is printed for any TextView, which includes buttons. Image buttons have
        // no text, so their content description is printed in brackets.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ImageButton && view.getContentDescription() != null) {
            System.out.println("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            // Children are visited in order, which prints the text depth first in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printVisibleText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
