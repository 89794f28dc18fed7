/*
 * Runs the launcher's entry screen in Robolectric and lets its queued work settle. It then renders
 * the window to a PNG and prints the title, the thumbnail count and the file path. It asserts
 * nothing, so it fails only when a step throws.
 */
package com.myapp.Candles.WallpaperHD;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, with Robolectric as its host, and draws its first screen
 * to target/screen.png. Run with: mvn -B -ntp -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The package manager's launch intent names the activity class, so the test follows
        // whichever screen the manifest marks as the launcher.
        Intent launcherIntent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcherIntent.getComponent().getClassName()).asSubclass(Activity.class),
                launcherIntent).setup().get();
        // Fifty rounds of a 20 ms sleep and a looper idle, about one second, give the image loader
        // time to post decoded thumbnails before drawing.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(activity.getMainLooper()).idle();
        }

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the 411x891 dp qualifiers set.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The child count shows how many thumbnail cells were laid out, not how many images
        // finished loading.
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        System.out.println("Thumbnails on screen: " + grid.getChildCount());
        System.out.println("Screen: " + png.getAbsolutePath());
    }

}
