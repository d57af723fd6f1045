/*
 * Builds, inside Robolectric, the Android side that the app expects. The other test classes reuse
 * it through start(), which leaves the bound MusicService in the static service field. start sets
 * up the media store provider, the media player info and the service binding before building the
 * activity. It then takes MainActivity through its lifecycle and drains the main looper so the
 * browser connection completes. run draws the resulting window into a bitmap.
 */
package com.valtalor.cyrille.createyourownblindtest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import mediastore.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: Robolectric is the Android host. This class does the host's part (the device's media
 * store, a media player that plays any source, MusicService bound for the app), launches the app's
 * main screen and writes a picture of it to target/main-screen.png.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Replaced on every start call; callers read it right after start returns.
     */
    public static MusicService service;

    /** Sets up the host and launches MainActivity under MyApplication. */
    public static ActivityController<MainActivity> start() {
        // Registers the provider under the media authority, so MediaStore audio URIs resolve to
        // it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Every data source reports a length of 180000 ms and no preparation delay, so any path or
        // URI can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(MusicService.class);
        // Binding to MusicService returns this instance's binder, so the activity's browser talks
        // to the same service object the tests inspect.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(app, MusicService.class)));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs queued main-thread work, such as the browser connection callback, so the activity's
        // controller is set when start returns.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void run() throws Exception {
        View screen = start().get().getWindow().getDecorView();
        // createBitmap rejects a zero size, so an unmeasured window still yields a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen written to " + png.getAbsolutePath());
    }
}
