/*
 * Starts the replacement server where the app already expects it and launches the real main
 * activity. It waits for home and lets pending loads settle, then draws the whole window into a
 * bitmap and writes it as a PNG.
 */
package com.weltatec.lovemeter;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.weltatec.lovemeter.activity.MainActivity;
import com.weltatec.lovemeter.rest.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;

import stubserver.ReplacementServer;

/**
 * The start: runs the replacement server on the app's default address, launches MainActivity under
 * Robolectric, waits for the home screen and saves it as target/home.png. Run it with
 * mvn test -Dtest=StartApp (its name keeps it out of the plain test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port comes from the app's default base URL, which this class never changes, so the
        // app's requests reach this server as they are.
        ReplacementServer server = ReplacementServer.start(URI.create(ApiClient.BASE_URL).getPort());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = activity.findViewById(R.id.con_main_home);
        ServerTest.until(() -> home.getVisibility() == View.VISIBLE);
        // idle(3000) gives 60 rounds of real and virtual time for images and animations. The extra
        // second of looper time then runs what they posted.
        ServerTest.idle(3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // there.
        File file = new File("target/home.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen saved to " + file);
        server.stop();
    }
}
