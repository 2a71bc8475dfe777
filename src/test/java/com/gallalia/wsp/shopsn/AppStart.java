/*
 * Runs the app once against a local shop server and saves what the home tab draws, so the screen
 * can be seen without a device.
 */
package com.gallalia.wsp.shopsn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gallalia.wsp.shopsn.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import shopserver.ShopServer;

/**
 * The app's host on this machine (README: "Start the app"): starts the shop server's stand-in,
 * launches the launcher activity under Robolectric, lets the home tab load its data and writes
 * a picture of the screen to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.launch();
        try {
            // setup drives the activity through create, start and resume, so the home tab begins
            // loading.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView sections = main.findViewById(R.id.home_latest_promotions_rlv);
            // The picture waits until the promotions list has at least one row, since that data
            // arrives over the network.
            Net.await(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0);
            View screen = main.getWindow().getDecorView();
            // Native graphics mode makes the draw produce real pixels; the configured 360x640 dp
            // screen at xhdpi gives a 720x1280 bitmap.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            // The path is relative to the working directory, and the stream throws if the target
            // folder does not exist.
            File out = new File("target/app-start.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("The home tab's picture: " + out.getAbsolutePath());
        } finally {
            // The server is stopped even when loading or saving fails.
            server.stop();
        }
    }
}
