/*
 * Boots the app under Robolectric with native graphics, starting from ActivitySplash against a
 * local API server, and follows up to five screens. For each screen, runUntilNextScreen advances
 * the main looper until an activity start is recorded, tapping the onboarding and shop buttons
 * along the way. show then prints the visible texts and saves a PNG. The started Intent is turned
 * back into a built activity so the chain continues. The server's base URL is set on RestAdapter
 * before any activity exists.
 */
package com.rallevik.textureformcpe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.rallevik.textureformcpe.connection.RestAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.ApiServer;

/**
 * The start command (see README): the host's part. It starts the stub API server, launches the
 * launcher activity as Android would, and follows the screens the app opens, tapping through the
 * onboarding and closing the shop as a new user would. Each screen's visible texts are printed and
 * drawn to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * Relative to the working directory the tests run in.
     */
    private final File screens = new File("target/screens");
    /**
     * Numbers the screenshots in the order they are taken, so their file names sort in visiting
     * order.
     */
    private int shot = 0;

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port. baseUrl() reports the port actually chosen.
        ApiServer server = ApiServer.start(0);
        RestAdapter.baseUrl = server.baseUrl();
        // Runs the androidx.startup initializers, as the manifest provider with this authority
        // would on a real install, before the first activity starts.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.rallevik.textureformcpe.androidx-startup");
        screens.mkdirs();
        Activity screen = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Following at most five screens stops the walk even if the app keeps opening new
        // activities; a null screen or a null next intent ends it early.
        for (int step = 0; step < 5 && screen != null; step++) {
            Intent next = runUntilNextScreen(screen);
            // Drawn after the screen has run, so the image shows its loaded state rather than its
            // first frame.
            show(screen);
            if (next == null) {
                break;
            }
            // Rebuilds the started activity from the class named in the intent's component,
            // passing the intent itself so its extras arrive.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        server.stop();
    }

    /** Lets the screen run for a while; onboarding and shop get the taps a new user gives. */
    private Intent runUntilNextScreen(Activity screen) throws Exception {
        // 100 rounds of 200 ms give up to 20 seconds of looper time. The 10 ms real sleep lets
        // background threads, such as network calls, make progress between rounds.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
            // Peek does not consume the recorded start, so get is called only once one exists, and
            // it removes that start.
            if (shadowOf(screen).peekNextStartedActivity() != null) {
                return shadowOf(screen).getNextStartedActivity();
            }
            // At round 20, after 4 seconds of looper time, onboarding has had time to load. It
            // gets three taps on next, with snapshots between them, and the shop gets one tap on
            // close.
            if (i == 20 && screen instanceof ActivityOnboard) {
                show(screen);
                screen.findViewById(R.id.btn_next).performClick();
                screen.findViewById(R.id.btn_next).performClick();
                show(screen);
                screen.findViewById(R.id.btn_next).performClick();
            } else if (i == 20 && screen instanceof ActivityShop) {
                show(screen);
                screen.findViewById(R.id.btn_close).performClick();
            }
        }
        // Null means no activity was started within the 100 rounds.
        return null;
    }

    private void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + screen.getClass().getSimpleName() + ":" + texts);
        // The bitmap takes the decor view's laid-out size. Real pixels are drawn only because the
        // class runs in NATIVE graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the third snapshot of ActivitySplash is saved as 03-ActivitySplash.png.
        File file = new File(screens, String.format("%02d-%s.png", ++shot, screen.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden view is skipped along with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Buttons are TextViews too. They are printed in brackets and other texts in quotes,
            // so a line reads like: == ActivityOnboard: "Welcome" [Next].
            texts.append(view instanceof Button ? " [" : " \"").append(((TextView) view).getText())
                    .append(view instanceof Button ? "]" : "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
